package com.drarano.nucliasconnect;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.activity.MainActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.cwm.CwmActivity;
import com.drarano.nucliasconnect.activity.dap.DapActivity;
import com.drarano.nucliasconnect.activity.setup.SetupActivity;
import com.drarano.nucliasconnect.helper.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: AppDelegate, then the landing screen with its three cards and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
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

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CWM_WEB_URL", "https://127.0.0.1/portal").apply();
        assertEquals(CwmActivity.class.getName(), click(activity, R.id.main_cwm).getComponent().getClassName());
    }
}
