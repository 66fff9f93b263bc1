/*
 * Runs a device discovery and add flow behind the CountDownActivity screen, driven by
 * DiscoveryResultViewModel LiveData. readArguments subscribes to the result, MAC and code streams
 * and then seeds the model from the bundle. A MAC starts discovery, codes update the seconds
 * display, and a result pair closes the activity.
 */
package com.drarano.nucliasconnect.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.activity.CountDownActivity;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.viewmodel.account.DiscoveryResultViewModel;

import java.util.ArrayList;
import java.util.List;

public class SetIPInfoActivity extends CountDownActivity {

    private DiscoveryResultViewModel viewModel;

    @Override
    protected void startCountDown() {
        viewModel.startAddDevice();
    }

    /**
     * Always sets RESULT_OK, while the actual outcome travels in the "RESULT" int extra together
     * with the item list, copied into an ArrayList for the parcelable extra.
     */
    private void finishWithResult(int result, List<ItemInfo> info) {
        Intent intent = new Intent();
        intent.putExtra("RESULT", result);
        intent.putParcelableArrayListExtra("ACCOUNT_INFO", new ArrayList<>(info));

        setResult(RESULT_OK, intent);
        finish();
    }

    private void onResultReceived(Pair pair) {
        // A null pair is ignored, so the activity stays open until a non-null result arrives.
        if (pair != null) {
            finishWithResult((int) pair.first, (List<ItemInfo>) pair.second);
        }
    }

    private void submitMac(String mac) {
        // Clears the previous message before discovery starts for the given MAC address.
        setMessage("");
        // Passing -1 resets the seconds display before each new discovery begins.
        showSecondsLeft(-1);
        viewModel.startDiscovery(mac);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        viewModel = ViewModelProviders.of(this).get(DiscoveryResultViewModel.class);
        viewModel.resultLiveData.observe(this, pair -> onResultReceived(pair));
        viewModel.macLiveData.observe(this, mac -> submitMac(mac));
        viewModel.codeLiveData.observe(this, code -> showSecondsLeft(code));
        viewModel.initFromBundle(bundle);
    }
}
