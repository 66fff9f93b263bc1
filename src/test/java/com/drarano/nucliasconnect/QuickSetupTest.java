/*
 * Robolectric tests that walk Quick Setup from the landing card through its four steps against
 * devices started with TestDevices.start and reached through the inherited aps field, plus tests
 * that build single dialogs and screens directly from hand-made Intents. Each screen a step starts
 * is fetched with open and driven; finishInto then runs the looper until it finishes and hands its
 * result back to the caller, which is how the next step receives its data. rows lays a list out
 * tall so every row is bound, which lets device find step-3 rows by MAC. Device fields such as
 * password, silent and info are set before the app reaches them to force each outcome.
 */
package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.activity.MainActivity;
import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.dialog.AuthVerifyDialog;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.activity.dialog.MessageVerticalDialog;
import com.drarano.nucliasconnect.activity.dialog.PushAuthFillDialog;
import com.drarano.nucliasconnect.activity.dialog.SetIPInfoActivity;
import com.drarano.nucliasconnect.activity.setup.DiscoveryActivity;
import com.drarano.nucliasconnect.activity.setup.SetupActivity;
import com.drarano.nucliasconnect.activity.setup.SetupPushActivity;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.i.ItemListViewModel;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.stubs.ap.StandInAccessPoints;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import static com.drarano.nucliasconnect.Screens.click;
import static com.drarano.nucliasconnect.Screens.credentials;
import static com.drarano.nucliasconnect.Screens.handBack;
import static com.drarano.nucliasconnect.Screens.idle;
import static com.drarano.nucliasconnect.Screens.menu;
import static com.drarano.nucliasconnect.Screens.open;
import static com.drarano.nucliasconnect.Screens.phoneWide;
import static com.drarano.nucliasconnect.Screens.row;
import static com.drarano.nucliasconnect.Screens.run;
import static com.drarano.nucliasconnect.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick Setup: pick an AG profile, discover the stand-in access points, verify, edit IP, push. */
@RunWith(RobolectricTestRunner.class)
public class QuickSetupTest extends TestDevices.WithDevices {
    private static CloudConfig saveProfile() {
        // Name and site appear joined as "Shop_Floor1" in step 1's options. The url, uuid and
        // interval of 30 are the values step 4 later expects on pushed devices.
        CloudConfig profile = new CloudConfig();
        profile.setName("Shop");
        profile.setSiteNetwork("Floor1");
        profile.setDate(new Date());
        profile.setUuid("qs-uuid-1");
        profile.setUrl("127.0.0.1:8443");
        profile.setInterval(30);
        PreferenceStore.addItem(RuntimeEnvironment.getApplication(), "AG_PROFILE", profile, CloudConfig.class);
        return profile;
    }

    /** Step 2, with the saved profile picked before (step 1 restores the pick). */
    private static ActivityController<SetupActivity> startAtStepTwo() {
        // Written before startSetup so the pick exists when SetupActivity is created; step 1's
        // Next can then move on without the options sheet.
        PreferenceStore.putString2(RuntimeEnvironment.getApplication(), "PROFILE_PICKED", new Gson().toJson(saveProfile()));
        ActivityController<SetupActivity> setup = startSetup();
        click(setup.get(), R.id.step1_next);
        return setup;
    }

