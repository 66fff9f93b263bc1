/*
 * downloadProfile sends the network's id and agent UUID with the token to the profile's host. On
 * success it copies the returned list of bytes into a byte array and posts it on profileData. A
 * rejected reply, missing or empty data, or an error posts the same failure popup instead.
 * readArguments must run first, since downloadProfile reads all three fields it sets.
 */
package com.drarano.nucliasconnect.viewmodel.cwmsignin;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.api.model.AgRequest;
import com.drarano.nucliasconnect.api.model.AgResponse;
import com.drarano.nucliasconnect.api.model.CwmSiteInfo;
import com.drarano.nucliasconnect.i.BaseViewModel;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.network.ApiClient;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Downloads the encoded AG profile of one network as bytes.
 */
public class AgProfileDownloadViewModel extends BaseViewModel {
    public MutableLiveData<byte[]> profileData = new MutableLiveData<>();
    public MutableLiveData<DeviceEntry> popupMessage = new MutableLiveData<>();

    private ConnectionProfile profile;
    private String token;
    private CwmSiteInfo.CwmSiteNetwork network;

    /**
     * Extras: CWM_PROFILE, the app token under CWM_BASE_URL, and the network under CWM_NETWORK.
     */
    public void readArguments(Bundle arguments) {
        profile = arguments.getParcelable("CWM_PROFILE");
        token = arguments.getString("CWM_BASE_URL");
        network = arguments.getParcelable("CWM_NETWORK");
    }

    public void downloadProfile() {
        // Loading is cleared on every outcome before the result or popup is posted.
        loading.setValue(true);
        AgRequest request = new AgRequest(network.get_id(), network.getAgentUUID());
        ApiClient.fetchAgProfile(profile.getHost(), token, request, new SingleObserver<AgResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to addDisposable as soon as the call starts.
                addDisposable(d);
            }

            @Override
            public void onSuccess(AgResponse response) {
                loading.setValue(false);
                List<Byte> data = response.getData() != null ? response.getData().getData() : null;
                // Boolean.TRUE.equals treats a null success flag as failure; a reply with success
                // true but an empty list also shows the popup.
                if (Boolean.TRUE.equals(response.getSuccess()) && data != null && !data.isEmpty()) {
                    byte[] bytes = new byte[data.size()];
                    for (int i = 0; i < bytes.length; i++) {
                        // Each element is unboxed in order, so the array matches the list byte for
                        // byte.
                        bytes[i] = data.get(i);
                    }
                    profileData.setValue(bytes);
                } else {
                    showFailure();
                }
            }

            @Override
            public void onError(Throwable e) {
                loading.setValue(false);
                // Errors from the call give the same popup as a rejected reply.
                showFailure();
            }
        });
    }

    private void showFailure() {
        // Title and message ids go with no cancel button, only OK.
        popupMessage.setValue(new DeviceEntry(R.string.alert_ag_profile_download_failed_title,
                R.string.alert_network_unreachable_content, 0, R.string.alert_ok));
    }
}
