/*
 * Shows a bottom-sheet list for choosing the wireless mode of one radio band and hands the choice
 * back to the caller as an activity result. onCreate finds the views, then loadOptions reads the
 * band number and the device's wireless information from the launching intent, builds that band's
 * labels and preselects the one matching the device's enabled 802.11 flags. The adapter and its
 * row click handler share the options list and keep at most one item selected, and the Done
 * handler turns the selected label into a band-specific mode code. Every close path here hides the
 * sheet, and the sheet callback ends the activity once it is hidden.
 */
package com.drarano.nucliasconnect.activity.slide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.WirelessInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class ModeSlideListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Hiding this sheet is what ends the activity, through the callback set in onCreate.
     */
    private BottomSheetBehavior sheetBehavior;
    private Button doneButton;
    /**
     * Row models in the same order as optionLabels; a row's index is what Done returns as
     * OPTIONS_ID.
     */
    private List<OptionItem> options;
    List<String> optionLabels;
    private TextView titleView;
    /**
     * 0 picks the 2.4 GHz list and 1 or 2 picks one of the two 5 GHz lists; Done also reads it to
     * choose the code table.
     */
    int radioBand;

    /**
     * Touches doneButton and titleView, so it must run after onCreate has looked those views up.
     */
    private void loadOptions() {
        if (getIntent() == null) return;
        WirelessInfo wirelessInfo = getIntent().getParcelableExtra("CWM_PROFILE");
        // The same key carries the band number in and the chosen mode code out.
        radioBand = getIntent().getIntExtra("OPTIONS_NAME", 0);
        String radioTitle = "";
        int craftedElement = 0;

        optionLabels = new ArrayList<>();
        switch (radioBand) {
            case 0:
                optionLabels.add(getString(R.string.dap_wireless_24mode_axngb));
                optionLabels.add(getString(R.string.dap_wireless_24mode_ngb));
                optionLabels.add(getString(R.string.dap_wireless_24mode_gb));
                optionLabels.add(getString(R.string.dap_wireless_24mode_n_only));
                // The helper returns "-1" for an unknown flag combination, which matches no label,
                // so indexOf gives -1 and nothing is preselected; ax off with n, g and b on gives
                // the ngb label, index 1.
                craftedElement = optionLabels.indexOf(get24GhzModeLabel(wirelessInfo.getInformation()));
                radioTitle = getString(R.string.dap_wireless_radio_24G);
                break;
            case 1:
                optionLabels.add(getString(R.string.dap_wireless_5mode_ax));
                optionLabels.add(getString(R.string.dap_wireless_5mode_na));
                optionLabels.add(getString(R.string.dap_wireless_5mode_a_only));
                // The 5 GHz lists reuse the 2.4 GHz n-only string, so the label compare in Done
                // matches it for every band.
                optionLabels.add(getString(R.string.dap_wireless_24mode_n_only));
                optionLabels.add(getString(R.string.dap_wireless_5mode_ac));
                craftedElement = optionLabels.indexOf(get5GhzModeLabel(wirelessInfo.getInformation()));
                radioTitle = getString(R.string.dap_wireless_radio_5G);
                break;
            case 2:
                optionLabels.add(getString(R.string.dap_wireless_5mode_ax));
                optionLabels.add(getString(R.string.dap_wireless_5mode_na));
                optionLabels.add(getString(R.string.dap_wireless_5mode_a_only));
                optionLabels.add(getString(R.string.dap_wireless_24mode_n_only));
                optionLabels.add(getString(R.string.dap_wireless_5mode_ac));
                craftedElement = optionLabels.indexOf(get5Ghz2ndModeLabel(wirelessInfo.getInformation()));
                radioTitle = getString(R.string.dap_wireless_radio_52G);
                break;
        }
        if (optionLabels != null) {
            options = new ArrayList<>();
            for (String option : optionLabels) {
                OptionItem item = new OptionItem(option);
                options.add(item);
            }
        }
        // With a current mode found, that row starts checked and Done is enabled, because there is
        // already a choice to confirm.
        if (craftedElement > -1) {
            options.get(craftedElement).selected = true;
            doneButton.setEnabled(true);
        }
        titleView.setText(radioTitle);
    }

    /**
     * Maps the four 2.4 GHz flags to a label only for the four combinations offered in the list;
     * any other mix, such as b alone, yields "-1".
     */
    private String get24GhzModeLabel(DDPSet_Wireless_Information wirelessInfo) {
        final boolean isAxOn = wirelessInfo.isWirelessMode24GHz80211axEnabled();
        final boolean isNOn = wirelessInfo.isWirelessMode24GHz80211nEnabled();
        final boolean isGOn = wirelessInfo.isWirelessMode24GHz80211gEnabled();
        final boolean isBOn = wirelessInfo.isWirelessMode24GHz80211bEnabled();
        if (isAxOn && isNOn && isGOn && isBOn) return getString(R.string.dap_wireless_24mode_axngb);
        else if (!isAxOn && isNOn && isGOn && isBOn) return getString(R.string.dap_wireless_24mode_ngb);
        else if (!isAxOn && !isNOn && isGOn && isBOn) return getString(R.string.dap_wireless_24mode_gb);
        else if (!isAxOn && isNOn && !isGOn && !isBOn) return getString(R.string.dap_wireless_24mode_n_only);
        else return "-1";
    }

    /**
     * Same mapping as get5GhzModeLabel but reads the second 5 GHz radio's flags; ax needs all four
     * flags, while ac needs ac, n and a with ax off.
     */
    private String get5Ghz2ndModeLabel(DDPSet_Wireless_Information wirelessInfo) {
        final boolean isAxOn = wirelessInfo.isWirelessMode5GHz2nd80211axEnabled();
        final boolean isAcOn = wirelessInfo.isWirelessMode5GHz2nd80211acEnabled();
        final boolean isNOn = wirelessInfo.isWirelessMode5GHz2nd80211nEnabled();
        final boolean isAOn = wirelessInfo.isWirelessMode5GHz2nd80211aEnabled();
        if (isAxOn && isAcOn && isNOn && isAOn) return getString(R.string.dap_wireless_5mode_ax);
        else if (!isAxOn && isAcOn && isNOn && isAOn) return getString(R.string.dap_wireless_5mode_ac);
        else if (!isAxOn && !isAcOn && isNOn && isAOn) return getString(R.string.dap_wireless_5mode_na);
        else if (!isAxOn && !isAcOn && isNOn && !isAOn) return getString(R.string.dap_wireless_24mode_n_only);
        else if (!isAxOn && !isAcOn && !isNOn && isAOn) return getString(R.string.dap_wireless_5mode_a_only);
        else return "-1";
    }

    /**
     * Checks run from most to least capable; for example ax off with ac, n and a on returns the ac
     * label, which sits at index 4 in the 5 GHz list.
     */
    private String get5GhzModeLabel(DDPSet_Wireless_Information wirelessInfo) {
        final boolean isAxOn = wirelessInfo.isWirelessMode5GHz80211axEnabled();
        final boolean isAcOn = wirelessInfo.isWirelessMode5GHz80211acEnabled();
        final boolean isNOn = wirelessInfo.isWirelessMode5GHz80211nEnabled();
        final boolean isAOn = wirelessInfo.isWirelessMode5GHz80211aEnabled();
        if (isAxOn && isAcOn && isNOn && isAOn) return getString(R.string.dap_wireless_5mode_ax);
        else if (!isAxOn && isAcOn && isNOn && isAOn) return getString(R.string.dap_wireless_5mode_ac);
        else if (!isAxOn && !isAcOn && isNOn && isAOn) return getString(R.string.dap_wireless_5mode_na);
        else if (!isAxOn && !isAcOn && isNOn && !isAOn) return getString(R.string.dap_wireless_24mode_n_only);
        else if (!isAxOn && !isAcOn && !isNOn && isAOn) return getString(R.string.dap_wireless_5mode_a_only);
        else return "-1";
    }

    /**
     * Opens the sheet collapsed at half the container's height, e.g. a 1600 px container peeks at
     * 800 px; it must run after layout, since the height is 0 before then.
     */
    private void adjustSheetPeek(ConstraintLayout sheetContainer) {
        int peekHeight = sheetContainer.getHeight() / 2;
        sheetBehavior.setPeekHeight(peekHeight);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Finishing only starts the hide animation; the sheet callback calls the real finish once the
     * sheet is hidden.
     */
    @Override
    public void finish() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Cancel and Done both set a result and hide the sheet; the activity then closes through the
     * sheet callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.option_cancel:
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                Intent in = new Intent();
                setResult(Activity.RESULT_CANCELED, in);
                break;
            case R.id.option_done:
                int id = -1;
                String name = "";
                // Takes the first selected row; with none selected, id stays -1 and name stays
                // empty.
                for (int i = 0; i < options.size(); i++) {
                    OptionItem item = options.get(i);
                    if (item.selected) {
                        name = item.label;
                        id = i;
                        break;
                    }
                }
                final Intent out = new Intent();
                out.putExtra("OPTIONS_ID", id);

                // The mode code returned to the caller depends on the band
                if (radioBand == 0) {
                    // Codes are not list indices: picking the gb row (index 2) on band 0 returns
                    // OPTIONS_ID 2 with OPTIONS_NAME 1; an empty name matches nothing, so no
                    // OPTIONS_NAME is added.
                    if (name.equals(getString(R.string.dap_wireless_24mode_axngb))) out.putExtra("OPTIONS_NAME", 3);
                    if (name.equals(getString(R.string.dap_wireless_24mode_ngb))) out.putExtra("OPTIONS_NAME", 0);
                    if (name.equals(getString(R.string.dap_wireless_24mode_n_only))) out.putExtra("OPTIONS_NAME", 2);
                    if (name.equals(getString(R.string.dap_wireless_24mode_gb))) out.putExtra("OPTIONS_NAME", 1);
                } else {
                    // Bands 1 and 2 share this table; picking ac (index 4) returns OPTIONS_NAME 0.
                    if (name.equals(getString(R.string.dap_wireless_5mode_ax))) out.putExtra("OPTIONS_NAME", 4);
                    if (name.equals(getString(R.string.dap_wireless_5mode_ac))) out.putExtra("OPTIONS_NAME", 0);
                    if (name.equals(getString(R.string.dap_wireless_5mode_na))) out.putExtra("OPTIONS_NAME", 1);
                    if (name.equals(getString(R.string.dap_wireless_5mode_a_only))) out.putExtra("OPTIONS_NAME", 2);
                    if (name.equals(getString(R.string.dap_wireless_24mode_n_only))) out.putExtra("OPTIONS_NAME", 3);
                }
                // Set before hiding, so the result is in place when the callback finishes the
                // activity.
                setResult(Activity.RESULT_OK, out);
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_list);

        ConstraintLayout container_ = findViewById(R.id.slide_list);
        titleView = container_.findViewById(R.id.slide_title);
        final RecyclerView list = container_.findViewById(R.id.slide_recycle_list);
        findViewById(R.id.option_cancel).setOnClickListener(this);
        doneButton = findViewById(R.id.option_done);
        doneButton.setOnClickListener(this);

        // The adapter reads the options field on each call, so it only has to be attached after
        // loadOptions has filled the list.
        OptionsAdapter adapter = new OptionsAdapter();
        loadOptions();
        // 44 dp converted to pixels, e.g. 88 px at density 2, passed to the divider decoration
        // together with a right value of 0.
        final float listItemEdgeSpacing = getResources().getDisplayMetrics().density * 44;
        final int dividerRight = 0;
        list.setHasFixedSize(true);
        list.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), (int) listItemEdgeSpacing, dividerRight));
        list.setAdapter(adapter);

        sheetBehavior = BottomSheetBehavior.from(container_);
        // Starts hidden so the posted adjustSheetPeek can slide it up into view.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Calls the superclass finish because this class's finish only hides the sheet
                    // again and would never close the activity.
                    ModeSlideListActivity.super.finish();
                    overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
        });
        // Pushes the sheet's content below the status bar by adding its height to the existing top
        // padding.
        container_.setPadding(0, container_.getPaddingTop() + WindowUtils.getStatusBarHeight(getResources()), 0, 0);
        // Posted so the container has a measured height when the peek height is computed.
        container_.post(() -> adjustSheetPeek(container_));
    }

    /**
     * One list row: its label and whether it is the current choice.
     */
    private class OptionItem {
        public boolean selected = false;
        public String label;

        OptionItem(String label) {
            this.label = label;
        }
    }

    /**
     * Binds rows straight from the activity's options list, so the list and the row views share
     * one selection state.
     */
    private class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull OptionsAdapter.OptionViewHolder holder, int position) {
            OptionItem item = options.get(position);
            holder.title.setText(item.label);
            // INVISIBLE rather than GONE keeps the icon's space, so a row's layout does not change
            // when it is checked.
            holder.selectIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        }

        @NonNull
        @Override
        public OptionsAdapter.OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(ModeSlideListActivity.this);
            return new OptionViewHolder(inflater.inflate(R.layout.item_option, parent, false));
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title, text24G, text5G, text52G;
            ImageView selectIcon;

            @SuppressLint("ClickableViewAccessibility")
            OptionViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.option_title);
                selectIcon = itemView.findViewById(R.id.option_select);
                text24G = itemView.findViewById(R.id.option_24G);
                text5G = itemView.findViewById(R.id.option_5G);
                text52G = itemView.findViewById(R.id.option_52G);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Any tap enables Done, even one on the row that is already checked.
                doneButton.setEnabled(true);
                int pos = getAdapterPosition();
                OptionItem clickedItem = options.get(pos);
                // Tapping the checked row changes nothing, so there is no rebind.
                if (clickedItem.selected) return;
                // Clearing the first selected item is enough, since at most one item is ever
                // selected.
                for (int i = 0; i < options.size(); i++) {
                    OptionItem item = options.get(i);
                    if (item.selected) {
                        item.selected = false;
                        break;
                    }
                }
                clickedItem.selected = true;
                // Rebinds every row so the old check disappears and the new one shows.
                notifyDataSetChanged();
            }
        }
    }
}
