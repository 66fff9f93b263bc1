/*
 * Robolectric tests that create, edit, delete and save wireless configuration profiles through the
 * DAP screens, then check what PreferenceStore holds under CONFIG_PROFILE. profilesTab opens DAP's
 * profiles page, editor opens the profile editor from that page, and open, type and pick drive the
 * editor's rows and dialogs. Activities started for a result are completed by hand with
 * receiveResult or handBack, and idle() after each step lets the views settle before they are
 * read. Country codes are checked as numbers: picking Canada stores 124 and picking Chile stores
 * 152.
 */
package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.nucliasconnect.activity.MainActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.dap.DapActivity;
import com.drarano.nucliasconnect.dap.ConfigProfileFragment;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.stubs.ap.StandInAccessPoints;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static com.drarano.nucliasconnect.Screens.alert;
import static com.drarano.nucliasconnect.Screens.handBack;
import static com.drarano.nucliasconnect.Screens.idle;
import static com.drarano.nucliasconnect.Screens.list;
import static com.drarano.nucliasconnect.Screens.menu;
import static com.drarano.nucliasconnect.Screens.pick;
import static com.drarano.nucliasconnect.Screens.row;
import static com.drarano.nucliasconnect.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wireless configuration profiles from DAP's profiles tab: create, edit, delete, the editors' checks. */
@RunWith(RobolectricTestRunner.class)
public class ConfigProfileTest {

