package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.slide.ModeSlideListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom-sheet pickers: opened by their callers, a row picked, the sheet hides and the activity ends. */
@RunWith(RobolectricTestRunner.class)
public class SlideListTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ToolbarActivity toolbar(int type) {
        Intent intent = new Intent().putExtra("com.drarano.nucliasconnect.TYPE", type);
        if (type == 8) {
            intent.putParcelableArrayListExtra("DISCOVER_RESULT", new ArrayList<>());
        }
        ToolbarActivity activity = Robolectric.buildActivity(ToolbarActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Builds the sheet the caller started, as the system would. */
    private static <T extends Activity> T sheet(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T sheet = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return sheet;
    }

    private static RecyclerView rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static String label(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.option_title)).getText().toString();
    }

    private static boolean ticked(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.option_select).getVisibility() == View.VISIBLE;
    }

    /** Lets the sheet slide out: the activity ends only once the behaviour reports it hidden. */
    private static void slideOut(Activity sheet) {
        for (int i = 0; i < 50 && !sheet.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the sheet did not close", sheet.isFinishing());
    }

    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void sortListOfThePushListReturnsThePickedOrderAndCloses() {
        ToolbarActivity push = toolbar(8);
        press(push, R.id.step3_sort);
        SlideListActivity sheet = sheet(push, SlideListActivity.class);

        assertEquals(push.getString(R.string.sort_by), ((TextView) sheet.findViewById(R.id.slide_title)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.slide_no_data).getVisibility());
        RecyclerView list = rows(sheet.findViewById(R.id.slide_list), R.id.slide_recycle_list);
        assertEquals(4, list.getChildCount());
        assertEquals(push.getString(R.string.discovery_reslut_sort_ip), label(list, 1));
        assertFalse("nothing picked yet", sheet.findViewById(R.id.option_done).isEnabled());

        list.getChildAt(1).performClick();
        rows(sheet.findViewById(R.id.slide_list), R.id.slide_recycle_list);
        assertTrue(ticked(list, 1));
        assertFalse(ticked(list, 0));
        press(sheet, R.id.option_done);
        slideOut(sheet);

        ShadowActivity shadow = shadowOf(sheet);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("OPTIONS_ID", -1));
        assertEquals(74, shadow.getResultIntent().getIntExtra("OPTIONS_TYPE", -1));
        shadowOf(push).receiveResult(sheet.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
        ImageView sort = push.findViewById(R.id.step3_sort);
        assertEquals(R.drawable.icon_sort_active, shadowOf(sort.getDrawable()).getCreatedFromResId());
    }

    /** The 2.4 GHz mode row of a new profile's editor opens the mode list. */
    private static ModeSlideListActivity modeSheet() {
        ToolbarActivity editor = toolbar(9);
        RecyclerView config = rows(editor.getSupportFragmentManager().findFragmentById(R.id.container).requireView(), R.id.config_wireless);
        for (int i = 0; i < config.getChildCount(); i++) {
            TextView title = config.getChildAt(i).findViewById(R.id.info_title);
            if (title != null && title.getText().toString().equals(editor.getString(R.string.dap_wireless_radio_24G))) {
                config.getChildAt(i).performClick();
            }
        }
        idle();
        return sheet(editor, ModeSlideListActivity.class);
    }

    @Test
    public void modeListOfTheProfileEditorReturnsTheModeCodeAndCloses() {
        ModeSlideListActivity sheet = modeSheet();
        assertEquals(sheet.getString(R.string.dap_wireless_radio_24G), ((TextView) sheet.findViewById(R.id.slide_title)).getText().toString());
        RecyclerView list = rows(sheet.findViewById(R.id.slide_list), R.id.slide_recycle_list);
        assertEquals(4, list.getChildCount());
        assertEquals(sheet.getString(R.string.dap_wireless_24mode_n_only), label(list, 3));

        list.getChildAt(3).performClick();
        press(sheet, R.id.option_done);
        slideOut(sheet);

        ShadowActivity shadow = shadowOf(sheet);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(3, shadow.getResultIntent().getIntExtra("OPTIONS_ID", -1));
        assertEquals("the n-only code is 2, not its row", 2, shadow.getResultIntent().getIntExtra("OPTIONS_NAME", -1));
    }

    @Test
    public void cancelAndBackCloseTheSheetsWithoutAChoice() {
        // A site list with no sites, as the CWM site form opens it: its own empty text, then cancel.
        Intent sites = new Intent().putStringArrayListExtra("OPTIONS_NAME", new ArrayList<>()).putExtra("OPTIONS_TYPE", 71);
        SlideListActivity empty = Robolectric.buildActivity(SlideListActivity.class, sites).setup().get();
        idle();
        TextView noData = empty.findViewById(R.id.slide_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(empty.getString(R.string.download_no_site_found), noData.getText().toString());
        press(empty, R.id.option_cancel);
        slideOut(empty);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        ModeSlideListActivity mode = modeSheet();
        mode.onBackPressed();
        slideOut(mode);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mode).getResultCode());
    }
}
