/*
 * Checks the username and password of one device. loadArguments takes the push item, setUsername
 * and setPassword write onto it, and submitCredentials sends it to verifyUser. Per-device
 * callbacks store the converted status on the item, and the closing callback posts the last status
 * to resultCode.
 */
package com.drarano.nucliasconnect.viewmodel.account;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.model.PushItem;

public class PasswordViewModel extends ViewModel implements DdpHelper.ResponseListener {
    public MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public MutableLiveData<Integer> resultCode = new MutableLiveData<>();

    private PushItem pushItem = null;
    private int resultStatus = -1;

    public void loadArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        pushItem = arguments.getParcelable("ACCOUNT_INFO");

        if (pushItem != null) {
            titleLiveData.setValue("");
            messageLiveData.setValue("");
        }
    }

    public PushItem getPushItem() {
        return pushItem;
    }

    /**
     * Reads the title value rather than the push item, and returns an empty string when the title
     * was never set.
     */
    public String getUsername() {
        if (titleLiveData.getValue() == null) {
            return "";
        }
        return titleLiveData.getValue();
    }

    /**
     * Writes straight to the push item, so loadArguments must have stored a non-null item first.
     */
    public void setPassword(String password) {
        pushItem.setPassword(password);
    }

    public void setUsername(String username) {
        pushItem.setUsername(username);
    }

    public void submitCredentials() {
        loadingState.setValue(Boolean.TRUE);
        DdpHelper.verifyUser(pushItem, this);
    }

    @Override
    public void onResponse(DdpHelper.DdpResult result, Object data) {
        loadingState.postValue(Boolean.FALSE);
        if (result == null) {
            return;
        }

        if (result.connectionIndex != -1) {
            resultStatus = DdpHelper.toStatusCode(result);
            getPushItem().setResultStatus(resultStatus);
        } else {
            if (result.returnCode == 2) {
                result.connectionIndex = 0;
                resultStatus = DdpHelper.toStatusCode(result);
                getPushItem().setResultStatus(resultStatus);
            }
            // Posts -1 if neither a per-device callback nor return code 2 arrived before the
            // closing callback.
            resultCode.postValue(resultStatus);
        }
    }
}
