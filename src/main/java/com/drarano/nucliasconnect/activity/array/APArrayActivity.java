/*
 * Entry screen for AP array work, with two paths, deploy and configure, that both start a Wi-Fi
 * network discovery and differ only in which screen receives its results. A click records the
 * chosen path in configMode. checkWifiThenDiscover then either launches discovery under request 1
 * or shows a no-Wi-Fi dialog. onActivityResult removes NMS-managed devices before forwarding the
 * discovery bundle to the group or setup screen, and a cancelled discovery raises a retry dialog
 * under request 5 whose non-cancel answer restarts discovery.
 */
package com.drarano.nucliasconnect.activity.array;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.BaseActivity;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DiscoveryInfo;

import java.util.ArrayList;
import java.util.List;

public class APArrayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the last clicked option and read only when the discovery result arrives: true opens
     * APArrayGroupActivity, false opens APArraySetupActivity.
     */
    private boolean configMode;

    private void startActivityWithExtras(Class toActivity, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, toActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }

        // A requestCode of 0 means no result is expected, so the plain animated start is used.
        if (requestCode == 0) {
            startActivityAnimated(intent);
        } else {
            startActivityForResultAnimated(intent, requestCode);
        }
    }

    public void showMessageDialog(int requestCode, DeviceEntry popupMessage) {
        Intent intent = new Intent(this, MessageHorizontalDialog.class);
        intent.putExtra("POPUP_MESSAGE", popupMessage);
        // The dialog opens without the animated transition; with code 0 its answer is not
        // delivered back to this screen.
        if (requestCode == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    public void checkWifiThenDiscover(int requestCode, int negativeTitleId, int positiveTitleId, boolean showNodeList) {
        if (NetworkStatus.isWifiConnected(this)) {
            // Discovery always reports back under request 1. The requestCode argument only tags
            // the no-Wi-Fi dialog shown otherwise, and the sheet animations replace the default
            // transition.
            startActivityForResult(AppUtils.createDiscoverIntent(this, showNodeList), 1);
            overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);

        } else {
            // The dialog's buttons take the caller's negative and positive titles, for example
            // cancel and retry.
            showMessageDialog(requestCode,
                    new DeviceEntry(R.string.alert_network_unreachable_wifi_title, R.string.alert_network_unreachable_wifi_content,
                            negativeTitleId, positiveTitleId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        List<DiscoveryInfo> discoveryResults = extras.getParcelableArrayList("DISCOVER_RESULT");

                        ArrayList<DiscoveryInfo> newList = new ArrayList<>();

                        if (discoveryResults != null) {
                            for (DiscoveryInfo info : discoveryResults) {
                                // Devices reported as managed by an NMS are dropped, so only the
                                // other devices reach the next screens.
                                if (!AppUtils.isManagedByNms(info.getManagedNMS())) {
                                    newList.add(info);
                                }
                            }

                            // The filtered list replaces the original under the same key, so every
                            // other extra of the discovery bundle is forwarded unchanged.
                            extras.putParcelableArrayList("DISCOVER_RESULT", newList);

                            // The next screen receives the discovery extras bundle with the result
                            // list filtered. If the result list is missing, nothing opens.
                            if (configMode) {
                                startActivityWithExtras(APArrayGroupActivity.class, extras, 0);
                            } else {
                                startActivityWithExtras(APArraySetupActivity.class, extras, 0);
                            }
                        }
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A zero title is passed, so the failure dialog has only its content text plus
                // cancel and retry buttons.
                showMessageDialog(5, new DeviceEntry(0, R.string.alert_discover_failed_content, R.string.alert_cancel, R.string.alert_retry));
            }
        } else if (requestCode == 5){
            // Any answer other than cancel counts as retry and starts discovery again, which can
            // show the no-Wi-Fi dialog again under the same code.
            if (resultCode != RESULT_CANCELED) {
                checkWifiThenDiscover(5, R.string.alert_cancel, R.string.alert_retry, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ap_array_deploy:
                checkWifiThenDiscover(5, R.string.alert_cancel, R.string.alert_retry, true);
                // Setting the flag after starting discovery is enough, because it is read only in
                // onActivityResult, which runs after this click handler returns.
                configMode = false;
                break;
            case R.id.ap_array_config:
                checkWifiThenDiscover(5, R.string.alert_cancel, R.string.alert_retry, true);
                configMode = true;
                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_array_setup);
        // Discovery runs the AP-array queries (roles, names, device lists) that the next screens read.
        PreferenceStore.putBoolean2(this, "COME_FROM_AP_ARRAY", Boolean.TRUE);
        ((LinearLayout) findViewById(R.id.ap_array_deploy)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ap_array_config)).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.item_description);
        TextView textView2 = (TextView) findViewById(R.id.item_description2);
        textView.setText(R.string.deploy_to_ap_array);
        textView.setTextColor(getResources().getColor(R.color.arrayHeaderText));
        textView2.setText(R.string.ap_array_group);
        textView2.setTextColor(getResources().getColor(R.color.arrayHeaderText));
    }
}
