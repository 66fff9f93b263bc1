/*
 * Holds the form's text fields as LiveData and checks them in a fixed order: name, host, user
 * name, then password, stopping at the first failure. On success it keeps the built profile for
 * getProfile and passes the password on separately through getPassword, since the profile carries
 * only name, host and user name.
 */
package com.drarano.nucliasconnect.viewmodel.cwmsetup;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;

import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.i.BaseViewModel;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.ConnectionProfile;

/**
 * The register form of a new CWM profile. A valid form gives the profile on profileResult; the
 * first field that fails gives its message on alert.
 */
public class CwmFormValidationViewModel extends BaseViewModel {
    public MutableLiveData<String> name = new MutableLiveData<>();
    public MutableLiveData<String> host = new MutableLiveData<>();
    public MutableLiveData<String> userName = new MutableLiveData<>();
    public MutableLiveData<String> password = new MutableLiveData<>();
    public MutableLiveData<ConnectionProfile> profileResult = new MutableLiveData<>();

    private int flow;
    private ConnectionProfile profile;

    /**
     * Flow defaults to 0 when there are no arguments or the key is absent.
     */
    public void readArguments(Bundle arguments) {
        flow = arguments != null ? arguments.getInt("CWM_FLOW", 0) : 0;
    }

    public int getFlow() {
        return flow;
    }

    public String getPassword() {
        return password.getValue();
    }

    public ConnectionProfile getProfile() {
        return profile;
    }

    public void validateAndSave(Context context) {
        int error = validate(context);
        if (error != 0) {
            // The message id travels with no title and no cancel button, only OK; returning here
            // leaves profile and profileResult unchanged.
            alert.setValue(new DeviceEntry(0, error, 0, R.string.alert_ok));
            return;
        }
        // Name, host and user name are trimmed before they go into the profile.
        profile = new ConnectionProfile(text(name), text(host), text(userName));
        profileResult.setValue(profile);
    }

    private int validate(Context context) {
        String nameText = text(name);
        String userText = text(userName);
        // The password is not trimmed, so leading or trailing spaces count toward its length
        // limit.
        String passwordText = password.getValue() != null ? password.getValue() : "";
        // Saved profiles are told apart by name alone.
        if (nameText.isEmpty() || PreferenceStore.containsProfile(context, nameText))
            return R.string.alert_disallow_name;
        // The host text is trimmed before it is checked.
        if (!isValidHost(text(host)))
            return R.string.alert_modify_ip_failed_ip_error_content;
        // The limits of the sign-in dialogs that show the same messages.
        if (userText.isEmpty() || !NetworkValidator.isUtf8LengthAtMost(userText, 63))
            return R.string.alert_cwm_sign_in_failed_username_length;
        // The email check runs only after the length check has passed, so an over-long user name
        // reports the length message.
        if (!Patterns.EMAIL_ADDRESS.matcher(userText).matches())
            return R.string.alert_cwm_sign_in_failed_invalid_username;
        // The password must be non-empty and within NetworkValidator's UTF-8 limit of 31.
        if (passwordText.isEmpty() || !NetworkValidator.isUtf8LengthAtMost(passwordText, 31))
            return R.string.alert_cwm_sign_in_failed_password_length;
        // Zero means valid, since every message id returned above is a resource id and so
        // non-zero.
        return 0;
    }

    /**
     * A host name or a usable IP address, each with an optional port: "cwm.example.com",
     * "192.0.2.7:8443".
     */
    private static boolean isValidHost(String host) {
        // The limit -1 keeps empty parts, so "host:" gives two parts whose empty port fails the
        // digit check, and "a:b:c" gives three parts and fails.
        String[] parts = host.split(":", -1);
        // The 1 to 5 digit pattern keeps parseInt from overflowing; a port such as 70000 still
        // fails the 65535 bound.
        boolean portValid = parts.length == 1
                || (parts.length == 2 && parts[1].matches("\\d{1,5}") && Integer.parseInt(parts[1]) <= 65535);
        // A value matching the IP pattern always goes through isUsableHost instead of the domain
        // check; anything else must match the domain-name pattern.
        boolean nameValid = Patterns.IP_ADDRESS.matcher(parts[0]).matches()
                ? NetworkValidator.isUsableHost(parts[0])
                : Patterns.DOMAIN_NAME.matcher(parts[0]).matches();
        return portValid && nameValid;
    }

    private static String text(MutableLiveData<String> field) {
        // A null field counts as empty, so the checks above never see null.
        return field.getValue() != null ? field.getValue().trim() : "";
    }
}
