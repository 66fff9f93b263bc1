/*
 * Builds the landing screen with three entries (setup, CWM and DAP) and a navigation drawer, then
 * routes taps to the next screen. On screens smaller than large, a one-time layout pass gives each
 * entry a third of the scroll view's height, and each description is clipped to three lines behind
 * a more/less toggle. On large screens the entries are only filled in and made clickable. Every
 * navigation goes through startScreen: request code 0 starts a screen plainly, and code 2 starts
 * it for a result that onActivityResult handles when the result code is 23 or 24.
 */
package com.drarano.nucliasconnect.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.cwm.CwmActivity;
import com.drarano.nucliasconnect.activity.dap.DapActivity;
import com.drarano.nucliasconnect.activity.setup.SetupActivity;
import com.drarano.nucliasconnect.fragment.DrawerFragment;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.ConnectionProfile;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends BaseActivity implements DrawerFragment.DrawerCallbacks {

    /**
     * Opened from the toolbar home button and closed before any drawer navigation starts.
     */
    private DrawerLayout drawerLayout;
    ScrollView scrollView;
    /**
     * Per-entry height in pixels, set once by the global layout listener and restored when a
     * description collapses; it stays 0 on large screens.
     */
    int itemHeight;

    /**
     * This array and the three below are parallel and indexed 0 to 2: entry view, icon, title and
     * description for setup, CWM and DAP in that order.
     */
    int[] itemIds = {
            R.id.main_qdcs, R.id.main_cwm, R.id.main_dap
    };

    int[] itemIcons = {
            R.drawable.landing_img_qdcs, R.drawable.landing_img_cwm, R.drawable.landing_img_dap
    };

    int[] itemTitles = {
            R.string.landing_setup_title, R.string.landing_cwm_title, R.string.landing_dap_title
    };

    int[] itemDescriptions = {
            R.string.landing_setup_description, R.string.landing_cwm_description, R.string.landing_dap_description
    };

    /**
     * Keeps the entry sizing to a single pass, because the global layout listener is never removed
     * and fires on every later layout.
     */
    boolean heightApplied = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        drawerLayout = findViewById(R.id.drawerLayout);

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolBar);

        scrollView = findViewById(R.id.scroll_view);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A drawer fragment already restored after recreation is reused, so a second copy is not
        // stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.drawer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.drawer, new DrawerFragment()).commit();
        }

        // A one-element array lets the anonymous listener below write the value, since captured
        // locals must be effectively final.
        int[] scrollHeight = new int[1];

        if (!isLargeScreen(this)) {
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!heightApplied) {
                        // Example: a scroll view 918 px tall gives 900, and integer division makes
                        // each entry 300 px; any remainder is dropped.
                        scrollHeight[0] = scrollView.getHeight() - 18;
                        itemHeight = scrollHeight[0] / 3;

                        View itemView = MainActivity.this.findViewById(R.id.main_qdcs);
                        ViewGroup.LayoutParams params = itemView.getLayoutParams();
                        params.height = itemHeight;
                        itemView.setLayoutParams(params);
                        itemView.requestLayout();

                        itemView = MainActivity.this.findViewById(R.id.main_cwm);
                        params = itemView.getLayoutParams();
                        params.height = itemHeight;
                        itemView.setLayoutParams(params);
                        itemView.requestLayout();

                        itemView = MainActivity.this.findViewById(R.id.main_dap);
                        params = itemView.getLayoutParams();
                        params.height = itemHeight;
                        itemView.setLayoutParams(params);
                        itemView.requestLayout();

                        heightApplied = true;
                    }
                }
            });

            // The loop bound of 3 must match the length of the four parallel arrays.
            for (int i = 0; i < 3; i++) {
                bindExpandableItem(itemIds[i], itemIcons[i], itemTitles[i], itemDescriptions[i]);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                bindLandingItem(itemIds[i], itemIcons[i], itemTitles[i], itemDescriptions[i]);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNavigationClick() {
        drawerLayout.closeDrawers();
    }

    /**
     * The listener is added before the drawers close, so the next screen starts only once the
     * close has finished; it removes itself so later closes do not start screens again. Position 2
     * maps to type 3, and any position outside 0 to 2 sends an empty bundle.
     */
    @Override
    public void onDrawerItemSelected(int position) {
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                MainActivity.this.drawerLayout.removeDrawerListener(this);

                Bundle bundle = new Bundle();
                switch (position) {
                    case 0:
                        bundle.putInt("com.drarano.nucliasconnect.TYPE", 0);
                        break;
                    case 1:
                        bundle.putInt("com.drarano.nucliasconnect.TYPE", 1);
                        break;
                    case 2:
                        bundle.putInt("com.drarano.nucliasconnect.TYPE", 3);
                        break;
                }

                MainActivity.this.startScreen(ToolbarActivity.class, bundle, 0);
            }
        });
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 comes from openCwmFlow and from the restarts below. Result 23 opens the
        // CWM profile flow, which is the same bundle as openCwmFlow's saved-profile branch, and
        // result 24 reopens CwmActivity with the extras that came back.
        if (requestCode == 2) {
            if (resultCode == 23) {
                Bundle bundle = new Bundle();
                bundle.putInt("com.drarano.nucliasconnect.TYPE", 4);
                bundle.putInt("CWM_FLOW", 2);
                startScreen(ToolbarActivity.class, bundle, 2);
            } else if (resultCode == 24) {
                startScreen(CwmActivity.class, data.getExtras(), 2);
            }
        }
    }

    /**
     * A null bundle adds no extras. Request code 0 means no result is expected; any other code
     * starts the screen for a result under that code.
     */
    private void startScreen(Class screen, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (requestCode == 0) {
            startActivityAnimated(intent);
        } else {
            startActivityForResultAnimated(intent, requestCode);
        }
    }

    private void bindLandingItem(int id, int icon, int titleId, int descriptionId) {
        View itemView = findViewById(id);
        ImageView imageView = itemView.findViewById(R.id.item_icon);
        imageView.setImageResource(icon);
        TextView titleView = itemView.findViewById(R.id.pick_title);
        titleView.setText(getString(titleId));
        String description = getString(descriptionId);
        TextView textView = itemView.findViewById(R.id.item_description);
        textView.setText(description);

        itemView.setOnClickListener(view -> dispatchLandingClick(view));
    }

    /**
     * The flag starts true, and a true value makes the next tap on the more view expand the text.
     * The flag and the line-count array are per entry and are captured by the lambdas below.
     */
    private void bindExpandableItem(int id, int icon, int titleId, int descriptionId) {
        AtomicBoolean isExpanded = new AtomicBoolean(true);
        View itemView = findViewById(id);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();

        ImageView imageView = itemView.findViewById(R.id.item_icon);
        imageView.setImageResource(icon);
        TextView titleView = itemView.findViewById(R.id.pick_title);
        titleView.setText(getString(titleId));
        String description = getString(descriptionId);
        TextView descriptionView = itemView.findViewById(R.id.item_description);
        TextView moreView = itemView.findViewById(R.id.desc_op_tv);

        final int[] lineCount = new int[1];

        descriptionView.setText(description);
        // The line count is only known after layout, so it is read just before the first draw. The
        // listener then removes itself, and returning false skips that frame so the clipped text
        // draws instead. Example: five lines are clipped to three and the more view is shown,
        // while three lines are left as they are.
        descriptionView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                lineCount[0] = descriptionView.getLineCount();
                if (lineCount[0] > 3) {
                    descriptionView.setMaxLines(3);
                    moreView.setVisibility(View.VISIBLE);
                }

                descriptionView.getViewTreeObserver().removeOnPreDrawListener(this);

                return false;
            }
        });

        moreView.setOnClickListener(view -> toggleDescription(isExpanded, descriptionView, moreView, lineCount, params, itemView, view));
        itemView.setOnClickListener(view -> dispatchExpandableClick(view));
    }

    /**
     * Expanding allows up to 30 lines, but the entry switches to wrap-content height only when the
     * text has more than 4 lines; a 4-line text keeps the fixed itemHeight. The scroll is posted
     * so it runs after the new layout. Collapsing restores three lines and itemHeight.
     */
    private void toggleDescription(AtomicBoolean isExpanded, TextView descriptionView, TextView moreView,
                                   int[] lineCount, ViewGroup.LayoutParams params, View itemView, View view) {
        if (isExpanded.get()) {
            descriptionView.setMaxLines(30);
            moreView.setText(R.string.less);
            if (lineCount[0] > 4) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setLayoutParams(params);
                itemView.requestLayout();
            }
            isExpanded.set(false);
            scrollView.post(() -> scrollToBottom());
        } else {
            descriptionView.setMaxLines(3);
            moreView.setText(R.string.more);
            params.height = itemHeight;
            itemView.setLayoutParams(params);
            itemView.requestLayout();
            isExpanded.set(true);
        }
    }

    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * The setup entry stores COME_FROM_AP_ARRAY as false and the DAP entry stores it as true
     * before starting their screens, so each flow can read where it came from.
     */
    private void dispatchLandingClick(View view) {
        switch (view.getId()) {
            case R.id.main_qdcs:
                PreferenceStore.putBoolean2(this, "COME_FROM_AP_ARRAY", Boolean.FALSE);

                startScreen(SetupActivity.class, null, 0);
                break;
            case R.id.main_cwm:
                openCwmFlow();
                break;
            case R.id.main_dap:
                PreferenceStore.putBoolean2(this, "COME_FROM_AP_ARRAY", Boolean.TRUE);
                startScreen(DapActivity.class, null, 0);
                break;
        }
    }

    /**
     * Routes taps exactly as dispatchLandingClick does; only the case order differs.
     */
    private void dispatchExpandableClick(View view) {
        switch (view.getId()) {
            case R.id.main_qdcs:
                PreferenceStore.putBoolean2(this, "COME_FROM_AP_ARRAY", Boolean.FALSE);
                startScreen(SetupActivity.class, null, 0);
                break;
            case R.id.main_dap:
                PreferenceStore.putBoolean2(this, "COME_FROM_AP_ARRAY", Boolean.TRUE);
                startScreen(DapActivity.class, null, 0);
                break;
            case R.id.main_cwm:
                openCwmFlow();
                break;
        }
    }

    /**
     * Picks the first match in this order: a stored CWM web URL opens CwmActivity with that URL;
     * otherwise, if at least one saved CWM profile exists, the profile flow opens (type 4, flow
     * 2); otherwise type 6 opens. Each branch uses request code 2, so its result reaches
     * onActivityResult.
     */
    private void openCwmFlow() {
        Bundle bundle;
        bundle = new Bundle();
        String url = PreferenceManager.getDefaultSharedPreferences(this).getString("CWM_WEB_URL", null);
        if (url != null) {
            bundle.putString("CWM_BASE_URL", url);
            startScreen(CwmActivity.class, bundle, 2);

        } else if (PreferenceStore.getItemCount(this, "CWM_PROFILE", ConnectionProfile.class) > 0) {
            bundle.putInt("com.drarano.nucliasconnect.TYPE", 4);
            bundle.putInt("CWM_FLOW", 2);
            startScreen(ToolbarActivity.class, bundle, 2);
        } else {
            bundle.putInt("com.drarano.nucliasconnect.TYPE", 6);
            startScreen(ToolbarActivity.class, bundle, 2);
        }
    }

    /**
     * Masks out the screen-size bits of the layout configuration, so both large and extra-large
     * screens count as large.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }   
}
