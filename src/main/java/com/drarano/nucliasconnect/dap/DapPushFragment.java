/*
 * Shows a list of discovered devices that can be filtered by one of three tabs, and a spinner
 * mirrors those tabs. The user can check, sort, verify and clone-edit items, then push a saved
 * configuration profile to the checked ones. DapPushAdapter holds the items and their checked,
 * verified and pushed states, and this fragment reacts to its delegate callbacks. The fragment
 * drives a chain of activities started for results, and onActivityResult routes each request code
 * to the next step. A push goes through pushOrVerify, an optional credentials dialog, the profile
 * picker and openSetConfig, whose result marks items pushed. The host activity supplies clone
 * editing and device reloads, and clone-editor results come back through the shared
 * ItemListViewModel signal.
 */
package com.drarano.nucliasconnect.dap;
import androidx.lifecycle.ViewModelProviders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.dap.SetConfigInfoActivity;
import com.drarano.nucliasconnect.activity.dialog.AuthVerifyDialog;
import com.drarano.nucliasconnect.activity.dialog.PushAuthFillDialog;
import com.drarano.nucliasconnect.adapter.DapPushAdapter;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.ViewAnimations;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.i.ItemListViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One instance is the adapter's delegate and the listener for the sort and push buttons, the
 * select-all box and the tabs, so all of these share the state fields below.
 */
public class DapPushFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        DapPushAdapter.DapPushAdapterDelegate,TabLayout.OnTabSelectedListener {

    /**
     * Callbacks the hosting activity must provide. onAttach casts the context to this type, so an
     * activity that does not implement it fails there with a ClassCastException.
     */
    public interface PushFragmentHost extends ActivityCallbacks{
        void reloadDevices();
        void openCloneEditor(Bundle options);
    }

    private PushFragmentHost host;

    private View rootView;
    private TabLayout tabLayout;
    private List<TabLayout.Tab> tabs;
    /**
     * Position of the selected tab, set by onTabSelected and kept across recreation.
     * applyTabFilter is rerun with it after a discovery result (request 1).
     */
    private int selectedOptionsId;


    private TextView emptyView;
    private CheckBox selectAllCheckBox;
    private ImageButton sortButton;
    private Button pushButton;
    private RecyclerView recyclerView;
    private DapPushAdapter adapter;

    private List<String> sortLabels;

    /**
     * -1 means the next select-all change is applied to every item. Any other value makes
     * onCheckedChanged swallow the next change and reset this to -1, so code can set the checkbox
     * without selecting or clearing all items.
     */
    private int selectAllSkipCount = -1;
    /**
     * -1 means no sort has been chosen. This id is passed to the adapter when filtering and when
     * marking items pushed, so the chosen order is reapplied after those updates.
     */
    private int sortOptionId = -1;
    private int selectedSpinnerIndex;

    /**
     * Parallel to tabIcons: buildTabs indexes both with the same i up to tabTitles.length, so the
     * two arrays must keep the same length. The three titles also match the spinner items in
     * onCreateView, in the same order.
     */
    private int[] tabTitles = new int[] { R.string.dap_tab_1,R.string.landing_dap_title,R.string.dap_tab_3 };
    private int[] tabIcons = new int[]{R.drawable.tab_left,R.drawable.tab_center,R.drawable.tab_right};
    /**
     * Filled and sorted by openSlideList. selectedProfileIndex, returned by the picker, indexes
     * into this same sorted list.
     */
    private List<DeviceSetup> profiles;

    private int selectedProfileIndex;
    private ItemListViewModel viewModel;


    private void openVerifyDialog(PushItem item) {
        Intent intent = new Intent(getContext(), AuthVerifyDialog.class);
        intent.putExtra("ACCOUNT_INFO", item);
        startActivityForResult(intent, 8);
    }

    /**
     * Both branches end in the profile picker. If any item is unverified, credentials are
     * requested first (request 6), and that result fills them in before calling openSlideList.
     * Otherwise the picker opens at once.
     */
    private void pushOrVerify() {
        if (adapter.hasItemNotVerified()) {
            startActivityForResult(new Intent(getContext(), PushAuthFillDialog.class), 6);
        } else {
            openSlideList();
        }
    }

