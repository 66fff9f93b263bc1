/*
 * Drives the add-device flow for one device and reports its outcome. startAddDevice sends the IPv4
 * settings, and onResponse keeps the status from the per-device callbacks. On the closing callback
 * it either posts that status with the item list or, for status 7, starts the countdown that ends
 * by posting the MAC address. startDiscovery then searches by MAC, and onDiscovered posts 7 if
 * that MAC was reported and 9 otherwise.
 */
package com.drarano.nucliasconnect.viewmodel.account;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drarano.ddplib.data.DDPDiscover_Info;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.List;

/**
 * Applies IPv4 settings to one device, counts down 5 seconds and publishes its MAC address.
 * Discovery then checks whether the device answers.
 */
public class DiscoveryResultViewModel extends ViewModel implements DdpHelper.ResponseListener, DdpHelper.DiscoveryListener {
    public MutableLiveData<Pair<Integer, List<ItemInfo>>> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<String> macLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> codeLiveData = new MutableLiveData<>();

    private PushItem pushItem;
    private String macAddress;
    private int resultCode;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * view model.
     */
    private Handler handler = new Handler();
    private List<ItemInfo> itemInfos;
    private boolean discovered = false;

    /**
     * Example: 5 emits 5, 4, 3, 2, 1, 0 one second apart, then the MAC address is posted 300 ms
     * after the 0.
     */
    private void scheduleCountdown(int seconds) {
        codeLiveData.postValue(seconds);
        if (seconds == 0) {
            handler.postDelayed(() -> postMacAddress(), 300);
        }
        if (seconds > 0) {
            handler.postDelayed(() -> this.tick(seconds), 1000);
        }
    }

    private void postMacAddress() {
        macLiveData.postValue(macAddress);
    }

    private void tick(int remaining) {
        scheduleCountdown(remaining - 1);
    }

    @Override
    public void onDiscovered(int status, DDPDiscover_Info device) {
        switch (status) {
            case 0: {
                // Only a report for the stored MAC counts; other devices that answer are ignored.
                if (device != null && device.getMACAddress().equals(macAddress)) {
                    discovered = true;
                }
                return;
            }
            case 1: {
                // Status 1 ends the search: the code is 7 if a matching device was seen in an
                // earlier status-0 report, and 9 otherwise.
                int code = 9;
                if (discovered) {
                    code = 7;
                }
                resultLiveData.postValue(Pair.create(code, itemInfos));
                return;
            }
            case -1:
            case 2: {
                resultLiveData.postValue(Pair.create(9, itemInfos));
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onDiscoveryDone() {
    }

    public void initFromBundle(Bundle args) {
        if (args == null) {
            return;
        }
        pushItem = (PushItem) args.getParcelable("ACCOUNT_INFO");
        itemInfos = args.getParcelableArrayList("RESULT");
        if (pushItem != null && itemInfos != null) {
            // The second entry's name is taken as the MAC address, so the list needs at least
            // two entries.
            macAddress = itemInfos.get(1).getName();
        }
    }

    public void startAddDevice() {
        if (pushItem != null) {
            DdpHelper.applyIpv4Setting(pushItem, itemInfos, this);
        }
    }

    public void startDiscovery(String macAddress) {
        DdpHelper.discoverMulticast(macAddress, this);
    }

    @Override
    public void onResponse(DdpHelper.DdpResult result, Object data) {
        // Per-device callbacks only record the status; the closing callback (index -1) acts on the
        // last one recorded.
        if (result.connectionIndex != -1) {
            resultCode = DdpHelper.toStatusCode(result);
            return;
        }

        // Return code 2 on the closing callback is converted through index 0, so it replaces the
        // recorded status.
        if (result.returnCode == 2) {
            result.connectionIndex = 0;
            resultCode = DdpHelper.toStatusCode(result);
        }

        // Example: a recorded 7 starts scheduleCountdown(5), and the MAC is posted about 5.3
        // seconds later; any other code is posted at once together with itemInfos.
        if (resultCode != 7) {
            resultLiveData.postValue(Pair.create(resultCode, itemInfos));
        } else {
            scheduleCountdown(5);
        }
    }
}
