/*
 * Shows the access point's wireless settings in a list run by ConfigDapAdapter, and serves that
 * adapter as its delegate for navigation, string lookups, country codes and row change notices.
 * onAttach stores the host navigator, the context and the country codes. onCreate builds the
 * adapter and observes the activity-scoped ItemListViewModel.signal, and onViewCreated attaches
 * the adapter to the list. Editor results reach onDataReceived through signal and are routed by
 * type into the adapter. Edited settings go back out through the view model's items, itemStates,
 * ssids and itemsWithStates values.
 */
package com.drarano.nucliasconnect.dap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.adapter.ConfigDapAdapter;
import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.adapter.model.ItemRatio;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.callbacks.ItemUpdateListener;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.model.ConfigResponse;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.i.ItemListViewModel;
import com.drarano.nucliasconnect.viewmodel.device.DeviceConnectViewModel;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * Fragment that displays wireless configuration
 */

public class ConfigWirelessFragment extends BaseFragment implements DapWirelessHelper.WirelessContext, ConfigDapAdapter.ConfigDapAdapterDelegate, ItemUpdateListener {
    
    /**
     * Implemented by the host activity to open an editor
     */
    public interface WirelessNavigator extends ActivityCallbacks {
        /**
         * Opens the editor of the given category
         * @param bundle data
         * @param requestCode  editor category
         */
        void navigateTo(Bundle bundle, int requestCode);
    }
    
    /**
     * Built in onCreate, which runs before onViewCreated, so it is set by the time the list is
     * given it.
     */
    private ConfigDapAdapter adapter;
    private RecyclerView wirelessList;
    private ItemListViewModel viewModel;
    private WirelessNavigator navigator;
    /**
     * Last ItemRatio that arrived through signal, kept after it is passed to the adapter.
     */
    private ItemRatio ratioItem;
    /**
     * Stays null until a DDPSSID[] arrives through signal. modifySetInfoCheck publishes it, and
     * dapConfigClone prefers it over the adapter's SSIDs.
     */
    private DDPSSID[] ssidList;
    /**
     * Country codes loaded in onAttach and returned by getCountryCodes. It stays null if loading
     * throws IOException.
     */
    private ConfigResponse wirelessInfo;
    /**
     * Keeps the context from this fragment's most recent onAttach. onAttach runs before
     * onCreate, which is why it is already set when onCreate passes it to the adapter.
     */
    private Context appContext;
    
