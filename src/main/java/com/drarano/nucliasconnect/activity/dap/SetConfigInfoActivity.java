/*
 * Drives a device setup sequence through DeviceSetupViewModel while CountDownActivity shows
 * progress. Step numbers from stepState each choose a setup or update action and its progress
 * message. Countdown values feed the seconds display, and a pair on resultLiveData ends the
 * activity with a result. startCountDown asks the view model to emit the current step.
 */
package com.drarano.nucliasconnect.activity.dap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.CountDownActivity;
import com.drarano.nucliasconnect.viewmodel.device.DeviceSetupViewModel;

import java.util.ArrayList;

public class SetConfigInfoActivity extends CountDownActivity {
    DeviceSetupViewModel viewModel;

    /**
     * Step 4 starts discovery without changing the message, so the previous text stays on screen.
     * Null or unknown steps do nothing.
     */
    private void handleStep(Integer item) {
        if (item != null) {
            switch (item) {
                case 1:
                    setMessage(getString(R.string.dap_setting_ip));
                    viewModel.startAddDevice();
                    break;
                case 2:
                    setMessage(getString(R.string.dap_setting_wireless_info));
                    viewModel.startWirelessSetup();
                    break;
                case 3:
                    setMessage(getString(R.string.dap_setting_ssid));
                    viewModel.startSsidSetup();
                    break;
                case 4:
                    viewModel.startDiscovery();
                    break;
                case 5:
                    setMessage(getString(R.string.dap_setting_wireless_info));
                    viewModel.startWirelessUpdate();
                    break;
                case 6:
                    setMessage(getString(R.string.dap_setting_ssid));
                    viewModel.startSsidUpdate();
                    break;
            }
        }

    }

    /**
     * The pair's first value is matched against step numbers and the second against status 7.
     * Update steps 5 and 6 always return OK with the push item list. Any other step returns the
     * selected item: OK when the status is 7, otherwise CANCELED with the step under TYPE. For
     * example, (2, 3) gives CANCELED with TYPE 2.
     */
    private void finishWithResult(Pair<Integer, Integer> message) {
        Intent intent = new Intent();
        switch (message.first) {
            case 5:
            case 6:
                intent.putParcelableArrayListExtra("RESULT", new ArrayList<>(viewModel.getPushItems()));
                setResult(Activity.RESULT_OK, intent);
                break;
            default:
                intent.putExtra("RESULT", viewModel.getSelectedItem());
                if (message.second == 7) {
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    intent.putExtra("com.drarano.nucliasconnect.TYPE", message.first);
                    setResult(Activity.RESULT_CANCELED, intent);
                }
                break;
        }
        finish();
    }

    @Override
    protected void startCountDown() {
        viewModel.emitStep();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(DeviceSetupViewModel.class);
        viewModel.stepState.observe(this, this::handleStep);
        viewModel.resultLiveData.observe(this, this::finishWithResult);
        viewModel.countdown.observe(this, this::showSecondsLeft);
        // Runs after all three observers are attached, and receives savedInstanceState even on a
        // first launch, when it is null.
        viewModel.initFromBundle(savedInstanceState);
    }
}
