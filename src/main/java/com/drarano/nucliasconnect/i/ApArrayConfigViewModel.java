package com.drarano.nucliasconnect.i;

import android.content.Intent;
import android.os.Handler;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.drarano.ddplib.data.DDPAP_Array_Device;
import com.drarano.ddplib.data.DDPAP_Array_Device_Information;
import com.drarano.ddplib.data.DDPGet_AP_Array_Device_List_Response;
import com.drarano.ddplib.data.DDPSet_AP_Array_Device_List;
import com.drarano.ddplib.data.DDPSet_AP_Array_Information;
import com.drarano.ddplib.data.DDPUniConnection_Info;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class ApArrayConfigViewModel extends BaseViewModel implements DdpHelper.ResponseListener {
    public MutableLiveData<ArrayList<DiscoveryInfo>> discovered = new MutableLiveData<>();
    private DDPSet_AP_Array_Information[] setInfos;
    private List<PushItem> ssidItems = new ArrayList<>();
    private ArrayList<DiscoveryInfo> found = new ArrayList<>();
    public MutableLiveData<Long> countdown = new MutableLiveData<>();
    public MutableLiveData<Integer> secondsLeft = new MutableLiveData<>();
    private Handler handler = new Handler();
    private boolean connectSent = false;
    private PushItem pushItem;
    private boolean finished = false;
    private DDPUniConnection_Info[] connections;
    private DDPSet_AP_Array_Device_List[] deviceLists;
    private DDPAP_Array_Device[] devices;
    private boolean hasDevices = false;

    private void configureAll() {
        DDPUniConnection_Info[] conns = new DDPUniConnection_Info[this.ssidItems.size()];
        for (int i = 0; i < this.ssidItems.size(); i++) {
            conns[i] = new DDPUniConnection_Info((this.ssidItems.get(i)).getInfo().getMacAddress(),
                    ((PushItem) this.ssidItems.get(i)).getInfo().getIPAddress(),
                    ((PushItem) this.ssidItems.get(i)).getUsername(),
                    ((PushItem) this.ssidItems.get(i)).getPassword(),
                    false
            );
        }
        this.setInfos = new DDPSet_AP_Array_Information[this.ssidItems.size()];
        String apArrayName = this.pushItem.getInfo().getArrayInfo().getAPArrayName();
        boolean nameFilter = this.pushItem.getInfo().getArrayInfo().isNameFilter();
        boolean addAUTO = this.pushItem.getInfo().getArrayInfo().isAddAPAuto();
        this.connections = new DDPUniConnection_Info[1];

        this.connections[0] = new DDPUniConnection_Info(this.pushItem.getInfo().getMacAddress(),
                this.pushItem.getInfo().getIPAddress(),
                this.pushItem.getUsername(),
                this.pushItem.getPassword(),
                false
        );


        for (int i = 0; i < this.ssidItems.size(); i++) {
            this.setInfos[i] = new DDPSet_AP_Array_Information(conns[i],
                    true,
                    apArrayName,
                    nameFilter,
                    false,
                    addAUTO
            );
        }
        DdpHelper.setApArrayInformation(this.setInfos, this);
    }

    private void configureSingle() {
        this.setInfos = new DDPSet_AP_Array_Information[1];
        String apArrayName = this.pushItem.getInfo().getArrayInfo().getAPArrayName();
        boolean nameFilter = this.pushItem.getInfo().getArrayInfo().isNameFilter();
        boolean addAUTO = this.pushItem.getInfo().getArrayInfo().isAddAPAuto();

        DDPUniConnection_Info info = new DDPUniConnection_Info(this.pushItem.getInfo().getMacAddress(),
                this.pushItem.getInfo().getIPAddress(),
                this.pushItem.getUsername(),
                this.pushItem.getPassword(),
                false
        );

        this.setInfos[0] = new DDPSet_AP_Array_Information(info,
                true,
                apArrayName,
                nameFilter,
                true,
                addAUTO
        );
        DdpHelper.setApArrayInformation(this.setInfos, this);
    }

    private Pair<Integer, Integer> parseResult(DdpHelper.DdpResult result) {
        int code = DdpHelper.toStatusCode(result);
        if (code == 7 && (result instanceof DdpHelper.DdpDataResult)) {
            DdpHelper.DdpDataResult dataResult = (DdpHelper.DdpDataResult) result;
            Object data = dataResult.data;
            if (data instanceof Integer) {
                int msToS = ((Integer) data).intValue() / 1000;
                return Pair.create(code, msToS);
            }
        }
        return Pair.create(code, 0);
    }

    private void publishCountdown(long cd) {
        this.countdown.setValue(cd);
    }

    private void tick(long cd) {
        startCountdown(cd);
    }

    void startCountdown(long seconds) {
        if (seconds == 0) {
            this.handler.postDelayed(() -> publishCountdown(seconds), 200);
            if (connectSent) {
                discovered.postValue(found);
            } else {
                if (ssidItems == null) {
                    discovered.postValue(found);
                    return;
                }
                DdpHelper.queryApArrayDeviceList(new DDPUniConnection_Info[]{
                        new DDPUniConnection_Info(
                                this.pushItem.getInfo().getMacAddress(),
                                this.pushItem.getInfo().getIPAddress(), "", "", true)
                }, this);
                connectSent = true;
            }
            return;
        }
        countdown.postValue(seconds);
        secondsLeft.postValue((int) seconds);
        this.handler.postDelayed(() -> tick(seconds-1), 1000);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        this.handler.removeCallbacksAndMessages(null);
    }

    public void loadIntent(Intent intent) {
        if (intent != null) {
            this.ssidItems = intent.getParcelableArrayListExtra("DISCOVER_SSID_INFO");
            this.pushItem = intent.getParcelableExtra("MASTER");
            if (ssidItems == null) {
                configureSingle();
            } else {
                configureAll();
            }
        }
    }

    @Override
    public void onResponse(DdpHelper.DdpResult result, Object response) {
        if (result.connectionIndex == DdpHelper.invalidConnectionIndex) {
            if (result.returnCode == 1) {
                if (this.hasDevices) {
                    DdpHelper.setApArrayDeviceList(this.deviceLists, this);
                    hasDevices = false;
                    finished = true;
                }
                if (finished) {
                    discovered.postValue(found);
                }
            }
        } else {
            if (result.returnCode != 0) {
                for (int i = 0; this.ssidItems != null && i < this.ssidItems.size(); i++) {
                    if (setInfos[result.connectionIndex].getConn().getMACAddress().equals((this.ssidItems.get(i)).getInfo().getMacAddress())) {
                        found.add(this.ssidItems.get(i).getInfo());
                    }
                }
            } else if (response instanceof DDPGet_AP_Array_Device_List_Response) {
                DDPGet_AP_Array_Device_List_Response deviceListResponse = (DDPGet_AP_Array_Device_List_Response) ((DdpHelper.DdpDataResult) result).data;
                DDPAP_Array_Device_Information[] deviceList = deviceListResponse.getDeviceList();
                ArrayList<String> macAddresses = new ArrayList<>();
                if (deviceList.length == 0) {
                    for (int j = 0; j < this.ssidItems.size(); j++) {
                        macAddresses.add(this.ssidItems.get(j).getInfo().getMacAddress());
                    }
                } else {
                    for (int j = 0; j < this.ssidItems.size(); j++) {
                        // Devices missing from the list or listed with a non-zero type are included
                        boolean include = true;
                        for (int k = 0; k < deviceList.length; k++) {
                            if (this.ssidItems.get(j).getInfo().getMacAddress().equals(deviceList[k].getMACAddress())) {
                                include = deviceList[k].getType() != 0;
                                break;
                            }
                        }
                        if (include) {
                            macAddresses.add(this.ssidItems.get(j).getInfo().getMacAddress());
                        }
                    }
                }
                if (macAddresses.size() != 0) {
                    this.devices = new DDPAP_Array_Device[macAddresses.size()];
                    for (int k = 0; k < macAddresses.size(); k++) {
                        this.devices[k] = new DDPAP_Array_Device(macAddresses.get(k), '\u0001');
                    }
                    this.deviceLists = new DDPSet_AP_Array_Device_List[1];
                    this.deviceLists[0] = new DDPSet_AP_Array_Device_List(this.connections[0], this.devices);
                    hasDevices = true;
                }
            } else if (connectSent) {
                startCountdown(5L);
                connectSent = false;
            } else {
                Pair<Integer, Integer> pair = parseResult(result);
                startCountdown(pair.second);
            }
        }
    }
}
