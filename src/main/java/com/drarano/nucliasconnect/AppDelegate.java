/*
 * Application subclass that registers for process lifecycle events and, when the stored config
 * version is below 1, upgrades the device profiles saved under "CONFIG_PROFILE". The upgrade pads
 * each short SSID list to nine entries and rebuilds that profile's wireless settings through
 * adjustWirelessInformation. adjustWirelessInformation reads the three static band flags, which
 * onCreate sets just before each call. When the process goes to the background, a pending reset is
 * flagged on DdpHelper. Two static helpers launch another app by package name and fall back to its
 * store listing.
 */
package com.drarano.nucliasconnect;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.nucliasconnect.helper.DdpHelper;
import com.drarano.nucliasconnect.helper.KeyValueCache;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.model.WirelessInfo;

import java.util.Collections;
import java.util.List;

public class AppDelegate extends Application implements LifecycleObserver {
    /**
     * Profiles loaded during the upgrade in onCreate; it stays unset when the config version is
     * already 1 or higher.
     */
    private List<DeviceSetup> profiles;
    /**
     * Holds the wireless settings of the last profile upgraded in the loop, read before they are
     * rebuilt.
     */
    private DDPSet_Wireless_Information wirelessInfo;
    /**
     * Single shared instance, created when the class loads and reachable without an Application
     * reference.
     */
    public static KeyValueCache settings = new KeyValueCache();
    /**
     * Band-support flags copied from the profile being upgraded. adjustWirelessInformation reads
     * them instead of taking parameters, so they must be set before each call.
     */
    public static boolean profileFlagOne;
    public static boolean profileFlagTwo;
    public static boolean profileFlagThree;

