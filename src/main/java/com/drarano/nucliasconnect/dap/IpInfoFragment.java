/*
 * Shows a device's IP address, MAC address and AP array settings, built from the PushItem passed
 * in the ACCOUNT_INFO argument. onCreate reads the mode and device, resets and observes the
 * activity-scoped signal, and builds a fixed row list. RowAdapter then renders those rows as text
 * rows or switch rows. Clicking the array name row opens InfoEditActivity for a result, and the
 * device list row opens APArrayDeviceListActivity. Switch toggles write straight into the
 * PushItem's array info. The host activity must implement IpInfoCallback, which this fragment uses
 * for the title, edit mode, dialogs and saving.
 */
package com.drarano.nucliasconnect.dap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.array.APArrayDeviceListActivity;
import com.drarano.nucliasconnect.activity.array.InfoEditActivity;
import com.drarano.nucliasconnect.adapter.IpInfoAdapter;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.edit.IpInfoFragment.IpInfoCallback;
import com.drarano.nucliasconnect.helper.DividerItemDecoration;
import com.drarano.nucliasconnect.helper.IpAddressUtils;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.i.ItemListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that displays a device's IP and MAC address and its AP array settings
 */

public class IpInfoFragment extends BaseFragment implements IpInfoAdapter.IpInfoAdapterDelegate {
    
    /**
     * Activity-scoped; it stays null if no activity is present during onCreate.
     */
    private ItemListViewModel viewModel;
    private IpInfoCallback listener;
    private RecyclerView rowList;
    private PushItem pushItem;
    /**
     * Starts as 1, but when arguments exist it is replaced by their TYPE value, or 0 if that key
     * is missing. Mode 1 adds the options menu, the edit title and the edit-mode updates.
     */
    private int mode = 1;
    /**
     * Filled once by buildRows in a fixed order. Index 3 is always the AP array name row, which
     * the name-edit result overwrites.
     */
    private List<RowItem> rows = new ArrayList<>();
    private String title;
    private Bundle discoverBundle = null;
    /**
     * Becomes true after a successful array name edit. From then on, switch rows are enabled even
     * for devices whose array role is not 1.
     */
    private boolean hasChanged = false;
    
