/*
 * Step three of setup: lists discovered devices for credential verification and a configuration
 * push, then finishes the flow. Devices arrive in the DISCOVER_RESULT argument and later from
 * results under code 1. Setup3Adapter holds them and calls back through the delegate methods for
 * checkbox state, the push button and item taps. Tapping an item opens an auth dialog or a verify
 * screen. Push checks for duplicate IPs, then missing credentials, then Wi-Fi, before
 * SetupPushActivity runs on the checked items. The rest is driven by onActivityResult, which
 * dispatches on request codes and updates the adapter, the select-all box and the buttons.
 */
package com.drarano.nucliasconnect.setup.step;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.dialog.AuthVerifyDialog;
import com.drarano.nucliasconnect.activity.dialog.PushAuthFillDialog;
import com.drarano.nucliasconnect.activity.setup.SetupPushActivity;
import com.drarano.nucliasconnect.adapter.Setup3Adapter;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.callbacks.NavigationCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.helper.ViewAnimations;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class SetupStep3Fragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Setup3Adapter.Setup3AdapterDelegate {
    private TextView emptyView;
    private CheckBox allCheckBox;
    private ImageButton sortButton;
    private RecyclerView recyclerView;
    private Button finishButton, pushButton;

    private Setup3Adapter adapter;
    private List<DiscoveryInfo> discoveredList;
    private List<String> sortOptions;
    /**
     * Suppression flag for the select-all box. While it is not -1, the next onCheckedChanged call
     * is swallowed and the flag is reset to -1, so a programmatic setChecked does not run
     * selectAll over every item.
     */
    private int ignoreCheckChange = -1;
    /**
     * -1 until a sort is chosen, then the picked position; it is kept so that new results and push
     * updates reuse the same order.
     */
    private int sortOption = -1;

    private Step3Listener listener;

    private void openAuthVerifyDialog(PushItem item) {
        Intent intent = new Intent(getContext(), AuthVerifyDialog.class);
        intent.putExtra("ACCOUNT_INFO", item);
        // The auth dialog's answer comes back under code 8.
        startActivityForResult(intent, 8);
    }

    private void updateButtons() {
        // With no items, the sort and select-all controls are disabled and the empty view is shown
        // with an animation; with items, the empty view is hidden.
        if (adapter.getItems().isEmpty()) {
            sortButton.setEnabled(false);
            allCheckBox.setEnabled(false);
            emptyView.setVisibility(View.VISIBLE);
            ViewAnimations.animateAdapterChange(emptyView);
        } else {
            sortButton.setEnabled(true);
            allCheckBox.setEnabled(true);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void openVerifyActivity(PushItem item) {
        Intent intent = new Intent(getContext(), ToolbarActivity.class);
        intent.putExtra("ACCOUNT_INFO", item);
        intent.putExtra("com.drarano.nucliasconnect.TYPE", 7);
        // The verify screen's answer comes back under code 13.
        startActivityForResultWithAnim(intent, 13);
    }

    /**
     * Shows the DeviceEntry a screen returned under RESULT; a null intent or a missing entry shows
     * nothing.
     */
    private void handleResultItem(Intent data) {
        if (data != null) {
            DeviceEntry entry = data.getParcelableExtra("RESULT");
            if (entry != null) {
                showMessageHorizontal(0, entry);
            }
        }
    }

    private void startPush() {
        // Pushing requires Wi-Fi, and the null context check covers a detached fragment. Otherwise
        // an alert is raised with 12, and OK on code 12 calls startPush again.
        if (getContext() != null && NetworkStatus.isWifiConnected(getContext())) {
            Intent intent = new Intent(getContext(), SetupPushActivity.class);
            intent.putExtra("com.drarano.nucliasconnect.TYPE", 2);
            // The cast needs getCheckedItems to return an ArrayList at run time; any other List
            // type would throw ClassCastException.
            intent.putParcelableArrayListExtra("ACCOUNT_INFO", (ArrayList<? extends Parcelable>) adapter.getCheckedItems());
            startActivityForResult(intent, 7);
        } else {
            showMessageHorizontal(12, new DeviceEntry(
                    R.string.alert_network_unreachable_wifi_title,
                    R.string.alert_network_unreachable_wifi_content,
                    R.string.alert_cancel,
                    R.string.alert_retry));
        }
    }

    private void checkUnverifiedAndPush() {
        // Credentials are collected first when an item is still unverified; OK under code 6 fills
        // them into the adapter and then pushes.
        if (adapter.hasItemNotVerified()) {
            startActivityForResult(new Intent(getContext(), PushAuthFillDialog.class), 6);
        } else {
            startPush();
        }
    }

    /*
    * Fragment Life Cycle override
    * **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the Refresh menu, which is turned off again after a successful push.
        setHasOptionsMenu(true);

        adapter = new Setup3Adapter(this);
        // Four labels in a fixed order (model, IP, MAC, firmware); onClick hands them to
        // showOptionsList with sortOption as the preselected entry.
        sortOptions = new ArrayList<>();
        sortOptions.add(getString(R.string.discovery_reslut_sort_model));
        sortOptions.add(getString(R.string.discovery_reslut_sort_ip));
        sortOptions.add(getString(R.string.discovery_reslut_sort_mac));
        sortOptions.add(getString(R.string.discovery_reslut_sort_firmware));

        // Missing arguments or a missing list leave the adapter empty.
        if (getArguments() != null) {
            discoveredList = getArguments().getParcelableArrayList("DISCOVER_RESULT");
            if (discoveredList != null) {
                adapter.putData(discoveredList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.emptyView);
        allCheckBox = view.findViewById(R.id.step3_all);
        allCheckBox.setOnCheckedChangeListener(this);
        sortButton = view.findViewById(R.id.step3_sort);
        finishButton = view.findViewById(R.id.step3_finish);
        pushButton = view.findViewById(R.id.step3_push);
        WindowUtils.setClickAndDoubleTapListener(sortButton, this);
        WindowUtils.setClickAndDoubleTapListener(finishButton, this);
        WindowUtils.setClickAndDoubleTapListener(pushButton, this);

        recyclerView = view.findViewById(R.id.step3_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(
                getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), 0, 0));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (Step3Listener) context;
        // Step 3 is marked in the host's navigation at attach time, before the view exists.
        listener.selectItem(3);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_push, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // Refresh empties the list and unchecks select-all. If the box was checked, the flag
            // is still -1, so the change runs onCheckedChanged, which deselects everything and
            // updates Push. The empty view stays hidden while the network check runs; a cancel
            // under code 5 calls updateButtons to show it.
            adapter.clearData();
            allCheckBox.setChecked(false);
            emptyView.setVisibility(View.GONE);
            navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 13:
                // Verify screen result. Without OK and data nothing is updated, though a cancel
                // may still carry a DeviceEntry to show.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        handleResultItem(data);
                    }
                    break;
                }
                ArrayList<ItemInfo> list = data.getParcelableArrayListExtra("ACCOUNT_INFO");
                int responseStatus = data.getIntExtra("RESULT", -1);
                // Status 9 is applied to every returned item; any other status updates the items'
                // info from the list instead.
                if (responseStatus == 9) {
                    adapter.setItemStatus(responseStatus, list);
                } else {
                    adapter.setItemInfo(list);
                }
                break;
            case 1:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // New results replace the list through putData and get the remembered sort
                    // again. updateButtons runs even without results, so an empty list shows the
                    // empty view.
                    discoveredList = data.getParcelableArrayListExtra("DISCOVER_RESULT");
                    if (discoveredList != null) {
                        adapter.putData(discoveredList);
                        adapter.sortData(sortOption);
                        ViewAnimations.animateAdapterChange(recyclerView);
                    }
                }
                updateButtons();
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    int id = data.getIntExtra("OPTIONS_ID", -1);
                    // The sorted icon is set only on the first move away from unsorted; later
                    // choices keep it.
                    if (id != -1 && sortOption == -1) {
                        sortButton.setImageResource(R.drawable.selector_sorted);
                    }
                    sortOption = id;

                    if (id != -1) {
                        adapter.sortData(sortOption);
                        ViewAnimations.animateAdapterChange(recyclerView);
                    }
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful push the step switches to its finishing layout: Refresh
                    // is removed, the spacers collapse, Finish appears and Push is disabled.
                    setHasOptionsMenu(false);
                    getView().findViewById(R.id.space1).setVisibility(View.GONE);
                    getView().findViewById(R.id.space2).setVisibility(View.GONE);
                    finishButton.setVisibility(View.VISIBLE);
                    pushButton.setEnabled(false);

                    ArrayList<PushItem> responses = data.getParcelableArrayListExtra("RESULT");
                    // Push responses are merged into the items using the current sort order.
                    adapter.updatePushedStatus(sortOption, responses);
                    if (!adapter.hasNormal()) {
                        allCheckBox.setEnabled(false);
                    }
                    // The flag is set only when the box is checked, so setChecked(false) is a real
                    // change. Its callback fires and consumes the flag, which keeps selectAll from
                    // touching the pushed items.
                    if (allCheckBox.isChecked()) {
                        ignoreCheckChange = 0;
                        allCheckBox.setChecked(false);
                    }
                    ViewAnimations.animateAdapterChange(recyclerView);
                }
                break;
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    startPush();
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    String username = data.getStringExtra("USERNAME");
                    String password = data.getStringExtra("PASSWORD");
                    adapter.fillOutItemInfo(username, password);
                    startPush();
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, false);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    updateButtons();
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK) {
                    PushItem item = data.getParcelableExtra("RESULT");
                    // setVerifiedStatus returns null or a status. Any non-null status other than 6
                    // sends the item on to the verify screen; null or 6 ends here.
                    Integer status = adapter.setVerifiedStatus(item);
                    if (status != null && status != 6) {
                        openVerifyActivity(item);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    handleResultItem(data);
                }
                break;
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    // The alert raised with 11, for a completed push, finishes the flow on OK.
                    listener.onFinishRequested();
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_CANCELED) {
                    // Code 9 is the value the duplicate-IP alert is raised with; a cancel on it
                    // goes on to the unverified check and the push.
                    checkUnverifiedAndPush();
                }
                break;
            case 10:
                if (resultCode == Activity.RESULT_CANCELED) {
                    // The alert raised with 10, for an incomplete push, finishes the flow on
                    // cancel.
                    listener.onFinishRequested();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
    * Setup3AdapterDelegate override
    * **/
    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setSelectAllStatus(boolean checked, int ignore) {
        // The adapter passes a value other than -1 to keep this programmatic change from running
        // selectAll.
        ignoreCheckChange = ignore;
        allCheckBox.setChecked(checked);
    }

    @Override
    public boolean getSelectAllStatus() {
        return allCheckBox.isChecked();
    }

    @Override
    public void onItemStatusChanged(boolean enabled) {
        pushButton.setEnabled(enabled);
    }

    @Override
    public void onItemClick(PushItem item) {
        // Items in status 9 ignore taps. An error or an empty username needs credentials first
        // (auth dialog, code 8); otherwise an item not yet done goes to the verify screen (code
        // 13), and done items do nothing.
        if (item.isStatus(9)) {
            return;
        }
        if (item.isError()
                || item.getUsername() == null || item.getUsername().isEmpty()) {
            openAuthVerifyDialog(item);
        } else if (!item.isDone()) {
            openVerifyActivity(item);
        }
    }

    /*
    * interface View.OnClickListener, CompoundButton.OnCheckedChangeListener overrides
    * **/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.step3_sort:
                // The current sortOption is passed as the preselected entry; -1 means none.
                showOptionsList(sortOptions, 74, sortOption);
                break;
            case R.id.step3_finish:
                // Finish asks for confirmation, and the alert depends on whether every device was
                // pushed.
                if (adapter.isAllDevicePushed()) {
                    showMessageHorizontal(11, new DeviceEntry(
                            0,
                            R.string.alert_ag_profile_push_finish_content,
                            0,
                            R.string.alert_ag_profile_finish_button));
                } else {
                    showMessageHorizontal(10, new DeviceEntry(
                            0,
                            R.string.alert_ag_profile_push_unfinish_content,
                            R.string.alert_ag_profile_finish_button,
                            R.string.alert_cancel));
                }
                break;
            case R.id.step3_push:
                // A non-null label is shown in an alert raised with 9; null goes straight on to
                // the credential and Wi-Fi checks.
                String label = adapter.getDuplicatedIPs(getResources());
                if (label != null) {
                    DeviceEntry entry = new DeviceEntry(0, 0, R.string.alert_skip, R.string.alert_ok);
                    entry.setLabel(label);
                    showMessageHorizontal(9, entry);
                } else {
                    checkUnverifiedAndPush();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.step3_all) {
            // Consumes a pending suppression once and restores -1, so later user taps work
            // normally.
            if (ignoreCheckChange != -1) {
                ignoreCheckChange = -1;
                return;
            }
            adapter.selectAll(isChecked);
            // After every item has changed, Push is enabled only when something is checked.
            onItemStatusChanged(adapter.hasChecked());
        }
    }

    public interface Step3Listener extends NavigationCallbacks {
        void onFinishRequested();
    }
}
