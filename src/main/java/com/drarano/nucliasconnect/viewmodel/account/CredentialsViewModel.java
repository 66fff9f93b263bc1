/*
 * Verifies the credentials of a batch of devices and collects connections for the devices that
 * pass. loadFromIntent takes the device IP, MAC and model lists plus the push items, and moves
 * devices whose push item is already verified straight into connectionList. submitAll then sends
 * the remaining devices with the username and password set through setUsername2 and setPassword2.
 * Per-device callbacks in onResponse sort each device by its return code, and the closing callback
 * publishes either the still-pending devices as a numbered list or the final connections and push
 * items. submitVerification retries only the pending devices with newly set credentials, and
 * isFirstPass tells onResponse which lists a callback index refers to.
 */
package com.drarano.nucliasconnect.viewmodel.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drarano.ddplib.data.DDPUniConnection_Info;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.helper.WirelessModeText;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class CredentialsViewModel extends ViewModel implements DdpHelper.ResponseListener {
    public MutableLiveData<String> titleText = new MutableLiveData<>();
    public MutableLiveData<String> messageText = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public MutableLiveData<Integer> resultCode = new MutableLiveData<>();
    public MutableLiveData<String> statusText = new MutableLiveData<>();
    public MutableLiveData<ArrayList<DDPUniConnection_Info>> connectionsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PushItem>> pushItemsLiveData = new MutableLiveData<>();

    private PushItem selectedItem = null;
    private String username;
    private String password;
    /**
     * Array of the last batch sent to verifyUsers; the lookups in onResponse search it, and it is
     * replaced only when a new batch starts.
     */
    private DDPUniConnection_Info[] connections;
    private int lastResult = -1;
    /**
     * Index-aligned device lists from the intent: entry i of each list describes the same device.
     */
    private ArrayList<String> ipList = new ArrayList<>();
    private ArrayList<String> macList = new ArrayList<>();
    private ArrayList<String> modelList = new ArrayList<>();
    /**
     * Devices whose callback returned code 64; submitVerification sends them again and then
     * empties these lists.
     */
    private ArrayList<String> pendingIps = new ArrayList<>();
    private ArrayList<String> pendingMacs = new ArrayList<>();
    private ArrayList<String> pendingModels = new ArrayList<>();
    /**
     * Copy of the batch sent by submitVerification, in the same order as connections, so a
     * callback index from that batch maps back to its MAC, IP and model.
     */
    private ArrayList<String> succeededIps = new ArrayList<>();
    private ArrayList<String> succeededMacs = new ArrayList<>();
    private ArrayList<String> succeededModels = new ArrayList<>();
    /**
     * Receives the MAC of every device whose callback returned code 0.
     */
    private ArrayList<String> failedMacs = new ArrayList<>();
    private List<PushItem> pushItems;
    /**
     * FALSE until submitVerification runs; while FALSE, onResponse resolves callback indices
     * against macList, ipList and modelList, and afterwards against the succeeded lists.
     */
    private Boolean isFirstPass = Boolean.FALSE;
    /**
     * Connections from push items found already verified in loadFromIntent and from devices that
     * return code 0; the whole list is published on each closing callback.
     */
    private ArrayList<DDPUniConnection_Info> connectionList = new ArrayList<>();

    public List<PushItem> getPushItems() {
        return pushItems;
    }

    public PushItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * A null intent leaves every list as constructed; otherwise the intent must carry the PushItem
     * bundle, and the IP, MAC and MODEL extras must be aligned by index.
     */
    public void loadFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        ipList = intent.getStringArrayListExtra("IP");
        macList = intent.getStringArrayListExtra("MAC");
        modelList = intent.getStringArrayListExtra("MODEL");

        Bundle pushBundle = intent.getBundleExtra("PushItem");
        pushItems = pushBundle.getParcelableArrayList("pushItem");

        // Devices already verified are kept as connections and dropped from the lists to verify
        ArrayList<String> matchedMacs = new ArrayList<>();
        for (int i = 0; i < macList.size(); i++) {
            for (int j = 0; j < pushItems.size(); j++) {
                if (macList.get(i).equals(pushItems.get(j).getInfo().getMacAddress())
                        && pushItems.get(j).isVerified()) {
                    // Example: for MACs [A, B] where B's push item is verified, B becomes a
                    // connection with that push item's stored username and password, and the
                    // removal below leaves only A to send.
                    connectionList.add(new DDPUniConnection_Info(
                            macList.get(i), ipList.get(i),
                            pushItems.get(j).getUsername(),
                            pushItems.get(j).getPassword(), false));
                    matchedMacs.add(macList.get(i));
                    break;
                }
            }
        }

        if (matchedMacs.size() >= 1) {
            for (int i = 0; i < matchedMacs.size(); i++) {
                for (int k = 0; k < macList.size(); k++) {
                    if (macList.get(k).equals(matchedMacs.get(i))) {
                        macList.remove(k);
                        ipList.remove(k);
                        modelList.remove(k);
                    }
                }
            }
        }

        macList.size();
    }

    /**
     * Retries the pending devices with the current username and password: each pending entry
     * becomes connections[i] and is copied to index i of the succeeded lists, then pending is
     * emptied so only devices that return 64 again refill it.
     */
    public void submitVerification() {
        loadingState.setValue(Boolean.TRUE);

        succeededIps.clear();
        succeededMacs.clear();
        succeededModels.clear();

        connections = new DDPUniConnection_Info[pendingIps.size()];
        for (int i = 0; i < pendingIps.size(); i++) {
            connections[i] = new DDPUniConnection_Info(
                    pendingMacs.get(i), pendingIps.get(i),
                    username, password, false);
            succeededIps.add(i, pendingIps.get(i));
            succeededMacs.add(i, pendingMacs.get(i));
            succeededModels.add(i, pendingModels.get(i));
        }
        pendingIps.clear();
        pendingMacs.clear();
        pendingModels.clear();

        // Makes onResponse resolve indices from this batch through the succeeded lists instead of
        // macList.
        isFirstPass = Boolean.TRUE;
        DdpHelper.verifyUsers(connections, this);
    }

    public void setPassword2(String password) {
        this.password = password;
    }

    public void setUsername2(String username) {
        this.username = username;
    }

    /**
     * Sends every device left after loadFromIntent with the credentials from setUsername2 and
     * setPassword2; isFirstPass is not touched, so on a fresh instance callback indices refer to
     * macList.
     */
    public void submitAll() {
        loadingState.setValue(Boolean.TRUE);
        connections = new DDPUniConnection_Info[ipList.size()];
        for (int i = 0; i < ipList.size(); i++) {
            connections[i] = new DDPUniConnection_Info(
                    macList.get(i), ipList.get(i),
                    username, password, false);
        }
        DdpHelper.verifyUsers(connections, this);
    }

    @Override
    public void onResponse(DdpHelper.DdpResult result, Object data) {
        // Cleared on every callback, per-device ones included; postValue is used because, unlike
        // setValue, it may be called off the main thread.
        loadingState.postValue(Boolean.FALSE);
        if (result == null) {
            return;
        }

        // An index other than -1 reports one device of the batch; -1 is the closing callback for
        // the whole batch.
        if (result.connectionIndex != -1) {
            // Example: in a submitAll batch, index 2 with code 64 copies entry 2 of macList,
            // ipList and modelList into the pending lists for a later submitVerification.
            if (result.returnCode == 64) {
                if (isFirstPass) {
                    pendingMacs.add(succeededMacs.get(result.connectionIndex));
                    pendingIps.add(succeededIps.get(result.connectionIndex));
                    pendingModels.add(succeededModels.get(result.connectionIndex));
                } else {
                    pendingMacs.add(macList.get(result.connectionIndex));
                    pendingIps.add(ipList.get(result.connectionIndex));
                    pendingModels.add(modelList.get(result.connectionIndex));
                }
            } else if (result.returnCode == 0) {
                if (isFirstPass) {
                    failedMacs.add(succeededMacs.get(result.connectionIndex));

                    // Finds the connection sent for this device by MAC and keeps a copy with the
                    // credentials used for the batch.
                    for (int i = 0; i < succeededMacs.size(); i++) {
                        if (succeededMacs.get(result.connectionIndex).equals(connections[i].getMACAddress())) {
                            connectionList.add(new DDPUniConnection_Info(
                                    connections[i].getMACAddress(), connections[i].getIPAddress(),
                                    username, password, false));
                            break;
                        }
                    }

                    // Stores the working credentials on the matching push item and sets the
                    // verified flag that loadFromIntent checks.
                    for (int j = 0; j < pushItems.size(); j++) {
                        if (pushItems.get(j).getInfo().getMacAddress().equals(succeededMacs.get(result.connectionIndex))) {
                            pushItems.get(j).setUsername(username);
                            pushItems.get(j).setPassword(password);
                            pushItems.get(j).setVerified(true);
                            break;
                        }
                    }
                } else {
                    failedMacs.add(macList.get(result.connectionIndex));

                    for (int i = 0; i < macList.size(); i++) {
                        if (macList.get(result.connectionIndex).equals(connections[i].getMACAddress())) {
                            connectionList.add(new DDPUniConnection_Info(
                                    connections[i].getMACAddress(), connections[i].getIPAddress(),
                                    username, password, false));
                            break;
                        }
                    }

                    for (int j = 0; j < pushItems.size(); j++) {
                        if (pushItems.get(j).getInfo().getMacAddress().equals(macList.get(result.connectionIndex))) {
                            pushItems.get(j).setUsername(username);
                            pushItems.get(j).setPassword(password);
                            pushItems.get(j).setVerified(true);
                            break;
                        }
                    }
                }
            }
            lastResult = DdpHelper.toStatusCode(result);
        } else {
            // A closing callback with return code 2 is turned into an index-0 result so
            // toStatusCode can convert it.
            if (result.returnCode == 2) {
                result.connectionIndex = 0;
                lastResult = DdpHelper.toStatusCode(result);
            }

            // While devices are still pending, the status text numbers their MACs with their
            // models through formatNumberedList, and pushItemsLiveData is left unchanged.
            if (pendingIps.size() != 0) {
                WirelessModeText modeText = new WirelessModeText();
                connectionsLiveData.postValue(connectionList);
                statusText.postValue(modeText.formatNumberedList(pendingMacs, pendingModels));
            } else {
                connectionsLiveData.postValue(connectionList);
                pushItemsLiveData.postValue(pushItems);
                statusText.postValue("Successful");
            }
        }
    }
}
