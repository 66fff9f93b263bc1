/*
 * Shows a device's network settings as a RecyclerView list and tracks the user's edits against the
 * original discovery data. putData adds model, MAC and a DHCP switch row. It then adds the four
 * static rows (IP, subnet mask, gateway, primary DNS) when DHCP is off or the device is managed by
 * NMS, and a CWM header and URL row when it is managed. Toggling the switch inserts or removes the
 * static rows at position 3, and tapping an arrow row hands it to the delegate, whose edited value
 * comes back through setItemInfo. After each change the delegate gets either the modified list or
 * null, and putData must run before any ViewHolder is created because holders read isManaged.
 */
package com.drarano.nucliasconnect.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemHeader;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.adapter.model.ItemSwitch;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.IpAddressUtils;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

/**
 * ip info adapter
 */
public class IpInfoAdapter extends RecyclerView.Adapter<IpInfoAdapter.ViewHolder> {

    public static final int TYPE_MAC = 1;
    public static final int TYPE_DHCP = 2;
    public static final int TYPE_IP = 3;
    public static final int TYPE_SUBMASK = 4;
    public static final int TYPE_GATEWAY = 5;
    public static final int TYPE_DNS = 6;

    /**
     * items holds the rows in display order, while itemsIPInfo holds the same four static ItemInfo
     * objects, so a value edited through items survives hiding and showing those rows.
     */
    private List<Item> items = new ArrayList<>();
    private List<ItemInfo> itemsIPInfo = new ArrayList<>();

    /**
     * Needs at least four titles, read in the order IP, subnet mask, gateway, primary DNS.
     */
    private String[] staticIpTitles;

    /**
     * When true the switch is disabled and the static rows get no arrow, so no row can be edited
     * or toggled.
     */
    private boolean isManaged = false;

    /**
     * Baseline for isModified and the object returned as is in getModifiedIPInfo.
     */
    private PushItem origin;

    private IpInfoAdapterDelegate delegate;

    /**
     * modifyInfoForSet receives the full row list when anything differs from origin and null
     * otherwise; while isAnimate returns true a toggle only records the switch status.
     */
    public interface IpInfoAdapterDelegate {
        void onItemClick(ItemInfo info, String infoField);
        void modifyInfoForSet(List<ItemInfo> info);
        boolean isAnimate();
        String getMessage(int msgId);
    }

    /**
     * view holder
     * view type: -1 header, 1 switch, 4 info
     */
    class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        //view holder
        TextView headerText;
        ImageView imageArrow;
        TextView infoTitle;
        TextView infoName;
        SwitchCompat dhcpSwitch;
        TextView switchTitle;
        View itemInfoView;

        /**
         * Only the views of the given type are looked up and the rest stay null, so bind must be
         * called with the same view type the holder was created for.
         */
        public ViewHolder(View v, int viewType) {
            super(v);

            switch (viewType) {
                case 1:
                    dhcpSwitch = (SwitchCompat) v.findViewById(R.id.switch_item);
                    switchTitle = (TextView) v.findViewById(R.id.switch_title);
                    if(!isManaged) {
                        dhcpSwitch.setOnCheckedChangeListener(this);
                    } else {
                        dhcpSwitch.setEnabled(false);
                    }
                    break;

                case 4:
                    infoTitle = (TextView) v.findViewById(R.id.info_title);
                    infoName = (TextView) v.findViewById(R.id.info_name);
                    imageArrow = (ImageView) v.findViewById(R.id.info_arrow);
                    itemInfoView = v.findViewById(R.id.info_item);

                    break;

                case -1:
                    headerText = (TextView)v;
                    break;
            }
        }

