/*
 * Opens debug and hidden screens directly under Robolectric and checks what they store, show or
 * start. DebugActivity items are clicked by list position: 0 and 1 add AG profiles (item 0 takes
 * its URL from the debug.ag.host system property), 2 shows an alert, 3 replaces the DDP handle, 4
 * injects an old-format profile and 5 sets the language. The web-page tests build ToolbarActivity
 * TYPE 10 and call its WebViewClient directly with a mailto link. They register made-up handlers
 * in the shadow package manager to control which app the page can hand the link to.
 */
package com.drarano.nucliasconnect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.activity.DebugActivity;
import com.drarano.nucliasconnect.activity.MainActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.activity.setup.SetupActivity;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.DeviceSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.drarano.nucliasconnect.Screens.idle;
import static com.drarano.nucliasconnect.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app starts, opened by intent as the README's start does: DebugActivity, ToolbarActivity TYPE 2 and 10. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    /**
     * The application context is shared by the helpers for preferences and for the shadow package
     * manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static DebugActivity item(DebugActivity debug, int position) {
        ((RecyclerView) debug.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        // Runs the work the click posted, so toasts and started activities can be checked right
        // away.
        idle();
        return debug;
    }

    private ToolbarActivity screen(Intent intent) {
        // setClass points the intent at ToolbarActivity; the TYPE extra the caller set chooses the
        // page.
        return Robolectric.buildActivity(ToolbarActivity.class, intent.setClass(context, ToolbarActivity.class)).setup().get();
    }

    @Test
    public void testAgProfileIsOfferedByQuickSetupStep1() {
        // The property is set only around the item clicks and cleared in finally, so it cannot
        // leak into other tests.
        System.setProperty("debug.ag.host", "127.0.0.1:8443");
        try {
            DebugActivity debug = item(Robolectric.buildActivity(DebugActivity.class).setup().get(), 0);
            assertEquals("Profile Added", ShadowToast.getTextOfLatestToast());
            item(debug, 1);
            assertEquals("Test profile", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("debug.ag.host");
        }
        // Read after the property was cleared, so the URL must have been stored with the profile
        // rather than read again.
        assertEquals("127.0.0.1:8443", PreferenceStore.loadItems(context, "AG_PROFILE", CloudConfig.class).get(0).getUrl());

        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.main_qdcs).performClick();
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setup.findViewById(R.id.step1_select).performClick();
        // The quick-setup picker must offer exactly one option, built from the stored test
        // profile.
        assertEquals(Arrays.asList("Test profile_Test profile"), shadowOf(setup).getNextStartedActivity().getStringArrayListExtra("OPTIONS_NAME"));
    }

    @Test
    public void alertDdpAndLanguageItems() {
        DebugActivity debug = item(Robolectric.buildActivity(DebugActivity.class).setup().get(), 2);
        MessageHorizontalDialog alert = Robolectric.buildActivity(MessageHorizontalDialog.class, shadowOf(debug).getNextStartedActivity()).setup().get();
        idle();
        // The alert's content view holds a group whose first two children are the title and the
        // message.
        ViewGroup texts = (ViewGroup) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Title", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Message", ((TextView) texts.getChildAt(1)).getText().toString());

        // The handle is read before item 3 so the test can check that the item replaced the DDP
        // instance.
        long handle = AppDelegateTest.ddpHandle();
        item(debug, 3);
        assertNotEquals(handle, AppDelegateTest.ddpHandle());

        item(debug, 5);
        // Item 5 stores language 1 and applies English to the activity's resources.
        assertEquals(1, debug.getSharedPreferences("Language", Context.MODE_PRIVATE).getInt("Language", 0));
        assertEquals("en", debug.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void injectedOldProfileIsMigratedOnTheNextStart() {
        // The flag is set beforehand so the test can check that item 4 clears it while injecting
        // the old profile.
        PreferenceStore.putBoolean2(context, "COME_FROM_AP_ARRAY", true);
        item(Robolectric.buildActivity(DebugActivity.class).setup().get(), 4);
        assertFalse(PreferenceStore.getBoolean2(context, "COME_FROM_AP_ARRAY", false));

        // Restarting reruns the startup migration, which sets CONFIG_VERSION to 1 and returns the
        // migrated profiles.
        List<DeviceSetup> profiles = AppDelegateTest.restart();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("CONFIG_VERSION", 0));
        // Newest first; the dual-band one with 6 SSIDs keeps slots 0-5, gets 6-8 and its 5 GHz modes as they were
        assertEquals("5GE", profiles.get(0).getName());
        assertEquals("12345678", profiles.get(0).getSsidInfo().getSSIDList()[5].getPassphrase());
        assertTrue(profiles.get(0).getSsidInfo().getSSIDList()[8].isRadioBand5GHz2ndUsed());
        assertEquals(2, profiles.get(0).getWirelessInfo().getInformation().getBandSelection());
        assertFalse(profiles.get(0).getWirelessInfo().getInformation().isWirelessMode5GHz80211acEnabled());
        // The second profile is also expanded to 9 SSID slots.
        assertEquals(9, profiles.get(1).getSsidInfo().getSSIDList().length);
    }

    @Test
    public void relatedAppsPageShows() {
        ToolbarActivity screen = screen(new Intent().putExtra("com.drarano.nucliasconnect.TYPE", 2));
        assertEquals(screen.getString(R.string.related_app_title), text(screen, R.id.textView));
        // The container fragment's view must actually be shown, not just attached.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container).getView().isShown());
    }

    /** Lets a made-up app take the filter's intents. */
    private void handledBy(IntentFilter filter) throws Exception {
        // The filter's hash code is put in the class name so each registered filter gets its own
        // component.
        ComponentName app = new ComponentName("org.example", "org.example.App" + filter.hashCode());
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        // Implicit intents passed to startActivity are matched only against filters that carry
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static IntentFilter view(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        return filter;
    }

    /** Opens the web page (TYPE 10), hands it a link as WebView does, and returns what that started. */
    private Intent follow(String link) {
        ToolbarActivity screen = screen(new Intent().putExtra("com.drarano.nucliasconnect.TYPE", 10)
                .putExtra("URI", "http://localhost/help").putExtra(Intent.EXTRA_TITLE, "Help"));
        WebView web = (WebView) screen.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("http://localhost/help", shadowOf(web).getLastLoadedUrl());
        assertEquals("Help", text(screen, R.id.textView));
        // true means the page handles the link itself instead of loading it in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // null means the page started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void webPageHandsAMailtoLinkToAMailApp() throws Exception {
        // A filter for SEND with plain text plays the mail app the page should hand the link to.
        handledBy(new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        Intent mail = follow("mailto:ann@example.com?cc=bob@example.com&subject=Hi&body=Hello");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The link's address, cc, subject and body are split into the matching mail extras.
        assertArrayEquals(new String[]{"ann@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("bob@example.com", mail.getStringExtra(Intent.EXTRA_CC));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mailtoWithoutAMailAppOpensTheStorePage() throws Exception {
        // Nothing takes mail, the store or the web: nothing opens
        assertNull(follow("mailto:ann@example.com"));
        // With only a web handler present, the page falls back to the store's web page.
        handledBy(view("https"));
        assertTrue(follow("mailto:ann@example.com").getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        // Once a market handler also exists, the page must use the market link instead of the web
        // page.
        handledBy(view("market"));
        assertTrue(follow("mailto:ann@example.com").getDataString().startsWith("market://details?id="));
    }
}
