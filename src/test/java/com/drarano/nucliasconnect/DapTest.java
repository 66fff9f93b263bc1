/*
 * Drives the DAP flow under Robolectric against simulated access points started through
 * TestDevices, and checks both what the screens show and what each device's JSON holds afterwards.
 * The path runs from the landing card to the DapActivity discover tab, then to DiscoveryActivity
 * and the push list (ToolbarActivity TYPE 8). From there a device is opened (credentials dialog,
 * then GetDeviceInfoActivity filling the info pager) and written through SetConfigInfoActivity.
 * The static helpers chain the Screens helpers in that order. The inherited aps field holds the
 * running devices and must be set before discovery, so that the devices found are the ones the
 * test later inspects.
 */
package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarano.ddplib.data.DDPDiscover_Info;
import com.drarano.nucliasconnect.activity.MainActivity;
import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.dap.DapActivity;
import com.drarano.nucliasconnect.activity.dap.GetDeviceInfoActivity;
import com.drarano.nucliasconnect.activity.dialog.AuthVerifyDialog;
import com.drarano.nucliasconnect.activity.dap.SetConfigInfoActivity;
import com.drarano.nucliasconnect.activity.dialog.PushAuthFillDialog;
import com.drarano.nucliasconnect.activity.setup.DiscoveryActivity;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.callbacks.MessageProvider;
import com.drarano.stubs.ap.StandInAccessPoints;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.drarano.nucliasconnect.Screens.answer;
import static com.drarano.nucliasconnect.Screens.back;
import static com.drarano.nucliasconnect.Screens.click;
import static com.drarano.nucliasconnect.Screens.follow;
import static com.drarano.nucliasconnect.Screens.idle;
import static com.drarano.nucliasconnect.Screens.layout;
import static com.drarano.nucliasconnect.Screens.menu;
import static com.drarano.nucliasconnect.Screens.open;
import static com.drarano.nucliasconnect.Screens.pick;
import static com.drarano.nucliasconnect.Screens.row;
import static com.drarano.nucliasconnect.Screens.run;
import static com.drarano.nucliasconnect.Screens.signIn;
import static com.drarano.nucliasconnect.Screens.text;
import static com.drarano.nucliasconnect.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The DAP card: discover, push a wireless profile, read and change one device, clone it. */
@RunWith(RobolectricTestRunner.class)
public class DapTest extends TestDevices.WithDevices {
    /** The push result a device row shows. */
    private static String status(View row) {
        // Casts the first child of the row's linearLayout2 to TextView, so it only works on
        // push-list rows, where that child carries the push result.
        return ((TextView) ((ViewGroup) row.findViewById(R.id.linearLayout2)).getChildAt(0)).getText().toString();
    }

