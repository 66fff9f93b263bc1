/*
 * Dialog-style activity that collects a username and password and pushes them to an AP array
 * through CredentialsViewModel. The layout binding shares the view model, and its LiveData feed
 * back the typed credentials, the SSID connection list, the push items, a status text and a result
 * code. The confirm button has two roles: labelled "apply all", it checks lengths and submits;
 * labelled "continue", it returns the SSID list. A status other than success switches to an error
 * view with a retry button, and retry restores the form and sends the next submission through
 * verification instead of apply-all.
 */
package com.drarano.nucliasconnect.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.ddplib.data.DDPUniConnection_Info;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.binding.AbstractDapDialogBinding;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.viewmodel.account.CredentialsViewModel;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class APArrayPushAuthDialog extends FragmentActivity implements View.OnClickListener {

    AbstractDapDialogBinding binding;
    TextView titleView, resultMessageView, errorMessageView;
    Button confirmButton, retryButton;
    EditText usernameField;
    TextInputLayout inputLayout;
    View divider;
    private CredentialsViewModel viewModel;
    /**
     * Set by the retry button and reset in onCreate. It decides whether the next confirm calls
     * submitVerification or submitAll.
     */
    boolean retrying = false;
    /**
     * Starts empty so that the size check and the copies below work before connectionsLiveData
     * emits.
     */
    private ArrayList<DDPUniConnection_Info> ssidInfoList = new ArrayList<>();
    private List<PushItem> pushItems;

    /**
     * Copies each username change into the view model's second credential slot; setPassword does
     * the same for the password.
     */
    private void setUsername(String text) {
        viewModel.setUsername2(text);
    }

    private void setPassword(String text) {
        viewModel.setPassword2(text);
    }

    private void setSsidInfoList(ArrayList list) {
        ssidInfoList = list;
    }

    private void setPushItems(List list) {
        pushItems = list;
    }

    /**
     * Any status other than exactly "Successful" shows the error view, and success returns the
     * SSID list at once. result must not be null, because equals is called on it.
     */
    private void showResult(String result) {
        if (!result.equals(("Successful"))) {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            usernameField.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);

            retryButton.setVisibility(View.VISIBLE);
            errorMessageView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            // Relabelling also changes the button's behaviour, since onClick chooses its branch by
            // comparing this text.
            confirmButton.setText(R.string.ap_arrayre_continue);
            binding.resultText.setVisibility(View.VISIBLE);
            binding.resultText.setText(result);
            binding.resultText.setTextSize(16);
            binding.resultText.setTextColor(getResources().getColor(R.color.aplistText));
            // With no SSID connections there is nothing to continue with, so the continue button
            // is hidden again and only retry remains in the error view.
            if (ssidInfoList.size() == 0) {
                confirmButton.setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("DISCOVER_SSID_INFO", new ArrayList<>(ssidInfoList));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Code 7 returns OK with the selected item and the push items bundled under "PushItem". Code 1
     * shows a sign-in error and any other non-null code shows a timeout; both mark the input
     * frames pink.
     */
    private void handleSignInState(Integer item) {
        if (item != null) {
            switch (item) {
                case 7:
                    Bundle bundle = new Bundle();
                    // Requires pushItemsLiveData to have emitted before code 7 arrives.
                    bundle.putParcelableArrayList("pushItem", new ArrayList<>(pushItems));
                    Intent intent = new Intent();
                    intent.putExtra("RESULT", viewModel.getSelectedItem());
                    intent.putExtra("PushItem", bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case 1:
                    binding.resultText.setText(R.string.ag_profile_push_sign_in_error);
                    binding.resultText.setText(R.string.ag_profile_push_sign_in_error);
                    binding.inputEdit.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    binding.inputText.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    break;
                default:
                    binding.resultText.setText(R.string.ag_profile_push_sign_in_timeout);
                    binding.inputEdit.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    binding.inputText.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dap_dialog_cancel:
                Bundle bundle = new Bundle();
                // Cancel still hands back the view model's push items, so the caller keeps them
                // alongside RESULT_CANCELED.
                bundle.putParcelableArrayList("pushItem", new ArrayList<>(viewModel.getPushItems()));
                Intent intent = new Intent();
                intent.putExtra("PushItem", bundle);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.ap_array_dialog_retry:
                // Restores the credential form, hides the error view and empties both inputs so a
                // fresh pair can be entered.
                titleView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                usernameField.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);

                resultMessageView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                errorMessageView.setVisibility(View.GONE);

                binding.inputEdit.setText("");
                binding.inputText.setText("");
                confirmButton.setText(R.string.dap_dialog_apply_all);
                retrying = true;
                break;
            case R.id.ap_array_dialog_confirm:
                // The branch is chosen by the current label text, which showResult and the retry
                // case switch between "apply all" and "continue".
                if (confirmButton.getText().equals(getString(R.string.dap_dialog_apply_all))) {
                    // Lengths are measured in UTF-8 bytes: at most 63 for the username and 31 for
                    // the password. For example, 11 three-byte characters make 33 bytes and fail
                    // the password check.
                    if (!NetworkValidator.isUtf8LengthAtMost(viewModel.titleText.getValue(), 63)) {
                        WindowUtils.startPopupMessage(this, new DeviceEntry(R.string.alert_ddp_command_fail_title, R.string.alert_cwm_sign_in_failed_username_length, 0, R.string.alert_ok));
                        return;
                    }
                    if (!NetworkValidator.isUtf8LengthAtMost(viewModel.messageText.getValue(), 31)) {
                        WindowUtils.startPopupMessage(this, new DeviceEntry(R.string.alert_ddp_command_fail_title, R.string.alert_cwm_sign_in_failed_password_length, 0, R.string.alert_ok));
                        return;
                    }
                    // Without Wi-Fi the click does nothing and the form stays as it is.
                    if (NetworkStatus.isWifiConnected(this)) {
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (mgr != null) {
                            mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                        // The first attempt applies the credentials to all devices; after a retry,
                        // only verification runs.
                        if (!retrying) {
                            viewModel.submitAll();
                        } else {
                            viewModel.submitVerification();
                        }
                    }
                } else if (confirmButton.getText().equals(getString(R.string.ap_arrayre_continue))) {
                    Intent intentcontinue = new Intent();
                    intentcontinue.putParcelableArrayListExtra("DISCOVER_SSID_INFO", new ArrayList<>(ssidInfoList));
                    setResult(Activity.RESULT_OK, intentcontinue);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with clearSecure in onDestroy.
        WindowUtils.setSecure(getWindow());
        viewModel = ViewModelProviders.of(this).get(CredentialsViewModel.class);
        binding = ViewBindings.getFragmentBinding(this, R.layout.dialog_ap_array_auth);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        titleView = findViewById(R.id.dap_dialog_title);
        resultMessageView = findViewById(R.id.result_message);
        errorMessageView = findViewById(R.id.error_message);
        confirmButton = findViewById(R.id.ap_array_dialog_confirm);
        retryButton = findViewById(R.id.ap_array_dialog_retry);
        usernameField = findViewById(R.id.dap_dialog_username);
        inputLayout = findViewById(R.id.dap_dialog_input);
        divider = findViewById(R.id.dap_dialog_line);

        // The dialog starts in form mode, and the "apply all" label set here is what onClick
        // checks for.
        titleView.setText(R.string.quick_dap_dialog_title);
        resultMessageView.setVisibility(View.GONE);
        confirmButton.setText(R.string.dap_dialog_apply_all);


        // Confirm, cancel and retry all go to onClick, which dispatches on the view id.
        WindowUtils.setClickAndDoubleTapListener(binding.confirmButton, this);
        WindowUtils.setClickAndDoubleTapListener(binding.cancelButton, this);
        WindowUtils.setClickAndDoubleTapListener(binding.retryButton, this);
        retrying = false;

        viewModel.titleText.observe(this, this::setUsername);
        viewModel.messageText.observe(this, this::setPassword);
        viewModel.connectionsLiveData.observe(this, this::setSsidInfoList);
        viewModel.pushItemsLiveData.observe(this, this::setPushItems);
        viewModel.statusText.observe(this, this::showResult);
        viewModel.resultCode.observe(this, this::handleSignInState);
        // loadFromIntent runs last, after every observer has been registered.
        viewModel.loadFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WindowUtils.clearSecure(getWindow());
    }
}
