/*
 * Shows step three of an AP array quick setup: a checkable list of discovered access points that
 * may join the selected AP's array, capped by a count of free slots. onCreate reads the selected
 * item, discovery results and push items from the fragment arguments, computes maxSlots and fills
 * devices through buildDeviceList. onViewCreated then wires the views and adapter. Row clicks, the
 * apply-all box and updateSelectionTitle keep the selected flags, remainingSlots, the title count
 * and the apply button in step. The apply button either starts the join directly (request 20) or
 * first opens an authentication dialog (request 8), and onActivityResult chains 8 to 20 to a
 * result dialog (21) and then to host.onStepFinished().
 */
package com.drarano.nucliasconnect.aparray.quicksetup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPAP_Array_Device_Information;
import com.drarano.ddplib.data.DDPUniConnection_Info;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.dialog.APArrayPushAuthDialog;
import com.drarano.nucliasconnect.callbacks.NavigationCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.WirelessModeText;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Serves as click listener for the apply button, sort button and apply-all box, and as
 * checked-change listener for the apply-all box only.
 */
public class ApArrayStep3Fragment extends BaseFragment implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {
    /**
     * Rows shown in deviceList, in display order; rebuilt by buildDeviceList and reordered in
     * place by sortDevices, so adapter positions index straight into this list.
     */
    private List<DeviceItem> devices = new ArrayList<>();
    /**
     * Set in onAttach from the hosting Activity; used for navigation and to report that the step
     * is done.
     */
    private Host host;
    private RecyclerView deviceList;
    private LinearLayout discoverFailedView;
    private View dividerView;
    private Button nextButton;
    private ImageButton sortButton;
    private TextView listTitleView;
    private CheckBox applyAllBox;
    /**
     * The AP whose array the listed devices join; read from the "selectItem" argument and needed
     * by onViewCreated, buildDeviceList and both join paths.
     */
    private PushItem selectedItem;
    private List<PushItem> unusedPushItems = new ArrayList<>();
    /**
     * Slots still free for selection, kept by the row and apply-all click handlers; when it
     * reaches 0, bind greys out unchecked rows and row clicks refuse new checks.
     */
    private int remainingSlots;
    /**
     * Largest number of devices that may be selected, fixed in onCreate; remainingSlots is reset
     * to it whenever the selection is cleared or the list is rebuilt.
     */
    private int maxSlots;
    /**
     * Last chosen sort option, or -1 for none; passed back to showOptionsList so the current
     * choice can be shown.
     */
    private int sortOption = -1;
    /**
     * Per-AP credentials from the "pushItem" argument, matched to devices by MAC address; replaced
     * by the dialog's copy when the authentication dialog is cancelled.
     */
    private List<PushItem> pushItems;
    /**
     * Discovery results that buildDeviceList turns into rows; also used to map the authentication
     * dialog's MAC addresses back to full device info.
     */
    private List<DiscoveryInfo> discoveryInfos = new ArrayList<>();
    private DDPAP_Array_Device_Information[] deviceInfoArray;

    /**
     * One row of the list; statusText is what the row shows in its MAC field, either the MAC
     * itself or the array name followed by "(Member)".
     */
    private class DeviceItem {
        String model;
        String ipAddress;
        String firmwareVersion;
        String macAddress;
        String statusText;
        boolean enabled;
        boolean selected;
        int viewType;

        private DeviceItem(int type, String model, String firmwareVersion, String macAddress, String ipAddress, String status, boolean enabled, boolean selected) {
            this.viewType = type;
            this.model = model;
            this.firmwareVersion = firmwareVersion;
            this.macAddress = macAddress;
            this.ipAddress = ipAddress;
            this.enabled = enabled;
            this.selected = selected;
            this.statusText = status;
        }
    }

