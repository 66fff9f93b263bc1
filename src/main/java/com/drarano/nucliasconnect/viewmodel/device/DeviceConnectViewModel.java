/*
 * Runs a queue of device queries for one device and collects their answers. initFromBundle fills
 * the queue of query types and builds the connection from the push item, and each request method
 * sends one query with this object as the indexed listener. onIndexedResult routes blocks 1 to 4
 * through handleResult, which stores each successful per-device payload in the shared
 * ResponseHolder. On a successful closing callback, advanceStep posts the next queued type on
 * nextStep, or 5 once the queue is empty. A failure posts its status on errorStatus instead.
 */
package com.drarano.nucliasconnect.viewmodel.device;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drarano.ddplib.data.DDPDevice_Status_Info;
import com.drarano.ddplib.data.DDPGet_Client_List_Response;
import com.drarano.ddplib.data.DDPSSID_List_Response;
import com.drarano.ddplib.data.DDPUniConnection_Info;
import com.drarano.ddplib.data.DDPWireless_Information_Response;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectViewModel extends ViewModel
    implements DdpHelper.IndexedResultListener {
    public static class ResponseHolder {
        public PushItem pushItem;
        public DDPSSID_List_Response ssidList;
        public DDPWireless_Information_Response wirelessInfo;
        public DDPGet_Client_List_Response clientList;
        public DDPDevice_Status_Info deviceStatus;
    }

    public MutableLiveData<Integer> errorStatus = new MutableLiveData<>();
    public MutableLiveData<Integer> nextStep = new MutableLiveData<>();
    /**
     * Holds one slot per response type; a later answer of the same type replaces the earlier one.
     */
    private ResponseHolder results = new ResponseHolder();
    private PushItem pushItem;
    /**
     * Last converted status, carried from the per-device callbacks to the closing callback that
     * checks it.
     */
    private int state = 0;
    private DDPUniConnection_Info connection;
    private List<Integer> pendingTypes = new ArrayList<>();

    @Override
    public void onResponse(DdpHelper.DdpResult result, Object data) {
    }

    /**
     * Picks the slot by the runtime type of the payload; any other type is dropped.
     */
    private void storeResponse(Object response) {
        if (response instanceof DDPSSID_List_Response) {
            results.ssidList = (DDPSSID_List_Response) response;
        } else if (response instanceof DDPWireless_Information_Response) {
            results.wirelessInfo = (DDPWireless_Information_Response) response;
        } else if (response instanceof DDPGet_Client_List_Response) {
            results.clientList = (DDPGet_Client_List_Response) response;
        } else if (response instanceof DDPDevice_Status_Info) {
            results.deviceStatus = (DDPDevice_Status_Info) response;
        }
    }

    private void advanceStep() {
        if (!pendingTypes.isEmpty()) {
            nextStep.postValue(popNextType());
        } else {
            nextStep.postValue(5);
        }
    }

    // Returns true only on the final callback (index -1) of a successful request
    private boolean handleResult(DdpHelper.DdpResult result) {
        // A per-device callback with status 7 must be a DdpDataResult, since its payload is read
        // through that cast.
        if (result.connectionIndex != -1) {
            state = DdpHelper.toStatusCode(result);
            if (state == 7) {
                storeResponse(((DdpHelper.DdpDataResult) result).data);
            }
            return false;
        }

        // Return code 2 on the closing callback is converted through index 0 and replaces the
        // stored state.
        if (result.returnCode == 2) {
            result.connectionIndex = 0;
            state = DdpHelper.toStatusCode(result);
        }

        // Example: a per-device 7 followed by a closing callback without code 2 returns true; any
        // other stored state is posted on errorStatus.
        if (state != 7) {
            errorStatus.postValue(state);
            return false;
        }
        return true;
    }

    @Override
    public void onIndexedResult(int blockIndex, DdpHelper.DdpResult result) {
        switch (blockIndex) {
            case 4: {
                if (handleResult(result)) {
                    advanceStep();
                }
                break;
            }
            case 3: {
                if (handleResult(result)) {
                    advanceStep();
                }
                break;
            }
            case 2: {
                if (handleResult(result)) {
                    advanceStep();
                }
                break;
            }
            case 1: {
                if (handleResult(result)) {
                    advanceStep();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public void initFromBundle(Bundle args) {
        if (args == null) {
            return;
        }

        pushItem = args.getParcelable("ACCOUNT_INFO");

        // Example: an array {2, 4} queues type 2 and then type 4; without the array all four types
        // are queued in order.
        int[] queryTypes = args.getIntArray("com.drarano.nucliasconnect.TYPE");
        if (queryTypes != null) {
            for (int type : queryTypes) {
                pendingTypes.add(type);
            }
        } else {
            // Default: query all 4 types
            pendingTypes.add(1);
            pendingTypes.add(2);
            pendingTypes.add(3);
            pendingTypes.add(4);
        }

        connection = DdpHelper.toConnectionInfo(pushItem);
    }

    public void requestSsidList() {
        if (connection != null) {
            DdpHelper.querySsidList(connection, this);
        }
    }

    public ResponseHolder getResults() {
        return results;
    }

    public void requestWirelessInfo() {
        if (connection != null) {
            DdpHelper.queryWirelessInformation(connection, this);
        }
    }

    public PushItem getPushItem() {
        return pushItem;
    }

    public void requestClientList() {
        if (connection != null) {
            DdpHelper.queryClientList(connection, this);
        }
    }

    public int getState() {
        return state;
    }

    public void requestDeviceStatus() {
        if (connection != null) {
            DdpHelper.queryDeviceStatus(connection, this);
        }
    }

    /**
     * remove(0) resolves to the int overload, so it removes by position; an empty queue throws
     * IndexOutOfBoundsException, which advanceStep avoids by checking first.
     */
    public int popNextType() {
        return pendingTypes.remove(0);
    }
}
