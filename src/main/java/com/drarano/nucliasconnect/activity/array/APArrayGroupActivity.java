/*
 * Lists the AP array groups found by discovery, one row per device that heads an array, and opens
 * a group's device list once that group's credentials are verified. loadGroups turns
 * discoveryResults into two lists filled in the same order. groupItems is what the adapter shows
 * and the sort reorders; pushItems carries the device data passed on. Because sorting makes the
 * two orders differ, a tapped row is matched to its PushItem by MAC. Refresh reruns discovery and
 * rebuilds both lists, the sort sheet reorders rows, and the add button opens the array setup
 * screen with the current extras.
 */
package com.drarano.nucliasconnect.activity.array;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPAP_Array_Device_Information;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.BaseActivity;
import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.dialog.AuthVerifyDialog;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class APArrayGroupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows shown by GroupAdapter, in display order; sortGroups reorders only this list.
     */
    private List<GroupItem> groupItems = new ArrayList<>();
    private ImageView addButton;
    private TextView groupText;

    /**
     * True while the failure view replaces the list, so loadGroups knows to bring the list views
     * back once groups appear again.
     */
    private boolean emptyShown = false;
    /**
     * Holds a groupItems position when a row is tapped, then openSelectedDevice overwrites it with
     * the matching pushItems index; the request 8 result relies on that second meaning.
     */
    private int selectedIndex;

    private RecyclerView recyclerView;

    private LinearLayout failedView;

    private Menu menu;

    private View divider;

    /**
     * Discovery results with NMS-managed devices removed; the first list comes from the launching
     * intent, later ones from refresh.
     */
    private List<DiscoveryInfo> discoveryResults;

    /**
     * Holds whichever bundle was last assigned: the launching intent's extras, the latest
     * discovery result bundle, or the single-device bundle built when a group is opened. The add
     * button forwards it as it stands.
     */
    private Bundle extras;

    /**
     * One entry per group, added in the same order as groupItems but never sorted.
     */
    private List<PushItem> pushItems = new ArrayList<>();

    /**
     * Last chosen sort option, -1 until one is picked; it is handed to the sort sheet so the
     * current choice is preselected.
     */
    private int sortOption = -1;

    private void openSelectedDevice() {

        // Matching by MAC rather than by index keeps a tap correct after the rows have been
        // sorted. If no PushItem has that MAC, nothing opens.
        for (int i = 0; i < pushItems.size(); i++) {
            if (groupItems.get(selectedIndex).mac.equals(pushItems.get(i).getInfo().getMacAddress())) {
                selectedIndex = i;
                // An unverified group first goes through AuthVerifyDialog under request 8, and its
                // result finishes the open in onActivityResult.
                if (!pushItems.get(i).isVerified()) {
                    Intent intent = new Intent(this, AuthVerifyDialog.class);
                    intent.putExtra("ACCOUNT_INFO", pushItems.get(i));
                    startActivityForResult(intent, 8);
                    return;
                } else {
                    // A verified group opens directly, with its PushItem passed both as
                    // DISCOVER_RESULT and as MasterMac.
                    extras = new Bundle();
                    extras.putParcelable("DISCOVER_RESULT", pushItems.get(selectedIndex));
                    openDeviceList(APArrayDeviceListActivity.class, extras, pushItems.get(selectedIndex));
                    return;
                }
            }
        }

    }

    private void loadGroups() {
        for (int i = 0; i < discoveryResults.size(); i++) {
            // Only devices whose query included the AP array information are read as possible
            // array heads.
            if (discoveryResults.get(i).getQueryInfo() != null && discoveryResults.get(i).getQueryInfo().isGetAPArrayInformation()) {
                try {
                    // Only devices with role 1 head an array group
                    if (discoveryResults.get(i).getArrayInfo().getRole() == 1) {
                        DDPAP_Array_Device_Information[] deviceList = discoveryResults.get(i).getArrayList().getDeviceList();
                        // Counts the members of type 0. Example: types [0, 1, 0] give 2, and with
                        // a supported maximum of 8 the title becomes the model name followed by "
                        // (2/8) ", trailing space included.
                        int hostCount = 0;
                          for (int j = 0; j < deviceList.length; j++) {
                            if (deviceList[j].getType() == 0) {
                                hostCount++;
                            }
                        }
                        // Each group is added to both lists with type 1, the only view type the
                        // adapter receives.
                        pushItems.add(new PushItem(discoveryResults.get(i), 1));
                        GroupItem item =
                                new GroupItem(1, discoveryResults.get(i).getModelName() + " (" + hostCount + "/" + discoveryResults.get(i).
                                        getArrayInfo().getSupportedMaxSize() + ") ", discoveryResults.get(i).getFirmwareVersion(),
                                        discoveryResults.get(i).getMacAddress(), discoveryResults.get(i).getIPAddress(), discoveryResults.get(i).getArrayInfo().getAPArrayName());
                        groupItems.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With no groups, the failure view replaces the list. The sort menu item is not touched
        // here, because onCreateOptionsMenu hides it when the list is empty.
        if (groupItems.size() == 0) {
            failedView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.INVISIBLE);
            groupText.setVisibility(View.INVISIBLE);
            emptyShown = true;
        } else {
            // The list views come back only after an earlier empty state. That happens on a later
            // refresh started from the menu, by which time onCreateOptionsMenu has stored menu.
            if (emptyShown) {
                failedView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                menu.findItem(R.id.sort).setVisible(true);
                divider.setVisibility(View.VISIBLE);
                groupText.setVisibility(View.VISIBLE);
                emptyShown = false;
            }
        }
    }

    private void openDeviceList(Class toActivity, Bundle extras, PushItem pushItem) {
        Intent intent = new Intent(this, toActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The device list also receives the group's PushItem under MasterMac, alongside the given
        // extras.
        intent.putExtra("MasterMac", pushItem);
        startActivityAnimated(intent);
    }

    private void startSetupActivity(Class toActivity, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, toActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }

        // A requestCode of 0 means no result is expected, so the plain animated start is used.
        if (requestCode == 0) {
            startActivityAnimated(intent);
        } else {
            startActivityForResultAnimated(intent, requestCode);
        }
    }

    public void checkWifiThenDiscover(int requestCode, int negativeTitleId, int positiveTitleId, boolean showNodeList) {
        if (NetworkStatus.isWifiConnected(this)) {
            // Discovery always reports back under request 1; requestCode only tags the no-Wi-Fi
            // dialog.
            startActivityForResult(AppUtils.createDiscoverIntent(this, showNodeList), 1);
            overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);

        } else {
            showMessageDialog(requestCode,
                    new DeviceEntry(R.string.alert_network_unreachable_wifi_title, R.string.alert_network_unreachable_wifi_content,
                            negativeTitleId, positiveTitleId));
        }
    }

    protected void showSortOptions(List<String> optionNameList, int requestCode, int selectedOptionId, String title) {
        Bundle extras = new Bundle();
        // The cast requires an ArrayList, which onOptionsItemSelected builds. requestCode travels
        // as OPTIONS_TYPE while the sheet's answer returns under request 4, and a null title
        // leaves RESULT unset.
        extras.putStringArrayList("OPTIONS_NAME", (ArrayList<String>) optionNameList);
        extras.putInt("OPTIONS_ID", selectedOptionId);
        extras.putInt("OPTIONS_TYPE", requestCode);
        if (title != null) {
            extras.putString("RESULT", title);
        }
        Intent intent = new Intent(this, SlideListActivity.class);
        intent.putExtras(extras);
        startActivityForResult(intent, 4);
        overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
    }

    public void showMessageDialog(int requestCode, DeviceEntry popupMessage) {
        Intent intent = new Intent(this, MessageHorizontalDialog.class);
        intent.putExtra("POPUP_MESSAGE", popupMessage);
        // With code 0 the dialog's answer is not delivered back to this screen.
        if (requestCode == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    // Sort option order: model, IP address, MAC address, firmware
    private static void sortGroups(int type, List<GroupItem> list) {

        switch (type) {
            case 0:
                Collections.sort(list, (o1, o2) -> o1.title.compareTo(o2.title));
                break;
            case 1:
                Collections.sort(list, (o1, o2) -> o1.ip.compareTo(o2.ip));
                break;
            case 2:
                Collections.sort(list, (o1, o2) -> o1.mac.compareTo(o2.mac));
                break;
            case 3:
                Collections.sort(list, (o1, o2) -> o1.firmwareVersion.compareTo(o2.firmwareVersion));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            List<DiscoveryInfo> newList;
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    extras = data.getExtras();
                    if (extras != null) {
                        // The previous list is emptied, then replaced by the list from the new
                        // result bundle.
                        discoveryResults.clear();
                        discoveryResults = extras.getParcelableArrayList("DISCOVER_RESULT");

                        newList = new ArrayList<>();

                        if (discoveryResults != null) {
                            for (DiscoveryInfo info : discoveryResults) {
                                // Devices reported as managed by an NMS are dropped, as on the
                                // entry screen.
                                if (!AppUtils.isManagedByNms(info.getManagedNMS())) {
                                    newList.add(info);
                                }
                            }
                            discoveryResults = newList;

                            // The old row count is captured before clearing, so the adapter is
                            // told exactly which range disappeared; the rebuilt range is then
                            // announced as inserted.
                            int removedCount = groupItems.size();
                            groupItems.clear();
                            pushItems.clear();
                            recyclerView.getAdapter().notifyItemRangeRemoved(0, removedCount);
                            loadGroups();
                            recyclerView.getAdapter().notifyItemRangeInserted(0, groupItems.size());
                        }
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled discovery shows the failure view and hides sorting; emptyShown lets
                // the next successful loadGroups bring the list back.
                failedView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                divider.setVisibility(View.INVISIBLE);
                menu.findItem(R.id.sort).setVisible(false);
                emptyShown = true;
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                // -1 means no option came back. The rows are re-sorted and redrawn only for a real
                // option, and the returned value is remembered either way.
                int option = data.getIntExtra("OPTIONS_ID", -1);
                if (option != -1 && sortOption == -1) {
                    sortGroups(option, groupItems);
                    recyclerView.getAdapter().notifyItemRangeChanged(0, groupItems.size());
                } else if (option != -1) {
                    sortGroups(option, groupItems);
                    recyclerView.getAdapter().notifyItemRangeChanged(0, groupItems.size());
                }
                sortOption = option;
            }
        } else if (requestCode == 8) {
            if (resultCode == RESULT_OK) {
                PushItem accountData = data.getParcelableExtra("RESULT");
                // selectedIndex is the pushItems index here. The credentials entered in the dialog
                // are stored on the PushItem and it is marked verified, so later taps on this
                // group skip the dialog.
                pushItems.get(selectedIndex).setVerified(true);
                pushItems.get(selectedIndex).setUsername(accountData.getUsername());
                pushItems.get(selectedIndex).setPassword(accountData.getPassword());

                extras = new Bundle();
                extras.putParcelable("DISCOVER_RESULT", pushItems.get(selectedIndex));
                openDeviceList(APArrayDeviceListActivity.class, extras, pushItems.get(selectedIndex));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.null_add : {
                // Opens setup with the current extras bundle and expects no result.
                startSetupActivity(APArraySetupActivity.class, extras, 0);
                break;
            }
        }
    }

    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return groupItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every GroupItem is built with type 1, and onCreateViewHolder ignores the type and
            // always inflates the same row layout.
            return groupItems.get(position).type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GroupViewHolder) holder).bind(groupItems.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ap_array_group, parent, false));
        }

        class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title;
            TextView ip;
            TextView firmwareVersion;
            TextView mac;
            ImageView arrow;

            public void bind(GroupItem groupItem) {
                title.setText(groupItem.title);
                ip.setText(groupItem.ip);
                firmwareVersion.setText(groupItem.firmwareVersion);
                // The view with id item_mac shows the array name, not the MAC address.
                mac.setText(groupItem.arrayName);
            }

            @Override
            public void onClick(View v) {
                // This is a groupItems position, which openSelectedDevice maps to the pushItems
                // entry with the same MAC.
                selectedIndex = getAdapterPosition();
                openSelectedDevice();
            }

            private GroupViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.item_title);
                ip = (TextView) itemView.findViewById(R.id.item_ip);
                firmwareVersion = (TextView) itemView.findViewById(R.id.item_fw_version);
                mac = (TextView) itemView.findViewById(R.id.item_mac);
                arrow = (ImageView) itemView.findViewById(R.id.item_arrow);
                itemView.setOnClickListener(this);
            }
        }
    }

    /**
     * Display data of one row; mac is also the key that links the row back to its PushItem.
     */
    private class GroupItem {

        int type;

        String title;
        String firmwareVersion;
        String mac;
        String ip;
        String arrayName;

        private GroupItem(int type, String title, String firmwareVersion, String mac, String ip, String arrayName) {
            this.type = type;
            this.title = title;
            this.firmwareVersion = firmwareVersion;
            this.mac = mac;
            this.ip = ip;
            this.arrayName = arrayName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_array_group);
        Toolbar toolbar = findViewById(R.id.toolbar);
        failedView = findViewById(R.id.discover_failed);
        divider = findViewById(R.id.divider1);
        groupText = findViewById(R.id.group_text);
        addButton = findViewById(R.id.null_add);
        addButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);
        recyclerView = findViewById(R.id.array_group_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), 0, 0));
        recyclerView.setAdapter(new GroupAdapter());

        extras = getIntent().getExtras();
        // This screen expects a DISCOVER_RESULT list in its launching extras.
        discoveryResults = extras.getParcelableArrayList("DISCOVER_RESULT");

        // Runs before the options menu exists. With no groups it only changes views, and
        // onCreateOptionsMenu then hides sort by itself.
        loadGroups();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fragment_array, menu);
        this.menu = menu;
        // Hides sort while there are no groups to order.
        if (groupItems.size() == 0) {
            menu.findItem(R.id.sort).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh : {
                // Refresh reruns discovery, and its results return under request 1 to rebuild both
                // lists.
                checkWifiThenDiscover(5, R.string.alert_cancel, R.string.alert_retry, true);
                return true;
            }
            case R.id.sort : {
                List<String> options = new ArrayList<>();
                options.add(getString(R.string.discovery_reslut_sort_model));
                options.add(getString(R.string.discovery_reslut_sort_ip));
                options.add(getString(R.string.discovery_reslut_sort_mac));
                options.add(getString(R.string.discovery_reslut_sort_firmware));
                // The option names follow the order of the cases in sortGroups, so a returned
                // OPTIONS_ID selects the matching comparator.
                showSortOptions(options, 74, sortOption, getString(R.string.sort_by));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
