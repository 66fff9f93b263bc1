/*
 * Shows a device's IP address, subnet mask, default gateway and DNS in an IpInfoAdapter list, and
 * makes them editable when opened with type 1. Tapping row id 4 opens a subnet-mask picker; other
 * rows ask the host to open a dialog chosen by the row's category. Edited values come back through
 * the shared ItemListViewModel signal or the request-4 result and are pushed into the adapter.
 * Done requires DHCP, or a valid static address and mask, plus a Wi-Fi connection, then launches
 * SetIPInfoActivity with request 13. Result 7 or 9 passes its extras to the host's saveIpInfo;
 * anything else shows a failure alert.
 */
package com.drarano.nucliasconnect.edit;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.dialog.SetIPInfoActivity;
import com.drarano.nucliasconnect.adapter.IpInfoAdapter;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.DividerItemDecoration;
import com.drarano.nucliasconnect.helper.IpAddressUtils;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.i.ItemListViewModel;

import java.util.List;

public class IpInfoFragment extends BaseFragment implements IpInfoAdapter.IpInfoAdapterDelegate {

    private RecyclerView recyclerView;
    private String title;
    private ItemListViewModel viewModel;
    private IpInfoAdapter adapter;
    private IpInfoCallback listener;
    /**
     * Type 1 is the editable mode, with the options menu, the generic title and edit-mode updates.
     * Any other type shows the device's model name and no menu.
     */
    private int type = 1;

    /**
     * Only ItemInfo values whose from equals 1 are applied to the adapter; nulls, other types and
     * other origins are ignored.
     */
    private void onSharedDataChanged(Object object) {
        if (object != null && object instanceof ItemInfo) {
            ItemInfo info = (ItemInfo)object;
            if (info.getFrom() == 1) {
                adapter.setItemInfo(info);
                if (type == 1) {
                    listener.setEditMode(true);
                }
            }
        }
    }

    /**
     * Shown with message code 0, unlike the failure alerts elsewhere, which use 5.
     */
    private void showAlert(int title, int content) {
        DeviceEntry device = new DeviceEntry(title, content, 0, R.string.alert_ok);
        showMessageHorizontal(0, device);
    }

