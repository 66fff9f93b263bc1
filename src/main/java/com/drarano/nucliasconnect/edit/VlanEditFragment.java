/*
 * Edits an item's VLAN value. The ACCOUNT_INFO argument supplies the current value, and the field
 * rejects keystrokes that would make an invalid VLAN ID. Done writes the new value into the same
 * ItemInfo and posts it on the activity-scoped ItemListViewModel. The host activity must implement
 * VlanEditHost and receives the title, edit-mode flags and a closeEditor call. A save can also
 * come from onActivityResult with request code 14.
 */
package com.drarano.nucliasconnect.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.i.ItemListViewModel;

public class VlanEditFragment extends BaseFragment implements ItemUpdateListener {
    private ItemListViewModel viewModel;
    private EditText vlanEdit;
    private ItemInfo itemInfo;
    private VlanEditHost host;

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public interface VlanEditHost extends ActivityCallbacks {
        void closeEditor();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vlan_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        vlanEdit = view.findViewById(R.id.info_edit_name);
        if (itemInfo != null) {
            // The field is filled before the watcher is attached, so the prefill neither runs the
            // check nor reports edit mode.
            vlanEdit.setText(itemInfo.getName());
        }
        vlanEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text skips the check so the field can be cleared, but it reports edit mode
                // off. Edit mode is on only for non-empty text that differs from the stored name.
                String newVlan = String.valueOf(s);
                // Reject typed characters that would make the VLAN ID invalid.
                if (!newVlan.isEmpty() && !NetworkValidator.isValidVlanId(newVlan)) {
                    // Drops the inserted span so the field goes back to its last accepted text.
                    // Example: typing one character at index 2 of "12" gives "12x" with start 2
                    // and count 1. If isValidVlanId rejects it, substring(0,2)+substring(3) gives
                    // "12", the cursor returns to 2, and setText re-enters this watcher with "12".
                    String newText = newVlan.substring(0, start) + newVlan.substring(start + count);
                    vlanEdit.setText(newText);
                    vlanEdit.setSelection(start);
                } else
                    host.setEditMode(!newVlan.isEmpty() && itemInfo != null && !String.valueOf(vlanEdit.getText()).equals(itemInfo.getName()));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getActivity() != null)
            viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
        if (getArguments() != null){
            itemInfo = getArguments().getParcelable("ACCOUNT_INFO");
            // A null title is shown as an empty string.
            if (itemInfo != null)
                host.setTitle(itemInfo.getTitle() == null ? "" : itemInfo.getTitle());
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_editing, menu);
        // Done starts disabled, and this fragment never re-enables it itself; it only reports edit
        // mode to the host.
        menu.getItem(0).setEnabled(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The activity must implement VlanEditHost, or this cast throws ClassCastException.
        host = (VlanEditHost) context;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.done) {
            String newVlan = String.valueOf(vlanEdit.getText());
            // The value is checked again on done because an empty field passes the watcher. A
            // failure shows an alert through onItemUpdated with category 0.
            if (NetworkValidator.isValidVlanId(newVlan)) {
                saveChanges();
            } else onItemUpdated(0, new DeviceEntry(0, R.string.alert_modify_vlan_failed, 0,R.string.alert_ok));
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    private void saveChanges(){
        if (viewModel != null) {
            // itemInfo is changed in place, and that same object is posted.
            itemInfo.setName(String.valueOf(vlanEdit.getText()));
            viewModel.signal.setValue(itemInfo);
        }
        // The editor closes even when no view model was obtained and nothing was posted.
        host.closeEditor();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onItemUpdated(int cardCategory, DeviceEntry deviceEntry) {
        showMessageHorizontal(cardCategory,deviceEntry);
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent intent) {
        // Request code 14 with RESULT_OK saves; code 14 is never passed to super, but every other
        // code is.
        if (requestCode == 14) {
            if (result == Activity.RESULT_OK) {
                saveChanges();
            }
        } else super.onActivityResult(requestCode, result, intent);
    }
}