    /**
     * An empty list disables sorting and shows the animated empty text. Otherwise sorting is
     * re-enabled and the text is hidden.
     */
    private void updateEmptyState() {
        if (adapter.getItems().isEmpty()) {
            sortButton.setEnabled(false);

            emptyView.setVisibility(View.VISIBLE);
            ViewAnimations.animateAdapterChange(emptyView);
        }
        else {
            sortButton.setEnabled(true);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Tabs are rebuilt from scratch on each call. This matters because onDestroyView removes them
     * from the TabLayout and onViewCreated calls this again for the new view.
     */
    private void buildTabs() {
        tabs.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.item_push_tab);
            TextView titleTextView = (TextView)tab.getCustomView();
            if (null != titleTextView) {
                titleTextView.setText(tabTitles[i]);
                titleTextView.setBackgroundResource(tabIcons[i]);
            }
            tabs.add(tab);
        }
    }


    /**
     * Null fails both checks, so clearing the signal to null is harmless here. A PushItem updates
     * that item's info, and a Bundle carrying a CONFIG_CLONE list marks items pushed using the
     * current sort id.
     */
    private void handleViewModelUpdate(Object object) {
        if (null != object && object instanceof PushItem) {
            PushItem item = (PushItem)object;
            adapter.updateItemInfo(item);
        }
        if (object instanceof Bundle) {
            Bundle result = (Bundle)object;
            ArrayList configs = result.getParcelableArrayList("CONFIG_CLONE");
            if (null != configs) {
                adapter.updatePushedStatus(sortOptionId, configs);
            }
        }
    }

    /**
     * The signal is cleared to null before the editor opens, and handleViewModelUpdate ignores
     * null, so a value left over from an earlier edit is not handled again.
     */
    private void openCloneDialog(PushItem item) {
        viewModel.signal.setValue(null);

        Bundle options = new Bundle();
        options.putParcelable("ACCOUNT_INFO", item);
        options.putInt("com.drarano.nucliasconnect.TYPE", 2);
        options.putParcelableArrayList("DISCOVER_RESULT", new ArrayList<>(adapter.getCloneAvailableItems(item)));

        host.openCloneEditor(options);
    }

