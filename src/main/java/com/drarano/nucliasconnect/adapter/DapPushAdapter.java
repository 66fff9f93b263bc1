/*
 * Shows discovered access points as a checkable list and turns the checked ones into per-device
 * settings. setOrigins builds the full list, giving each device a status code. filter then copies
 * that list's subset for one tab into the visible list, which RecyclerView binds through
 * ViewHolder. Checkbox changes, select-all and credentials update the visible items, and
 * syncStatus writes their status and check state back to the full list before each refilter.
 * getPickedSSIDInfo and getPickedWirelessInfo build one copied settings object per checked item,
 * each carrying that item's connection info.
 */
package com.drarano.nucliasconnect.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.binding.AbstractPushItemBinding;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.model.WirelessInfo;

import java.util.ArrayList;
import java.util.List;

public class DapPushAdapter extends RecyclerView.Adapter<DapPushAdapter.ViewHolder> {
    /**
     * Array role values compared with getArrayInfo().getRole(); setOrigins also tests the literal
     * 2, which equals AP_MEMBER.
     */
    private static final int AP_MASTER = 1;
    private static final int AP_MEMBER = 2;
    /**
     * Tab modes accepted by filter; filter treats -1 the same as TAB_All, and any other unknown
     * mode leaves the list empty.
     */
    private static final int TAB_All = 0;
    private static final int TAB_STANDALONE = 1;
    private static final int TAB_MANAGED = 2;
    private static final int TAB_ARRAY = 3;
    /**
     * The rows currently shown, a filtered subset of origins; every position passed to notify
     * calls and read in ViewHolder indexes this list.
     */
    private List<PushItem> items = new ArrayList<>();
    /**
     * Every device from the last setOrigins call; filter rebuilds items from it, and devices are
     * matched to it by MAC address.
     */
    private List<PushItem> origins = new ArrayList<>();
    private DapPushAdapter.DapPushAdapterDelegate delegate;

