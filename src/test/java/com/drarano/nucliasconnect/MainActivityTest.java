package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.activity.MainActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.cwm.CwmActivity;
import com.drarano.nucliasconnect.activity.dap.DapActivity;
import com.drarano.nucliasconnect.activity.setup.SetupActivity;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.ConnectionProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: AppDelegate, then the landing screen with its three cards and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.pick_title)).getText().toString();
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper for a second, drawing the window as a device would, so that slides and item animations end. */
    static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas());
        }
    }

    /** Taps a toolbar's navigation (home) button. */
    static void tapNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Opens the drawer by the home button, taps its row and returns the screen it starts once the drawer has closed. */
    static Intent drawerItem(MainActivity activity, int position) {
        tapNavigation(activity.findViewById(R.id.toolbar));
        settle(activity);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        ((RecyclerView) activity.findViewById(R.id.drawer).findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        settle(activity);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void landingShowsThreeCardsAndDrawerEntries() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.landing_setup_title), title(activity.findViewById(R.id.main_qdcs)));
        assertEquals(activity.getString(R.string.landing_cwm_title), title(activity.findViewById(R.id.main_cwm)));
        assertEquals(activity.getString(R.string.landing_dap_title), title(activity.findViewById(R.id.main_dap)));

        RecyclerView drawer = activity.findViewById(R.id.drawer).findViewById(R.id.recyclerView);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 600, 1200);
        assertEquals(3, drawer.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.drawer_menu_about_app),
                ((TextView) drawer.getChildAt(2).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void cardsOpenTheirScreensAndSetTheArrayFlag() {
        MainActivity activity = start();
        assertEquals(SetupActivity.class.getName(), click(activity, R.id.main_qdcs).getComponent().getClassName());
        assertFalse(PreferenceStore.getBoolean2(activity, "COME_FROM_AP_ARRAY", true));
        assertEquals(DapActivity.class.getName(), click(activity, R.id.main_dap).getComponent().getClassName());
        assertTrue(PreferenceStore.getBoolean2(activity, "COME_FROM_AP_ARRAY", false));

        // No portal URL and no saved CWM profile: the register form (ToolbarActivity TYPE 6)
        Intent cwm = click(activity, R.id.main_cwm);
        assertEquals(ToolbarActivity.class.getName(), cwm.getComponent().getClassName());
        assertEquals(6, cwm.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        // The form signed in (result 24): CwmActivity on the URL it returns
        shadowOf(activity).receiveResult(cwm, 24, new Intent().putExtra("CWM_BASE_URL", "https://127.0.0.1/portal"));
        assertEquals("https://127.0.0.1/portal", shadowOf(activity).getNextStartedActivity().getStringExtra("CWM_BASE_URL"));

        // A saved CWM profile: the profile list (TYPE 4, flow 2)
        PreferenceStore.addItem(activity, "CWM_PROFILE", new ConnectionProfile("site", "127.0.0.1", "admin"), ConnectionProfile.class);
        cwm = click(activity, R.id.main_cwm);
        assertEquals(4, cwm.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        assertEquals(2, cwm.getIntExtra("CWM_FLOW", -1));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CWM_WEB_URL", "https://127.0.0.1/portal").apply();
        assertEquals(CwmActivity.class.getName(), click(activity, R.id.main_cwm).getComponent().getClassName());
    }

    @Test
    public void smallScreenCardsShareTheHeightAndExpandLongDescriptions() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity activity = controller.get();
        View dap = activity.findViewById(R.id.main_dap);
        assertEquals(R.drawable.landing_img_dap, shadowOf(((ImageView) dap.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());
        TextView description = dap.findViewById(R.id.item_description);
        assertEquals(activity.getString(R.string.landing_dap_description), description.getText().toString());
        // A description of five lines, as a long translation has, before the first draw
        description.setText("1\n2\n3\n4\n5");
        controller.visible();
        settle(activity);

        TextView more = dap.findViewById(R.id.desc_op_tv);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(3, description.getMaxLines());
        assertEquals(View.GONE, activity.findViewById(R.id.main_qdcs).findViewById(R.id.desc_op_tv).getVisibility());
        int height = (activity.findViewById(R.id.scroll_view).getHeight() - 18) / 3;
        assertEquals(height, dap.getLayoutParams().height);

        more.performClick();
        assertEquals(activity.getString(R.string.less), more.getText().toString());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, dap.getLayoutParams().height);
        more.performClick();
        assertEquals(activity.getString(R.string.more), more.getText().toString());
        assertEquals(3, description.getMaxLines());
        assertEquals(height, dap.getLayoutParams().height);
    }

    @Test
    public void homeOpensTheDrawerWhoseRowsOpenTheirScreens() {
        MainActivity activity = start();
        RecyclerView drawer = activity.findViewById(R.id.drawer).findViewById(R.id.recyclerView);
        View row = drawer.getChildAt(1);
        ImageView icon = row.findViewById(R.id.imageView);
        row.setPressed(true);
        assertEquals(R.drawable.icon_slidemenu_dap_pressed, shadowOf(icon.getDrawable().getCurrent()).getCreatedFromResId());
        row.setPressed(false);
        assertEquals(R.drawable.icon_slidemenu_dap, shadowOf(icon.getDrawable().getCurrent()).getCreatedFromResId());

        assertEquals(0, drawerItem(activity, 0).getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        assertEquals(1, drawerItem(activity, 1).getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        Intent about = drawerItem(activity, 2);
        assertEquals(3, about.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));

        // The drawer's own back button closes it and starts nothing
        tapNavigation(activity.findViewById(R.id.toolbar));
        settle(activity);
        tapNavigation(activity.findViewById(R.id.drawer).findViewById(R.id.toolbar));
        settle(activity);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ToolbarActivity screen = Robolectric.buildActivity(ToolbarActivity.class, about).setup().get();
        assertEquals(activity.getString(R.string.drawer_menu_about_app), ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.about_version)).getText().toString()
                .startsWith(activity.getString(R.string.format_about_version, "1.0.25") + "\n\n"));
    }
}
