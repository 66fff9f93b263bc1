/*
 * Robolectric tests of the app's start-up work. They cover the once-only rewrite of the
 * configuration profiles stored as JSON in the default SharedPreferences, and the DDP handle being
 * renewed after the app leaves the foreground. restart runs the Application's onCreate again on
 * whatever is stored and reads the profiles back through PreferenceStore, so each migration test
 * seeds the preferences first and restarts after. profile writes the stored JSON by hand, which
 * lets a test choose the SSID count, the 5 GHz support and the date text.
 */
package com.drarano.nucliasconnect;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.startup.InitializationProvider;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.ddplib.data.DDPDiscover_Info;
import com.drarano.nucliasconnect.activity.MainActivity;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.DeviceSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AppDelegate's start: the one-time migration of saved configuration profiles, and ON_STOP. */
@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {

    /** A stored configuration profile as the app saved it: ssids SSID entries, 2.4 GHz and maybe 5 GHz. */
    static String profile(String name, String date, int ssids, boolean fiveG) {
        StringBuilder list = new StringBuilder();
        // SSIDs are named s0 to s{ssids-1}, joined by commas, and each uses 2.4 GHz. For ssids 3
        // that gives s0, s1, s2.
        for (int i = 0; i < ssids; i++) {
            list.append(i == 0 ? "" : ",").append("{\"name\":\"s").append(i).append("\",\"radioBand24GHzUsed\":true}");
        }
        return "{\"date\":\"" + date + "\",\"name\":\"" + name + "\",\"ssidInfo\":{\"SSIDList\":[" + list + "],\"SSIDListCount\":" + ssids
                + "},\"wirelessInfo\":{\"information\":{\"radioBand24GHzEnabled\":true,\"wirelessMode24GHz80211bEnabled\":true"
                + "},\"is24gSupport\":true,\"is5gSupport\":" + fiveG + "}}";
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The next start of the app: AppDelegate.onCreate on what is stored now. */
    static List<DeviceSetup> restart() {
        // Calling onCreate directly repeats the start-up work on the current preferences without
        // building a new process.
        RuntimeEnvironment.getApplication().onCreate();
        return PreferenceStore.loadItems(RuntimeEnvironment.getApplication(), "CONFIG_PROFILE", DeviceSetup.class);
    }

    @Test
    public void oldProfilesArePaddedRebuiltAndSortedOnce() {
        // "old" has 3 SSIDs on 2.4 GHz only, while "new" has 9 SSIDs and 5 GHz support. An empty
        // DAP_PROFILE is included so that its removal can be seen.
        preferences().edit().putString("CONFIG_PROFILE", "[" + profile("old", "Jan 14, 2020 10:38:59 AM", 3, false) + ","
                + profile("new", "Jan 16, 2020 9:00:00 AM", 9, true) + "]").putString("DAP_PROFILE", "[]").apply();

        List<DeviceSetup> profiles = restart();
        // After migration the version is 1 and DAP_PROFILE is gone. The list is ordered newest
        // first, so "new" (Jan 16) comes before "old" (Jan 14).
        assertEquals(1, preferences().getInt("CONFIG_VERSION", 0));
        assertFalse(preferences().contains("DAP_PROFILE"));
        assertEquals("new", profiles.get(0).getName());

        // 3 SSIDs, 2.4 GHz only: slots 3-5 for 5 GHz, 6-8 for the second 5 GHz; the 5 GHz modes forced on
        DDPSSID[] ssids = profiles.get(1).getSsidInfo().getSSIDList();
        assertEquals("s2", ssids[2].getName());
        assertTrue(ssids[3].isRadioBand5GHzUsed());
        assertEquals("wlan2", ssids[8].getName());
        assertTrue(ssids[8].isRadioBand5GHz2ndUsed());
        DDPSet_Wireless_Information info = profiles.get(1).getWirelessInfo().getInformation();
        assertEquals(1, info.getBandSelection());
        assertTrue(info.isWirelessMode5GHz80211aEnabled());
        // The stored 2.4 GHz b mode survives the rebuild alongside the forced 5 GHz mode.
        assertTrue(info.isWirelessMode24GHz80211bEnabled());

        // Already 9 SSIDs: left as stored
        assertEquals("s8", profiles.get(0).getSsidInfo().getSSIDList()[8].getName());
        assertFalse(profiles.get(0).getWirelessInfo().getInformation().isWirelessMode5GHz2nd80211aEnabled());
    }

    @Test
    public void migrationRunsOnlyBeforeVersionOne() {
        // Nothing stored: the version stays unset, so the next start looks again
        assertTrue(restart().isEmpty());
        assertFalse(preferences().contains("CONFIG_VERSION"));

        // With the version already at 1, the same 3-SSID profile is loaded unpadded.
        preferences().edit().putInt("CONFIG_VERSION", 1)
                .putString("CONFIG_PROFILE", "[" + profile("old", "Jan 14, 2020 10:38:59 AM", 3, false) + "]").apply();
        assertEquals(3, restart().get(0).getSsidInfo().getSSIDList().length);
    }

    /** The DDP handle a request goes out with (an empty unicast discovery). */
    static long ddpHandle() {
        // An empty unicast discovery with a listener that ignores every callback serves only to
        // read the handle the helper currently uses.
        return DdpHelper.discoverUnicast(false, new ArrayList<>(), false, new DdpHelper.DiscoveryListener() {
            @Override
            public void onDiscovered(int result, DDPDiscover_Info info) {
            }

            @Override
            public void onDiscoveryDone() {
            }
        });
    }

    @Test
    public void leavingTheForegroundRenewsTheDdpHandle() {
        // Running the androidx startup provider lets its initializers run, as they would in the
        // app, before MainActivity is built.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.drarano.nucliasconnect.androidx-startup");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        long handle = ddpHandle();
        // While the app stays in the foreground, two requests go out with the same handle.
        assertEquals(handle, ddpHandle());

        main.pause().stop();
        // The looper is advanced by a second so that main-thread work the stop queued with a delay
        // has run before the handle is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(handle, ddpHandle());
    }
}
