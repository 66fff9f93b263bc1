/*
 * Robolectric tests that drive MainActivity. Each test builds a fresh landing screen, taps views,
 * and checks either the Intent the activity queued through its shadow or the preferences that
 * PreferenceStore wrote. settle advances the main looper while drawing the window, so drawer
 * slides finish before drawer state is asserted. drawerItem chains tapNavigation, settle and a row
 * click to reach each drawer screen. The AG profile tests write their CloudConfig lists and picks
 * into preferences before calling agProfiles, which builds ToolbarActivity from the Intent that
 * the drawer's first row started.
 */
package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Context;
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
import com.drarano.nucliasconnect.cwm.CwmProfileFragment;
import com.drarano.nucliasconnect.cwm.CwmRegisterFragment;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import static com.drarano.nucliasconnect.Screens.run;
import static com.drarano.nucliasconnect.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: AppDelegate, then the landing screen with its three cards, the drawer and its AG profiles. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        // Passes no Intent, so every test begins on a new landing screen with no extras.
        return run(MainActivity.class, null);
    }

    private static Intent click(MainActivity activity, int id) {
        // Returns the Intent the tap started, or null when it started none; getNextStartedActivity
        // takes it off the shadow's queue, so a later call never sees it again.
        Screens.click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper for a second, drawing the window as a device would, so that slides and item animations end. */
    static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Twenty rounds of 50 ms make the one second; the draw after each step lets view
        // animations run their frames between idles.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas());
        }
    }

    /** Taps a toolbar's navigation (home) button. */
    static void tapNavigation(Toolbar toolbar) {
        // Clicks every ImageButton among the toolbar's direct children; the navigation button is
        // one of them, and a toolbar with no ImageButton child is left as it is.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private static boolean drawerOpen(MainActivity activity) {
        // Only the START edge is checked, the side the home button opens.
        return ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START);
    }

    /** Opens the drawer by the home button, taps its row and returns the screen it starts once the drawer has closed. */
    static Intent drawerItem(MainActivity activity, int position) {
        tapNavigation(activity.findViewById(R.id.toolbar));
        settle(activity);
        // Fails here if the home button did not open the drawer, before any row is tapped.
        assertTrue(drawerOpen(activity));
        ((RecyclerView) activity.findViewById(R.id.drawer).findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        // The row click closes the drawer; settling lets that slide finish so the next assertion
        // sees the final state.
        settle(activity);
        assertFalse(drawerOpen(activity));
        // Null when the row started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void landingShowsThreeCards() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.landing_setup_title), text(activity.findViewById(R.id.main_qdcs), R.id.pick_title));
        assertEquals(activity.getString(R.string.landing_cwm_title), text(activity.findViewById(R.id.main_cwm), R.id.pick_title));
        View dap = activity.findViewById(R.id.main_dap);
        assertEquals(activity.getString(R.string.landing_dap_title), text(dap, R.id.pick_title));
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
        // checked without comparing bitmaps.
        assertEquals(R.drawable.landing_img_dap, shadowOf(((ImageView) dap.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.landing_dap_description),
                text(dap, R.id.item_description));
    }

    @Test
    public void cardsOpenTheirScreensAndSetTheArrayFlag() {
        MainActivity activity = start();
        assertEquals(SetupActivity.class.getName(), click(activity, R.id.main_qdcs).getComponent().getClassName());
        // The default of true makes this pass only if the Setup card actually stored false.
        assertFalse(PreferenceStore.getBoolean2(activity, "COME_FROM_AP_ARRAY", true));
        assertEquals(DapActivity.class.getName(), click(activity, R.id.main_dap).getComponent().getClassName());
        // The DAP card flips the same flag to true; the default of false again proves the value
        // was written.
        assertTrue(PreferenceStore.getBoolean2(activity, "COME_FROM_AP_ARRAY", false));

        // No portal URL and no saved CWM profile: the register form (ToolbarActivity TYPE 6)
        Intent cwm = click(activity, R.id.main_cwm);
        assertEquals(ToolbarActivity.class.getName(), cwm.getComponent().getClassName());
        // -1 is the fallback when the extra is missing, so a card that sets no TYPE fails this
        // check.
        assertEquals(6, cwm.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));

        // A saved CWM profile: the profile list (TYPE 4, flow 2)
        PreferenceStore.addItem(activity, "CWM_PROFILE", new ConnectionProfile("site", "127.0.0.1", "admin"), ConnectionProfile.class);
        cwm = click(activity, R.id.main_cwm);
        // Same TYPE as the drawer's profile screens, with CWM_FLOW 2 marking the entry from the
        // landing card.
        assertEquals(4, cwm.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        assertEquals(2, cwm.getIntExtra("CWM_FLOW", -1));

        // Written with the CWM profile still saved, so the test expects the portal URL to take
        // precedence over the saved profile.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CWM_WEB_URL", "https://127.0.0.1/portal").apply();
        assertEquals(CwmActivity.class.getName(), click(activity, R.id.main_cwm).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-large")
    public void largeScreenCardsOpenTheirScreens() {
        // Under the large-screen qualifiers the cards come from that layout, yet they must keep
        // the same ids and behaviour.
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.landing_cwm_title), text(activity.findViewById(R.id.main_cwm), R.id.pick_title));
        assertEquals(SetupActivity.class.getName(), click(activity, R.id.main_qdcs).getComponent().getClassName());
        assertEquals(DapActivity.class.getName(), click(activity, R.id.main_dap).getComponent().getClassName());
        assertTrue(PreferenceStore.getBoolean2(activity, "COME_FROM_AP_ARRAY", false));
        // No URL and no CWM profile were stored in this test, so the register form is expected
        // again.
        assertEquals(6, click(activity, R.id.main_cwm).getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
    }

    @Test
    public void smallScreenCardsShareTheHeightAndExpandLongDescriptions() {
        // Built step by step instead of through start, so the text can change after create but
        // before visible triggers the first layout.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity activity = controller.get();
        View dap = activity.findViewById(R.id.main_dap);
        TextView description = dap.findViewById(R.id.item_description);
        // A description of five lines, as a long translation has, before the first draw
        description.setText("1\n2\n3\n4\n5");
        // Attaching the window runs the first measure and layout, where the card heights and the
        // more toggle are decided.
        controller.visible();
        settle(activity);

        TextView more = dap.findViewById(R.id.desc_op_tv);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The Setup card keeps its own short description, so its toggle stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.main_qdcs).findViewById(R.id.desc_op_tv).getVisibility());
        // Each card gets a third of the scroll view's height minus 18; for example, a 978 px
        // scroll view gives (978 - 18) / 3 = 320.
        int height = (activity.findViewById(R.id.scroll_view).getHeight() - 18) / 3;
        assertEquals(height, dap.getLayoutParams().height);

        // Expanding switches the label to less and lets the card wrap its content.
        more.performClick();
        assertEquals(activity.getString(R.string.less), more.getText().toString());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, dap.getLayoutParams().height);
        // Collapsing restores the label and the exact shared height computed before.
        more.performClick();
        assertEquals(activity.getString(R.string.more), more.getText().toString());
        assertEquals(height, dap.getLayoutParams().height);
    }

    @Test
    public void homeOpensTheDrawerWhoseRowsOpenTheirScreens() {
        MainActivity activity = start();
        RecyclerView drawer = activity.findViewById(R.id.drawer).findViewById(R.id.recyclerView);
        // Row 1 is the DAP entry. Its icon is a state list, so getCurrent gives the drawable
        // chosen for the present state.
        View row = drawer.getChildAt(1);
        ImageView icon = row.findViewById(R.id.imageView);
        row.setPressed(true);
        assertEquals(R.drawable.icon_slidemenu_dap_pressed, shadowOf(icon.getDrawable().getCurrent()).getCreatedFromResId());
        row.setPressed(false);
        assertEquals(R.drawable.icon_slidemenu_dap, shadowOf(icon.getDrawable().getCurrent()).getCreatedFromResId());

        // Rows 0, 1 and 2 map to TYPE 0, 1 and 3, so TYPE 2 is never started from the drawer.
        assertEquals(0, drawerItem(activity, 0).getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        assertEquals(1, drawerItem(activity, 1).getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        Intent about = drawerItem(activity, 2);
        assertEquals(3, about.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));

        // The drawer's own back button closes it and starts nothing
        tapNavigation(activity.findViewById(R.id.toolbar));
        settle(activity);
        // The drawer holds a toolbar of its own, and its navigation button is the one tapped here.
        tapNavigation(activity.findViewById(R.id.drawer).findViewById(R.id.toolbar));
        settle(activity);
        assertFalse(drawerOpen(activity));
        // Earlier starts were already consumed by drawerItem, so null here means this close
        // started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The about Intent from row 2 is replayed into a full setup to check the screen it opens.
        ToolbarActivity screen = Robolectric.buildActivity(ToolbarActivity.class, about).setup().get();
        assertEquals(activity.getString(R.string.drawer_menu_about_app), text(screen, R.id.textView));
        // Only the start is checked: the formatted version followed by a blank line.
        assertTrue(text(screen, R.id.about_version)
                .startsWith(activity.getString(R.string.format_about_version, "1.0.25") + "\n\n"));
    }

    private static CloudConfig profile(String name, long time) {
        // Every field derives from the name; for example, "older" gives site "older site" and uuid
        // "uuid-older". The date is set from epoch milliseconds.
        CloudConfig config = new CloudConfig();
        config.setName(name);
        config.setSiteNetwork(name + " site");
        config.setUuid("uuid-" + name);
        config.setUrl("127.0.0.1:8443");
        config.setDate(new Date(time));
        return config;
    }

    /** The drawer's AG profiles (ToolbarActivity TYPE 0). */
    private static ToolbarActivity agProfiles() {
        // Goes through a new landing screen and the drawer's first row, so the screen gets the
        // same Intent a user would produce.
        return Robolectric.buildActivity(ToolbarActivity.class, drawerItem(start(), 0)).setup().get();
    }

    private static View row(ToolbarActivity screen, int position, int id) {
        // getChildAt indexes attached children. In these tests profiles start at index 1, so index
        // 0 holds no profile.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(position).findViewById(id);
    }

    private static void tap(ToolbarActivity screen, int position, int id) {
        row(screen, position, id).performClick();
        // Settles after each tap so the row's swap between buttons is drawn before the next
        // lookup.
        settle(screen);
    }

    @Test
    public void agProfilesListNewestFirstAndDeleteAfterConfirming() {
        Context context = RuntimeEnvironment.getApplication();
        // The older profile is saved first, yet it is expected on row 2, so the list is ordered by
        // date, newest first.
        CloudConfig newer = profile("newer", 2_000_000_000L);
        PreferenceStore.saveItems(context, "AG_PROFILE", Arrays.asList(profile("older", 1_000_000_000L), newer));
        // The pick is stored as Gson JSON of the same object, which lets deleting it clear the
        // pick.
        PreferenceStore.putString2(context, "PROFILE_PICKED", new Gson().toJson(newer));
        ToolbarActivity screen = agProfiles();
        assertEquals(screen.getString(R.string.ag_profile_title), text(screen, R.id.textView));
        assertEquals("newer", ((TextView) row(screen, 1, R.id.textViewName)).getText().toString());
        assertEquals("older site", ((TextView) row(screen, 2, R.id.textViewSiteNetwork)).getText().toString());

        // The remove action puts every row into delete mode, showing its delete icon.
        screen.findViewById(R.id.remove).performClick();
        settle(screen);
        assertEquals(View.VISIBLE, row(screen, 2, R.id.imageButtonDelete).getVisibility());
        // One row at a time awaits confirmation
        tap(screen, 1, R.id.imageButtonDelete);
        tap(screen, 2, R.id.imageButtonDelete);
        // Arming row 2 returned row 1 to its plain delete icon, while row 2 now shows the confirm
        // button.
        assertEquals(View.VISIBLE, row(screen, 1, R.id.imageButtonDelete).getVisibility());
        assertEquals(View.VISIBLE, row(screen, 2, R.id.buttonDelete).getVisibility());

        tap(screen, 2, R.id.buttonDelete);
        // Only the confirmed row is removed, and the stored list keeps the remaining CloudConfig.
        assertEquals(Arrays.asList(newer), PreferenceStore.loadItems(context, "AG_PROFILE", CloudConfig.class));
        // The deleted profile was not the picked one, so the pick survives.
        assertNotNull(PreferenceStore.getString2(context, "PROFILE_PICKED"));

        // The picked one goes too: its pick is dropped and the empty panel offers sign-in
        tap(screen, 1, R.id.imageButtonDelete);
        tap(screen, 1, R.id.buttonDelete);
        assertTrue(PreferenceStore.loadItems(context, "AG_PROFILE", CloudConfig.class).isEmpty());
        // Removing the picked profile also removes PROFILE_PICKED.
        assertNull(PreferenceStore.getString2(context, "PROFILE_PICKED"));
        // With no profiles left, the list is hidden and the description panel takes its place.
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(screen.getString(R.string.ag_profile_description),
                text(screen, R.id.textViewDescription));
        screen.findViewById(R.id.buttonSignIn).performClick();
        settle(screen);
        // Sign-in replaces the container with the CWM register form instead of starting another
        // activity.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CwmRegisterFragment);
    }

    @Test
    public void emptyAgProfilesWithASavedCwmProfileOfferAdding() {
        // A CWM profile but no AG profiles changes what the empty panel offers.
        PreferenceStore.addItem(RuntimeEnvironment.getApplication(), "CWM_PROFILE", new ConnectionProfile("site", "127.0.0.1", "admin"), ConnectionProfile.class);
        ToolbarActivity screen = agProfiles();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(screen.getString(R.string.ag_profile_description_add),
                text(screen, R.id.textViewDescription));
        // Sign-in is hidden because an add button is offered instead.
        assertEquals(View.GONE, screen.findViewById(R.id.buttonSignIn).getVisibility());
        // The remove action is absent when there is nothing to remove.
        assertNull(screen.findViewById(R.id.remove));

        screen.findViewById(R.id.imageButtonAdd).performClick();
        settle(screen);
        // Add opens the CWM profile list inside the same screen.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CwmProfileFragment);
    }
}
