/*
 * Loads the CWM site list as a CountDownActivity. readArguments sets up CwmSiteListViewModel from
 * the intent extras and wires its observers, and startCountDown calls loadSites. The sites come
 * back to the caller as a parcelable list under RESULT with RESULT_OK, and popup messages end the
 * activity through finishWithPopup.
 */
package com.drarano.nucliasconnect.activity.cwm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.activity.CountDownActivity;
import com.drarano.nucliasconnect.api.model.CwmSiteInfo;
import com.drarano.nucliasconnect.viewmodel.cwmsignin.CwmSiteListViewModel;

import java.util.ArrayList;
import java.util.List;

public class CwmSiteApiActivity extends CountDownActivity {
    CwmSiteListViewModel viewModel;

    private void returnSites(List<CwmSiteInfo.CwmSiteData> result) {
        Intent intent = new Intent();
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes only that
        // type, so any List the view model emits can be returned.
        intent.putParcelableArrayListExtra("RESULT", new ArrayList<>(result));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void startCountDown() {
        viewModel.loadSites();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        viewModel = ViewModelProviders.of(this).get(CwmSiteListViewModel.class);
        viewModel.sites.observe(this, this::returnSites);
        viewModel.popupMessage.observe(this, this::finishWithPopup);
        viewModel.readArguments(getIntent().getExtras());
    }
}
