/*
 * Opens a long run of activities and fragments under Robolectric and checks that each reaches
 * RESUMED with its content showing. Activities run straight from intents that extras() packs from
 * key/value pairs. Fragments are reached through ToolbarActivity's TYPE extra, its openDialog and
 * openCloneEditor calls, and the step callbacks of the setup activities, and shown() then checks
 * which fragment the container holds. pages() turns view pagers through every page, and rows()
 * reads the profile editor's rows as joined texts and taps one by its title. The second test pins
 * those row texts for a new profile.
 */
package com.drarano.nucliasconnect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarano.ddplib.data.*;
import com.drarano.nucliasconnect.activity.*;
import com.drarano.nucliasconnect.activity.array.*;
import com.drarano.nucliasconnect.activity.cwm.*;
import com.drarano.nucliasconnect.activity.dap.*;
import com.drarano.nucliasconnect.activity.dialog.*;
import com.drarano.nucliasconnect.activity.setup.*;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.drarano.nucliasconnect.Screens.idle;
import static com.drarano.nucliasconnect.Screens.list;
import static com.drarano.nucliasconnect.Screens.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every activity of the manifest and every fragment opens with what its callers hand it; the profile editor's rows. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends TestDevices.WithDevices {
    /**
     * The extra key whose value picks what a screen shows; for ToolbarActivity the value is an
     * index into the types array of the first test.
     */
    private static final String TYPE = "com.drarano.nucliasconnect.TYPE";

    /** The screen reaches RESUMED and shows its content. */
    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = run(type, intent);
        assertEquals(type.getSimpleName(), Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // The first child of the window's content frame is the root of the activity's own layout.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // BaseActivity is exempt from the size check; every other screen must be shown and laid
        // out taller than zero.
        assertTrue(type.getSimpleName(), type == BaseActivity.class || content.isShown() && content.getHeight() > 0);
        return activity;
    }

    /** The host's container shows the named fragment, resumed with its view. */
    private static Fragment shown(FragmentActivity host, String name) {
        // Idling first lets pending fragment transactions commit, so the container holds the
        // fragment that was just asked for.
        idle();
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(name, fragment.getClass().getSimpleName());
        assertTrue(name, fragment.isResumed() && fragment.getView().isShown());
        return fragment;
    }

    /** Turns to each page: every page's fragment is resumed with its view. */
    private static void pages(ViewPager pager, FragmentManager manager, int count) {
        // A set counts each distinct fragment once, however many pages it stays resumed on.
        Set<Fragment> seen = new HashSet<>();
        assertEquals(count, pager.getAdapter().getCount());
        for (int page = 0; page < count; page++) {
            pager.setCurrentItem(page);
            idle();
            for (Fragment fragment : manager.getFragments()) {
                // Only fragments that are resumed and have a view count, so a page that never
                // builds its view keeps seen below count and fails the check.
                if (fragment.isResumed() && fragment.getView() != null) seen.add(fragment);
            }
        }
        assertEquals(count, seen.size());
    }

    /** A view's visible texts, joined with " | ". */
    private static String text(View view) {
        // Views that are GONE or INVISIBLE add nothing, so hidden values drop out of the row
        // texts.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            // Empty children are skipped so no separator doubles up; a row with a title TextView
            // and a value TextView gives "Configuration name | Untitled".
            if (!child.isEmpty()) texts.append(texts.length() > 0 ? " | " : "").append(child);
        }
        return texts.toString();
    }

    /** The profile editor's list laid out phone-wide; clicks the row with that title, if any, and gives the rows' texts. */
    private static List<String> rows(Fragment editor, String click) {
        RecyclerView list = list(editor.requireView(), R.id.config_wireless);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
            // Appending " |" to both sides matches the whole first text only: for the title "Radio
            // band", "Radio band | 2.4 GHz…" is tapped, but a row titled "Radio bandwidth" would
            // not be. Passing "-" taps nothing unless a row reads exactly "-".
            if ((rows.get(i) + " |").startsWith(click + " |")) list.getChildAt(i).performClick();
        }
        // Idling after the loop runs whatever the tap posted, such as the fragment it opens.
        idle();
        return rows;
    }

    /**
     * Takes alternating key and value arguments and files each value by its runtime type; a value
     * of any other type, null included, goes in as a Parcelable, and an odd argument count throws.
     * The intent names no component.
     */
    private static Intent extras(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof String) bundle.putString(key, (String) value);
            else if (value instanceof Bundle) bundle.putBundle(key, (Bundle) value);
            else if (value instanceof ArrayList) bundle.putParcelableArrayList(key, (ArrayList<Parcelable>) value);
            else bundle.putParcelable(key, (Parcelable) value);
        }
        return new Intent().putExtras(bundle);
    }

    @Test
    public void everyScreenAndFragmentOpens() throws Exception {
        // Stores the started devices in the aps field inherited from TestDevices.WithDevices.
        aps = TestDevices.start(1);
        // One discovered device with array information; the intents below all carry it, alone,
        // wrapped in a PushItem, or in a list.
        DiscoveryInfo ap = new DiscoveryInfo("AP-1", "1.00", "02:00:00:00:00:01", "127.0.0.2", "255.0.0.0", "127.0.0.1", "127.0.0.1", "", 1, 0,
                new DDPSupported_Optional_function(0, 0, true, true, true, true, true, true, true, true, true, true, true),
                new DDPAP_Array_Information_Response(0, 0, true, 1, "Array-1", false, true, true, 8),
                new DDPGet_AP_Array_Device_List_Response(0, 0, new DDPAP_Array_Device_Information[0]));
        PushItem item = new PushItem(ap, 0);
        ArrayList<DiscoveryInfo> found = new ArrayList<>(Arrays.asList(ap));
        ArrayList<PushItem> items = new ArrayList<>(Arrays.asList(item));
        ConnectionProfile cwm = new ConnectionProfile("Site", "127.0.0.1:1", "admin");
        // Builds a nested Bundle with a pushItem list, later passed under PushItem through the
        // Bundle branch of extras().
        Bundle pushed = extras("pushItem", items).getExtras();
        ArrayList<ItemInfo> ip = new ArrayList<>();
        // Three value rows for the RESULT extra: a name, an address and a flag.
        for (String value : new String[] {"AP-1", "127.0.0.2", "true"}) ip.add(new ItemInfo("", value, false));

        // The two slide lists open from their callers in SlideListTest.
        for (Class<? extends FragmentActivity> type : Arrays.asList(BaseActivity.class, DebugActivity.class, MainActivity.class, APArrayActivity.class)) {
            // These screens open with no intent extras at all.
            open(type, null);
        }
        for (Class<? extends FragmentActivity> type : Arrays.asList(CwmActivity.class, CwmDownLoadApiActivity.class, CwmLoginApiActivity.class,
                CwmRegisterApiActivity.class, CwmSiteApiActivity.class)) {
            // One intent carries every extra any of these five screens reads; the network object
            // is parsed by Gson from a one-field JSON string.
            open(type, extras("CWM_PROFILE", cwm, "CWM_BASE_URL", "https://127.0.0.1:1", "OPTIONS_NAME", "secret", "CWM_FLOW", 3, "CWM_NETWORK",
                    new com.google.gson.Gson().fromJson("{'_id':'n1'}", com.drarano.nucliasconnect.api.model.CwmSiteInfo.CwmSiteNetwork.class)));
        }
        for (Class<? extends FragmentActivity> type : Arrays.asList(GetDeviceInfoActivity.class, SetConfigInfoActivity.class, AuthVerifyDialog.class,
                PushAuthFillDialog.class, SetIPInfoActivity.class, APArrayJoinActivity.class, APArrayDeviceListActivity.class, APArrayGroupActivity.class,
                APArrayPushAuthDialog.class, SetupPushActivity.class, DiscoveryActivity.class, InfoEditActivity.class)) {
            // Extras vary per type: SetupPushActivity gets the item list for ACCOUNT_INFO,
            // APArrayGroupActivity gets the device list for DISCOVER_RESULT, and TYPE is "Array-1"
            // for InfoEditActivity, 6 for SetIPInfoActivity and 2 for the rest. The IP, MAC and
            // MODEL lists are added after the Bundle.
            open(type, extras("ACCOUNT_INFO", type == SetupPushActivity.class ? items : item, "RESULT", ip, "MASTER", item, "MasterMac", item,
                    "DISCOVER_RESULT", type == APArrayGroupActivity.class ? found : item, "PushItem", pushed,
                    TYPE, type == InfoEditActivity.class ? "Array-1" : type == SetIPInfoActivity.class ? 6 : 2)
                    .putStringArrayListExtra("IP", new ArrayList<>(Arrays.asList("127.0.0.2"))).putStringArrayListExtra("MAC",
                            new ArrayList<>(Arrays.asList("02:00:00:00:00:01"))).putStringArrayListExtra("MODEL", new ArrayList<>(Arrays.asList("AP-1"))));
        }
        for (Class<? extends FragmentActivity> type : Arrays.asList(ArrayJoinResultDialog.class, MessageHorizontalDialog.class, MessageVerticalDialog.class,
                HorizontalAlert.class)) {
            // The popup screens read a DeviceEntry of four string resources under POPUP_MESSAGE
            // and a title.
            open(type, extras("POPUP_MESSAGE", new DeviceEntry(R.string.alert_network_unreachable_wifi_title,
                    R.string.alert_network_unreachable_wifi_content, R.string.alert_cancel, R.string.alert_retry), Intent.EXTRA_TITLE, "Title"));
        }

        // The array position is the TYPE value sent to ToolbarActivity; "-" at position 5 marks a
        // value with no fragment checked here.
        String[] types = ("AgProfileFragment ConfigProfileFragment RelatedAppFragment AboutFragment CwmProfileFragment - CwmRegisterFragment "
                + "IpInfoFragment DapPushFragment WirelessConfigFragment WebFragment DapApplyFragment").split(" ");
        for (int type = 0; type < types.length; type++) {
            if (type == 5) continue;
            // TYPE 8 gets the DiscoveryInfo list as DISCOVER_RESULT; every other type gets the
            // PushItem list.
            shown(open(ToolbarActivity.class, extras(TYPE, type, "ACCOUNT_INFO", item, "DISCOVER_RESULT", type == 8 ? found : items, "URI", "about:blank")), types[type]);
        }

        DapActivity dap = open(DapActivity.class, null);
        // DapActivity's pager must hold two pages, each with a resumed fragment.
        pages(dap.findViewById(R.id.viewPager), dap.getSupportFragmentManager(), 2);

        // The editors by category, as the profile editor's rows and SSID rows open them
        ToolbarActivity editor = open(ToolbarActivity.class, extras(TYPE, 9));
        // The array position is the category passed to openDialog; "-" marks categories that open
        // no editor here.
        String[] editors = "EditNameFragment VlanEditFragment - SecureEditFragment IpEditFragment SecureEditFragment IpEditFragment - NameEditFragment".split(" ");
        for (int category = 0; category < editors.length; category++) {
            if (editors[category].equals("-")) continue;
            ItemInfo row = new ItemInfo("Row", "value", true);
            row.setCategory(category);
            editor.openDialog(category, extras("ACCOUNT_INFO", row, "RESULT", "value", TYPE, category).getExtras());
            shown(editor, editors[category]);
            // Going back returns to WirelessConfigFragment, which shown() checks after the loop.
            editor.onBackPressed();
        }
        // Tapping the radio band row opens BandSwitchFragment; backing out and tapping the 2.4 GHz
        // row then opens ConfigFragment.
        rows(shown(editor, "WirelessConfigFragment"), editor.getString(R.string.dap_wireless_radio_band));
        shown(editor, "BandSwitchFragment");
        editor.onBackPressed();
        rows(shown(editor, "WirelessConfigFragment"), editor.getString(R.string.dap_wireless_24));
        shown(editor, "ConfigFragment");

        // A device's settings and its four tabs, as the push list opens them
        ToolbarActivity clone = open(ToolbarActivity.class, extras(TYPE, 8, "DISCOVER_RESULT", found));
        // The clone editor opens DapInfoFragment, whose own pager, run by its child fragment
        // manager, has four tabs.
        clone.openCloneEditor(extras("ACCOUNT_INFO", item, TYPE, 2, "DISCOVER_RESULT", items).getExtras());
        Fragment info = shown(clone, "DapInfoFragment");
        pages(info.requireView().findViewById(R.id.dap_info_pager), info.getChildFragmentManager(), 4);

        SetupActivity setup = open(SetupActivity.class, null);
        shown(setup, "SetupStep1Fragment");
        // The wizard needs this order: step 1, then onNextClicked for step 2, then a scan result
        // for step 3.
        setup.onNextClicked();
        shown(setup, "SetupStep2Fragment");
        setup.onScanResult(extras("DISCOVER_RESULT", found).getExtras());
        shown(setup, "SetupStep3Fragment");

        APArraySetupActivity array = open(APArraySetupActivity.class, extras("DISCOVER_RESULT", found));
        shown(array, "ApQuickSetupFragment");
        // Selecting a member moves to step 2 and configuring the array to step 3; each call is
        // checked before the next.
        array.onMemberSelected(item, found, items);
        shown(array, "ApArrayStep2Fragment");
        array.onArrayConfigured(item, found, items);
        shown(array, "ApArrayStep3Fragment");

        ToolbarActivity site = open(ToolbarActivity.class, extras(TYPE, 4));
        // TYPE 4 opens the CWM profile screen; picking a profile leads to login, and a login
        // result leads to the site list.
        site.selectProfile(cwm, 3);
        shown(site, "CwmLoginFragment");
        site.onLoginResult(3, "https://127.0.0.1:1", cwm);
        shown(site, "CwmSiteFragment");
    }

    @Test
    public void profileEditorShowsItsRows() {
        ToolbarActivity editor = open(ToolbarActivity.class, extras(TYPE, 9));
        // Section headers have no value, so they read as one text; the radio band value joins both
        // bands with U+3001. Passing "-" reads the rows without tapping any.
        assertEquals(Arrays.asList("Configuration name | Untitled", "Band selection | Dual band", "SSIDs", "2.4 GHz", "5 GHz", "Wireless",
                "Radio band | 2.4 GHz\u30015 GHz", "2.4 GHz mode | Mixed 802.11ax/n/g/b", "5 GHz mode | Mixed 802.11ax/ac/n/a", "Country"),
                rows(shown(editor, "WirelessConfigFragment"), "-"));
    }
}
