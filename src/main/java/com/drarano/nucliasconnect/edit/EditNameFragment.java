/*
 * Edits an item's name, with rules chosen by the item's category. Category 0 limits input to 32
 * characters and checks NetworkValidator.isValidSsid on save. Category 2 limits input to 15
 * characters, admits only text that passes isAlnumHyphen, and refuses "none". Other categories are
 * saved as typed. onCreate loads the item, the original name and the activity-scoped view model.
 * The done item runs validateName, which either shows an alert or calls saveName to post a new
 * ItemInfo on the shared signal and notify the host.
 */
package com.drarano.nucliasconnect.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.i.ItemListViewModel;

public class EditNameFragment extends BaseFragment {

    private ItemInfo itemInfo;
    private String originalName;

    private EditText nameEdit;
    private ItemListViewModel viewModel;
    private EditNameCallback listener;
    /**
     * Returning "" drops the inserted chunk and null keeps it. The whole chunk is tested at once,
     * so a paste containing a single rejected character inserts nothing.
     */
    private InputFilter nameFilter = (source, start, end, dest, dstart, dend) -> {
        if (source != null && !NetworkValidator.isAlnumHyphen(source.toString())){
            return "";
        }
        return null;
    };

    /**
     * An empty name does nothing: no alert and no save.
     */
    private void validateName() {
        String name = String.valueOf(nameEdit.getText());
        if (!name.isEmpty()) {

            switch (itemInfo.getCategory()) {
                case 0:
                    if (NetworkValidator.isValidSsid(name)){
                        saveName();
                    } else {
                        showAlert(R.string.alert_modify_ssid_failed_length);
                    }

                    break;
                case 2:
                    // Lower-casing makes "None" and "NONE" refused as well.
                    if (name.toLowerCase().equals("none")){
                        showAlert(R.string.alert_disallow_name);
                    } else {
                        saveName();
                    }
                    break;
                default:
                    saveName();
                    break;
            }
        }
    }

    /**
     * The alert uses the failed-modification title and the given message, with the item's title as
     * description, and is shown with message code 5.
     */
    private void showAlert(int messageId) {
        DeviceEntry device = new DeviceEntry(R.string.format_alert_modify_failed_title, messageId, 0, R.string.alert_ok);
        device.setDescription(itemInfo.getTitle());
        showMessageHorizontal(5, device);
    }

    /**
     * Builds a fresh ItemInfo rather than changing the received one, carrying over id and from so
     * receivers can match it to the original row. The name is taken from the field.
     */
    private void saveName() {
        if (viewModel != null) {
            ItemInfo info = new ItemInfo("", itemInfo.getName(), false);
            info.setId(itemInfo.getId());
            info.setFrom(itemInfo.getFrom());
            info.setName(String.valueOf(nameEdit.getText()));
            viewModel.signal.setValue(info);
        }
        // Called even when viewModel is null, so the host is always told to finish.
        listener.onNameSaved();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            validateName();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        nameEdit = view.findViewById(R.id.info_edit_name);
        // itemInfo was loaded in onCreate, which runs before onViewCreated.
        nameEdit.setHint(itemInfo.getTitle());
        nameEdit.setText(itemInfo.getName());
        // Added after setText, so pre-filling the field does not trigger it.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saving is allowed only for non-empty text that differs from the original, e.g.
                // original "AP-1": typing "AP-12" enables it, and returning to "AP-1" disables it
                // again.
                if (String.valueOf(s).isEmpty()) {
                    listener.setEditMode(false);
                } else {
                    listener.setEditMode(!String.valueOf(s).equals(originalName));
                }
            }
        });

        // Categories other than 0 and 2 get no input filters.
        switch (itemInfo.getCategory()) {
            case 0:
                nameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
                break;
            case 2:
                nameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15), nameFilter});
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 14:
                // A RESULT_OK reply to request 14 saves the current text without running
                // validateName again.
                if (resultCode == Activity.RESULT_OK) {
                    saveName();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement EditNameCallback, otherwise this cast throws
        // ClassCastException.
        listener = (EditNameCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
        }
        // originalName comes from the "RESULT" argument and drives the watcher's comparison.
        // listener is already set because onAttach precedes onCreate.
        if (getArguments() != null) {
            itemInfo = getArguments().getParcelable("ACCOUNT_INFO");
            originalName = getArguments().getString("RESULT", "");
            listener.setTitle(itemInfo.getTitle());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_editing, menu);
        MenuItem item = menu.getItem(0);
        // The done item starts disabled; the watcher later reports changes through setEditMode.
        item.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_edit, container, false);
    }

    public interface EditNameCallback extends ActivityCallbacks {
        void onNameSaved();
    }
}
