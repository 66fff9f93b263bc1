/*
 * Two-button message dialog that shows one alert from the "POPUP_MESSAGE" extra through
 * AlertViewModel. An extra that is already an AlertMessage is shown as is; any other extra is
 * treated as a DeviceEntry and turned into text by showAlert. The action button closes without a
 * result, the secondary button closes with RESULT_OK, and back presses are ignored.
 */
package com.drarano.nucliasconnect.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.binding.ConnectionInfoBaseBinding;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.i.AlertViewModel;
import com.drarano.nucliasconnect.model.DeviceEntry;

public class MessageHorizontalDialog extends FragmentActivity {

    /**
     * Finishing without setResult leaves the default RESULT_CANCELED.
     */
    private void onCancelClicked(View view) {
        finish();
    }

    private void onConfirmClicked(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertViewModel viewModel = ViewModelProviders.of(this).get(AlertViewModel.class);
        ConnectionInfoBaseBinding binding = ViewBindings.getFragmentBinding(this, R.layout.dialog_message_horizontal);
        binding.setLifecycleOwner(this);
        binding.setInfo(viewModel);
        if (getIntent() != null) {
            Parcelable message = getIntent().getParcelableExtra("POPUP_MESSAGE");
            // DebugActivity hands on a ready AlertMessage; the other callers a DeviceEntry.
            if (message instanceof AlertViewModel.AlertMessage) viewModel.info.setValue((AlertViewModel.AlertMessage) message);
            else viewModel.showAlert(getResources(), (DeviceEntry) message);
        } else onBackPressed();
        // The action button maps to cancel and the secondary button to confirm.
        WindowUtils.setClickAndDoubleTapListener(binding.actionButton, this::onCancelClicked);
        WindowUtils.setClickAndDoubleTapListener(binding.secondaryButton, this::onConfirmClicked);
    }

    @Override
    public void onBackPressed() {

    }
}
