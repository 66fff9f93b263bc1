/*
 * Drives the bottom-sheet pickers under Robolectric and checks their rows, their empty texts and
 * the results they leave. Each sheet is started either from the intent its caller recorded or from
 * a hand-built intent with OPTIONS_TYPE and its lists. pick() lays the list out, taps a row and
 * Done, and slideOut() then steps the looper clock until the activity finishes, because the sheet
 * ends only after it has slid away. The tests read the result code and extras straight from the
 * sheet's shadow, without handing them to a caller.
 */
package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.activity.slide.ModeSlideListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.drarano.nucliasconnect.Screens.phoneWide;
import static com.drarano.nucliasconnect.Screens.run;
import static com.drarano.nucliasconnect.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom-sheet pickers: opened by their callers, a row picked, the sheet hides and the activity ends. */
@RunWith(RobolectricTestRunner.class)
public class SlideListTest {

    /** The sheet's rows, laid out; the one at pick is tapped, then Done. */
    private static RecyclerView pick(Activity sheet, int pick) {
        // The list is measured and laid out 1080 wide without idling, so its rows exist to be
        // tapped.
        RecyclerView list = phoneWide(sheet.findViewById(R.id.slide_recycle_list));
        list.getChildAt(pick).performClick();
        // Laying out again after the tap rebinds the rows before the caller reads their selection
        // marks.
        list.layout(0, 0, 1080, 8000);
        sheet.findViewById(R.id.option_done).performClick();
        slideOut(sheet);
        return list;
    }

