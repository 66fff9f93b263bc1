/*
 * Dialog-style activity that asks for a username and password, checks them through
 * PasswordViewModel and returns the push item on success. Typed values flow from the bound
 * LiveData into the view model, and each edit clears any error shown. The confirm button needs a
 * non-empty username and is disabled while loadingState is true. A confirm click checks byte
 * lengths and Wi-Fi before submitting, and resultCode then either finishes with the item or shows
 * an error in the message area. The window is marked secure while the dialog is open.
 */
package com.drarano.nucliasconnect.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.binding.AbstractDapInfoBinding;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.viewmodel.account.PasswordViewModel;

public class AuthVerifyDialog extends FragmentActivity implements View.OnClickListener {

    private AbstractDapInfoBinding binding;
    private PasswordViewModel viewModel;

    /**
     * The message view also serves as the error display. This resets the text and the pink styling
     * to neutral, but only when a message is showing; when it is already empty, nothing changes.
     */
    private void clearPasswordField() {
        if (!String.valueOf(binding.messageText.getText()).isEmpty()) {
            binding.messageText.setText("");
            binding.inputEdit.setBackgroundResource(R.drawable.edit_text_frame_light);
            binding.inputText.setBackgroundResource(R.drawable.edit_text_frame_light);
            binding.inputEdit.setTextColor(getResources().getColor(R.color.arrayHeaderText));
            binding.inputText.setTextColor(getResources().getColor(R.color.arrayHeaderText));
        }
    }

    private void onUsernameChanged(String username) {
        viewModel.setUsername(username);
        this.clearPasswordField();
        // A null or empty username disables confirm; for example, "" disables it and "a" enables
        // it.
        binding.confirmButton.setEnabled(username != null && !username.isEmpty());
    }

    private void onPasswordChanged(String password) {
        viewModel.setPassword(password);
        this.clearPasswordField();
    }

    /**
     * Acts only while a username exists: true disables confirm and false enables it, so an empty
     * username stays disabled.
     */
    private void onValidChanged(Boolean message) {
        if (message != null && !viewModel.getUsername().isEmpty())
            binding.confirmButton.setEnabled(!message);
    }

    /**
     * Code 7 returns OK with the push item under "RESULT". Code 1 shows a sign-in error with pink
     * text and frames; any other non-null code shows a timeout with pink frames only.
     */
    private void handleSignInState(Integer item) {
        if (item != null) {
            switch (item) {
                case 7:
                    Intent intent = new Intent();
                    intent.putExtra("RESULT", viewModel.getPushItem());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case 1:
                    binding.messageText.setText(R.string.ag_profile_push_sign_in_error);
                    binding.inputEdit.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    binding.inputEdit.setTextColor(getResources().getColor(R.color.colorResultPink));
                    binding.inputText.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    binding.inputText.setTextColor(getResources().getColor(R.color.colorResultPink));
                    break;
                default:
                    binding.messageText.setText(R.string.ag_profile_push_sign_in_timeout);
                    binding.inputEdit.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    binding.inputText.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the dialog closes only through its buttons
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dap_info_cancel:
                // Cancel returns RESULT_CANCELED with no data.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.dap_info_confirm:
                // Checks run in order and stop at the first failure: a username over 63 UTF-8
                // bytes, then a password over 31, then missing Wi-Fi.
                if (!NetworkValidator.isUtf8LengthAtMost(viewModel.titleLiveData.getValue(), 63)) {
                    WindowUtils.startPopupMessage(this, new DeviceEntry(R.string.alert_ddp_command_fail_title, R.string.alert_cwm_sign_in_failed_username_length, 0, R.string.alert_ok));
                } else if (!NetworkValidator.isUtf8LengthAtMost(viewModel.messageLiveData.getValue(), 31)) {
                    WindowUtils.startPopupMessage(this, new DeviceEntry(R.string.alert_ddp_command_fail_title, R.string.alert_cwm_sign_in_failed_password_length, 0, R.string.alert_ok));
                } else if (NetworkStatus.isWifiConnected(this)) {
                    // Clears an earlier error before the new attempt, so anything shown afterwards
                    // comes from this submission.
                    clearPasswordField();
                    viewModel.submitCredentials();
                } else {
                    binding.messageText.setText(R.string.alert_network_unreachable_wifi_content);
                    binding.inputEdit.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    binding.inputText.setBackgroundResource(R.drawable.edit_text_frame_pink);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setSecure(getWindow());
        viewModel = ViewModelProviders.of(this).get(PasswordViewModel.class);
        binding = ViewBindings.getFragmentBinding(this, R.layout.dialog_info_auth);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        binding.confirmButton.setOnClickListener(this);
        binding.retryButton.setOnClickListener(this);
        WindowUtils.setClickAndDoubleTapListener(binding.confirmButton, this);
        WindowUtils.setClickAndDoubleTapListener(binding.retryButton, this);

        viewModel.titleLiveData.observe(this, this::onUsernameChanged);
        viewModel.messageLiveData.observe(this, this::onPasswordChanged);
        viewModel.loadingState.observe(this, this::onValidChanged);
        viewModel.resultCode.observe(this, this::handleSignInState);
        // Arguments are loaded after every observer is attached.
        viewModel.loadArguments(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WindowUtils.clearSecure(getWindow());
    }
}