    /**
     * Binds devices to rows; every row uses the same layout and holder, whatever viewType it
     * carries.
     */
    private class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // buildDeviceList always gives viewType 0, so in practice every row reports the same
            // type.
            return (position == -1) ? super.getItemViewType(position) : devices.get(position).viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dap_push_finish, parent, false));
        }

        /**
         * Holds one row and handles clicks on its checkbox, which update the shared selection
         * state of the fragment.
         */
        class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView;
            TextView ipView;
            TextView firmwareView;
            TextView macView;
            ImageView arrowView;
            CheckBox selectBox;

            private DeviceViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.item_title);
                ipView = view.findViewById(R.id.item_ip);
                firmwareView = view.findViewById(R.id.item_fw_version);
                macView = view.findViewById(R.id.item_mac);
                arrowView = view.findViewById(R.id.item_arrow);
                selectBox = view.findViewById(R.id.item_select);
                // The shared row layout has an arrow and a checkbox; this screen hides the arrow
                // and uses the checkbox for selection.
                arrowView.setVisibility(View.GONE);
                selectBox.setVisibility(View.VISIBLE);
                selectBox.setOnClickListener(this);
            }

            /**
             * Colours depend on remainingSlots as well as on the item, so every row must be
             * rebound when the slot count changes; the callers do this through
             * notifyItemRangeChanged.
             */
            public void bind(DeviceItem item) {
                titleView.setText(item.model);
                ipView.setText(item.ipAddress);
                firmwareView.setText(item.firmwareVersion);
                // The MAC field shows statusText, so member APs display their array name here
                // instead of their MAC.
                macView.setText(item.statusText);
                selectBox.setChecked(item.selected);

                // With no free slot left, unchecked rows are all grey to show they cannot be
                // picked, while checked rows keep a black title and IP.
                if (remainingSlots == 0) {
                    if (!selectBox.isChecked()) {
                        titleView.setTextColor(getResources().getColor(R.color.grative));
                        ipView.setTextColor(getResources().getColor(R.color.grative));
                        firmwareView.setTextColor(getResources().getColor(R.color.grative));
                        macView.setTextColor(getResources().getColor(R.color.grative));
                    }else{
                        titleView.setTextColor(getResources().getColor(R.color.black));
                        ipView.setTextColor(getResources().getColor(R.color.black));
                        firmwareView.setTextColor(getResources().getColor(R.color.grative));
                        macView.setTextColor(getResources().getColor(R.color.grative));
                    }
                }else {
                    titleView.setTextColor(getResources().getColor(R.color.black));
                    ipView.setTextColor(getResources().getColor(R.color.black));
                    firmwareView.setTextColor(getResources().getColor(R.color.grative));
                    macView.setTextColor(getResources().getColor(R.color.grative));
                }
            }

            /**
             * A CheckBox has already toggled its state when this listener runs, so
             * selectBox.isChecked() is the new state while item.selected is still the old one.
             */
            @Override
            public void onClick(View view) {
                // True when the user just checked the box or the item was selected before the
                // click, which here means the user unchecked it.
                if(selectBox.isChecked() || devices.get(getAdapterPosition()).selected){
                    nextButton.setEnabled(true);
                    // With no free slot left, an unchecked row may not become selected: its box is
                    // switched back off and nothing else changes.
                    if (remainingSlots == 0 ) {

                        // Unchecking a selected row frees one slot, for example remainingSlots 0
                        // to 1, and updateSelectionTitle then rebinds every row so the grey rows
                        // become selectable again.
                        if (devices.get(getAdapterPosition()).selected) {
                            remainingSlots++;
                            selectBox.setChecked(false);
                            devices.get(getAdapterPosition()).selected = false;
                            updateSelectionTitle();
                        } else {
                            selectBox.setChecked(false);
                        }
                    } else {
                        // With slots free, the click toggles selection and moves remainingSlots by
                        // one the opposite way; for example, checking a row with 3 free leaves 2.
                        if (devices.get(getAdapterPosition()).selected) {
                            devices.get(getAdapterPosition()).selected = false;
                            remainingSlots++;
                            updateSelectionTitle();
                        } else {
                            devices.get(getAdapterPosition()).selected = true;
                            remainingSlots--;
                            updateSelectionTitle();
                        }
                    }
                }else {
                    devices.get(getAdapterPosition()).selected = false;
                    remainingSlots++;
                    updateSelectionTitle();
                }

                // Apply stays enabled while at least one device remains selected; it is disabled
                // only after the last selection is cleared.
                if(!selectBox.isChecked()){
                    boolean flag = false;
                    for(int i=0;i<devices.size();i++) {
                        if (devices.get(i).selected) {
                            flag = true;
                        }
                    }
                    if(!flag){
                        nextButton.setEnabled(false);
                    }
                }

                // The apply-all box is checked only when every row is selected; this runs after
                // updateSelectionTitle, so it overrides the state that call set from the free-slot
                // count.
                int selectCount = 0;
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).selected) {
                        selectCount += 1;
                    }
                }
                if(selectCount == devices.size()){
                    applyAllBox.setChecked(true);
                }else{
                    applyAllBox.setChecked(false);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int listPosition) {
            ((DeviceViewHolder) viewHolder).bind(devices.get(listPosition));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }

    /**
     * Counts the free slots again from the selected flags instead of trusting remainingSlots, and
     * shows that number in the list title.
     */
    private void updateSelectionTitle() {
        int freeSlots = maxSlots;

        for (int i = 0; i < devices.size(); ++i) {
            if (devices.get(i).selected) {
                --freeSlots;
            }
        }

        // setChecked fires onCheckedChanged only when the state really changes; that listener
        // rebinds all rows as well.
        if (freeSlots == 0) {
            applyAllBox.setChecked(true);
        } else {
            applyAllBox.setChecked(false);
            deviceList.getAdapter().notifyItemRangeChanged(0, devices.size());
        }

        String title = getString(R.string.ap_array_step3_ap_list, String.valueOf(freeSlots));
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(title);

        // Colours the title text from character 38 up to its first ')'; this depends on the layout
        // of the ap_array_step3_ap_list string, so changing that string can move or break the
        // span.
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                38, title.indexOf(')'), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        listTitleView.setText(spanBuilder);
    }

    // Collects the discovered APs that may join: controllers, the selected AP itself and
    // APs listed with type 0 in the selected AP's device list are skipped.
    private void buildDeviceList() {
        // Rows are rebuilt from scratch, so any earlier selected flags are lost; callers reset
        // remainingSlots to match.
        if (devices.size() != 0) {
            devices.clear();
        }

        // With an array list on the selected AP, discovered APs whose MAC is listed there with
        // type 0 are also left out; without one, only the role and MAC checks apply.
        if (selectedItem.getInfo().getArrayList() != null) {

            deviceInfoArray = selectedItem.getInfo().getArrayList().getDeviceList();
            for (int i = 0; i < discoveryInfos.size(); ++i) {
                boolean matchInfo = false;
                if (!(discoveryInfos.get(i).getArrayInfo().getRole() == 1)) {
                    if (!discoveryInfos.get(i).getMacAddress().equals(selectedItem.getInfo().getMacAddress())) {
                        for (int j = 0; j < deviceInfoArray.length; ++j) {
                            if (discoveryInfos.get(i).getMacAddress().equals(deviceInfoArray[j].getMACAddress()) && deviceInfoArray[j].getType() == 0) {
                                matchInfo = true;
                                break;
                            }
                        }

                        if (!matchInfo) {

                            // Role 0 devices show their MAC as status; any other allowed role
                            // shows its array name followed by "(Member)".
                            if (discoveryInfos.get(i).getArrayInfo().getRole() == 0) {
                                devices.add(new DeviceItem(
                                        0,
                                        discoveryInfos.get(i).getModelName(),
                                        discoveryInfos.get(i).getFirmwareVersion(),
                                        discoveryInfos.get(i).getMacAddress(),
                                        discoveryInfos.get(i).getIPAddress(),
                                        discoveryInfos.get(i).getMacAddress(),
                                        false,
                                        false
                                ));
                            } else {

                                devices.add(new DeviceItem(
                                        0,
                                        discoveryInfos.get(i).getModelName(),
                                        discoveryInfos.get(i).getFirmwareVersion(),
                                        discoveryInfos.get(i).getMacAddress(),
                                        discoveryInfos.get(i).getIPAddress(),
                                        discoveryInfos.get(i).getArrayInfo().getAPArrayName() + "(Member)",
                                        false,
                                        false
                                ));
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < discoveryInfos.size(); ++i) {
                if (!(discoveryInfos.get(i).getArrayInfo().getRole() == 1)) {

                    if (!discoveryInfos.get(i).getMacAddress().equals(selectedItem.getInfo().getMacAddress())) {
                        if (discoveryInfos.get(i).getArrayInfo().getRole() == 0) {

                            devices.add(new DeviceItem(
                                    0,
                                    discoveryInfos.get(i).getModelName(),
                                    discoveryInfos.get(i).getFirmwareVersion(),
                                    discoveryInfos.get(i).getMacAddress(),
                                    discoveryInfos.get(i).getIPAddress(),
                                    discoveryInfos.get(i).getMacAddress(),
                                    false,
                                    false
                            ));
                        } else {

                            devices.add(new DeviceItem(
                                    0,
                                    discoveryInfos.get(i).getModelName(),
                                    discoveryInfos.get(i).getFirmwareVersion(),
                                    discoveryInfos.get(i).getMacAddress(),
                                    discoveryInfos.get(i).getIPAddress(),
                                    discoveryInfos.get(i).getArrayInfo().getAPArrayName() + "(Member)",
                                    false,
                                    false
                            ));
                        }
                    }
                }
            }
        }
    }

    private static void sortDevices(int option, List<ApArrayStep3Fragment.DeviceItem> devices) {
        switch (option) {
            case 0:
                Collections.sort(devices, (lhs, rhs) -> lhs.model.compareTo(rhs.model));
                break;

            case 1:
                Collections.sort(devices, (lhs, rhs) -> lhs.ipAddress.compareTo(rhs.ipAddress));
                break;

            case 2:
                Collections.sort(devices, (lhs, rhs) -> lhs.macAddress.compareTo(rhs.macAddress));
                break;

            case 3:
                Collections.sort(devices,
                        (lhs, rhs) -> lhs.firmwareVersion.compareTo(rhs.firmwareVersion));
                break;

            default: break;
        }
    }

    /**
     * Notifies each position separately; requireNonNull throws if no adapter is set, which
     * onViewCreated does.
     */
    private void notifyDeviceChanged() {
        for (int i = 0; i < devices.size(); ++i) {
            RecyclerView.Adapter adapter = deviceList.getAdapter();
            Objects.requireNonNull(adapter).notifyItemChanged(i);
        }
    }

    @Override
    public View onCreateView(LayoutInflater camera, ViewGroup container, Bundle savedInstanceState) {
        return camera.inflate(R.layout.fragment_ap_array_step3, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 delivers a new discovery: devices whose getManagedNMS value
        // AppUtils.isManagedByNms accepts are dropped, the list is rebuilt, all selections and
        // slots are reset and apply is disabled until the user picks again.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle args = data.getExtras();
                    if (args != null) {
                        ArrayList<DiscoveryInfo> discoverInfos = args.getParcelableArrayList("DISCOVER_RESULT");
                        List<DiscoveryInfo> discoverInfo = new ArrayList<>();
                        if (discoverInfos != null) {
                            for (DiscoveryInfo info : discoverInfos) {
                                if (AppUtils.isManagedByNms(info.getManagedNMS())) {
                                    continue;
                                }
                                discoverInfo.add(info);
                            }
                            discoveryInfos = discoverInfo;
                            remainingSlots = maxSlots;
                            buildDeviceList();
                            nextButton.setEnabled(false);
                            deviceList.getAdapter().notifyDataSetChanged();
                            discoverFailedView.setVisibility(View.GONE);
                            deviceList.setVisibility(View.VISIBLE);
                            dividerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                discoverFailedView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.INVISIBLE);
                deviceList.setVisibility(View.INVISIBLE);
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                sortButton.setImageResource(R.drawable.selector_sorted);
                // data is read without a null check on this path.
                int option = data.getIntExtra("OPTIONS_ID", -1);

                sortDevices(option, devices);
                notifyDeviceChanged();
                sortOption = option;
            }
        } else if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<DDPUniConnection_Info> info = data.getParcelableArrayListExtra("DISCOVER_SSID_INFO");
                List<PushItem> pushItems = new ArrayList<>();

                for (int i = 0; i < info.size(); i++) {
                    for (int j = 0; j < discoveryInfos.size(); j++) {
                        if (info.get(i).getMACAddress().equals(discoveryInfos.get(j).getMacAddress())) {
                            PushItem pushItem = new PushItem(discoveryInfos.get(j), 1);
                            pushItem.setUsername(info.get(i).getUsername());
                            pushItem.setPassword(info.get(i).getPassword());
                            pushItems.add(pushItem);
                        }
                    }
                }
                startDiscoverActivity(20, R.string.alert_cancel, R.string.alert_retry, pushItems, selectedItem);
            }
            // pushItems here is the field, since the local list only lives inside the block above,
            // so a cancel keeps the credentials the dialog sent back for the next apply.
            if ((resultCode == Activity.RESULT_CANCELED)) {
                Bundle args = data.getBundleExtra("PushItem");
                pushItems = args.getParcelableArrayList("pushItem");
            }
        } else if (requestCode == 20) {

            if (resultCode == Activity.RESULT_OK) {
                DeviceEntry entry = new DeviceEntry(0, R.string.ap_array_join_success, R.string.alert_cancel, R.string.alert_ok);
                showArrayJoinResult(21, entry);
            } else {
                if (data != null) {
                    ArrayList<DiscoveryInfo> discoverInfos = data.getParcelableArrayListExtra("DISCOVER_RESULT");
                    WirelessModeText modeText = new WirelessModeText();
                    ArrayList<String> ipTemp = new ArrayList<>();
                    ArrayList<String> macTemp = new ArrayList<>();
                    // Builds a numbered IP and MAC list of the devices returned under
                    // DISCOVER_RESULT, which becomes the label of the failure entry.
                    for(int i = 0; i < discoverInfos.size();i++){
                        ipTemp.add(discoverInfos.get(i).getIPAddress());
                        macTemp.add(discoverInfos.get(i).getMacAddress());
                    }
                    String info = modeText.formatNumberedList(ipTemp,macTemp);
                    DeviceEntry entry = new DeviceEntry(R.string.ap_array_join_failed, 0, R.string.ag_profile_description, R.string.alert_ok);
                    entry.setLabel(info);
                    showArrayJoinResult(21, entry);
                }
            }
        } else if(requestCode == 21){
            host.onStepFinished();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks step three as current in the host's navigation and sets the screen title.
        host.selectItem(3);
        host.setTitle(getString(R.string.quick_setup_title));

        deviceList = view.findViewById(R.id.quick_step3_list);
        discoverFailedView = view.findViewById(R.id.discover_failed);
        dividerView = view.findViewById(R.id.divider1);
        nextButton = view.findViewById(R.id.qucick_next);
        nextButton.setText(R.string.dap_dialog_apply);
        nextButton.setEnabled(false);
        TextView subtitleView = view.findViewById(R.id.step3_subtitle);
        sortButton = view.findViewById(R.id.quick_apply_sort);
        listTitleView = view.findViewById(R.id.step3_list_title);
        applyAllBox = view.findViewById(R.id.dap_apply_all);
        applyAllBox.setOnClickListener(this);
        applyAllBox.setOnCheckedChangeListener(this);
        sortButton.setOnClickListener(this);
        // selectedItem must already be set by onCreate, so the fragment needs its arguments before
        // the view is made.
        String title = getString(R.string.ap_array_step3_message,
                selectedItem.getInfo().getArrayInfo().getAPArrayName());
        String subTitle = getString(R.string.ap_array_step3_ap_list, String.valueOf(remainingSlots));
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(title);
        SpannableStringBuilder title2Builder = new SpannableStringBuilder(subTitle);
        // The accent span runs from character 45 to the first "group" in the formatted message;
        // indexOf returns -1 if that word is missing, which setSpan rejects.
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                45, title.indexOf("group"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Same span rule as in updateSelectionTitle, applied to the initial count taken from
        // remainingSlots.
        title2Builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                38, subTitle.indexOf(')'), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        subtitleView.setText(spanBuilder);
        listTitleView.setText(title2Builder);
        nextButton.setOnClickListener(this);

        deviceList.setHasFixedSize(true);
        deviceList.addItemDecoration(
                new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), 0, 0));

        deviceList.setAdapter(new DeviceListAdapter());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting Activity must implement Host; otherwise this cast throws ClassCastException
        // when the fragment is attached.
        host = (Host) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Arguments must hold "selectItem", "infoList" and "pushItem"; the list fields are
        // replaced by the argument lists, not copied.
        if (getArguments() != null) {
            if(discoveryInfos.size() != 0){
                discoveryInfos.clear();
            }
            selectedItem = getArguments().getParcelable("selectItem");
            discoveryInfos = getArguments().getParcelableArrayList("infoList");
            pushItems = getArguments().getParcelableArrayList("pushItem");
            // The selected AP takes one slot itself, so a role other than 1 gives supportedMaxSize
            // - 1; for example, 8 gives 7 slots.
            int supportedMaxSize = selectedItem.getInfo().getArrayInfo().getSupportedMaxSize();
            maxSlots = supportedMaxSize - 1;
            // For role 1 the slots already taken by the array list are subtracted; for example,
            // size 8 with a list count of 3 gives 5 slots.
            if (selectedItem.getInfo().getArrayInfo().getRole() == 1) {
                maxSlots = supportedMaxSize - (int) selectedItem.getInfo().getArrayList().getListCount();
            }
            remainingSlots = maxSlots;
            buildDeviceList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qucick_next: {

                // ACCOUNT_INFO below gets an array sized by this count with every element left
                // null.
                int listCount = 0;
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).selected) {
                        listCount += 1;
                    }
                }
                DDPUniConnection_Info[] infos = new DDPUniConnection_Info[listCount];
                ArrayList<String> ip = new ArrayList<>();
                ArrayList<String> mac = new ArrayList<>();
                ArrayList<String> model = new ArrayList<>();
                boolean needReAuth = false;
                // Collects IP, MAC and model of each selected device in list order, and flags
                // re-authentication if any of them has an unverified push item with the same MAC.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).selected) {
                        ip.add(devices.get(i).ipAddress);
                        mac.add(devices.get(i).macAddress);
                        model.add(devices.get(i).model);
                        for (int j = 0; j < pushItems.size(); j++) {
                            if (devices.get(i).macAddress.equals(pushItems.get(j).getInfo().getMacAddress()) && !pushItems.get(j).isVerified()) {
                                needReAuth = true;
                                break;
                            }
                        }
                    }
                }

                // When every matching push item is verified, fresh type-1 PushItems with the
                // stored credentials are built for the selected MACs and the join starts as
                // request 20; a selected device with no matching push item is simply left out.
                if(!needReAuth) {
                    List<PushItem> temp = new ArrayList<>();

                    for (int i = 0; i < ip.size(); ++i) {
                        for (int j = 0; j < pushItems.size(); j++) {
                            if (mac.get(i).equals(pushItems.get(j).getInfo().getMacAddress())) {
                                PushItem pushItem = new PushItem(pushItems.get(j).getInfo(), 1);
                                pushItem.setUsername(pushItems.get(j).getUsername());
                                pushItem.setPassword(pushItems.get(j).getPassword());
                                temp.add(pushItem);
                            }
                        }
                    }
                    startDiscoverActivity(20, R.string.alert_cancel, R.string.alert_retry, temp,selectedItem);
                }else{
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("pushItem",new ArrayList<>(pushItems));
                    Intent intent = new Intent(getContext(), APArrayPushAuthDialog.class);
                    intent.putExtra("ACCOUNT_INFO", infos);
                    intent.putStringArrayListExtra("IP", ip);
                    intent.putStringArrayListExtra("MAC", mac);
                    intent.putStringArrayListExtra("MODEL", model);
                    intent.putExtra("PushItem",args);
                    startActivityForResult(intent, 8);
                }
                break;
            }
            case R.id.quick_apply_sort: {
                // The order of these labels must match the case numbers in sortDevices: model 0,
                // IP 1, MAC 2, firmware 3.
                List<String> options = new ArrayList<>();
                options.add(getString(R.string.discovery_reslut_sort_model));
                options.add(getString(R.string.discovery_reslut_sort_ip));
                options.add(getString(R.string.discovery_reslut_sort_mac));
                options.add(getString(R.string.discovery_reslut_sort_firmware));
                showOptionsList(options, 74, sortOption);
                break;
            }
            // The box has already toggled when this runs, so isChecked() is the new state the user
            // asked for.
            case R.id.dap_apply_all:
                if (applyAllBox.isChecked()) {
                    nextButton.setEnabled(true);
                    // Selects unselected rows from the top until remainingSlots more are chosen;
                    // for example, 5 rows, 3 free and none selected picks the first three and then
                    // sets remainingSlots to 0.
                    int selectCount = 0;
                    for (int i = 0; i < devices.size(); i++) {
                        if(!devices.get(i).selected){
                            if(selectCount == remainingSlots){
                                break;
                            }
                            devices.get(i).selected = true;
                            selectCount += 1;
                        }
                    }
                    updateSelectionTitle();
                    remainingSlots = 0;
                    applyAllBox.setChecked(true);
                } else {
                    nextButton.setEnabled(false);
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).selected) {
                            devices.get(i).selected = false;
                        }
                    }
                    deviceList.getAdapter().notifyItemRangeChanged(0, devices.size());
                    updateSelectionTitle();
                    remainingSlots = maxSlots;
                    applyAllBox.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    public interface Host extends NavigationCallbacks {
        void onStepFinished();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        deviceList.getAdapter().notifyItemRangeChanged(0, devices.size());
    }
}
