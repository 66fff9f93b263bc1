/*
 * Shows up to three band switches (24G, 5G and 52G) for one item and sends back which bands are
 * turned on. onViewCreated reads the current on/off states and the supported bands from the
 * arguments and hides every row. updateBandVisibility then shows and wires only the supported
 * rows. Each switch listener writes into the enabled fields. The done menu item, or a RESULT_OK
 * reply to request 14, calls save, which posts a new ItemRatio on the activity-scoped
 * ItemListViewModel.signal and then calls the host's onBandsSaved.
 */
package com.drarano.nucliasconnect.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.adapter.model.ItemRatio;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.i.ItemListViewModel;

import java.util.Objects;

public class BandSwitchFragment extends BaseFragment {
    private SwitchCompat bandSwitch24G;
    private SwitchCompat bandSwitch5G;
    private SwitchCompat bandSwitch52G;
    private TextView title24G;
    private TextView title5G;
    private TextView title52G;
    private RelativeLayout layout24G;
    private RelativeLayout layout5G;
    private RelativeLayout layout52G;
    private String result;
    private ItemListViewModel viewModel;
    private BandSwitchCallback listener;
    private ItemInfo itemInfo;
    private ItemRatio ratioInfo;
    private ItemRatio ratioData;
    /**
     * Current on/off state of each band. It is seeded from the RATIOINFO argument, overwritten by
     * the switch listeners and sent as-is by save.
     */
    private Boolean enabled24G;
    private Boolean enabled5G;
    private Boolean enabled52G;
    /**
     * Whether the device supports each band, read from the "52G" parcelable; only supported bands
     * get a visible row and a listener.
     */
    private Boolean supports24G;
    private Boolean supports5G;
    private Boolean supports52G;
    private int bandType;

    private void onSaveClicked() {
        save();

    }

    /**
     * Only records the new state; nothing leaves the fragment until save runs.
     */
    private void onBand24Checked(CompoundButton aView, boolean enable) {
        enabled24G = enable;

    }

    private void onBand5Checked(CompoundButton aView, boolean enable) {
        enabled5G = enable;

    }

    private void onBand52Checked(CompoundButton aView, boolean enable) {
        enabled52G = enable;

    }

    /**
     * Runs for every value placed on the shared signal, including the ItemRatio that save posts.
     * Each ItemRatio re-applies row visibility and re-attaches the listeners from the current
     * fields.
     */
    private void onRatioChanged(View view, Object data) {
        if (data != null && data instanceof ItemRatio) {
            updateBandVisibility(view);
        }
    }

    /**
     * Builds the result from the three enabled fields, e.g. 24G on, 5G off, 52G on gives
     * ItemRatio(true, false, true). onBandsSaved is called even when no view model is set.
     */
    private void save() {
        if (viewModel != null) {
            ItemRatio item = new ItemRatio(enabled24G, enabled5G, enabled52G);
            viewModel.signal.setValue(item);
        }
        listener.onBandsSaved();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            onSaveClicked();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments are a precondition: updateBandVisibility unboxes the supports and enabled
        // fields read here, so they must be present.
        if (getArguments() != null) {
            itemInfo = getArguments().getParcelable("ACCOUNT_INFO");
            result = getArguments().getString("RESULT", "");
            listener.setTitle(itemInfo.getTitle());
            ratioInfo = getArguments().getParcelable("RATIOINFO");
            enabled24G = ratioInfo.get24G();
            enabled5G = ratioInfo.get5G();
            enabled52G = ratioInfo.get52G();

            // ratioData describes which bands the device supports, as opposed to ratioInfo, which
            // holds their current states.
            ratioData = getArguments().getParcelable("52G");
            supports24G = ratioData.ratio24G;
            supports5G = ratioData.ratio5G;
            supports52G = ratioData.ratio52G;
            bandType = getArguments().getInt("52G");

        }
        // The view ids without a suffix, with suffix 2 and with suffix 3 belong to the 24G, 5G and
        // 52G rows.
        bandSwitch24G = view.findViewById(R.id.band_switch_item);
        title24G = view.findViewById(R.id.band_switch_title);
        title24G.setText(R.string.dap_wireless_24);

        bandSwitch5G = view.findViewById(R.id.band_switch_item2);
        title5G = view.findViewById(R.id.band_switch_title2);
        title5G.setText(R.string.dap_wireless_5);
        bandSwitch52G = view.findViewById(R.id.band_switch_item3);
        title52G = view.findViewById(R.id.band_switch_title3);
        title52G.setText(R.string.dap_wireless_52);

        layout24G = view.findViewById(R.id.linearLayout1);
        layout5G = view.findViewById(R.id.linearLayout2);
        layout52G = view.findViewById(R.id.linearLayout3);
        // Every row and both dividers start hidden, so updateBandVisibility only has to reveal
        // what is supported. divider2 goes with the 5G row and divider3 with the 52G row.
        layout24G.setVisibility(View.GONE);
        layout5G.setVisibility(View.GONE);
        layout52G.setVisibility(View.GONE);
        view.findViewById(R.id.divider3).setVisibility(View.GONE);
        view.findViewById(R.id.divider2).setVisibility(View.GONE);
        updateBandVisibility(view);
        // Activity scope lets this fragment share the signal with the other edit screens;
        // requireNonNull throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ItemListViewModel.class);
        // Bound to the view lifecycle, so the observer stops when this view is destroyed.
        viewModel.signal.observe(getViewLifecycleOwner(), (data) -> onRatioChanged(view, data));

    }

    public void updateBandVisibility(View view) {
        if (supports24G) {
            layout24G.setVisibility(View.VISIBLE);
            // On the first pass, setChecked runs before the listener is attached, so seeding a
            // switch does not write back into the field.
            if (enabled24G) {
                bandSwitch24G.setChecked(true);
            }
            bandSwitch24G
                    .setOnCheckedChangeListener((aView, enable) -> onBand24Checked(aView, enable));

        }
        if (supports5G) {
            layout5G.setVisibility(View.VISIBLE);
            if (enabled5G) {
                bandSwitch5G.setChecked(true);
            }
            view.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
            bandSwitch5G
                    .setOnCheckedChangeListener((aView, enable) -> onBand5Checked(aView, enable));
        }
        if (supports52G) {
            layout52G.setVisibility(View.VISIBLE);
            if (enabled52G) {
                bandSwitch52G.setChecked(true);
            }
            view.findViewById(R.id.divider3).setVisibility(View.VISIBLE);

            bandSwitch52G.setOnCheckedChangeListener(
                    (aView, enable) -> onBand52Checked(aView, enable));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A RESULT_OK reply to request 14 saves exactly as the done button does; other request
            // codes go to the base class.
            case 14:
                if (resultCode == Activity.RESULT_OK) {
                    save();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement BandSwitchCallback, otherwise this cast throws
        // ClassCastException.
        listener = (BandSwitchCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_editing, menu);
        // The done item is enabled at once here, unlike the other edit screens, so the current
        // band states can be saved even when unchanged.
        MenuItem item = menu.getItem(0);
        item.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_switch, container, false);
    }

    /**
     * The host receives onBandsSaved after the result has been posted.
     */
    public interface BandSwitchCallback extends ActivityCallbacks {
        void onBandsSaved();
    }
}
