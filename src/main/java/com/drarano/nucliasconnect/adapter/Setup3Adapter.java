/*
 * Holds the device rows of a push list in a RecyclerView, built from DiscoveryInfo entries, and
 * tracks each row's checked, verified and status state. Each row's checkbox goes through
 * ViewHolder.onCheckedChanged, then checkSelectAll, then the delegate, which owns the select-all
 * state and receives row clicks. Results for a device come back by MAC address through
 * setItemInfo, setItemStatus and setVerifiedStatus, which update the matching row and redraw it.
 * putData must run before the query methods have anything to work on, and it does not redraw the
 * list itself.
 */
package com.drarano.nucliasconnect.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.binding.PushItemBaseBinding;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class Setup3Adapter extends RecyclerView.Adapter<Setup3Adapter.ViewHolder> {
    /**
     * The live list backing every row; getItems hands out this same list, so outside changes to it
     * reach the adapter without any notify call.
     */
    private List<PushItem> items = new ArrayList<>();

    /**
     * Never checked for null, so a null delegate fails on the first checkbox change or row
     * creation.
     */
    private Setup3AdapterDelegate delegate;

    public Setup3Adapter(Setup3AdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Stores the new state on the row, then keeps the delegate's select-all flag in step: checking
     * a row turns it on only when no normal row is left unchecked, and unchecking turns it off
     * only if it was on. For example, with three normal rows of which two are checked, checking
     * the third finds no unchecked normal row and reports true. Rows that are not normal are
     * ignored in the scan.
     */
    private void checkSelectAll(boolean isChecked, int position) {
        PushItem pushItem = items.get(position);
        pushItem.setChecked(isChecked);
        if (isChecked) {
            boolean allSelected = true;
            for (PushItem item : items) {
                if (item.isNormal() && !item.isChecked()) {
                    allSelected = false;
                    break;
                }
            }
            if (allSelected) {
                delegate.setSelectAllStatus(true, position);
            }
        } else {
            if (delegate.getSelectAllStatus()) {
                delegate.setSelectAllStatus(false, position);
            }
        }
    }

    public void clearData() {
        // Every row's status is set to 5 before the rows are dropped.
        for (PushItem pushItem : items) {
            pushItem.status.setValue(5);
        }
        // Must run before items.clear(), because getItemCount reads the list size; after clearing
        // it would report zero removed rows.
        notifyItemRangeRemoved(0, getItemCount());
        items.clear();
    }

    /**
     * Only checked rows that are not yet verified get these credentials; verified rows keep the
     * ones set by setVerifiedStatus.
     */
    public void fillOutItemInfo(String username, String password) {
        for (PushItem item : items) {
            if (item.isChecked() && !item.isVerified()) {
                item.setUsername(username);
                item.setPassword(password);
            }
        }
    }

    public List<PushItem> getCheckedItems() {
        // A new list is returned, but it holds the adapter's own PushItem objects.
        List<PushItem> checkedList = new ArrayList<>();
        for (PushItem item : items) {
            if (item.isChecked()) {
                checkedList.add(item);
            }
        }
        return checkedList;
    }

    public String getDuplicatedIPs(Resources res) {
        List<String> IPs = new ArrayList<>();
        for (PushItem pushItem : items) {
            if (pushItem.isChecked() && pushItem.getInfo().getIsDuplicated() == 1) {
                String ip = pushItem.getInfo().getIPAddress();
                // contains keeps each address once while preserving the order rows were met.
                if (!IPs.contains(ip)) {
                    IPs.add(ip);
                }
            }
        }
        if (IPs.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder(res.getString(R.string.alert_ag_profile_push_duplicate_ip));
            stringBuilder.append("\n");
            for (String item : IPs) {
                stringBuilder.append("\n");
                stringBuilder.append(item);
            }
            return stringBuilder.toString();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<PushItem> getItems() {
        return items;
    }

    public boolean hasChecked() {
        for (PushItem item : items) {
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasItemNotVerified() {
        for (PushItem item : items) {
            if (item.isChecked() && !item.isVerified()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNormal() {
        for (PushItem item : items) {
            if (item.isNormal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty list gives true, since no row can fail the isDone test.
     */
    public boolean isAllDevicePushed() {
        for (PushItem item : items) {
            if (!item.isDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces all rows, skipping entries AppUtils.isManagedByNms accepts, and starts each row at
     * status 5. The caller has to notify the adapter afterwards.
     */
    public void putData(List<DiscoveryInfo> data) {
        items.clear();
        for (DiscoveryInfo info : data) {
            if (!AppUtils.isManagedByNms(info.getManagedNMS())) {
                items.add(new PushItem(info, 5));
            }
        }
    }

    /**
     * Only normal rows change. Selecting skips rows already done, while clearing also unchecks
     * done rows. The whole list is redrawn because any number of rows may change.
     */
    public void selectAll(boolean isSelect) {
        if (isSelect) {
            for (PushItem item : items) {
                if (item.isNormal() && !item.isDone() && !item.isChecked()) {
                    item.setChecked(true);
                }
            }
        } else {
            for (PushItem item : items) {
                if (item.isNormal() && item.isChecked()) {
                    item.setChecked(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The info list is positional: index 1 is the MAC to match, index 2 the DHCP flag, and indexes
     * 3 to 6 the IP, subnet mask, gateway and primary DNS, each applied only when the list is long
     * enough. Fewer than three entries throws. Example: five entries set DHCP, IP and subnet, and
     * leave gateway and DNS as they were. Only the first matching row is updated.
     */
    public void setItemInfo(List<ItemInfo> info) {
        String targetMac = info.get(1).getName();
        for (PushItem item : items) {
            if (item.getInfo().getMacAddress().equals(targetMac)) {
                // Only the exact string "true" gives 1; anything else, "TRUE" included, gives 0.
                item.getInfo().setDhcpEnable(info.get(2).getName().equals("true") ? 1 : 0);
                if (info.size() >= 4) {
                    item.getInfo().setIPAddress(info.get(3).getName());
                    if (info.size() >= 5) {
                        item.getInfo().setSubnetMask(info.get(4).getName());
                        if (info.size() >= 6) {
                            item.getInfo().setGateWay(info.get(5).getName());
                        }
                        if (info.size() >= 7) {
                            item.getInfo().setPrimaryDNS(info.get(6).getName());
                        }
                    }
                }
                notifyItemChanged(items.indexOf(item));
                break;
            }
        }
    }

    /**
     * There is no break, so every row with this MAC gets the status, and each one's IP is blanked.
     */
    public void setItemStatus(int statusCode, List<ItemInfo> info) {
        String targetMac = info.get(1).getName();
        for (PushItem item : items) {
            if (item.getInfo().getMacAddress().equals(targetMac)) {
                item.getInfo().setIPAddress("");
                item.setStatus(statusCode);
                notifyItemChanged(items.indexOf(item));
            }
        }
    }

    /**
     * Finds the row by MAC, copies the credentials and marks it verified. A row in error moves to
     * status 6, and a row at status 6 is checked and reported to the delegate. Returns that row's
     * status, or null when pushItem is null or no MAC matches.
     */
    public Integer setVerifiedStatus(PushItem pushItem) {
        if (pushItem != null) {
            for (PushItem item : items) {
                if (item.getInfo().getMacAddress().equals(pushItem.getInfo().getMacAddress())) {
                    item.setUsername(pushItem.getUsername());
                    item.setPassword(pushItem.getPassword());
                    item.setVerified(true);
                    if (item.isError()) {
                        item.setStatus(6);
                    }
                    // getValue() can return null, so the null test must come first; comparing null with 6
                    // would fail on unboxing.
                    if (item.status.getValue() != null && item.status.getValue() == 6) {
                        item.setChecked(true);
                        delegate.onItemStatusChanged(true);
                        notifyItemChanged(items.indexOf(item));
                    }
                    return item.status.getValue();
                }
            }
        }
        return null;
    }

    /**
     * PushItem.sortByStatus works on the list itself, and positions can move, so every row is
     * redrawn.
     */
    public void sortData(int sortType) {
        PushItem.sortByStatus(sortType, items);
        notifyDataSetChanged();
    }

    public void updatePushedStatus(int sortType, List<PushItem> newInfo) {
        // A null update does nothing, and the rows are not re-sorted.
        if (newInfo != null) {
            PushItem.updatePushedStatus(newInfo, items);
            sortData(sortType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder((PushItemBaseBinding) ViewBindings.inflateBinding(viewGroup, R.layout.item_push));
    }

    public interface Setup3AdapterDelegate {
        Fragment getFragment();

        boolean getSelectAllStatus();

        void onItemClick(PushItem pushItem);

        void onItemStatusChanged(boolean hasChecked);

        void setSelectAllStatus(boolean status, int position);
    }

    /**
     * An inner class, so each holder reads the adapter's items and delegate directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        PushItemBaseBinding binding;

        ViewHolder(PushItemBaseBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            binding.setFragment(delegate.getFragment());
            WindowUtils.setClickAndDoubleTapListener(binding.rootLayout, this);
            // Registered once here, so bind's setChecked call also fires onCheckedChanged; the
            // comparison with the model there keeps a rebind from being treated as a user change.
            binding.selectBox.setOnCheckedChangeListener(this);
            binding.versionText.setText("");
        }

        public void bind(PushItem pushItem) {
            binding.setItem(pushItem);
            binding.titleText.setText(pushItem.getInfo().getModelName());
            binding.ipText.setText(pushItem.getInfo().getIPAddress());
            binding.macText.setText(pushItem.getInfo().getMacAddress());
            binding.selectBox.setChecked(pushItem.isChecked());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The holder may already be detached from the list, and reading items at -1 would
            // throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.item_select:
                    // Example: a row whose model is checked is rebound, and setChecked(true)
                    // arrives here with both values true; changed is false and the handler returns
                    // without calling the delegate.
                    boolean changed = !(items.get(getAdapterPosition()).isChecked() == isChecked);
                    if (!changed) {
                        return;
                    }
                    checkSelectAll(isChecked, getAdapterPosition());
                    // After the row is stored, the delegate learns whether any row at all is still
                    // checked.
                    delegate.onItemStatusChanged(hasChecked());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.push_item:
                    delegate.onItemClick(items.get(getAdapterPosition()));
                    break;
            }
        }
    }
}