    /**
     * Constructor.
     *
     * @param delegate the delegate.
     */
    public DapPushAdapter(@NonNull DapPushAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Decides whether select-all should be on. fixSize counts items with a non-null status other
     * than 8 and 11, and pickSize counts every checked item. The two must be equal. For example,
     * statuses 5, 5 and 8 with both status 5 items checked give 2 and 2, so true; if the status 8
     * item is also checked the counts are 2 and 3, so false. With no countable items the
     * delegate's current select-all state is kept.
     */
    private boolean checkPick() {
        int fixSize = 0, pickSize = 0;
        for (PushItem item : items) {
            if (item.status.getValue() != null
                    && item.status.getValue() != 11
                    && item.status.getValue() != 8) {
                fixSize++;
            }
            if (item.isChecked()) {
                pickSize++;
            }
        }
        if (fixSize == 0) {
            if (delegate.getSelectAllStatus()) {
                return true;
            }
            return false;
        }
        return fixSize == pickSize;
    }

    /**
     * Turning select-all on needs every item outside statuses 8, 10 and 11 to be checked, and a
     * single unchecked one returns with no change. Unchecking turns select-all off only if it is
     * on, so the delegate is not told about a change that did not happen. The position is passed
     * to the delegate as the row it should not re-notify.
     */
    private void checkSelectAll(boolean checked, int position) {
        if (checked) {
            for (PushItem item : items) {
                if (!item.isStatus(8)
                        && !item.isStatus(11)
                        && !item.isStatus(10)) {
                    if (!item.isChecked()) {
                        return;
                    }
                }
            }
            // Every selectable item is checked.
            delegate.setSelectAllStatus(true, position);
        } else if (delegate.getSelectAllStatus()) {
            delegate.setSelectAllStatus(false, position);
        }
    }

    /**
     * Linear search of origins by MAC address; returns null when the device is not in the full
     * list, and callers then update only the visible item.
     */
    private DiscoveryInfo getOriginInfo(String mac) {
        for (PushItem originItem : origins) {
            if (originItem.getInfo().getMacAddress().equals(mac)) {
                return originItem.getInfo();
            }
        }
        return null;
    }

    /**
     * Copies each visible item's status and checked flag onto the origin with the same MAC. A null
     * status is not copied, so the origin keeps its own. filter calls this before clearing items
     * so picks made in one tab survive a tab switch.
     */
    private void syncStatus() {
        for (PushItem item : items) {
            for (PushItem originItem : origins) {
                if (originItem.getInfo().getMacAddress().equals(item.getInfo().getMacAddress())) {
                    if (item.status.getValue() != null) {
                        originItem.setStatus(item.status.getValue());
                    }
                    originItem.setChecked(item.isChecked());
                    break;
                }
            }
        }
    }

    /**
     * Each item's status is set to 5 before the list is emptied. The removal is announced for the
     * old count first, because getItemCount reads items.size() and would return 0 after the clear.
     */
    public void clearData() {
        for (PushItem item: items) {
            item.status.setValue(5);
        }
        notifyItemRangeRemoved(0, getItemCount());
        items.clear();
    }

    /**
     * Only checked items that are not yet verified get the credentials, the same set that
     * hasItemNotVerified looks for.
     */
    public void fillOutItemInfo(String account, String password) {
        for (PushItem item : items) {
            if (item.isChecked() && !item.isVerified()) {
                item.setUsername(account);
                item.setPassword(password);
            }
        }
    }

    /**
     * Rebuilds the visible list from origins for one tab. It syncs first, so visible changes are
     * not lost, and redraws the whole list. Then it tells the delegate whether anything is picked
     * and recomputes select-all with position -1, so no row is excluded from the delegate's
     * refresh.
     */
    public void filter(int mode) {
        syncStatus();
        items.clear();
        switch (mode) {
            case -1:
            case TAB_All:
                items.addAll(origins);
                break;
            // Standalone keeps devices with no array info, or with a role other than master or
            // member, and drops status 8 in both cases.
            case TAB_STANDALONE:
                for (PushItem item : origins) {
                    if (item.getInfo().getArrayInfo() == null) {
                        if (!item.isStatus(8)) {
                            items.add(item);
                        }
                    } else if (item.getInfo().getArrayInfo().getRole() != AP_MASTER
                               && item.getInfo().getArrayInfo().getRole() != AP_MEMBER
                               && !item.isStatus(8)) {
                        items.add(item);
                    }
                }
                break;
            // Managed keeps exactly the status 8 devices, the ones setOrigins marked when
            // AppUtils.isManagedByNms is true.
            case TAB_MANAGED:
                for (PushItem item : origins) {
                    if (item.isStatus(8)) {
                        items.add(item);
                    }
                }
                break;
            // Array keeps masters and members whatever their status; devices without array info
            // are skipped before the role is read.
            case TAB_ARRAY:
                for (PushItem item : origins) {
                    if (item.getInfo().getArrayInfo() == null) {
                        continue;
                    }
                    if (item.getInfo().getArrayInfo().getRole() == AP_MASTER
                            || item.getInfo().getArrayInfo().getRole() == AP_MEMBER) {
                        items.add(item);
                    }
                }
                break;
            default:
                break;
        }
        notifyDataSetChanged();

        // Notify device adapter status change.
        boolean onPick = hasChecked();
        delegate.onItemStatusChanged(onPick);
        // Check select all status.
        boolean isAllClick = checkPick();
        checkSelectAll(isAllClick, -1);
    }

    /**
     * Returns a new list of the checked visible items; items hidden by the current tab are not
     * included even if they are checked in origins.
     */
    public List<PushItem> getCheckedItems() {
        List<PushItem> list = new ArrayList<>();
        for (PushItem item : items) {
            if (item.isChecked()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Draws from origins, not the visible list, so clone targets can come from any tab. Statuses 1
     * and 8 and the device whose MAC matches exceptedItem are left out.
     */
    public List<PushItem> getCloneAvailableItems(PushItem exceptedItem) {
        List<PushItem> list = new ArrayList<>();
        for (PushItem item : origins) {
            if (!item.isStatus(1) && !item.isStatus(8)) {
                if (!item.getInfo().getMacAddress().equals(exceptedItem.getInfo().getMacAddress())) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy; changing it without a notify call leaves the RecyclerView
     * out of step.
     */
    public List<PushItem> getItems() {
        return items;
    }

    /**
     * For each checked item, copies the shared SSID list info and sets that item's connection. The
     * copied list is then cut to the first 9, 6 or 3 entries by the supported bands. For example,
     * a device with 2.4 GHz and 5 GHz but no second 5 GHz band keeps 6 entries and a count of 6.
     * System.arraycopy throws if the source holds fewer entries than are kept.
     */
    public List<DDPSet_SSID_List_Info> getPickedSSIDInfo(DeviceSetup deviceSetup) {
        List<DDPSet_SSID_List_Info> list = new ArrayList<>();
        WirelessInfo wirelessInfo = deviceSetup.getWirelessInfo();

        for (PushItem item : items) {
            if (item.isChecked()) {
                DDPSet_SSID_List_Info copy = DapWirelessHelper.copySsidListInfo(deviceSetup.getSsidInfo());
                copy.setConn(DdpHelper.toConnectionInfo(item));
                DDPSSID[] DDPOriginSSIDList = copy.getSSIDList();
                DDPSSID[] DDPFixSSIDList;
                // Filter by wireless mode.
                if (wirelessInfo.isSupports24g()
                        && wirelessInfo.isSupports5g()
                        && wirelessInfo.isSupports52g()) {
                    DDPFixSSIDList = new DDPSSID[9];
                    System.arraycopy(DDPOriginSSIDList, 0, DDPFixSSIDList,0, 9);
                    copy.setSSIDListCount(9);
                } else if (wirelessInfo.isSupports24g() && wirelessInfo.isSupports5g()) {
                    DDPFixSSIDList = new DDPSSID[6];
                    System.arraycopy(DDPOriginSSIDList, 0, DDPFixSSIDList,0, 6);
                    copy.setSSIDListCount(6);
                } else {
                    DDPFixSSIDList = new DDPSSID[3];
                    System.arraycopy(DDPOriginSSIDList, 0, DDPFixSSIDList,0, 3);
                    copy.setSSIDListCount(3);
                }
                // Copy fixedSSIDList to ssidListInfo.
                copy.setSSIDList(DDPFixSSIDList);
                list.add(copy);
            }
        }
        return list;
    }

    /**
     * For each checked item, copies the shared wireless information and flags the mode of each
     * supported band as changed. Unsupported bands keep whatever flag the copy carries. Each copy
     * gets the item's own connection info.
     */
    public List<DDPSet_Wireless_Information> getPickedWirelessInfo(DeviceSetup deviceSetup) {
        List<DDPSet_Wireless_Information> list = new ArrayList<>();
        WirelessInfo wirelessInfo = deviceSetup.getWirelessInfo();

        for (PushItem item : items) {
            if (item.isChecked()) {
                DDPSet_Wireless_Information copy = DapWirelessHelper.copyWirelessInfo(deviceSetup.getWirelessInfo().getInformation());
                // Filter wireless mode.
                if (wirelessInfo.isSupports24g()) {
                    copy.setWirelessMode24GHzChanged(true);
                }
                if (wirelessInfo.isSupports5g()) {
                    copy.setWirelessMode5GHzChanged(true);
                }
                if (wirelessInfo.isSupports52g()) {
                    copy.setWirelessMode5GHz2ndChanged(true);
                }

                copy.setConn(DdpHelper.toConnectionInfo(item));
                list.add(copy);
            }
        }
        return list;
    }

    /**
     * Drives the delegate's onItemStatusChanged flag; true as soon as one visible item is checked.
     */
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

    /**
     * True if any visible item has a status other than 8, 10 and 11, the statuses that
     * checkSelectAll also skips.
     */
    public boolean hasNormal() {
        for (PushItem item : items) {
            if (!item.isStatus(8)
                    && !item.isStatus(10)
                    && !item.isStatus(11)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selecting skips statuses 8 and 11 and notifies every other row even if it was already
     * checked. Deselecting skips status 8 and leaves status 11 items checked. Only the rows whose
     * check actually flips are redrawn.
     */
    public void selectAll(boolean selectAll) {
        if (selectAll) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isStatus(8)
                        || items.get(i).isStatus(11)) {
                    continue;
                }
                if (!items.get(i).isChecked()) {
                    items.get(i).setChecked(true);
                }
                notifyItemChanged(i);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isStatus(8)) {
                    continue;
                }
                if (items.get(i).isChecked() && !items.get(i).isStatus(11)) {
                    items.get(i).setChecked(false);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The element at index 1 holds the MAC to match, and the one at index 2 holds "true" or not
     * for DHCP. Index 3 holds the IP address, and indexes 4 to 6 hold the mask, gateway and
     * primary DNS. Each value is written to the visible item and, when found, to its origin so a
     * refilter keeps it. Only the first matching row is updated and redrawn.
     */
    public void setItemInfo(List<ItemInfo> data) {
        String modelName = data.get(1).getName();
        for (PushItem item : items) {
            if (item.getInfo().getMacAddress().equals(modelName)) {
                int index = items.indexOf(item);
                DiscoveryInfo originInfo = getOriginInfo(item.getInfo().getMacAddress());
                // Any text other than exactly "true" counts as disabled and is stored as 0.
                int iEnable = (data.get(2).getName().equals("true")) ? 1 : 0;

                item.getInfo().setDhcpEnable(iEnable);
                if (originInfo != null) {
                    originInfo.setDhcpEnable(iEnable);
                }
                if (data.size() >= 4) {
                    String ip = data.get(3).getName();

                    item.getInfo().setIPAddress(ip);
                    if (originInfo != null) {
                        originInfo.setIPAddress(ip);
                    }
                    if (data.size() >= 5) {
                        item.getInfo().setSubnetMask(data.get(4).getName());
                        item.getInfo().setGateWay(data.get(5).getName());
                        item.getInfo().setPrimaryDNS(data.get(6 ).getName());
                        if (originInfo != null) {
                            originInfo.setGateWay(item.getInfo().getGateWay());
                            originInfo.setSubnetMask(item.getInfo().getSubnetMask());
                            originInfo.setPrimaryDNS(item.getInfo().getPrimaryDNS());
                        }
                    }
                }
                notifyItemChanged(index);
                break;
            }
        }
    }

    /**
     * Copies the credentials from the matching visible item, marks it verified and moves an item
     * in error back to status 5. Null input is ignored. No redraw is triggered here.
     */
    public void setItemVerified(PushItem queryItem) {
        if (queryItem == null) {
            return;
        }

        for (PushItem item : items) {
            if (item.getInfo().getMacAddress().equals(queryItem.getInfo().getMacAddress())) {
                item.setUsername(queryItem.getUsername());
                item.setPassword(queryItem.getPassword());
                item.setVerified(true);
                if (item.isError()) {
                    item.setStatus(5);
                }
                break;
            }
        }
    }

    /**
     * Only devices with query info are kept. A queried array member (role 2) gets status 11; every
     * other device gets 8 when AppUtils.isManagedByNms is true, else 5. Nothing is shown until
     * filter copies these into items.
     */
    public void setOrigins(List<DiscoveryInfo> list) {
        origins.clear();

        for (DiscoveryInfo info : list) {
            if (info.getQueryInfo() != null) {
                if (info.getQueryInfo().isGetAPArrayInformation()) {
                    if (info.getArrayInfo() != null) {
                        if (info.getArrayInfo().getRole() == 2) {
                            origins.add(new PushItem(info, 11));
                            continue;
                        }
                    }

                    int status = AppUtils.isManagedByNms(info.getManagedNMS()) ? 8 : 5;
                    origins.add(new PushItem(info, status));
                } else {
                    int status = AppUtils.isManagedByNms(info.getManagedNMS()) ? 8 : 5;
                    origins.add(new PushItem(info, status));
                }
            }
        }
    }

    /**
     * Sorting is done by PushItem.sortByStatus on the visible list, so every position may move and
     * the whole list is redrawn.
     */
    public void sortData(int orderType) {
        PushItem.sortByStatus(orderType, items);
        notifyDataSetChanged();
    }

    /**
     * Copies the new info onto the matching visible item, then syncs its origin. Result status 9
     * blanks the origin's IP and moves the item to status 9; otherwise status 10 is carried over
     * and the origin takes the item's info. The row is redrawn only when an origin exists.
     */
    public void updateItemInfo(PushItem targetItem) {
        for (PushItem item : items) {
            if (item.getInfo().getMacAddress().equals(targetItem.getInfo().getMacAddress())) {
                int index = items.indexOf(item);

                item.getInfo().setInfo(targetItem.getInfo());
                DiscoveryInfo originInfo = getOriginInfo(item.getInfo().getMacAddress());

                if (originInfo != null) {
                    if (targetItem.getResultStatus() == 9) {
                        originInfo.setIPAddress("");
                        item.setStatus(9);
                    } else {
                        if (targetItem.status.getValue() != null
                                && targetItem.status.getValue() == 10) {
                            item.status.setValue(10);
                        }
                        originInfo.setInfo(item.getInfo());
                    }
                    notifyItemChanged(index);
                }
                break;
            }
        }
    }

    /**
     * A null result list changes nothing; otherwise the results are merged into the visible items
     * and the list is re-sorted.
     */
    public void updatePushedStatus(int orderType, List<PushItem> results) {
        if (results != null) {
            PushItem.updatePushedStatus(results, items);
            sortData(orderType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DapPushAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public DapPushAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every row; the cast assumes ViewBindings returns the
        // AbstractPushItemBinding for item_dap_push.
        return new DapPushAdapter.ViewHolder((AbstractPushItemBinding) ViewBindings.inflateBinding(parent, R.layout.item_dap_push));
    }

    /**
     * This interface is implemented by the object that wishes to be notified of the interactions of the {@link DapPushAdapter}.
     */
    public interface DapPushAdapterDelegate {
        /**
         * @return the fragment.
         */
        @NonNull
        Fragment getFragment();

        /**
         * Notifies that the item is clicked.
         *
         * @param item The {@link PushItem} that is clicked.
         */
        void onItemClick(@NonNull PushItem item);

        /**
         * Notifies that the item check status is changed.
         *
         * @param onPick Whether some items are picked.
         */
        void onItemStatusChanged(boolean onPick);

        /**
         * Notifies that the select all status is changed.
         *
         * @param selectAll  Whether select all is picked.
         * @param exceptItem Not notify change position.
         */
        void setSelectAllStatus(boolean selectAll, int exceptItem);

        /**
         * Current select-all state; checkPick keeps it when no item counts toward the total, and
         * checkSelectAll only turns it off when it is on.
         */
        boolean getSelectAllStatus();
    }

    /**
     * Class for holding the view of item.
     */
    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        AbstractPushItemBinding binding;

        /**
         * Constructor.
         *
         * @param binding The {@link AbstractPushItemBinding}.
         */
        ViewHolder(@NonNull AbstractPushItemBinding binding) {
            // Listeners are attached once here and reused across binds; they find their item
            // through getAdapterPosition, not a stored reference.
            super(binding.getRoot());
            this.binding = binding;
            this.binding.setFragment(delegate.getFragment());
            WindowUtils.setClickAndDoubleTapListener(binding.rootLayout, this);
            this.binding.selectCheckBox.setOnCheckedChangeListener(this);
            this.binding.titleText.setText("");
        }

        /**
         * Binds the data of the {@link PushItem} to the item view.
         *
         * @param item The {@link PushItem}.
         */
        public void bind(@NonNull PushItem item) {
            binding.setPushItem(item);
            binding.statusText.setText(item.getInfo().getModelName());
            binding.ipAddressText.setText(item.getInfo().getIPAddress());
            // This fires onCheckedChanged when the state changes, but the item already holds the
            // same value, so the handler returns without touching data.
            binding.selectCheckBox.setChecked(item.isChecked());
            binding.titleText.setText(item.getInfo().getFirmwareVersion());
            if (item.status.getValue() != null) {
                binding.rootLayout.setClickable(true);
                switch (item.status.getValue()) {
                    // Covers every status except 8, 9 and 10, including 5 and 11. Role decides the
                    // label: masters and members show the array name, and only members get a
                    // non-clickable checkbox. When getArrayInfo() is null, the exception is caught
                    // and the plain MAC style is used.
                    default:
                        try {
                            if (item.getInfo().getArrayInfo().getRole() == AP_MASTER) {
                                binding.stateText.setText(item.getInfo().getArrayInfo().getAPArrayName() + "(Master)");
                                binding.stateText.setTextColor(binding.getRoot().getResources().getColor(R.color.colorResultGreen));
                                binding.icon.setVisibility(View.VISIBLE);
                                binding.selectCheckBox.setClickable(true);
                                binding.titleText.setTextColor(binding.getRoot().getResources().getColor(android.R.color.tertiary_text_light));
                                binding.titleText.setText(item.getInfo().getFirmwareVersion());
                            } else if (item.getInfo().getArrayInfo().getRole() == AP_MEMBER) {
                                binding.icon.setVisibility(View.VISIBLE);
                                binding.selectCheckBox.setClickable(false);
                                binding.stateText.setText(item.getInfo().getArrayInfo().getAPArrayName() + "(Member)");
                                binding.stateText.setTextColor(binding.getRoot().getResources().getColor(R.color.colorResultGreen));
                                binding.titleText.setTextColor(binding.getRoot().getResources().getColor(android.R.color.tertiary_text_light));
                                binding.titleText.setText(item.getInfo().getFirmwareVersion());
                            } else {
                                binding.stateText.setText(item.getInfo().getMacAddress());
                                binding.stateText.setTextColor(binding.getRoot().getResources().getColor(android.R.color.tertiary_text_light));
                                binding.icon.setVisibility(View.VISIBLE);
                                binding.selectCheckBox.setClickable(true);
                                binding.titleText.setTextColor(binding.getRoot().getResources().getColor(android.R.color.tertiary_text_light));
                                binding.titleText.setText(item.getInfo().getFirmwareVersion());
                            }
                        } catch (Exception e) {
                            binding.stateText.setText(item.getInfo().getMacAddress());
                            binding.stateText.setTextColor(binding.getRoot().getResources().getColor(android.R.color.tertiary_text_light));
                            binding.icon.setVisibility(View.VISIBLE);
                            binding.selectCheckBox.setClickable(true);
                            binding.titleText.setTextColor(binding.getRoot().getResources().getColor(android.R.color.tertiary_text_light));
                            binding.titleText.setText(item.getInfo().getFirmwareVersion());
                            e.printStackTrace();
                        }
                        break;
                    // Status 9 hides the icon and shows the MAC; the title and checkbox keep their
                    // earlier state.
                    case 9:
                        binding.icon.setVisibility(View.INVISIBLE);
                        binding.stateText.setText(item.getInfo().getMacAddress());
                        binding.stateText.setTextColor(binding.getRoot().getResources().getColor(android.R.color.tertiary_text_light));
                        break;
                    // Status 8 shows the item's CWM URL after a "DNC:" prefix, in green.
                    case 8:
                        binding.stateText.setText(String.format("DNC:%s", item.getInfo().getCwmUrl()));
                        binding.stateText.setTextColor(binding.getRoot().getResources().getColor(R.color.colorResultGreen));
                        binding.icon.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        binding.icon.setVisibility(View.INVISIBLE);
                        // Status 10 rows cannot be picked or clicked. Other branches set the
                        // checkbox back to clickable, and the row is made clickable before the switch.
                        binding.stateText.setText(item.getInfo().getMacAddress());
                        binding.titleText.setTextColor(binding.getRoot().getResources().getColor(R.color.colorResultOrange));
                        binding.titleText.setText(binding.getRoot().getResources().getString(R.string.array_info_setting));
                        binding.stateText.setTextColor(binding.getRoot().getResources().getColor(android.R.color.tertiary_text_light));
                        binding.selectCheckBox.setClickable(false);
                        binding.rootLayout.setClickable(false);
                        break;
                }
            }
        }

        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // NO_POSITION occurs while the row is being removed or not yet laid out, and reading
            // items then would use an invalid index.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // The unchanged check stops the call that bind makes through setChecked from counting
            // as a user pick.
            if (buttonView.getId() == R.id.item_select) {
                // Skip if nothing is changed.
                if (items.get(getAdapterPosition()).isChecked() == isChecked) {
                    return;
                }
                // Update check status.
                items.get(getAdapterPosition()).setChecked(isChecked);
                // Check select all status.
                checkSelectAll(isChecked, getAdapterPosition());
                // Notify device adapter status change.
                boolean onPick = hasChecked();
                delegate.onItemStatusChanged(onPick);
            }
        }

        @Override
        public void onClick(View v) {
            // Only clicks on the push_item root view with a valid position are forwarded to the
            // delegate.
            if (v.getId() == R.id.push_item && getAdapterPosition() != RecyclerView.NO_POSITION) {
                delegate.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}
