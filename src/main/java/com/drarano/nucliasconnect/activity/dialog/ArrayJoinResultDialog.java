/*
 * Dialog-style activity that shows one alert from the "POPUP_MESSAGE" extra through AlertViewModel
 * and closes with RESULT_OK when its single button is pressed. Back presses are ignored, so that
 * button is the way out.
 */
package com.drarano.nucliasconnect.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.binding.AbstractApDialogBinding;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.i.AlertViewModel;

public class ArrayJoinResultDialog extends FragmentActivity {

    private AlertViewModel viewModel;

    /**
     * Always reports RESULT_OK, regardless of the message that was shown.
     */
    private void onOkClicked(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(AlertViewModel.class);
        AbstractApDialogBinding binding = ViewBindings.getFragmentBinding(this, R.layout.dialog_join_message);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        if (getIntent() != null) {
            // The extra is read as the DeviceEntry that showAlert takes, and resources turn it
            // into display text.
            viewModel.showAlert(getResources(), getIntent().getParcelableExtra("POPUP_MESSAGE"));
        } else onBackPressed();
        WindowUtils.setClickAndDoubleTapListener(binding.confirmButton, this::onOkClicked);
    }

    @Override
    public void onBackPressed() {

    }
}
