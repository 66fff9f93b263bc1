/*
 * Hosts the three-step setup wizard: a toolbar, three step check boxes and a progress bar, with
 * the step fragments swapped into the container. Fragments call back through their listener
 * interfaces. Next on step 1 opens step 2, a scan result opens step 3 with the scan bundle as its
 * arguments, and a finish request goes to the main screen, while selectItem keeps the indicators
 * in step with the fragment shown.
 */
package com.drarano.nucliasconnect.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.BaseActivity;
import com.drarano.nucliasconnect.callbacks.NavigationCallbacks;
import com.drarano.nucliasconnect.setup.step.SetupStep1Fragment;
import com.drarano.nucliasconnect.setup.step.SetupStep2Fragment;
import com.drarano.nucliasconnect.setup.step.SetupStep3Fragment;

public class SetupActivity extends BaseActivity implements NavigationCallbacks, SetupStep1Fragment.Step1Listener, SetupStep2Fragment.Step2Listener, SetupStep3Fragment.Step3Listener {

    CheckBox step1Check;
    CheckBox step2Check;
    CheckBox step3Check;
    ProgressBar stepProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Hides the action bar title; getSupportActionBar is non-null here because
        // setSupportActionBar ran just before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        step1Check = findViewById(R.id.image_step_1);
        step2Check = findViewById(R.id.image_step_2);
        step3Check = findViewById(R.id.image_step_3);
        stepProgress = findViewById(R.id.step_progress);

        // Step 1 is always the first fragment shown. A recreated activity keeps its restored step.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SetupStep1Fragment()).commit();
        }
    }

    @Override
    public void selectItem(int position) {
        // Each case checks its own box and clears the next one, so moving back from step 2 to step
        // 1 unchecks step 2 while step 1 stays checked. Progress is the position minus one, so
        // step 3 sets 2. Positions other than 1 to 3 change nothing.
        switch (position) {
            case 1:
                step1Check.setChecked(true);
                step2Check.setChecked(false);
                stepProgress.setProgress(0);
                break;

            case 2:
                step2Check.setChecked(true);
                step3Check.setChecked(false);
                stepProgress.setProgress(1);
                break;

            case 3:
                step3Check.setChecked(true);
                stepProgress.setProgress(2);
                break;
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void onScanResult(Bundle args) {
        SetupStep3Fragment step3Fragment = new SetupStep3Fragment();
        // The scan bundle becomes the step 3 fragment's arguments unchanged.
        step3Fragment.setArguments(args);

        replaceFragment(step3Fragment, true);
    }

    @Override
    public void onNextClicked() {
        replaceFragment(new SetupStep2Fragment(), true);
    }

    @Override
    public void onFinishRequested() {
        navigateToMain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
