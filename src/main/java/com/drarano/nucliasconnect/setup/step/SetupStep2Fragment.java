/*
 * Step two of the setup flow: a Setup2Adapter list holds the discovery settings, and Next calls
 * navigateIfNetworkAvailable. The adapter calls back through the delegate methods to enable Next
 * and to ask whether the list is animating. On every pause, the L2 and L3 switch states and the L3
 * IP ranges are written to PreferenceStore. A result under code 1 that holds at least one device
 * not managed per AppUtils.isManagedByNms goes to the host through Step2Listener.onScanResult. An
 * empty, cancelled or all-managed result shows a retry alert instead.
 */
package com.drarano.nucliasconnect.setup.step;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.Setup2Adapter;
import com.drarano.nucliasconnect.callbacks.NavigationCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DiscoveryInfo;

import java.util.ArrayList;
import java.util.List;

public class SetupStep2Fragment extends BaseFragment implements View.OnClickListener, Setup2Adapter.Setup2AdapterDelegate {
    private Button nextButton;
    private RecyclerView stepList;
    private Setup2Adapter adapter;

    private Step2Listener listener;

    /**
     * Returns true when the intent, its extras or the DISCOVER_RESULT list is missing, or when
     * every entry counts as managed. E.g. three results with two managed leave one in
     * hasNotManaged and give false; three managed results give true.
     */
    private boolean hasNoDiscoveredDevices(Intent data) {
        List<DiscoveryInfo> infoList;
        if (data == null) {
            infoList = null;
        } else {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                infoList = null;
            } else {
                infoList = bundle.getParcelableArrayList("DISCOVER_RESULT");
            }
        }

        List<DiscoveryInfo> hasNotManaged = new ArrayList<>();
        if (infoList != null) {
            for (DiscoveryInfo info : infoList) {
                if (AppUtils.isManagedByNms(info.getManagedNMS())) {
                    continue;
                }
                hasNotManaged.add(info);
            }
        }

        return hasNotManaged.isEmpty();
    }

    /*
    * Fragment life cycle
    * **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new Setup2Adapter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listener.selectItem(2);

        stepList = view.findViewById(R.id.step2_list);
        nextButton = view.findViewById(R.id.step2_next);
        WindowUtils.setClickAndDoubleTapListener(nextButton, this);

        ListDividerDecoration decoration = new ListDividerDecoration(
                getResources().getDrawable(R.drawable.shape_dark_divider_horizontal),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()),
                0);
        stepList.addItemDecoration(decoration);
        stepList.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        // Saved on each pause so the settings outlive leaving this step; each save overwrites the
        // earlier values with the adapter's current ones.
        PreferenceStore.putBoolean2(getContext(), "SWITCH_L2_ON", adapter.isL2On());
        PreferenceStore.putBoolean2(getContext(), "SWITCH_L3_ON", adapter.isL3On());
        PreferenceStore.saveItems(getContext(), "L3_IP_RANGE", adapter.getItemIPs());
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (hasNoDiscoveredDevices(data)) {
                        showMessageHorizontal(5, new DeviceEntry(
                                0,
                                R.string.alert_discover_failed_content,
                                R.string.alert_cancel,
                                R.string.alert_retry));
                    } else {
                        // The whole extras bundle is passed on, not the filtered list, so the host
                        // also receives the managed devices.
                        listener.onScanResult(data.getExtras());
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled result shows the same retry alert as a result with nothing
                    // usable.
                    showMessageHorizontal(5, new DeviceEntry(
                            0,
                            R.string.alert_discover_failed_content,
                            R.string.alert_cancel,
                            R.string.alert_retry));
                } else {
                    // Result codes other than OK and cancel fall through to BaseFragment.
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    // Code 5 is the value the retry alert is raised with; OK on it repeats the
                    // network check with the same arguments that Next uses.
                    navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, false);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Step2Listener, or this cast throws ClassCastException.
        listener = (Step2Listener) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.step2_next) {
            navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, false);
        }
    }

    /*
    * Setup2AdapterDelegate implements
    * **/
    @Override
    public void nextButtonEnable(boolean enable) {
        // Called by the adapter; nextButton is assigned only in onViewCreated, so this must not
        // run before the view exists.
        nextButton.setEnabled(enable);
    }

    @Override
    public boolean isAnimating() {
        return stepList.isAnimating();
    }

    public interface Step2Listener extends NavigationCallbacks {
        void onScanResult(Bundle data);
    }
}