    /** The first row of a list that shows all the texts. */
    private static View rowWith(RecyclerView list, String... texts) {
        // Only attached child views are searched; this relies on list() having laid the list out
        // tall enough that every adapter row is a child.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Arrays.stream(texts).allMatch(text -> withText(row, text) != null)) {
                return row;
            }
        }
        // Failing here gives a message naming the missing texts, instead of a null that would
        // surface later as an unrelated exception.
        throw new AssertionError("no row shows " + Arrays.toString(texts));
    }

    /** Opens a device of the push list: its credentials (AuthVerifyDialog), then DapInfoFragment reads it. */
    private static ViewPager openDevice(ToolbarActivity push, String mac) {
        // Signs in with "admin", the password the simulated devices accept unless a test changes
        // it. The dialog is handed back to the push list before GetDeviceInfoActivity is followed,
        // so the pager exists once follow returns.
        back(push, verify(push, mac, "admin"));
        follow(push, GetDeviceInfoActivity.class);
        return push.findViewById(R.id.dap_info_pager);
    }

    /** Clicks a device and gives its credentials; returns the dialog once it finishes or shows a message. */
    private static AuthVerifyDialog verify(ToolbarActivity push, String mac, String password) {
        // Clicks the row's push_item child rather than the row itself, because that child is the
        // part that starts sign-in.
        row(list(push, R.id.step3_list), R.id.item_mac, mac).findViewById(R.id.push_item).performClick();
        // Runs the work the click posted, so the credentials dialog has been started before signIn
        // looks for it.
        idle();
        return signIn(push, password);
    }

    /** The list without item animations, laid out (Screens.layout) tall enough for every row, again after the bindings that the first pass posts. */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // With no item animator, rows that change or disappear do not linger as extra children, so
        // child indices match adapter positions in the index-based tests.
        list.setItemAnimator(null);
        return layout(layout(list));
    }

    /** The DAP card of the landing screen and its discover tab's next button. */
    private static DapActivity discover() {
        // A null intent starts MainActivity as a plain launch.
        MainActivity main = run(MainActivity.class, null);
        click(main, R.id.main_dap);
        // The DAP tab is built from the intent that the card click started, just as the app would
        // open it.
        DapActivity dap = run(DapActivity.class, shadowOf(main).getNextStartedActivity());
        // Presses next with the tab's default discovery options untouched.
        click(dap, R.id.step2_next);
        return dap;
    }

    /** Then the discovery (DiscoveryActivity) to the push list (ToolbarActivity TYPE 8). */
    private ToolbarActivity discoverToPush(int devices) throws Exception {
        // Assigned before discovery so the devices DiscoveryActivity finds are the same objects
        // the assertions read back through aps.
        aps = TestDevices.start(devices);
        return discoverToPush();
    }

    private ToolbarActivity discoverToPush() {
        DapActivity dap = discover();
        // follow runs discovery until it ends; the screen it starts next is then taken from the
        // DAP activity.
        follow(dap, DiscoveryActivity.class);
        Intent push = shadowOf(dap).getNextStartedActivity();
        // Checks that discovery asked for the push-list page (TYPE 8) and not some other
        // ToolbarActivity page.
        assertEquals(8, push.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        return run(ToolbarActivity.class, push);
    }

    @Test
    public void discoverListsDevicesInTabsAndSortsThem() throws Exception {
        aps = TestDevices.start(3);
        // The models are set out of order (device 0 is AP-C), so only an actual sort can produce
        // the expected order.
        String[] models = {"AP-C", "AP-A", "AP-B"};
        for (int n = 0; n < 3; n++) {
            aps.devices().get(n).info.addProperty("modelName", models[n]);
        }
        // Device 2 (AP-B) becomes managed, so the sort must put it last even though its model
        // sorts before AP-C: A, C, B.
        aps.devices().get(2).info.addProperty("managedByNMS", DDPDiscover_Info.ManagedByNMS.MANAGED);
        ToolbarActivity push = discoverToPush();
        TabLayout tabs = push.findViewById(R.id.dap_push_tabs);
        assertEquals(push.getString(R.string.dap_tab_1), ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(3, tabs.getTabCount());

        // Opens the sort picker; option 0 is the model sort the assertions below expect.
        click(push, R.id.step3_sort);
        pick(push, 0);
        RecyclerView devices = list(push, R.id.step3_list);
        // by model, the managed device last
        String[] sorted = {"AP-A", "AP-C", "AP-B"};
        for (int n = 0; n < 3; n++) {
            assertEquals(sorted[n], text(devices.getChildAt(n), R.id.item_title));
        }
        ((Spinner) push.findViewById(R.id.spinner)).setSelection(2);
        idle();
        // The list is fetched and laid out again because the filter rebinds the adapter.
        devices = list(push, R.id.step3_list);
        assertEquals(1, devices.getAdapter().getItemCount());
        assertEquals("AP-B", text(devices.getChildAt(0), R.id.item_title));
    }

    @Test
    public void devicesThatRefuseOrDoNotAnswerShowIt() throws Exception {
        ToolbarActivity push = discoverToPush(2);
        // Device 0 (MAC ending 01) is given a wrong password, so the dialog must show the sign-in
        // error text.
        AuthVerifyDialog dialog = verify(push, "02:00:00:00:00:01", "wrong");
        assertEquals(push.getString(R.string.ag_profile_push_sign_in_error), text(dialog.getWindow().getDecorView(), R.id.dap_info_message));
        click(dialog, R.id.dap_info_cancel);
        // The cancelled dialog is handed back so the push list is in front before the next device
        // is clicked.
        back(push, dialog);
        // Device 1 never answers, so its correct password ends in the timeout message instead.
        aps.devices().get(1).silent = true;
        dialog = verify(push, "02:00:00:00:00:02", "admin");
        assertEquals(push.getString(R.string.ag_profile_push_sign_in_timeout), text(dialog.getWindow().getDecorView(), R.id.dap_info_message));
        click(dialog, R.id.dap_info_cancel);
        back(push, dialog);

        // verified, then silent while its settings are read: a retry message, and cancel closes the device
        back(push, verify(push, "02:00:00:00:00:01", "admin"));
        // Silenced only after sign-in succeeded, so the failure happens while the settings are
        // being read.
        aps.devices().get(0).silent = true;
        follow(push, GetDeviceInfoActivity.class);
        // Cancelling the unreachable-network alert must leave the push list showing.
        answer(push, R.string.alert_network_unreachable_wifi_content, R.string.alert_cancel);
        assertNotNull(push.findViewById(R.id.step3_list));
    }

    @Test
    public void discoverTabUnicastRangeFindsOnlyItsDevices() throws Exception {
        // Three devices start, but the range typed below is expected to admit only two of them.
        aps = TestDevices.start(3);
        MainActivity main = run(MainActivity.class, null);
        click(main, R.id.main_dap);
        Intent tab = shadowOf(main).getNextStartedActivity();
        // A controller is kept, instead of the run helper, so the tab can be paused later.
        ActivityController<DapActivity> controller = Robolectric.buildActivity(DapActivity.class, tab).setup();
        DapActivity dap = controller.get();
        RecyclerView options = list(dap, R.id.step2_list);
        // The first two switches are toggled; the list is then fetched again because the range row
        // only appears as child 2 after they change.
        options.getChildAt(0).findViewById(R.id.switch_item).performClick();
        options.getChildAt(1).findViewById(R.id.switch_item).performClick();
        View range = list(dap, R.id.step2_list).getChildAt(2);
        ((EditText) range.findViewById(R.id.ipFromInput)).setText("127.0.0.2");
        ((EditText) range.findViewById(R.id.ipToInput)).setText("127.0.0.3");
        click(dap, R.id.step2_next);
        // the tab keeps its L2/L3 choice as the discovery screen comes up
        controller.pause();
        follow(dap, DiscoveryActivity.class);
        ToolbarActivity push = run(ToolbarActivity.class, shadowOf(dap).getNextStartedActivity());
        RecyclerView devices = list(push, R.id.step3_list);
        // Only the two devices inside the typed range are listed.
        assertEquals(2, devices.getAdapter().getItemCount());
        row(devices, R.id.item_mac, "02:00:00:00:00:02");

        // the kept range unchecked, ranges are added up to the fifth, which takes the add row's place
        DapActivity again = Robolectric.buildActivity(DapActivity.class, tab).setup().get();
        list(again, R.id.step2_list).getChildAt(2).findViewById(R.id.ipCheckBox).performClick();
        // Four clicks on the last row add ranges 2 to 5. After the fifth the add row is gone, so 2
        // option rows + 5 ranges = 7 items.
        for (int n = 2; n <= 5; n++) {
            options = list(again, R.id.step2_list);
            options.getChildAt(options.getChildCount() - 1).performClick();
        }
        assertEquals(7, list(again, R.id.step2_list).getAdapter().getItemCount());
    }

    @Test
    public void discoveryWithoutDevicesOffersRetry() throws Exception {
        // With no devices, discovery must raise the failure alert, and its retry starts
        // DiscoveryActivity again for a result.
        aps = TestDevices.start(0);
        DapActivity dap = discover();
        follow(dap, DiscoveryActivity.class);
        answer(dap, R.string.alert_discover_failed_content, R.string.alert_retry);
        assertEquals(DiscoveryActivity.class.getName(), shadowOf(dap).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void ipTabTurnsOnDhcpAndFindsTheDeviceAgain() throws Exception {
        ToolbarActivity push = discoverToPush(2);
        openDevice(push, "02:00:00:00:00:01");
        // findViewById returns the first switch_item in the list, which this test treats as the
        // DHCP switch.
        list(push, R.id.ip_info_list).findViewById(R.id.switch_item).performClick();
        idle();
        // Done saves the change and starts SetConfigInfoActivity, which open() then runs.
        menu(push, R.id.done);
        Activity set = open(push, SetConfigInfoActivity.class);
        // the IP step waits 5 s before it looks for the device again
        for (long end = System.currentTimeMillis() + 15_000; !set.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        back(push, set);
        // Only the opened device (index 0) changes; device 1 keeps DHCP off.
        assertEquals(1, aps.devices().get(0).info.get("DHCPEnable").getAsInt());
        assertEquals(0, aps.devices().get(1).info.get("DHCPEnable").getAsInt());
        // the editor closes to the device list
        assertNotNull(push.findViewById(R.id.step3_list));
    }

    @Test
    public void bandSwitchAndModeListWrittenToDevice() throws Exception {
        ToolbarActivity push = discoverToPush(1);
        ViewPager pages = openDevice(push, "02:00:00:00:00:01");
        // Page 1 of the pager holds the wireless settings.
        pages.setCurrentItem(1);
        idle();
        rowWith(list(push, R.id.config_wireless), push.getString(R.string.dap_wireless_radio_24G)).performClick();
        idle();
        // Picks the third mode option; the next assertion expects it to be the 2.4 GHz n-only
        // mode.
        pick(push, 2);
        assertTrue(withText(list(push, R.id.config_wireless), push.getString(R.string.dap_wireless_24mode_n_only)) != null);
        rowWith(list(push, R.id.config_wireless), push.getString(R.string.dap_wireless_radio_band)).performClick();
        idle();
        // The assertions below expect this band choice to leave 2.4 GHz on and 5 GHz off.
        click(push, R.id.band_switch_item2);
        // Two done presses back out of the band editor and the wireless page, and the second one
        // starts the write.
        menu(push, R.id.done);
        menu(push, R.id.done);
        follow(push, SetConfigInfoActivity.class);
        JsonObject wireless = aps.devices().get(0).wireless;
        assertFalse(wireless.get("radioBand5GHzEnabled").getAsBoolean());
        assertTrue(wireless.get("radioBand24GHzEnabled").getAsBoolean());
        assertFalse(wireless.get("wirelessMode24GHz80211gEnabled").getAsBoolean());
        assertTrue(wireless.get("wirelessMode24GHz80211nEnabled").getAsBoolean());
    }

    @Test
    public void openedDeviceSavedAsProfile() throws Exception {
        ToolbarActivity push = discoverToPush(1);
        // Device 0's first SSID is renamed before it is opened, so the saved profile proves it
        // copies what was read from the device.
        aps.devices().get(0).ssid.getAsJsonArray("SSIDList").get(0).getAsJsonObject().addProperty("name", "source");
        ViewPager pages = openDevice(push, "02:00:00:00:00:01");
        pages.setCurrentItem(1);
        idle();
        // The save row opens a name editor, whose text becomes the profile name.
        rowWith(list(push, R.id.config_wireless), push.getString(R.string.dap_wireless_save)).performClick();
        idle();
        ((EditText) push.findViewById(R.id.info_edit_name)).setText("hall");
        menu(push, R.id.done);
        // Profiles are stored under the CONFIG_PROFILE key, the same key saveProfile writes for
        // the push test.
        List<DeviceSetup> profiles = PreferenceStore.loadItems(push, "CONFIG_PROFILE", DeviceSetup.class);
        assertEquals(1, profiles.size());
        assertEquals("hall", profiles.get(0).getName());
        assertEquals("source", profiles.get(0).getSsidInfo().getSSIDList()[0].getName());
    }

    @Test
    public void openDeviceShowsClientsAndChangesAnSsid() throws Exception {
        ToolbarActivity push = discoverToPush(2);
        ViewPager pages = openDevice(push, "02:00:00:00:00:01");
        TabLayout tabs = push.findViewById(R.id.dap_info_tabs);
        assertEquals(push.getString(R.string.ap_array_page), ((TextView) tabs.getTabAt(3).getCustomView()).getText().toString());
        // Page 2 shows device status and clients; the simulated device reports 12% CPU, 40% memory
        // and two clients.
        pages.setCurrentItem(2);
        idle();
        RecyclerView clients = list(push, R.id.recyclerView);
        assertEquals("12%", text(clients, R.id.dap_cpu_usage));
        assertEquals("40%", text(clients, R.id.dap_memory_usage));
        assertEquals("2", text(clients, R.id.dap_client_count));
        // The second client's MAC must appear before it is removed below.
        rowWith(clients, "02:00:00:00:01:02");
        // After one client is removed and CPU is set to 30, refresh reads the device again through
        // GetDeviceInfoActivity: 2 clients become 1, and 12% becomes 30%.
        aps.devices().get(0).clients.remove(1);
        aps.devices().get(0).status.addProperty("cpuUtilization", 30);
        menu(push, R.id.refresh);
        follow(push, GetDeviceInfoActivity.class);
        clients = list(push, R.id.recyclerView);
        assertEquals("30%", text(clients, R.id.dap_cpu_usage));
        assertEquals("1", text(clients, R.id.dap_client_count));

        pages.setCurrentItem(1);
        idle();
        // Opens the 2.4 GHz SSID list on the wireless page.
        rowWith(list(push, R.id.config_wireless), push.getString(R.string.dap_wireless_24)).performClick();
        idle();
        RecyclerView ssids = list(push, R.id.config_wireless);
        // Security of the SSID whose code (3) is none of the picker's rows opens with no row picked
        rowWith(ssids, push.getString(R.string.dap_wireless_security)).performClick();
        idle();
        // With no security row picked, the picker's done button stays disabled.
        assertFalse(open(push, SlideListActivity.class).findViewById(R.id.option_done).isEnabled());
        // Opens the name editor of the SSID that still shows the device's current name.
        rowWith(ssids, push.getString(R.string.dap_wireless_ssid_name), "stand-in").performClick();
        idle();
        ((EditText) push.findViewById(R.id.info_edit_name)).setText("lobby");
        // Three done presses close the name editor, the SSID list and the wireless page; the last
        // one starts the write.
        menu(push, R.id.done);
        menu(push, R.id.done);
        menu(push, R.id.done);
        follow(push, SetConfigInfoActivity.class);
        // Only the opened device 0 takes the new name; device 1 keeps its own.
        assertEquals("lobby", aps.devices().get(0).ssid.getAsJsonArray("SSIDList").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("stand-in", aps.devices().get(1).ssid.getAsJsonArray("SSIDList").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void cloneOpenedDeviceToCheckedDevices() throws Exception {
        // Four devices: device 0 is the source and the other three become clone targets.
        ToolbarActivity push = discoverToPush(4);
        StandInAccessPoints.Device source = aps.devices().get(0);
        source.ssid.getAsJsonArray("SSIDList").get(0).getAsJsonObject().addProperty("name", "source");
        // 5 GHz is turned off on the source so that a clone visibly carries it to the targets.
        source.wireless.addProperty("radioBand5GHzEnabled", false);
        // a second 5 GHz radio, and two SSIDs on each band: the second radio's keep their band and slot
        source.wireless.addProperty("supportedRadioBand5GHz2nd", true);
        JsonArray ssids = source.ssid.getAsJsonArray("SSIDList");
        // Index 5 is removed before index 2 so that index 2 still names the original entry. That
        // leaves 4 of the 6 SSIDs, and the two copies bring it back to 6.
        ssids.remove(5);
        ssids.remove(2);
        for (int slot = 0; slot < 2; slot++) {
            JsonObject second = ssids.get(slot).getAsJsonObject().deepCopy();
            second.addProperty("name", "second-" + slot);
            second.addProperty("radioBand24GHzUsed", false);
            // The copies move from the 2.4 GHz radio to the second 5 GHz radio; after cloning they
            // are expected at target slots 6 and 7.
            second.addProperty("radioBand5GHz2ndUsed", true);
            ssids.add(second);
        }
        // The count is kept in step with the list: 4 kept + 2 copies = 6.
        source.ssid.addProperty("SSIDListCount", 6);
        // Device 2 (MAC ending 03) now refuses "admin", so its clone must report an authentication
        // error.
        aps.devices().get(2).password = "secret";
        ViewPager pages = openDevice(push, "02:00:00:00:00:01");
        pages.setCurrentItem(1);
        idle();
        rowWith(list(push, R.id.config_wireless), push.getString(R.string.dap_wireless_apply)).performClick();
        idle();
        ToolbarActivity apply = open(push, ToolbarActivity.class);
        RecyclerView targets = list(apply, R.id.dap_apply_list);
        // The source is left out of the target list, so three of the four devices are offered.
        assertEquals(3, targets.getAdapter().getItemCount());
        // Checks 02 and 03; 04 stays unchecked as the control.
        for (int n = 2; n <= 3; n++) {
            row(targets, R.id.item_mac, "02:00:00:00:00:0" + n).findViewById(R.id.item_select).performClick();
        }
        idle();
        menu(apply, R.id.apply);
        // The clone asks for confirmation before anything is written.
        answer(apply, R.string.alert_configuration_clone_content, R.string.alert_ok);
        follow(apply, SetConfigInfoActivity.class);

        // Indexes 0 and 1 (the source and the MAC ending 02) must both hold the source's SSID name
        // and 5 GHz off.
        for (int n = 1; n <= 2; n++) {
            assertEquals("source", aps.devices().get(n - 1).ssid.getAsJsonArray("SSIDList").get(0).getAsJsonObject().get("name").getAsString());
            assertFalse(aps.devices().get(n - 1).wireless.get("radioBand5GHzEnabled").getAsBoolean());
        }
        JsonArray cloned = aps.devices().get(1).ssid.getAsJsonArray("SSIDList");
        for (int slot = 0; slot < 2; slot++) {
            assertEquals("second-" + slot, cloned.get(6 + slot).getAsJsonObject().get("name").getAsString());
            assertTrue(cloned.get(6 + slot).getAsJsonObject().get("radioBand5GHz2ndUsed").getAsBoolean());
        }
        // The refused device and the unchecked device keep their own SSID name and 5 GHz setting.
        for (int n = 3; n <= 4; n++) {
            assertEquals("stand-in", aps.devices().get(n - 1).ssid.getAsJsonArray("SSIDList").get(0).getAsJsonObject().get("name").getAsString());
            assertTrue(aps.devices().get(n - 1).wireless.get("radioBand5GHzEnabled").getAsBoolean());
        }
        targets = list(apply, R.id.dap_apply_list);
        // In the apply list, each result is shown in the item_fw_version field in place of the
        // firmware version.
        assertEquals(apply.getString(R.string.ag_profile_push_status_success), text(row(targets, R.id.item_mac, "02:00:00:00:00:02"), R.id.item_fw_version));
        assertEquals(apply.getString(R.string.ag_profile_push_status_auth_error), text(row(targets, R.id.item_mac, "02:00:00:00:00:03"), R.id.item_fw_version));
        // the unchecked device keeps its firmware version
        assertEquals("1.00", text(row(targets, R.id.item_mac, "02:00:00:00:00:04"), R.id.item_fw_version));

        // finished: back on the device list, the results stand beside the devices
        menu(apply, R.id.finish);
        // After finish, the apply screen is handed back, and the back press then closes the opened
        // device to return to the device list.
        back(push, apply);
        push.onBackPressed();
        idle();
        RecyclerView devices = list(push, R.id.step3_list);
        assertEquals(push.getString(R.string.ag_profile_push_status_success), status(row(devices, R.id.item_mac, "02:00:00:00:00:02")));
        assertEquals(push.getString(R.string.ag_profile_push_status_auth_error), status(row(devices, R.id.item_mac, "02:00:00:00:00:03")));
    }

    private static void saveProfile() {
        // The provider returns fixed texts for any id; the push test later expects the profile's
        // first SSID to be named "office".
        DeviceSetup profile = new DeviceSetup(new MessageProvider() {
            public String getMessage(int id) {
                return "office";
            }

            public String formatMessage(int id, String args) {
                return "office-" + args;
            }
        });
        profile.setName("office");
        profile.setDate(new Date());
        profile.getWirelessInfo().setBand5GHzEnabled(false);
        // Written through the application context before any activity starts, so the push list can
        // offer it.
        PreferenceStore.saveItems(RuntimeEnvironment.getApplication(), "CONFIG_PROFILE", List.of(profile));
    }

    @Test
    public void pushSavedProfileToCheckedDevices() throws Exception {
        // The profile must be stored before discovery so the push offers it.
        saveProfile();
        ToolbarActivity push = discoverToPush(4);
        // Device 1 refuses, device 2 never answers and device 3 is left unchecked, which gives one
        // of each outcome.
        aps.devices().get(1).password = "secret";
        aps.devices().get(2).silent = true;
        RecyclerView devices = list(push, R.id.step3_list);
        for (int n = 1; n <= 3; n++) {
            // Rows are found by MAC and checked through their item_select child; MACs 01 to 03 are
            // devices 0 to 2.
            row(devices, R.id.item_mac, "02:00:00:00:00:0" + n).findViewById(R.id.item_select).performClick();
        }
        click(push, R.id.step3_push);
        Activity credentials = open(push, PushAuthFillDialog.class);
        ((TextView) ((ViewGroup) credentials.findViewById(R.id.dap_dialog_input).getParent()).getChildAt(2)).setText("admin");
        ((TextInputLayout) credentials.findViewById(R.id.dap_dialog_input)).getEditText().setText("admin");
        // Confirming the credentials applies them to every checked device.
        click(credentials, R.id.dap_dialog_confirm);
        back(push, credentials);
        // Picks option 0, the single saved profile, which starts the write.
        pick(push, 0);
        follow(push, SetConfigInfoActivity.class);

        StandInAccessPoints.Device first = aps.devices().get(0);
        assertEquals("office", first.ssid.getAsJsonArray("SSIDList").get(0).getAsJsonObject().get("name").getAsString());
        assertFalse(first.wireless.get("radioBand5GHzEnabled").getAsBoolean());
        // refused, silent and unchecked devices keep theirs
        for (int n = 1; n < 4; n++) {
            assertEquals("stand-in", aps.devices().get(n).ssid.getAsJsonArray("SSIDList").get(0).getAsJsonObject().get("name").getAsString());
            assertTrue(aps.devices().get(n).wireless.get("radioBand5GHzEnabled").getAsBoolean());
        }
        devices = list(push, R.id.step3_list);
        // Each checked row shows its own result beside the device: success, authentication error
        // or timeout.
        assertEquals(push.getString(R.string.ag_profile_push_status_success), status(row(devices, R.id.item_mac, "02:00:00:00:00:01")));
        assertEquals(push.getString(R.string.ag_profile_push_status_auth_error), status(row(devices, R.id.item_mac, "02:00:00:00:00:02")));
        assertEquals(push.getString(R.string.ag_profile_push_status_timeout), status(row(devices, R.id.item_mac, "02:00:00:00:00:03")));
    }
}
