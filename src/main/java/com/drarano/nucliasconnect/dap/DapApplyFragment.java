/*
 * Lets the user check devices from a discovery result and sends them the picked wireless and SSID
 * settings through SetConfigInfoActivity, then shows each device's outcome. The devices, wireless
 * info and SSID info arrive as fragment arguments; the devices feed a DapApplyAdapter, which calls
 * back through the delegate methods for select-all state and item check changes. The apply action
 * shows a message with code 5, and an OK result under 5 runs startConfigure. startConfigure needs
 * Wi-Fi; without it a retry message with code 12 leads back to it. A successful result under code
 * 7 marks the run done, switches the menu to finish and hands the items to the host.
 */
package com.drarano.nucliasconnect.dap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.dap.SetConfigInfoActivity;
import com.drarano.nucliasconnect.adapter.DapApplyAdapter;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.helper.ViewAnimations;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class DapApplyFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DapApplyAdapter.DapApplyAdapterDelegate {

    /**
     * The attaching activity, cast in onAttach; receives title, edit mode, result and finish
     * calls.
     */
    private DapApplyHost host;
    private DapApplyAdapter adapter;

    private CheckBox selectAllCheckBox;
    private ImageButton sortButton;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private List<String> sortOptions;

    /**
     * Taken from the arguments and narrowed by the adapter's picks when configuring starts.
     */
    private DDPSet_Wireless_Information wirelessInfo;
    private DDPSet_SSID_List_Info ssidInfo;

    /**
     * -1 means no adapter-driven change is pending; any other value makes the next select-all
     * onCheckedChanged reset it and skip selectAll, e.g. setSelectAllStatus(false, 0) unchecks the
     * box without unchecking every item.
     */
    private int selectAllGuard = -1;
    /**
     * Index into sortOptions chosen by the user, -1 until one is picked; also passed to
     * setItemsStatus with the results.
     */
    private int sortOption = -1;

    /**
     * Wi-Fi must be connected; otherwise the message with code 12 is shown, and an OK result under
     * 12 calls this again.
     */
    private void startConfigure() {
        if (getContext() != null && NetworkStatus.isWifiConnected(getContext())) {
            adapter.fillOutUserInfo("admin", "admin");
            Bundle bundle = new Bundle();
            // Gather checked devices and put them into a bundle
            bundle.putParcelableArrayList("ACCOUNT_INFO", new ArrayList<>(adapter.getCheckedItems()));
            // Copied into ArrayLists because putParcelableArrayList takes that type.
            bundle.putParcelableArrayList("DISCOVER_WIRELESS_INFO", new ArrayList<>(adapter.getPickedWirelessInfo(wirelessInfo)));
            bundle.putParcelableArrayList("DISCOVER_SSID_INFO", new ArrayList<>(adapter.getPickedSSIDInfo(ssidInfo)));
            bundle.putInt("com.drarano.nucliasconnect.TYPE", 1);
            Intent intent = new Intent(getContext(), SetConfigInfoActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 7);
        } else {
            showMessageHorizontal(12, new DeviceEntry(R.string.alert_network_unreachable_wifi_title, R.string.alert_network_unreachable_wifi_content, R.string.alert_cancel, R.string.alert_retry));
        }
    }

    /**
     * Empty list: sort disabled, select-all hidden, empty text shown; otherwise select-all is
     * enabled only if adapter.hasNormal() and the current sortOption is reapplied, -1 when none
     * has been picked.
     */
    private void updateViewState() {
        if (adapter.getItems().isEmpty()) {
            sortButton.setEnabled(false);
            selectAllCheckBox.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ViewAnimations.animateAdapterChange(emptyView);
        } else {
            emptyView.setVisibility(View.GONE);
            sortButton.setEnabled(true);
            selectAllCheckBox.setEnabled(adapter.hasNormal());
            adapter.sortData(sortOption);
            ViewAnimations.animateAdapterChange(recyclerView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Code 5 links this message to onActivityResult, where OK starts configuring.
        if (id == R.id.apply) {
            // Ask for confirmation before cloning
            showMessageHorizontal(5, new DeviceEntry(0, R.string.alert_configuration_clone_content, R.string.alert_cancel, R.string.alert_ok));
            return true;
        } else if (id == R.id.finish) {
            // Apply done
            host.onApplyFinished();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        host.setTitle(getString(R.string.clone_configuration));

        emptyView = view.findViewById(R.id.emptyView);

        selectAllCheckBox = view.findViewById(R.id.dap_apply_all);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        sortButton = view.findViewById(R.id.dap_apply_sort);
        sortButton.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.dap_apply_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), 0, 0));
        recyclerView.setAdapter(adapter);

        updateViewState();
    }

    @Override
    public boolean getSelectAllStatus() {
        return selectAllCheckBox.isChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4: {
                if (resultCode == Activity.RESULT_OK) {
                    // OPTIONS_ID holds the chosen index, -1 if none; the sort icon turns active
                    // only on the first pick, while sortOption is still -1.
                    int newSortOption = data.getIntExtra("OPTIONS_ID", -1);
                    if (newSortOption != -1 && sortOption == -1) sortButton.setImageResource(R.drawable.icon_sort_active);
                    sortOption = newSortOption;
                    if (newSortOption != -1) {
                        adapter.sortData(sortOption);
                        ViewAnimations.animateAdapterChange(recyclerView);
                    }
                }
                break;
            } case 5: {
                if (resultCode == Activity.RESULT_OK) startConfigure();
                break;
            } case 7: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Marking the run done makes onCreateOptionsMenu choose the finish menu
                        // once the menu is invalidated below; item statuses come from the RESULT
                        // extra.
                        adapter.setConeDone(true);
                        adapter.setItemsStatus(sortOption, data.getParcelableArrayListExtra("RESULT"));
                        selectAllCheckBox.setVisibility(View.GONE);
                        host.showResults(adapter.getItems());
                        if (getActivity() != null) getActivity().invalidateOptionsMenu();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        // On cancel, a TYPE extra other than -1 is an error code turned into a
                        // message by AppUtils.getModifyErrorRes.
                        int error = data.getIntExtra("com.drarano.nucliasconnect.TYPE", -1);
                        if (error != -1) showMessageHorizontal(0, new DeviceEntry(0, AppUtils.getModifyErrorRes(error), 0, R.string.alert_ok));
                    }
                }
                break;
            } case 12: {
                if (resultCode == Activity.RESULT_OK) startConfigure();
                break;
            } default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement DapApplyHost, or this cast throws
        // ClassCastException.
        host = (DapApplyHost) context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.dap_apply_all: {
                // A pending guard means setSelectAllStatus changed the box, so the guard is
                // cleared and item selection stays as it is.
                if (selectAllGuard != -1) {
                    selectAllGuard = -1;
                } else {
                    // A user change checks or unchecks every item, then reports whether any item
                    // ended up checked.
                    adapter.selectAll(isChecked);
                    onItemStatusChanged(adapter.isAnyItemChecked());
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dap_apply_sort: {
                showOptionsList(sortOptions, 74, sortOption);
                break;
            }
        }
    }

    @Override
    public void onItemClick(PushItem item) {
        // No action on item click
    }

    @Override
    public void onItemStatusChanged(boolean checked) {
        // After select-all this gets isAnyItemChecked(); the flag goes straight to the host's edit
        // mode.
        host.setEditMode(checked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapter and sort labels are built here, before onViewCreated attaches them; label order
        // is model, IP, MAC, firmware.
        setHasOptionsMenu(true);
        adapter = new DapApplyAdapter(this);
        sortOptions = new ArrayList<>();
        sortOptions.add(getString(R.string.discovery_reslut_sort_model));
        sortOptions.add(getString(R.string.discovery_reslut_sort_ip));
        sortOptions.add(getString(R.string.discovery_reslut_sort_mac));
        sortOptions.add(getString(R.string.discovery_reslut_sort_firmware));
        // Without arguments the adapter gets no items and both settings stay null.
        if (getArguments() != null) {
            adapter.setItems(getArguments().getParcelableArrayList("DISCOVER_RESULT"));
            wirelessInfo = getArguments().getParcelable("DISCOVER_WIRELESS_INFO");
            ssidInfo = getArguments().getParcelable("DISCOVER_SSID_INFO");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuId = R.menu.fragment_apply;
        if (adapter.isConeDone()) {
            menuId = R.menu.fragment_finish;
        }
        inflater.inflate(menuId, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dap_apply, container, false);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setSelectAllStatus(boolean selected, int guard) {
        // The guard is stored before setChecked so that onCheckedChanged, which runs inside
        // setChecked when the state changes, sees it.
        selectAllGuard = guard;
        selectAllCheckBox.setChecked(selected);
    }

    /**
     * Callbacks the host must add to ActivityCallbacks: onApplyFinished from the finish menu and
     * showResults with the items after a successful run.
     */
    public interface DapApplyHost extends ActivityCallbacks {

        void onApplyFinished();

        void showResults(List<PushItem> resultItems);

    }

}