    /**
     * Sends the adapter's modified values with TYPE 6; the reply is handled under request 13 in
     * onActivityResult.
     */
    private void openIpEditor() {
        Bundle data = adapter.getModifiedIPInfo();
        Intent intent = new Intent(getContext(), SetIPInfoActivity.class);
        intent.putExtra("com.drarano.nucliasconnect.TYPE", 6);
        intent.putExtras(data);
        startActivityForResult(intent, 13);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // With DHCP enabled the static checks are skipped; otherwise both the static address
            // and the mask must pass. On failure the alert is shown and the base handler's result
            // is returned.
            if (IpAddressUtils.isDhcpEnabled(adapter.getItems()) ||
                    (adapter.isStaticIPEffect() && adapter.isMaskCorrect())) {
                if (getContext() != null && NetworkStatus.isWifiConnected(getContext())) {
                    openIpEditor();
                } else {
                    showAlert(R.string.alert_network_unreachable_wifi_title, R.string.alert_network_unreachable_wifi_content);
                }
            } else {
                showAlert(0, R.string.alert_modify_ip_failed_ip_error_content);
                return super.onOptionsItemSelected(item);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener.setTitle(title);
        recyclerView = view.findViewById(R.id.ip_info_list);
        // The 16 dp divider inset is converted to pixels, e.g. 32 px at density 2.0.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getResources().getDrawable(R.drawable.shape_dark_divider_horizontal),
                (int )TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), 0);
        recyclerView.addItemDecoration(itemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getMessage(int stringRes) {
        // Lets the adapter resolve string resources through the fragment.
        return getString(stringRes);
    }

    @Override
    public boolean isAnimate() {
        // Relies on recyclerView, which is only set once onViewCreated has run.
        return recyclerView.isAnimating();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 13:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing RESULT defaults to -1 and takes the failure branch, as any code
                    // other than 7 or 9 does.
                    int result = data.getIntExtra("RESULT", -1);
                    switch (result) {
                        case 7:
                        case 9:
                            listener.saveIpInfo(data.getExtras());
                            break;
                        default:
                            DeviceEntry device = new DeviceEntry(
                                    0,
                                    R.string.alert_modify_ip_failed_content,
                                    0, R.string.alert_ok );
                            showMessageHorizontal(5, device );
                            break;
                    }
                }
                break;
            case 4:
                // Request 4 carries a picked option. OPTIONS_TYPE 76 matches the code passed to
                // openSlideList in onItemClick, and OPTIONS_ID indexes getSubnetMasks, e.g. id 2
                // sets row 4 to the third mask; id -1 is ignored.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int id = data.getIntExtra("OPTIONS_ID", -1);
                    int requestCheck = data.getIntExtra("OPTIONS_TYPE", 0);
                    if (requestCheck == 76) {
                        if (id > -1) {
                            ItemInfo info = new ItemInfo("", "", false);
                            info.setId(4);
                            info.setName(IpAddressUtils.getSubnetMasks().get(id));
                            adapter.setItemInfo(info);
                            adapter.notifyItemChanged(4);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void modifyInfoForSet(List<ItemInfo> infoList) {
        if (type == 1) {
            listener.setEditMode((infoList != null));
        }
        viewModel.itemInfos.setValue(infoList);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (IpInfoCallback) context;
    }

    /**
     * Row id 4 opens the mask picker preselected at the current mask's index; indexOf gives -1
     * when the mask is not in the list. Other rows send ACCOUNT_INFO, an optional RESULT (the keys
     * EditNameFragment reads) and TYPE. name must be non-null because isEmpty is called on it.
     */
    @Override
    public void onItemClick(ItemInfo info, String name) {
        switch (info.getId()) {
            case 4:
                List<String> list = IpAddressUtils.getSubnetMasks();
                openSlideList(
                        list, 76,
                        list.indexOf(info.getName()), info.getTitle());
                break;
            default:
                Bundle data = new Bundle();
                data.putParcelable("ACCOUNT_INFO", info);
                if (!name.isEmpty()) {
                    data.putString("RESULT", name);
                }
                data.putInt("com.drarano.nucliasconnect.TYPE", info.getCategory());
                listener.openDialog(info.getCategory(), data);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
        }

        // The label order is the order IpInfoAdapter receives.
        String[] infoNames = {
                getString(R.string.discovery_reslut_sort_ip),
                getString(R.string.modify_ip_subnet_mask),
                getString(R.string.modify_ip_default_gateway),
                getString(R.string.modify_ip_dns)
        };
        adapter = new IpInfoAdapter(infoNames, this);

        if (getArguments() != null) {
            // Defaults to 0 here, so missing arguments give read-only mode even though the field
            // starts at 1.
            type = getArguments().getInt("com.drarano.nucliasconnect.TYPE", 0);
            PushItem item = getArguments().getParcelable("ACCOUNT_INFO");
            if (item != null) {
                // The menu and title depend on a non-null item; without one the title stays null.
                adapter.putData(this, item);
                if (type == 1) {
                    setHasOptionsMenu(true);
                }
                title = (type == 1) ? getString(R.string.modify_ip_information) : item.getInfo().getModelName();
            }
        }

        if (viewModel != null) {
            // Clearing the signal before observing means the observer first receives null, which
            // is ignored, instead of a value left by an earlier screen.
            viewModel.signal.setValue(null);
            viewModel.signal.observe(this, this::onSharedDataChanged);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only reached in type 1, since setHasOptionsMenu is called only then. Edit mode follows
        // isModified, so pending edits keep done enabled when the menu is rebuilt.
        inflater.inflate(R.menu.fragment_editing, menu);
        listener.setEditMode(adapter.isModified());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ip_info, container, false);
    }

    /**
     * The host opens the per-category dialog and saves the confirmed IP settings.
     */
    public interface IpInfoCallback extends ActivityCallbacks {
        void openDialog(int type, Bundle data);
        void saveIpInfo(Bundle data);
    }
}
