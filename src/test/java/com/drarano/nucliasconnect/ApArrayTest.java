/*
 * Robolectric tests that drive the AP-array screens from end to end against devices that
 * TestDevices starts, then check both the screens and the JSON state each device keeps. Each test
 * seeds device state with arrayOf and listed before the discovery that reads it. It then walks the
 * screens with the Screens helpers and reads the outcome back through typeIn or the device's array
 * object. discover starts every flow from a button on APArrayActivity and completes the
 * DiscoveryActivity that button launches. The aps field is assigned in each test from
 * TestDevices.start.
 */
package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarano.ddplib.data.DDPDiscover_Info;
import com.drarano.nucliasconnect.activity.MainActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.array.APArrayActivity;
import com.drarano.nucliasconnect.activity.array.APArrayDeviceListActivity;
import com.drarano.nucliasconnect.activity.array.APArrayGroupActivity;
import com.drarano.nucliasconnect.activity.array.APArrayJoinActivity;
import com.drarano.nucliasconnect.activity.array.APArraySetupActivity;
import com.drarano.nucliasconnect.activity.array.InfoEditActivity;
import com.drarano.nucliasconnect.activity.dialog.APArrayPushAuthDialog;
import com.drarano.nucliasconnect.activity.dialog.ArrayJoinResultDialog;
import com.drarano.nucliasconnect.activity.dap.DapActivity;
import com.drarano.nucliasconnect.activity.dap.GetDeviceInfoActivity;
import com.drarano.nucliasconnect.activity.dialog.AuthVerifyDialog;
import com.drarano.nucliasconnect.activity.setup.DiscoveryActivity;
import com.drarano.stubs.ap.StandInAccessPoints;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.drarano.nucliasconnect.Screens.acknowledge;
import static com.drarano.nucliasconnect.Screens.answer;
import static com.drarano.nucliasconnect.Screens.back;
import static com.drarano.nucliasconnect.Screens.click;
import static com.drarano.nucliasconnect.Screens.credentials;
import static com.drarano.nucliasconnect.Screens.find;
import static com.drarano.nucliasconnect.Screens.follow;
import static com.drarano.nucliasconnect.Screens.idle;
import static com.drarano.nucliasconnect.Screens.layout;
import static com.drarano.nucliasconnect.Screens.list;
import static com.drarano.nucliasconnect.Screens.menu;
import static com.drarano.nucliasconnect.Screens.next;
import static com.drarano.nucliasconnect.Screens.open;
import static com.drarano.nucliasconnect.Screens.pick;
import static com.drarano.nucliasconnect.Screens.row;
import static com.drarano.nucliasconnect.Screens.run;
import static com.drarano.nucliasconnect.Screens.shows;
import static com.drarano.nucliasconnect.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AP-array jobs from APArrayActivity (and a device's AP-array page) against the stand-in access points. */
@RunWith(RobolectricTestRunner.class)
public class ApArrayTest extends TestDevices.WithDevices {
    private static void arrayOf(StandInAccessPoints.Device device, int role, String name) {
        // Role 0 turns the array off and any other role turns it on. The tests use 1 for a master
        // and 2 for a member, and role 2 is what later shows as "office(Member)" on a device's
        // page.
        device.array.addProperty("enableAPArray", role != 0);
        device.array.addProperty("role", role);
        device.array.addProperty("APArrayName", name);
    }

    /** Lists the device in master's device list: type 0 a member, 1 an AP it sees but does not manage. */
    private static void listed(StandInAccessPoints.Device master, StandInAccessPoints.Device device, int type) {
        JsonObject entry = new JsonObject();
        // The casts store type and status as one-character strings: 0 and 1 are the characters
        // with those code points, not the digits. typeIn reads them back with charAt(0).
        entry.addProperty("type", (char) type);
        entry.addProperty("modelName", device.info.get("modelName").getAsString());
        entry.addProperty("systemName", device.info.get("systemName").getAsString());
        entry.addProperty("MACAddress", device.mac());
        // Every entry is given status 1, whatever its type.
        entry.addProperty("status", (char) 1);
        master.members.add(entry);
    }

    private static int typeIn(StandInAccessPoints.Device master, StandInAccessPoints.Device device) {
        // A linear search by MAC that returns the first matching entry's type as an int. A member
        // reads 0, an unmanaged AP reads 1, and a MAC that is not listed reads -1.
        for (int i = 0; i < master.members.size(); i++) {
            JsonObject entry = master.members.get(i).getAsJsonObject();
            if (entry.get("MACAddress").getAsString().equals(device.mac())) {
                return entry.get("type").getAsString().charAt(0);
            }
        }
        return -1;
    }

    /** APArrayActivity's button, then discovery with the AP-array queries. */
    private APArrayActivity discover(int button) {
        APArrayActivity start = run(APArrayActivity.class, null);
        click(start, button);
        // Completing DiscoveryActivity hands its result back to APArrayActivity, which then opens
        // the screen chosen by the button.
        follow(start, DiscoveryActivity.class);
        return start;
    }

    @Test
    public void configureGroupRebootsDetachesAndAddsMembers() throws Exception {
        aps = TestDevices.start(3);
        // Device 0 is made master of "office" and device 1 a member of it. The master's list holds
        // device 1 as type 0 and device 2 as type 1.
        StandInAccessPoints.Device master = aps.devices().get(0), member = aps.devices().get(1), other = aps.devices().get(2);
        arrayOf(master, 1, "office");
        arrayOf(member, 2, "office");
        listed(master, member, 0);
        listed(master, other, 1);

        APArrayGroupActivity groups = next(discover(R.id.ap_array_config), APArrayGroupActivity.class);
        RecyclerView masters = list(groups, R.id.array_group_list);
        // Only the master forms a group row. The member, which shares the name "office", does not
        // add a second row.
        assertEquals(1, masters.getAdapter().getItemCount());
        row(masters, "office").performClick();
        idle();
        back(groups, signIn(groups, "admin"));
        APArrayDeviceListActivity devices = next(groups, APArrayDeviceListActivity.class);
        RecyclerView rows = list(devices, R.id.array_member_list);
        // The first tab lists only the master's type-0 entries, so the member appears and device 2
        // does not.
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, member.mac()).findViewById(R.id.item_select).performClick();
        click(devices, R.id.reboot_btn);
        // The member reads "rebooting" first. The refresh that follows runs discovery again, and
        // the member then reads "online".
        TestDevices.await(() -> shows(list(devices, R.id.array_member_list), devices.getString(R.string.rebooting)));
        refresh(devices);
        assertTrue(shows(row(list(devices, R.id.array_member_list), member.mac()), devices.getString(R.string.online)));

        row(list(devices, R.id.array_member_list), member.mac()).findViewById(R.id.item_select).performClick();
        click(devices, R.id.unmanage_btn);
        TestDevices.await(() -> shows(list(devices, R.id.array_member_list), devices.getString(R.string.detaching)));
        // Detaching turns the member's entry in the master's list from type 0 into type 1 rather
        // than removing it. After the refresh the members tab is therefore empty, and the second
        // tab holds two rows: the member and device 2.
        assertEquals(1, typeIn(master, member));
        refresh(devices);
        assertEquals(0, list(devices, R.id.array_member_list).getAdapter().getItemCount());

        ((TabLayout) devices.findViewById(R.id.ap_array_tabs)).getTabAt(1).select();
        idle();
        RecyclerView unmanaged = list(devices, R.id.array_member_list);
        assertEquals(2, unmanaged.getAdapter().getItemCount());
        row(unmanaged, other.mac()).findViewById(R.id.item_select).performClick();
        click(devices, R.id.add_btn);
        TestDevices.await(() -> shows(list(devices, R.id.array_member_list), devices.getString(R.string.joining)));
        // Adding device 2 turns its entry in the master's list from type 1 into type 0.
        assertEquals(0, typeIn(master, other));
    }

    @Test
    public void groupsListOnlyMastersSortedAndAskForTheirCredentials() throws Exception {
        aps = TestDevices.start(3);
        arrayOf(aps.devices().get(0), 1, "b-array");
        aps.devices().get(0).info.addProperty("modelName", "AP-9");
        arrayOf(aps.devices().get(2), 1, "a-array");
        // a master that a management system runs is not offered
        arrayOf(aps.devices().get(1), 1, "c-array");
        // Devices 0 and 2 stay eligible as masters, so two group rows are expected below.
        aps.devices().get(1).info.addProperty("managedByNMS", DDPDiscover_Info.ManagedByNMS.MANAGED);
        APArrayGroupActivity groups = next(discover(R.id.ap_array_config), APArrayGroupActivity.class);
        assertEquals(2, list(groups, R.id.array_group_list).getAdapter().getItemCount());
        // Sort option 0 puts a-array first. Option 1 puts b-array first, whose device's modelName
        // was changed to AP-9 above.
        sort(groups, 0);
        assertTrue(shows(list(groups, R.id.array_group_list).getChildAt(0), "a-array"));
        sort(groups, 1);
        assertTrue(shows(list(groups, R.id.array_group_list).getChildAt(0), "b-array"));

        // After the second sort the first row is b-array, and signing in with a wrong password
        // must keep the dialog open with the sign-in error.
        list(groups, R.id.array_group_list).getChildAt(0).performClick();
        idle();
        AuthVerifyDialog wrong = signIn(groups, "wrong");
        assertFalse(wrong.isFinishing());
        assertTrue(shows(wrong.findViewById(R.id.dap_info_message), groups.getString(R.string.ag_profile_push_sign_in_error)));
        click(wrong, R.id.dap_info_cancel);
        back(groups, wrong);
        // This drains every activity the group screen started and checks that none of them is the
        // device list, so a refused sign-in never reaches the members.
        for (Intent started; (started = shadowOf(groups).getNextStartedActivity()) != null; ) {
            assertNotEquals(APArrayDeviceListActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aDiscoveryThatFindsNothingOffersARetry() throws Exception {
        // With no devices at all, discovery ends in the "discover failed" alert. Answering it with
        // retry starts DiscoveryActivity again for a result.
        aps = TestDevices.start(0);
        APArrayActivity start = discover(R.id.ap_array_deploy);
        answer(start, R.string.alert_discover_failed_content, R.string.alert_retry);
        assertEquals(DiscoveryActivity.class.getName(), shadowOf(start).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Picks a sort option from the sheet the menu opens. */
    private static void sort(Activity activity, int option) {
        // The menu item opens the sheet and pick selects an entry from it by position.
        menu(activity, R.id.sort);
        pick(activity, option);
    }

    @Test
    public void deployNamesAnArrayAndJoinsMembers() throws Exception {
        aps = TestDevices.start(3);
        APArraySetupActivity setup = next(discover(R.id.ap_array_deploy), APArraySetupActivity.class);
        row(list(setup, R.id.quick_step2_list), "127.0.0.2").findViewById(R.id.item_select).performClick();
        click(setup, R.id.qucick_next);
        back(setup, signIn(setup, "admin"));

        // A device with no array settings is taken to the naming step, where this row opens
        // InfoEditActivity for the array name.
        row(list(setup, R.id.quick_step2_list), setup.getString(R.string.ap_array_name)).performClick();
        idle();
        InfoEditActivity edit = open(setup, InfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.info_edit_name)).setText("lobby-1");
        click(edit, R.id.option_done);
        back(setup, edit);
        assertTrue(shows(list(setup, R.id.quick_step2_list), "lobby-1"));
        click(setup, R.id.qucick_next);
        follow(setup, APArrayJoinActivity.class);
        // Moving past the naming step writes the name to the chosen master before any members are
        // picked.
        assertEquals("lobby-1", aps.devices().get(0).array.get("APArrayName").getAsString());

        RecyclerView members = list(setup, R.id.quick_step3_list);
        // Only the two other devices are offered as members. The chosen master is not offered.
        assertEquals(2, members.getAdapter().getItemCount());
        row(members, "127.0.0.3").findViewById(R.id.item_select).performClick();
        row(members, "127.0.0.4").findViewById(R.id.item_select).performClick();
        click(setup, R.id.qucick_next);
        APArrayPushAuthDialog auth = open(setup, APArrayPushAuthDialog.class);
        credentials(auth, "admin", "admin");
        click(auth, R.id.ap_array_dialog_confirm);
        back(setup, auth);
        follow(setup, APArrayJoinActivity.class);
        ArrayJoinResultDialog result = open(setup, ArrayJoinResultDialog.class);
        assertTrue(shows(result.getWindow().getDecorView(), setup.getString(R.string.ap_array_join_success)));
        find(result.getWindow().getDecorView(), setup.getString(R.string.alert_ok)).performClick();
        back(setup, result);
        assertTrue(setup.isFinishing());
        JsonObject master = aps.devices().get(0).array, member = aps.devices().get(2).array;
        // the join ends once the master is asked to add them
        TestDevices.await(() -> typeIn(aps.devices().get(0), aps.devices().get(1)) == 0 && typeIn(aps.devices().get(0), aps.devices().get(2)) == 0);
        assertEquals("lobby-1", member.get("APArrayName").getAsString());
        // The master ends with preferredMaster and nameFilter on. Each joined member ends with
        // preferredMaster and addAPAuto off and carries the array name.
        assertTrue(master.get("preferredMaster").getAsBoolean() && master.get("nameFilter").getAsBoolean());
        assertFalse(member.get("preferredMaster").getAsBoolean() || member.get("addAPAuto").getAsBoolean());
    }

    @Test
    public void renameFromADevicesArrayPage() throws Exception {
        aps = TestDevices.start(1);
        arrayOf(aps.devices().get(0), 2, "office");
        // The path goes from the landing screen's DAP card through DapActivity and discovery to
        // the device list hosted in ToolbarActivity.
        MainActivity main = run(MainActivity.class, null);
        click(main, R.id.main_dap);
        DapActivity dap = run(DapActivity.class, shadowOf(main).getNextStartedActivity());
        click(dap, R.id.step2_next);
        follow(dap, DiscoveryActivity.class);
        ToolbarActivity push = run(ToolbarActivity.class, shadowOf(dap).getNextStartedActivity());
        // The row label joins the array name with the role that arrayOf set, here 2.
        row(list(push, R.id.step3_list), "office(Member)").findViewById(R.id.push_item).performClick();
        idle();
        back(push, signIn(push, "admin"));
        follow(push, GetDeviceInfoActivity.class);
        ((ViewPager) push.findViewById(R.id.dap_info_pager)).setCurrentItem(3);
        idle();
        RecyclerView page = arrayPage(push);
        assertTrue(shows(page, "office"));
        // While the name is still "office" the name filter switch is disabled. The check after the
        // rename expects it enabled.
        assertFalse(row(page, push.getString(R.string.ap_array_name_filter)).findViewById(R.id.switch_item).isEnabled());
        row(page, push.getString(R.string.ap_array_name)).performClick();
        idle();
        InfoEditActivity edit = open(push, InfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.info_edit_name)).setText("hall-2");
        click(edit, R.id.option_done);
        back(push, edit);
        // The page is read again after the editor closes, because its rows are rebuilt with the
        // new name.
        page = arrayPage(push);
        assertTrue(shows(page, "hall-2"));
        assertTrue(row(page, push.getString(R.string.ap_array_name_filter)).findViewById(R.id.switch_item).isEnabled());
    }

    @Test
    public void aMasterGoesStraightToMembersAndWrongSharedCredentialsAreRefused() throws Exception {
        aps = TestDevices.start(4);
        // Device 0 is a master with device 1 already a member. Device 2 needs the password
        // "secret", and device 3 accepts the shared credentials until its password is changed
        // below.
        StandInAccessPoints.Device master = aps.devices().get(0), member = aps.devices().get(1), other = aps.devices().get(2);
        StandInAccessPoints.Device last = aps.devices().get(3);
        arrayOf(master, 1, "office");
        arrayOf(member, 2, "office");
        listed(master, member, 0);
        other.password = "secret";
        APArraySetupActivity setup = next(discover(R.id.ap_array_deploy), APArraySetupActivity.class);
        row(list(setup, R.id.quick_step2_list), "127.0.0.2").findViewById(R.id.item_select).performClick();
        click(setup, R.id.qucick_next);
        back(setup, signIn(setup, "admin"));

        // a master skips the naming step; its members are not offered again, and they take their slots
        RecyclerView candidates = list(setup, R.id.quick_step3_list);
        assertEquals(2, candidates.getAdapter().getItemCount());
        assertTrue(shows(setup.findViewById(R.id.step3_list_title), "(15 free slots)"));
        row(candidates, "127.0.0.4").findViewById(R.id.item_select).performClick();
        row(candidates, "127.0.0.5").findViewById(R.id.item_select).performClick();
        // Picking two candidates lowers the count from 15 to 13, one slot for each.
        assertTrue(shows(setup.findViewById(R.id.step3_list_title), "(13 free slots)"));
        click(setup, R.id.qucick_next);
        APArrayPushAuthDialog auth = open(setup, APArrayPushAuthDialog.class);
        credentials(auth, "admin", "admin");
        click(auth, R.id.ap_array_dialog_confirm);
        // The first confirm with admin/admin fails only for device 2, so the error lists that
        // device and leaves device 3 out.
        TestDevices.await(() -> auth.findViewById(R.id.error_message).getVisibility() == View.VISIBLE);
        assertTrue(shows(auth.getWindow().getDecorView(), "AP-3 (" + other.mac() + ")"));
        assertFalse(shows(auth.getWindow().getDecorView(), last.mac()));
        assertTrue(shows(auth.findViewById(R.id.error_message), auth.getString(R.string.ap_array_join_failed)));
        assertFalse(auth.isFinishing());

        // Retry lets new credentials be entered, and the dialog then closes on the matching
        // password.
        click(auth, R.id.ap_array_dialog_retry);
        credentials(auth, "admin", "secret");
        click(auth, R.id.ap_array_dialog_confirm);
        back(setup, auth);
        // the last one's password changes before the join: it is reported as failed
        last.password = "changed";
        follow(setup, APArrayJoinActivity.class);
        View result = open(setup, ArrayJoinResultDialog.class).getWindow().getDecorView();
        assertTrue(shows(result, setup.getString(R.string.ap_array_join_failed)));
        // The result lists the failed device as its MAC and its address. Device 2, which joined,
        // is absent from it and now carries the array name "office".
        assertTrue(shows(result, last.mac() + " (127.0.0.5)"));
        assertFalse(shows(result, other.mac()));
        assertEquals("office", other.array.get("APArrayName").getAsString());
        // The device that failed the join keeps an empty array name.
        assertEquals("", last.array.get("APArrayName").getAsString());
    }

    @Test
    public void badArrayNamesAreRefused() throws Exception {
        aps = TestDevices.start(1);
        // A member whose stored array name is "None" is used, which puts the naming step in front
        // of the first next.
        arrayOf(aps.devices().get(0), 2, "None");
        APArraySetupActivity setup = next(discover(R.id.ap_array_deploy), APArraySetupActivity.class);
        row(list(setup, R.id.quick_step2_list), "127.0.0.2").findViewById(R.id.item_select).performClick();
        click(setup, R.id.qucick_next);
        back(setup, signIn(setup, "admin"));

        // a member goes to the naming step, which keeps "none" in any case from the array
        click(setup, R.id.qucick_next);
        acknowledge(setup, R.string.alert_disallow_name);

        row(list(setup, R.id.quick_step2_list), setup.getString(R.string.ap_array_name)).performClick();
        idle();
        InfoEditActivity edit = open(setup, InfoEditActivity.class);
        EditText name = edit.findViewById(R.id.info_edit_name);
        // Done starts disabled when the editor opens, before any text is entered.
        assertFalse(edit.findViewById(R.id.option_done).isEnabled());
        name.setText("none");
        click(edit, R.id.option_done);
        // "none" is refused in lower case too, and the editor stays open after the alert.
        acknowledge(edit, R.string.alert_disallow_name);
        assertFalse(edit.isFinishing());
        name.setText("my hall_2!");
        // Text containing a space, an underscore or "!" is not kept, and the field is left empty.
        assertEquals("", name.getText().toString());
        name.setText("hall-2-of-the-east-wing");
        // The 23-character name is cut to its first 15 characters: "hall-2-of-the-e".
        assertEquals("hall-2-of-the-e", name.getText().toString());
        click(edit, R.id.option_done);
        back(setup, edit);
        assertTrue(shows(list(setup, R.id.quick_step2_list), "hall-2-of-the-e"));
    }

    /** The device page's AP-array tab (dap/IpInfoFragment), laid out. */
    private static RecyclerView arrayPage(ToolbarActivity push) {
        // The AP-array page is a child fragment of the info fragment, so both fragment managers
        // are searched. Layout is forced so that the rows exist to be read.
        for (Fragment info : push.getSupportFragmentManager().getFragments()) {
            for (Fragment page : info.getChildFragmentManager().getFragments()) {
                if (page instanceof com.drarano.nucliasconnect.dap.IpInfoFragment) {
                    return layout((RecyclerView) page.getView());
                }
            }
        }
        throw new AssertionError("no AP-array page");
    }

    /** The device list's refresh: discovery again, and the lists are read anew. */
    private static void refresh(Activity activity) {
        // The refresh ends in a new DiscoveryActivity, which follow completes before the lists are
        // read.
        menu(activity, R.id.refresh);
        follow(activity, DiscoveryActivity.class);
    }
}