    /** Lets the sheet slide out: the activity ends only once the behaviour reports it hidden. */
    private static void slideOut(Activity sheet) {
        // At most 50 steps of 100 ms, five seconds of looper time, for the hide animation to
        // report the sheet hidden.
        for (int i = 0; i < 50 && !sheet.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the sheet did not close", sheet.isFinishing());
    }

    @Test
    public void sortListOfThePushListReturnsThePickedOrderAndCloses() {
        // TYPE 8 with an empty device list opens the push list; its sort button starts the sheet
        // for a result.
        ToolbarActivity push = run(ToolbarActivity.class, new Intent().putExtra("com.drarano.nucliasconnect.TYPE", 8)
                .putParcelableArrayListExtra("DISCOVER_RESULT", new ArrayList<>()));
        push.findViewById(R.id.step3_sort).performClick();
        SlideListActivity sheet = run(SlideListActivity.class, shadowOf(push).getNextStartedActivityForResult().intent);
        assertEquals(push.getString(R.string.sort_by), text(sheet.getWindow().getDecorView(), R.id.slide_title));
        assertEquals(View.GONE, sheet.findViewById(R.id.slide_no_data).getVisibility());
        // Done stays disabled until a row is picked, since this sheet starts with nothing
        // selected.
        assertFalse("nothing picked yet", sheet.findViewById(R.id.option_done).isEnabled());

        RecyclerView list = pick(sheet, 1);
        assertEquals(4, list.getChildCount());
        assertEquals(push.getString(R.string.discovery_reslut_sort_ip), text(list.getChildAt(1), R.id.option_title));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.option_select).getVisibility());
        // Only the picked row shows its mark; the others keep INVISIBLE.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.option_select).getVisibility());
        ShadowActivity shadow = shadowOf(sheet);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // OPTIONS_ID is the picked row's position, 1 here, and OPTIONS_TYPE comes back as 74.
        assertEquals(1, shadow.getResultIntent().getIntExtra("OPTIONS_ID", -1));
        assertEquals(74, shadow.getResultIntent().getIntExtra("OPTIONS_TYPE", -1));
    }

    @Test
    public void modeListOfTheProfileEditorReturnsTheModeCodeAndCloses() {
        ToolbarActivity editor = run(ToolbarActivity.class, new Intent().putExtra("com.drarano.nucliasconnect.TYPE", 9));
        RecyclerView config = editor.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.config_wireless);
        // The config list is laid out 1080 by 8000 so its rows can be searched by their info_title
        // texts.
        config.layout(0, 0, 1080, 8000);
        for (int i = 0; i < config.getChildCount(); i++) {
            TextView title = config.getChildAt(i).findViewById(R.id.info_title);
            if (title != null && title.getText().toString().equals(editor.getString(R.string.dap_wireless_radio_24G))) {
                config.getChildAt(i).performClick();
            }
        }
        ModeSlideListActivity sheet = run(ModeSlideListActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent);
        assertEquals(editor.getString(R.string.dap_wireless_radio_24G), text(sheet.getWindow().getDecorView(), R.id.slide_title));
        // Unlike the sort sheet, Done starts enabled because the profile's current mode is already
        // picked.
        assertTrue("the profile's mode is picked", sheet.findViewById(R.id.option_done).isEnabled());

        RecyclerView list = pick(sheet, 3);
        assertEquals(4, list.getChildCount());
        assertEquals(editor.getString(R.string.dap_wireless_24mode_n_only), text(list.getChildAt(3), R.id.option_title));
        ShadowActivity shadow = shadowOf(sheet);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(3, shadow.getResultIntent().getIntExtra("OPTIONS_ID", -1));
        // Row 3 is the n-only mode, yet OPTIONS_NAME carries its code 2, so the result maps the
        // row to a mode code rather than echoing its position.
        assertEquals("the n-only code is 2, not its row", 2, shadow.getResultIntent().getIntExtra("OPTIONS_NAME", -1));
    }

    @Test
    public void configListHidesEmptyBandLinesAndCancelCloses() {
        // The push list's profile picker: a profile with 2.4 GHz SSIDs only
        SlideListActivity sheet = run(SlideListActivity.class, new Intent().putExtra("OPTIONS_TYPE", 75)
                .putStringArrayListExtra("OPTION_TITLE", new ArrayList<>(Arrays.asList("Office")))
                .putStringArrayListExtra("OPTIONS_NAME", new ArrayList<>(Arrays.asList("Staff, Guest")))
                .putStringArrayListExtra("IP_INFO", new ArrayList<>(Arrays.asList(""))));
        View decor = sheet.getWindow().getDecorView();
        assertEquals(sheet.getString(R.string.dap_push_select_list), text(decor, R.id.slide_title));
        // For this picker the Done button reads as the push action.
        assertEquals(sheet.getString(R.string.dap_config_push), text(decor, R.id.option_done));
        RecyclerView list = sheet.findViewById(R.id.slide_recycle_list);
        list.layout(0, 0, 1080, 8000);
        assertEquals("Office", text(list.getChildAt(0), R.id.option_title));
        assertEquals("Staff, Guest", text(list.getChildAt(0), R.id.option_24G_name));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.option_5G).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.option_52G_name).getVisibility());
        sheet.findViewById(R.id.option_cancel).performClick();
        slideOut(sheet);
        // Cancel still waits for the slide-out, then leaves RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());

        // No sites: the site list's own text
        SlideListActivity empty = run(SlideListActivity.class, new Intent()
                .putStringArrayListExtra("OPTIONS_NAME", new ArrayList<>()).putExtra("OPTIONS_TYPE", 71));
        // An empty name list with OPTIONS_TYPE 71 shows the no-data view with the site list's
        // text.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.slide_no_data).getVisibility());
        assertEquals(empty.getString(R.string.download_no_site_found), text(empty.getWindow().getDecorView(), R.id.slide_no_data));

        // The config picker without its lists: its own text
        SlideListActivity none = run(SlideListActivity.class, new Intent().putExtra("OPTIONS_TYPE", 75));
        // OPTIONS_TYPE 75 without any lists shows a different empty text than the site list.
        assertEquals(none.getString(R.string.dap_no_configuration), text(none.getWindow().getDecorView(), R.id.slide_no_data));

        // The band picker: a switch row for each band
        SlideListActivity bands = run(SlideListActivity.class, new Intent().putExtra("OPTIONS_TYPE", 77)
                .putExtra("24G", true).putExtra("5G", true).putExtra("52G", true));
        RecyclerView rows = bands.findViewById(R.id.slide_recycle_list);
        rows.layout(0, 0, 1080, 8000);
        // With all three band flags true, the sheet builds one switch row per band, the 5 GHz row
        // at 1 and the second 5 GHz band at 2.
        assertEquals(3, rows.getChildCount());
        assertEquals(bands.getString(R.string.dap_wireless_5), text(rows.getChildAt(1), R.id.switch_title));
        assertEquals(bands.getString(R.string.dap_wireless_52), text(rows.getChildAt(2), R.id.switch_title));
    }
}
