/*
 * Pushes a selected cloud profile to devices behind the countdown screen and returns the result
 * for each item. readArguments subscribes to the progress text and the results, then restores the
 * account info from the bundle. startCountDown reads the picked profile from preferences and
 * starts the push.
 */
package com.drarano.nucliasconnect.activity.setup;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.activity.CountDownActivity;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.viewmodel.PushViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SetupPushActivity extends CountDownActivity {

    private PushViewModel viewModel;

    @Override
    protected void readArguments(Bundle bundle) {
        viewModel = ViewModelProviders.of(this).get(PushViewModel.class);
        viewModel.progress.observe(this, msg -> showInfoText(msg));
        viewModel.pushResult.observe(this, items -> finishWithItems(items));
        viewModel.restoreAccountInfo(bundle);
    }

    private void showInfoText(String text) {
        // Progress messages reuse the seconds label and replace the countdown text.
        countDownSeconds.setText(text);
    }

    @Override
    protected void startCountDown() {
        CloudConfig config  = new Gson().fromJson(PreferenceStore.getString2(this, "PROFILE_PICKED"), CloudConfig.class);
        // When the stored "PROFILE_PICKED" JSON parses to null, no push is started.
        if (config != null) {
            viewModel.startPush(config);
        }
    }

    private void finishWithItems(List<PushItem> items) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("RESULT", new ArrayList<>(items));

        setResult(RESULT_OK, intent);
        finish();
    }
}
