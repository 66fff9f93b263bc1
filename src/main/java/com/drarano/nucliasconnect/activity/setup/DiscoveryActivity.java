/*
 * Runs device discovery behind the countdown screen and returns the found devices to the caller.
 * readArguments reads the AP-only intent flag and the multicast and unicast switches from
 * preferences, and builds the unicast range list. startCountDown subscribes to results and starts
 * discovery, or finishes at once when neither mode has work. Each result list is marked for
 * duplicate IPs and returned, and onDestroy stops discovery.
 */
package com.drarano.nucliasconnect.activity.setup;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.CountDownActivity;
import com.drarano.nucliasconnect.adapter.Setup2Adapter;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.UnicastInfo;
import com.drarano.nucliasconnect.viewmodel.DiscoveryViewModel;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryActivity extends CountDownActivity {

    private DiscoveryViewModel viewModel;

    boolean unicastOn, multicastOn;
    private List<UnicastInfo> unicastList;
    boolean apOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Obtained before super.onCreate, so the field is already set for any overridden hook that
        // the base onCreate invokes.
        viewModel = ViewModelProviders.of(this).get(DiscoveryViewModel.class);
        super.onCreate(savedInstanceState);

        countDownMessage.setText(getString(R.string.waiting_message));
    }

    @Override
    protected void onDestroy() {
        // Stops discovery before the base teardown, including when the activity closes from
        // finishWithDiscovered.
        viewModel.stopDiscovery2();

        super.onDestroy();
    }

    @Override
    protected void startCountDown() {
        viewModel.discoveredDevices.observe(this, d -> finishWithDiscovered(d));
        viewModel.setUnicastMode(PreferenceStore.getBoolean2(this, "COME_FROM_AP_ARRAY", false));
        // Example: with multicast off and unicast on but every stored range disabled, the list is
        // empty, so the activity finishes without a result, which Android reports as
        // RESULT_CANCELED.
        if (!multicastOn && (unicastList == null || unicastList.isEmpty())) {
            finish();
        } else {
            viewModel.startDiscovery(multicastOn, unicastList, apOnly);
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        apOnly = getIntent().getBooleanExtra("DISCOVER_AP_ONLY", true);

        multicastOn = PreferenceStore.getBoolean2(this, "SWITCH_L2_ON", true);
        unicastOn = PreferenceStore.getBoolean2(this, "SWITCH_L3_ON", false);
        if (unicastOn) {
            // When unicast is off, unicastList stays null, and startCountDown treats that like an
            // empty list.
            List<Setup2Adapter.ItemIP> ips = PreferenceStore.loadItems(this, "L3_IP_RANGE", Setup2Adapter.ItemIP.class);
            unicastList = new ArrayList<>();
            if (!ips.isEmpty()) {
                // Only enabled and effective IP ranges are used for unicast discovery
                for (Setup2Adapter.ItemIP ip : ips) {
                    if (ip.status && ip.effective) {
                        unicastList.add(new UnicastInfo(ip.fromIp, ip.toIP));
                    }
                }
            }
        }
    }

    private void finishWithDiscovered(ArrayList<DiscoveryInfo> discovered) {
        // The copy is shallow, so the duplicate flags land on the same DiscoveryInfo objects that
        // discovered holds.
        ArrayList<DiscoveryInfo> copy = new ArrayList<>(discovered);
        for (DiscoveryInfo item : copy) {
            item.setIsDuplicated(AppUtils.findDuplicateIp(item, discovered));
        }

        Intent intent = new Intent();
        if (!copy.isEmpty()) {
            intent.putParcelableArrayListExtra("DISCOVER_RESULT", copy);
            intent.putExtra("UNICAST_ON", unicastOn);
            intent.putExtra("MULTICAST_ON", multicastOn);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
