package com.drarano.nucliasconnect.viewmodel.cwmsetup;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.AppDelegate;
import com.drarano.nucliasconnect.i.BaseViewModel;
import com.drarano.nucliasconnect.model.ConnectionProfile;

/**
 * Signs in with a saved CWM profile: its name and host are shown, the user name can be changed and
 * the password is typed again. Only the CWM whose portal asked for a new sign-in gets the password
 * of this run filled in.
 */
public class CwmProfileEditViewModel extends BaseViewModel {
    public MutableLiveData<String> userName = new MutableLiveData<>();
    public MutableLiveData<String> password = new MutableLiveData<>();
    public String cwmName;
    public String host;
    public int flow;

    public void readArguments(Bundle arguments) {
        ConnectionProfile profile = arguments.getParcelable("CWM_PROFILE");
        flow = arguments.getInt("CWM_FLOW", 0);
        cwmName = profile.getName();
        host = profile.getHost();
        userName.setValue(profile.getUsername());
        if (cwmName.equals(AppDelegate.settings.get("CURRENT_CWM"))) {
            password.setValue(AppDelegate.settings.get(cwmName));
        }
    }

    /**
     * The extras of CwmLoginApiActivity: the profile with the user name as typed, the password under
     * OPTIONS_NAME, and the flow.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CWM_PROFILE", new ConnectionProfile(cwmName, host, userName.getValue()));
        bundle.putString("OPTIONS_NAME", password.getValue());
        bundle.putInt("CWM_FLOW", flow);
        return bundle;
    }
}
