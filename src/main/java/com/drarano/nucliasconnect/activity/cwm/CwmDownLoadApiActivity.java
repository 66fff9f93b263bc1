/*
 * Runs a profile download as a CountDownActivity. readArguments creates
 * AgProfileDownloadViewModel, wires its observers and hands it the intent extras, and
 * startCountDown starts the download, which needs viewModel set by then. The bytes come back to
 * the caller under RESULT with RESULT_OK, while popup messages end the activity through
 * finishWithPopup.
 */
package com.drarano.nucliasconnect.activity.cwm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.activity.CountDownActivity;
import com.drarano.nucliasconnect.viewmodel.cwmsignin.AgProfileDownloadViewModel;

public class CwmDownLoadApiActivity extends CountDownActivity {
    AgProfileDownloadViewModel viewModel;

    private void returnBytes(byte[] result) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putByteArray("RESULT", result);
        intent.putExtras(extras);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void startCountDown() {
        viewModel.downloadProfile();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        viewModel = ViewModelProviders.of(this).get(AgProfileDownloadViewModel.class);
        viewModel.profileData.observe(this, this::returnBytes);
        viewModel.popupMessage.observe(this, this::finishWithPopup);
        // The arguments parameter is not used; the view model reads the intent extras directly.
        viewModel.readArguments(getIntent().getExtras());
    }
}
