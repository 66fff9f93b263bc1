/*
 * Edits a single value through IpEditViewModel, a fragment-scoped view model bound to the
 * fragment_ip_edit layout by data binding. onCreate creates it, observes its input, loading and
 * message LiveData, and only then loads the arguments. Done first checks Wi-Fi, showing an alert
 * when it is not connected; otherwise it calls applyChange. The outcome arrives as a message code:
 * 0 posts the edited item on the activity-scoped ItemListViewModel and calls onEditSaved, and any
 * other code shows the alert built by the view model.
 */
package com.drarano.nucliasconnect.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.binding.EditFormBinding;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.callbacks.ItemUpdateListener;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.i.IpEditViewModel;
import com.drarano.nucliasconnect.i.ItemListViewModel;

public class IpEditFragment extends BaseFragment implements ItemUpdateListener {

    private IpEditCallback listener;
    private IpEditViewModel viewModel;
    private ItemListViewModel sharedViewModel;

    /**
     * Null or empty input blocks saving; otherwise saving is allowed only when isSameName reports
     * a change.
     */
    private void onInputChanged(String text) {
        if (text == null || text.isEmpty()) {
            listener.setEditMode(false);
        } else {
            boolean isEdit = !viewModel.isSameName(text);
            listener.setEditMode(isEdit);
        }
    }

    /**
     * Edit mode is turned off while loading is true, so done cannot be pressed again mid-change.
     * Null values are ignored.
     */
    private void updateEnabled(Boolean isEnable) {
        if (isEnable != null) {
            listener.setEditMode(!isEnable);
        }
    }

    /**
     * Code 0 is the success path; every other non-null code is turned into an alert by
     * viewModel.buildAlert.
     */
    private void onErrorCode(Integer code) {
        if (code != null) {
            switch (code) {
                case 0:
                    saveAndClose();
                    break;
                default:
                    DeviceEntry device = viewModel.buildAlert(code);
                    showMessageHorizontal(5, device);
            }
        }
    }

    /**
     * sharedViewModel stays null if there was no activity in onCreate; the host is still notified.
     */
    private void saveAndClose() {
        if (sharedViewModel != null) {
            sharedViewModel.signal.setValue(viewModel.buildEditedItem());
        }
        listener.onEditSaved();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // The alert is routed through onItemUpdated with message code 0.
            if (!NetworkStatus.isWifiConnected(getContext())) {
                DeviceEntry device = new DeviceEntry(
                        R.string.alert_network_unreachable_wifi_title,
                        R.string.alert_network_unreachable_wifi_content,
                        0, R.string.alert_ok);
                onItemUpdated(0, device);
            } else {
                Log.d("SSID_SERVER", "mm!!!");
                viewModel.applyChange();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When type is -1 the hint uses the item's title; otherwise it uses the item's name.
        if (viewModel.getItem() != null) {
            EditText nameEdit = view.findViewById(R.id.info_edit_name);
            nameEdit.setHint(viewModel.getType() != -1 ?
                    viewModel.getItem().getName() : viewModel.getItem().getTitle());
        }
    }

    /**
     * Also handed to the binding as its listener in onCreateView.
     */
    @Override
    public void onItemUpdated(int message, DeviceEntry device) {
        showMessageHorizontal(message, device);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A RESULT_OK reply to request 14 posts the edited item and closes, as a code 0
            // message does.
            case 14:
                if (resultCode == Activity.RESULT_OK) {
                    saveAndClose();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement IpEditCallback, otherwise this cast throws
        // ClassCastException.
        listener = (IpEditCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Scoped to this fragment, unlike sharedViewModel, which is scoped to the activity.
        viewModel = ViewModelProviders.of(this).get(IpEditViewModel.class);
        if (getActivity() != null) {
            sharedViewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
        }

        // Observers use the fragment as lifecycle owner. getItem is read only after loadArguments
        // has run.
        viewModel.input.observe(this, this::onInputChanged);
        viewModel.loading.observe(this, this::updateEnabled);
        viewModel.message.observe(this, this::onErrorCode);
        viewModel.loadArguments(getArguments());

        if (viewModel.getItem() != null) {
            listener.setTitle(viewModel.getItem().getTitle());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_editing, menu);
        MenuItem item = menu.getItem(0);
        item.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model must already exist; onCreate runs before onCreateView.
        EditFormBinding binding = (EditFormBinding) ViewBindings.inflateBinding(container, R.layout.fragment_ip_edit);
        binding.setListener(this);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    public interface IpEditCallback extends ActivityCallbacks {
        void onEditSaved();
    }
}
