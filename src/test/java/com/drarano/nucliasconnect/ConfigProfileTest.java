package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.dap.DapActivity;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DeviceSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wireless configuration profiles from DAP's profiles tab: create, edit, delete, the editors' checks. */
@RunWith(RobolectricTestRunner.class)
public class ConfigProfileTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** DAP with its second tab, the configuration profiles, selected. */
    private static DapActivity profilesTab() {
        DapActivity dap = Robolectric.buildActivity(DapActivity.class).setup().get();
        ((ViewPager) dap.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        return dap;
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The row of the list whose first line (title) is the given text. */
    private static View row(RecyclerView list, int titleId, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(titleId);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String value(RecyclerView list, String title) {
        return ((TextView) row(list, R.id.info_title, title).findViewById(R.id.info_name)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Fragment shown(ToolbarActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks a row of the editor in the toolbar activity's container. */
    private static void open(ToolbarActivity activity, String title) {
        row(list(shown(activity).requireView(), R.id.config_wireless), R.id.info_title, title).performClick();
        idle();
    }

    /** Types into an editor's field and presses its menu item. */
    private static void type(ToolbarActivity activity, int fieldId, String value, int menuId) {
        ((EditText) shown(activity).requireView().findViewById(fieldId)).setText(value);
        shadowOf(activity).clickMenuItem(menuId);
        idle();
    }

    /** Runs the picker the caller started, picks the row with that label and hands its answer back. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity caller, String label) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Class<Activity> type = (Class<Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity sheet = Robolectric.buildActivity(type, started.intent).setup().get();
        row(list(sheet.findViewById(R.id.slide_list), R.id.slide_recycle_list), R.id.option_title, label).performClick();
        sheet.findViewById(R.id.option_done).performClick();
        idle();
        shadowOf(caller).receiveResult(started.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        idle();
    }

    /** The message of the alert the editor opened. */
    private static int alert(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no alert", intent);
        DeviceEntry entry = intent.getParcelableExtra("POPUP_MESSAGE");
        return entry.getMinor();
    }

    private static List<DeviceSetup> saved() {
        return PreferenceStore.loadItems(RuntimeEnvironment.getApplication(), "CONFIG_PROFILE", DeviceSetup.class);
    }

    /** Opens the editor from the profiles tab: the add button, or the row of a saved profile. */
    private static ToolbarActivity editor(DapActivity dap, String name) {
        View tab = dap.getSupportFragmentManager().getFragments().get(1).requireView();
        if (name == null) {
            tab.findViewById(R.id.imageButtonAdd).performClick();
        } else {
            row(list(tab, R.id.recyclerView), R.id.textViewTitle, name).performClick();
        }
        idle();
        ShadowActivity.IntentForResult started = shadowOf(dap).getNextStartedActivityForResult();
        assertEquals(9, started.intent.getIntExtra("com.drarano.nucliasconnect.TYPE", -1));
        return Robolectric.buildActivity(ToolbarActivity.class, started.intent).setup().get();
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
        RecyclerView ssids = list(shown(editor).requireView(), R.id.config_wireless);
        ((android.widget.CompoundButton) row(ssids, R.id.expand_title, "wireless-1").findViewById(R.id.expand_switch)).setChecked(true);
        open(editor, text(R.string.dap_wireless_ssid_name));
        type(editor, R.id.info_edit_name, "guest", R.id.done);
        shadowOf(editor).clickMenuItem(R.id.done);
        idle();

        shadowOf(editor).clickMenuItem(R.id.save);
        idle();
        assertTrue(editor.isFinishing());

        List<DeviceSetup> saved = saved();
        assertEquals(1, saved.size());
        DeviceSetup profile = saved.get(0);
        assertEquals("office", profile.getName());
        assertEquals(124, profile.getWirelessInfo().getInformation().getCountryCode());
        DDPSSID[] list = profile.getSsidInfo().getSSIDList();
        assertEquals("guest", list[0].getName());
        assertTrue(list[0].isStatus() && list[1].isStatus());

        ToolbarActivity again = editor(dap, "office");
        RecyclerView rows = list(shown(again).requireView(), R.id.config_wireless);
        assertEquals("office", value(rows, text(R.string.config_configuration_name)));
        assertEquals("Canada", value(rows, text(R.string.dap_wireless_country_code)));
        assertEquals(text(R.string.dap_wireless_24mode_gb), value(rows, text(R.string.dap_wireless_radio_24G)));
    }
}