        /**
         * Holders are recycled, so every setting, including listeners, is reset from the model
         * here rather than kept from the previous row.
         */
        public void bind(int viewType, Item item) {
            switch (viewType) {
                case 1:
                    switchTitle.setText(((ItemSwitch)item).title);
                    // The checked state is copied from the model on every bind. The model already
                    // holds what the user toggled, and the listener is detached meanwhile.
                    dhcpSwitch.setOnCheckedChangeListener(null);
                    dhcpSwitch.setChecked(((ItemSwitch) item).status);
                    if(!isManaged) {
                        dhcpSwitch.setOnCheckedChangeListener(this);
                    }
                    break;

                case 4:
                    ItemInfo info = (ItemInfo)item;
                    infoTitle.setText(info.getTitle());
                    infoName.setText(info.getName());
                    imageArrow.setVisibility(info.isHasArrow() ? View.VISIBLE : View.GONE);
                    // Clearing the listener matters for recycled holders; without it a row without
                    // an arrow could still fire the click of the row it last showed.
                    if(info.isHasArrow()) {
                        itemInfoView.setOnClickListener(this);
                    } else {
                        itemInfoView.setOnClickListener(null);
                    }
                    break;
                case -1:
                    ItemHeader header = (ItemHeader) item;
                    headerText.setText(header.getHeader());
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_item:
                    ((ItemSwitch)items.get(getAdapterPosition())).status = isChecked;
                    // The switch status is stored before this check, so during an animation the
                    // model changes but rows and delegate are left untouched.
                    if(!delegate.isAnimate()) {
                        // With DHCP off there are 7 rows; checking removes positions 3 to 6,
                        // leaving 3, and unchecking at size 3 re-inserts the four rows at position
                        // 3.
                        if (isChecked && items.size() > 3) {
                            removeStaticItems();
                        } else if (!isChecked && items.size() <= 3) {
                            items.addAll(itemsIPInfo);
                            notifyItemRangeInserted(3, itemsIPInfo.size());
                        }
                        //judge if to set or not
                        boolean rst = isModified();
                        delegate.modifyInfoForSet(rst ? getModifiedItems(): null);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.info_item:
                    // getAdapterPosition can return -1 for a holder being removed; getItemViewType
                    // then gives 0, not 4, so the click is ignored.
                    if(IpInfoAdapter.this.getItemViewType(getAdapterPosition())==4) {
                        ItemInfo infoItem = (ItemInfo) items.get(getAdapterPosition());
                        // The position stored as id lets setItemInfo find this row when the edited
                        // value comes back; from and category are fixed values passed on to the
                        // delegate.
                        infoItem.setId(getAdapterPosition());
                        infoItem.setFrom(1);
                        infoItem.setCategory(6);
                        delegate.onItemClick(infoItem, IpAddressUtils.getInfoField(origin, getAdapterPosition()) );
                    }
                    break;
            }
        }

        /**
         * The size guard keeps the removal notice from being sent when the static rows are already
         * hidden; removeAll matches rows by equality with the four stored items.
         */
        private void removeStaticItems (){
            //remove extra views
            if (items.size() > 3) {
                items.removeAll(itemsIPInfo);
                notifyItemRangeRemoved(3, itemsIPInfo.size());
            }
        }
    }

    /**
     * info supplies the static row titles and is read later by putData.
     */
    public IpInfoAdapter(String[] info, IpInfoAdapterDelegate delegate) {
        this.staticIpTitles = info;
        this.delegate = delegate;
    }

    /**
     * data
     * @param args
     * @param pushItem
     */
    public void putData(Fragment args, PushItem pushItem) {
        // Expects an empty adapter; calling it twice appends a second set of rows and static
        // items.
        isManaged = AppUtils.isManagedByNms(pushItem.getInfo().getManagedNMS());
        origin = pushItem;
        // DHCP counts as enabled only when the flag equals 1; any other value shows the static
        // rows.
        boolean rst = origin.getInfo().getDhcpEnable() == 1;
        items.add(new ItemInfo(args.getString(R.string.discovery_reslut_sort_model), origin.getInfo().
                getModelName(), false));
        items.add(new ItemInfo(args.getString(R.string.discovery_reslut_sort_mac), origin.getInfo().
                getMacAddress(), false));
        items.add(new ItemSwitch(args.getString(R.string.modify_ip_dhcp_mode), rst));

        setIPInfoItems(origin.getInfo());

        //check status
        if(!rst || isManaged)
            items.addAll(itemsIPInfo);

        if(isManaged) {
            items.add(new ItemHeader(delegate.getMessage(R.string.dap_client_header_cwm)));
            items.add(new ItemInfo(delegate.getMessage(R.string.landing_cwm_title), origin.getInfo().getCwmUrl(), false));
        }
    }

