/*
 * Sends a cloud profile to the devices in pushItems and records each outcome. restoreAccountInfo
 * must supply pushItems before startPush. Each device reply stores a status code on the item at
 * its connection index and posts a "done/total" progress string. The closing callback, which
 * carries an invalid index, posts the whole list as pushResult.
 */
package com.drarano.nucliasconnect.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.List;

public class PushViewModel extends ViewModel implements DdpHelper.ResponseListener {
    private List<PushItem> pushItems;
    private int completedCount = 0;
    public MutableLiveData<String> progress = new MutableLiveData<>();
    public MutableLiveData<List<PushItem>> pushResult = new MutableLiveData<>();

    public void restoreAccountInfo(Bundle bundle) {
        if (bundle != null) {
            // Items come from the "ACCOUNT_INFO" key. A null bundle leaves pushItems unchanged.
            pushItems = bundle.getParcelableArrayList("ACCOUNT_INFO");
        }
    }

    public void startPush(CloudConfig cloudConfig) {
        DdpHelper.setAgProfile(pushItems, cloudConfig, this);

    }

    @Override
    public void onResponse(DdpHelper.DdpResult ddpResult, Object r) {
        int connectionIndex = ddpResult.connectionIndex;

        if (connectionIndex == DdpHelper.invalidConnectionIndex) {
            // On return code 2, items still at 0 are marked TIMEOUT, while items that already
            // reported keep their code.
            if (ddpResult.returnCode == 2) {
                for (PushItem pi: pushItems) {
                    if (pi.getResultStatus() == 0)
                        pi.setResultStatus(PushItem.TIMEOUT);
                }
            }
            pushResult.postValue(pushItems);
            return;
        }

        // Replies with an index outside the list are not stored, but they still count toward
        // progress.
        if (connectionIndex < pushItems.size()) {
            PushItem item = pushItems.get(ddpResult.connectionIndex);
            item.setResultStatus(DdpHelper.toStatusCode(ddpResult));
        }

        // The counter is never reset, so a second push continues from the earlier count. Two
        // replies out of five items give "2/5".
        int successCount = ++completedCount;
        String progressText = String.format("%s/%s", successCount, pushItems.size());
        progress.postValue(progressText);
    }
}
