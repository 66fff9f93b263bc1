/*
 * Shows a bottom-sheet list whose rows, title and result depend on the OPTIONS_TYPE extra, and
 * returns the picked row to the caller. onCreate wires the views, fills the shared options list in
 * loadOptionsFromIntent, then either shows the empty view or scrolls to the preselected row. The
 * inner adapter and view holder read the same options list and optionsType field to choose a row
 * layout and binding: plain single-select rows, config rows with up to three detail lines, or
 * switch rows. Finish, back and cancel all only hide the sheet; the sheet callback performs the
 * real finish once the state reaches STATE_HIDDEN.
 */
package com.drarano.nucliasconnect.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own Cancel and Done buttons as the click listener; row clicks are handled by the
 * view holder.
 */
public class SlideListActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Controls the sheet's visibility. Reaching STATE_HIDDEN is what ends the activity, so every
     * exit path goes through this object.
     */
    private BottomSheetBehavior bottomSheet;

    /**
     * Shared by loading, binding, row clicks and the Done handler. Loading replaces it with a new
     * list rather than adding to it.
     */
    private List<OptionItem> options = new ArrayList<> ();

    private TextView titleView;
    private Button doneButton;
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        // The order matters here: doneButton and titleView must be assigned before
        // loadOptionsFromIntent, which may enable the button and set the title. Options must be
        // loaded before updateListState checks them.
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_slide_list);

        ConstraintLayout contentView = findViewById (R.id.slide_list);
        titleView = contentView.findViewById (R.id.slide_title);
        RecyclerView liveList = contentView.findViewById (R.id.slide_recycle_list);

        findViewById (R.id.option_cancel).setOnClickListener (this);
        doneButton = findViewById (R.id.option_done);
        doneButton.setOnClickListener (this);

        OptionAdapter liveAdapter = new OptionAdapter ();

        loadOptionsFromIntent ();

        float dp = getResources ().getDisplayMetrics ().density;
        liveList.setHasFixedSize (true);
        // Converts the 44 dp divider inset to pixels; for example, a density of 2.0 gives 88 px.
        liveList.addItemDecoration(new ListDividerDecoration (getResources ().getDrawable (R.drawable.shape_dark_divider_horizontal), (int)(dp * 44f), 0));

        liveList.setAdapter (liveAdapter);

        TextView emptyView = contentView.findViewById (R.id.slide_no_data);
        updateListState (liveList, emptyView);
        bottomSheet = BottomSheetBehavior.from (contentView);
        // The sheet starts hidden, and applyPeekHeight later moves it to collapsed, so it slides
        // into view. The callback is registered after this call.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback ()
        {
            @Override
            public void onStateChanged (View bottomSheet, int newState)
            {
                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                {
                    // Calls the superclass finish because this class's own finish only hides the
                    // sheet and would never close the activity.
                    SlideListActivity.super.finish ();
                    overridePendingTransition (R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
                }
            }

            @Override
            public void onSlide (View bottomSheet, float slideOffset)
            {
            }
        });
        // Adds the status bar height to the top padding and clears the other sides, so the sheet
        // content starts below the status bar.
        contentView.setPadding (0, contentView.getPaddingTop () + WindowUtils.getStatusBarHeight (getResources ()), 0, 0);
        // Posted so the peek height is computed after layout, when getHeight returns the measured
        // size instead of 0.
        contentView.post (() -> applyPeekHeight (contentView));
    }

    private void loadOptionsFromIntent ()
    {
        List<String> listData = null;

        if (getIntent () != null)
        {
            // The default of -1 means no row is preselected and Done keeps its initial state.
            int selectedId = getIntent ().getIntExtra ("OPTIONS_ID", -1);
            String title = getIntent ().getStringExtra ("RESULT");
            // Kept in a field because the adapter, view holder, empty view and Done handler all
            // branch on it.
            optionsType = getIntent ().getIntExtra ("OPTIONS_TYPE", 0);

            switch (optionsType)
            {
                case 75:
                    List<String> items = getIntent ().getStringArrayListExtra ("OPTION_TITLE");
                    List<String> names = getIntent ().getStringArrayListExtra ("OPTIONS_NAME");
                    List<String> ips24 = getIntent ().getStringArrayListExtra ("IP_INFO");
                    List<String> ips5 = getIntent ().getStringArrayListExtra ("52G");

                    // Config rows need both name and 2.4 GHz lists; the title list sets the row
                    // count, and a shorter detail list yields empty strings. For example, 3 titles
                    // with 2 names give the third row an empty name, which later hides that detail
                    // line.
                    if (names != null && ips24 != null)
                    {
                        options = new ArrayList<> ();

                        for (int i = 0; i < items.size (); i++)
                        {
                            String name = "";
                            String ip24 = "";
                            String ip52 = "";

                            if (i < names.size ())
                            {
                                name = names.get (i);
                            }

                            if (i < ips24.size ())
                            {
                                ip24 = ips24.get (i);
                            }
                            if (ips5 != null && i < ips5.size ())
                            {
                                ip52 = ips5.get (i);
                            }
                            options.add (new ConfigItem (items.get (i), name, ip24, ip52));
                        }
                    }
                    break;
                // Adds one switch row per band flag. The third switch is added only when both the
                // 5G flag and the 52G flag are true.
                case 77:
                    options = new ArrayList<> ();
                    boolean _24G = getIntent ().getBooleanExtra ("24G", false);
                    boolean _5G = getIntent ().getBooleanExtra ("5G", false);
                    Boolean enable24 = getIntent ().getBooleanExtra ("24G", false);
                    Boolean enable5 = getIntent ().getBooleanExtra ("5G", false);
                    Boolean enable52 = getIntent ().getBooleanExtra ("52G", false);
                    if (_24G)
                    {
                        options.add (new SwitchItem (getResources ().getString (R.string.dap_wireless_24), true, enable24));
                    }
                    if (_5G)
                    {
                        options.add (new SwitchItem (getResources ().getString (R.string.dap_wireless_5), true, enable5));
                        if (enable52)
                        {
                            options.add (new SwitchItem (getResources ().getString (R.string.dap_wireless_52), true, enable52));
                        }
                        // This break sits inside the 5G branch. With the 5G flag false, control
                        // continues into the default case, which reads the OPTIONS_NAME extra.
                        break;
                    }
                default:
                    listData = getIntent ().getStringArrayListExtra ("OPTIONS_NAME");
                    break;
            }

            // Any name list read in the default case replaces whatever options were built before
            // it, with one plain row per name.
            if (listData != null)
            {
                options = new ArrayList<> ();

                for (String item : listData)
                {
                    options.add (new OptionItem (item));
                }
            }

            if (selectedId > -1)
            {
                // selectedId is used directly as an index into options, so it must be below the
                // list size.
                options.get (selectedId).selected = true;
                doneButton.setEnabled (true);
            }

            // An explicit RESULT extra takes priority over the type-based title. Because of that,
            // the button relabeling for types 75 and 77 only happens when no RESULT extra is
            // given.
            if (title != null)
            {
                titleView.setText (title);
            }
            else
            {
                switch (optionsType)
                {
                    case 74:
                        titleView.setText (getString (R.string.sort_by));
                        break;
                    case 72:
                        titleView.setText (R.string.ag_profile_network);
                        break;
                    case 71:
                        titleView.setText (R.string.ag_profile_site);
                        break;
                    case 73:
                        titleView.setText (R.string.provision_list_toolbar_title);
                        break;
                    case 75:
                        titleView.setText (getString (R.string.dap_push_select_list));
                        Button button = findViewById (R.id.option_done);
                        button.setText (R.string.dap_config_push);
                        break;
                    case 77:
                        titleView.setText (getString (R.string.dap_wireless_radio_band));
                        ((Button)findViewById (R.id.option_done)).setText (R.string.done);
                        ((Button)findViewById (R.id.option_cancel)).setText (R.string.alert_cancel);
                        break;
                }
            }
        }
    }

    private void applyPeekHeight (final ConstraintLayout slideList)
    {
        // Uses half of the sheet's laid-out height as the peek height. Collapsing then shows that
        // half.
        bottomSheet.setPeekHeight(slideList.getHeight () / 2);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Scrolls to the first selected row, if any. When the list is empty, only types 71, 72 and 75
     * set a message; other types keep the layout's text.
     */
    private void updateListState (RecyclerView list, TextView noData)
    {
        if (!options.isEmpty ())
        {
            noData.setVisibility (View.GONE);

            for (int i = 0; i < options.size (); i++)
            {
                if (options.get (i).selected)
                {
                    list.scrollToPosition(i);
                    break;
                }
            }
        }
        else
        {
            noData.setVisibility (View.VISIBLE);

            switch (optionsType)
            {
                case 72:
                    noData.setText (R.string.download_no_network_found);
                    break;
                case 71:
                    noData.setText (R.string.download_no_site_found);
                    break;
                case 75:
                    noData.setText (R.string.dap_no_configuration);
            }
        }
    }

    @Override
    public void finish ()
    {
        // Only hides the sheet. The bottom-sheet callback finishes the activity once the hidden
        // state is reached.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onBackPressed ()
    {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onClick (View v)
    {
        switch (v.getId ())
        {
            case R.id.option_cancel:
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

                break;
            // The list type is detected by comparing the first row's text with the 2.4 GHz label.
            // For any other list, the first selected index is returned, or -1 when none is
            // selected, together with optionsType so the caller can tell which list answered.
            // Hiding the sheet then finishes the activity through the callback.
            case R.id.option_done:
                int result = -1;

                if (options.get (0).text.equals (getResources ().getString (R.string.dap_wireless_24)))
                {
                    if (options.size () == 2)
                    {
                        OptionItem item = (OptionItem)options.get (1);
                    }
                    if (options.size () == 3)
                    {
                        OptionItem item = (OptionItem)options.get (2);
                    }
                }
                else
                {
                    for (int i = 0; i < options.size (); i++)
                    {
                        if (options.get (i).selected)
                        {
                            result = i;

                            break;
                        }
                    }
                    Intent intent = new Intent ();

                    intent.putExtra ("OPTIONS_ID", result);
                    intent.putExtra ("OPTIONS_TYPE", optionsType);

                    setResult (Activity.RESULT_OK, intent);

                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                }

                break;
        }
    }

    /**
     * Read by the inner adapter and view holder. Values used are 71 to 75 and 77; any other value
     * falls into default handling.
     */
    int optionsType;
    private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder>
    {
        @Override
        public OptionAdapter.OptionViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
        {
            // Type 77 inflates switch rows, type 75 inflates config rows, and every other type
            // inflates plain option rows. viewType is ignored because all rows in one list share a
            // type.
            switch (optionsType)
            {
                case 77:
                    return new OptionAdapter.OptionViewHolder (LayoutInflater.from (SlideListActivity.this).inflate (R.layout.item_switch, parent, false));
                default:
                    switch (optionsType)
                    {
                        case 75:
                            return new OptionAdapter.OptionViewHolder (LayoutInflater.from (SlideListActivity.this).inflate (R.layout.item_config_select, parent, false));
                        default:
                            return new OptionAdapter.OptionViewHolder (LayoutInflater.from (SlideListActivity.this).inflate (R.layout.item_option, parent, false));
                    }
            }
        }

        @Override
        public void onBindViewHolder (OptionAdapter.OptionViewHolder holder, int position)
        {
            OptionItem item = options.get (position);
            boolean bindCommonValues = false;

            // For config rows, each detail line and its label are hidden when that detail string
            // is empty. For example, a row with no 5 GHz entry shows only its 2.4 GHz line.
            switch (optionsType)
            {
                case 75:
                    ConfigItem configItem = (ConfigItem) item;
                    holder.titleView.setText (item.text);
                    holder.name24G.setText (configItem.primaryDetail);
                    holder.name5G.setText (configItem.secondaryDetail);
                    holder.name52G.setText (configItem.tertiaryDetail);
                    holder.view24G.setVisibility (configItem.primaryDetail.isEmpty () ? View.GONE : View.VISIBLE);
                    holder.name24G.setVisibility (configItem.primaryDetail.isEmpty () ? View.GONE : View.VISIBLE);
                    holder.view5G.setVisibility (configItem.secondaryDetail.isEmpty () ? View.GONE : View.VISIBLE);
                    holder.name5G.setVisibility (configItem.secondaryDetail.isEmpty () ? View.GONE : View.VISIBLE);
                    holder.view52G.setVisibility (configItem.tertiaryDetail.isEmpty () ? View.GONE : View.VISIBLE);
                    holder.name52G.setVisibility (configItem.tertiaryDetail.isEmpty () ? View.GONE : View.VISIBLE);
                    bindCommonValues = true;
                    break;
                case 77:
                    // Switch rows take their checked state from the item. The title and toggle are
                    // bound only when showSwitch is true, and the plain title and select icon are
                    // never touched.
                    SwitchItem switchItem = (SwitchItem) item;
                    if (switchItem.showSwitch)
                    {
                        holder.switchTitle.setText (switchItem.text);
                        holder.switchOn.setVisibility (View.INVISIBLE);
                        holder.switchItem.setChecked (switchItem.checked);
                    }
                    break;
                default:
                    bindCommonValues = true;
                    break;
            }


            // Plain and config rows show the title and display the select icon only for the
            // selected item.
            if (bindCommonValues)
            {
                holder.titleView.setText (item.text);
                holder.selectIcon.setVisibility (item.selected ? View.VISIBLE : View.INVISIBLE);;
            }
        }

        @Override
        public int getItemCount ()
        {
            return options.size ();
        }

        /**
         * Looks up views by id for every row. Views that only exist in one layout are looked up
         * only for the matching type, so the others stay null.
         */
        class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView titleView;
            ImageView selectIcon;
            TextView name24G;
            TextView name5G;
            TextView name52G;
            TextView view24G;
            TextView view5G;
            TextView view52G;

            TextView switchTitle;
            TextView switchOn;

            SwitchCompat switchItem;

            @SuppressLint("ClickableViewAccessibility")
            OptionViewHolder (View item)
            {
                super (item);
                titleView = item.findViewById (R.id.option_title);
                selectIcon = item.findViewById (R.id.option_select);
                view24G = item.findViewById (R.id.option_24G);
                view5G = item.findViewById (R.id.option_5G);
                view52G = item.findViewById (R.id.option_52G);

                item.setOnClickListener (this);

                switch (optionsType)
                {
                    case 75:
                        name24G = item.findViewById (R.id.option_24G_name);
                        name5G = item.findViewById (R.id.option_5G_name);
                        name52G = item.findViewById (R.id.option_52G_name);
                        break;
                    case 77:
                        switchTitle = item.findViewById (R.id.switch_title);
                        switchOn = item.findViewById (R.id.switch_on);
                        switchItem = item.findViewById (R.id.switch_item);
                        // Switch toggles are routed to onSwitchChanged, which records the new
                        // state in the row's selected flag.
                        switchItem.setOnCheckedChangeListener ((buttonView, isChecked) ->
                        {
                            onSwitchChanged (buttonView, isChecked);;
                        });
                        break;
                }
            }

            private void  onSwitchChanged (CompoundButton buttonView, boolean isChecked)
            {
                // Any toggle enables Done. The checked state is written into selected, and no
                // adapter refresh is triggered.
                doneButton.setEnabled (true);
                if (isChecked)
                {
                    options.get (getAdapterPosition ()).selected = true;
                }
                else
                {
                    options.get (getAdapterPosition ()).selected = false;
                }
            }

            @Override
            public void onClick (View v)
            {
                // Keeps at most one row selected. For example, with A selected, tapping B clears
                // A, then selects B and refreshes the list. Tapping A again changes nothing and
                // skips the refresh. Any tap enables Done.
                doneButton.setEnabled (true);
                boolean update = false;
                OptionItem item = options.get (getAdapterPosition ());

                if (!item.selected)
                {
                    for (int i = 0; i < options.size (); i++)
                    {
                        item = options.get (i);

                        if (item.selected)
                        {
                            item.selected = false;

                            update = true;

                            break;
                        }
                    }
                    item = options.get (getAdapterPosition ());
                }
                if (!item.selected)
                {
                    item.selected = true;

                    update = true;
                }

                if (update)
                {
                    notifyDataSetChanged ();
                }
            }
        }
    }

    /**
     * Base row model: the shown text plus the selection flag that Done and the select icon read.
     */
    private class OptionItem
    {
        public String text;
        public boolean selected = false;

        OptionItem (String text)
        {
            this.text = text;
        }
    }

    /**
     * A config row carrying three detail strings, bound to the 2.4 GHz, 5 GHz and second 5 GHz
     * lines.
     */
    public class ConfigItem extends OptionItem
    {
        public String primaryDetail;
        public String secondaryDetail;
        public String tertiaryDetail;
        public ConfigItem (String text, String primaryDetail, String secondaryDetail, String tertiaryDetail)
        {
            super (text);
            this.primaryDetail = primaryDetail;
            this.secondaryDetail = secondaryDetail;
            this.tertiaryDetail = tertiaryDetail;
        }
    }

    /**
     * A switch row. checked seeds the toggle, and later toggles are tracked through selected, not
     * checked.
     */
    public class SwitchItem extends OptionItem
    {
        public boolean showSwitch;
        public boolean checked;
        public SwitchItem (String text, boolean showSwitch, boolean checked)
        {
            super (text);
            this.showSwitch = showSwitch;
            this.checked = checked;
        }
    }
}