    /**
     * update the name of an item and notify the delegate
     * @param item
     */
    public void setItemInfo(ItemInfo item) {
        // getId holds the position stored in onClick; ids beyond the list are ignored without
        // notifying the delegate.
        if(item.getId() < items.size()) {
            ((ItemInfo)items.get(item.getId())).setName(item.getName());
            //judge if to set or not
            boolean rst = isModified();
            delegate.modifyInfoForSet(rst ? getModifiedItems(): null);
        }
    }

    /**
     * Reads rows 3, 5 and 4 (IP, gateway, mask), so it fails with an index error unless the static
     * rows are shown.
     */
    public boolean isMaskCorrect() {
        return IpAddressUtils.isInSameSubnet(((ItemInfo)items.get(3)).getName(),
                ((ItemInfo)items.get(5)).getName(),
                ((ItemInfo)items.get(4)).getName());
    }

    /**
     * Passes the same rows in the same order as isMaskCorrect and has the same precondition.
     */
    public boolean isStaticIPEffect () {
        return IpAddressUtils.isDistinctHostPair(((ItemInfo)items.get(3)).getName(),
                ((ItemInfo)items.get(5)).getName(),
                ((ItemInfo)items.get(4)).getName());
    }

    // build static IP info items
    private void setIPInfoItems(DiscoveryInfo discoveryInfo) {
        // Rows get an arrow, and so become editable, only when the device is not managed.
        itemsIPInfo.add(new ItemInfo(staticIpTitles[0], discoveryInfo.getIPAddress(),
                !isManaged));
        itemsIPInfo.add(new ItemInfo(staticIpTitles[1], discoveryInfo.getSubnetMask(),
                !isManaged));
        itemsIPInfo.add(new ItemInfo(staticIpTitles[2], discoveryInfo.getGateWay(),
                !isManaged));
        itemsIPInfo.add(new ItemInfo(staticIpTitles[3], discoveryInfo.getPrimaryDNS(),
                !isManaged));
    }

    /**
     * get list of item
     * @return
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * return modified IP info
     * @return
     */
    public Bundle getModifiedIPInfo() {
        Bundle bundle = new Bundle();
        // The original PushItem goes with the edited list so the receiver can compare or identify
        // the device.
        bundle.putParcelable("ACCOUNT_INFO", origin);
        bundle.putParcelableArrayList("RESULT", new ArrayList<>(getModifiedItems()));
        return bundle;
    }

    /**
     * The switch row becomes an ItemInfo with an empty title and "true" or "false" as its name;
     * other rows are added as the same objects, not copies.
     */
    private List<ItemInfo> getModifiedItems() {
        List<ItemInfo> modifiedItems = new ArrayList<>();
        for(Item item : items) {
            if(item.getType() == 1) {
                ItemInfo info = new ItemInfo("", String.valueOf(((ItemSwitch)item).status),false);
                modifiedItems.add(info);
            } else {
                modifiedItems.add(((ItemInfo)item));
            }
        }
        return modifiedItems;
    }

    public boolean isModified() {
        return IpAddressUtils.hasNetworkChanged(items, origin);
    }

    /**
     * return total size
     * @return
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * return view type
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // -1 is RecyclerView's no-position value; the base class then returns 0, which matches no
        // row type used here.
        if(position == -1)
            return super.getItemViewType(position);
        return items.get(position).getType();
    }

    /**
     * on bind view holder
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getItemViewType(position), items.get(position));
    }

    /**
     * on create view holder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 and -1, including the info type 4, gets the info layout.
        switch (viewType) {
            case 1:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_switch, parent, false), viewType);
            case -1:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_header, parent, false), viewType);
            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_info, parent, false), viewType);
        }
    }
}
