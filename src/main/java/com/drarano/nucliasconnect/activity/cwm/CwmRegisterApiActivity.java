/*
 * Handles tokens the same way as the sign-in activity but through CwmSignInRetryViewModel, whose
 * signIn runs when the countdown starts. Each token adds the profile to CWM_PROFILE. Flow 3 then
 * returns the token if download is allowed, and other flows return the saved web URL if web access
 * is allowed. Unlike the login variant, the profile is only added and never removed first, and the
 * result intent carries only CWM_BASE_URL.
 */
package com.drarano.nucliasconnect.activity.cwm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.AppDelegate;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.CountDownActivity;
import com.drarano.nucliasconnect.api.model.CwmToken;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.viewmodel.cwmsignin.CwmSignInRetryViewModel;

public class CwmRegisterApiActivity extends CountDownActivity {
    private CwmSignInRetryViewModel viewModel;

    private void onToken(CwmToken token) {
        PreferenceStore.addItem(this, "CWM_PROFILE", viewModel.getProfile(), ConnectionProfile.class);
        // Without the matching permission, the view model is asked to show the permission failure
        // text, and no result is set.
        if (viewModel.getFlow() == 3) {
            if (token.isDownloadAllowed())
                finishWithUrl(token.getToken());
            else
                viewModel.showError( R.string.alert_cwm_sign_in_failed_permission);
        } else {
            if (token.isWebAllowed())
                finishWithUrl(AppUtils.saveCwmWebUrl(this, viewModel.getProfile(), token.getLoginUrl(), token.getToken()));
            else
                viewModel.showError( R.string.alert_cwm_sign_in_failed_permission);
        }
    }

    private void finishWithUrl(String data) {
        AppDelegate.settings.saveCwmLogin(viewModel.getProfile().getName(), viewModel.getOptionsName());
        Intent intent = new Intent();
        intent.putExtra("CWM_BASE_URL", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void startCountDown() {
        viewModel.signIn();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        viewModel = ViewModelProviders.of(this).get(CwmSignInRetryViewModel.class);
        viewModel.tokenResult.observe(this, this::onToken);
        viewModel.popupMessage.observe(this, this::finishWithPopup);
        viewModel.readArguments(arguments);
    }
}
