/*
 * Adapter for a RecyclerView list of discovery settings. The list starts with two switch rows at
 * positions 0 and 1. When the second switch is on, editable IP range rows follow, plus an add row
 * while fewer than five ranges exist. The constructor reads the saved switch states and ranges
 * through PreferenceStore. Holder listeners change the shared items and itemIPs lists and then
 * call the notify methods. Typed text goes through IpRangeTextWatcher to checkIpFormat, which
 * validates the range, calls checkoverlaid and reports through the delegate whether the next step
 * may be enabled.
 */
package com.drarano.nucliasconnect.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemSwitch;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.drarano.nucliasconnect.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

// View types: 1 = switch, 2 = IP range, 3 = add button.
public class Setup2Adapter extends RecyclerView.Adapter<Setup2Adapter.ViewHolder> {
    /**
     * Fixed positions of the two switch rows in items. Every index from 2 upward holds an IP range
     * or the add row.
     */
    private static final int SWITCH_L2 = 0;
    private static final int SWITCH_L3 = 1;
    /**
     * Maximum number of ranges. When itemIPs reaches it, addIpItems leaves out the add row, so the
     * last range sits at items.size() - 1.
     */
    private static final int IP_ITEMS_LIMIT = 5;
    /**
     * Rows in display order: switch L2, switch L3, then the ranges and an optional add row. Range
     * rows are the same objects held in itemIPs, so an edit made through either list shows in
     * both.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Ranges loaded from the "L3_IP_RANGE" preference. getItemIPs returns this same list.
     */
    private List<ItemIP> itemIPs;
    private Context context;
    /**
     * Caret offset saved by checkIpFormat from the input being typed in. onBindViewHolder applies
     * it again so the caret keeps its place when a row is rebound after notifyItemChanged.
     */
    private int ipPosition;
    /**
     * Set by checkoverlaid when any overlap is found, and never cleared in this class.
     * onBindViewHolder uses it to decide whether to write the overlap message.
     */
    private boolean isOver = false;
    /**
     * True while onBindViewHolder fills the inputs, so afterTextChanged skips validation for text
     * set by code. It starts true, so nothing is validated before the first bind.
     */
    private boolean addAll = true;
    /**
     * Set when the fifth range is added. It makes checkoverlaid redraw the clicking holder's
     * position with notifyItemChanged instead of writing to errorText, which stays null in a
     * holder built for the add row.
     */
    private boolean addLast = false;
    private Setup2AdapterDelegate delegate;

    /**
     * Callbacks to the host. nextButtonEnable receives whether setup can go on, and add and delete
     * clicks are ignored while isAnimating returns true.
     */
    public interface Setup2AdapterDelegate {
        void nextButtonEnable(boolean enable);

        boolean isAnimating();
    }

    /**
     * One editable range. status mirrors its checkbox, effective records whether checkIpFormat
     * found both ends valid, and over marks an overlap with another range.
     */
    public static class ItemIP implements Item {
        public boolean status = true;
        public boolean effective = true;
        int type;
        public String fromIp;
        public String toIP;
        public boolean over = false;

        /**
         * A new range starts from default strings in resources, with view type 2.
         */
        ItemIP(Resources resources) {
            this.fromIp = resources.getString(R.string.ip_default_from);
            this.toIP = resources.getString(R.string.ip_default_to);
            this.type = 2;
        }

        @Override
        public int getType() {
            return type;
        }
    }

    /**
     * Row that adds a range when clicked, with view type 3. It carries no data.
     */
    class ItemAdd implements Item {
        int type = 3;

        @Override
        public int getType() {
            return type;
        }
    }

    /**
     * L2 defaults to on and L3 to off when nothing is saved. Range rows are listed only if L3 was
     * saved as on.
     */
    public Setup2Adapter(Context context, Setup2AdapterDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
        itemIPs = PreferenceStore.loadItems(context, "L3_IP_RANGE", ItemIP.class);
        boolean l2 = PreferenceStore.getBoolean2(context, "SWITCH_L2_ON", true);
        boolean l3 = PreferenceStore.getBoolean2(context, "SWITCH_L3_ON", false);
        ItemSwitch itemL2 = new ItemSwitch(context.getString(R.string.discover_multicast_title), l2);
        ItemSwitch itemL3 = new ItemSwitch(context.getString(R.string.discover_unicast_title), l3);
        items.add(itemL2);
        items.add(itemL3);
        if (l3) {
            addIpItems();
        }
    }

