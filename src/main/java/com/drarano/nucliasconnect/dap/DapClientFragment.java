/*
 * Shows the wireless clients of one access point as a list headed by a summary banner, grouped by
 * radio band. Device data arrives through the activity-scoped ItemListViewModel signal and is kept
 * in discoverData. onViewCreated turns it into the flat items list, and ClientAdapter renders that
 * list. The refresh menu action launches GetDeviceInfoActivity with request code 15. On success,
 * onActivityResult swaps in the new client list and device status, then rebuilds the items and
 * updates the adapter in the same way.
 */
package com.drarano.nucliasconnect.dap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPClient_Information;
import com.drarano.ddplib.data.DDPDevice_Status_Info;
import com.drarano.ddplib.data.DDPGet_Client_List_Response;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.dap.GetDeviceInfoActivity;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.view.CircleChartView;
import com.drarano.nucliasconnect.i.ItemListViewModel;
import com.drarano.nucliasconnect.viewmodel.device.DeviceConnectViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DapClientFragment extends BaseFragment {

    /**
     * Set in onViewCreated. buildItems and updateAdapter must not run before this.
     */
    private RecyclerView recyclerView;
    /**
     * Shared by buildItems, the banner binding and onActivityResult. A refresh overwrites its
     * clientList and deviceStatus in place.
     */
    private DeviceConnectViewModel.ResponseHolder discoverData;
    /**
     * Replaced by each buildItems call. The adapter reads this field on every call, so it always
     * sees the newest list.
     */
    private List<ClientItem> items;
    private ItemListViewModel viewModel;
    /**
     * Starts at 0, so the first refresh always passes the 20000 ms check. It is set only when a
     * refresh succeeds, so a failed request starts no wait.
     */
    private long lastRefreshTime;

    /**
     * Ignores null and values of any other type, so discoverData keeps its previous value in those
     * cases. The list is built only when onViewCreated finds this set, or when a refresh succeeds.
     */
    private void applyDiscoverData(Object object) {
        if(object != null) {
            if(object instanceof DeviceConnectViewModel.ResponseHolder) {
                discoverData = (DeviceConnectViewModel.ResponseHolder) object;
            }
        }
    }

    private void refresh() {
        // A new request is only sent once 20 seconds have passed since the last successful one
        if(System.currentTimeMillis() - lastRefreshTime > 20000) {
            // Passes this fragment's own arguments on, plus a TYPE array of 3 and 4. The result
            // comes back to onActivityResult as request 15.
            startActivityForResult(new Intent(getContext(), GetDeviceInfoActivity.class).putExtras(getArguments())
                    .putExtra("com.drarano.nucliasconnect.TYPE", new int[] {3, 4}), 15);
        } else {
            showMessageHorizontal(0, new DeviceEntry(0, R.string.dap_client_refresh_error, 0, R.string.alert_ok));
        }
    }

    private void updateAdapter() {
        // Creates the adapter on the first call only. Later calls just notify it, because it reads
        // the replaced items field directly.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter == null) {
            recyclerView.setAdapter(new ClientAdapter());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void buildItems() {
        List<DDPClient_Information> items5g = new ArrayList<>();
        List<DDPClient_Information> items52g = new ArrayList<>();
        List<DDPClient_Information> items24g = new ArrayList<>();
        // Radio band: 0 = 2.4 GHz, 1 = 5 GHz, 2 = second 5 GHz band
        for(DDPClient_Information client : discoverData.clientList.getClientList()) {
            switch (client.getRadioBand()) {
                case 0:
                    items24g.add(client);
                    break;
                case 1:
                    items5g.add(client);
                    break;
                case 2:
                    items52g.add(client);
                    break;
            }
        }

        // Keyed by the same band numbers as the switch. The banner reads keys 0 to 2 and adds them
        // up for the total.
        ArrayMap<Integer, Integer> bandCounts = new ArrayMap<>();
        bandCounts.put(0, items24g.size());
        bandCounts.put(1, items5g.size());
        bandCounts.put(2, items52g.size());

        items = new ArrayList<>();
        // The banner always comes first, even with no clients. After it come the sections in a
        // fixed order: 5 GHz, second 5 GHz, then 2.4 GHz, each with a header only if it is
        // non-empty. For example, three band-0 clients and two band-1 clients give 8 items:
        // banner, 5G header, 2 clients, 2.4G header, 3 clients.
        items.add(new ClientItem(R.layout.item_fragment_client_banner, bandCounts, null, null));

        if(!items5g.isEmpty()) {
            items.add(new ClientItem(R.layout.item_header, null, getString(R.string.dap_client_header_5G), null));
            for(DDPClient_Information client : items5g) {
                items.add(new ClientItem(R.layout.item_fragment_client, null, null, client));
            }
        }

        if(!items52g.isEmpty()) {
            items.add(new ClientItem(R.layout.item_header, null, getString(R.string.dap_client_header_52G), null));
            for(DDPClient_Information client : items52g) {
                items.add(new ClientItem(R.layout.item_fragment_client, null, null, client));
            }
        }

        if(!items24g.isEmpty()) {
            items.add(new ClientItem(R.layout.item_header, null, getString(R.string.dap_client_header_24G), null));
            for(DDPClient_Information client : items24g) {
                items.add(new ClientItem(R.layout.item_fragment_client, null, null, client));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.refresh) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Adds a dark horizontal divider between rows, with both extra values set to 0.
        recyclerView.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), 0, 0));
        if(discoverData != null) {
            buildItems();
            updateAdapter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 15:
                if(resultCode == Activity.RESULT_OK) {
                    if(data != null) {
                        // An extra RESULT of 7 is the only success case. Any other value,
                        // including a missing extra that reads as -1, shows the
                        // network-unreachable message.
                        switch (data.getIntExtra("RESULT", -1)) {
                            case 7:
                                lastRefreshTime = System.currentTimeMillis();
                                // The new objects replace the fields of the shared holder, so the
                                // banner's next bind shows the new CPU and memory figures.
                                discoverData.clientList = (DDPGet_Client_List_Response) data.getParcelableExtra("DISCOVER_CLIENT_INFO");
                                discoverData.deviceStatus = (DDPDevice_Status_Info) data.getParcelableExtra("DISCOVER_DEVICE_STATUS");
                                buildItems();
                                updateAdapter();
                                break;
                            default:
                                showMessageHorizontal(0, new DeviceEntry(0, R.string.alert_network_unreachable_content, 0, R.string.alert_ok));
                        }
                    }
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    if(data != null) {
                        DeviceEntry entry = data.getParcelableExtra("RESULT");
                        // Shown only when the returned entry is present and its minor value is
                        // non-zero. Its low and high are set to 0 and alert_ok, the last two
                        // values the other messages here also pass.
                        if(entry != null && entry.getMinor() != 0) {
                            entry.setLow(0);
                            entry.setHigh(R.string.alert_ok);
                            showMessageHorizontal(0, entry);
                        }
                    }
                }
                break;
            default:
                // Request codes other than 15 are left to BaseFragment.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run, which adds the menu holding the refresh item.
        setHasOptionsMenu(true);
        if(getActivity() != null) {
            // The view model comes from getActivity(), so if getActivity() is null, viewModel stays null and no
            // observer is added.
            viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
        }
        if(getActivity() != null) {
            // Observing with the activity as owner ties the observer to the activity's lifecycle,
            // not the fragment's. onDestroy removes it.
            viewModel.signal.observe(getActivity(), object -> applyDiscoverData(object));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_push, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dap_client, container, false);
    }

    /**
     * removeObservers drops every observer tied to getActivity() on this signal, not only this fragment's.
     * requireNonNull throws if getActivity() is null here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveData<?> signal = viewModel.signal;
        androidx.fragment.app.FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        signal.removeObservers((LifecycleOwner) activity);
    }

    /**
     * A row of the list. layoutType selects which of the other fields matter: bandCounts for the
     * banner, headerText for a header, client for a client row. The rest are null.
     */
    private class ClientItem {
        int layoutType;
        ArrayMap<Integer, Integer> bandCounts;
        String headerText;
        DDPClient_Information client;

        ClientItem(int layoutType, ArrayMap<Integer, Integer> bandCounts, String headerText, DDPClient_Information client) {
            this.layoutType = layoutType;
            this.bandCounts = bandCounts;
            this.headerText = headerText;
            this.client = client;
        }
    }

    /**
     * View types are the layout resource IDs themselves, so each ID is inflated directly as the
     * row layout.
     */
    private class ClientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case R.layout.item_fragment_client_banner:
                    return new BannerViewHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
                case R.layout.item_header:
                    return new HeaderViewHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
            }
            // Any view type other than banner or header gets a ClientViewHolder.
            return new ClientViewHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).layoutType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ClientItem item = items.get(position);
            switch (item.layoutType) {
                case R.layout.item_fragment_client_banner:
                    BannerViewHolder bannerHolder = (BannerViewHolder) holder;
                    // Unboxes the three band counts. For the example of three 2.4 GHz and two 5
                    // GHz clients, the total is 5.
                    int clientAmount = item.bandCounts.get(0)
                            + item.bandCounts.get(1)
                            + item.bandCounts.get(2);
                    if(discoverData != null) {
                        bannerHolder.model.setText(discoverData.pushItem.getInfo().getModelName());
                        bannerHolder.ip.setText(discoverData.pushItem.getInfo().getIPAddress());
                        bannerHolder.mac.setText(discoverData.pushItem.getInfo().getMacAddress());
                        bannerHolder.cpuUsage.setText(discoverData.deviceStatus.getCpuUtilization() + "%");
                        bannerHolder.memoryUsage.setText(discoverData.deviceStatus.getMemoryUsage() + "%");
                    }
                    bannerHolder.clientCount.setText(String.valueOf(clientAmount));
                    bannerHolder.count5g.setText(String.valueOf(item.bandCounts.get(1)));
                    bannerHolder.count52g.setText(String.valueOf(item.bandCounts.get(2)));
                    bannerHolder.count24g.setText(String.valueOf(item.bandCounts.get(0)));
                    // The chart is given models only when there is at least one client. Its slice
                    // order is 5 GHz in accent, second 5 GHz in green, then 2.4 GHz in orange.
                    if(clientAmount > 0) {
                        bannerHolder.chart.setModels(new CircleChartView.Model[] {
                                new CircleChartView.Model(getResources().getColor(R.color.colorAccent), item.bandCounts.get(1)),
                                new CircleChartView.Model(getResources().getColor(R.color.colorResultGreen), item.bandCounts.get(2)),
                                new CircleChartView.Model(getResources().getColor(R.color.colorResultOrange), item.bandCounts.get(0)),
                        });
                    }
                    break;
                case R.layout.item_header:
                    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                    headerHolder.header.setText(item.headerText);
                    break;
                default:
                    ClientViewHolder clientHolder = (ClientViewHolder) holder;
                    clientHolder.ssid.setText(item.client.getSSID());
                    // The authentication value is turned into a label by AppUtils.getLabelAt using
                    // the app resources.
                    clientHolder.auth.setText(AppUtils.getLabelAt(getResources(), item.client.getAuthentication()));
                    clientHolder.mac.setText(item.client.getMACAddress());
                    clientHolder.channel.setText(String.valueOf((int) item.client.getRadioChannel()));
                    // The RSSI value is shown with a percent sign after it.
                    clientHolder.rssi.setText(item.client.getRSSI() + "%");
                    break;
            }
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {

        TextView model;
        TextView ip;
        TextView mac;
        TextView cpuUsage;
        TextView memoryUsage;
        TextView clientCount;
        TableRow row5g;
        TableRow row52g;
        TableRow row24g;
        TextView count5g;
        TextView count52g;
        TextView count24g;
        CircleChartView chart;

        BannerViewHolder(View itemView) {
            super(itemView);
            model = itemView.findViewById(R.id.dap_model);
            ip = itemView.findViewById(R.id.dap_ip);
            mac = itemView.findViewById(R.id.dap_mac);
            cpuUsage = itemView.findViewById(R.id.dap_cpu_usage);
            memoryUsage = itemView.findViewById(R.id.dap_memory_usage);
            clientCount = itemView.findViewById(R.id.dap_client_count);
            row5g = itemView.findViewById(R.id.tableRow5G);
            row52g = itemView.findViewById(R.id.tableRow52G);
            row24g = itemView.findViewById(R.id.tableRow24G);
            // Each count view is found inside its own table row. This lets a whole row be hidden
            // below.
            count5g = row5g.findViewById(R.id.dap_client_count_5g);
            count52g = row52g.findViewById(R.id.dap_client_count_52g);
            count24g = row24g.findViewById(R.id.dap_client_count_24g);
            chart = itemView.findViewById(R.id.dap_client_chart);

            // Rows for bands the device's wireless info does not support are hidden once, when the
            // holder is made. Binding never changes their visibility.
            if(!discoverData.wirelessInfo.isSupportedRadioBand5GHz()) {
                row5g.setVisibility(View.GONE);
            }

            if(!discoverData.wirelessInfo.isSupportedRadioBand5GHz2nd()) {
                row52g.setVisibility(View.GONE);
            }

            if(!discoverData.wirelessInfo.isSupportedRadioBand24GHz()) {
                row24g.setVisibility(View.GONE);
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView header;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // The item_header layout's root view is cast directly to TextView, so the root must be
            // a TextView.
            header = (TextView) itemView;
        }
    }

    private class ClientViewHolder extends RecyclerView.ViewHolder {

        TextView ssid;
        TextView auth;
        TextView mac;
        TextView channel;
        TextView rssi;

        ClientViewHolder(View itemView) {
            super(itemView);
            ssid = itemView.findViewById(R.id.dap_ssid_name);
            auth = itemView.findViewById(R.id.dap_auth);
            mac = itemView.findViewById(R.id.dap_mac);
            channel = itemView.findViewById(R.id.dap_channel);
            rssi = itemView.findViewById(R.id.dap_rssi);
        }
    }
}