    /**
     * Only an ItemInfo posted with from == 1 while in mode 1 turns on edit mode; anything else,
     * including null, is ignored.
     */
    private void onViewModelUpdate(Object data) {
        if(data!=null){
            if(data instanceof ItemInfo){
                ItemInfo item = (ItemInfo) data;
                if(item.getFrom() == 1 && mode == 1) {
                    listener.setEditMode(true);
                }
            }
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity-scoped view model
        if(getActivity() != null) {
            this.viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
        }
    
        if(getArguments() != null) {
            mode = getArguments().getInt("com.drarano.nucliasconnect.TYPE", 0);
            pushItem = getArguments().getParcelable("ACCOUNT_INFO");
            if(pushItem!=null) {
                if(mode == 1){
                    setHasOptionsMenu(true);
                }
                // Mode 1 shows a fixed edit title; every other mode shows the device's model name.
                title = mode == 1 ? getString(R.string.modify_ip_information) : pushItem.getInfo().getModelName();
            }
        }
        if(viewModel!=null){
            // LiveData delivers its current value when an observer becomes active. Resetting it to
            // null first means this observer's first delivery is null, which onViewModelUpdate
            // ignores.
            viewModel.signal.setValue(null);
            // The observer is bound to this fragment's lifecycle, so it is removed when the
            // fragment is destroyed.
            viewModel.signal.observe(this, data->onViewModelUpdate(data));
        }
        // Must follow the argument parsing, because buildRows reads pushItem.
        buildRows();
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ip_info, container, false);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listener was set in onAttach, which runs before any view callback.
        listener.setTitle(title);
        rowList = view.findViewById(R.id.ip_info_list);
        // Converts 16dp to pixels for the divider padding; at a density of 2.0 that is 32 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        rowList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), padding, 0));
        rowList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rowList.setAdapter(new RowAdapter());
        
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement IpInfoCallback; otherwise this cast throws ClassCastException.
        this.listener = (IpInfoCallback) context;
    }
    
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_editing, menu);
        // This runs only after setHasOptionsMenu(true), which onCreate calls just in mode 1, so
        // the menu's presence and edit mode go together.
        listener.setEditMode(true);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    /**
     * Indents are converted from dp: reguler is 8dp and spontA is 40dp, so at a density of 3.0
     * they are 24 px and 120 px. Types 0 and 1 become text rows and 2, 4 and 5 switch rows. Type
     * 3, the device list row, is appended last only when the array role is 1, giving eight rows
     * instead of seven.
     */
    private void buildRows(){
        int reguler = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.000000f,  getResources().getDisplayMetrics());
        int spontA = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.000000f,  getResources().getDisplayMetrics());
        rows.add(new RowItem(reguler, 0, getString(R.string.discovery_reslut_sort_ip), pushItem.getInfo().getIPAddress(), false));
        rows.add(new RowItem(reguler, 0, getString(R.string.ap_array_mac_address), pushItem.getInfo().getMacAddress(), false));
        // Shows the array-enabled flag as a localized on or off string rather than a switch.
        rows.add(new RowItem(reguler, 0, getString(R.string.ap_array_enable), getString(pushItem.getInfo().getArrayInfo().isEnableAPArray()? R.string.discovery_configuration_on: R.string.discovery_configuration_off), false));
        rows.add(new RowItem(spontA, 1, getString(R.string.ap_array_name), pushItem.getInfo().getArrayInfo().getAPArrayName(), false));
        rows.add(new RowItem(spontA, 2, getString(R.string.ap_array_name_filter), "", false));
        rows.add(new RowItem(spontA, 4, getString(R.string.ap_array_perferred_master), "", false));
        rows.add(new RowItem(spontA, 5, getString(R.string.ap_array_ad_ap), "", false));
        if(pushItem.getInfo().getArrayInfo().getRole() == 1){
            rows.add(new RowItem(reguler, 3, getString(R.string.ap_array_device_list), "", false));
        }
    }

    @Override
    public void modifyInfoForSet(List<ItemInfo> list) {
        // In mode 1, edit mode follows whether a modified list exists; a null list turns it off.
        if(mode == 1){
            listener.setEditMode(list!=null);
        }
        viewModel.itemInfos.setValue(list);
    }
    
    @Override
    public void onItemClick(ItemInfo item, String value) {
        // Item id 4 opens the subnet mask slide list with option type 76, preselecting the current
        // mask's index, which is -1 if it is not in the list. Any other item opens the dialog for
        // its category.
        if(item.getId() == 4){
            List<String> masks = IpAddressUtils.getSubnetMasks();
            openSlideList(masks, 76, masks.indexOf(item.getName()), item.getTitle());
        }else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ACCOUNT_INFO", item);
            // The current value is passed as RESULT only when it is non-empty.
            if(!value.isEmpty()){
            	bundle.putString("RESULT", value);
             }
            bundle.putInt("com.drarano.nucliasconnect.TYPE", item.getCategory());
            listener.openDialog(item.getCategory(), bundle);
        }
    }
    
    /**
     * Always adds the PushItem under MasterMac, whether or not a bundle is given.
     */
    private void openActivity(Class<?> activity, Bundle bundle, PushItem item) {
        Intent intent = new Intent(getActivity(), activity);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        intent.putExtra("MasterMac", item);
        startActivityWithAnim(intent);
    }
    
    @Override
    public boolean isAnimate() {
        return rowList.isAnimating();
    }
    
    @Override
    public String getMessage(int row) {
        return getString(row);
    }
    
    @Override
    public void onActivityResult(int requestCode, int result, Intent entry) {
        // Code 4 is a slide list choice, code 7 is the array name edit, and code 13 is an IP
        // change result; other codes go to the base class.
        switch (requestCode) {
            case 4: {
                if (result == Activity.RESULT_OK && entry != null) {
                    int optionId = entry.getIntExtra("OPTIONS_ID", -1);
                    int optionType = entry.getIntExtra("OPTIONS_TYPE", 0);
                    switch (optionType) {
                        case 76:
                            // A missing or negative option id is skipped; otherwise the chosen
                            // mask is looked up by index and placed in a new ItemInfo with id 4.
                            if (optionId > -1) {
                                List<String> masks = IpAddressUtils.getSubnetMasks();
                                ItemInfo newItem = new ItemInfo("", "", false);
                                newItem.setId(4);
                                newItem.setName(masks.get(optionId));
                            }
                            break;
                    }
                }
            }
            break;
            case 7:
                //APNameChange
                if (result == Activity.RESULT_OK) {
                    hasChanged = true;
                    // The edited name comes back under the same TYPE key that the click handler
                    // used to send the old name.
                    String name = entry.getStringExtra("com.drarano.nucliasconnect.TYPE");
                    rows.get(3).valueText = name;
                    pushItem.getInfo().getArrayInfo().setAPArrayName(name);
                    onPushItemChanged(pushItem);
                    // Rebinds rows 3 to 6, the name row and the three switch rows, so the switches
                    // are redrawn with hasChanged now true.
                    this.rowList.getAdapter().notifyItemRangeChanged(3, 4);
                }
                break;
            case 13:
                if (result == Activity.RESULT_OK && entry != null) {
                    int i = entry.getIntExtra("RESULT", -1);
					// Only RESULT values 7 and 9 forward the extras to saveIpInfo. Any other
					// value, including the -1 used when the extra is missing, shows the failure
					// alert instead.
					if(i != 7 && i !=9) {
                        showMessageHorizontal(5, new DeviceEntry(0, R.string.alert_modify_ip_failed_content, 0, R.string.alert_ok));
                        break;
                    }else{
						listener.saveIpInfo(entry.getExtras());
					}
                }
                break;
            default:
                super.onActivityResult(requestCode, result, entry);
                break;
        }
    }
    
    /**
     * Called after every change to the PushItem's array info; its body is empty in this class.
     */
    public void onPushItemChanged(PushItem pushItem){
        
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // NO_POSITION (-1) falls back to the default view type; otherwise the row's type is
            // its view type.
            if(position==-1){
                return super.getItemViewType(position);
            }
            return rows.get(position).type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types 0, 1 and 3 use the text layout and every other type the switch layout.
            // onBindViewHolder splits on the same types, so its casts match the holder created
            // here.
            if(viewType == 0 || viewType == 1 || viewType == 3) {
                return new TextRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false));
            }
            return new SwitchRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(holder.getItemViewType() == 0 || holder.getItemViewType() == 1 || holder.getItemViewType() == 3) {
                ((TextRowHolder) holder).bind(rows.get(position));
            }else{
                ((SwitchRowHolder) holder).bind(rows.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class TextRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView;
            TextView nameView;
            ImageView arrowView;

            private TextRowHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.info_title);
                nameView = itemView.findViewById(R.id.info_name);
                arrowView = itemView.findViewById(R.id.info_arrow);
                WindowUtils.setClickAndDoubleTapListener(itemView, this);
            }

            public void bind(RowItem item) {
                titleView.setText(item.titleText);
                // The row's indent replaces only the left padding of the title.
                titleView.setPadding(item.indent, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
                nameView.setText(item.valueText);
                // The arrow is hidden only for type 0. A recycled holder always keeps its view
                // type, so type 1 and 3 rows never get a hidden arrow.
                if(item.type == 0){
                    arrowView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                // Taps are ignored while the list is animating.
                if(!rowList.isAnimating()) {
                    // Opens the name editor with the current array name, and its result returns
                    // under request code 7.
                    if(getItemViewType() == 1){//APNameChange
                        Bundle bundle = new Bundle();
                        bundle.putString("com.drarano.nucliasconnect.TYPE", pushItem.getInfo().getArrayInfo().getAPArrayName());
                        Intent intent = new Intent(getContext(), InfoEditActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResultWithAnim(intent, 7);
                    }else if(getItemViewType() == 3){
                            //APArrayDevices
                            discoverBundle = new Bundle();
                            // The device list screen gets the PushItem twice: under
                            // DISCOVER_RESULT in the bundle and under MasterMac.
                            discoverBundle.putParcelable("DISCOVER_RESULT", pushItem);
                            openActivity(APArrayDeviceListActivity.class, discoverBundle, pushItem);
                    }
                }
            }
        }

        class SwitchRowHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
            TextView titleView;
            TextView onView;
            SwitchCompat switchView;

            private SwitchRowHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.switch_title);
                onView = itemView.findViewById(R.id.switch_on);
                switchView = itemView.findViewById(R.id.switch_item);
                switchView.setOnCheckedChangeListener(this);
            }

            void bind(RowItem item) {
                // The enabled state is set here only for devices whose array role is not 1. Such
                // switches stay disabled until a name edit sets hasChanged; role 1 devices keep
                // the layout's default state.
                if(pushItem.getInfo().getArrayInfo().getRole() != 1) {
                    if (!hasChanged) {
                        switchView.setClickable(false);
                        switchView.setEnabled(false);
                    } else {
                        switchView.setClickable(true);
                        switchView.setEnabled(true);
                    }
                }
                titleView.setText(item.titleText);
                titleView.setPadding(item.indent, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
                // The on/off label is always hidden for switch rows.
                onView.setVisibility(View.GONE);
                // Each switch type reads its own array flag: 2 is name filter, 4 is preferred
                // master, 5 is add AP automatically.
                switch (item.type){
                    case 2:
                        switchView.setChecked(pushItem.getInfo().getArrayInfo().isNameFilter());
                        break;
                    case 4:{
                        switchView.setChecked(pushItem.getInfo().getArrayInfo().isPreferredMaster());
                    }
                    break;
                    case 5:{
                        switchView.setChecked(pushItem.getInfo().getArrayInfo().isAddAPAuto());
                    }
                    break;
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This also fires when bind's setChecked changes the visible state. The value
                // written back is the one bind just read, so the flag is unchanged, but
                // onPushItemChanged still runs.
                if(getItemViewType() == 2){
                    pushItem.getInfo().getArrayInfo().setNameFilter(isChecked);
                    onPushItemChanged(pushItem);
                }
                if(getItemViewType() == 4){
                    pushItem.getInfo().getArrayInfo().setPreferredMaste(isChecked);
                    onPushItemChanged(pushItem);
                }
                if(getItemViewType() == 5){
                    pushItem.getInfo().getArrayInfo().setAddAPAuto(isChecked);
                    onPushItemChanged(pushItem);
                }
            }
        }
    }
    
    /**
     * One display row. indent is the title's left padding in pixels, and type picks both the
     * layout and the click or switch behavior.
     */
    private class RowItem {
        int indent;
        int type;
        String titleText;
        String valueText;
        boolean checked;
        
        private RowItem(int indent, int type, String titleText, String valueText, boolean checked) {
            this.type = type;
            this.titleText = titleText;
            this.valueText = valueText;
            this.checked = checked;
            this.indent = indent;
        }
    }
}