    /**
     * Appends the ranges, and the add row if there is room, after the switches. If no range
     * exists, one default range is created first, so turning L3 on always shows at least one.
     * Callers clear rows from index 2 first, otherwise the ranges would be appended twice.
     * Example: 3 saved ranges give 2 + 3 + 1 = 6 items, while 5 ranges give 7 items with no add
     * row.
     */
    private void addIpItems() {
        if (itemIPs.isEmpty()) {
            itemIPs.add(new ItemIP(context.getResources()));
        }
        items.addAll(itemIPs);
        if (itemIPs.size() < IP_ITEMS_LIMIT) {
            items.add(new ItemAdd());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<ItemIP> getItemIPs() {
        return itemIPs;
    }

    /**
     * NO_POSITION is -1, which is not a valid index into items, so it goes to the superclass
     * instead.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return super.getItemViewType(position);
        }
        return items.get(position).getType();
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Reads the switch row at position 0. A null status counts as off.
     */
    public boolean isL2On() {
        Boolean status = ((ItemSwitch) getItems().get(SWITCH_L2)).status;
        return status != null ? status : false;
    }

    public boolean isL3On() {
        Boolean status = ((ItemSwitch) getItems().get(SWITCH_L3)).status;

        return status != null ? status : false;
    }

    /**
     * True when L2 is on, or when a range is both checked and effective. Unchecked ranges never
     * count.
     */
    private boolean isAnyCheckedEffective() {
        if (isL2On()) {
            return true;
        }
        for (ItemIP address : itemIPs) {
            if (address.status) {
                if (address.effective == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes rows from the end down to index 2 and keeps both switch rows. Removing from the back
     * keeps the lower indexes stable while the loop runs.
     */
    private void clearItems() {
        for (int i = getItemCount() - 1; i >= 2; i--) {
            items.remove(i);
        }
    }

    /**
     * One holder class serves all three row types. Only the views for its own viewType are looked
     * up; the other fields stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, WatcherDelegate, View.OnFocusChangeListener {

        SwitchCompat switchItem;
        TextView switchTitle;
        TextView switchText;

        EditText fromIPInput;
        EditText toIPInput;
        ImageView deleteIcon;
        TextView errorText;
        CheckBox statusCheck;


        ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case 1:
                    switchItem = itemView.findViewById(R.id.switch_item);
                    switchTitle = itemView.findViewById(R.id.switch_title);
                    switchText = itemView.findViewById(R.id.switch_on);
                    switchItem.setOnCheckedChangeListener(this);
                    break;
                case 2:
                    fromIPInput = itemView.findViewById(R.id.ipFromInput);
                    toIPInput = itemView.findViewById(R.id.ipToInput);
                    errorText = itemView.findViewById(R.id.ipFormatError);
                    statusCheck = itemView.findViewById(R.id.ipCheckBox);
                    deleteIcon = itemView.findViewById(R.id.ipDeleteIcon);

                    // Each watcher carries its input's id so that checkIpFormat knows which end of
                    // the range changed.
                    IpRangeTextWatcher fromTextWatcher = new IpRangeTextWatcher(fromIPInput.getId(), this);
                    IpRangeTextWatcher toTextWatcher = new IpRangeTextWatcher(toIPInput.getId(), this);
                    fromIPInput.addTextChangedListener(fromTextWatcher);
                    toIPInput.addTextChangedListener(toTextWatcher);
                    deleteIcon.setOnClickListener(this);
                    statusCheck.setOnCheckedChangeListener(this);

                    fromIPInput.setOnFocusChangeListener(this);
                    toIPInput.setOnFocusChangeListener(this);
                    break;
                case 3:
                    itemView.setOnClickListener(this);
                    break;
            }
        }

        /**
         * On open, rows are added only when just the two switches are listed. On close,
         * notifyItemRangeRemoved is sent before clearItems, while getItemCount still counts the
         * rows being removed. With three or fewer items nothing is removed.
         */
        private void openIPRanges(boolean open) {
            if (open) {
                if (items.size() == 2) {
                    addIpItems();
                    notifyItemRangeInserted(2, getItemCount() - 2);
                }
            } else {
                if (getItemCount() <= 3) {
                    return;
                }
                notifyItemRangeRemoved(2, getItemCount() - 2);
                clearItems();
            }
        }

        // Marks enabled IP ranges that overlap another enabled, valid range.
        private void checkoverlaid() {
            // overLimit is the exclusive end of the range rows: items.size() when five ranges
            // leave no add row, otherwise one less to skip the add row. Example: three ranges give
            // 6 items and overLimit 5, so i runs over 2, 3 and 4.
            int overLimit;
            if (itemIPs.size() == IP_ITEMS_LIMIT) {
                overLimit = items.size();
            } else {
                overLimit = items.size() - 1;
            }

            // More than four items means at least two ranges, so pairs can be compared. Otherwise
            // the single range at index 2 is handled below.
            if (items.size() > 4) {
                for (int i = 2; i < overLimit; i++) {
                    ItemIP itemII = (ItemIP) items.get(i);
                    long fromIP = AppUtils.ipToLong(itemII.fromIp);
                    long toIP = AppUtils.ipToLong(itemII.toIP);
                    for (int j = 2; j < overLimit; j++) {
                        if (i == j) {
                            continue;
                        }
                        ItemIP itemIJ = (ItemIP) items.get(j);
                        long itemIJFromIP = AppUtils.ipToLong(itemIJ.fromIp);
                        long itemIJToIP = AppUtils.ipToLong(itemIJ.toIP);
                        if (itemIJ.status && itemII.status) {
                            // Two closed intervals overlap when each one starts no later than the
                            // other ends. Example: i = 10..20 against j = 15..30 gives 10 <= 30
                            // and 20 >= 15, so they overlap; against j = 21..30, 20 >= 21 fails,
                            // so they do not.
                            boolean over = ((fromIP <= itemIJToIP && toIP >= itemIJFromIP) ? true : false);
                            // A range that is not effective never counts as overlapping another.
                            if (itemIJ.effective == false) {
                                over = false;
                            }
                            if (over) {
                                itemII.over = true;
                                isOver = true;
                                // An invalid row i is flagged but not redrawn, because its
                                // not-effective message takes priority.
                                if (itemII.effective == false) {
                                    break;
                                }
                                // When row i is this holder's own row, its errorText is updated in
                                // place, except in the addLast case.
                                if (getAdapterPosition() == i) {
                                    if (addLast) {
                                        Setup2Adapter.this.notifyItemChanged(i);
                                        addLast = false;
                                        break;
                                    }
                                    errorText.setText(R.string.discovery_configuration_overlaid_ip);
                                    errorText.setVisibility(itemII.over ? View.VISIBLE : View.GONE);
                                    break;
                                }
                                Setup2Adapter.this.notifyItemChanged(i);
                                break;
                            } else {
                                // over is cleared for each non-overlapping pair, and the loop
                                // breaks at the first overlap. For a checked row i, over therefore
                                // ends true only when some other checked, effective range overlaps
                                // it.
                                itemII.over = false;
                                if (itemII.effective == false) {
                                    continue;
                                }
                                if (getAdapterPosition() == i) {
                                    if (errorText != null) {
                                        errorText.setText(R.string.discovery_configuration_overlaid_ip);
                                        errorText.setVisibility(itemII.over ? View.VISIBLE : View.GONE);
                                    }
                                } else {
                                    Setup2Adapter.this.notifyItemChanged(i);
                                }
                            }
                        } else if (itemII.status) {
                            itemII.over = false;
                            if (itemII.effective == false) {
                                continue;
                            }
                            if (getAdapterPosition() == i) {
                                if (errorText != null) {
                                    errorText.setText(R.string.discovery_configuration_overlaid_ip);
                                    errorText.setVisibility(itemII.over ? View.VISIBLE : View.GONE);
                                }
                            } else {
                                Setup2Adapter.this.notifyItemChanged(i);
                            }
                        } else {
                            continue;
                        }
                    }
                }
            } else {
                // A single range has nothing to overlap. If it is checked, its flag is cleared,
                // and it is redrawn when effective.
                ItemIP itemIP = (ItemIP) items.get(2);
                if (itemIP.status) {
                    itemIP.over = false;
                    if (itemIP.effective == true) {
                        Setup2Adapter.this.notifyItemChanged(2);
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Switch rows and range checkboxes share this listener, so the button id decides which
            // case applies.
            switch (buttonView.getId()) {
                case R.id.switch_item:
                    switch (getAdapterPosition()) {
                        case SWITCH_L2:
                            switchText.setText(isChecked ? R.string.discovery_configuration_on : R.string.discovery_configuration_off);
                            switchText.setText(isChecked == true ? R.string.discovery_configuration_on : R.string.discovery_configuration_off);
                            ((ItemSwitch) items.get(getAdapterPosition())).status = isChecked;
                            break;
                        case SWITCH_L3:
                            switchText.setText(isChecked == true ? R.string.discovery_configuration_on : R.string.discovery_configuration_off);
                            ((ItemSwitch) items.get(getAdapterPosition())).status = isChecked;
                            break;
                    }
                    // The status is stored before this call, so the later nextButtonEnableCheck
                    // already sees the new L3 value.
                    if (getAdapterPosition() == SWITCH_L3) {
                        openIPRanges(isChecked);
                    }
                    nextButtonEnableCheck();
                    break;
                case R.id.ipCheckBox:
                    if (getItemViewType() == 2) {
                        ((ItemIP) items.get(getAdapterPosition())).status = isChecked;
                        // While L2 is on, the next button is already enabled, so the range
                        // checkboxes only matter when it is off.
                        if (!Setup2Adapter.this.isL2On()) {
                            delegate.nextButtonEnable(isAnyCheckedEffective());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void checkIpFormat(int viewId, String ipStr) {
            ItemIP itemIP = (ItemIP) items.get(getAdapterPosition());
            switch (viewId) {
                case R.id.ipFromInput:
                    // The caret is saved before checkoverlaid can trigger a rebind, and
                    // onBindViewHolder restores it from this value.
                    ipPosition = fromIPInput.getSelectionEnd();
                    itemIP.fromIp = ipStr.toString();
                    break;
                case R.id.ipToInput:
                    ipPosition = toIPInput.getSelectionEnd();
                    itemIP.toIP = ipStr.toString();
                    break;
            }
            boolean fromIPValid = false;
            boolean toIPValid = false;
            if (NetworkValidator.isValidIp(itemIP.fromIp)) {
                if (NetworkValidator.isValidUnicastIp(itemIP.fromIp)) {
                    fromIPValid = true;
                }
            }
            if (NetworkValidator.isValidIp(itemIP.toIP)) {
                if (NetworkValidator.isValidUnicastIp(itemIP.toIP)) {
                    toIPValid = true;
                }
            }
            if (fromIPValid && toIPValid) {
                boolean effective = NetworkValidator.isInSameSubnetAndNotAbove(itemIP.fromIp, itemIP.toIP);
                itemIP.effective = effective;
            } else {
                itemIP.effective = false;
            }
            if (itemIP.effective) {
                errorText.setVisibility(View.GONE);
                checkoverlaid();
            } else {
                errorText.setText(R.string.ip_range_not_effective);
                errorText.setVisibility(itemIP.effective ? View.GONE : View.VISIBLE);
                checkoverlaid();
            }

            if (!Setup2Adapter.this.isL2On()) {
                delegate.nextButtonEnable(isAnyCheckedEffective());
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_item:
                    if (delegate.isAnimating()) {
                        break;
                    }
                    // The rows are rebuilt from itemIPs after the new range is appended, so the
                    // add row moves down or disappears.
                    itemIPs.add(new ItemIP(context.getResources()));
                    clearItems();
                    addIpItems();
                    // When the limit is reached, the add row's position now holds the fifth range,
                    // so that row is changed rather than inserted. Otherwise the range is inserted
                    // just above the add row. Example: going from 2 to 3 ranges gives 6 items and
                    // an insert at position 4.
                    if (itemIPs.size() == IP_ITEMS_LIMIT) {
                        addLast = true;
                        notifyItemChanged(getItemCount() - 1);
                        checkoverlaid();
                    } else {
                        notifyItemInserted(getItemCount() - 2);
                        checkoverlaid();
                    }
                    break;
                case R.id.ipDeleteIcon:
                    if (delegate.isAnimating()) {
                        break;
                    }
                    int position = getAdapterPosition();
                    // Ranges start at row 2, so position - 2 is the range's index in itemIPs.
                    itemIPs.remove(position - 2);
                    // Going from five ranges to four brings the add row back, so the row count
                    // stays the same and the rows from the deleted position down are redrawn.
                    // Example: deleting row 6 of 7 leaves 7 rows, and row 6 is now the add row.
                    if (itemIPs.size() == 4) {
                        clearItems();
                        addIpItems();
                        if (position == getItemCount() - 1) {
                            notifyItemChanged(position);
                        } else {
                            notifyItemRangeChanged(position, getItemCount() - position);
                        }
                        checkoverlaid();
                    } else {
                        // Deleting the last range turns the L3 switch off and removes two rows,
                        // the range and the add row.
                        if (itemIPs.size() == 0) {
                            ItemSwitch itemSwitch = (ItemSwitch) items.get(1);
                            itemSwitch.status = false;
                            notifyItemRangeRemoved(2, 2);
                            notifyItemChanged(1);
                            clearItems();
                            errorText.setVisibility(View.GONE);
                        } else {
                            clearItems();
                            addIpItems();
                            notifyItemRemoved(position);
                            checkoverlaid();
                        }
                    }
                    // The next-button state is recomputed after every delete, including when L2 is
                    // on.
                    delegate.nextButtonEnable(isAnyCheckedEffective());
                    break;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Both inputs get the same frame at once, so the pair is highlighted together while
            // either one has focus.
            switch (v.getId()) {
                case R.id.ipFromInput:
                case R.id.ipToInput:
                    if (hasFocus) {
                        toIPInput.setBackgroundResource(R.drawable.edit_text_frame_pink);
                        fromIPInput.setBackgroundResource(R.drawable.edit_text_frame_pink);
                    } else {
                        toIPInput.setBackgroundResource(R.drawable.edit_text_frame_light);
                        fromIPInput.setBackgroundResource(R.drawable.edit_text_frame_light);
                    }
            }
        }

        /**
         * Forwards each finished edit of one input to its delegate. The other two callbacks do
         * nothing.
         */
        class IpRangeTextWatcher implements TextWatcher {

            WatcherDelegate delegate;
            int viewId;

            IpRangeTextWatcher(int viewId, WatcherDelegate delegate) {
                this.delegate = delegate;
                this.viewId = viewId;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by onBindViewHolder is not validated, so validation runs only for typed
                // text.
                if (!addAll) {
                    delegate.checkIpFormat(viewId, s.toString());
                }
            }
        }
    }

    interface WatcherDelegate {
        void checkIpFormat(int viewId, String ipStr);
    }

    /**
     * L2 on always enables the next button. With L2 off, L3 must be on and have a checked,
     * effective range. With both off, l3 is false, so the button is disabled.
     */
    private void nextButtonEnableCheck() {
        Boolean l2 = isL2On();
        Boolean l3 = isL3On();
        if (l2) {
            delegate.nextButtonEnable(true);
        } else {
            if (l3) {
                delegate.nextButtonEnable(isAnyCheckedEffective());
            } else {
                delegate.nextButtonEnable(l3);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2, and any other unknown value, gets the IP range layout.
        switch (viewType) {
            case 1:
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_switch, parent, false), viewType);
            case 3:
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add, parent, false), viewType);
            default:
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ip, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                ItemSwitch itemSwitch = (ItemSwitch) items.get(position);
                holder.switchTitle.setText(itemSwitch.title);
                holder.switchText.setText(itemSwitch.status == true ? R.string.discovery_configuration_on : R.string.discovery_configuration_off);
                holder.switchItem.setChecked(itemSwitch.status);
                break;
            case 2:
                ItemIP itemIP = (ItemIP) items.get(position);
                // addAll stays true while both inputs are filled, so their watchers do not
                // validate the bound text.
                addAll = true;
                holder.fromIPInput.setText(itemIP.fromIp);
                holder.toIPInput.setText(itemIP.toIP);
                // ipPosition is applied only when it lies within the text. It comes from whichever
                // input was last edited, and the same value is used for both inputs.
                if (holder.fromIPInput.getText().toString().trim().length() >= ipPosition) {
                    holder.fromIPInput.setSelection(ipPosition);
                }
                if (holder.toIPInput.getText().toString().trim().length() >= ipPosition) {
                    holder.toIPInput.setSelection(ipPosition);
                }

                addAll = false;
                holder.statusCheck.setChecked(itemIP.status);
                // The not-effective message wins over the overlap message.
                if (itemIP.effective == false) {
                    holder.errorText.setText(R.string.ip_range_not_effective);
                    holder.errorText.setVisibility(itemIP.effective ? View.GONE : View.VISIBLE);
                } else {
                    // The overlap text is set when any overlap has been seen, but it is only
                    // visible when this row's own over flag is true.
                    if (isOver || itemIP.over) {
                        holder.errorText.setText(R.string.discovery_configuration_overlaid_ip);
                        holder.errorText.setVisibility(itemIP.over ? View.VISIBLE : View.GONE);
                    }
                }
        }
    }

}
