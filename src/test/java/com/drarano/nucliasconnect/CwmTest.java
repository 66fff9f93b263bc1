/*
 * Drives the app's CWM screens under Robolectric against one StandInCwmServer shared by the whole
 * class. It covers sign-in forms, saved connection profiles, site and network selection with AG
 * profile download, and the portal WebView. Each test opens activities through the Screens
 * helpers, clicks views and runs pending work with idle(). It then reads the next started activity
 * from the shadow, or feeds a result back with receiveResult, which is how one screen's outcome
 * reaches the screen that launched it. setUp routes RxJava's io scheduler onto the calling thread
 * so that server calls finish before the assertions that follow them.
 */
package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.activity.MainActivity;
import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.cwm.CwmActivity;
import com.drarano.nucliasconnect.activity.setup.SetupActivity;
import com.drarano.nucliasconnect.api.model.CwmSiteInfo;
import com.drarano.nucliasconnect.cwm.CwmSiteFragment;
import com.drarano.nucliasconnect.helper.KeyValueCache;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.stubs.cwm.StandInCwmServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.drarano.nucliasconnect.Screens.alert;
import static com.drarano.nucliasconnect.Screens.back;
import static com.drarano.nucliasconnect.Screens.collect;
import static com.drarano.nucliasconnect.Screens.idle;
import static com.drarano.nucliasconnect.Screens.list;
import static com.drarano.nucliasconnect.Screens.open;
import static com.drarano.nucliasconnect.Screens.pick;
import static com.drarano.nucliasconnect.Screens.row;
import static com.drarano.nucliasconnect.Screens.shown;
import static com.drarano.stubs.cwm.StandInCwmServer.DOWNLOAD_PASSWORD;
import static com.drarano.stubs.cwm.StandInCwmServer.DOWNLOAD_USER;
import static com.drarano.stubs.cwm.StandInCwmServer.WEB_PASSWORD;
import static com.drarano.stubs.cwm.StandInCwmServer.WEB_USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CWM sign-in, sites, AG profile download and the portal, against the stand-in CWM of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CwmTest {
    /**
     * Static so that it survives between test methods, since JUnit makes a new instance for each
     * one; setUp starts it only when it is still null, and stopServer clears it after the class.
     */
    private static StandInCwmServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            // Port 0 is passed in; the tests never assume a port and always read the address back
            // through getHost().
            server = StandInCwmServer.start(0);
            server.trustInThisJvm();
        }
        // Every io scheduler becomes trampoline, so work subscribed on io runs at once on the
        // thread that subscribed. Without this, sign-in and download results could arrive after
        // the assertions that check them.
        RxJavaPlugins.setIoSchedulerHandler(x -> Schedulers.trampoline());
        // A fresh KeyValueCache for each test keeps saved CWM passwords and CURRENT_CWM from
        // leaking from one test into the next.
        AppDelegate.settings = new KeyValueCache();
        TestDevices.onWifi();
    }

    @After
    public void tearDown() {
        // Undoes the scheduler handler from setUp so that it does not reach other test classes.
        RxJavaPlugins.reset();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null)
            server.stop();
        // Nulled so that a later run of this class in the same JVM starts a new server instead of
        // reusing a stopped one.
        server = null;
    }

    /** Runs the screen the caller started last until it finishes, and hands its result back. */
    private static Intent finishNext(Activity caller) throws ClassNotFoundException {
        // The intent comes from the caller's shadow, so the caller must already have started a
        // screen for a result. If it has not, the lookup gives null and reading .intent throws a
        // NullPointerException.
        Activity activity = back(caller, open(shadowOf(caller).getNextStartedActivityForResult().intent));
        // This is the finished screen's result intent. The site test reads its RESULT list of
        // sites from here.
        return shadowOf(activity).getResultIntent();
    }

    /** Types into the form's text fields in their order on the screen (null: as shown) and taps its sign-in button. */
    private static void submit(ToolbarActivity activity, String... values) {
        List<EditText> fields = new ArrayList<>();
        // Fields are gathered in on-screen order, so values[i] goes to the i-th EditText. Passing
        // more values than there are fields throws IndexOutOfBoundsException.
        collect(shown(activity), fields);
        // For example, submit(agProfiles, null, DOWNLOAD_PASSWORD) leaves the prefilled user name
        // in field 0 and types only the password into field 1.
        for (int i = 0; i < values.length; i++)
            if (values[i] != null)
                fields.get(i).setText(values[i]);
        shown(activity).findViewById(R.id.cwm_login_start).performClick();
        // Runs the validation and any sign-in request that the click posted, before the caller
        // looks for alerts or started screens.
        idle();
    }

    private String webUrl() {
        // The null default lets tests assert that the portal dropped the saved URL.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("CWM_WEB_URL", null);
    }

    private List<ConnectionProfile> profiles() {
        // Uses the same "CWM_PROFILE" key that the tests pass to addItem when they seed profiles.
        return PreferenceStore.loadItems(app, "CWM_PROFILE", ConnectionProfile.class);
    }

    private Intent screen(int type, int flow) {
        // The tests use screen(6, 0) for the register form, screen(0, 0) for the AG profile list,
        // and screen(4, 2) and screen(4, 3) for saved-profile lists.
        return new Intent(app, ToolbarActivity.class).putExtra("com.drarano.nucliasconnect.TYPE", type).putExtra("CWM_FLOW", flow);
    }

    /** The redirect URL of the app's own scheme, as CwmActivity's handleRedirect holds it. */
    private static String redirect(String page) throws Exception {
        try (InputStream in = CwmActivity.class.getResourceAsStream("CwmActivity.class")) {
            // ISO-8859-1 maps each byte to exactly one char, so any byte sequence reads without
            // loss. The pattern takes the first lowercase scheme followed by "://" and the page
            // name.
            Matcher m = Pattern.compile("[a-z]+://" + page).matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            // Fails the test here if CwmActivity's class resource holds no such URL.
            assertTrue(m.find());
            return m.group();
        }
    }

    /**
     * Starting from the main screen's CWM card, a valid registration is saved as a profile and
     * yields a portal URL. Result 24 then makes the main screen open CwmActivity on that URL.
     */
    @Test
    public void registerFromTheCwmCardSavesTheProfileAndOpensThePortal() throws Exception {
        MainActivity main = open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.main_cwm).performClick();
        idle();
        Intent formIntent = shadowOf(main).getNextStartedActivity();
        ToolbarActivity form = open(formIntent);
        // The four values are the name, host, user and password, in that order on the form.
        submit(form, "Office", server.getHost(), DOWNLOAD_USER, DOWNLOAD_PASSWORD);
        finishNext(form);

        ConnectionProfile saved = profiles().get(0);
        assertEquals(Arrays.asList("Office", server.getHost(), DOWNLOAD_USER), Arrays.asList(saved.getName(), saved.getHost(), saved.getUsername()));
        String url = webUrl();
        // The token is hex digits and dashes, and cwmName carries the profile name just entered.
        assertTrue(url, url.matches("https://" + server.getHost() + "/portal\\?token=[-0-9a-f]+&cwmName=Office"));
        assertEquals(24, shadowOf(form).getResultCode());
        // Passing result 24 back to the main screen is what makes it start the portal.
        shadowOf(main).receiveResult(formIntent, 24, shadowOf(form).getResultIntent());
        Intent portal = shadowOf(main).getNextStartedActivity();
        assertEquals(CwmActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals(url, portal.getStringExtra("CWM_BASE_URL"));
    }

    /**
     * With a saved URL, profile and password, the card opens the portal directly, and the portal's
     * own redirects decide what happens next.
     */
    @Test
    public void portalLoadsTheSavedUrlRetriesAfterTimeoutAndItsRedirectsEndTheLogin() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("CWM_WEB_URL", "https://" + server.getHost() + "/portal?token=t&cwmName=Office").apply();
        PreferenceStore.addItem(app, "CWM_PROFILE", new ConnectionProfile("Office", server.getHost(), DOWNLOAD_USER), ConnectionProfile.class);
        AppDelegate.settings.saveCwmLogin("Office", DOWNLOAD_PASSWORD);
        MainActivity main = open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.main_cwm).performClick();
        idle();
        Intent portalIntent = shadowOf(main).getNextStartedActivity();
        CwmActivity portal = open(portalIntent);
        WebView web = portal.findViewById(R.id.web_view);
        // The portal loads the saved URL with "&lang=en" appended.
        assertEquals(webUrl() + "&lang=en", shadowOf(web).getLastLoadedUrl());

        // No page within 30 s: the timeout popup; its retry loads the page again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(shadowOf(portal).getNextStartedActivity());
        // Together 29 + 2 = 31 s, so the popup appears after 29 s and no later than 31 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.IntentForResult popup = shadowOf(portal).getNextStartedActivityForResult();
        assertEquals(R.string.alert_network_unreachable_content, ((DeviceEntry) popup.intent.getParcelableExtra("POPUP_MESSAGE")).getMinor());
        assertEquals(View.GONE, portal.findViewById(R.id.cwm_progress).getVisibility());
        // RESULT_OK from the popup is the retry; it shows the progress view again while the page
        // reloads.
        shadowOf(portal).receiveResult(popup.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.VISIBLE, portal.findViewById(R.id.cwm_progress).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Simulating a finished load swaps the progress view for the web view.
        client.onPageFinished(web, webUrl());
        idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, portal.findViewById(R.id.cwm_progress).getVisibility());

        // The portal asks for a new sign-in: result 23, the URL is dropped and the profiles open
        assertTrue(client.shouldOverrideUrlLoading(web, redirect("login")));
        // A return value of true means the portal handled the redirect itself rather than loading
        // it.
        assertTrue(portal.isFinishing());
        assertEquals(23, shadowOf(portal).getResultCode());
        assertNull(webUrl());
        // The profile name stays recorded as current while the URL is cleared.
        assertEquals("Office", AppDelegate.settings.get("CURRENT_CWM"));
        shadowOf(main).receiveResult(portalIntent, 23, null);
        // That profile signs in again with the password of this run, and the portal opens anew
        ToolbarActivity profiles = open(shadowOf(main).getNextStartedActivity());
        // Clicking the "Office" row starts a sign-in for that profile, which finishNext then runs.
        row(list(shown(profiles), R.id.recyclerView), R.id.textViewName, "Office").performClick();
        idle();
        finishNext(profiles);
        assertEquals(24, shadowOf(profiles).getResultCode());
        assertNotNull(webUrl());

        // Back to the landing page: the portal closes without a result
        CwmActivity again = open(portalIntent);
        WebView web2 = again.findViewById(R.id.web_view);
        assertTrue(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, redirect("landing")));
        assertTrue(again.isFinishing());
        // RESULT_CANCELED is an activity's default, so this shows that no result was set. The URL
        // is kept for the next visit.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNotNull(webUrl());
    }

    /**
     * A saved profile asks only for its password and then lists sites. The chosen site and network
     * are stored as an AG profile that Quick Setup step 1 offers.
     */
    @Test
    public void savedProfileSignsInAgainAndItsNetworkProfileReachesQuickSetup() throws Exception {
        PreferenceStore.addItem(app, "CWM_PROFILE", new ConnectionProfile("Office", server.getHost(), DOWNLOAD_USER), ConnectionProfile.class);
        ToolbarActivity agProfiles = open(screen(0, 0));
        shown(agProfiles).findViewById(R.id.imageButtonAdd).performClick();
        idle();
        row(list(shown(agProfiles), R.id.recyclerView), R.id.textViewName, "Office").performClick();
        idle();
        // The user name is filled in, the password is asked again
        submit(agProfiles, null, DOWNLOAD_PASSWORD);
        finishNext(agProfiles);

        // The site page asks for the sites and their networks at once
        List<CwmSiteInfo.CwmSiteData> data = finishNext(agProfiles).getParcelableArrayListExtra("RESULT");
        View page = shown(agProfiles);
        page.findViewById(R.id.item_site).performClick();
        idle();
        pick(agProfiles, "New Branch");
        page.findViewById(R.id.item_network).performClick();
        idle();
        // "New Branch" has no networks, so opening the network picker only shows the empty-site
        // alert.
        assertEquals(R.string.alert_ag_profile_download_empty_site_content, alert(agProfiles));
        page.findViewById(R.id.item_site).performClick();
        idle();
        pick(agProfiles, "Head Office");
        // Download stays disabled while a site is chosen but no network is.
        assertFalse(page.findViewById(R.id.cwm_site_download).isEnabled());
        page.findViewById(R.id.item_network).performClick();
        idle();
        pick(agProfiles, "Floor 2");
        // Child 1 of each picker row shows the current choice.
        assertEquals("Head Office", ((TextView) ((ViewGroup) page.findViewById(R.id.item_site)).getChildAt(1)).getText().toString());
        assertEquals("Floor 2", ((TextView) ((ViewGroup) page.findViewById(R.id.item_network)).getChildAt(1)).getText().toString());
        assertTrue(page.findViewById(R.id.cwm_site_download).isEnabled());
        page.findViewById(R.id.cwm_site_download).performClick();
        idle();
        finishNext(agProfiles);

        List<CloudConfig> stored = PreferenceStore.loadItems(app, "AG_PROFILE", CloudConfig.class);
        assertEquals(1, stored.size());
        CloudConfig profile = stored.get(0);
        // The stored profile has the server host as its URL, the UUID of the first site's second
        // network, an interval of 60, and the profile name. Site and network are joined with "_",
        // as in "Head Office_Floor 2".
        assertEquals(Arrays.asList(server.getHost(), data.get(0).getNetworks().get(1).getAgentUUID(), 60, "Office", "Head Office_Floor 2"),
                Arrays.asList(profile.getUrl(), profile.getUuid(), profile.getInterval(), profile.getName(), profile.getSiteNetwork()));
        assertEquals(R.string.format_ag_profile_download, ((DeviceEntry) shadowOf(agProfiles).getNextStartedActivity().getParcelableExtra("POPUP_MESSAGE")).getMinor());

        // Quick Setup step 1 offers the downloaded profile
        SetupActivity setup = open(new Intent(app, SetupActivity.class));
        setup.findViewById(R.id.step1_select).performClick();
        idle();
        Intent options = shadowOf(setup).getNextStartedActivity();
        assertEquals(SlideListActivity.class.getName(), options.getComponent().getClassName());
        // The option name is the profile name, "_", and the site-network string, giving
        // "Office_Head Office_Floor 2".
        assertEquals(Arrays.asList("Office_Head Office_Floor 2"), options.getStringArrayListExtra("OPTIONS_NAME"));
    }

    /**
     * Each form differs from a valid one in one field: an empty name, the duplicate name "Office",
     * a host with a space, an empty user, the user "admin", and an empty password. messages[i] is
     * the alert expected for forms[i].
     */
    @Test
    public void registerFormRefusesEachBadFieldWithItsMessage() throws Exception {
        PreferenceStore.addItem(app, "CWM_PROFILE", new ConnectionProfile("Office", server.getHost(), DOWNLOAD_USER), ConnectionProfile.class);
        ToolbarActivity form = open(screen(6, 0));
        String host = server.getHost();
        String[][] forms = {
                {"", host, DOWNLOAD_USER, DOWNLOAD_PASSWORD}, {"Office", host, DOWNLOAD_USER, DOWNLOAD_PASSWORD},
                {"Branch", "cwm host", DOWNLOAD_USER, DOWNLOAD_PASSWORD}, {"Branch", host, "", DOWNLOAD_PASSWORD},
                {"Branch", host, "admin", DOWNLOAD_PASSWORD}, {"Branch", host, DOWNLOAD_USER, ""}};
        int[] messages = {R.string.alert_disallow_name, R.string.alert_disallow_name, R.string.alert_modify_ip_failed_ip_error_content,
                R.string.alert_cwm_sign_in_failed_username_length, R.string.alert_cwm_sign_in_failed_invalid_username,
                R.string.alert_cwm_sign_in_failed_password_length};
        for (int i = 0; i < forms.length; i++) {
            submit(form, forms[i]);
            // The form's values are printed in the failure message, so a failing case names
            // itself.
            assertEquals(Arrays.toString(forms[i]), messages[i], alert(form));
        }
        // None of the six submissions started a sign-in or added a profile; only the seeded one
        // remains.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(1, profiles().size());
    }

    /**
     * Covers three refusals: a wrong password, an account without download permission, and a
     * sign-in with no active network.
     */
    @Test
    public void refusedSignInsShowTheirMessages() throws Exception {
        // A wrong password: its message, and the password is cleared as the popup closes
        ToolbarActivity form = open(screen(6, 0));
        submit(form, "Office", server.getHost(), DOWNLOAD_USER, "wrong-pass");
        finishNext(form);
        ShadowActivity.IntentForResult popup = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(R.string.alert_cwm_sign_in_failed_invalid_password, ((DeviceEntry) popup.intent.getParcelableExtra("POPUP_MESSAGE")).getMinor());
        shadowOf(form).receiveResult(popup.intent, Activity.RESULT_OK, null);
        idle();
        List<EditText> fields = new ArrayList<>();
        collect(shown(form), fields);
        // Field 3 is the password, and closing the popup empties it.
        assertEquals("", fields.get(3).getText().toString());
        assertTrue(profiles().isEmpty());

        // A portal-only account may not download: the AG profiles' sign-in refuses it
        ToolbarActivity agProfiles = open(screen(0, 0));
        shown(agProfiles).findViewById(R.id.buttonSignIn).performClick();
        idle();
        submit(agProfiles, "Viewer", server.getHost(), WEB_USER, WEB_PASSWORD);
        finishNext(agProfiles);
        assertEquals(R.string.alert_cwm_sign_in_failed_permission, alert(agProfiles));
        // After the refusal the site page is not shown in the container.
        assertFalse(agProfiles.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CwmSiteFragment);

        // Without a network a saved profile's sign-in stops before the server
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ToolbarActivity login = open(screen(4, 3));
        row(list(shown(login), R.id.recyclerView), R.id.textViewName, "Viewer").performClick();
        idle();
        // This sign-in form has two fields, user and password.
        submit(login, WEB_USER, WEB_PASSWORD);
        finishNext(login);
        assertEquals(R.string.alert_network_unreachable_content, alert(login));
    }

    /**
     * Profiles are listed newest first. Deleting one takes a tap on its row's delete icon and then
     * a tap on the confirm button.
     */
    @Test
    public void savedProfilesListNewestFirstAndDeleteInTwoTaps() throws Exception {
        ConnectionProfile old = new ConnectionProfile("Old", "cwm.example.com", DOWNLOAD_USER);
        // Date(0) makes "Old" older than "New", which gets its date when it is created.
        old.setDate(new Date(0));
        PreferenceStore.addItem(app, "CWM_PROFILE", old, ConnectionProfile.class);
        PreferenceStore.addItem(app, "CWM_PROFILE", new ConnectionProfile("New", "cwm.example.com", DOWNLOAD_USER), ConnectionProfile.class);
        ToolbarActivity page = open(screen(4, 2));
        RecyclerView rows = list(shown(page), R.id.recyclerView);
        // In this list the newest profile sits at child index 1.
        assertEquals("New", ((TextView) rows.getChildAt(1).findViewById(R.id.textViewName)).getText().toString());
        // The remove menu item shows a delete icon on each row.
        shadowOf(page).clickMenuItem(R.id.remove);
        idle();
        View row = row(list(shown(page), R.id.recyclerView), R.id.textViewName, "Old");
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageButtonDelete).getVisibility());
        row.findViewById(R.id.imageButtonDelete).performClick();
        idle();
        // The row is looked up again after the first tap, then its buttonDelete confirms the
        // removal.
        row(list(shown(page), R.id.recyclerView), R.id.textViewName, "Old").findViewById(R.id.buttonDelete).performClick();
        idle();
        assertEquals(1, profiles().size());
        assertEquals("New", profiles().get(0).getName());
    }
}
