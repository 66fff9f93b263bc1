/*
 * Collects a username and an optional password and returns them to the caller as intent extras.
 * The window is flagged secure for the activity's lifetime, and the username LiveData drives the
 * enabled state of the button bound as cancelButton. onClick checks both lengths before returning
 * RESULT_OK with the values.
 */
package com.drarano.nucliasconnect.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.binding.FormBaseBinding;
import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.viewmodel.account.AccountFormViewModel;

public class PushAuthFillDialog extends FragmentActivity implements View.OnClickListener {

    private AccountFormViewModel viewModel;

    FormBaseBinding binding;

    /**
     * Enabled only for a non-null, non-empty username, so the button stays off until the observer
     * reports some text.
     */
    private void updateConfirmState(String username) {
        binding.cancelButton.setEnabled(username != null && !username.isEmpty());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dap_dialog_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.dap_dialog_confirm:
                String username = viewModel.username.getValue();
                // A null password becomes "" so the length check and the isEmpty test below never
                // see null.
                String password = (viewModel.password.getValue() == null) ? "" : viewModel.password.getValue();
                // The limits are 63 for the username and 31 for the password, and the username is
                // checked first, so when both are too long only the username message appears. On
                // either failure a popup is shown and the dialog stays open with no result set.
                if (!NetworkValidator.isUtf8LengthAtMost(username, 63)) {
                    WindowUtils.startPopupMessage(this, new DeviceEntry(R.string.alert_ddp_command_fail_title,
                            R.string.alert_cwm_sign_in_failed_username_length, 0, R.string.alert_ok));
                } else if (!NetworkValidator.isUtf8LengthAtMost(password, 31)) {
                    WindowUtils.startPopupMessage(this, new DeviceEntry(R.string.alert_ddp_command_fail_title,
                            R.string.alert_cwm_sign_in_failed_password_length, 0, R.string.alert_ok));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("USERNAME", username);
                    // The PASSWORD extra is left out for an empty password, so the caller must
                    // treat a missing extra as no password.
                    if (!password.isEmpty()) {
                        intent.putExtra("PASSWORD", password);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Paired with clearSecure in onDestroy, so the flag lasts only while this dialog
        // exists.
        WindowUtils.setSecure(this.getWindow());

        viewModel = ViewModelProviders.of(this).get(AccountFormViewModel.class);

        binding = (FormBaseBinding) ViewBindings.getFragmentBinding(this, R.layout.dialog_push_auth);
        binding.setLifecycleOwner(this);
        binding.setModel(viewModel);

        // Both buttons share onClick, which dispatches on the clicked view's id.
        WindowUtils.setClickAndDoubleTapListener(binding.cancelButton, this);
        WindowUtils.setClickAndDoubleTapListener(binding.submitButton, this);

        viewModel.username.observe(this, s -> {
            updateConfirmState(s);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the secure flag that onCreate set, after the base teardown.
        WindowUtils.clearSecure(this.getWindow());
    }
}
