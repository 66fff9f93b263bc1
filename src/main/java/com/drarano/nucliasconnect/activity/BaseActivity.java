/*
 * Common base for the app's screens. It fixes the screen orientation before the window is created,
 * and pairs activity starts, back presses and fragment swaps with matching enter and exit
 * animations. It also hides the soft keyboard whenever a screen pauses. Subclasses call the
 * animated start helpers, replaceFragment and setupToolbar, and the toolbar's up button goes
 * through onBackPressed so it plays the same return animation.
 */
package com.drarano.nucliasconnect.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.WindowUtils;

public class BaseActivity extends AppCompatActivity {

    private void hideKeyboard() {
        // Only acts when a view holds focus, because the window token comes from that view.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    protected void navigateToMain() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes every
        // activity above it in the task, instead of stacking another copy.
        startActivity(new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    protected void replaceFragment(Fragment fragment, boolean animated) {
        // The four animations are enter, exit, pop-enter and pop-exit; the last two play when the
        // transaction is popped off the back stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.child_enter_transition, R.anim.child_exit_transition_fade, R.anim.parent_enter_transition, R.anim.parent_exit_transition_fade)
                .replace(R.id.container, fragment);

        // Only animated replacements are recorded on the back stack, keyed by the fragment's class
        // name, so back can undo them; a non-animated replacement cannot be popped.
        if (animated) {
            transaction.addToBackStack(fragment.getClass().getName());
        }

        transaction.commit();
    }

    protected void setupToolbar(Toolbar toolbar) {
        // The cast requires the toolbar to sit directly in a ConstraintLayout. The margin is added
        // to rather than set, so each call pushes the toolbar down by another status bar height.
        ConstraintLayout.LayoutParams toolbarLay = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLay.topMargin += WindowUtils.getStatusBarHeight(getResources());

        WindowUtils.setTransparentStatusBar(getWindow(), getResources());
        setSupportActionBar(toolbar);
    }

    public void startActivityForResultAnimated(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.child_enter_transition, R.anim.child_exit_transition);
    }

    public void startActivityAnimated(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.child_enter_transition, R.anim.child_exit_transition);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The root activity of the task has nothing beneath it to return to, so the return
        // animation is applied only when another activity is still shown.
        if (!isTaskRoot()) {
            overridePendingTransition(R.anim.parent_enter_transition, R.anim.parent_exit_transition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate. The is_tablet resource picks
        // sensor-driven landscape for tablets and fixed portrait otherwise.
        setRequestedOrientation(getResources().getBoolean(R.bool.is_tablet)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button behaves exactly like the back key, including its return
            // animation.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Every pause of any subclass dismisses the soft keyboard before the base pause runs.
        hideKeyboard();
        super.onPause();
    }
}
