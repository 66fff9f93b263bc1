/*
 * Runs device discovery and, in unicast mode, a chain of follow-up queries, then publishes the
 * collected device list through discoveredDevices. Discovery answers arrive in onDiscovered, which
 * drops repeated MACs. When discovery ends, it either publishes at once or asks every device for
 * its supported optional functions. In onResponse, each per-device reply stores data on its device
 * and records the phase in state. A closing callback with an invalid connection index then reads
 * state to pick the next step: array information for devices that support it, then the device list
 * for those whose array role is 1, then publishing. A separate countdown, started by
 * onDiscoveryDone, ticks once a second on a Handler.
 */
package com.drarano.nucliasconnect.viewmodel;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import com.drarano.ddplib.DDP;
import com.drarano.ddplib.data.DDPAP_Array_Information_Response;
import com.drarano.ddplib.data.DDPDiscover_Info;
import com.drarano.ddplib.data.DDPGet_AP_Array_Device_List_Response;
import com.drarano.ddplib.data.DDPSupported_Optional_function;
import com.drarano.ddplib.data.DDPUniConnection_Info;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.i.BaseViewModel;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.UnicastInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoveryViewModel extends BaseViewModel implements DdpHelper.DiscoveryListener, DdpHelper.ResponseListener {

    public MutableLiveData<Long> countdown = new MutableLiveData<>();
    public MutableLiveData<ArrayList<DiscoveryInfo>> discoveredDevices = new MutableLiveData<>();
    /**
     * Targets of the most recent array-info or device-list query. Array-info replies are matched
     * back to devices by looking up their connection index here.
     */
    DDPUniConnection_Info[] connections;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view model.
     */
    private Handler handler = new Handler();
    /**
     * Replaced on every startDiscovery. The same list object is posted to observers and later
     * mutated by onResponse.
     */
    private ArrayList<DiscoveryInfo> devices = new ArrayList<DiscoveryInfo>();
    private long discoveryId = 0;
    /**
     * Takes the values "", "option", "arrayInfo" or "arrayList". Per-device replies write it, and
     * the closing callback reads it to choose the next query.
     */
    private String state = "";
    private boolean unicastMode = false;
    /**
     * Maps each position in connections to a MAC during the device-list phase, because those
     * replies identify their target only by connection index.
     */
    private HashMap<Integer, String> macByConnectionIndex;
    /**
     * Serves as both counter and array position when building the array-info connections. It must
     * be 0 on entry to that step.
     */
    private int nextConnectionIndex = 0;
    /**
     * Collects device positions whose array role is 1. startDiscovery does not reset it, so
     * positions from an earlier run remain.
     */
    ArrayList<Integer> arrayIndexes = new ArrayList<Integer>();

    private void publishCountdown(long remainSeconds) {
        countdown.setValue(remainSeconds);
    }

    private void tickCountdown(long remainSeconds) {
        runCountdown(remainSeconds);
    }

    /**
     * The three query results start as null and are filled in by onResponse.
     */
    private DiscoveryInfo toDiscoveryInfo(DDPDiscover_Info result) {
        return new DiscoveryInfo(result.getModelName(), result.getFirmwareVersion(), result.getMACAddress(), result.getIPAddress(), result.getSubnetMask(), result.getDefaultGateway(), result.getPrimaryDNS(), result.getNMSUrl(), result.getDHCPEnable(), result.getManagedByNMS(), null, null, null);
    }

    @Override
    public void onDiscovered(int status, DDPDiscover_Info result) {
            boolean noMac = true;
        switch (status){
            // a device answered
            case 0:
                // Linear scan by MAC. If a device answers twice, the first entry is kept and later
                // answers are ignored rather than merged.
                for (int i = 0; i < devices.size(); i++) {
                    if (result.getMACAddress().equals(devices.get(i).getMacAddress()))
                    {
                        noMac = false;
                    }
                }
                if(noMac)
                {
                    devices.add(toDiscoveryInfo(result));
                }

                break;
            // discovery finished
            case 1:
                // Connections follow the order of devices, so a reply at connection index i
                // belongs to devices.get(i). The option reply handler relies on this.
                DDPUniConnection_Info[] unicastConnections = new DDPUniConnection_Info[devices.size()];
                for (int i = 0; i < devices.size(); i++) {
                    unicastConnections[i] = new DDPUniConnection_Info(devices.get(i).getMacAddress(), devices.get(i).getIPAddress(),"","", true);
                }

                if(unicastMode)
                {
                    DdpHelper.querySupportedOptionalFunctions(unicastConnections, DiscoveryViewModel.this);
                }
                else
                {
                    // postValue is used because this callback is not guaranteed to run on the main
                    // thread.
                    discoveredDevices.postValue(devices);
                }
                break;

            // network errors
            case 2:
            // Codes 2 and 3 raise the same alert and then fall through to default, which only
            // breaks.
            case 3:
                alert.postValue(new DeviceEntry(
                        R.string.alert_network_unreachable_title,
                        R.string.alert_network_unreachable_wifi_content,
                        0,
                        R.string.alert_ok
                ));
                default:
                    break;

        }
    }

    @Override
    public void onDiscoveryDone() {
        runCountdown(DdpHelper.timeoutSeconds);
    }

    /**
     * Publishes the remaining seconds and reschedules itself one second later with one less. At
     * zero it publishes once more after 200 ms and stops. Starting from 3: 3 at 0 s, 2 at 1 s, 1
     * at 2 s, 0 at about 3.2 s.
     */
    void runCountdown(long remainSeconds) {
        if (remainSeconds == 0) {
            handler.postDelayed(() -> publishCountdown(remainSeconds), 200);
        } else {
            countdown.setValue(remainSeconds);
            long next = remainSeconds - 1;
            handler.postDelayed(() -> tickCountdown(next), 1000);
        }
    }

    /**
     * Resets devices and state but not connections, nextConnectionIndex or macByConnectionIndex. A
     * null unicast list becomes an empty one, and the returned id is kept for stopDiscovery2.
     */
    public void startDiscovery(boolean scan , List<UnicastInfo> unicastList,boolean broadcast) {
        devices = new ArrayList<DiscoveryInfo>();
        state = "";
        discoveryId = DdpHelper.discoverUnicast(scan , unicastList==null ? new ArrayList() :unicastList,broadcast,this);
    }
    public void setUnicastMode(boolean mode){
        this.unicastMode = mode;
    }

    public void stopDiscovery2() {
        // Zero means no discovery id has been stored yet, so there is nothing to stop.
        if (discoveryId != 0) {
            DDP.getInstance().stopDiscovery(discoveryId);
        }
    }

    @Override
    public void onResponse(DdpHelper.DdpResult ddpResult, Object r) {
        int connectionIndex =  ddpResult.connectionIndex;
        // An invalid connection index marks the end of a batch, not a device reply. Only return
        // codes 1 and 2 are acted on; any other code publishes nothing.
        if (connectionIndex == DdpHelper.invalidConnectionIndex) {

            switch (ddpResult.returnCode){
                case 2:
                    if (state.equals("option")) {

                        // Counts first so the connections array can be sized exactly before it is
                        // filled.
                        int anotherIndexes =0;
                        for (int i = devices.size()-1; i >= 0; i--) {
                            if(devices.get(i).getQueryInfo()!=null && devices.get(i).getQueryInfo().isGetAPArrayInformation())
                            anotherIndexes ++;
                        }
                        connections = new DDPUniConnection_Info[anotherIndexes];

                        for (int i = 0; i < devices.size(); i++) {
                            if(devices.get(i).getQueryInfo()!=null && devices.get(i).getQueryInfo().isGetAPArrayInformation())
                            {
                                // Overwrites the option's stored index with the device's position
                                // in the new connections array. For devices A, B, C where only A
                                // and C support array information, connections becomes [A, C],
                                // with A at 0 and C at 1.
                                devices.get(i).getQueryInfo().setConnectionIndex(nextConnectionIndex);
                                connections[nextConnectionIndex] = new DDPUniConnection_Info(devices.get(i).getMacAddress(), devices.get(i).getIPAddress(),"","", true);
                                nextConnectionIndex++;
                            }
                        }

                        // No device supports array information, so the chain ends and the list is
                        // published.
                        if (connections.length==0){
                            discoveredDevices.postValue(devices);
                        }
                        else {
                            nextConnectionIndex = 0;
                            DdpHelper.queryApArrayInformation(connections, DiscoveryViewModel.this);
                        }

                    }
                    else if(state.equals("arrayInfo")){
                        // Selects devices that have option data and array information, support the
                        // array query, and report role 1. Only these are asked for their device
                        // list.
                        int anotherIndexes =0;
                        for (int i = 0; i < devices.size(); i++) {
                            if(devices.get(i).getQueryInfo()!=null && devices.get(i).getArrayInfo()!=null && devices.get(i).getQueryInfo().isGetAPArrayInformation())
                                if(devices.get(i).getArrayInfo().getRole() == 1 )
                                {
                                    anotherIndexes ++;
                                    arrayIndexes.add(i);
                                }
                        }
                        connections = new DDPUniConnection_Info[anotherIndexes];
                        macByConnectionIndex = new HashMap<>();
                        int idx = 0;
                        for (int i = 0; i < devices.size(); i++) {
                            if(devices.get(i).getQueryInfo()!=null && devices.get(i).getArrayInfo()!=null && devices.get(i).getQueryInfo().isGetAPArrayInformation())
                            if(devices.get(i).getArrayInfo().getRole() == 1)
                            {
                                connections[idx] = new DDPUniConnection_Info(devices.get(i).getMacAddress(), devices.get(i).getIPAddress(),"","", true);
                                macByConnectionIndex.put(idx, devices.get(i).getMacAddress());
                                idx++;
                            }
                        }

                        // No device qualifies for the device-list query, so the list is published
                        // now.
                        if (connections.length==0){
                            discoveredDevices.postValue(devices);
                        }
                        else {
                            DdpHelper.queryApArrayDeviceList(connections, DiscoveryViewModel.this);
                        }

                    }
                    else if(state.equals("arrayList")){
                        discoveredDevices.postValue(devices);
                    }
                    else{
                        // An empty state means no per-device reply arrived in this batch, so the
                        // devices are published as they are.
                        discoveredDevices.postValue(devices);

                    }
                    break;
                case 1:
                    // Unlike code 2, this path calls getQueryInfo without a null check. Every
                    // device must therefore have received its option reply.
                    if (state.equals("option")) {
                        int count  = 0;
                        for (int i = devices.size()-1; i >= 0; i--) {
                            if(devices.get(i).getQueryInfo().isGetAPArrayInformation())
                            count ++;
                        }
                        connections = new DDPUniConnection_Info[count];

                        for (int i = 0; i < devices.size(); i++) {
                            if(devices.get(i).getQueryInfo().isGetAPArrayInformation())
                            {
                                devices.get(i).getQueryInfo().setConnectionIndex(nextConnectionIndex);
                                connections[nextConnectionIndex] = new DDPUniConnection_Info(devices.get(i).getMacAddress(), devices.get(i).getIPAddress(),"","", true);
                                nextConnectionIndex++;
                            }

                        }

                        if (connections.length==0){
                            discoveredDevices.postValue(devices);
                        }
                        else {
                            nextConnectionIndex = 0;
                            DdpHelper.queryApArrayInformation(connections, DiscoveryViewModel.this);
                        }

                    }
                    else if(state.equals("arrayInfo")){
                        int anotherIndexes =0;
                        for (int i = 0; i < devices.size(); i++) {
                            if(devices.get(i).getQueryInfo()!=null && devices.get(i).getArrayInfo()!=null && devices.get(i).getQueryInfo().isGetAPArrayInformation())
                                if(devices.get(i).getArrayInfo().getRole() == 1 )
                                {
                                    anotherIndexes ++;
                                    arrayIndexes.add(i);
                                }
                        }
                        connections = new DDPUniConnection_Info[anotherIndexes];
                        macByConnectionIndex = new HashMap<>();
                        int idx = 0;
                        for (int i = 0; i < devices.size(); i++) {
                            if(devices.get(i).getQueryInfo()!=null && devices.get(i).getArrayInfo()!=null && devices.get(i).getQueryInfo().isGetAPArrayInformation())
                            if(devices.get(i).getArrayInfo().getRole() == 1)
                            {
                                connections[idx] = new DDPUniConnection_Info(devices.get(i).getMacAddress(), devices.get(i).getIPAddress(),"","", true);
                                macByConnectionIndex.put(idx, devices.get(i).getMacAddress());
                                idx++;
                            }
                        }

                        if (connections.length==0){
                            discoveredDevices.postValue(devices);
                        }
                        else {
                            DdpHelper.queryApArrayDeviceList(connections, DiscoveryViewModel.this);
                        }

                    }
                    else{
                        // Covers both the arrayList phase and an empty state; both publish the
                        // list unchanged.
                        discoveredDevices.postValue(devices);

                    }
            }
            return;
        }
        DDPSupported_Optional_function apPoolingData;
        DDPAP_Array_Information_Response arrayInfo;
        DDPGet_AP_Array_Device_List_Response arrayList;
        // The type of r picks the branch, but the payload is taken from the data field of
        // ddpResult. Each branch records its phase in state for the closing callback.
        if(r instanceof DDPSupported_Optional_function)
        {
            apPoolingData = (DDPSupported_Optional_function) ((DdpHelper.DdpDataResult) ddpResult).data;
            // The option reply's connection index is the device's position in devices, because
            // discovery built its connections in that order.
            devices.get(apPoolingData.getConnectionIndex()).setQueryInfo(apPoolingData);
            state = "option";
        }
        if(r instanceof DDPAP_Array_Information_Response)
        {
            arrayInfo = (DDPAP_Array_Information_Response) ((DdpHelper.DdpDataResult) ddpResult).data;
            int index = arrayInfo.getConnectionIndex();
            for (int i = 0; i < devices.size(); i++) {
                // Matches by the MAC at the reply's position in connections. Duplicates were
                // already dropped, so at most one device matches.
                if(connections[arrayInfo.getConnectionIndex()].getMACAddress().equals(devices.get(i).getMacAddress()))
                {
                    devices.get(i).setArrayInfo(arrayInfo);
                }
            }
            state = "arrayInfo";

        }
        if(r instanceof DDPGet_AP_Array_Device_List_Response)
        {
            arrayList = (DDPGet_AP_Array_Device_List_Response) ((DdpHelper.DdpDataResult) ddpResult).data;
            int index = arrayList.getConnectionIndex();
            for (int i = 0; i < devices.size(); i++) {
                // macByConnectionIndex must already hold this index. The arrayInfo phase fills it
                // before the device-list query is sent.
                if(macByConnectionIndex.get(index).equals(devices.get(i).getMacAddress()))
                {
                    devices.get(i).setArrayList(arrayList);
                }
            }
            state = "arrayList";

        }

    }
}
