/*
 * Shows discovered access points in a RecyclerView grouped into three collapsible sections (array
 * masters, standalone units and array members), lets the user pick one, and hands that choice to
 * the hosting activity. onCreate reads the discovery results from the activity's extras, and
 * buildItemList sorts them by array role into three backing lists, then flattens them with header
 * and placeholder rows into displayItems, which the adapter renders by row type. Header clicks
 * splice a section's rows in or out of displayItems, and the results of a new discovery or a sort
 * choice, arriving in onActivityResult, rebuild or reorder it. The Next button finds the selected
 * row, and authenticateAndPush either forwards an already verified PushItem to the listener or
 * opens a credential dialog whose result (request code 8) marks matching pushItems verified before
 * forwarding. The host must implement ApQuickSetupListener, because onAttach casts the context to
 * it.
 */
package com.drarano.nucliasconnect.aparray.quicksetup;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPAP_Array_Device_Information;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.array.APArraySetupActivity;
import com.drarano.nucliasconnect.activity.dialog.AuthVerifyDialog;
import com.drarano.nucliasconnect.callbacks.NavigationCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The fragment itself listens for clicks on the refresh icon and the Next button; its own
 * checked-change callback is empty because each row's checkbox is handled by ApItemViewHolder.
 */
public class ApQuickSetupFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onAttach by casting the host context; used to set the step and title and to forward
     * the final choice.
     */
    private ApQuickSetupListener listener;
    private RecyclerView apList;

    /**
     * Flat list the adapter reads directly, holding header rows (types 3, 4, 5), device rows (0,
     * 1, 2) and placeholder rows (6); indexes here are adapter positions, so every insert or
     * remove must be paired with the matching notify call.
     */
    private List<ApListItem> displayItems = new ArrayList<>();
    /**
     * Role-1 rows, kept while their section is collapsed so expanding can restore them and sorting
     * can reorder them; the same objects sit in displayItems, so selected flags are shared between
     * the two lists.
     */
    private List<ApListItem> masterItems = new ArrayList<>();
    /**
     * Role-0 rows, kept and shared with displayItems in the same way as masterItems.
     */
    private List<ApListItem> standaloneItems = new ArrayList<>();
    /**
     * Role-2 rows, kept and shared with displayItems in the same way as masterItems.
     */
    private List<ApListItem> memberItems = new ArrayList<>();
    /**
     * Read from the activity extras in onCreate; after a new discovery it is replaced by the
     * entries for which AppUtils.isManagedByNms returns false.
     */
    private List<DiscoveryInfo> discoveryResults;
    /**
     * Rebuilt on each Next click and handed by reference to the listener together with pushItems.
     */
    private List<DiscoveryInfo> selectedDiscoveries = new ArrayList<>();
    /**
     * One PushItem per discovery result, created with type argument 1; entries are matched by MAC
     * address and carry the verified flag and credentials.
     */
    private List<PushItem> pushItems = new ArrayList<>();

    private Button nextButton;
    private LinearLayout discoverFailedLayout;
    private View divider;
    /**
     * Captured in onCreateOptionsMenu so onActivityResult can show or hide the sort item; it is
     * null until the options menu has been created.
     */
    private Menu menu;
    /**
     * Four labels whose indexes 0 to 3 correspond to the cases in sortList: model (title), IP, MAC
     * and firmware.
     */
    private List<String> sortOptions;

    /**
     * Last option index returned by the sort dialog, -1 before any sort; passed to showOptionsList
     * as the current choice.
     */
    private int sortOption = -1;

    /**
     * Both set by the Next click; selectedDiscovery is what the request-8 result uses to build the
     * PushItem it forwards.
     */
    private PushItem pushItem;
    private DiscoveryInfo selectedDiscovery;


    /**
     * Looks up the entry in pushItems with the same MAC as item. A verified entry is forwarded as
     * stored, to onArrayConfigured when its role is 1 and to onMemberSelected otherwise, and the
     * method returns; an unverified one opens AuthVerifyDialog. When no entry has that MAC nothing
     * happens.
     */
    private void authenticateAndPush(PushItem item){

        for(int i=0; i<pushItems.size(); i++){

            if(item.getInfo().getMacAddress().equals(pushItems.get(i).getInfo().getMacAddress())){
                if(pushItems.get(i).isVerified()){
                    // The role is read from the stored entry's array info; 1 is the role
                    // buildItemList files under masterItems.
                    if (pushItems.get(i).getInfo().getArrayInfo().getRole() == 1) {
                        listener.onArrayConfigured(pushItems.get(i), selectedDiscoveries, pushItems);
                        return;
                    }
                    listener.onMemberSelected(pushItems.get(i), selectedDiscoveries, pushItems);
                    return;
                }
                else {
                    // The dialog receives item under ACCOUNT_INFO, and its result comes back to
                    // onActivityResult under request code 8, where the credentials are copied onto
                    // every pushItems entry with this MAC.
                    Intent intent = new Intent(getContext(), AuthVerifyDialog.class);
                    intent.putExtra("ACCOUNT_INFO", item);
                    startActivityForResult(intent, 8);
                }

            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    /**
     * One list row. type picks both the view holder and the section: 3, 4 and 5 are the master,
     * standalone and member headers and 6 is the "no AP found" placeholder, alongside the device
     * types. expanded matters for headers, selected for device rows.
     */
    private class ApListItem {
        private ApListItem(int type, String title, String firmwareVersion, String macAddress, String ipAddress, String arrayName,
                                  boolean expanded, boolean selected) {
            this.type = type;
            this.title = title;
            this.firmwareVersion = firmwareVersion;
            this.macAddress = macAddress;
            this.ipAddress = ipAddress;
            this.arrayName = arrayName;
            this.expanded = expanded;
            this.selected = selected;
        }

        int type;
        String title;
        String firmwareVersion;
        String macAddress;
        String ipAddress;
        String arrayName;
        boolean expanded;
        boolean selected;
    }

    /**
     * Returns, in ascending order, every index in displayItems whose type equals any of the given
     * types; for rows typed [3,1,1,4,6,5,2], asking for 1 gives [1,2]. The ascending order lets
     * callers remove from the end without shifting indexes still to be removed.
     */
    private List<Integer> getPositionsByType(int... headerType) {

        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < displayItems.size(); i++) {
            for (int type : headerType) {
                if (displayItems.get(i).type == type) {
                    positions.add(i);
                }
            }
        }
        return positions;
    }

    /**
     * Returns the first index whose type matches any argument, or -1 when none does. Each header
     * type occurs once, so this is the header's current index; callers recompute it after every
     * change because inserts and removals shift it, and they index displayItems with it directly,
     * so the header must be present.
     */
    private int getHeaderPosition(int... headerType) {

        for (int i = 0; i < displayItems.size(); i++) {
            for (int type : headerType) {
                if (displayItems.get(i).type == type) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Reads displayItems directly, with each row's type field serving as its view type.
     */
    private class ApListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Guards against indexing displayItems with NO_POSITION (-1) by deferring to the
            // default view type.
            if (position == RecyclerView.NO_POSITION) {
                return super.getItemViewType(position);
            }

            return displayItems.get(position).type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Headers use the expandable-header layout; the placeholder and the device types share
            // item_dap_push_finish but get different holders that hide or show different children.
            if (viewType == 3 || viewType == 4 || viewType ==5) {
                return new ArrayHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ap_array_expand, parent, false));
            }
            else if (viewType == 6) {
                return new EmptyItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dap_push_finish, parent, false));
            }
            else {
                return new ApItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dap_push_finish, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast for each type must mirror the mapping in onCreateViewHolder, otherwise
            // binding throws ClassCastException.
            if (holder.getItemViewType() == 3 || holder.getItemViewType() == 4 || holder.getItemViewType() == 5) {
                ((ArrayHeaderViewHolder) holder).bind(displayItems.get(position));
            }
            else if (holder.getItemViewType() == 6) {
                ((EmptyItemViewHolder) holder).bind(displayItems.get(position));
            }
            else {
                 ((ApItemViewHolder) holder).bind(displayItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return displayItems.size();
        }

        /**
         * Turns the device-row layout into a one-line label: every child but the title is hidden
         * and the title is padded 16dp at the start and 8dp top and bottom.
         */
        class EmptyItemViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            ImageView arrowImage;
            TextView ipText;
            TextView firmwareText;
            TextView macText;
            CheckBox checkBox;

            public void bind(ApListItem item) {
                title.setText(item.title);
                title.setTextColor(getResources().getColor(R.color.arrayHeaderText));
            }

            private EmptyItemViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.item_title);
                arrowImage = itemView.findViewById(R.id.imageView);
                ipText = itemView.findViewById(R.id.item_ip);
                firmwareText = itemView.findViewById(R.id.item_fw_version);
                macText = itemView.findViewById(R.id.item_mac);
                arrowImage = itemView.findViewById(R.id.item_arrow);
                checkBox = itemView.findViewById(R.id.item_select);

                // applyDimension scales dp by display density and the cast truncates; at density
                // 2.0, 16dp becomes 32px and 8dp becomes 16px.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
                title.setPadding(padding,paddingTop,0,paddingTop);

                ipText.setVisibility(View.GONE);
                firmwareText.setVisibility(View.GONE);
                macText.setVisibility(View.GONE);
                arrowImage.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
            }
        }

        /**
         * Section header row: bind shows the collapse icon while the section is expanded and the
         * expand icon otherwise, and a click toggles the section.
         */
        class ArrayHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView headerTitle;
            ImageView expandSwitch;

            public void bind(ApListItem item) {
                headerTitle.setText(item.title);
                headerTitle.setTextColor(getResources().getColor(R.color.arrayHeaderText));

                if(item.expanded){
                    expandSwitch.setImageResource(R.drawable.icon_collapse);
                }
                else {
                    expandSwitch.setImageResource(R.drawable.icon_expand);
                }
            }

            @Override
            public void onClick(View v) {

                // Clicks are ignored while item animations run, so a toggle does not begin while
                // the previous insert or remove is still animating.
                if(apList.isAnimating())
                    return;

                // The holder's view type says which section to toggle: 3 master, 4 standalone, 5
                // member. Each case follows the same steps with its own backing list and device
                // type.
                switch (getItemViewType()){

                    case 3:
                        // Collapsing marks the header collapsed and redraws it, then removes
                        // either the single placeholder right after the header or every row of the
                        // section's device type.
                        if(displayItems.get(getHeaderPosition(3)).expanded){
                            displayItems.get(getHeaderPosition(3)).expanded = false;
                            Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(getHeaderPosition(3));

                            // An empty section holds just one placeholder directly under its
                            // header, so the row after the header tells which removal applies.
                            if(displayItems.get(getHeaderPosition(3)+1).type == 6) {
                                    displayItems.remove(getHeaderPosition(3) + 1);
                                    apList.getAdapter().notifyItemRemoved(getHeaderPosition(3) + 1);
                            } else {

                                // Type-1 rows exist only in the master section, so removing all of
                                // them empties exactly that section; for [3,1,1,4,...] the
                                // positions are [1,2], removed as 2 then 1.
                                List<Integer> positionToRemove = getPositionsByType(1);

                                // Removing from the highest index down keeps the lower indexes
                                // valid; going upward would shift the rows not yet removed.
                                for (int i = positionToRemove.size()- 1; i >= 0 ; i--) {
                                    displayItems.remove((int) positionToRemove.get(i));
                                    apList.getAdapter().notifyItemRemoved((int) positionToRemove.get(i));
                                }
                            }

                        }
                        else {
                            displayItems.get(getHeaderPosition(3)).expanded = true;
                            Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(getHeaderPosition(3));

                            // Expanding an empty section re-adds the placeholder directly under
                            // its header.
                            if(masterItems.size() == 0){
                                displayItems.add(getHeaderPosition(3) + 1, new ApListItem(6, getString(R.string.no_ap_found), "", "", "", "", false, false));
                                apList.getAdapter().notifyItemInserted(getHeaderPosition(3) + 1);
                            }
                            else {
                                // Rows are inserted one after another below the header in
                                // backing-list order, then one range notification covers them;
                                // with the header at 0 and three masters the rows land at 1 to 3
                                // and notifyItemRangeInserted(1, 3) is sent.
                                int position = getHeaderPosition(3);
                                for (int i = 0; i < masterItems.size(); i++) {
                                    displayItems.add(++position, masterItems.get(i));

                                }
                                apList.getAdapter().notifyItemRangeInserted(getHeaderPosition(3) + 1 , (masterItems.size()));
                            }



                        }
                        break;
                    case 4:
                        if(displayItems.get(getHeaderPosition(4)).expanded){
                            displayItems.get(getHeaderPosition(4)).expanded = false;
                            Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(getHeaderPosition(4));


                            // Same check as for masters: the row after the standalone header is
                            // the placeholder exactly when that section shows nothing else.
                            if(displayItems.get(getHeaderPosition(4)+1).type == 6) {
                                    displayItems.remove(getHeaderPosition(4) + 1);
                                    apList.getAdapter().notifyItemRemoved(getHeaderPosition(4) + 1);
                            } else {

                                // Type 0 rows are the standalone ones, so this clears only the
                                // standalone section, removing from the end.
                                List<Integer> positionToRemove = getPositionsByType(0);

                                for (int i = positionToRemove.size()- 1; i >= 0 ; i--) {
                                    displayItems.remove((int) positionToRemove.get(i));
                                    apList.getAdapter().notifyItemRemoved((int) positionToRemove.get(i));
                                }
                            }

                        }
                        else {
                            displayItems.get(getHeaderPosition(4)).expanded = true;
                            Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(getHeaderPosition(4));

                            if(standaloneItems.size() == 0) {
                                displayItems.add(getHeaderPosition(4) + 1, new ApListItem(6, getString(R.string.no_ap_found), "", "", "", "", false, false));
                                apList.getAdapter().notifyItemInserted(getHeaderPosition(4) + 1);
                            }
                            else {
                                // Splices the standalone rows back in right after their header, in
                                // backing-list order, then notifies the range in one call.
                                int positon = getHeaderPosition(4);
                                for (int i = 0; i < standaloneItems.size(); i++) {
                                    displayItems.add(++positon, standaloneItems.get(i));

                                }


                                apList.getAdapter().notifyItemRangeInserted(getHeaderPosition(4) + 1, standaloneItems.size());
                            }
                        }
                        break;
                    case 5:
                        if(displayItems.get(getHeaderPosition(5)).expanded){
                            displayItems.get(getHeaderPosition(5)).expanded = false;
                            Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(getHeaderPosition(5));

                            // Same placeholder check for the member section.
                            if(displayItems.get(getHeaderPosition(5)+1).type == 6) {
                                    displayItems.remove(getHeaderPosition(5) + 1);
                                    apList.getAdapter().notifyItemRemoved(getHeaderPosition(5) + 1);
                            } else {

                                // Type 2 rows are the member ones, so this clears only the member
                                // section, removing from the end.
                                List<Integer> positionToRemove = getPositionsByType(2);

                                        for (int i = positionToRemove.size() - 1; i >= 0; i--) {
                                            displayItems.remove((int) positionToRemove.get(i));
                                            apList.getAdapter().notifyItemRemoved((int) positionToRemove.get(i)); }

                                }

                        }
                        else {
                            displayItems.get(getHeaderPosition(5)).expanded = true;
                            Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(getHeaderPosition(5));

                            if(memberItems.size() == 0) {
                                displayItems.add(getHeaderPosition(5) + 1, new ApListItem(6, getString(R.string.no_ap_found), "", "", "", "", false, false));
                                apList.getAdapter().notifyItemInserted(getHeaderPosition(5) + 1);
                            }
                            else {
                                // Splices the member rows back in right after their header, in
                                // backing-list order, then notifies the range in one call.
                                int positon = getHeaderPosition(5);
                                for (int i = 0; i < memberItems.size(); i++) {
                                    displayItems.add(++positon, memberItems.get(i));

                                }

                                apList.getAdapter().notifyItemRangeInserted(getHeaderPosition(5) + 1, memberItems.size());
                            }
                        }
                        break;

                }

            }

            private ArrayHeaderViewHolder(View itemView) {
                super(itemView);
                headerTitle = itemView.findViewById(R.id.expand_title);
                expandSwitch = itemView.findViewById(R.id.quick_expand_switch);
                // Registers this holder through WindowUtils as the click handler for the whole
                // header row.
                WindowUtils.setClickAndDoubleTapListener(itemView, this);
            }
        }

        /**
         * Device row with a checkbox; the checkbox keeps at most one device row checked across the
         * three sections and enables or disables Next.
         */
        class ApItemViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

            TextView title;
            TextView ipText;
            TextView firmwareText;
            TextView macText;
            ImageView arrowImage;
            CheckBox checkBox;

            /**
             * Called through apList.post from inside the checkbox callback, which can fire during
             * binding; RecyclerView rejects adapter notifications while it is computing layout, so
             * the redraw is deferred to after the current pass.
             */
            private void refreshItem(int postion){
                Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(postion);
            }

            /**
             * Master and member rows (types 1 and 2) show their array name in the MAC field;
             * standalone rows show the MAC.
             */
            public void bind(ApListItem item) {
                title.setText(item.title);
                ipText.setText(item.ipAddress);
                firmwareText.setText(item.firmwareVersion);
                if(item.type == 2 || item.type == 1) {

                    macText.setText(item.arrayName);
                }
                else {
                    macText.setText(item.macAddress);
                }

                // The listener is already attached, so setChecked here fires onCheckedChanged
                // whenever the recycled checkbox changes state.
                checkBox.setChecked(item.selected);
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selectTemp) {

                boolean selected = false;

                // A holder that is not bound to an adapter position, for example while being
                // removed, has no row to update.
                if(getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                if(compoundButton.getId() == R.id.item_select){

                    // Set before the branch; the unchecked branch below overwrites it with false.
                    displayItems.get(getAdapterPosition()).selected = true;

                    if(selectTemp){
                        for(int i=0; i<displayItems.size(); i++)
                        {
                            if(i!= getAdapterPosition() && displayItems.get(i).selected){
                                displayItems.get(i).selected = false;

                                int position = i;
                                apList.post(() -> refreshItem(position));
                            }
                        }
                        // The selected row's type decides which two backing lists are cleared:
                        // master clears standalone and member, member clears master and
                        // standalone, anything else clears master and member.
                        if(displayItems.get(getAdapterPosition()).type == 1){
                            for(int i=0; i<standaloneItems.size(); i++){
                                standaloneItems.get(i).selected = false;
                            }

                            for(int i=0; i<memberItems.size(); i++){
                                memberItems.get(i).selected = false;
                            }

                        }
                        else if(displayItems.get(getAdapterPosition()).type == 2){
                            for(int i=0; i<masterItems.size(); i++){
                                masterItems.get(i).selected = false;
                            }

                            for(int i=0; i<standaloneItems.size(); i++){
                                standaloneItems.get(i).selected = false;
                            }

                        }
                        else {
                            for(int i=0; i<masterItems.size(); i++){
                                masterItems.get(i).selected = false;
                            }

                            for(int i=0; i<memberItems.size(); i++){
                                memberItems.get(i).selected = false;
                            }

                        }

                    }
                    else {
                        displayItems.get(getAdapterPosition()).selected = false;
                    }


                }

                // Only rows currently in displayItems are checked, so a selected row inside a
                // collapsed section does not count toward enabling Next.
                for(int i=0; i<displayItems.size(); i++){
                    if(displayItems.get(i).selected)
                        selected = true;
                }

                if(selected){
                    nextButton.setEnabled(true);
                }
                else {
                    nextButton.setEnabled(false);
                }
            }

            /**
             * The listener is attached once per holder; since holders are reused for different
             * rows, the callback looks up its row by adapter position at call time.
             */
            private ApItemViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.item_title);
                ipText = itemView.findViewById(R.id.item_ip);
                firmwareText = itemView.findViewById(R.id.item_fw_version);
                macText = itemView.findViewById(R.id.item_mac);
                arrowImage = itemView.findViewById(R.id.item_arrow);
                checkBox = itemView.findViewById(R.id.item_select);

                arrowImage.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);

                checkBox.setOnCheckedChangeListener(this);

            }
        }
    }


    /**
     * Skips results that lack query info or array info, or whose query info reports no AP array
     * information, and files the rest by array role into the three backing lists. It then appends
     * to displayItems each header followed by its rows, with all sections expanded and a
     * placeholder under each empty one, and adds one PushItem per discovery result, skipped ones
     * included. It appends to the existing lists, so a rebuild must clear them first, as
     * onActivityResult does.
     */
    private void buildItemList() {

        for (int i = 0; i < discoveryResults.size(); i++) {

            if(discoveryResults.get(i).getQueryInfo() == null || discoveryResults.get(i).getArrayInfo() == null)
                continue;

            if(!discoveryResults.get(i).getQueryInfo().isGetAPArrayInformation()){
                continue;
            }

            if (discoveryResults.get(i).getArrayInfo().getRole() == 1) {

                // Counts entries in the array's device list whose type byte is 0x00, stores the
                // count with setListCount and shows it in the title as count over supported
                // maximum; with 3 such entries and a maximum of 8 the title reads "<model> (3/8)
                // ".
                int count = 0;
                for (DDPAP_Array_Device_Information member : discoveryResults.get(i).getArrayList().getDeviceList()) {
                    if (member.getType() == (byte) 0x00) {
                        count++;
                    }
                }

                discoveryResults.get(i).getArrayList().setListCount(count);

                    /*
                      type            1-    TYPE Master AP
                                      0-    TYPE Standalone AP
                                      2-    TYPE Member AP
                     */
                masterItems.add(new ApListItem(1,
                        discoveryResults.get(i).getModelName() + " (" + count + "/" + discoveryResults.get(i).getArrayInfo().getSupportedMaxSize() + ") " ,
                        discoveryResults.get(i).getFirmwareVersion(),
                        discoveryResults.get(i).getMacAddress(),
                        discoveryResults.get(i).getIPAddress(),
                        discoveryResults.get(i).getArrayInfo().getAPArrayName(),
                        false,
                        false));
            }

            // Each role is tested separately, so a role other than 0, 1 or 2 produces no row.
            if(discoveryResults.get(i).getArrayInfo().getRole() == 2){
                memberItems.add(new ApListItem(2,
                        discoveryResults.get(i).getModelName(),
                        discoveryResults.get(i).getFirmwareVersion(),
                        discoveryResults.get(i).getMacAddress(),
                        discoveryResults.get(i).getIPAddress(),
                        discoveryResults.get(i).getArrayInfo().getAPArrayName(),
                        false,
                        false));
            }

            if(discoveryResults.get(i).getArrayInfo().getRole() == 0){
                standaloneItems.add(new ApListItem(0,
                        discoveryResults.get(i).getModelName(),
                        discoveryResults.get(i).getFirmwareVersion(),
                        discoveryResults.get(i).getMacAddress(),
                        discoveryResults.get(i).getIPAddress(),
                        discoveryResults.get(i).getArrayInfo().getAPArrayName(),
                        false,
                        false));
            }

        }

        // Each header is appended and its rows are inserted after it at header + 1 + i; with two
        // masters this gives [3,1,1], and header 4 then lands at index 3.
        displayItems.add(new ApListItem(3, getString(R.string.master_ap_list),"","","","",true, false));
        for(int i=0; i<masterItems.size(); i++){
            displayItems.add(getHeaderPosition(3) + 1 + i, masterItems.get(i));
        }

        displayItems.add(new ApListItem(4, getString(R.string.standalone_ap_list),"","","","",true, false));
        for(int i=0; i<standaloneItems.size(); i++){
            displayItems.add(getHeaderPosition(4) + 1 + i,standaloneItems.get(i));
        }

        displayItems.add(new ApListItem(5, getString(R.string.member_ap_list),"","","","",true, false));
        for(int i=0; i<memberItems.size(); i++){
            displayItems.add(getHeaderPosition(5) + 1 + i,memberItems.get(i));
        }

        // Placeholders are added only after all sections exist; each goes right under its header
        // and shifts later rows down by one, which is why the header position is looked up again
        // for each.
        if(masterItems.size() == 0){
            displayItems.add(getHeaderPosition(3) + 1, new ApListItem(6, getString(R.string.no_ap_found), "", "", "", "", false, false));
        }

        if(standaloneItems.size() == 0){
            displayItems.add(getHeaderPosition(4) + 1, new ApListItem(6, getString(R.string.no_ap_found), "", "", "", "", false, false));
        }

        if(memberItems.size() == 0){
            displayItems.add(getHeaderPosition(5) + 1, new ApListItem(6, getString(R.string.no_ap_found), "", "", "", "", false, false));
        }

        // Every discovery result gets a PushItem, including those that produced no row.
        for(int i=0; i<discoveryResults.size(); i++){
            pushItems.add(new PushItem(discoveryResults.get(i), 1));
        }

    }

    /**
     * Reorders the screen after a sort: all three headers are forced expanded and redrawn, every
     * device row is removed, each backing list is re-inserted in its new order after its header
     * with one notification per row, and placeholders are added for empty sections that lack one.
     */
    private void refreshList() {

        displayItems.get(getHeaderPosition(3)).expanded = true;
        Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(getHeaderPosition(3));

        displayItems.get(getHeaderPosition(4)).expanded = true;
        Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(getHeaderPosition(4));

        displayItems.get(getHeaderPosition(5)).expanded = true;
        Objects.requireNonNull(apList.getAdapter()).notifyItemChanged(getHeaderPosition(5));

        // Walking down from the end keeps the indexes not yet visited valid; headers and
        // placeholders are left in place.
        for (int i = displayItems.size() - 1; i >= 0; i--)
        {
            if(displayItems.get(i).type == 1 || displayItems.get(i).type == 0 || displayItems.get(i).type == 2) {
                displayItems.remove(i);
                apList.getAdapter().notifyItemRemoved(i);
            }
        }

        // The master header is the first row built by buildItemList, so masters go to indexes 1 to
        // n.
        for(int i=0; i<masterItems.size(); i++){
            displayItems.add(i+1, masterItems.get(i));
            apList.getAdapter().notifyItemInserted(i+1);
        }

        int startPosition = getHeaderPosition(4);
        for(int i=0; i<standaloneItems.size(); i++){
            displayItems.add(++startPosition, standaloneItems.get(i));
            apList.getAdapter().notifyItemInserted(startPosition);
        }

        startPosition = getHeaderPosition(5);
        for(int i=0; i<memberItems.size(); i++){
            displayItems.add(++startPosition,memberItems.get(i));
            apList.getAdapter().notifyItemInserted(startPosition);
        }

        // The type check stops a second placeholder from being added when one survived the removal
        // loop.
        if(masterItems.size() == 0){
            if(displayItems.get(getHeaderPosition(3) + 1).type != 6){
                displayItems.add(getHeaderPosition(3) + 1, new ApListItem(6, getString(R.string.no_ap_found), "", "", "", "", false, false));
                apList.getAdapter().notifyItemInserted(getHeaderPosition(3) + 1);
            }
        }

        if(standaloneItems.size() == 0){
            if(displayItems.get(getHeaderPosition(4) + 1).type != 6) {
                displayItems.add(getHeaderPosition(4) + 1, new ApListItem(6, getString(R.string.no_ap_found), "", "", "", "", false, false));
                apList.getAdapter().notifyItemInserted(getHeaderPosition(4) + 1);
            }
        }

        // The member header is the last header, so when nothing follows it the get throws
        // IndexOutOfBoundsException and the catch appends the placeholder; when a row already
        // follows it, nothing is added.
        if(memberItems.size() == 0){
            try {
                int type = displayItems.get(getHeaderPosition(5) + 1).type;
            } catch (Exception e){
                e.printStackTrace();
                displayItems.add(getHeaderPosition(5) + 1, new ApListItem(6, getString(R.string.no_ap_found), "", "", "", "", false, false));
                apList.getAdapter().notifyItemInserted(getHeaderPosition(5) + 1);
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Refresh hands off to BaseFragment's navigateIfNetworkAvailable with 5; sort opens the
        // option list with the current sortOption passed along.
        switch (item.getItemId()) {
            case R.id.refresh:
                navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, true);
                return true;
            case R.id.sort:
                showOptionsList(sortOptions, 74, sortOption);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private static void sortList(int type, List<ApListItem> list) {

        switch (type) {

            case 0:
                Collections.sort(list, (o1, o2) -> o1.title.compareTo(o2.title));
                break;

            case 1:
                Collections.sort(list, (o1, o2) -> o1.ipAddress.compareTo(o2.ipAddress));
                break;

            case 2:
                Collections.sort(list, (o1, o2) -> o1.macAddress.compareTo(o2.macAddress));
                break;

            case 3:
                Collections.sort(list, (o1, o2) -> o1.firmwareVersion.compareTo(o2.firmwareVersion));
                break;

        }
    }

    /**
     * Reports step 1 and the title to the host, wires the views and the adapter, and when
     * discoveryResults is empty shows the failure layout and hides the list and Next.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listener is already set here because onAttach runs before the view is created.
        listener.selectItem(1);
        listener.setTitle(getString(R.string.quick_setup_title));
        apList = view.findViewById(R.id.quick_step2_list);
        discoverFailedLayout = view.findViewById(R.id.discover_failed);
        divider = view.findViewById(R.id.divider1);
        nextButton = view.findViewById(R.id.qucick_next);

        ImageView nullRefresh = view.findViewById(R.id.null_refresh);
        nullRefresh.setOnClickListener(this);

        nextButton.setOnClickListener(this);

        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes need not re-measure it.
        apList.setHasFixedSize(true);

        apList.addItemDecoration(new ListDividerDecoration(getResources().getDrawable
                (R.drawable.shape_dark_divider_horizontal), 0, 0));

        apList.setAdapter(new ApListAdapter());

        sortOptions = new ArrayList<>();
        sortOptions.add(getString(R.string.discovery_reslut_sort_model));
        sortOptions.add(getString(R.string.discovery_reslut_sort_ip));
        sortOptions.add(getString(R.string.discovery_reslut_sort_mac));
        sortOptions.add(getString(R.string.discovery_reslut_sort_firmware));

        // discoveryResults must be non-null by now; onCreate loaded it from the activity extras.
        if(discoveryResults.size() == 0){
            discoverFailedLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.INVISIBLE);
            apList.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the results and builds the rows before any view exists; the adapter attached in
     * onViewCreated then reads displayItems as built here. The host activity must be an
     * APArraySetupActivity for the cast to succeed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        discoveryResults = ((APArraySetupActivity) getActivity()).getExtras().getParcelableArrayList("DISCOVER_RESULT");
        buildItemList();
    }

    /**
     * Three request codes are handled: 1 brings new discovery results, 4 a sort choice and 8 the
     * credential dialog's result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (result != null) {
                    Bundle mainExtras = result.getExtras();
                    if (mainExtras != null) {

                        discoveryResults.clear();
                        discoveryResults = mainExtras.getParcelableArrayList("DISCOVER_RESULT");
                        ArrayList<DiscoveryInfo> localResultList = new ArrayList<>();

                        // Entries for which AppUtils.isManagedByNms returns true are dropped
                        // before the list is rebuilt.
                        if (discoveryResults != null) {
                            for (DiscoveryInfo info : discoveryResults) {

                                if(AppUtils.isManagedByNms(info.getManagedNMS())){
                                    continue;
                                }

                                localResultList.add(info);
                            }
                            discoveryResults = localResultList;
                            discoverFailedLayout.setVisibility(View.GONE);
                            apList.setVisibility(View.VISIBLE);
                            nextButton.setVisibility(View.VISIBLE);
                            nextButton.setEnabled(false);
                            divider.setVisibility(View.VISIBLE);
                            // menu must already exist here, since findItem is called on it
                            // directly.
                            menu.findItem(R.id.sort).setVisible(true);

                            // oldCount is taken before clearing so the removal notification covers
                            // every old row; the insertion afterwards covers every rebuilt row.
                            int oldCount = displayItems.size();
                            displayItems.clear();

                            masterItems.clear();
                            standaloneItems.clear();
                            memberItems.clear();
                            pushItems.clear();
                            apList.getAdapter().notifyItemRangeRemoved(0, oldCount);
                            buildItemList();
                            apList.getAdapter().notifyItemRangeInserted(0, displayItems.size());

                            // Freshly built pushItems are marked unverified, so the next selection
                            // asks for credentials.
                            for(int i=0; i<pushItems.size(); i++) {
                                pushItems.get(i).setVerified(false);
                            }

                        }

                    }

                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                discoverFailedLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.INVISIBLE);
                apList.setVisibility(View.INVISIBLE);
                menu.findItem(R.id.sort).setVisible(false);
                nextButton.setEnabled(false);
                nextButton.setVisibility(View.INVISIBLE);

            }
        }
        else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = result;
                int option_id;
                option_id = intent.getIntExtra("OPTIONS_ID", -1);
                if (option_id != -1) {
                    // Both branches sort all three backing lists the same way and redraw through
                    // refreshList; the chosen index is stored afterwards, even when it is -1.
                    if(sortOption == -1){
                        sortList(option_id, masterItems);
                        sortList(option_id, standaloneItems);
                        sortList(option_id, memberItems);
                        refreshList();
                    }
                    else {

                        sortList(option_id, masterItems);
                        sortList(option_id, standaloneItems);
                        sortList(option_id, memberItems);
                        refreshList();

                    }

                }
                sortOption = option_id;
            }
        }
        else if(requestCode == 8){
            // Builds a new verified PushItem for selectedDiscovery, set by the Next click, with
            // the dialog's credentials, and copies them onto every pushItems entry with the same
            // MAC. It then forwards by which section has a selected row: masters first, to
            // onArrayConfigured, then members, then standalone, both to onMemberSelected.
            if(resultCode == Activity.RESULT_OK){
                PushItem item = result.getParcelableExtra("RESULT");

                PushItem pushItem = new PushItem(selectedDiscovery, 1);
                pushItem.setUsername(item.getUsername());
                pushItem.setPassword(item.getPassword());
                pushItem.setVerified(true);

                for(int i=0; i<pushItems.size(); i++){
                    if(pushItem.getInfo().getMacAddress().equals(pushItems.get(i).getInfo().getMacAddress())){
                        pushItems.get(i).setVerified(true);
                        pushItems.get(i).setUsername(item.getUsername());
                        pushItems.get(i).setPassword(item.getPassword());
                    }
                }

                boolean selected = false;

                for(int i = 0; i< masterItems.size(); i++)
                {
                    if(masterItems.get(i).selected){
                        // The forwarded item is the newly built pushItem, not the stored entry it
                        // was copied into.
                        listener.onArrayConfigured(pushItem, selectedDiscoveries, pushItems);
                        selected = true;
                        break;
                    }
                }

                if(!selected){
                    for(int i=0; i<memberItems.size(); i++){

                        if(memberItems.get(i).selected){
                            listener.onMemberSelected(pushItem, selectedDiscoveries, pushItems);
                            selected = true;
                            break;
                        }
                    }
                }

                if(!selected){
                    for(int i=0; i<standaloneItems.size(); i++){

                        if(standaloneItems.get(i).selected){
                            listener.onMemberSelected(pushItem, selectedDiscoveries, pushItems);
                            break;
                        }
                    }
                }


            }
        }
    }

    /**
     * Runs before onCreate, so listener is available for the whole lifecycle; a host that does not
     * implement ApQuickSetupListener makes the cast throw ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.listener = (ApQuickSetupListener) context;
    }

    /**
     * The refresh icon shown after a failed discovery takes the same path as the refresh menu
     * item.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.null_refresh){
            navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, true);
        }

        else if (view.getId() == R.id.qucick_next){

            // Next looks for a selected row in masters, then members, then standalone, and ties it
            // to a discovery result by IP string equality; foundAp keeps a later section from
            // being searched once an earlier one matched, and the inner break stops at the first
            // IP match.
            boolean foundAp = false;

            for(int i=0; i<masterItems.size(); i++){
                if(masterItems.get(i).selected){
                    for(int j=0; j<discoveryResults.size(); j++){
                        if(discoveryResults.get(j).getIPAddress().equals(masterItems.get(i).ipAddress)){
                            pushItem = new PushItem(discoveryResults.get(j), 1);
                            selectedDiscovery = discoveryResults.get(j);
                            authenticateAndPush(pushItem);
                            foundAp = true;
                            break;
                        }
                    }
                }

            }

            if(!foundAp){
                for(int i=0; i<memberItems.size(); i++){
                    if(memberItems.get(i).selected){
                        for(int j=0; j<discoveryResults.size(); j++){
                            if(discoveryResults.get(j).getIPAddress().equals(memberItems.get(i).ipAddress)){
                                pushItem = new PushItem(discoveryResults.get(j), 1);
                                selectedDiscovery = discoveryResults.get(j);
                                authenticateAndPush(pushItem);
                                foundAp = true;
                                break;
                            }
                        }
                    }

                }


            }
            if(!foundAp){
                for(int i=0; i<standaloneItems.size(); i++){
                    if(standaloneItems.get(i).selected){
                        for(int j=0; j<discoveryResults.size(); j++){
                            if(discoveryResults.get(j).getIPAddress().equals(standaloneItems.get(i).ipAddress)){
                                pushItem = new PushItem(discoveryResults.get(j), 1);
                                selectedDiscovery = discoveryResults.get(j);
                                authenticateAndPush(pushItem);
                                break;
                            }
                        }
                    }

                }


            }

            // Rebuilt with every discovery result whose IP equals the IP of any row in the three
            // backing lists, whether selected or not, in master, member, standalone order; a
            // result matched by two rows is added twice.
            selectedDiscoveries.clear();

            for(int i=0; i<masterItems.size(); i++){
                    for(int j=0;j<discoveryResults.size(); j++){
                        if(discoveryResults.get(j).getIPAddress().equals(masterItems.get(i).ipAddress)){
                            selectedDiscoveries.add(discoveryResults.get(j));
                        }
                    }

            }

            for(int i=0; i<memberItems.size(); i++){
                    for(int j=0; j<discoveryResults.size(); j++){
                        if(discoveryResults.get(j).getIPAddress().equals(memberItems.get(i).ipAddress)){
                            selectedDiscoveries.add(discoveryResults.get(j));
                        }
                    }


            }

            for(int i=0; i<standaloneItems.size(); i++){
                for(int j=0; j<discoveryResults.size(); j++){
                    if(discoveryResults.get(j).getIPAddress().equals(standaloneItems.get(i).ipAddress)){
                        selectedDiscoveries.add(discoveryResults.get(j));
                    }
                }
            }


        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ap_quick_setup, container, false);
    }

    /**
     * Keeps the menu for onActivityResult and hides the sort item when there are no discovery
     * results.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.fragment_array, menu);

        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        if(discoveryResults.size() == 0){
            menu.findItem(R.id.sort).setVisible(false);
        }
    }


    /**
     * Implemented by the host activity: onArrayConfigured receives a chosen master,
     * onMemberSelected a chosen member or standalone unit, and both receive the fragment's own
     * selectedDiscoveries and pushItems list objects.
     */
    public interface ApQuickSetupListener extends NavigationCallbacks {
        void onArrayConfigured(PushItem item, List<DiscoveryInfo> selectedInfo, List<PushItem> pushItems);
        void onMemberSelected(PushItem item, List<DiscoveryInfo> selectedInfo, List<PushItem> pushItems);
    }
}