    /**
     * Dispatches one signal payload by its runtime type. A null payload is ignored, and each
     * matching branch hands its payload to the adapter.
     */
    private void onDataReceived(Object data) {
        if(data!=null) {
            if (data instanceof ItemInfo) {
                ItemInfo item = (ItemInfo) data;
                // Only items posted with from == 2 are handled. The save item saves the
                // configuration under the item's name, the apply item is passed over, and any
                // other item updates its row.
                if(item.getFrom()==2){
                    if(adapter.isSaveItem(item.getId())){
                        adapter.saveConfigInInSetMode(getContext(), item.getName());
                    }else if(!adapter.isApplyItem(item.getId())) {
                        adapter.itemInfoUpdated(item);
                    }
                }
            }
            // A device response initializes the adapter, starts it, and then saves its
            // configuration.
            if(data instanceof DeviceConnectViewModel.ResponseHolder){
                Log.d("GetData", "!!");
                ConfigDapAdapter dapAdapter = adapter;
                dapAdapter.init((DeviceConnectViewModel.ResponseHolder) data);
                dapAdapter.start();
                dapAdapter.saveDapConfigInInSetMode(getContext(), "test");
            }
            // The clone result that onActivityResult reposts is a Bundle. When it carries
            // DISCOVER_WIRELESS_INFO as true, the adapter refreshes its wireless info.
            if(data instanceof Bundle){
                Bundle args = (Bundle) data;
                if(args.getBoolean("DISCOVER_WIRELESS_INFO", false)){
                    adapter.updateWirelessInfo();
                }
            }
            if(data instanceof ItemRatio){
                ratioItem = (ItemRatio) data;
                adapter.ratioSwitchUpdated(ratioItem);
            }
            // Replaces the SSID array wholesale and pushes it into the adapter.
            if(data instanceof DDPSSID[]){
                ssidList = (DDPSSID[]) data;
                adapter.ssidUpdated(ssidList);
            }
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_wireless, container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wirelessList = view.findViewById(R.id.config_wireless);
        wirelessList.setHasFixedSize(true);
        wirelessList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        wirelessList.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), 0, 0));
        wirelessList.setAdapter(adapter);
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement WirelessNavigator; otherwise this cast throws
        // ClassCastException.
        this.navigator = (WirelessNavigator) context;
        appContext = context;
        try {
            wirelessInfo = DapWirelessHelper.loadCountryCodes(getResources());
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment fills all three roles the adapter asks for.
        adapter = new ConfigDapAdapter(this, this, this);
        adapter.saveContext(appContext);
        // The observer is only registered when an activity is present; otherwise viewModel stays
        // null.
        if(getActivity() != null) {
            this.viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
            // Observed with the activity as lifecycle owner, so the observer is not tied to this
            // fragment's view and is removed by hand in onDestroy: editors that replace the page
            // post their results while its view is gone.
            viewModel.signal.observe(getActivity(), data-> onDataReceived(data));
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // requireNonNull throws if the fragment is already detached from its activity.
        viewModel.signal.removeObservers(Objects.requireNonNull(getActivity()));
    }
    
    @Override
    public void modifySetInfoCheck(List<Item> itemList, SparseArray<DapWirelessHelper.SsidGroup> itemStates) {
        Log.d("charge!!", "=modifySetInfoCheck");
        // items is set to null when the adapter reports no wireless change, so observers see the
        // list only when it was modified. States and SSIDs are published either way.
        viewModel.items.setValue(adapter.isWirelessModified()? itemList: null);
        viewModel.itemStates.setValue(itemStates);
        viewModel.ssids.setValue(ssidList);
    }
    
    @Override
    public void setOriginSetInfo(List<Item> itemList, SparseArray<DapWirelessHelper.SsidGroup> itemStates) {
        // Publishes the unmodified list and its SSID group states together as one Pair.
        viewModel.itemsWithStates.setValue(Pair.create(itemList, itemStates));
    }
    
    @Override
    public void openList(List<String> optionsList, int type, int selectItem, String title) {
        openSlideList(optionsList, type, selectItem, title);
    }
    
    /**
     * Packs the item under ACCOUNT_INFO, the current ratio under RATIOINFO, and band flags plus a
     * new ItemRatio built from the three availability flags. It then opens editor category 9.
     */
    @Override
    public void openBandList(ItemInfo item, Boolean available24G, Boolean available5G, Boolean available520G, ItemRatio ratio, Integer ratioChannel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ACCOUNT_INFO",item);
        bundle.putBoolean("24G",available24G);
        bundle.putBoolean("5G",available5G);
        bundle.putBoolean("52G",available520G);
        bundle.putInt("52G",ratioChannel);
        bundle.putParcelable("RATIOINFO", ratio);
        ItemRatio ratioRequest = new ItemRatio(available24G, available5G, available520G);
        bundle.putParcelable("52G", ratioRequest);
        navigator.navigateTo(bundle, 9);
    }
    
    @Override
    public void openSSIDList(DDPSSID[] list, ItemInfo item, int row) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("ACCOUNT_INFO",list);
        bundle.putParcelable("INFO_ITEM",item);
        // Maps list rows 3, 4 and 5 to SSID positions 0, 1 and 2; for example, row 4 gives
        // position 1. Any other row adds no position.
        if(row == 3){
            bundle.putInt("position",0);
        }else if(row == 4){
            bundle.putInt("position",1);
        }else if(row == 5){
            bundle.putInt("position",2);
        }
        // Passes the adapter's management and security-support flags along with the SSID array.
        bundle.putBoolean("MANAGED", adapter.isManaged());
        bundle.putBoolean("SUPPORT_OWE", adapter.isSupportOWE());
        bundle.putBoolean("SUPPORT_WPA2_PERSONAL", adapter.isSupportWPA2Personal());
        bundle.putBoolean("SUPPORT_WPA2_ENTERPRISE", adapter.isSupportWPA2Enterprise());
        bundle.putBoolean("SUPPORT_WPA3_PERSONAL", adapter.isSupportWPA3Personal());
        bundle.putBoolean("SUPPORT_WPA3_ENTERPRISE", adapter.isSupportWPA3Enterprise());
        navigator.navigateTo(bundle, 10);
    }
    
    /**
     * Runs only when the fragment has arguments, since the DISCOVER_RESULT list is copied from
     * them.
     */
    @Override
    public void dapConfigClone() {
        if(getArguments() != null){
            // Sets signal to null so an earlier payload is no longer its current value;
            // onDataReceived ignores null.
            viewModel.signal.setValue(null);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("DISCOVER_RESULT", getArguments().getParcelableArrayList("DISCOVER_RESULT"));
            bundle.putParcelable("DISCOVER_WIRELESS_INFO", adapter.getModifiedWirelessInfo().getInformation());
            // Until an SSID editor has answered, the device's SSIDs are the adapter's.
            bundle.putParcelable("DISCOVER_SSID_INFO", ssidList != null ? new DDPSet_SSID_List_Info(null, ssidList) : adapter.getModifiedSSIDInfo(getContext()));
            Intent intent = new Intent(getContext(), ToolbarActivity.class);
            intent.putExtra("com.drarano.nucliasconnect.TYPE", 11);
            intent.putExtras(bundle);
            // Request code 7 is matched in onActivityResult, which reposts the returned extras
            // through signal.
            startActivityForResultWithAnim(intent, 7);
        }
    }
    
    @Override
    public void saveDone() {
    }
    
    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        // Code 4 carries an option chosen from a slide list. Code 7 carries the clone result, and
        // every other code goes to the base class.
        switch (requestCode){
            case 4:{
                if(result == Activity.RESULT_OK){
                    // A missing extra becomes -1 for both the option id and the type.
                    int id = data.getIntExtra("OPTIONS_ID", -1);
                    int type = data.getIntExtra("OPTIONS_TYPE", -1);
                    adapter.optionSelected(type, id);
                }
            }break;
            case 7:{
                if(result == Activity.RESULT_OK){
                    // The extras go through signal rather than straight to the adapter, so
                    // onDataReceived's Bundle branch handles them.
                    viewModel.signal.setValue(data.getExtras());
                }
            }break;
            default:
                super.onActivityResult(requestCode, result, data);
                break;
        }
    }
    
    @Override
    public void onItemUpdated(int row, DeviceEntry entry) {
        showMessageHorizontal(row, entry);
    }
    
    @Override
    public boolean isCountryArrowEnabled() {
        return true;
    }
    
    @Override
    public void notifyInsert(int position, int count) {
        // Insert, remove and change notices are dropped while the list is animating.
        if(!wirelessList.isAnimating()) {
            adapter.notifyItemRangeInserted(position, count);
        }
    }
    
    @Override
    public void notifyRemove(int position) {
        if(!wirelessList.isAnimating()) {
            adapter.notifyItemRemoved(position);
        }
    }
    
    @Override
    public void notifyRemoveRange(int position, int count) {
        if(!wirelessList.isAnimating()){
            adapter.notifyItemRangeRemoved(position,count);
        }
    }
    
    @Override
    public String getMessage(int row) {
        return getString(row);
    }
    
    @Override
    public String formatMessage(int msgRow, String msgData) {
        return getString(msgRow, msgData);
    }
    
    @Override
    public ConfigResponse getCountryCodes() {
        return wirelessInfo;
    }
    
    @Override
    public int getOptionId(int type, String name) {
        // Returns the name's index among the adapter's options for that type, or -1 when the name
        // is absent.
        return adapter.getOptions(type).indexOf(name);
    }
    
    @Override
    public boolean isAnimating() {
        return wirelessList.isAnimating();
    }
    
    @Override
    public void notify(int position) {
        if(!wirelessList.isAnimating()) {
            adapter.notifyItemChanged(position);
        }
    }
    
    @Override
    public void infoEdit(ItemInfo item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ACCOUNT_INFO", item);
        // The row whose id equals itemCount - 2 opens no editor; for example, with 10 items, id 8
        // is skipped.
        if (item.getId() != adapter.getItemCount() - 2) {
            navigator.navigateTo(bundle, item.getCategory());
        }
    }
}
