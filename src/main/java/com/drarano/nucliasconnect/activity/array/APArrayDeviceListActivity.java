package com.drarano.nucliasconnect.activity.array;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPAP_Array_Device;
import com.drarano.ddplib.data.DDPAP_Array_Device_Information;
import com.drarano.ddplib.data.DDPSet_AP_Array_Device_List;
import com.drarano.ddplib.data.DDPUniConnection_Info;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.BaseActivity;
import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class APArrayDeviceListActivity extends BaseActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, DdpHelper.ResponseListener {

    private List<DeviceItem> devices = new ArrayList<>();
    private CheckBox selectAllBox;
    private int selectedTab;
    private List<TabLayout.Tab> tabs;
    private TabLayout tabLayout;
    private int [] tabTitles = {
            R.string.member_aps,
            R.string.unmanaged_aps
    };
    private int [] tabIcons = {
            R.drawable.tab_left,
            R.drawable.tab_right
    };
    private RecyclerView memberList;
    private boolean firstLoad = true;
    private int selectedCount = 0;
    private Button rebootButton;
    private Button unmanageButton;
    private Button addButton;
    private DiscoveryInfo masterInfo;
    private DDPAP_Array_Device_Information[] deviceInfos;
    private int maxSupportedSize;
    private ImageButton sortButton;
    private int sortOption = -1;
    private int sortMode = -1;
    private TextView masterText;
    private TextView listTitle;
    private List<DeviceItem> memberDevices = new ArrayList<>();
    private List<DeviceItem> unmanagedDevices = new ArrayList<>();
    private PushItem discoverItem;
    private Menu optionsMenu;
    private PushItem masterItem;
    private int detachingCount = 0;
    private String masterMac;
    private int pendingActionId;
    private boolean failureFlag;

    private class DeviceItem {
        int kind;
        String model;
        String mac;
        // 0 offline, 1 online, 2 rebooting, 3 detaching, 4 joining
        int state;
        boolean selected;

        private DeviceItem(int kind, String model, String mac, int state, boolean selected) {
            this.kind = kind;
            this.model = model;
            this.mac = mac;
            this.state = state;
            this.selected = selected;
        }
    }

    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return devices.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((DeviceViewHolder) holder).bind(devices.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_array_list, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView;
            TextView ipView;
            TextView stateView;
            CheckBox selectBox;

            public void bind(DeviceItem deviceItem) {
                titleView.setText(deviceItem.model);
                ipView.setText(deviceItem.mac);
                if (!firstLoad) {
                    if (deviceItem.selected) {
                        selectBox.setChecked(true);
                    } else {
                        selectBox.setChecked(false);
                    }
                }
                if (deviceItem.state != 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_full);
                    int height = drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), height);
                    selectBox.setCompoundDrawables(drawable, null, null, null);
                    selectBox.setClickable(false);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.item_checkbox_selected);
                    int height = drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), height);
                    selectBox.setCompoundDrawables(drawable, null, null, null);
                    selectBox.setClickable(true);
                }
                setStateText(stateView, deviceItem.state, "");
            }

            @Override
            public void onClick(View v) {
                if (selectBox.isChecked()) {
                    rebootButton.setEnabled(true);
                    unmanageButton.setEnabled(true);
                    addButton.setEnabled(true);
                    rebootButton.setTextColor(getResources().getColor(R.color.buttontext));
                    selectedCount++;
                    devices.get(getAdapterPosition()).selected = true;
                    boolean flag = true;
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).state == 1) {
                            if (!devices.get(i).selected) {
                                flag = false;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        selectAllBox.setChecked(true);
                    } else {
                        selectAllBox.setChecked(false);
                    }
                } else {
                    selectAllBox.setChecked(false);
                    devices.get(getAdapterPosition()).selected = false;
                    selectedCount--;
                    if (selectedCount == 0){
                        rebootButton.setEnabled(false);
                        unmanageButton.setEnabled(false);
                        addButton.setEnabled(false);
                        rebootButton.setTextColor(getResources().getColor(R.color.colorWhite));
                    }
                }
                if (!listTitle.getText().toString().equals(getString(R.string.member_aps))) {
                    updateGroupTitle();
                }
            }
            private DeviceViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_title);
                ipView = itemView.findViewById(R.id.item_ip);
                stateView = itemView.findViewById(R.id.item_state);
                selectBox = itemView.findViewById(R.id.item_select);
                selectBox.setVisibility(View.VISIBLE);
                selectBox.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())  {
            case R.id.unmanage_btn:
                sendDeviceAction(R.id.unmanage_btn);
                break;

            case R.id.reboot_btn:
                sendDeviceAction(R.id.reboot_btn);
                break;

            case R.id.add_btn:
                sendDeviceAction(R.id.add_btn);
                break;

            case R.id.dap_apply_all:
                boolean isChecked = selectAllBox.isChecked();
                if (isChecked) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (!devices.get(i).selected && devices.get(i).state == 1) {
                            devices.get(i).selected = true;
                            selectedCount++;
                            memberList.getAdapter().notifyItemChanged(i);
                        }
                    }
                    if (addButton.getVisibility() == View.VISIBLE && devices.size() != 0) {
                        addButton.setEnabled(true);
                    } else if (devices.size() != 0) {
                        rebootButton.setEnabled(true);
                        unmanageButton.setEnabled(true);
                        rebootButton.setTextColor(getResources().getColor(R.color.buttontext));
                    }
                } else {
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).selected) {
                            devices.get(i).selected = false;
                            memberList.getAdapter().notifyItemChanged(i);
                        }
                    }
                    selectedCount = 0;
                    if (addButton.getVisibility() == View.VISIBLE) {
                        addButton.setEnabled(false);
                    } else {
                        rebootButton.setEnabled(false);
                        unmanageButton.setEnabled(false);
                        rebootButton.setTextColor(getResources().getColor(R.color.colorWhite));
                    }
                }

                if (!listTitle.getText().toString().equals(getString(R.string.member_aps))) {
                    updateGroupTitle();
                }

                break;

            case R.id.quick_apply_sort:
                List<String> options = new ArrayList<>();
                options.add(getString(R.string.discovery_reslut_sort_model));
                options.add(getString(R.string.discovery_reslut_sort_mac));
                openSlideList(options, 74, sortOption, getString(R.string.sort_by));
                break;
        }
    }

    private void updateGroupTitle() {

        int num = 1;

        for (int i = 0; i < deviceInfos.length; i++) {
            if (deviceInfos[i].getType() == 0 && !deviceInfos[i].getMACAddress().equals(masterItem.getInfo().getMacAddress())) {
                num++;
            }
        }

        int count = 0;

        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).selected || devices.get(i).state == 4) {
                count++;
            }
        }

        String title = getResources().getString(R.string.ap_array_group_list,
                String.valueOf(maxSupportedSize - num + detachingCount - count));

        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));

        builder.setSpan(span, 32, title.indexOf(')'), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        runOnUiThread(() -> setTitleText(builder));

    }

    private void updateSelectAllState() {
        boolean isAllSelected = true;

        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).state == 1) {
                if (!devices.get(i).selected) {
                    isAllSelected = false;
                    break;
                }
            }
        }

        if (isAllSelected) {
            selectAllBox.setChecked(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                showMessageDialog(5, new DeviceEntry(
                        0, R.string.alert_get_list_failed, 0, R.string.alert_ok));
                return;
            }
            if (data == null || data.getExtras() == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            ArrayList<DiscoveryInfo> infos = bundle.getParcelableArrayList("DISCOVER_RESULT");
            List<DiscoveryInfo> output = new ArrayList<>();

            if (infos == null) {
                return;
            } else {
                for (DiscoveryInfo discoveryInfo : infos) {
                    if (hideManagedByAnotherNMS(discoveryInfo)) {
                        continue;
                    }
                    output.add(discoveryInfo);
                }
            }

            int removedCount = devices.size();
            devices.clear();
            memberList.getAdapter().notifyItemRangeRemoved(0, removedCount);
            memberDevices.clear();
            unmanagedDevices.clear();
            rebootButton.setEnabled(false);
            unmanageButton.setEnabled(false);
            addButton.setEnabled(false);
            boolean isAllSelected = false;
            selectAllBox.setChecked(isAllSelected);
            sortButton.setImageResource(R.drawable.selector_sort);
            rebootButton.setTextColor(getResources().getColor(R.color.colorWhite));
            firstLoad = true;
            detachingCount = 0;

            for (int i = 0; i < infos.size(); i++) {
                if (masterMac.equals(infos.get(i).getMacAddress())) {
                    masterInfo = infos.get(i);
                    deviceInfos = infos.get(i).getArrayList().getDeviceList();
                    maxSupportedSize = infos.get(i).getArrayInfo().getSupportedMaxSize();
                    break;
                }
            }

            if (listTitle.getText().toString().equals(getString(R.string.member_aps))) {
                loadDevices(0);
            } else {
                loadDevices(1);
                updateGroupTitle();
            }

            memberList.getAdapter().notifyItemRangeInserted(0, devices.size());

        } else if (requestCode == 5) {

        } else if (requestCode == 4) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            sortOption = data.getIntExtra("OPTIONS_ID", -1);

            if (sortOption != -1) {
                if (sortOption == -1) {
                    sortDevices(sortOption, devices);
                } else {
                    sortDevices(sortOption, devices);
                }
                sortMode = sortOption;
            }

            if (listTitle.getText().toString().equals(getString(R.string.member_aps))) {
                memberList.getAdapter().notifyItemRangeChanged(0, devices.size());
                memberDevices.clear();
                memberDevices.addAll(devices);
            } else {
                memberList.getAdapter().notifyItemRangeChanged(0, devices.size());
                unmanagedDevices.clear();
                unmanagedDevices.addAll(devices);
            }

            sortButton.setImageResource(R.drawable.selector_sorted);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        selectedTab = position;
        selectTab(position);

        selectedCount = 0;
        selectAllBox.setChecked(false);

        if (position == 0 && !firstLoad) {
            updateButtonsForTab(1);

            int count = devices.size();
            devices.clear();
            memberList.getAdapter().notifyItemRangeRemoved(0, count);
            loadDevices(0);
            memberList.getAdapter().notifyItemRangeInserted(0, devices.size());
            listTitle.setText(R.string.member_aps);

            updateSelectAllState();
        } else if (position == 1 && !firstLoad) {
            updateButtonsForTab(0);

            int count = devices.size();
            devices.clear();
            memberList.getAdapter().notifyItemRangeRemoved(0, count);
            loadDevices(1);
            memberList.getAdapter().notifyItemRangeInserted(0, devices.size());
            updateGroupTitle();
        }

        if (selectedCount == 0){
            rebootButton.setEnabled(false);
            unmanageButton.setEnabled(false);
            addButton.setEnabled(false);
            rebootButton.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            rebootButton.setEnabled(true);
            unmanageButton.setEnabled(true);
            addButton.setEnabled(true);
            rebootButton.setTextColor(getResources().getColor(R.color.buttontext));
        }

        if (selectedCount == devices.size() && devices.size() != 0) {
            selectAllBox.setChecked(true);
        }

        resortDevices();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void setTitleText(SpannableStringBuilder builder) {
        listTitle.setText(builder);
    }

    private void resetActionButtons() {
        rebootButton.setEnabled(false);
        unmanageButton.setEnabled(false);
        addButton.setEnabled(false);
        rebootButton.setTextColor(getResources().getColor(R.color.colorWhite));
        boolean isChecked = false;
        selectAllBox.setChecked(isChecked);
    }

    private void sendDeviceAction(int id) {
        DDPUniConnection_Info[] infos = new DDPUniConnection_Info[1];
        infos[0] = new DDPUniConnection_Info(masterInfo.getMacAddress(), masterInfo.getIPAddress(),
                masterItem.getUsername(), masterItem.getPassword(),
                false);

        int selectedItem = 0;

        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).selected) {
                selectedItem++;
            }
        }

        DDPAP_Array_Device[] saves = new DDPAP_Array_Device[selectedItem];

        if (id == R.id.reboot_btn) {
            int j = 0;
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).state == 1) {
                    if (devices.get(i).selected) {
                        saves[j] = new DDPAP_Array_Device(devices.get(i).mac, '\u0003');
                        j++;
                    }
                }
            }
        } else if (id == R.id.unmanage_btn) {
            int j = 0;
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).state == 1) {
                    if (devices.get(i).selected) {
                        saves[j] = new DDPAP_Array_Device(devices.get(i).mac, '\u0002');
                        j++;
                    }
                }
            }
        } else {
            int j = 0;
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).selected) {
                    saves[j] = new DDPAP_Array_Device(devices.get(i).mac, '\u0001');
                    j++;
                }
            }
        }

        pendingActionId = id;

        DDPSet_AP_Array_Device_List[] sets = new DDPSet_AP_Array_Device_List[1];
        sets[0] = new DDPSet_AP_Array_Device_List(infos[0], saves);
        DdpHelper.setApArrayDeviceList(sets, this);
    }

    private void refreshDevices() {
        openWifiOrAlert(5,
                R.string.alert_cancel, R.string.alert_retry, true);
    }

    private void resortDevices() {
        sortDevices(sortMode, devices);
    }

    private void updateButtonsForTab(int tabIndex) {
        if (tabIndex == 0) {
            rebootButton.setVisibility(View.INVISIBLE);
            unmanageButton.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.VISIBLE);

            memberDevices.clear();
            memberDevices.addAll(devices);

            boolean en = false;

            for (int i = 0; i < unmanagedDevices.size(); i++) {
                if (unmanagedDevices.get(i).selected) {
                    selectedCount++;
                    en = true;
                }
            }

            if (en) {
                addButton.setEnabled(true);
            } else {
                addButton.setEnabled(false);
            }

            detachingCount = 0;

            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).state == 3) {
                    detachingCount++;
                }
            }
        } else if (tabIndex == 1) {
            rebootButton.setVisibility(View.VISIBLE);
            unmanageButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.INVISIBLE);

            unmanagedDevices.clear();
            unmanagedDevices.addAll(devices);

            boolean en = false;

            for (int i = 0; i < memberDevices.size(); i++) {
                if (memberDevices.get(i).selected) {
                    selectedCount++;
                    en = true;
                }
            }

            if (en) {
                rebootButton.setEnabled(true);
                unmanageButton.setEnabled(true);
            } else {
                rebootButton.setEnabled(false);
                unmanageButton.setEnabled(false);
            }
        }
    }

    private void loadDevices(int tabIndex) {
        if (firstLoad) {
            for (int i = 0; i < deviceInfos.length; i++) {
                if (deviceInfos[i].getType() == 0 && !deviceInfos[i].getMACAddress().equals(masterItem.getInfo().getMacAddress())) {
                    memberDevices.add(new DeviceItem(1, deviceInfos[i].getModelName(),
                            deviceInfos[i].getMACAddress(), deviceInfos[i].getStatus(), false));
                } else if (deviceInfos[i].getType() == 1) {
                    unmanagedDevices.add(new DeviceItem(1, deviceInfos[i].getModelName(),
                            deviceInfos[i].getMACAddress(), 1, false));
                }
            }
        }
        if (tabIndex == 0) {
            devices.addAll(memberDevices);
        } else if (tabIndex == 1) {
            devices.addAll(unmanagedDevices);
        }

        firstLoad = false;
    }

    private boolean hideManagedByAnotherNMS(DiscoveryInfo discoveryInfo) {
        int managedNMS = discoveryInfo.getManagedNMS();
        return AppUtils.isManagedByNms(managedNMS);
    }

    public void openWifiOrAlert(int alertId, int leftBtnId, int rightBtnId, boolean isRediscover) {
        if (NetworkStatus.isWifiConnected(this)) {
            Intent intent = AppUtils.createDiscoverIntent(this, isRediscover);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
        } else {
            DeviceEntry previewHost = new DeviceEntry(
                    R.string.alert_network_unreachable_wifi_title,
                    R.string.alert_network_unreachable_wifi_content,
                    leftBtnId, rightBtnId);
            showMessageDialog(alertId, previewHost);
        }
    }

    // slide list control
    protected void openSlideList(List<String> dataArrayList, int type, int currentId, String title) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("OPTIONS_NAME", (ArrayList<String>) dataArrayList);
        bundle.putInt("OPTIONS_ID", currentId);
        bundle.putInt("OPTIONS_TYPE", type);
        if (title != null) {
            bundle.putString("RESULT", title);
        }
        Intent intent = new Intent(this, SlideListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
        overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
    }

    public void showMessageDialog(int requestId, DeviceEntry entry) {
        Intent intent = new Intent(this, MessageHorizontalDialog.class);
        intent.putExtra("POPUP_MESSAGE", entry);
        if (requestId == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestId);
        }
    }

    public static void setStateText(TextView textView, int state, String printMac) {
        switch (state) {
            case 0:
                textView.setText(R.string.offline);
                textView.setTextColor(textView.getResources().getColor(R.color.colorResultPink));
                break;

            case 1:
                textView.setText(R.string.online);
                textView.setTextColor(textView.getResources().getColor(R.color.colorResultGreen));
                break;

            case 2:
                textView.setText(R.string.rebooting);
                textView.setTextColor(textView.getResources().getColor(R.color.colorResultOrange));
                break;

            case 3:
                textView.setText(R.string.detaching);
                textView.setTextColor(textView.getResources().getColor(R.color.colorResultOrange));
                break;

            case 4:
                textView.setText(R.string.joining);
                textView.setTextColor(textView.getResources().getColor(R.color.colorResultOrange));
                break;
        }
    }

    private static void sortDevices(int sort, List<DeviceItem> list) {
        if (sort == -1) return;
        switch (sort) {
            case 0:
                Collections.sort(list, (deviceItem, t1) -> deviceItem.model
                        .compareTo(t1.model));
                break;

            case 1:
                Collections.sort(list, (deviceItem, t1) -> deviceItem.mac
                        .compareTo(t1.mac));
                break;
        }
    }

    private void selectTab(int position) {
        tabLayout.getTabAt(position).select();
    }

    private void buildTabs() {
        tabs.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab vt = tabLayout.newTab();
            vt.setCustomView(R.layout.item_push_tab);
            TextView textView = (TextView) vt.getCustomView();
            if (textView != null) {
                textView.setText(tabTitles[i]);
                textView.setBackgroundResource(tabIcons[i]);
            }
            tabs.add(vt);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ap_array_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rebootButton = findViewById(R.id.reboot_btn);
        unmanageButton = findViewById(R.id.unmanage_btn);
        addButton = findViewById(R.id.add_btn);

        listTitle = findViewById(R.id.list_title);
        masterText = findViewById(R.id.master_text);

        rebootButton.setOnClickListener(this);
        unmanageButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        selectAllBox = findViewById(R.id.dap_apply_all);
        selectAllBox.setOnClickListener(this);
        sortButton = findViewById(R.id.quick_apply_sort);
        sortButton.setOnClickListener(this);

        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab).setDisplayShowTitleEnabled(false);

        tabLayout = findViewById(R.id.ap_array_tabs);
        tabs = new ArrayList<>();
        buildTabs();
        for (TabLayout.Tab tab : tabs) {
            tabLayout.addTab(tab);
        }

        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("OPTIONS_ID", 0);
        }
        selectTab(selectedTab);
        tabLayout.addOnTabSelectedListener(this);

        Bundle bundle = getIntent().getExtras();
        discoverItem = bundle.getParcelable("DISCOVER_RESULT");
        masterItem = bundle.getParcelable("MasterMac");
        masterText.setText(getString(R.string.ap_array_group_master,
                masterItem.getInfo().getArrayInfo().getAPArrayName()));
        masterMac = masterItem.getInfo().getMacAddress();

        TextView memberTitle = findViewById(R.id.item_title);
        TextView memberIP = findViewById(R.id.item_ip);

        memberList = findViewById(R.id.array_member_list);
        memberList.setHasFixedSize(true);
        memberList.addItemDecoration(new ListDividerDecoration(
                getResources().getDrawable(R.drawable.shape_dark_divider_horizontal),
                0, 0));
        memberList.setAdapter(new DeviceAdapter());

        memberTitle.setText(masterItem.getInfo().getModelName());
        memberIP.setText(masterItem.getInfo().getMacAddress());

        masterInfo = masterItem.getInfo();
        deviceInfos = masterItem.getInfo().getArrayList().getDeviceList();
        maxSupportedSize = masterItem.getInfo().getArrayInfo().getSupportedMaxSize();

        loadDevices(0);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.fragment_push, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.refresh:
                refreshDevices();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResponse(DdpHelper.DdpResult result, Object object) {
        switch (result.returnCode) {
            case 0x01:
                if (failureFlag) {
                    failureFlag = false;
                    break;
                }

                selectedCount = 0;

                if (pendingActionId == R.id.unmanage_btn) {
                    // set devices to detaching
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).selected) {
                            devices.get(i).state = 3;
                            devices.get(i).selected = false;
                            memberList.getAdapter().notifyItemChanged(i);
                        }
                    }
                } else if (pendingActionId == R.id.reboot_btn) {
                    // set devices to rebooting
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).selected) {
                            devices.get(i).state = 2;
                            devices.get(i).selected = false;
                            memberList.getAdapter().notifyItemChanged(i);
                        }
                    }
                } else if (pendingActionId == R.id.add_btn) {
                    // set devices to joining
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).selected) {
                            devices.get(i).state = 4;
                            devices.get(i).selected = false;
                            memberList.getAdapter().notifyItemChanged(i);
                            updateGroupTitle();
                        }
                    }
                }

                runOnUiThread(this::resetActionButtons);

                break;

            case 0xfffd:
                failureFlag = true;

                if (pendingActionId == R.id.unmanage_btn) {
                    showMessageDialog(5, new
                            DeviceEntry(0, R.string.alert_detach_failed, 0, R.string.alert_ok));
                } else if (pendingActionId == R.id.reboot_btn) {
                    showMessageDialog(5, new
                            DeviceEntry(0, R.string.alert_reboot_failed, 0, R.string.alert_ok));
                } else if (pendingActionId == R.id.add_btn) {
                    showMessageDialog(5, new
                            DeviceEntry(0, R.string.alert_join_failed, 0, R.string.alert_ok));
                }

                break;
        }
    }
}
