/*
 * Shows a list of devices as PushItem rows with checkboxes, and tracks which devices a settings
 * push should target. setItems copies the caller's items, and checkbox changes update each item's
 * checked flag. These changes are reported to the delegate together with the select-all state.
 * getPickedSSIDInfo and getPickedWirelessInfo turn the checked rows into one settings copy per
 * device. setItemsStatus merges push results back by MAC address and re-sorts. Once
 * setConeDone(true) is set, bound rows hide their checkbox and show a result label instead of the
 * firmware version.
 */
package com.drarano.nucliasconnect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class DapApplyAdapter extends RecyclerView.Adapter<DapApplyAdapter.ViewHolder> {

    private List<PushItem> items;
    private boolean isConeDone;
    /**
     * Maps a result code to a string resource and colour on the given view, for example 7 gives
     * the success string in green and 2 the timeout string in pink. Codes 5 and 8 show itemVersion
     * in the tertiary colour, and bind passes "" here so the text is cleared. Any other code
     * leaves the view untouched.
     */
    public static void status(TextView itemTitle, int dap360ERRORRstatus, String itemVersion) {
        switch (dap360ERRORRstatus) {
            case 2:
                itemTitle.setTextColor(itemTitle.getResources().getColor(R.color.colorResultPink));
                itemTitle.setText(R.string.ag_profile_push_status_timeout);
                break;
            case 7:
                itemTitle.setText(R.string.ag_profile_push_status_success);
                itemTitle.setTextColor(itemTitle.getResources().getColor(R.color.colorResultGreen));
                break;
            case 6:
                itemTitle.setText(R.string.ag_profile_push_status_ready);
                itemTitle.setTextColor(itemTitle.getResources().getColor(R.color.colorResultOrange));
                break;
            case 1:
                itemTitle.setText(R.string.ag_profile_push_status_auth_error);
                itemTitle.setTextColor(itemTitle.getResources().getColor(R.color.colorResultPink));
                break;
            case 3:
                itemTitle.setText(R.string.ag_profile_push_status_country_code_error);
                itemTitle.setTextColor(itemTitle.getResources().getColor(R.color.colorResultPink));
                break;
            case 4:
                itemTitle.setTextColor(itemTitle.getResources().getColor(R.color.colorResultPink));
                itemTitle.setText(R.string.ag_profile_push_status_error);
                break;
            case 9:
                itemTitle.setTextColor(itemTitle.getResources().getColor(R.color.colorResultPink));
                itemTitle.setText(R.string.ag_profile_push_status_ip_error);
                break;
            case 5:
            case 8:
                itemTitle.setText(itemVersion);
                itemTitle.setTextColor(itemTitle.getResources().getColor(android.R.color.tertiary_text_light));
                break;
            default:
                break;
        }
    }
    public DapApplyAdapter(DapApplyAdapterDelegate delegate) {
        items = new ArrayList<>();
        isConeDone = false;
        this.delegate = delegate;
    }
    private DapApplyAdapterDelegate delegate;

    /**
     * Appends rather than replaces, and does not notify the view. Each copy starts with status 5
     * and carries over username and password only when the source is verified, so unverified
     * devices must get credentials later through fillOutUserInfo. A null list is ignored.
     */
    public void setItems(List<PushItem> oriItems) {
        if (oriItems != null) {
            for (PushItem oriItem : oriItems) {
                PushItem item = new PushItem(oriItem.getInfo(), 5);
                if (oriItem.isVerified()) {
                    item.setUsername(oriItem.getUsername());
                    item.setPassword(oriItem.getPassword());
                    item.setVerified(true);
                }
                items.add(item);
            }
        }
    }

    /**
     * Scans every row and returns false on an empty list.
     */
    public boolean hasNormal() {
        for (PushItem item : items) {
            if (item.isNormal()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnyItemChecked() {
        for (PushItem item : items) {
            if (item.isChecked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Results are matched by MAC address, and results with no matching row are skipped. Each
     * matched row takes the result as both its status and its result status and is unchecked so it
     * drops out of getCheckedItems. A null list skips the re-sort.
     */
    public void setItemsStatus(int selectedMode,List<PushItem> list) {
        if (list != null) {
            for (PushItem p : list) {
                PushItem targetItem = getTargetItem(p.getInfo().getMacAddress());

                if (targetItem != null) {
                    targetItem.setStatus(p.getResultStatus());
                    targetItem.setResultStatus(p.getResultStatus());
                    targetItem.setChecked(false);
                    // clean USER inform.
                    if (targetItem.isStatus(1)) {
                        targetItem.setUsername("");
                        targetItem.setPassword("");
                    }
                }
            }
            sortData(selectedMode);
        }
    }

    /**
     * Returns the first row whose MAC equals the argument, or null when none does.
     */
    private PushItem getTargetItem(String macAddress) {
        for (PushItem p:items) {
            if (p.getInfo().getMacAddress().equals(macAddress)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Only rows that are checked but not verified take the credentials, so verified credentials
     * copied in by setItems are never overwritten.
     */
    public void fillOutUserInfo(String username, String password) {
        for (PushItem p : items) {
            if (!p.isChecked() || p.isVerified()) {
                continue;
            }
            p.setUsername(username);
            p.setPassword(password);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dap_push_finish, parent,false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PushItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setConeDone(boolean coneDone) {
        isConeDone = coneDone;
    }

    public boolean isConeDone() {
        return isConeDone;
    }

    /**
     * Returns the adapter's own list, so changes made through it skip the notify calls.
     */
    public List<PushItem> getItems() {
        return items;
    }

    /**
     * Builds a new list in current display order, and it is empty when nothing is checked.
     */
    public List<PushItem> getCheckedItems() {
        List<PushItem> checkedItems = new ArrayList<>();
        for (PushItem item : items) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    /**
     * Only normal rows are affected, and selecting also skips rows already done. The full refresh
     * re-binds checkboxes, and onCheckedChanged ignores those because the model already matches.
     */
    public void selectAll(boolean selectAllFlag) {
        if (selectAllFlag) {
            //select All
            for (PushItem item : items) {
                if (item.isNormal() && !item.isDone() && !item.isChecked()) {
                    //non-cloned device
                    item.setChecked(true);
                }
            }
        } else {
            //clear all checked
            for (PushItem item : items) {
                if (item.isNormal() && item.isChecked()) {
                    item.setChecked(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Makes one copy of info per checked row and sets that device's connection data on each copy.
     * The template itself is left unchanged.
     */
    public List<DDPSet_SSID_List_Info> getPickedSSIDInfo(DDPSet_SSID_List_Info info) {
        List<DDPSet_SSID_List_Info> collection = new ArrayList<>();

        for (PushItem item : items) {
            if (!item.isChecked()) {
                continue;
            }
            DDPSet_SSID_List_Info cloneInfo = DapWirelessHelper.copySsidListInfo(info);
            cloneInfo.setConn(DdpHelper.toConnectionInfo(item));

            collection.add(cloneInfo);
        }
        return collection;
    }

    /**
     * Same per-device copying as getPickedSSIDInfo, applied to wireless settings.
     */
    public List<DDPSet_Wireless_Information> getPickedWirelessInfo(DDPSet_Wireless_Information info) {
        List<DDPSet_Wireless_Information> collection = new ArrayList<>();
        for (PushItem item : items) {
            if (!item.isChecked()) {
                continue;
            }
            DDPSet_Wireless_Information cloneInfo = DapWirelessHelper.copyWirelessInfo(info);
            cloneInfo.setConn(DdpHelper.toConnectionInfo(item));

            collection.add(cloneInfo);
        }
        return collection;
    }

    /**
     * Expects at least three entries: index 1 is the target MAC and index 2 is "true" for DHCP.
     * Indexes 3 to 6 are optional: IP, subnet mask, gateway and primary DNS. Gateway and DNS are
     * read only inside the size >= 5 branch, so a five-entry list sets IP and subnet only. Only
     * the first matching row is updated and redrawn.
     */
    public void setItemInfo(List<ItemInfo> info) {
        String itemName = info.get(1).getName();
        int rateType;
        for (PushItem p : items) {
            if (!p.getInfo().getMacAddress().equals(itemName)) {
                continue;
            }

            int index = items.indexOf(p);

            // 1 = DHCP enabled, 0 = static IP
            boolean quickSetting = info.get(2).getName().equals("true");
            rateType = quickSetting ? 1 : 0;
            p.getInfo().setDhcpEnable(rateType);
            if (info.size() >= 4) {
                p.getInfo().setIPAddress(info.get(3).getName());
                if (info.size() >= 5) {
                    p.getInfo().setSubnetMask(info.get(4).getName());
                    if (info.size() >= 6) {
                        p.getInfo().setGateWay(info.get(5).getName());
                    }
                    if (info.size() >= 7) {
                        p.getInfo().setPrimaryDNS(info.get(6).getName());
                    }
                }
            }
            notifyItemChanged(index);
            return;
        }
    }

    /**
     * When b is true, select-all is reported only if every normal row is checked, and the first
     * unchecked normal row returns early. When b is false, the delegate is told only if select-all
     * is currently on, which avoids redundant calls. The second argument is passed to the delegate
     * as given.
     */
    private void checkSelectAll(boolean b,int selectedMode) {
        if (b) {
            for (PushItem item : items) {
                if (item.isNormal()) {
                    if (!item.isChecked()) {
                        return;
                    }
                }
            }
            delegate.setSelectAllStatus(true,selectedMode);
        } else {
            if (delegate.getSelectAllStatus()) {
                delegate.setSelectAllStatus(false,selectedMode);
            }
        }
    }

    /**
     * Reorders the list in place through PushItem.sortByStatus, then refreshes every row because
     * positions may have moved.
     */
    public void sortData(int selectedMode) {
        PushItem.sortByStatus(selectedMode,items);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        CheckBox mCheckbok;
        TextView item_ip;
        TextView item_mac;
        TextView itemVersion;
        TextView item_title;
        ImageView item_arrow;

        /**
         * The checkbox listener is attached once here and so lasts across rebinds.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mCheckbok = itemView.findViewById(R.id.item_select);
            mCheckbok.setOnCheckedChangeListener(this);

            itemVersion = (TextView)itemView.findViewById(R.id.item_fw_version);

            item_title = itemView.findViewById(R.id.item_title);
            item_ip = itemView.findViewById(R.id.item_ip);
            item_mac = itemView.findViewById(R.id.item_mac);
            item_arrow = itemView.findViewById(R.id.item_arrow);
            item_arrow.setVisibility(View.GONE);
            mCheckbok.setVisibility(View.VISIBLE);

            itemVersion.setText("");
        }

        /**
         * setChecked fires onCheckedChanged during binding, and the equality check there makes it
         * a no-op.
         */
        public void bind(PushItem item) {

            item_title.setText(item.getInfo().getModelName());
            item_ip.setText(item.getInfo().getIPAddress());

            mCheckbok.setChecked(item.isChecked());

            item_mac.setText(item.getInfo().getMacAddress());
            itemVersion.setText(item.getInfo().getFirmwareVersion());

            // After cloning, the firmware version text is overwritten with the result label from
            // status.
            if (DapApplyAdapter.this.isConeDone) {
                // hide the checkbox once cloning is completed
                mCheckbok.setVisibility(View.INVISIBLE);
                DapApplyAdapter.status(itemVersion,item.getResultStatus(),"");
            }
        }

        @Override
        public void onClick(View v) {
            // Forwards the row's item to the delegate, looked up by the holder's current adapter
            // position.
            if (v.getId() == R.id.push_item) {
                delegate.onItemClick(items.get(getAdapterPosition()));
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // -1 means the holder has no current adapter position, for example while it is being
            // recycled, so there is no row to update.
            if (getAdapterPosition() == -1) {
                return;
            }

            if (buttonView.getId() == R.id.item_select) {
                // Stops the loop from bind's own setChecked, and skips the delegate calls when
                // nothing changed.
                if (items.get(getAdapterPosition()).isChecked() == isChecked) {
                    return;
                }
                items.get(getAdapterPosition()).setChecked(isChecked);
                // Updates the select-all state first, then reports whether any row is still
                // checked.
                checkSelectAll(isChecked,getAdapterPosition());
                delegate.onItemStatusChanged(DapApplyAdapter.this.isAnyItemChecked());
            }
        }
    }

    /**
     * Host callbacks: check-state changes, reading and setting the select-all state, and row
     * clicks.
     */
    public interface DapApplyAdapterDelegate {
        void onItemStatusChanged(boolean status);
        Fragment getFragment();
        boolean getSelectAllStatus();
        void setSelectAllStatus(boolean selectAll,int selectedMode);
        void onItemClick(PushItem item);
    }
}
