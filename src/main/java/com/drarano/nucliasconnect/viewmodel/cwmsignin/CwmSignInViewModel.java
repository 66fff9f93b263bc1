package com.drarano.nucliasconnect.viewmodel.cwmsignin;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.api.model.CwmToken;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.i.BaseViewModel;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.network.ApiClient;

import java.util.Date;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Asks the CWM for an app token with a profile and its password. A granted token comes on
 * tokenResult; a refusal or a network failure comes as a message on popupMessage.
 */
public class CwmSignInViewModel extends BaseViewModel {
    public MutableLiveData<CwmToken> tokenResult = new MutableLiveData<>();
    public MutableLiveData<DeviceEntry> popupMessage = new MutableLiveData<>();

    private ConnectionProfile profile;
    private String password;
    private int flow;

    /**
     * Extras: CWM_PROFILE, the password under OPTIONS_NAME, and CWM_FLOW.
     */
    public void readArguments(Bundle arguments) {
        profile = arguments.getParcelable("CWM_PROFILE");
        // A profile that comes through a Parcel has no date; it is dated by this sign-in.
        profile.setDate(new Date());
        password = arguments.getString("OPTIONS_NAME");
        flow = arguments.getInt("CWM_FLOW", 0);
    }

    public ConnectionProfile getProfile() {
        return profile;
    }

    public int getFlow() {
        return flow;
    }

    public String getOptionsName() {
        return password;
    }

    public void signIn(Context context) {
        if (NetworkStatus.isNetworkConnected(context)) {
            requestToken();
        } else {
            showError(R.string.alert_network_unreachable_content);
        }
    }

    public void showError(int messageRes) {
        popupMessage.setValue(new DeviceEntry(0, messageRes, 0, R.string.alert_ok));
    }

    protected void requestToken() {
        loading.setValue(true);
        ApiClient.requestAppToken(profile, password, new SingleObserver<CwmToken>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(CwmToken token) {
                loading.setValue(false);
                if (token.isSuccess()) {
                    tokenResult.setValue(token);
                } else {
                    showError(AppUtils.getCwmSignInErrorRes(token.getError()));
                }
            }

            @Override
            public void onError(Throwable e) {
                loading.setValue(false);
                showError(R.string.alert_network_unreachable_content);
            }
        });
    }
}