    /** The landing screen's DAP card, then DAP's second tab, the configuration profiles. */
    private static DapActivity profilesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_dap).performClick();
        idle();
        // DAP is built from the exact intent the card started, so its extras match a real launch.
        DapActivity dap = Robolectric.buildActivity(DapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((ViewPager) dap.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        return dap;
    }

    private static String value(RecyclerView list, String title) {
        // This finds the row whose info_title equals the title and returns the value shown in that
        // row's info_name.
        return ((TextView) row(list, R.id.info_title, title).findViewById(R.id.info_name)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The rows of the editor shown in the toolbar activity's container. */
    private static RecyclerView rows(ToolbarActivity activity) {
        // shown() gives whatever view the container shows at the moment, so rows must be called
        // again after each step that changes the view.
        return list(shown(activity), R.id.config_wireless);
    }

    private static void open(ToolbarActivity activity, String title) {
        row(rows(activity), R.id.info_title, title).performClick();
        idle();
    }

    private static EditText field(ToolbarActivity activity, int id) {
        return shown(activity).findViewById(id);
    }

    /** Types into an editor's field and presses its menu item. */
    private static void type(ToolbarActivity activity, int fieldId, String value, int menuId) {
        field(activity, fieldId).setText(value);
        menu(activity, menuId);
    }

    /** Runs the activity that caller started for a result, lets use act on it and hands its result back. */
    private static void follow(Activity caller, Consumer<Activity> use, boolean finishes) throws Exception {
        // The activity is built from the intent the caller started for a result. After use and
        // idle, its result is handed back to the caller.
        Activity started = Screens.open(shadowOf(caller).getNextStartedActivityForResult().intent);
        use.accept(started);
        idle();
        if (finishes) {
            // When finishes is set, the test waits until the started activity finishes, so its
            // result code is final before being handed back.
            TestDevices.await(started::isFinishing);
        }
        handBack(caller, started);
    }

    private static List<DeviceSetup> saved() {
        return PreferenceStore.loadItems(RuntimeEnvironment.getApplication(), "CONFIG_PROFILE", DeviceSetup.class);
    }

    /** The list of ConfigProfileFragment, as DAP's tab or ToolbarActivity TYPE 1 holds it. */
    private static View profiles(FragmentActivity host) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfigProfileFragment) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no profile list");
    }

    /** Opens the editor from the profiles tab: the add button, or the row of a saved profile. */
    private static ToolbarActivity editor(FragmentActivity host, String name) {
        View tab = profiles(host);
        // A null name means a new profile and uses the add button. Otherwise the row titled with
        // that name is clicked.
        if (name == null) {
            tab.findViewById(R.id.imageButtonAdd).performClick();
        } else {
            row(list(tab, R.id.recyclerView), R.id.textViewTitle, name).performClick();
        }
        idle();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // Both paths must start ToolbarActivity as TYPE 9, the editor.
        assertEquals(9, started.intent.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        return Robolectric.buildActivity(ToolbarActivity.class, started.intent).setup().get();
    }

    /** Makes a profile through the editor: a name and a country, then save. */
    private static void make(DapActivity dap, String name, String country) throws Exception {
        ToolbarActivity editor = editor(dap, null);
        open(editor, text(R.string.config_configuration_name));
        type(editor, R.id.info_edit_name, name, R.id.done);
        open(editor, text(R.string.dap_wireless_country_code));
        pick(editor, country);
        menu(editor, R.id.save);
        // The editor's result is passed back to DAP so that the profiles tab reloads. No result
        // data is sent with it.
        shadowOf(dap).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        idle();
    }

    private static DeviceSetup find(String name) {
        // This returns the first saved profile with that name, or null. country() therefore
        // expects the profile to exist.
        for (DeviceSetup profile : saved()) {
            if (profile.getName().equals(name)) {
                return profile;
            }
        }
        return null;
    }

    private static int country(String name) {
        return find(name).getWirelessInfo().getInformation().getCountryCode();
    }

    private static String json(Object value) {
        // Gson output gives a field-by-field snapshot for comparing profiles before and after an
        // edit.
        return new Gson().toJson(value);
    }

    @Test
    public void createsAProfileWithTwoSsidsAModeAndACountry() throws Exception {
        DapActivity dap = profilesTab();
        ToolbarActivity editor = editor(dap, null);

        open(editor, text(R.string.config_configuration_name));
        type(editor, R.id.info_edit_name, "office", R.id.done);
        open(editor, text(R.string.dap_wireless_radio_24G));
        pick(editor, text(R.string.dap_wireless_24mode_gb));
        open(editor, text(R.string.dap_wireless_country_code));
        pick(editor, "Canada");

        open(editor, text(R.string.dap_wireless_24));
        RecyclerView ssids = rows(editor);
        ((CompoundButton) row(ssids, R.id.expand_title, "wireless-1").findViewById(R.id.expand_switch)).setChecked(true);
        open(editor, text(R.string.dap_wireless_ssid_name));
        type(editor, R.id.info_edit_name, "guest", R.id.done);
        menu(editor, R.id.done);

        menu(editor, R.id.save);
        assertTrue(editor.isFinishing());

        assertEquals(1, saved().size());
        // The country picked as "Canada" is saved as code 124.
        assertEquals(124, country("office"));
        DDPSSID[] list = find("office").getSsidInfo().getSSIDList();
        assertEquals("guest", list[0].getName());
        // The name edit landed on the first SSID as "guest", and both SSIDs are saved as enabled.
        assertTrue(list[0].isStatus() && list[1].isStatus());

        ToolbarActivity again = editor(dap, "office");
        RecyclerView rows = rows(again);
        assertEquals("office", value(rows, text(R.string.config_configuration_name)));
        assertEquals("Canada", value(rows, text(R.string.dap_wireless_country_code)));
        assertEquals(text(R.string.dap_wireless_24mode_gb), value(rows, text(R.string.dap_wireless_radio_24G)));
        open(again, text(R.string.dap_wireless_24));
        assertTrue(((CompoundButton) row(rows(again), R.id.expand_title, "guest").findViewById(R.id.expand_switch)).isChecked());
        assertTrue(((CompoundButton) row(rows(again), R.id.expand_title, "wireless-1").findViewById(R.id.expand_switch)).isChecked());
    }

    @Test
    public void bandSelectionAddsAndRemovesBandRowsAndTheBandSwitchesSetTheRadioBands() throws Exception {
        ToolbarActivity editor = editor(profilesTab(), null);
        open(editor, text(R.string.dap_wireless_country_code));
        pick(editor, "Canada");
        open(editor, text(R.string.config_band_selection));
        // Tri-band adds the rows for the extra bands, and the radio band editor then shows its
        // third switch.
        pick(editor, text(R.string.tri_band));
        assertEquals(text(R.string.tri_band), value(rows(editor), text(R.string.config_band_selection)));

        open(editor, text(R.string.dap_wireless_radio_band));
        View bands = shown(editor);
        assertEquals(View.VISIBLE, bands.findViewById(R.id.linearLayout3).getVisibility());
        ((CompoundButton) bands.findViewById(R.id.band_switch_item)).setChecked(true);
        ((CompoundButton) bands.findViewById(R.id.band_switch_item2)).setChecked(false);
        ((CompoundButton) bands.findViewById(R.id.band_switch_item3)).setChecked(true);
        menu(editor, R.id.done);
        RecyclerView rows = rows(editor);
        // Enabled bands are joined with U+3001. With the middle switch off, the row lists 2.4 GHz
        // and the second 5 GHz.
        assertEquals(text(R.string.dap_wireless_24) + "\u3001" + text(R.string.dap_wireless_52), value(rows, text(R.string.dap_wireless_radio_band)));
        // value() fails when no such row exists, so this line checks that the second 5 GHz radio
        // row is present.
        value(rows, text(R.string.dap_wireless_radio_52G));

        open(editor, text(R.string.config_band_selection));
        pick(editor, text(R.string.single_band));
        rows = rows(editor);
        assertEquals(text(R.string.dap_wireless_24), value(rows, text(R.string.dap_wireless_radio_band)));
        // After single band, each 5 GHz row must be gone: row() throws AssertionError for every
        // title in the loop.
        for (int title : new int[] {R.string.dap_wireless_5, R.string.dap_wireless_52, R.string.dap_wireless_radio_5G, R.string.dap_wireless_radio_52G}) {
            assertThrows(AssertionError.class, () -> row(rows(editor), R.id.info_title, text(title)));
        }
        menu(editor, R.id.save);
        DeviceSetup saved = saved().get(0);
        // Saving as single band clears both 5 GHz support flags and leaves only the 2.4 GHz radio
        // on.
        assertFalse(saved.getWirelessInfo().isSupports5g() || saved.getWirelessInfo().isSupports52g());
        assertTrue(saved.getWirelessInfo().getInformation().isRadioBand24GHzEnabled());
        assertFalse(saved.getWirelessInfo().getInformation().isRadioBand5GHzEnabled());
    }

    @Test
    public void anEditChangesOnlyWhatWasEdited() throws Exception {
        DapActivity dap = profilesTab();
        make(dap, "a", "Canada");
        make(dap, "b", "Chile");
        // a's SSIDs and the whole of b are captured before the edit, so that the comparisons below
        // catch any change the edit was not asked to make.
        String a = json(find("a").getSsidInfo()), b = json(find("b"));

        ToolbarActivity editor = editor(dap, "a");
        open(editor, text(R.string.config_configuration_name));
        type(editor, R.id.info_edit_name, "c", R.id.done);
        open(editor, text(R.string.dap_wireless_radio_24G));
        pick(editor, text(R.string.dap_wireless_24mode_n_only));
        menu(editor, R.id.save);

        assertEquals(2, saved().size());
        assertEquals(b, json(find("b")));
        // Renaming "a" to "c" and changing its 2.4 GHz mode leaves its SSIDs and its country, 124,
        // as they were.
        assertEquals(a, json(find("c").getSsidInfo()));
        assertEquals(124, country("c"));
        RecyclerView rows = rows(editor(dap, "c"));
        assertEquals(text(R.string.dap_wireless_24mode_n_only), value(rows, text(R.string.dap_wireless_radio_24G)));
    }

    @Test
    public void deleteRemovesOnlyTheChosenProfileFromTheNewestFirstList() {
        List<DeviceSetup> seeded = new ArrayList<>();
        for (String name : new String[] {"old", "middle", "new"}) {
            DeviceSetup profile = new DeviceSetup(name);
            // The profiles are dated one minute apart: "old" at the base time, "middle" 60 000 ms
            // later and "new" 120 000 ms later.
            profile.setDate(new java.util.Date(1_600_000_000_000L + seeded.size() * 60_000L));
            seeded.add(profile);
        }
        PreferenceStore.saveItems(RuntimeEnvironment.getApplication(), "CONFIG_PROFILE", seeded);
        DapActivity dap = profilesTab();
        View tab = profiles(dap);
        RecyclerView list = list(tab, R.id.recyclerView);
        // The list has one row more than the three profiles. Child 0 is not a profile row, because
        // "new" sits at child 1 and "old" at child 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("new", ((TextView) list.getChildAt(1).findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("old", ((TextView) list.getChildAt(3).findViewById(R.id.textViewTitle)).getText().toString());

        // In remove mode a row click no longer opens the editor, which is why no activity is
        // expected after it.
        menu(dap, R.id.remove);
        shadowOf(dap).clearNextStartedActivities();
        row(list(tab, R.id.recyclerView), R.id.textViewTitle, "new").performClick();
        assertNull(shadowOf(dap).getNextStartedActivity());
        for (String name : new String[] {"old", "middle"}) {
            row(list(tab, R.id.recyclerView), R.id.textViewTitle, name).findViewById(R.id.imageButtonDelete).performClick();
            idle();
        }
        View old = row(list(tab, R.id.recyclerView), R.id.textViewTitle, "old");
        // Only the last row whose delete icon was tapped, "middle", shows its delete button. "old"
        // has its button hidden again.
        assertEquals(View.GONE, old.findViewById(R.id.buttonDelete).getVisibility());
        View middle = row(list(tab, R.id.recyclerView), R.id.textViewTitle, "middle");
        assertEquals(View.VISIBLE, middle.findViewById(R.id.buttonDelete).getVisibility());
        middle.findViewById(R.id.buttonDelete).performClick();
        idle();

        List<DeviceSetup> left = saved();
        assertEquals(2, left.size());
        // The two profiles that remain are still stored newest first, and the list drops to three
        // rows.
        assertEquals("new", left.get(0).getName());
        assertEquals("old", left.get(1).getName());
        assertEquals(3, list(tab, R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void ssidEditorsRefuseABadPassphraseAndAnOutOfRangeVlan() throws Exception {
        DapActivity dap = profilesTab();
        ToolbarActivity editor = editor(dap, null);
        open(editor, text(R.string.dap_wireless_country_code));
        pick(editor, "Canada");
        open(editor, text(R.string.dap_wireless_24));
        open(editor, text(R.string.dap_wireless_security));
        pick(editor, text(R.string.dap_wireless_security_wpa_personal));

        open(editor, text(R.string.dap_wireless_passphrase));
        field(editor, R.id.editTextConfirmValue).setText("short");
        type(editor, R.id.editTextValue, "short", R.id.done);
        // A five-character passphrase fails on length before the two fields are compared.
        assertEquals(R.string.alert_modify_passphrase_failed_length, alert(editor));
        type(editor, R.id.editTextValue, "secret-one", R.id.done);
        // "secret-one" is long enough but differs from the confirmation, so the mismatch alert
        // follows.
        assertEquals(R.string.alert_modify_passphrase_failed_match, alert(editor));
        field(editor, R.id.editTextConfirmValue).setText("secret-one");
        menu(editor, R.id.done);

        open(editor, text(R.string.dap_wireless_vlan));
        type(editor, R.id.info_edit_name, "4095", R.id.done);
        // VLAN 4095 is out of range: the field is cleared and the alert is shown. The 20 typed
        // next is accepted.
        assertEquals("", field(editor, R.id.info_edit_name).getText().toString());
        assertEquals(R.string.alert_modify_vlan_failed, alert(editor));
        type(editor, R.id.info_edit_name, "20", R.id.done);

        RecyclerView ssids = rows(editor);
        assertEquals("secret-one", value(ssids, text(R.string.dap_wireless_passphrase)));
        assertEquals("20", value(ssids, text(R.string.dap_wireless_vlan)));
        menu(editor, R.id.done);
        menu(editor, R.id.save);
        DDPSSID first = saved().get(0).getSsidInfo().getSSIDList()[0];
        // The WPA personal choice is saved as authentication 1, together with the passphrase and
        // the VLAN.
        assertEquals(1, first.getAuthentication());
        assertEquals("secret-one", first.getPassphrase());
        assertEquals(20, first.getVLAN());
    }

    @Test
    public void saveRefusesADuplicateNameUntilOverriddenAndAMissingCountry() throws Exception {
        DapActivity dap = profilesTab();
        make(dap, "a", "Canada");

        ToolbarActivity editor = editor(dap, null);
        menu(editor, R.id.save);
        Intent refused = shadowOf(editor).getNextStartedActivity();
        // A save with no country refuses in a plain alert activity that carries the wireless-info
        // message.
        assertEquals(text(R.string.alert_configuration_set_failed_wireless_info_content), refused.getStringExtra(Intent.EXTRA_TEXT));

        open(editor, text(R.string.config_configuration_name));
        type(editor, R.id.info_edit_name, "a", R.id.done);
        open(editor, text(R.string.dap_wireless_country_code));
        pick(editor, "Chile");
        menu(editor, R.id.save);
        // A duplicate name instead asks, through an activity started for a result, whether to
        // overwrite. The stored "a" keeps Canada (124) until that asks returns RESULT_OK.
        ShadowActivity.IntentForResult override = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(text(R.string.alert_configuration_save_error_content), override.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(editor.isFinishing());
        assertEquals(124, country("a"));

        shadowOf(editor).receiveResult(override.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, saved().size());
        // After the confirmation, the single "a" carries Chile (152).
        assertEquals(152, country("a"));

        // renaming another profile onto "a" and overriding leaves one profile
        make(dap, "b", "Canada");
        editor = editor(dap, "b");
        open(editor, text(R.string.config_configuration_name));
        type(editor, R.id.info_edit_name, "a", R.id.done);
        menu(editor, R.id.save);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, saved().size());
        // Renaming "b" onto "a" and confirming leaves one profile with b's country, 124.
        assertEquals(124, country("a"));
    }

    @Test
    public void drawerEntryListsTheSavedProfilesAndOpensOneInTheEditor() throws Exception {
        make(profilesTab(), "office", "Canada");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation. Child 1 of its list is the entry that leads to
        // the saved profiles.
        list(main.findViewById(R.id.drawer), R.id.recyclerView).getChildAt(1).performClick();
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
        Intent entry = shadowOf(main).getNextStartedActivity();
        // The drawer entry starts ToolbarActivity as TYPE 1, which hosts the same profile list and
        // opens the editor as TYPE 9.
        assertEquals(1, entry.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));

        ToolbarActivity list = Robolectric.buildActivity(ToolbarActivity.class, entry).setup().get();
        RecyclerView rows = rows(editor(list, "office"));
        assertEquals("Canada", value(rows, text(R.string.dap_wireless_country_code)));
    }

    @Test
    public void saveAsStoresADevicesSettingsForPushAndRefusesADuplicateName() throws Exception {
        StandInAccessPoints aps = TestDevices.start(1);
        // The finally block stops the devices even when an assertion fails.
        try {
            DapActivity dap = profilesTab();
            make(dap, "a", "Canada");
            dap.findViewById(R.id.step2_next).performClick();
            follow(dap, discovery -> { }, true);
            Intent pushList;
            // Activities the DAP screen started are skipped until the TYPE 8 push list is reached.
            do {
                pushList = shadowOf(dap).getNextStartedActivity();
            } while (pushList.getIntExtra("com.drarano.nucliasconnect.TYPE", -1) != 8);
            ToolbarActivity push = Robolectric.buildActivity(ToolbarActivity.class, pushList).setup().get();
            idle();
            list(push.findViewById(R.id.container), R.id.step3_list).getChildAt(0).findViewById(R.id.push_item).performClick();
            idle();
            // The sign-in form is located by position. The user name field follows the title, and
            // the password layout follows that field.
            follow(push, auth -> {
                View title = auth.findViewById(R.id.linearLayout);
                android.view.ViewGroup form = (android.view.ViewGroup) title.getParent();
                ((EditText) form.getChildAt(form.indexOfChild(title) + 1)).setText("admin");
                ((TextInputLayout) form.getChildAt(form.indexOfChild(title) + 2)).getEditText().setText("admin");
                auth.findViewById(R.id.dap_info_confirm).performClick();
            }, true);
            follow(push, reading -> { }, true);
            ((ViewPager) push.findViewById(R.id.dap_info_pager)).setCurrentItem(1);
            idle();

            open(push, text(R.string.dap_wireless_save));
            type(push, R.id.info_edit_name, "copy", R.id.done);
            // "copy" takes the device's settings, so its country is the device's 840 rather than
            // the 124 picked for "a".
            assertEquals(840, country("copy"));

            open(push, text(R.string.dap_wireless_save));
            type(push, R.id.info_edit_name, "a", R.id.done);
            ShadowActivity.IntentForResult duplicate = shadowOf(push).getNextStartedActivityForResult();
            assertEquals(R.string.alert_configuration_save_duplicate_content,
                    ((DeviceEntry) duplicate.intent.getParcelableExtra("POPUP_MESSAGE")).getMinor());
            // The duplicate name brings up the popup, and "a" stays as it was until the popup
            // returns RESULT_OK.
            assertEquals(124, country("a"));
            shadowOf(push).receiveResult(duplicate.intent, Activity.RESULT_OK, null);
            idle();
            assertEquals(2, saved().size());
            // Overwriting replaces "a" with the device's settings and does not add a third
            // profile.
            assertEquals(840, country("a"));

            push.onBackPressed();
            idle();
            list(push.findViewById(R.id.container), R.id.step3_list).getChildAt(0).findViewById(R.id.item_select).performClick();
            push.findViewById(R.id.step3_push).performClick();
            idle();
            // Pushing to the selected device offers every saved profile by name, here both "a" and
            // "copy".
            List<String> offered = shadowOf(push).getNextStartedActivityForResult().intent.getStringArrayListExtra("OPTION_TITLE");
            assertEquals(2, offered.size());
            assertTrue(offered.containsAll(List.of("a", "copy")));
        } finally {
            aps.stop();
        }
    }
}
