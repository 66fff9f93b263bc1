/*
 * Runs a fixed chain of requests against a device through DeviceConnectViewModel and hands the
 * collected data back to the caller. Each value emitted on nextStep picks the next request: SSID
 * list, wireless info, client list or device status. Step 5 ends the activity with the view
 * model's state as the result code, and errorStatus ends it early with its error code.
 * startCountDown starts the chain from popNextType.
 */
package com.drarano.nucliasconnect.activity.dap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.activity.CountDownActivity;
import com.drarano.nucliasconnect.viewmodel.device.DeviceConnectViewModel;

public class GetDeviceInfoActivity extends CountDownActivity {
    private DeviceConnectViewModel viewModel;

    /**
     * Steps 1 to 4 each issue a single request, and moving on depends on the next nextStep
     * emission rather than a loop. Values outside 1 to 5 are ignored.
     */
    private void handleStep(int state) {
        switch (state) {
            case 1:
                viewModel.requestSsidList();
                break;
            case 2:
                viewModel.requestWirelessInfo();
                break;
            case 3:
                viewModel.requestClientList();
                break;
            case 4:
                viewModel.requestDeviceStatus();
                break;
            case 5:
                finishWithResult(viewModel.getState());
                break;
        }
    }

    private void onStepChanged(Integer integer) {
        if (integer != null) {
            handleStep(integer);
        }
    }

    /**
     * Every exit returns RESULT_OK, so the caller must read the "RESULT" extra to tell success
     * from failure. Only code 7 attaches the four discovery parcels and the account item; an error
     * code from errorStatus, for example, returns just "RESULT".
     */
    private void finishWithResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("RESULT", result);
        if (result == 7) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("DISCOVER_SSID_INFO", viewModel.getResults().ssidList);
            bundle.putParcelable("DISCOVER_WIRELESS_INFO", viewModel.getResults().wirelessInfo);
            bundle.putParcelable("DISCOVER_CLIENT_INFO", viewModel.getResults().clientList);
            bundle.putParcelable("DISCOVER_DEVICE_STATUS", viewModel.getResults().deviceStatus);
            bundle.putParcelable("ACCOUNT_INFO", viewModel.getPushItem());
            intent.putExtras(bundle);
        }
        setResult(Activity.RESULT_OK, intent);
        hideViews();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Detaches both observers so that no later emission can start a request or finish this
            // activity again.
            viewModel.nextStep.removeObservers(this);
            viewModel.errorStatus.removeObservers(this);
        }
    }

    @Override
    protected void startCountDown() {
        handleStep(viewModel.popNextType());
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(DeviceConnectViewModel.class);
        // On recreation, restores the saved progress into the view model before the observers are
        // attached.
        if (savedInstanceState != null) {
            viewModel.initFromBundle(savedInstanceState);
        }
        viewModel.nextStep.observe(this, this::onStepChanged);
        viewModel.errorStatus.observe(this, GetDeviceInfoActivity.this::finishWithResult);
    }
}
