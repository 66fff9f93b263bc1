/*
 * Lets the user type a new name for the item passed in the ACCOUNT_INFO argument, and sends that
 * name back through the activity-scoped ItemListViewModel. The host activity must implement
 * NameEditHost. It receives the screen title in onCreate, an edit-mode flag on every text change
 * and a finishEditing call once saving ends. Pressing done first checks the name against the saved
 * CONFIG_PROFILE list. A save can also arrive through onActivityResult with request code 14.
 */
package com.drarano.nucliasconnect.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.callbacks.ItemUpdateListener;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.i.ItemListViewModel;

import java.util.List;

public class NameEditFragment extends BaseFragment implements ItemUpdateListener {
    private ItemListViewModel viewModel;
    private EditText nameEdit;
    private ItemInfo itemInfo;
    /**
     * Set in onAttach, which runs before onCreate, so the host already exists when onCreate sets
     * the title.
     */
    private NameEditHost host;
    /**
     * Loaded once in onCreate and used only for the duplicate check when done is pressed.
     */
    private List<DeviceSetup> profiles;

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public interface NameEditHost extends ActivityCallbacks {
        void finishEditing();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // The helper gets the typed text and this fragment as its ItemUpdateListener, and a
            // true result stops the save. The event is consumed either way.
            if (!DapWirelessHelper.checkDuplicateSsid(profiles,String.valueOf(nameEdit.getText()),false,this)) {
                saveDone();
            }

            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameEdit = view.findViewById(R.id.info_edit_name);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here, so duplicates are caught only when done is
                // pressed.
                host.setEditMode(!String.valueOf(s).isEmpty());
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
        }
        profiles = PreferenceStore.loadItems(getContext(), "CONFIG_PROFILE", DeviceSetup.class);
        if (getArguments() != null) {
            itemInfo = getArguments().getParcelable("ACCOUNT_INFO");
            Log.d("testSave","name==="+itemInfo.getTitle());
        }
        if (itemInfo != null) host.setTitle(itemInfo.getTitle());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_editing, menu);
        // The done item starts disabled, and this fragment never re-enables it itself; it only
        // reports edit mode to the host.
        menu.getItem(0).setEnabled(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The activity must implement NameEditHost, or this cast throws ClassCastException.
        host = (NameEditHost) context;
    }

    private void saveDone() {
        if (itemInfo != null) {
            // A new ItemInfo carries the typed name with the original id and category, and from is
            // set to 2 before it is posted on the shared signal.
            ItemInfo item = new ItemInfo("", String.valueOf(nameEdit.getText()), false);
            item.setId(itemInfo.getId());
            item.setCategory(itemInfo.getCategory());
            item.setFrom(2);
            Log.d("testSave","22222222"+itemInfo.getFrom());
            viewModel.signal.setValue(item);
        }
        // The host is told to finish even when no item was given and nothing was posted.
        host.finishEditing();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onItemUpdated(int itemCategory, DeviceEntry deviceEntry) {
        showMessageHorizontal(itemCategory,deviceEntry);
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent intent) {
        // Request code 14 with RESULT_OK runs the same save as done, and super is called for every
        // result, this one included.
        if (requestCode == 14) {
            if (result == Activity.RESULT_OK) saveDone();
        }
        super.onActivityResult(requestCode, result, intent);
    }
}
