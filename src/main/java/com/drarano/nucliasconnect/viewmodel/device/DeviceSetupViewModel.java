/*
 * Applies IP, wireless and SSID settings to either one selected device or a batch of devices, and
 * waits through a countdown wherever a device reports a waiting time. initFromBundle picks the
 * flow: type 2 loads single-device settings, and any other type loads index-aligned batch lists.
 * Each start method sets mode before sending its request. onResponse, the countdown and
 * dispatchNextStep use that mode to post either the next step on stepState or the final pair of
 * mode and status on resultLiveData. After the IP change, discovery confirms the device answers at
 * its MAC and updates its IP before the remaining single-device steps.
 */
package com.drarano.nucliasconnect.viewmodel.device;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drarano.ddplib.data.DDPDiscover_Info;
import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceSetupViewModel extends ViewModel
        implements DdpHelper.ResponseListener, DdpHelper.DiscoveryListener {
    public MutableLiveData<Integer> stepState = new MutableLiveData<>();
    public MutableLiveData<Pair<Integer, Integer>> resultLiveData = new MutableLiveData<>();
    /**
     * Seconds left in the current wait; -1 is posted when the wait ends and the next step is
     * dispatched.
     */
    public MutableLiveData<Integer> countdown = new MutableLiveData<>();

    private PushItem selectedItem;
    private PushItem pendingItem;
    private List<ItemInfo> ipItems;
    private DDPSet_Wireless_Information wirelessInfo;
    private DDPSet_SSID_List_Info ssidInfo;
    private List<DDPSet_Wireless_Information> wirelessInfoList;
    private List<DDPSet_SSID_List_Info> ssidInfoList;
    private int flowType = 0;
    /**
     * Set by each start method: 1 IPv4, 2 single wireless, 3 single SSID, 4 discovery, 5 wireless
     * batch, 6 SSID batch; it decides how onResponse and dispatchNextStep continue.
     */
    private int mode = 0;
    private Handler handler = new Handler();
    /**
     * Wait after the current request, in seconds; in batch modes it becomes the longest wait among
     * devices that returned 7.
     */
    private int waitingSeconds = 0;
    private List<PushItem> pushItems;
    /**
     * Latest status in the single-device modes, posted as the second half of resultLiveData.
     */
    private int resultCode;
    private boolean discovered = false;

    /**
     * Runs after discovery and picks the first setting still to apply: wireless first, then SSID,
     * and otherwise the flow ends with the result.
     */
    private void checkSetupStep() {
        if (wirelessInfo != null) {
            stepState.postValue(2);
        } else if (ssidInfo != null) {
            stepState.postValue(3);
        } else if (pendingItem != null) {
            stepState.postValue(3);
        } else {
            postResult();
        }
    }

    /**
     * Example: succeeded items waiting 10 and then 30 seconds give 30, and both are reset to 0; in
     * the order 30 then 10, the 10 does not raise the maximum and keeps its value.
     */
    private void applyWaitingTime() {
        for (PushItem item : pushItems) {
            if (item.getWaitingTime() > waitingSeconds && item.getResultStatus() == 7) {
                waitingSeconds = item.getWaitingTime();
                item.setWaitingTime(0);
            }
        }
    }

    private void dispatchNextStep() {
        waitingSeconds = 0;
        countdown.postValue(-1);
        // After IPv4 (mode 1) discovery comes next; wireless (2) is followed by SSID if one was
        // given; discovery (4) defers to checkSetupStep; the wireless batch (5) is followed by the
        // SSID batch if its list exists; the other modes end with the result.
        switch (mode) {
            case 1:
                stepState.postValue(4);
                break;
            case 2:
                if (ssidInfo != null) {
                    stepState.postValue(3);
                } else {
                    postResult();
                }
                break;
            case 3:
                postResult();
                break;
            case 4:
                checkSetupStep();
                break;
            case 5:
                if (ssidInfoList != null) {
                    stepState.postValue(6);
                } else {
                    postResult();
                }
                break;
            case 6:
                postResult();
                break;
            case 7:
                postResult();
                break;
            default:
                return;
        }
    }

    // Pairs the status code with the device's waiting time in seconds
    private Pair<Integer, Integer> extractResult(DdpHelper.DdpResult result) {
        int statusCode = DdpHelper.toStatusCode(result);
        int waitSeconds = 0;
        if (statusCode == 7 && (result instanceof DdpHelper.DdpDataResult)) {
            DdpHelper.DdpDataResult dataResult = (DdpHelper.DdpDataResult) result;
            if (dataResult.data instanceof Integer) {
                // Example: a payload of 2500 gives 2 seconds, because integer division drops the
                // remainder.
                waitSeconds = ((Integer) dataResult.data) / 1000;
            }
        }
        return Pair.create(statusCode, waitSeconds);
    }

    /**
     * Example: statuses [7, 9, 7] keep SSID entries 0 and 2, so ssidInfoList must be aligned by
     * index with pushItems; the kept items are reset to status 0 and wait 0 so the SSID batch
     * reports afresh.
     */
    private void filterSucceeded() {
        List<DDPSet_SSID_List_Info> filtered = new ArrayList<>();
        for (PushItem item : pushItems) {
            if (item.getResultStatus() == 7) {
                filtered.add(ssidInfoList.get(pushItems.indexOf(item)));
            }
        }
        for (PushItem item : pushItems) {
            if (item.getResultStatus() == 7) {
                item.setResultStatus(0);
                item.setWaitingTime(0);
            }
        }
        ssidInfoList = filtered;
    }

    private void updateMacStatus(int currentMode, DdpHelper.DdpResult result) {
        if (result.connectionIndex < 0) {
            return;
        }

        String mac = "";
        // In mode 5 the callback index refers to wirelessInfoList, and in mode 6 to the already
        // filtered ssidInfoList; an index beyond the list leaves mac empty, and nothing is
        // updated.
        if (currentMode != 5) {
            if (currentMode == 6 && result.connectionIndex < ssidInfoList.size()) {
                mac = ssidInfoList.get(result.connectionIndex).getConn().getMACAddress();
            }
        } else if (result.connectionIndex < wirelessInfoList.size()) {
            mac = wirelessInfoList.get(result.connectionIndex).getConn().getMACAddress();
        }

        if (!mac.isEmpty()) {
            Pair<Integer, Integer> extracted = extractResult(result);
            for (PushItem item : pushItems) {
                // Every push item with that MAC receives the status and the wait.
                if (item.getInfo().getMacAddress().equals(mac)) {
                    item.setResultStatus(extracted.first);
                    item.setWaitingTime(extracted.second);
                }
            }
        }
    }

    private void postResult() {
        resultLiveData.postValue(Pair.create(mode, resultCode));
    }

    private void tick(int remaining) {
        scheduleCountdown(remaining - 1);
    }

    /**
     * Example: 3 posts 3, 2, 1, 0 one second apart, and dispatchNextStep runs 300 ms after the 0.
     */
    private void scheduleCountdown(int seconds) {
        countdown.postValue(seconds);

        if (seconds == 0) {
            handler.postDelayed(() -> dispatchNextStep(), 300);
        }

        if (seconds > 0) {
            handler.postDelayed(() -> tick(seconds), 1000);
        }
    }

    /**
     * Uses setValue, so it must run on the main thread. Flow type 1 starts with the wireless
     * batch; otherwise the first present setting among IP, wireless and SSID is chosen, and with
     * none the result (0, 0) is set at once.
     */
    public void emitStep() {
        if (flowType == 1) {
            stepState.setValue(5);
        } else if (ipItems != null) {
            stepState.setValue(1);
        } else if (wirelessInfo != null) {
            stepState.setValue(2);
        } else if (ssidInfo != null) {
            stepState.setValue(3);
        } else {
            resultLiveData.setValue(Pair.create(0, 0));
        }
    }

    @Override
    public void onDiscovered(int status, DDPDiscover_Info device) {
        switch (status) {
            case 0: {
                // Only the MAC of the selected device counts; its IP is updated to the discovered
                // one, so later toConnectionInfo calls reach it at that address.
                if (device != null && device.getMACAddress().equals(selectedItem.getInfo().getMacAddress())) {
                    discovered = true;
                    selectedItem.getInfo().setIPAddress(device.getIPAddress());
                }
                break;
            }
            case 1: {
                // Status 1 ends discovery: without a match the device gets 9 and (1, 9) is posted;
                // with a match the flow continues through dispatchNextStep in mode 4.
                if (!discovered) {
                    selectedItem.setResultStatus(9);
                    resultLiveData.postValue(Pair.create(1, 9));
                    return;
                }
                dispatchNextStep();
                break;
            }
            case -1:
            case 2: {
                selectedItem.setResultStatus(9);
                resultLiveData.postValue(Pair.create(1, 9));
                break;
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

        // The flow type defaults to 2 when the bundle carries no type.
        flowType = args.getInt("com.drarano.nucliasconnect.TYPE", 2);

        if (flowType == 2) {
            wirelessInfo = args.getParcelable("DISCOVER_WIRELESS_INFO");
            ssidInfo = args.getParcelable("DISCOVER_SSID_INFO");
            selectedItem = args.getParcelable("ACCOUNT_INFO");
            ipItems = args.getParcelableArrayList("IP_INFO");
        } else {
            // Batch flow: the three lists are expected to share one order, which filterSucceeded
            // relies on.
            pushItems = args.getParcelableArrayList("ACCOUNT_INFO");
            wirelessInfoList = args.getParcelableArrayList("DISCOVER_WIRELESS_INFO");
            ssidInfoList = args.getParcelableArrayList("DISCOVER_SSID_INFO");
        }
    }

    /**
     * Searches for the selected device by MAC; mode 4 makes a successful end of the search run
     * checkSetupStep.
     */
    public void startDiscovery() {
        mode = 4;
        DdpHelper.discoverMulticast(selectedItem.getInfo().getMacAddress(), this);
    }

    public PushItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Items still at status 0 are set to 2 before the list is returned; the items in the list are
     * changed in place.
     */
    public List<PushItem> getPushItems() {
        for (PushItem item : pushItems) {
            if (item.getResultStatus() == 0) {
                item.setResultStatus(2);
            }
        }
        return pushItems;
    }

    @Override
    public void onResponse(DdpHelper.DdpResult result, Object data) {
        // Per-device callbacks: batch modes store the status and the wait on the push item of the
        // device; single modes keep them in resultCode and waitingSeconds for the closing callback
        // (index -1).
        if (result.connectionIndex != -1) {
            if (mode == 5 || mode == 6) {
                updateMacStatus(mode, result);
            } else {
                Pair<Integer, Integer> extracted = extractResult(result);
                resultCode = extracted.first;
                waitingSeconds = extracted.second;
            }
            return;
        }

        // Return code 2 on the closing callback is converted through index 0 and overrides
        // resultCode.
        if (result.returnCode == 2) {
            result.connectionIndex = 0;
            resultCode = DdpHelper.toStatusCode(result);
        }

        if (mode == 5 || mode == 6) {
            // A timed-out batch leaves the devices that never answered at 0 (a timeout in
            // getPushItems); index 0 is not one of them, so it is not marked.
            applyWaitingTime();
            // Batch modes continue even when some devices failed; their statuses stay on the push
            // items.
            if (waitingSeconds > 0) {
                scheduleCountdown(waitingSeconds);
            } else {
                dispatchNextStep();
            }
        } else if (resultCode != 7) {
            postResult();
        } else {
            switch (mode) {
                case 1: {
                    // After the IPv4 change, a fixed 5-second wait comes before discovery.
                    scheduleCountdown(5);
                    break;
                }
                case 2:
                case 3:
                case 7: {
                    if (waitingSeconds <= 0) {
                        dispatchNextStep();
                    } else {
                        scheduleCountdown(waitingSeconds);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void startSsidUpdate() {
        mode = 6;
        // Keeps only the SSID entries whose push item currently holds status 7, and resets those
        // statuses before sending.
        filterSucceeded();
        DDPSet_SSID_List_Info[] ssidArray = new DDPSet_SSID_List_Info[ssidInfoList.size()];
        ssidInfoList.toArray(ssidArray);
        DdpHelper.setSsidList(ssidArray, this);
    }

    public void startWirelessUpdate() {
        mode = 5;
        DDPSet_Wireless_Information[] wirelessArray = new DDPSet_Wireless_Information[wirelessInfoList.size()];
        wirelessInfoList.toArray(wirelessArray);
        DdpHelper.setWirelessInfoList(wirelessArray, this);
    }

    public void startAddDevice() {
        mode = 1;
        // The push item returned by applyIpv4Setting replaces the selected one.
        selectedItem = DdpHelper.applyIpv4Setting(selectedItem, ipItems, this);
    }

    public void startSsidSetup() {
        mode = 3;
        // Builds the connection from the current IP of the selected item, which discovery may have
        // updated.
        DdpHelper.setSingleSsidList(DdpHelper.toConnectionInfo(selectedItem), ssidInfo, this);
    }

    public void startWirelessSetup() {
        mode = 2;
        DdpHelper.setSingleWirelessInformation(DdpHelper.toConnectionInfo(selectedItem), wirelessInfo, this);
    }
}
