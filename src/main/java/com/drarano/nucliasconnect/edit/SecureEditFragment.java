/*
 * Edits a secret value of an item, with the layout chosen by the item's category. Category 3 shows
 * a passphrase field plus a confirmation field, category 5 shows a single field and hides the
 * confirmation, and other categories get no listeners or checks. Text watchers keep each field
 * within its length rule and tell the host whether done should count as an edit. On done the text
 * is validated again, and a failing rule opens an alert built from a DeviceEntry. A passing value
 * is written into the ItemInfo and posted on the activity-scoped ItemListViewModel after
 * host.commitChanges. WindowUtils sets a window flag in onCreate and clears it in onDetach.
 */
package com.drarano.nucliasconnect.edit;

import android.content.Context;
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
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.i.ItemListViewModel;

import java.util.Objects;

public class SecureEditFragment extends BaseFragment {
    /**
     * Cast from the context in onAttach, so the activity must implement SecureEditHost.
     */
    private SecureEditHost host;
    private EditText passphraseEdit;
    private EditText confirmEdit;
    /**
     * Holds the current secret in its name, which the watchers compare against the typed text to
     * tell whether anything changed.
     */
    private ItemInfo itemInfo;

    public interface SecureEditHost extends ActivityCallbacks {
        void commitChanges();
    }

    //region Overrides
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (SecureEditHost) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The screen is kept on while this editor is open, and onDetach clears the flag again.
        WindowUtils.setSecure(Objects.requireNonNull(getActivity()).getWindow());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secure_edit,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // An ACCOUNT_INFO argument holding an ItemInfo is required; without it the lines below
        // throw NullPointerException.
        itemInfo = getArguments().getParcelable("ACCOUNT_INFO");
        host.setTitle(itemInfo.getTitle());

        passphraseEdit = view.findViewById(R.id.editTextValue);
        confirmEdit = view.findViewById(R.id.editTextConfirmValue);

