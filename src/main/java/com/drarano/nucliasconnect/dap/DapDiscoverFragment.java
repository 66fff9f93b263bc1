/*
 * Hosts a list of discovery settings, driven by Setup2Adapter, with a next button. The adapter
 * calls back into nextButtonEnable to enable or disable that button. The L2/L3 switch states and
 * IP ranges are written to PreferenceStore whenever the fragment pauses. The next button, and a
 * retry after a failure, both call navigateIfNetworkAvailable with code 5. A successful request-1
 * result hands its extras to the host activity through DiscoverListener.
 */
package com.drarano.nucliasconnect.dap;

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
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;

public class DapDiscoverFragment extends BaseFragment implements Setup2Adapter.Setup2AdapterDelegate, View.OnClickListener {

    private Setup2Adapter adapter;
    private RecyclerView recyclerView;
    private DiscoverListener listener;
    private Button nextButton;

    /**
     * Stores the L2/L3 switch states and the L3 IP list each time onPause runs, before the superclass
     * call.
     */
    @Override
    public void onPause() {
        // Reads from the adapter made in onCreate, so onCreate must have run before any pause.
        PreferenceStore.putBoolean2(getContext(), "SWITCH_L2_ON", adapter.isL2On());
        PreferenceStore.putBoolean2(getContext(), "SWITCH_L3_ON", adapter.isL3On());
        PreferenceStore.saveItems(getContext(), "L3_IP_RANGE", adapter.getItemIPs());
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextButton = view.findViewById(R.id.step2_next);
        // Clicks arrive in onClick below through the listener WindowUtils sets up.
        WindowUtils.setClickAndDoubleTapListener(nextButton, this);
        recyclerView = view.findViewById(R.id.step2_list);
        recyclerView.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), 0));
        // The adapter is created in onCreate, which must run before this for the list to have content.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isAnimating() {
        return recyclerView.isAnimating();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if(resultCode == Activity.RESULT_OK) {
                    // Every extra in the result is passed to the host activity. The fragment keeps
                    // none of it.
                    listener.onDiscoverResult(data.getExtras());
                    return;
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    // The failure message uses code 5, with cancel and retry labels. Code 5 is
                    // handled in the next case.
                    showMessageHorizontal(5, new DeviceEntry(0, R.string.alert_discover_failed_content, R.string.alert_cancel, R.string.alert_retry));
                    return;
                }
                // Request 1 with any other result code falls through to the superclass.
                break;
            case 5:
                if(resultCode == Activity.RESULT_OK) {
                    navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, true);
                }
                // Request 5 always returns here. Only RESULT_OK retries, and any other result code
                // is dropped without reaching the superclass.
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void nextButtonEnable(boolean enable) {
        nextButton.setEnabled(enable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement DiscoverListener; otherwise this cast throws
        // ClassCastException on attach.
        listener = (DiscoverListener) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.step2_next:
                navigateIfNetworkAvailable(5, R.string.alert_cancel, R.string.alert_retry, true);
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new Setup2Adapter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dap_discover, container, false);
    }

    /**
     * onDiscoverResult receives the extras of a successful request-1 result.
     */
    public interface DiscoverListener extends ActivityCallbacks {
        void onDiscoverResult(Bundle bundle);
    }
}
