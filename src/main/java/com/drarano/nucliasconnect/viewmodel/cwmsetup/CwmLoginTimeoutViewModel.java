package com.drarano.nucliasconnect.viewmodel.cwmsetup;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.i.BaseViewModel;
import com.drarano.nucliasconnect.model.DeviceEntry;

/**
 * Times the loading of the CWM portal. retryCount counts the seconds up to maxRetries; a finished
 * page sets it to maxRetries, and reaching that limit first raises the timeout alert on alert5,
 * whose retry button loads the page again.
 */
public class CwmLoginTimeoutViewModel extends BaseViewModel {
    private static final long TICK_MS = 1000;

    public final int maxRetries = 30;
    public MutableLiveData<Integer> retryCount = new MutableLiveData<>();
    public MutableLiveData<DeviceEntry> alert5 = new MutableLiveData<>();
    public String baseUrl;
    public String cwmName;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;

    /**
     * The portal URL of AppUtils.saveCwmWebUrl, with the app's language added; cwmName comes from
     * its query.
     */
    public void parseArguments(Bundle arguments, String languageCode) {
        String url = arguments != null ? arguments.getString("CWM_BASE_URL") : null;
        if (url != null) {
            baseUrl = url + "&lang=" + languageCode;
            cwmName = Uri.parse(url).getQueryParameter("cwmName");
        }
    }

    public void start() {
        stopTimer();
        retryCount.setValue(0);
        handler.postDelayed(tick, TICK_MS);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    /**
     * Called when a page has finished loading.
     */
    public void retry() {
        stopTimer();
        retryCount.setValue(maxRetries);
    }

    public void showAlert(int messageRes) {
        alert5.setValue(new DeviceEntry(R.string.alert_network_unreachable_title, messageRes,
                R.string.alert_cancel, R.string.alert_retry));
    }

    private void onTick() {
        Integer count = retryCount.getValue();
        int next = (count != null ? count : 0) + 1;
        if (next < maxRetries) {
            retryCount.setValue(next);
            handler.postDelayed(tick, TICK_MS);
        } else {
            showAlert(R.string.alert_network_unreachable_content);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopTimer();
    }
}
