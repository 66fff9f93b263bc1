/*
 * Shows a popup message taken from the launching intent and reports whether the user confirmed it.
 * onCreate binds the layout to an AlertViewModel filled from the "POPUP_MESSAGE" DeviceEntry
 * extra, then wires the two buttons. Confirm returns RESULT_OK; the other button finishes without
 * setting a result, which Android reports to the caller as RESULT_CANCELED.
 */
package com.drarano.nucliasconnect.activity.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.binding.ConnectionSummaryBaseBinding;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.i.AlertViewModel;

public class MessageVerticalDialog extends FragmentActivity {

    private AlertViewModel viewModel;

    /**
     * Runs from secondaryButton, and it is the only path here that sets RESULT_OK before closing.
     */
    private void onConfirmClicked(View view) {
        setResult(RESULT_OK);
        finish();
    }

    private void onCancelClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        viewModel = ViewModelProviders.of(this).get(AlertViewModel.class);

        ConnectionSummaryBaseBinding binding = (ConnectionSummaryBaseBinding) ViewBindings.getFragmentBinding(this, R.layout.dialog_message_vertical);
        binding.setLifecycleOwner(this);
        binding.setInfo(viewModel);

        if (getIntent() != null) {
            DeviceEntry popupMessage = getIntent().getParcelableExtra("POPUP_MESSAGE");
            viewModel.showAlert(getResources(), popupMessage);
        } else {
            this.onBackPressed();
        }

        WindowUtils.setClickAndDoubleTapListener(binding.secondaryButton, view -> onConfirmClicked(view));
        WindowUtils.setClickAndDoubleTapListener(binding.actionButton, view -> onCancelClicked(view));
    }

    /**
     * Left empty so the back key does not close the dialog, which therefore ends through its
     * buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
