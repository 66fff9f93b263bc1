package com.drarano.nucliasconnect.dap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.ddplib.data.DDPSSID_List_Response;
import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.dap.GetDeviceInfoActivity;
import com.drarano.nucliasconnect.activity.dap.SetConfigInfoActivity;
import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.callbacks.ItemUpdateListener;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.edit.IpInfoFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;
import com.drarano.nucliasconnect.helper.IpAddressUtils;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.model.ConfigResponse;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.i.ItemListViewModel;
import com.drarano.nucliasconnect.viewmodel.device.DeviceConnectViewModel;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DapInfoFragment extends BaseFragment implements ViewPager.OnPageChangeListener, DapWirelessHelper.WirelessContext, ItemUpdateListener {
    public interface DapInfoHost extends ActivityCallbacks {
        void onEditFinished();
    }

    private android.util.SparseArray<DapWirelessHelper.SsidGroup> deviceStatusMap;
    private List<Item> items;
    private List<ItemInfo> ipInfoList;
    private android.util.SparseArray<DapWirelessHelper.SsidGroup> wirelessInfoMap;
    private List<Item> pairItems;
    private boolean hasRadioBand5GHz;
    private boolean hasRadioBand5GHz2nd;
    private DDPSSID[] ssids;
    private DDPSSID[] defaultSsids;
    private PushItem accountInfo;

    private Fragment[] activeFragments;
    private Fragment[] tabFragments = {
            new IpInfoFragment(),
            new ConfigWirelessFragment(),
            new DapClientFragment(),
            new com.drarano.nucliasconnect.dap.IpInfoFragment()
    };

    private Fragment[] tabFragmentsNoAp = {
            new IpInfoFragment(),
            new ConfigWirelessFragment(),
            new DapClientFragment()
    };

    private DapInfoHost host;
    private ItemListViewModel viewModel;
    private ConfigResponse deviceInfo;

    private void setIpInfoList(List<ItemInfo> infos) {
        ipInfoList = infos;
    }

    private void setItems(List<Item> itemList) {
        items = itemList;
    }

    private void setWirelessInfoMap(android.util.SparseArray<DapWirelessHelper.SsidGroup> map) {
        wirelessInfoMap = map;
    }

    private void setPairItems(android.util.Pair<List<Item>, android.util.SparseArray<DapWirelessHelper.SsidGroup>> result) {
        if (result != null) {
            pairItems = result.first;
            deviceStatusMap = result.second;
        }
    }

    private void setSsids(DDPSSID[] ssidArray) {
        ssids = ssidArray;
    }

    private void styleTab(TabLayout.Tab tab, int textRes, int bgRes) {
        tab.setCustomView(R.layout.item_push_tab);
        TextView label = (TextView) tab.getCustomView();
        if (label != null) {
            label.setText(textRes);
            label.setBackgroundResource(bgRes);
        }
    }

    private void proceedWithIpCheck(Bundle extras) {
        if (ipInfoList.get(2).getName().equals("true")) {
            startSetConfig(extras);
        } else {
            String ip = ipInfoList.get(3).getName();
            String mask = ipInfoList.get(5).getName();
            String gateway = ipInfoList.get(4).getName();

            if (IpAddressUtils.isDistinctHostPair(ip, mask, gateway) && IpAddressUtils.isInSameSubnet(ip, mask, gateway)) {
                startSetConfig(extras);
            } else {
                onItemUpdated(0, new DeviceEntry(0, R.string.alert_modify_ip_failed_ip_error_content, 0, R.string.alert_ok));
            }
        }
    }

    private void submitConfiguration() {
        Bundle extras = new Bundle();

        if (!validateInputs()) {
            return;
        }

        extras.putParcelable("ACCOUNT_INFO", accountInfo);

        if (ipInfoList != null) {
            extras.putParcelableArrayList("IP_INFO", new ArrayList<>(ipInfoList));
        }

        if (items != null) {
            getArguments();
            extras.putParcelable("DISCOVER_WIRELESS_INFO", DapWirelessHelper.parseRadioSupport(items, this, null).getInformation());
        }

        boolean ssidChanged = hasSsidChanged();
        if (ssidChanged) {
            extras.putParcelable("DISCOVER_SSID_INFO", buildSsidListInfo());
        }

        if (ipInfoList == null && items == null && !ssidChanged) {
            host.onEditFinished();
        } else if (ipInfoList != null) {
            proceedWithIpCheck(extras);
        } else {
            startSetConfig(extras);
        }
    }

    private boolean validateSsids() {
        if (ssids == null) {
            return true;
        }
        for (int i = 0; i < ssids.length; i++) {
            if (ssids[i].getName().isEmpty()) {
                showSetFailedAlert(ssids[i].isRadioBand24GHzUsed(), ssids[i].isRadioBand5GHzUsed(), ssids[i].isRadioBand5GHz2ndUsed());
                return false;
            }

            // Authentication types that need a passphrase, then those that need a RADIUS server and shared secret
            if ((ssids[i].getAuthentication() == '\u0001' ||
                    ssids[i].getAuthentication() == '\u0003' ||
                    ssids[i].getAuthentication() == '\b' ||
                    ssids[i].getAuthentication() == '\t' ||
                    ssids[i].getAuthentication() == '\n') &&
                    ssids[i].getPassphrase().isEmpty()) {
                showSetFailedAlert(ssids[i].isRadioBand24GHzUsed(), ssids[i].isRadioBand5GHzUsed(), ssids[i].isRadioBand5GHz2ndUsed());
                return false;
            } else if ((ssids[i].getAuthentication() == '\u0002' ||
                    ssids[i].getAuthentication() == '\u0004' ||
                    ssids[i].getAuthentication() == '\u000b' ||
                    ssids[i].getAuthentication() == '\f') &&
                    (ssids[i].getRadiusServer().isEmpty() || ssids[i].getRadiusSharedSecret().isEmpty())) {
                showSetFailedAlert(ssids[i].isRadioBand24GHzUsed(), ssids[i].isRadioBand5GHzUsed(), ssids[i].isRadioBand5GHz2ndUsed());
                return false;
            }
        }
        return true;
    }

    private boolean hasSsidChanged() {
        if (ssids == null) {
            return false;
        }
        for (int i = 0; i < ssids.length; i++) {
            if (ssids[i].getIndex() != defaultSsids[i].getIndex() ||
                    !ssids[i].getName().equals(defaultSsids[i].getName()) ||
                    ssids[i].isRadioBand24GHzUsed() != defaultSsids[i].isRadioBand24GHzUsed() ||
                    ssids[i].isRadioBand5GHzUsed() != defaultSsids[i].isRadioBand5GHzUsed() ||
                    ssids[i].isRadioBand5GHz2ndUsed() != defaultSsids[i].isRadioBand5GHz2ndUsed() ||
                    ssids[i].getVLAN() != defaultSsids[i].getVLAN() ||
                    ssids[i].getAuthentication() != defaultSsids[i].getAuthentication() ||
                    !ssids[i].getPassphrase().equals(defaultSsids[i].getPassphrase()) ||
                    ssids[i].getAddressFormatOfRadiusServer() != defaultSsids[i].getAddressFormatOfRadiusServer() ||
                    !ssids[i].getRadiusServer().equals(defaultSsids[i].getRadiusServer()) ||
                    !ssids[i].getRadiusSharedSecret().equals(defaultSsids[i].getRadiusSharedSecret()) ||
                    ssids[i].isStatus() != defaultSsids[i].isStatus()) {
                return true;
            }
        }
        return false;
    }

    private void startGetDeviceInfo() {
        if (NetworkStatus.isWifiConnected(getContext())) {
            Intent intent = new Intent(getContext(), GetDeviceInfoActivity.class);

            if (!AppUtils.isManagedByNms(accountInfo.getInfo().getManagedNMS())) {
                setHasOptionsMenu(true);
            }

            intent.putExtra("ACCOUNT_INFO", accountInfo);
            startActivityForResult(intent, 13);
        } else {
            showMessageHorizontal(5, new DeviceEntry(R.string.alert_network_unreachable_wifi_title,
                    R.string.alert_network_unreachable_wifi_content,
                    R.string.alert_cancel,
                    R.string.alert_retry));
        }
    }

    // Slots 0-2 hold the 2.4 GHz SSIDs, 3-5 the 5 GHz ones and the next three those of the
    // second 5 GHz radio
    private DDPSet_SSID_List_Info buildSsidListInfo() {
        DDPSSID[] result = new DDPSSID[hasRadioBand5GHz ? (hasRadioBand5GHz2nd ? 9 : 6) : (hasRadioBand5GHz2nd ? 6 : 3)];
        result[0] = ssids[0].clone();
        result[1] = ssids[1].clone();
        result[2] = ssids[2].clone();

        if (hasRadioBand5GHz) {
            result[3] = ssids[3].clone();
            result[4] = ssids[4].clone();
            result[5] = ssids[5].clone();
        }

        if (hasRadioBand5GHz2nd) {
            int base = hasRadioBand5GHz ? 6 : 3;
            result[base] = ssids[6].clone();
            result[base + 1] = ssids[7].clone();
            result[base + 2] = ssids[8].clone();
        }

        return new DDPSet_SSID_List_Info(null, result);
    }

    private void applySsidResponse(DDPSSID_List_Response response) {
        hasRadioBand5GHz = response.isSupportedRadioBand5GHz();
        hasRadioBand5GHz2nd = response.isSupportedRadioBand5GHz2nd();

        defaultSsids = new DDPSSID[9];
        ssids = new DDPSSID[9];

        // Defaults for every slot, replaced below by the SSIDs the device reports
        defaultSsids[0] = new DDPSSID('\0', "wireless", true, false, false, '\u0001', '\0', "", '\u0001', "", "", false);
        defaultSsids[1] = new DDPSSID('\u0001', "wireless1", true, false, false, '\u0001', '\0', "", '\u0001', "", "", false);
        defaultSsids[2] = new DDPSSID('\u0002', "wireless2", true, false, false, '\u0001', '\0', "", '\u0001', "", "", false);
        defaultSsids[3] = new DDPSSID('\0', "wireless", false, true, false, '\u0001', '\0', "", '\u0001', "", "", false);
        defaultSsids[4] = new DDPSSID('\u0001', "wireless1", false, true, false, '\u0001', '\0', "", '\u0001', "", "", false);
        defaultSsids[5] = new DDPSSID('\u0002', "wireless2", false, true, false, '\u0001', '\0', "", '\u0001', "", "", false);
        defaultSsids[6] = new DDPSSID('\0', "wireless", false, false, true, '\u0001', '\0', "", '\u0001', "", "", false);
        defaultSsids[7] = new DDPSSID('\u0001', "wireless1", false, false, true, '\u0001', '\0', "", '\u0001', "", "", false);
        defaultSsids[8] = new DDPSSID('\u0002', "wireless2", false, false, true, '\u0001', '\0', "", '\u0001', "", "", false);

        for (int k = 0; k < 9; k++) {
            ssids[k] = defaultSsids[k].clone();
        }

        DDPSSID[] incoming = response.getSSIDList();
        for (int j = 0; j < response.getSSIDListCount(); j++) {
            int index = incoming[j].getIndex();
            if (index < 3) {
                if (incoming[j].isRadioBand24GHzUsed()) {
                    defaultSsids[index] = incoming[j].clone();
                    ssids[index] = incoming[j].clone();
                } else if (incoming[j].isRadioBand5GHzUsed()) {
                    defaultSsids[index + 3] = incoming[j].clone();
                    ssids[index + 3] = incoming[j].clone();
                } else if (incoming[j].isRadioBand5GHz2ndUsed()) {
                    defaultSsids[index + 6] = incoming[j].clone();
                    ssids[index + 6] = incoming[j].clone();
                }
            }
        }
    }

    private boolean validateInputs() {
        List<Item> source = items != null ? items : pairItems;
        if (DapWirelessHelper.checkWirelessInfo(true, source, this)) {
            return false;
        }
        return validateSsids();
    }

    private void startSetConfig(Bundle extras) {
        if (getContext() != null && NetworkStatus.isWifiConnected(getContext())) {
            Intent intent = new Intent(getContext(), SetConfigInfoActivity.class);
            intent.putExtras(extras);
            startActivityForResult(intent, 14);
        } else {
            onItemUpdated(0, new DeviceEntry(R.string.alert_network_unreachable_wifi_title,
                    R.string.alert_network_unreachable_wifi_content,
                    0,
                    R.string.alert_ok));
        }
    }

    private void showSetFailedAlert(boolean ssid1, boolean ssid2, boolean ssid3) {
        if (ssid1) {
            onItemUpdated(0, new DeviceEntry(0, R.string.alert_configuration_set_failed_ssid24G_content, 0, R.string.alert_ok));
        } else if (ssid2) {
            onItemUpdated(0, new DeviceEntry(0, R.string.alert_configuration_set_failed_ssid5G_content, 0, R.string.alert_ok));
        } else if (ssid3) {
            onItemUpdated(0, new DeviceEntry(0, R.string.alert_configuration_set_failed_ssid52G_content, 0, R.string.alert_ok));
        }
    }

    private class InfoPagerAdapter extends FragmentPagerAdapter {
        public InfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return activeFragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = activeFragments[position];
            f.setArguments(DapInfoFragment.this.getArguments());
            return f;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            submitConfiguration();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InfoPagerAdapter adapter = new InfoPagerAdapter(getChildFragmentManager());
        ViewPager pager = (ViewPager) view.findViewById(R.id.dap_info_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);

        TabLayout tabs = (TabLayout) view.findViewById(R.id.dap_info_tabs);
        tabs.setupWithViewPager(pager);

        if (accountInfo.getInfo().getQueryInfo().isGetAPArrayInformation() && accountInfo.getInfo().getArrayInfo() != null) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                styleTab(tab, R.string.ap_array_page, R.drawable.tab_right);
                            }
                        } else {
                            styleTab(tab, R.string.dap_title_client, R.drawable.tab_center);
                        }
                    } else {
                        styleTab(tab, R.string.dap_title_wireless, R.drawable.tab_center);
                    }
                } else {
                    styleTab(tab, R.string.dap_title_ip, R.drawable.tab_left);
                }
            }
        } else {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            styleTab(tab, R.string.dap_title_client, R.drawable.tab_right);
                        }
                    } else {
                        styleTab(tab, R.string.dap_title_wireless, R.drawable.tab_center);
                    }
                } else {
                    styleTab(tab, R.string.dap_title_ip, R.drawable.tab_left);
                }
            }
        }
    }

    @Override
    public boolean isCountryArrowEnabled() {
        return true;
    }

    @Override
    public ConfigResponse getCountryCodes() {
        return deviceInfo;
    }

    @Override
    public void onItemUpdated(int msgId, DeviceEntry entry) {
        showMessageHorizontal(msgId, entry);
    }

    @Override
    public String getMessage(int msgId) {
        return getString(msgId);
    }

    @Override
    public String formatMessage(int fmtId, String value) {
        return getString(fmtId, value);
    }

    // 5: retry dialog, 13: GetDeviceInfoActivity, 14: SetConfigInfoActivity
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        switch (reqCode) {
            case 5:
                if (resCode == -1) {
                    startGetDeviceInfo();
                } else if (resCode == 0) {
                    host.onEditFinished();
                }
                break;
            case 13:
                if (!isDetached() && resCode == -1 && data != null) {
                    int result = data.getIntExtra("RESULT", -1);
                    if (result == 7) {
                        DeviceConnectViewModel.ResponseHolder holder = new DeviceConnectViewModel.ResponseHolder();
                        holder.ssidList = data.getParcelableExtra("DISCOVER_SSID_INFO");
                        applySsidResponse(holder.ssidList);
                        holder.wirelessInfo = data.getParcelableExtra("DISCOVER_WIRELESS_INFO");
                        holder.clientList = data.getParcelableExtra("DISCOVER_CLIENT_INFO");
                        holder.deviceStatus = data.getParcelableExtra("DISCOVER_DEVICE_STATUS");
                        holder.pushItem = data.getParcelableExtra("ACCOUNT_INFO");
                        if (viewModel != null) {
                            viewModel.signal.setValue(holder);
                        }
                    } else {
                        showMessageHorizontal(5, new DeviceEntry(0,
                                R.string.alert_network_unreachable_wifi_content,
                                R.string.alert_cancel,
                                R.string.alert_retry));
                    }
                }
                break;
            case 14:
                if (resCode == -1 && data != null) {
                    PushItem item = data.getParcelableExtra("RESULT");
                    if (item != null) {
                        accountInfo = item;
                        if (viewModel != null) {
                            viewModel.signal.setValue(item);
                        }
                    }
                }
                if (resCode == -1) {
                    host.onEditFinished();
                } else if (resCode == 0 && data != null) {
                    int type = data.getIntExtra("com.drarano.nucliasconnect.TYPE", -1);
                    if (type != -1) {
                        if (type == 3) {
                            showMessageHorizontal(0, new DeviceEntry(0, AppUtils.getModifyErrorRes(type), 0, R.string.alert_ok));
                        } else if (accountInfo.getResultStatus() != 9) {
                            showMessageHorizontal(0, new DeviceEntry(0, AppUtils.getModifyErrorRes(type), 0, R.string.alert_ok));
                        } else {
                            host.onEditFinished();
                        }
                    } else {
                        DeviceEntry popup = data.getParcelableExtra("POPUP_MESSAGE");
                        if (popup != null) {
                            showMessageHorizontal(0, popup);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(reqCode, resCode, data);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (DapInfoHost) context;
        try {
            deviceInfo = DapWirelessHelper.loadCountryCodes(getResources());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
            viewModel.itemInfos.observe(this, infos -> setIpInfoList(infos));
            viewModel.items.observe(this, list -> setItems(list));
            viewModel.itemStates.observe(this, map -> setWirelessInfoMap(map));
            viewModel.itemsWithStates.observe(this, result -> setPairItems(result));
            viewModel.ssids.observe(this, data -> setSsids(data));
        }

        if (getArguments() == null) {
            return;
        }

        accountInfo = getArguments().getParcelable("ACCOUNT_INFO");

        if (accountInfo.getInfo().getQueryInfo().isGetAPArrayInformation() &&
                accountInfo.getInfo().getArrayInfo() != null) {
            activeFragments = tabFragments;
        } else {
            activeFragments = tabFragmentsNoAp;
        }

        startGetDeviceInfo();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_editing, menu);
        host.setEditMode(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dap_info, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (viewModel != null) {
            viewModel.itemInfos.removeObservers(this);
            viewModel.items.removeObservers(this);
            viewModel.itemStates.removeObservers(this);
            viewModel.itemsWithStates.removeObservers(this);
            viewModel.ssids.removeObservers(this);
            viewModel.itemInfos.setValue(null);
            viewModel.items.setValue(null);
            viewModel.itemStates.setValue(null);
            viewModel.itemsWithStates.setValue(null);
            viewModel.ssids.setValue(null);
            viewModel = null;
        }
    }

    @Override
    public void onPageSelected(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int position) {}
}