    private void openSlideList() {
        profiles = PreferenceStore.loadItems(getContext(), "CONFIG_PROFILE", DeviceSetup.class);

        // Sorts newest first: the comparator compares rhs to lhs. For example, if d1 is earlier
        // than d2, comparing lhs=d1 with rhs=d2 gives a positive result, which places d2 before
        // d1.
        Collections.sort(profiles, (lhs, rhs) -> rhs.getDate().compareTo(lhs.getDate()));

        Intent intent = new Intent(getContext(), SlideListActivity.class);
        Bundle options = AppUtils.buildOptionsBundle(profiles);
        intent.putExtras(options);
        // Request 14 returns the chosen position in OPTIONS_ID, and that position is read against
        // the profiles list sorted above. The list must therefore not be reloaded or resorted
        // between this call and that result.
        startActivityForResult(intent, 14);

        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
        }
    }

    /**
     * Does nothing unless Wi-Fi is connected and a profile index of 0 or more was chosen. It sends
     * the checked items, plus the wireless and SSID data the adapter picks for the chosen profile,
     * with TYPE 1 under request 7.
     */
    private void openSetConfig() {
        if (NetworkStatus.isWifiConnected(getContext())) {
            if (selectedProfileIndex > -1) {
                Bundle options = new Bundle();
                DeviceSetup profile = profiles.get(selectedProfileIndex);
                options.putParcelableArrayList("ACCOUNT_INFO", new ArrayList<>(adapter.getCheckedItems()));
                options.putParcelableArrayList("DISCOVER_WIRELESS_INFO", new ArrayList<>(adapter.getPickedWirelessInfo(profile)));
                options.putParcelableArrayList("DISCOVER_SSID_INFO", new ArrayList<>(adapter.getPickedSSIDInfo(profile)));
                options.putInt("com.drarano.nucliasconnect.TYPE", 1);

                Intent intent = new Intent(getContext(), SetConfigInfoActivity.class);
                intent.putExtras(options);
                startActivityForResult(intent, 7);

            }
        }
        else {
            DeviceEntry content = new DeviceEntry(R.string.alert_network_unreachable_wifi_title,
                    R.string.alert_network_unreachable_wifi_content,
                    R.string.alert_cancel,
                    R.string.alert_retry);

            // 12 matches the case in onActivityResult where RESULT_OK calls openSetConfig again, so each retry
            // rechecks Wi-Fi and shows this alert again while Wi-Fi is still down.
            showMessageHorizontal(12, content);
        }

    }

    /**
     * Called by the spinner and by the discovery result. It first selects the tab so that the
     * TabLayout and selectedOptionsId stay in step, then filters by the same position and
     * reapplies the current sort. getTabAt returns null outside the three built tabs, so position
     * must be 0 to 2.
     */
    private void applyTabFilter(int position) {
        tabLayout.getTabAt(position).select();

        adapter.filter(position);
        adapter.sortData(sortOptionId);
        selectAllCheckBox.setEnabled(adapter.hasNormal());
        ViewAnimations.animateAdapterChange(recyclerView);
        updateEmptyState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // Refresh empties the list, unchecks select-all, hides the empty text and starts the
            // network check under request code 5, whose result is handled in onActivityResult.
            adapter.setOrigins(new ArrayList<>());
            adapter.clearData();
            selectAllCheckBox.setChecked(false);
            emptyView.setVisibility(View.GONE);

            navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, true);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under "OPTIONS_ID" and read back in onViewCreated, so the tab filter survives recreation.
        outState.putInt("OPTIONS_ID", selectedOptionsId);
        super.onSaveInstanceState(outState);
    }




    /**
     * Selecting a tab only records its position. Filtering happens in applyTabFilter, which also
     * selects the tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedOptionsId = tab.getPosition();
    }



    /**
     * Tabs are added before this fragment becomes their listener. As a result, the TabLayout's
     * automatic selection of the first added tab cannot overwrite selectedOptionsId, which is
     * restored from saved state afterwards.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        host.setTitle(getString(R.string.dap_push_configuration));

        emptyView = view.findViewById(R.id.emptyView);

        selectAllCheckBox = view.findViewById(R.id.step3_all);
        selectAllCheckBox.setOnCheckedChangeListener(this);

        sortButton = view.findViewById(R.id.step3_sort);
        pushButton = view.findViewById(R.id.step3_push);

        WindowUtils.setClickAndDoubleTapListener(sortButton, this);
        WindowUtils.setClickAndDoubleTapListener(pushButton, this);

        tabLayout = view.findViewById(R.id.dap_push_tabs);



        recyclerView = view.findViewById(R.id.step3_list);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);


        buildTabs();
        for (TabLayout.Tab tab : tabs) {
            tabLayout.addTab(tab);
        }
        if (null != savedInstanceState) {
            selectedOptionsId = savedInstanceState.getInt("OPTIONS_ID", 0);
        }

        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public boolean getSelectAllStatus() {
        return selectAllCheckBox.isChecked();
    }

    /**
     * Each request code is one step of a flow started from this fragment. Codes without a case go
     * to the base class, including 0, which is used for the push error message below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1: {
                if (null != data && resultCode == Activity.RESULT_OK) {
                    ArrayList<DiscoveryInfo> values = data.getParcelableArrayListExtra("DISCOVER_RESULT");
                    adapter.setOrigins(values);
                }
                // Runs even when discovery is cancelled or returns no data, so the filter and sort
                // are reapplied to whatever the adapter already holds.
                applyTabFilter(selectedOptionsId);
            }
            break;

            case 4: {
                if (resultCode == Activity.RESULT_OK) {
                    // The sort icon switches to its active image only on the first change from no
                    // sort (-1) to a chosen id. A returned -1 sets sortOptionId back to -1 and
                    // leaves the current order as it is.
                    int newSortId = data.getIntExtra("OPTIONS_ID", -1);
                    if (newSortId != -1 && sortOptionId == -1) {
                        sortButton.setImageResource(R.drawable.icon_sort_active);
                    }
                    sortOptionId = newSortId;
                    if (sortOptionId != -1) {
                        adapter.sortData(newSortId);
                        ViewAnimations.animateAdapterChange(recyclerView);
                    }
                }
            }
            break;

            case 5: {
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        updateEmptyState();
                        break;

                    case Activity.RESULT_OK:
                        // RESULT_OK from the network alert means retry, so the same check runs
                        // again under request code 5.
                        navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, true);
                        break;

                }
            }
            break;

            case 6: {
                if (resultCode == Activity.RESULT_OK) {
                    String username = data.getStringExtra("USERNAME");
                    String password = data.getStringExtra("PASSWORD");

                    // The entered credentials are handed to the adapter before the profile picker
                    // opens, which continues the push started by pushOrVerify.
                    adapter.fillOutItemInfo(username, password);
                    openSlideList();
                }
            }
            break;

            case 8: {
                if (resultCode == Activity.RESULT_OK) {
                    PushItem item = data.getParcelableExtra("RESULT");
                    adapter.setItemVerified(item);
                    openCloneDialog(item);
                }
            }
            break;

            case 9: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelling here restarts the push flow from the verify check.
                    pushOrVerify();
                }
            }
            break;

            // Cancel on request 10 and OK on request 11 both ask the host to reload devices.
            case 10: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    host.reloadDevices();
                }
            }
            break;

            case 13: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<ItemInfo> items = data.getParcelableArrayListExtra("ACCOUNT_INFO");
                    adapter.setItemInfo(items);
                }
            }
            break;

            case 14: {
                if (resultCode == Activity.RESULT_OK) {
                    int profileIndex = data.getIntExtra("OPTIONS_ID", -1);
                    // A missing OPTIONS_ID gives -1, which openSetConfig treats as no profile
                    // chosen.
                    selectedProfileIndex = profileIndex;
                    openSetConfig();
                }
            }
            break;

            case 12: {
                if (resultCode == Activity.RESULT_OK) {
                    openSetConfig();
                }
            }
            break;

            case 11: {
                if (resultCode == Activity.RESULT_OK) {
                    host.reloadDevices();
                }
            }
            break;

            // After a successful push, the push button is disabled and items are marked pushed. If
            // select-all was checked, selectAllSkipCount is set to 0 first. The unchecking that
            // follows is then swallowed by onCheckedChanged, so adapter.selectAll(false) is not
            // called.
            case 7: {
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        pushButton.setEnabled(false);
                        ArrayList result = data.getParcelableArrayListExtra("RESULT");
                        adapter.updatePushedStatus(sortOptionId, result);

                        if (selectAllCheckBox.isChecked()) {
                            selectAllSkipCount = 0;
                            selectAllCheckBox.setChecked(false);
                        }
                    }
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled push that reports a TYPE shows the matching error text from
                    // AppUtils.getModifyErrorRes. Request code 0 has no case above, so its result
                    // goes to the default branch.
                    if (null != data) {
                        int type = data.getIntExtra("com.drarano.nucliasconnect.TYPE", -1);
                        if (type != -1) {
                            int resId = AppUtils.getModifyErrorRes(type);
                            DeviceEntry deviceEntry = new DeviceEntry(0, resId, 0, R.string.alert_ok);
                            showMessageHorizontal(0, deviceEntry);
                        }
                    }
                }
            }
            break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (PushFragmentHost)context;
    }

    /**
     * Both the user and code can change the box. When a skip is armed, the change only disarms it.
     * Otherwise every item is checked or unchecked, and the push button then follows whether
     * anything is checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.step3_all) {
            if (selectAllSkipCount != -1) {
                selectAllSkipCount = -1;
                return;
            }
            adapter.selectAll(b);
            onItemStatusChanged(adapter.hasChecked());

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.step3_sort: {
                showOptionsList(sortLabels, 74, sortOptionId);
            }
            break;

            case R.id.step3_push: {
                pushOrVerify();
            }
        }
    }

    @Override
    public void onItemClick(PushItem item) {
        // Clicking an item in status 9 does nothing. An unverified item must pass the verify
        // dialog first; case 8 in onActivityResult then marks it verified and opens the clone editor.
        if (item.isStatus(9))
            return;
        if (!item.isVerified()) {
            openVerifyDialog(item);
        }
        else {
            openCloneDialog(item);
        }
    }

    /**
     * Called by the adapter and by onCheckedChanged. Pushing is possible only while at least one
     * item is checked.
     */
    @Override
    public void onItemStatusChanged(boolean hasChecked) {
        pushButton.setEnabled(hasChecked);
    }

    /**
     * The adapter and sort labels are created here, before any view exists, so onViewCreated can
     * attach the adapter. The DISCOVER_RESULT argument is loaded into it once per fragment
     * instance, not once per view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        adapter = new DapPushAdapter(this);

        sortLabels = new ArrayList<>();
        sortLabels.add(getString(R.string.discovery_reslut_sort_model));
        sortLabels.add(getString(R.string.discovery_reslut_sort_ip));
        sortLabels.add(getString(R.string.discovery_reslut_sort_mac));
        sortLabels.add(getString(R.string.discovery_reslut_sort_firmware));

        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
        }

        if (getArguments() != null) {
            ArrayList<DiscoveryInfo> values = getArguments().getParcelableArrayList("DISCOVER_RESULT");
            adapter.setOrigins(values);
        }
        // The observer is bound to this fragment's lifecycle. onDetach removes it and clears the
        // signal.
        viewModel.signal.observe(this, object -> handleViewModelUpdate(object));

        tabs = new ArrayList<>();
    }

    /**
     * The adapter sets the box to reflect its items. A skip count other than -1 makes the change
     * this triggers, if the checked state actually changes, leave item selections untouched.
     */
    @Override
    public void setSelectAllStatus(boolean hasUncheckedItem,int skipCount) {
        selectAllSkipCount = skipCount;
        selectAllCheckBox.setChecked(hasUncheckedItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_push, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dap_push, container, false);


        final String[] items = new String[] {
                getString(R.string.dap_tab_1),
                getString(R.string.landing_dap_title),
                getString(R.string.dap_tab_3)};
        selectedSpinnerIndex = 0;

        // The drop-down rows mirror the three tabs. The row at selectedSpinnerIndex is drawn with
        // bold primary-colour text on the spinner colour, and the other rows get the alternate
        // background.
        ArrayAdapter<String> bandAdapter = new BandSpinnerAdapter(getActivity(), R.layout.custom_spinner_item, Arrays.asList(items)) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                // Passing null instead of convertView asks for a fresh row each time, so the bold
                // typeface set on a highlighted row is not carried into a reused one.
                rootView = super.getDropDownView(position, null, parent);

                if (position == selectedSpinnerIndex) {
                    rootView.setBackgroundColor(getResources().getColor(R.color.spinner));

                    TextView textView = rootView.findViewById(R.id.spinnerText);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    rootView.setBackgroundColor(getResources().getColor(R.color.spinnerselect2));
                }
                return rootView;
            }
        };
        bandAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        Spinner bandSelect = rootView.findViewById(R.id.spinner);
        bandSelect.setAdapter(bandAdapter);
        bandSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSpinnerIndex = position;
                applyTabFilter(selectedSpinnerIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // This undoes what onViewCreated registered (the adapter, this listener and every tab) before the
        // view goes away. The adapter object itself is kept for the next view.
        recyclerView.setAdapter(null);
        tabLayout.removeOnTabSelectedListener(this);
        for (TabLayout.Tab tab : tabs) {
            tabLayout.removeTab(tab);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This only runs when viewModel was created in onCreate.
        if (null != viewModel) {
            viewModel.signal.removeObservers(this);
            viewModel.signal.setValue(null);
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
