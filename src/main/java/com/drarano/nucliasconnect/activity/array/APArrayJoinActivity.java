/*
 * Waiting screen for joining APs to an array. The view model reads the launching intent and
 * publishes the seconds left, which are shown as they change. The first discovered list it
 * publishes ends the screen with a result. The countdown hooks of CountDownActivity serve only to
 * register these two observers.
 */
package com.drarano.nucliasconnect.activity.array;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.CountDownActivity;
import com.drarano.nucliasconnect.i.ApArrayConfigViewModel;
import com.drarano.nucliasconnect.model.DiscoveryInfo;

import java.util.ArrayList;

public class APArrayJoinActivity extends CountDownActivity {

    private ApArrayConfigViewModel viewModel;

    // A non-empty list is returned with RESULT_CANCELED, an empty one with RESULT_OK
    private void finishWithResults(ArrayList<DiscoveryInfo> list) {
        // The list is copied before it is attached to the result intent.
        ArrayList<DiscoveryInfo> shadowList = new ArrayList<>(list);
        Intent intent = new Intent();
        if (!shadowList.isEmpty()) {
            intent.putParcelableArrayListExtra("DISCOVER_RESULT", shadowList);
            setResult(RESULT_CANCELED, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // viewModel is set before super.onCreate because readArguments and startCountDown both
        // dereference it, so it has to exist before either can run.
        viewModel = ViewModelProviders.of(this).get(ApArrayConfigViewModel.class);
        super.onCreate(savedInstanceState);
        countDownMessage.setText(getString(R.string.waiting_message));
        viewModel.loadIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void startCountDown() {
        // Each list posted by discovered calls finishWithResults, so the first one ends the
        // screen.
        viewModel.discovered.observe(this, list -> finishWithResults(list));
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        viewModel.secondsLeft.observe(this, (i) -> showSecondsLeft(i));
    }
}
