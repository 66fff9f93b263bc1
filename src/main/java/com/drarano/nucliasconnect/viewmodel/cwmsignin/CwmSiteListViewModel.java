/*
 * Loads a CWM's sites for the profile's host with an app token taken from the launch extras, and
 * publishes either the site list on sites or a retry popup on popupMessage. readArguments must run
 * before loadSites, because loadSites reads profile's host and the token. loading is set true
 * before the request and back to false in each outcome callback.
 */
package com.drarano.nucliasconnect.viewmodel.cwmsignin;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.api.model.CwmSiteInfo;
import com.drarano.nucliasconnect.i.BaseViewModel;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.network.ApiClient;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Fetches the sites of a CWM and their networks with the app token. A failure offers a retry.
 */
public class CwmSiteListViewModel extends BaseViewModel {
    public MutableLiveData<List<CwmSiteInfo.CwmSiteData>> sites = new MutableLiveData<>();
    public MutableLiveData<DeviceEntry> popupMessage = new MutableLiveData<>();

    private ConnectionProfile profile;
    private String token;

    /**
     * Extras: CWM_PROFILE and the app token under CWM_BASE_URL.
     */
    public void readArguments(Bundle arguments) {
        profile = arguments.getParcelable("CWM_PROFILE");
        token = arguments.getString("CWM_BASE_URL");
    }

    public void loadSites() {
        loading.setValue(true);
        ApiClient.fetchSiteInfo(profile.getHost(), token, new SingleObserver<CwmSiteInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(CwmSiteInfo info) {
                loading.setValue(false);
                // A null or false success flag counts as failure, and so does a success that
                // carries null data. Boolean.TRUE.equals avoids unboxing a null flag.
                if (Boolean.TRUE.equals(info.getSuccess()) && info.getData() != null) {
                    sites.setValue(info.getData());
                } else {
                    showFailure();
                }
            }

            @Override
            public void onError(Throwable e) {
                loading.setValue(false);
                // A transport error gets the same popup as a refused answer, so the screen cannot
                // tell the two apart.
                showFailure();
            }
        });
    }

    private void showFailure() {
        // Unlike the sign-in error, which has no title and only an OK button, this popup has a
        // title and offers cancel and retry.
        popupMessage.setValue(new DeviceEntry(R.string.alert_ag_profile_download_failed_title,
                R.string.alert_network_unreachable_content, R.string.alert_cancel, R.string.alert_retry));
    }
}
