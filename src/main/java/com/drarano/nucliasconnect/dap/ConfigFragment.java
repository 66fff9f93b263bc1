package com.drarano.nucliasconnect.dap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemExpand;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.i.ItemListViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the SSIDs of one band ("position": 0 for 2.4 GHz, 1 for 5 GHz, 2 for the second 5 GHz)
 * of the DDPSSID[] passed under "ACCOUNT_INFO". Each SSID shows its status switch, name, VLAN, security
 * and the secrets that security needs; the rows open the shared editors, whose results come back
 * on the shared signal with from 10. Done posts the edited array on the signal.
 */
public class ConfigFragment extends BaseFragment {

    public interface ConfigListener extends ActivityCallbacks {
        void onSaveComplete(Bundle resultBundle);

        /**
         * Opens the editor of the given category, as WirelessNavigator does.
         */
        void navigateTo(Bundle bundle, int requestCode);
    }

    /**
     * Marks the rows of this editor, so other pages ignore the results of its editors.
     */
    private static final int FROM_SSID_LIST = 10;

    private ConfigListener listener;
    private ItemListViewModel viewModel;
    private DDPSSID[] ssids;
    private int band;
    private boolean managed;
    private final List<Item> rows = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RowAdapter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement ConfigListener, or this cast throws ClassCastException.
        listener = (ConfigListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = requireArguments();
        Parcelable[] list = args.getParcelableArray("ACCOUNT_INFO");
        ssids = new DDPSSID[list.length];
        for (int i = 0; i < list.length; i++) {
            ssids[i] = ((DDPSSID) list[i]).clone();
        }
        band = args.getInt("position", 0);
        managed = args.getBoolean("MANAGED", false);
        viewModel = ViewModelProviders.of(requireActivity()).get(ItemListViewModel.class);
        viewModel.signal.setValue(null);
        viewModel.signal.observe(this, this::onFieldEdited);
        buildRows();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_config_wireless, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Set again on each return from a field editor, which shows its own title.
        ItemInfo info = requireArguments().getParcelable("INFO_ITEM");
        if (info != null) {
            listener.setTitle(info.getTitle());
        }
        return list;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_editing, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.done) {
            viewModel.signal.setValue(ssids);
            Bundle result = new Bundle();
            result.putParcelableArray("ACCOUNT_INFO", ssids);
            result.putInt("position", band);
            listener.onSaveComplete(result);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The security picker answers under request code 4 with the picked index, which is the
     * authentication code (0 open, 1 WPA personal, 2 WPA enterprise), and the SSID's slot as type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            int code = data.getIntExtra("OPTIONS_ID", -1);
            int slot = data.getIntExtra("OPTIONS_TYPE", -1);
            if (code >= 0 && slot >= 0) {
                ssids[slot].setAuthentication((char) code);
                buildRows();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A row's id is slot * 8 + category, so the editor's result finds its SSID and field.
     */
    private void onFieldEdited(Object data) {
        if (data instanceof ItemInfo && ((ItemInfo) data).getFrom() == FROM_SSID_LIST) {
            ItemInfo info = (ItemInfo) data;
            DDPSSID ssid = ssids[info.getId() / 8];
            switch (info.getId() % 8) {
                case 0 -> ssid.setName(info.getName());
                // VLAN has no setter: the SSID is built again with the new one.
                case 1 -> ssids[info.getId() / 8] = new DDPSSID(ssid.getIndex(), ssid.getName(), ssid.isRadioBand24GHzUsed(),
                        ssid.isRadioBand5GHzUsed(), ssid.isRadioBand5GHz2ndUsed(), (char) Integer.parseInt(info.getName()),
                        ssid.getAuthentication(), ssid.getPassphrase(), ssid.getAddressFormatOfRadiusServer(),
                        ssid.getRadiusServer(), ssid.getRadiusSharedSecret(), ssid.isStatus());
                case 3 -> ssid.setPassphras(info.getName());
                case 4 -> ssid.setRadiusServer(info.getName());
                case 5 -> ssid.setRadiusSharedSecret(info.getName());
            }
            buildRows();
        }
    }

    private boolean isInBand(DDPSSID ssid) {
        switch (band) {
            case 0: return ssid.isRadioBand24GHzUsed();
            case 1: return ssid.isRadioBand5GHzUsed();
            default: return ssid.isRadioBand5GHz2ndUsed();
        }
    }

    /**
     * Passphrase for the personal codes and RADIUS server and secret for the enterprise codes,
     * the same sets DapInfoFragment checks before applying.
     */
    private void buildRows() {
        rows.clear();
        for (int slot = 0; slot < ssids.length; slot++) {
            DDPSSID ssid = ssids[slot];
            if (!isInBand(ssid)) {
                continue;
            }
            rows.add(new ItemExpand(ssid.getName(), slot));
            addRow(slot, 0, R.string.dap_wireless_ssid_name, ssid.getName());
            addRow(slot, 1, R.string.dap_wireless_vlan, String.valueOf((int) ssid.getVLAN()));
            addRow(slot, 2, R.string.dap_wireless_security, AppUtils.getLabelAt(getResources(), ssid.getAuthentication()));
            switch (ssid.getAuthentication()) {
                case 1, 3, 8, 9, 10 -> addRow(slot, 3, R.string.dap_wireless_passphrase, ssid.getPassphrase());
                case 2, 4, 11, 12 -> {
                    addRow(slot, 4, R.string.dap_wireless_radius_server, ssid.getRadiusServer());
                    addRow(slot, 5, R.string.dap_wireless_radius_secret, ssid.getRadiusSharedSecret());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addRow(int slot, int category, int titleId, String value) {
        ItemInfo row = new ItemInfo(getString(titleId), value, !managed);
        row.setId(slot * 8 + category);
        row.setCategory(category);
        row.setFrom(FROM_SSID_LIST);
        rows.add(row);
    }

    private void onRowClicked(ItemInfo row) {
        if (!row.isHasArrow()) {
            return;
        }
        if (row.getCategory() == 2) {
            List<String> options = Arrays.asList(getString(R.string.dap_wireless_security_open),
                    getString(R.string.dap_wireless_security_wpa_personal),
                    getString(R.string.dap_wireless_security_wpa_enterprise));
            int slot = row.getId() / 8;
            // A code the list has no row for (such as 3) preselects nothing.
            int code = ssids[slot].getAuthentication();
            openSlideList(new ArrayList<>(options), slot, code < options.size() ? code : -1, row.getTitle());
        } else {
            // The host picks the editor by category, as for the wireless page's rows.
            Bundle args = new Bundle();
            args.putParcelable("ACCOUNT_INFO", row);
            args.putString("RESULT", row.getName());
            listener.navigateTo(args, row.getCategory());
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == Item.TYPE_EXPAND ? R.layout.item_expand : R.layout.item_info;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            if (rows.get(position) instanceof ItemExpand) {
                DDPSSID ssid = ssids[((ItemExpand) rows.get(position)).getIndex()];
                ((TextView) view.findViewById(R.id.expand_title)).setText(ssid.getName());
                SwitchCompat toggle = view.findViewById(R.id.expand_switch);
                toggle.setOnCheckedChangeListener(null);
                toggle.setChecked(ssid.isStatus());
                toggle.setEnabled(!managed);
                toggle.setOnCheckedChangeListener((button, checked) -> ssid.setStatus(checked));
            } else {
                ItemInfo row = (ItemInfo) rows.get(position);
                ((TextView) view.findViewById(R.id.info_title)).setText(row.getTitle());
                ((TextView) view.findViewById(R.id.info_name)).setText(row.getName());
                view.findViewById(R.id.info_arrow).setVisibility(row.isHasArrow() ? View.VISIBLE : View.GONE);
                view.setOnClickListener(v -> onRowClicked(row));
            }
        }
    }
}
