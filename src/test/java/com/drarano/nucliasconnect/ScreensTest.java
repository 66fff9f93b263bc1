package com.drarano.nucliasconnect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarano.ddplib.data.DDPAP_Array_Information_Response;
import com.drarano.ddplib.data.DDPGet_AP_Array_Device_List_Response;
import com.drarano.ddplib.data.DDPSupported_Optional_function;
import com.drarano.nucliasconnect.activity.*;
import com.drarano.nucliasconnect.activity.array.*;
import com.drarano.nucliasconnect.activity.cwm.*;
import com.drarano.nucliasconnect.activity.dap.*;
import com.drarano.nucliasconnect.activity.dialog.*;
import com.drarano.nucliasconnect.activity.setup.*;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.dap.*;
import com.drarano.nucliasconnect.edit.*;
import com.drarano.nucliasconnect.model.*;
import com.drarano.stubs.ap.StandInAccessPoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every activity of the manifest and every fragment opens, as its callers open it; the editors' rows. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String TYPE = "com.drarano.nucliasconnect.TYPE";
    private StandInAccessPoints aps;

    @After
    public void stopDevices() {
        if (aps != null) aps.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen; it reaches RESUMED and shows its content view. */
    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        assertEquals(type.getSimpleName(), Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(type.getSimpleName(), type == BaseActivity.class || content.getChildAt(0).isShown() && content.getChildAt(0).getHeight() > 0);
        return activity;
    }

    /** The host's container shows the fragment, resumed with its view. */
    private static Fragment shown(FragmentActivity host, Class<? extends Fragment> type) {
        idle();
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(type, fragment.getClass());
        assertTrue(type.getSimpleName(), fragment.isResumed() && fragment.getView().isShown());
        return fragment;
    }

    /** Turns the pager to each page; each page's fragment is resumed with its view. */
    private static void pages(ViewPager pager, FragmentManager manager, int count) {
        java.util.Set<Fragment> seen = new java.util.HashSet<>();
        assertEquals(count, pager.getAdapter().getCount());
        for (int page = 0; page < count; page++) {
            pager.setCurrentItem(page);
            idle();
            for (Fragment fragment : manager.getFragments()) {
                if (fragment.isResumed() && fragment.getView() != null) seen.add(fragment);
            }
        }
        assertEquals(count, seen.size());
    }

    /** A view's visible texts, joined with " | ". */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) texts.append(texts.length() > 0 ? " | " : "").append(child);
        }
        return texts.toString();
    }

    /** The texts of a fragment's list rows, laid out on a phone-wide screen. */
    private static java.util.List<String> rows(Fragment fragment, int listId) {
        RecyclerView list = fragment.requireView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        java.util.List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)));
        return rows;
    }

    private static void click(Fragment fragment, int listId, String title) {
        java.util.List<String> rows = rows(fragment, listId);
        int row = 0;
        while (!rows.get(row).equals(title) && !rows.get(row).startsWith(title + " | ")) row++;
        ((RecyclerView) fragment.requireView().findViewById(listId)).getChildAt(row).performClick();
        idle();
    }

    private static Intent extras(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Integer) bundle.putInt((String) pairs[i], (Integer) value);
            else if (value instanceof String) bundle.putString((String) pairs[i], (String) value);
            else if (value instanceof int[]) bundle.putIntArray((String) pairs[i], (int[]) value);
            else if (value instanceof Bundle) bundle.putBundle((String) pairs[i], (Bundle) value);
            else if (value instanceof ArrayList) bundle.putParcelableArrayList((String) pairs[i], (ArrayList) value);
            else bundle.putParcelable((String) pairs[i], (android.os.Parcelable) value);
        }
        return new Intent().putExtras(bundle);
    }

    @Test
    public void everyScreenAndFragmentOpens() throws Exception {
        aps = TestDevices.start(1);
        DiscoveryInfo ap = new DiscoveryInfo("AP-1", "1.00", "02:00:00:00:00:01", "127.0.0.2", "255.0.0.0", "127.0.0.1",
                "127.0.0.1", "", 1, 0, new DDPSupported_Optional_function(0, 0, true, true, true, true, true, true, true, true, true, true, true),
                new DDPAP_Array_Information_Response(0, 0, true, 1, "Array-1", false, true, true, 8), new DDPGet_AP_Array_Device_List_Response(0, 0, new com.drarano.ddplib.data.DDPAP_Array_Device_Information[0]));
        PushItem item = new PushItem(ap, 0);
        ArrayList<DiscoveryInfo> found = new ArrayList<>(Arrays.asList(ap));
        ArrayList<PushItem> items = new ArrayList<>(Arrays.asList(item));
        ConnectionProfile cwm = new ConnectionProfile("Site", "127.0.0.1:1", "admin");
        DeviceEntry message = new DeviceEntry(R.string.alert_network_unreachable_wifi_title, R.string.alert_network_unreachable_wifi_content, R.string.alert_cancel, R.string.alert_retry);

        open(BaseActivity.class, null);
        open(DebugActivity.class, null);
        open(MainActivity.class, null);
        // The two slide lists open from their callers in SlideListTest.
        open(APArrayActivity.class, null);
        open(APArrayDeviceListActivity.class, extras("DISCOVER_RESULT", item, "MasterMac", item));
        open(APArrayGroupActivity.class, extras("DISCOVER_RESULT", found));
        open(APArrayJoinActivity.class, extras("MASTER", item));
        open(InfoEditActivity.class, extras(TYPE, "Array-1"));
        open(CwmActivity.class, extras("CWM_PROFILE", cwm, "CWM_BASE_URL", "https://127.0.0.1:1"));
        open(CwmDownLoadApiActivity.class, extras("CWM_PROFILE", cwm, "CWM_BASE_URL", "token", "CWM_NETWORK",
                new com.google.gson.Gson().fromJson("{'_id':'n1','name':'Office'}", com.drarano.nucliasconnect.api.model.CwmSiteInfo.CwmSiteNetwork.class)));
        open(CwmLoginApiActivity.class, extras("CWM_PROFILE", cwm, "OPTIONS_NAME", "secret", "CWM_FLOW", 3));
        open(CwmRegisterApiActivity.class, extras("CWM_PROFILE", cwm, "OPTIONS_NAME", "secret", "CWM_FLOW", 3, TYPE, 4));
        open(CwmSiteApiActivity.class, extras("CWM_PROFILE", cwm, "CWM_BASE_URL", "token"));
        open(GetDeviceInfoActivity.class, extras("ACCOUNT_INFO", item));
        open(SetConfigInfoActivity.class, extras("ACCOUNT_INFO", item));
        Bundle push = new Bundle();
        push.putParcelableArrayList("pushItem", items);
        open(APArrayPushAuthDialog.class, extras("PushItem", push).putStringArrayListExtra("IP", new ArrayList<>(Arrays.asList("127.0.0.2")))
                .putStringArrayListExtra("MAC", new ArrayList<>(Arrays.asList("02:00:00:00:00:01"))).putStringArrayListExtra("MODEL", new ArrayList<>(Arrays.asList("AP-1"))));
        open(ArrayJoinResultDialog.class, extras("POPUP_MESSAGE", message));
        open(AuthVerifyDialog.class, extras("ACCOUNT_INFO", item));
        open(HorizontalAlert.class, new Intent().putExtra(Intent.EXTRA_TITLE, "Title").putExtra(Intent.EXTRA_TEXT, "Text"));
        open(MessageHorizontalDialog.class, extras("POPUP_MESSAGE", message));
        open(MessageVerticalDialog.class, extras("POPUP_MESSAGE", message));
        open(PushAuthFillDialog.class, extras("ACCOUNT_INFO", item));
        ArrayList<ItemInfo> ip = new ArrayList<>();
        for (String value : new String[] {"AP-1", "127.0.0.2", "true"}) ip.add(new ItemInfo("", value, false));
        open(SetIPInfoActivity.class, extras("ACCOUNT_INFO", item, "RESULT", ip, TYPE, 6));
        open(DiscoveryActivity.class, new Intent().putExtra("DISCOVER_AP_ONLY", true));
        open(SetupPushActivity.class, extras(TYPE, 2, "ACCOUNT_INFO", items));

        Class<?>[] types = {com.drarano.nucliasconnect.fragment.AgProfileFragment.class, com.drarano.nucliasconnect.dap.ConfigProfileFragment.class,
                com.drarano.nucliasconnect.fragment.RelatedAppFragment.class, com.drarano.nucliasconnect.fragment.AboutFragment.class,
                com.drarano.nucliasconnect.cwm.CwmProfileFragment.class, null, com.drarano.nucliasconnect.cwm.CwmRegisterFragment.class,
                com.drarano.nucliasconnect.edit.IpInfoFragment.class, com.drarano.nucliasconnect.dap.DapPushFragment.class,
                com.drarano.nucliasconnect.dap.WirelessConfigFragment.class, com.drarano.nucliasconnect.fragment.WebFragment.class,
                com.drarano.nucliasconnect.dap.DapApplyFragment.class};
        for (int type = 0; type < types.length; type++) {
            if (types[type] == null) continue;
            Intent intent = extras(TYPE, type, "ACCOUNT_INFO", item, "DISCOVER_RESULT", type == 8 ? found : items, "URI", "about:blank", Intent.EXTRA_TITLE, "Web");
            shown(open(ToolbarActivity.class, intent), (Class<? extends Fragment>) types[type]);
        }

        DapActivity dap = open(DapActivity.class, null);
        pages(dap.findViewById(R.id.viewPager), dap.getSupportFragmentManager(), 2);

        // The editors, as the wireless profile editor and the SSID rows open them by category
        ToolbarActivity editor = open(ToolbarActivity.class, extras(TYPE, 9));
        Class<?>[] editors = {EditNameFragment.class, VlanEditFragment.class, null, SecureEditFragment.class, IpEditFragment.class,
                SecureEditFragment.class, IpEditFragment.class, null, NameEditFragment.class};
        for (int category = 0; category < editors.length; category++) {
            if (editors[category] == null) continue;
            ItemInfo row = new ItemInfo("Row", "value", true);
            row.setCategory(category);
            editor.openDialog(category, extras("ACCOUNT_INFO", row, "RESULT", "value", TYPE, category).getExtras());
            shown(editor, (Class<? extends Fragment>) editors[category]);
            editor.onBackPressed();
        }
        Fragment wireless = shown(editor, WirelessConfigFragment.class);
        click(wireless, R.id.config_wireless, editor.getString(R.string.dap_wireless_radio_band));
        shown(editor, BandSwitchFragment.class);
        editor.onBackPressed();
        click(shown(editor, WirelessConfigFragment.class), R.id.config_wireless, editor.getString(R.string.dap_wireless_24));
        shown(editor, ConfigFragment.class);

        // A device's settings: DapInfoFragment and its four tabs, as the push list opens it
        ToolbarActivity clone = open(ToolbarActivity.class, extras(TYPE, 8, "DISCOVER_RESULT", found));
        clone.openCloneEditor(extras("ACCOUNT_INFO", item, TYPE, 2, "DISCOVER_RESULT", items).getExtras());
        Fragment info = shown(clone, DapInfoFragment.class);
        pages(info.requireView().findViewById(R.id.dap_info_pager), info.getChildFragmentManager(), 4);

        SetupActivity setup = open(SetupActivity.class, null);
        shown(setup, com.drarano.nucliasconnect.setup.step.SetupStep1Fragment.class);
        setup.onNextClicked();
        shown(setup, com.drarano.nucliasconnect.setup.step.SetupStep2Fragment.class);
        setup.onScanResult(extras("DISCOVER_RESULT", found).getExtras());
        shown(setup, com.drarano.nucliasconnect.setup.step.SetupStep3Fragment.class);

        APArraySetupActivity array = open(APArraySetupActivity.class, extras("DISCOVER_RESULT", found));
        shown(array, com.drarano.nucliasconnect.aparray.quicksetup.ApQuickSetupFragment.class);
        array.onMemberSelected(item, found, items);
        shown(array, com.drarano.nucliasconnect.aparray.quicksetup.ApArrayStep2Fragment.class);
        array.onArrayConfigured(item, found, items);
        shown(array, com.drarano.nucliasconnect.aparray.quicksetup.ApArrayStep3Fragment.class);

        ToolbarActivity cwmHost = open(ToolbarActivity.class, extras(TYPE, 4));
        cwmHost.selectProfile(cwm, 3);
        shown(cwmHost, com.drarano.nucliasconnect.cwm.CwmLoginFragment.class);
        cwmHost.onLoginResult(3, "https://127.0.0.1:1", cwm);
        shown(cwmHost, com.drarano.nucliasconnect.cwm.CwmSiteFragment.class);
    }

    @Test
    public void profileEditorShowsItsRows() {
        ToolbarActivity editor = open(ToolbarActivity.class, extras(TYPE, 9));
        assertEquals(Arrays.asList("Configuration name | Untitled", "Band selection | Dual band", "SSIDs", "2.4 GHz", "5 GHz",
                        "Wireless", "Radio band | 2.4 GHz\u30015 GHz", "2.4 GHz mode | Mixed 802.11ax/n/g/b",
                        "5 GHz mode | Mixed 802.11ax/ac/n/a", "Country"),
                rows(shown(editor, WirelessConfigFragment.class), R.id.config_wireless));
    }
}