    /**
     * Process-wide ON_STOP from ProcessLifecycleOwner, sent when the whole app leaves the
     * foreground rather than for each activity. It arrives only because onCreate registers this
     * observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void applicationDidEnterBackground() {
        DdpHelper.setPendingReset(true);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration the ON_STOP handler above is never called.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // A missing key reads as 0, so a fresh install or data saved before versioning takes the
        // upgrade path.
        int version = PreferenceManager.getDefaultSharedPreferences(this).getInt("CONFIG_VERSION", 0);
        if (version < 1) {
            profiles = PreferenceStore.loadItems(this, "CONFIG_PROFILE", DeviceSetup.class);
            // Orders profiles newest first: the comparator compares device2's date to device1's,
            // which reverses natural order.
            Collections.sort(profiles, (device1, device2) -> device2.getDate().compareTo(device1.getDate()));

            // The version is written only inside this loop, so with no saved profiles it stays
            // below 1 and this block runs again on the next launch.
            if (profiles.size() != 0){
                for (int i = 0; i < profiles.size(); i++){
                    // Only profiles with fewer than nine SSID entries are rebuilt; a nine-entry
                    // list skips straight to the version write.
                    if(profiles.get(i).getSsidInfo().getSSIDList().length < 9){
                        DDPSSID[] arrays = new DDPSSID[9];
                        DDPSSID[] tempArrays = profiles.get(i).getSsidInfo().getSSIDList();
                        // Existing entries keep their slots from index 0. With 6 entries, slots
                        // 0–5 are kept and only 6–8 are filled below. With 7 entries, slot 6 is
                        // copied and then overwritten.
                        System.arraycopy(tempArrays, 0, arrays, 0, tempArrays.length);

                        // Lists shorter than six also get slots 3–5 filled, with the fourth
                        // constructor argument true. With 3 entries, slots 0–2 are kept and 3–8
                        // are all new.
                        if(profiles.get(i).getSsidInfo().getSSIDList().length < 6){
                            arrays[3] = new DDPSSID((char) 0, "wlan", false, true, false, (char) 1, (char) 0, "", (char) 1, "", "", false);
                            arrays[4] = new DDPSSID((char) 1, "wlan1", false, true, false, (char) 1, (char) 0, "", (char) 1, "", "", false);
                            arrays[5] = new DDPSSID((char) 2, "wlan2", false, true, false, (char) 1, (char) 0, "", (char) 1, "", "", false);
                        }
                        // Slots 6–8 repeat indices 0–2 and the names of slots 3–5 but set the
                        // fifth constructor argument true instead of the fourth.
                        arrays[6] = new DDPSSID((char) 0, "wlan", false, false, true, (char) 1, (char) 0, "", (char) 1, "", "", false);
                        arrays[7] = new DDPSSID((char) 1, "wlan1", false, false, true, (char) 1, (char) 0, "", (char) 1, "", "", false);
                        arrays[8] = new DDPSSID((char) 2, "wlan2", false, false, true, (char) 1, (char) 0, "", (char) 1, "", "", false);

                        // Replaces the list in place on the profile, so the later saveItems writes
                        // the padded array.
                        profiles.get(i).getSsidInfo().setSSIDList(arrays);

                        wirelessInfo = profiles.get(i).getWirelessInfo().getInformation();

                        // These must be assigned before adjustWirelessInformation runs on the next
                        // line but one, since that method reads them rather than taking arguments.
                        profileFlagOne = profiles.get(i).getWirelessInfo().isSupports24g();
                        profileFlagTwo = profiles.get(i).getWirelessInfo().isSupports5g();
                        profileFlagThree = profiles.get(i).getWirelessInfo().isSupports52g();

                        // Builds a new WirelessInfo that keeps the same three band flags and wraps
                        // the adjusted settings.
                        profiles.get(i).setWirelessInfo(new WirelessInfo(profileFlagOne, profileFlagTwo, profileFlagThree, adjustWirelessInformation(wirelessInfo)));
                    }

                    // Runs once for each profile, rewriting the same value, so the version is 1
                    // after any loop that ran at least once.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("CONFIG_VERSION", 1).apply();
                }
            }

            // Writes the list back even when nothing was padded; the sort order above is persisted
            // too.
            PreferenceStore.saveItems(this, "CONFIG_PROFILE", profiles);
        }

        // Drop the legacy profile entry
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("DAP_PROFILE").apply();
    }

    /**
     * Returns a new settings object copied from the input, with a few values forced. The first
     * argument is always null and the second always true. The branch depends on the static flags
     * profileFlagOne and profileFlagTwo, which the caller must set first. The input must not be
     * null.
     */
    public static DDPSet_Wireless_Information adjustWirelessInformation(DDPSet_Wireless_Information ddpSetWirelessInformation) {
        DDPSet_Wireless_Information wirelessInfo;

        // Both flags true selects this branch and a final argument of 2; otherwise the final
        // argument is 1. Here the 5 GHz 802.11a, n, ac and ax values are copied from the input.
        if (profileFlagOne && profileFlagTwo) {
            // After isWirelessMode5GHz2ndChanged the next argument is fixed to true, and so are
            // the three after isWirelessMode5GHz2nd80211gEnabled. The country code is always
            // carried over.
            wirelessInfo = new DDPSet_Wireless_Information(null,
                    true,
                    ddpSetWirelessInformation.isRadioBand24GHzEnabled(),
                    ddpSetWirelessInformation.isRadioBand5GHzEnabled(),
                    ddpSetWirelessInformation.isRadioBand5GHz2ndEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHzChanged(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211aEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211bEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211gEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211nEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211acEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211axEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHzChanged(),
                    ddpSetWirelessInformation.isWirelessMode5GHz80211aEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHz80211bEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHz80211gEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHz80211nEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHz80211acEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHz80211axEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHz2ndChanged(),
                    true,
                    ddpSetWirelessInformation.isWirelessMode5GHz2nd80211bEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHz2nd80211gEnabled(),
                    true,
                    true,
                    true,
                    ddpSetWirelessInformation.getCountryCode(),
                    2);
        } else {
            // Differs from the branch above by also forcing true in place of the 5 GHz 802.11a, n,
            // ac and ax values, and by passing 1 last.
            wirelessInfo = new DDPSet_Wireless_Information(null,
                    true,
                    ddpSetWirelessInformation.isRadioBand24GHzEnabled(),
                    ddpSetWirelessInformation.isRadioBand5GHzEnabled(),
                    ddpSetWirelessInformation.isRadioBand5GHz2ndEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHzChanged(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211aEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211bEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211gEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211nEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211acEnabled(),
                    ddpSetWirelessInformation.isWirelessMode24GHz80211axEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHzChanged(),
                    true,
                    ddpSetWirelessInformation.isWirelessMode5GHz80211bEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHz80211gEnabled(),
                    true,
                    true,
                    true,
                    ddpSetWirelessInformation.isWirelessMode5GHz2ndChanged(),
                    true,
                    ddpSetWirelessInformation.isWirelessMode5GHz2nd80211bEnabled(),
                    ddpSetWirelessInformation.isWirelessMode5GHz2nd80211gEnabled(),
                    true,
                    true,
                    true,
                    ddpSetWirelessInformation.getCountryCode(),
                    1);
        }

        return wirelessInfo;
    }

    /**
     * Restricts the caller's intent to the given package, changing the intent object the caller
     * passed. It starts the intent only if an activity in that package can handle it.
     */
    public static void launchPackage(Context context, Intent intent, String appName) {
        intent.setPackage(appName);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // Without a matching activity the store listing opens with no task flags, so it joins
            // the caller's task.
            openPlayStore(context, appName, false);
        }
    }

    /**
     * Tries the market: scheme first, then the web listing URL. If neither resolves to an
     * activity, nothing is started and no error is raised.
     */
    public static void openPlayStore(Context context, String appName, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
        if (newTask) {
            // Starts the listing in a fresh task and clears whatever that task held. Callers pass
            // true when the context is not an activity or the current task should be discarded.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // A new Intent is built here, so the flags must be applied again for the fallback.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
            if (newTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