    private static ActivityController<SetupActivity> startSetup() {
        // Setup is reached through the landing card, so SetupActivity receives exactly the Intent
        // the card builds.
        MainActivity main = run(MainActivity.class, null);
        click(main, R.id.main_qdcs);
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<SetupActivity> setup = Robolectric.buildActivity(SetupActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return setup;
    }

    /** Runs the clock until the screen ends (count-downs and device answers), then hands its result back. */
    private static void finishInto(Activity screen, Activity caller) throws InterruptedException {
        // The screen must finish before its result can be handed to the caller.
        awaitFinish(screen);
        handBack(caller, screen);
    }

    private static void awaitFinish(Activity screen) throws InterruptedException {
        // A wall-clock deadline of 20 seconds. Each round advances looper time by 500 ms and
        // sleeps 20 ms of real time so work on other threads can proceed; on timeout the assertion
        // names the screen that never finished.
        long end = System.currentTimeMillis() + 20_000;
        while (!screen.isFinishing()) {
            assertTrue(screen.getClass().getSimpleName() + " did not finish", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    /** The list laid out tall enough for all its rows, with their bindings run. */
    private static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Two passes let rows bound after the first layout be measured and laid out again.
        for (int pass = 0; pass < 2; pass++) {
            phoneWide(list);
            idle();
        }
        // The list is laid out 1080 wide and 8000 tall so no row falls outside it and every row
        // stays attached for getChildAt.
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The step-3 row of the device with this MAC. */
    private static View device(SetupActivity setup, String mac) {
        return row(rows(setup, R.id.step3_list), R.id.item_mac, mac);
    }

    /** Confirms the credentials dialog and gives the message it then shows. */
    private static String confirm(AuthVerifyDialog auth) {
        click(auth, R.id.dap_info_confirm);
        // The message is filled only once the device answers, so this waits until the text is
        // non-empty.
        TestDevices.await(() -> !text(auth.getWindow().getDecorView(), R.id.dap_info_message).isEmpty());
        return text(auth.getWindow().getDecorView(), R.id.dap_info_message);
    }

    /** Opens the editor of a row of the IP settings, types the value and saves it. */
    private static void editRow(ToolbarActivity ipInfo, int row, String value) {
        // Rows are bound first, because getChildAt only sees attached rows.
        rows(ipInfo, R.id.ip_info_list).getChildAt(row).findViewById(R.id.info_item).performClick();
        idle();
        type(ipInfo, value);
    }

    private static void type(ToolbarActivity ipInfo, String value) {
        ((EditText) ipInfo.findViewById(R.id.info_edit_name)).setText(value);
        // Saves through the editor's done menu item.
        menu(ipInfo, R.id.done);
    }

    private static String pushStatus(SetupActivity setup, String mac) {
        // The push status is read from the second child of the row's linearLayout2.
        return ((TextView) ((ViewGroup) device(setup, mac).findViewById(R.id.linearLayout2)).getChildAt(1)).getText().toString();
    }

    /** The message of an alert dialog. */
    private static String message(Activity dialog) {
        // In these alerts the content's first view holds the message at index 1 and the buttons at
        // index 2.
        return ((TextView) content(dialog).getChildAt(1)).getText().toString();
    }

    private static ViewGroup content(Activity dialog) {
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Opens the alert that the caller started for a result, presses the button with this label, and gives its message. */
    private static String alert(Activity caller, Class<? extends Activity> type, int button) throws InterruptedException {
        Activity dialog = open(caller, type);
        // Buttons are matched by their visible label, so the test does not depend on their order.
        ViewGroup buttons = (ViewGroup) content(dialog).getChildAt(2);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(dialog.getString(button))) {
                buttons.getChildAt(i).performClick();
            }
        }
        finishInto(dialog, caller);
        // The message is read after the dialog finishes; its views remain in place to be read.
        return message(dialog);
    }

    private static String mac(int n) {
        // Gives a two-digit last octet for n from 1 to 9; for example, mac(3) is
        // 02:00:00:00:00:03.
        return "02:00:00:00:00:0" + n;
    }

    @Test
    public void quickSetupFromTheCardPushesTheProfileToTheCheckedDevices() throws Exception {
        // Device 3's changed password makes the shared admin credentials fail at push. Device 6
        // reports managedByNMS, which keeps it out of the list.
        aps = TestDevices.start(6);
        aps.find(mac(3)).password = "secret";
        aps.find(mac(6)).info.addProperty("managedByNMS", 3);
        saveProfile();
        SetupActivity setup = startSetup().get();

        // Step 1: the saved profile is picked from the options list
        assertFalse(setup.findViewById(R.id.step1_next).isEnabled());
        // Next stays disabled until a profile is picked from the sheet opened here.
        click(setup, R.id.step1_select);
        SlideListActivity sheet = open(setup, SlideListActivity.class);
        RecyclerView options = rows(sheet, R.id.slide_recycle_list);
        assertEquals("Shop_Floor1", text(options.getChildAt(0), R.id.option_title));
        options.getChildAt(0).performClick();
        click(sheet, R.id.option_done);
        finishInto(sheet, setup);
        // The sheet's choice returns through finishInto and is shown as the picked message.
        assertEquals("Shop_Floor1", text(setup.getWindow().getDecorView(), R.id.pick_message));
        click(setup, R.id.step1_next);

        // Step 2: L2 discovery; the device managed by a server is left out
        click(setup, R.id.step2_next);
        finishInto(open(setup, DiscoveryActivity.class), setup);
        // Five of the six devices are listed, because device 6 is left out.
        assertEquals(5, rows(setup, R.id.step3_list).getChildCount());

        // Step 3: device 1's credentials, wrong then right; the right ones lead to its IP settings
        device(setup, mac(1)).performClick();
        idle();
        // Tapping the row starts the credentials dialog for a result.
        AuthVerifyDialog auth = open(setup, AuthVerifyDialog.class);
        credentials(auth, "admin", "wrong");
        // A wrong password shows the sign-in error and leaves the dialog open for another try.
        assertEquals(auth.getString(R.string.ag_profile_push_sign_in_error), confirm(auth));
        credentials(auth, "admin", "admin");
        click(auth, R.id.dap_info_confirm);
        // Correct credentials close the dialog, and its result makes step 3 open the IP settings.
        finishInto(auth, setup);

        // IP settings of device 1: the new IP answers ping (loopback), so the editor refuses it
        ToolbarActivity ipInfo = open(setup, ToolbarActivity.class);
        RecyclerView ipRows = rows(ipInfo, R.id.ip_info_list);
        // Row 3 holds the device's IP as discovery reported it.
        assertEquals("127.0.0.2", text(ipRows.getChildAt(3), R.id.info_name));
        editRow(ipInfo, 3, "127.0.0.9");
        // (the ping runs on its own thread)
        TestDevices.await(() -> shadowOf(ipInfo).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(MessageHorizontalDialog.class.getName()));
        // The conflict alert's OK only dismisses the alert; the editor is then left with back.
        assertEquals(ipInfo.getString(R.string.alert_modify_ip_conflict), alert(ipInfo, MessageHorizontalDialog.class, R.string.alert_ok));
        ipInfo.onBackPressed();
        idle();
        // ... so the new IP is set as the editor sets it once the ping finds the address free
        ItemInfo newIp = new ItemInfo("", "127.0.0.9", false);
        // Id 3 targets the IP row, and from 1 is set as the editor sets it, so posting to the view
        // model's signal updates the row without a ping.
        newIp.setId(3);
        newIp.setFrom(1);
        ViewModelProviders.of(ipInfo).get(ItemListViewModel.class).signal.setValue(newIp);
        idle();
        // the gateway goes through the editor
        editRow(ipInfo, 5, "127.0.0.254");
        // Rows are bound again so the edited values are visible.
        ipRows = rows(ipInfo, R.id.ip_info_list);
        assertEquals("127.0.0.9", text(ipRows.getChildAt(3), R.id.info_name));
        assertEquals("127.0.0.254", text(ipRows.getChildAt(5), R.id.info_name));
        // Done sends both changes to the device through SetIPInfoActivity.
        shadowOf(ipInfo).clickMenuItem(R.id.done);
        finishInto(open(ipInfo, SetIPInfoActivity.class), ipInfo);
        // A successful set closes the IP settings screen.
        assertTrue(ipInfo.isFinishing());
        finishInto(ipInfo, setup);
        // Step 3's row shows the new IP, and the device itself now holds the new gateway.
        assertEquals("127.0.0.9", text(device(setup, mac(1)), R.id.item_ip));
        assertEquals("127.0.0.254", aps.find(mac(1)).info.get("defaultGateway").getAsString());

        // the next discovery reports the new IP
        shadowOf(setup).clickMenuItem(R.id.refresh);
        // Refreshing runs discovery again, and the device now reports the IP it was given.
        finishInto(open(setup, DiscoveryActivity.class), setup);
        assertEquals("127.0.0.9", text(device(setup, mac(1)), R.id.item_ip));

        // Devices 1 to 4 are checked; device 4 stops answering; one set of credentials for all
        for (int n = 1; n <= 4; n++) {
            // Each row's select box checks that device for the push.
            device(setup, mac(n)).findViewById(R.id.item_select).performClick();
        }
        idle();
        // Set after checking and before the push, so device 4 is listed but gives no push answer.
        aps.find(mac(4)).silent = true;
        click(setup, R.id.step3_push);
        // Pushing asks once for credentials that apply to all checked devices.
        PushAuthFillDialog fill = open(setup, PushAuthFillDialog.class);
        credentials(fill, "admin", "admin");
        click(fill, R.id.dap_dialog_confirm);
        finishInto(fill, setup);

        // Step 4: the push and each device's result
        finishInto(open(setup, SetupPushActivity.class), setup);
        // Indexed by n - 1: devices 1 and 2 succeed, device 3 fails on its changed password, and
        // device 4 times out because it is silent.
        int[] results = {R.string.ag_profile_push_status_success, R.string.ag_profile_push_status_success,
                R.string.ag_profile_push_status_auth_error, R.string.ag_profile_push_status_timeout};
        for (int n = 1; n <= 4; n++) {
            assertEquals(setup.getString(results[n - 1]), pushStatus(setup, mac(n)));
        }
        // Device 5 was not checked, so that slot still shows 1.00 instead of a push status.
        assertEquals("1.00", pushStatus(setup, mac(5)));
        // Finishing with devices left unpushed raises a warning; its finish button still leads to
        // MainActivity.
        click(setup, R.id.step3_finish);
        assertEquals(setup.getString(R.string.alert_ag_profile_push_unfinish_content),
                alert(setup, MessageHorizontalDialog.class, R.string.alert_ag_profile_finish_button));
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // Only devices 1 and 2 carry the profile's URL and uuid; devices 3 to 6 keep empty
        // strings.
        for (int n = 1; n <= 6; n++) {
            StandInAccessPoints.Device device = aps.find(mac(n));
            boolean pushed = n <= 2;
            assertEquals(pushed ? "127.0.0.1:8443" : "", device.info.get("NMSUrl").getAsString());
            assertEquals(pushed ? "qs-uuid-1" : "", device.info.get("agentGroupUUID").getAsString());
            JsonElement interval = device.info.get("messageInterval");
            // The interval is expected as the single character with code 30, the value saveProfile
            // set; devices that were not pushed have no messageInterval at all.
            assertEquals(pushed ? String.valueOf((char) 30) : null, interval == null ? null : interval.getAsString());
        }
    }

    @Test
    public void withoutProfilesStepOneOffersTheCwmProfilesThenListsTheDownloadedOne() throws Exception {
        SetupActivity setup = startSetup().get();
        click(setup, R.id.step1_select);
        // With no AG profile saved, the select button raises an alert whose download button starts
        // the CWM profile list.
        assertEquals(setup.getString(R.string.alert_ag_profile_no_data), alert(setup, MessageVerticalDialog.class, R.string.alert_ag_profile_download));
        Intent cwm = shadowOf(setup).getNextStartedActivity();
        assertEquals(ToolbarActivity.class.getName(), cwm.getComponent().getClassName());
        assertEquals(4, cwm.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        // Flow 3 marks the entry from Setup, unlike flow 2 from the landing card.
        assertEquals(3, cwm.getIntExtra("CWM_FLOW", -1));

        // Saved while step 1 is still open; the next select must find the profile without
        // restarting the screen.
        saveProfile();
        idle();
        // Saving a profile does not pick it, so Next stays disabled.
        assertFalse(setup.findViewById(R.id.step1_next).isEnabled());
        click(setup, R.id.step1_select);
        SlideListActivity sheet = open(setup, SlideListActivity.class);
        assertEquals("Shop_Floor1", text(rows(sheet, R.id.slide_recycle_list).getChildAt(0), R.id.option_title));
    }

    /** Step 2's Next: the discovery screen covers the step, which saves its switches and ranges, and runs. */
    private static void scan(ActivityController<SetupActivity> controller) throws InterruptedException {
        click(controller.get(), R.id.step2_next);
        // Pause and resume bracket the discovery screen, as on a device where it covers and then
        // uncovers the step.
        controller.pause();
        finishInto(open(controller.get(), DiscoveryActivity.class), controller.get());
        controller.resume();
    }

    /** Types the first L3 range of step 2. */
    private static View range(SetupActivity setup, String from, String to) {
        // Index 2 is the first L3 range row, after the two switch rows.
        View range = rows(setup, R.id.step2_list).getChildAt(2);
        ((EditText) range.findViewById(R.id.ipFromInput)).setText(from);
        ((EditText) range.findViewById(R.id.ipToInput)).setText(to);
        // Idling lets the range check run after the text changes.
        idle();
        return range;
    }

    @Test
    public void ipRangesRefuseAMalformedRangeAndUnicastFindsOnlyTheDevicesInRange() throws Exception {
        aps = TestDevices.start(3);
        ActivityController<SetupActivity> controller = startAtStepTwo();
        SetupActivity setup = controller.get();
        RecyclerView list = rows(setup, R.id.step2_list);
        // Both switches are toggled: row 0 is the L2 switch, row 1 the switch above the ranges.
        list.getChildAt(0).findViewById(R.id.switch_item).performClick();
        list.getChildAt(1).findViewById(R.id.switch_item).performClick();
        idle();
        assertEquals("the L2 switch stays to be turned on again", View.VISIBLE, rows(setup, R.id.step2_list).getChildAt(0).findViewById(R.id.switch_item).getVisibility());
        // "127.0.0" has only three parts, so the range is refused and Next is disabled.
        View range = range(setup, "127.0.0", "192.168.0.254");
        assertEquals(View.VISIBLE, range.findViewById(R.id.ipFormatError).getVisibility());
        assertEquals(setup.getString(R.string.ip_range_not_effective), text(range, R.id.ipFormatError));
        assertFalse(setup.findViewById(R.id.step2_next).isEnabled());

        // a range without devices: the step offers to retry
        range = range(setup, "127.0.0.5", "127.0.0.9");
        assertEquals(View.GONE, range.findViewById(R.id.ipFormatError).getVisibility());
        // A well-formed range clears the error and enables Next, even before any device is known
        // to be in it.
        assertTrue(setup.findViewById(R.id.step2_next).isEnabled());
        scan(controller);
        // No device answers in .5 to .9, so discovery reports failure; Cancel stays on step 2.
        assertEquals(setup.getString(R.string.alert_discover_failed_content), alert(setup, MessageHorizontalDialog.class, R.string.alert_cancel));

        range(setup, "127.0.0.2", "127.0.0.3");
        scan(controller);
        assertEquals(2, rows(setup, R.id.step3_list).getChildCount());
        // Each expected MAC is looked up to confirm which two devices were found.
        device(setup, mac(1));
        device(setup, mac(2));
    }

    @Test
    public void discoveryFromTheArrayScreensAlsoReadsArrayRolesAndMembers() throws Exception {
        aps = TestDevices.start(2);
        StandInAccessPoints.Device master = aps.find(mac(1));
        // Device 1 is an array master (role 1) listing device 2 as its member.
        master.array.addProperty("enableAPArray", true);
        master.array.addProperty("role", 1);
        JsonObject member = new JsonObject();
        member.addProperty("MACAddress", mac(2));
        master.members.add(member);
        // The same flag the DAP card sets, which makes discovery also read array data.
        PreferenceStore.putBoolean2(RuntimeEnvironment.getApplication(), "COME_FROM_AP_ARRAY", true);

        // Built directly from AppUtils.createDiscoverIntent, so no setup step is involved; the
        // result is read from the finished screen's result Intent.
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class, AppUtils.createDiscoverIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        awaitFinish(discovery);
        List<DiscoveryInfo> found = shadowOf(discovery).getResultIntent().getParcelableArrayListExtra("DISCOVER_RESULT");
        assertEquals(2, found.size());
        for (DiscoveryInfo info : found) {
            boolean isMaster = info.getMacAddress().equals(mac(1));
            // The master reports role 1 and the member role 0.
            assertEquals(isMaster ? 1 : 0, info.getArrayInfo().getRole());
            // Only the master carries a member list.
            assertEquals(isMaster, info.getArrayList() != null);
        }
        // The result order is not assumed, so the master is located by MAC.
        DiscoveryInfo first = found.get(0).getMacAddress().equals(mac(1)) ? found.get(0) : found.get(1);
        assertEquals(mac(2), first.getArrayList().getDeviceList()[0].getMACAddress());
    }

    /** Device 1 as discovery reports it, as step 3 hands it to its dialogs. */
    private static PushItem deviceOne() {
        return new PushItem(new DiscoveryInfo("AP-1", "1.00", mac(1), "127.0.0.2", "255.0.0.0", "127.0.0.1", "127.0.0.1", "", 0, 0, null, null, null), 5);
    }

    @Test
    public void verifyingADeviceThatDoesNotAnswerShowsTheTimeout() throws Exception {
        aps = TestDevices.start(1);
        // The device never answers, so verification can only end in the timeout message.
        aps.find(mac(1)).silent = true;
        AuthVerifyDialog auth = Robolectric.buildActivity(AuthVerifyDialog.class, new Intent().putExtra("ACCOUNT_INFO", deviceOne())).setup().get();
        idle();
        credentials(auth, "admin", "admin");
        assertEquals(auth.getString(R.string.ag_profile_push_sign_in_timeout), confirm(auth));
        // A timeout keeps the dialog open for another try.
        assertFalse(auth.isFinishing());
    }

    @Test
    public void ipSettingsRefuseBadValuesAndReportADeviceThatDoesNotAnswer() throws Exception {
        aps = TestDevices.start(1);
        PushItem item = deviceOne();
        // Credentials are set on the item because this screen is opened directly, without the
        // verify dialog.
        item.setUsername("admin");
        item.setPassword("admin");
        // TYPE 7 opens the IP settings screen directly.
        ToolbarActivity ipInfo = Robolectric.buildActivity(ToolbarActivity.class, new Intent()
                .putExtra("ACCOUNT_INFO", item).putExtra("com.drarano.nucliasconnect.TYPE", 7)).setup().get();
        idle();

        // the editor's own check: a gateway must be a usable host
        editRow(ipInfo, 5, "300.1.1.1");
        // 300 is outside the 0 to 255 octet range, so the editor rejects the gateway before
        // anything is sent.
        assertEquals(ipInfo.getString(R.string.alert_modify_ip_failed), alert(ipInfo, MessageHorizontalDialog.class, R.string.alert_ok));
        // a usable gateway outside the device's subnet is taken, but the settings are refused
        type(ipInfo, "10.0.0.1");
        shadowOf(ipInfo).clickMenuItem(R.id.done);
        idle();
        // The refusal is an alert started by the screen; it is built from that Intent to read its
        // message.
        MessageHorizontalDialog refused = Robolectric.buildActivity(MessageHorizontalDialog.class, shadowOf(ipInfo).getNextStartedActivity()).setup().get();
        assertEquals(ipInfo.getString(R.string.alert_modify_ip_failed_ip_error_content), message(refused));

        // a valid setting the device never answers
        editRow(ipInfo, 5, "127.0.0.254");
        // Silenced after editing, so only the save request goes unanswered.
        aps.find(mac(1)).silent = true;
        shadowOf(ipInfo).clickMenuItem(R.id.done);
        finishInto(open(ipInfo, SetIPInfoActivity.class), ipInfo);
        // The setting screen finishes, but the IP settings stay open because the device never
        // confirmed.
        assertFalse(ipInfo.isFinishing());
        assertEquals(ipInfo.getString(R.string.alert_modify_ip_failed_content), alert(ipInfo, MessageHorizontalDialog.class, R.string.alert_ok));
        // The device's gateway keeps its previous value of 127.0.0.1.
        assertEquals("127.0.0.1", aps.find(mac(1)).info.get("defaultGateway").getAsString());
    }
}