        switch (itemInfo.getCategory()) {
            // Both fields are filled with the current value before their own watchers are
            // attached, so the prefill reports no edit mode.
            case 3:
                passphraseEdit.setHint(itemInfo.getTitle());
                passphraseEdit.setText(itemInfo.getName());
                passphraseEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String newPassphrase = String.valueOf(passphraseEdit.getText());
                        // Only a hex key may reach 64 characters; other text is cut back to 63.
                        if (newPassphrase.length() >= 64 && !NetworkValidator.isHexString(newPassphrase)) {
                            // Removes the characters just inserted, from start to start+count.
                            // Example: with 63 non-hex characters and one more typed at index 63,
                            // the text is 64 long, and substring(0,63)+substring(64) restores the
                            // 63 characters. setText then calls this watcher again with the
                            // shorter text, which takes the else branch.
                            String newText = newPassphrase.substring(0, start) + newPassphrase.substring(start + count);
                            passphraseEdit.setText(newText);
                            // Puts the cursor back where the rejected insertion began.
                            passphraseEdit.setSelection(start);
                        } else {
                            // setFilters replaces the whole filter array, so the cap follows the
                            // current text: 64 when all of it is hex, 63 otherwise.
                            passphraseEdit.setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(
                                            NetworkValidator.isHexString(newPassphrase)
                                                    ? 64 : 63)
                            });
                            // Edit mode needs both fields equal, a value different from the stored
                            // name, and a non-empty value. The confirmation watcher below applies
                            // the mirror test.
                            host.setEditMode(newPassphrase.equals(String.valueOf(confirmEdit.getText()))
                                    && !itemInfo.getName().equals(newPassphrase) && !newPassphrase.isEmpty());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                confirmEdit.setText(itemInfo.getName());
                confirmEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String newPassphrase = String.valueOf(confirmEdit.getText());
                        // Same trimming rule as the passphrase field, applied to the confirmation
                        // text.
                        if (newPassphrase.length() >= 64 && !NetworkValidator.isHexString(newPassphrase)) {
                            String newText = newPassphrase.substring(0, start) + newPassphrase.substring(start + count);
                            confirmEdit.setText(newText);
                            confirmEdit.setSelection(start);
                        } else {
                            confirmEdit.setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(
                                            NetworkValidator.isHexString(newPassphrase)
                                                    ? 64 : 63)
                            });
                            host.setEditMode(newPassphrase.equals(String.valueOf(passphraseEdit.getText()))
                                    && !newPassphrase.equals(itemInfo.getName()) && !newPassphrase.isEmpty());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                break;
            case 5:
                passphraseEdit.setHint(itemInfo.getTitle());
                passphraseEdit.setText(itemInfo.getName());
                // A fixed cap of 63 characters, with no hex exception for this category.
                passphraseEdit.setFilters(
                        new InputFilter[]{new InputFilter.LengthFilter(
                                63)});
                passphraseEdit.addTextChangedListener(
                        new TextWatcher() {
                            @Override public void beforeTextChanged(
                                    CharSequence s, int start, int count, int after) { }
                            @Override public void onTextChanged(
                                    CharSequence s, int start, int before, int count) {
                                String newPassphrase = String.valueOf(passphraseEdit.getText());
                                // With no confirmation field, a changed and non-empty value is
                                // enough for edit mode.
                                host.setEditMode(
                                        !newPassphrase.equals(itemInfo.getName())
                                                && !newPassphrase.isEmpty());
                            }
                            @Override public void afterTextChanged(Editable s) { }
                        });

                // Hide the confirmation field and its dividers.
                view.findViewById(R.id.textInputLayout2).setVisibility(View.GONE);
                view.findViewById(R.id.divider3).setVisibility(View.GONE);
                view.findViewById(R.id.divider4).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The done item is left enabled, so done can be pressed before any edit; the checks in
        // onOptionsItemSelected still apply.
        inflater.inflate(R.menu.fragment_editing, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Category 5 reads only this field, and category 3 also reads the confirmation field
            // further down.
            String pseText = String.valueOf(passphraseEdit.getText());
            switch (itemInfo.getCategory()) {
                case 5:
                    // Length is checked first, then the allowed characters, and only a value
                    // passing both is committed.
                    if (!NetworkValidator.isLengthAtMost63(pseText)) {
                        DeviceEntry deviceEntry = new DeviceEntry(
                                R.string.format_alert_modify_failed_title,
                                R.string.alert_modify_radius_secret_failed_length,
                                0,R.string.alert_ok);
                        deviceEntry.setDescription(itemInfo.getTitle());
                        showMessageHorizontal(0,deviceEntry);
                    } else if (!NetworkValidator.isPrintableAsciiNoSpace(pseText)) {
                        DeviceEntry deviceEntry = new DeviceEntry(
                                R.string.format_alert_modify_failed_title,
                                R.string.format_alert_modify_secure_text_failed_format,
                                0,R.string.alert_ok);
                        deviceEntry.setDescription(itemInfo.getTitle());
                        deviceEntry.setLabel(itemInfo.getTitle());
                        showMessageHorizontal(0,deviceEntry);
                    } else {
                        // host.commitChanges runs before the new value is stored in itemInfo and
                        // posted on the shared signal.
                        host.commitChanges();
                        itemInfo.setName(pseText);
                        ViewModelProviders.of(getActivity()).get(
                                ItemListViewModel.class).signal.setValue(itemInfo);
                    }
                    break;
                case 3:
                    // Checks run in this order: passphrase validity, then printable ASCII, then a
                    // match with the confirmation field. Each failure shows its own alert and
                    // stops the save.
                    if (!NetworkValidator.isValidWpaPassphrase(pseText)) {
                        DeviceEntry deviceEntry = new DeviceEntry(
                                R.string.format_alert_modify_failed_title,
                                R.string.alert_modify_passphrase_failed_length,
                                0,R.string.alert_ok);
                        deviceEntry.setDescription(itemInfo.getTitle());
                        showMessageHorizontal(0,deviceEntry);
                    }else if (NetworkValidator.isPrintableAscii(pseText)) {
                        String conText = String.valueOf(confirmEdit.getText());
                        if (!pseText.equals(conText)) {
                            DeviceEntry deviceEntry = new DeviceEntry(
                                    R.string.format_alert_modify_failed_title,
                                    R.string.alert_modify_passphrase_failed_match,
                                    0,R.string.alert_ok);
                            deviceEntry.setDescription(itemInfo.getTitle());
                            showMessageHorizontal(0,deviceEntry);
                        } else {
                            host.commitChanges();
                            itemInfo.setName(pseText);
                            ViewModelProviders.of(getActivity()).get(
                                    ItemListViewModel.class).signal.setValue(itemInfo);
                        }
                    } else {
                        // Reached when the text passes isValidWpaPassphrase but fails
                        // isPrintableAscii.
                        DeviceEntry deviceEntry = new DeviceEntry(
                                R.string.format_alert_modify_failed_title,
                                R.string.format_alert_modify_secure_text_failed_format,
                                0,R.string.alert_ok);
                        deviceEntry.setDescription(itemInfo.getTitle());
                        deviceEntry.setLabel(itemInfo.getTitle());
                        showMessageHorizontal(0,deviceEntry);
                    }
                    break;
            }

            // The done event is consumed whether or not a save happened, and categories other than
            // 3 and 5 do nothing here.
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This undoes the secure flag set in onCreate.
        WindowUtils.clearSecure(Objects.requireNonNull(getActivity()).getWindow());
    }
    //endregion
}
