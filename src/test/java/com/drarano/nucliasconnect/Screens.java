package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.dialog.AuthVerifyDialog;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.model.DeviceEntry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen-driving helpers that the tests share: activities run and their results handed back as the
 * system would, taps, lists laid out, and views found by their texts.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity up to RESUMED, then idles. */
    public static <T extends Activity> T run(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return run((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Runs the activity that caller started last for a result. */
    public static <T extends Activity> T open(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(String.valueOf(intent.getExtras()), type.getName(), intent.getComponent().getClassName());
        return run(type, intent);
    }

    /** Runs the activity that caller started last without a result. */
    public static <T extends Activity> T next(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return run(type, intent);
    }

    /** Waits until the started activity finishes and hands its result back to its caller. */
    public static <T extends Activity> T back(Activity caller, T started) {
        TestDevices.await(started::isFinishing);
        return handBack(caller, started);
    }

    /** Hands the started activity's result back to its caller, as the system does once it finishes. */
    public static <T extends Activity> T handBack(Activity caller, T started) {
        ShadowActivity shadow = shadowOf(started);
        shadowOf(caller).receiveResult(started.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
        return started;
    }

    /** Runs the activity that caller started last for a result until it finishes, and hands its result back. */
    public static <T extends Activity> T follow(Activity caller, Class<T> type) {
        return back(caller, open(caller, type));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The fragment view that a ToolbarActivity's container shows. */
    public static View shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
    }

    /** The activity's list laid out 720 x 4000, with the bindings it posts run. */
    public static RecyclerView list(Activity activity, int id) {
        return layout(activity.findViewById(id));
    }

    /** Lays the list out 720 x 4000 and runs the bindings it posts. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        idle();
        return list;
    }

    /** The list under root laid out phone-wide (see phoneWide), without idling. */
    public static RecyclerView list(View root, int id) {
        return phoneWide(root.findViewById(id));
    }

    /** Lays the list out 1080 wide and at most 8000 tall, without idling. */
    public static RecyclerView phoneWide(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** Whether a text view of the tree contains the text. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The first text view of the tree that contains the text, or null. */
    public static View find(View view, String text) {
        return find(view, shown -> shown.contains(text));
    }

    /** The first text view of the tree whose text is the text, or null. */
    public static View withText(View view, String text) {
        return find(view, text::equals);
    }

    private static View find(View view, Predicate<String> text) {
        if (view instanceof TextView && text.test(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a list that shows the text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row of the list whose view id (a title, a MAC) is the text. */
    public static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The text fields of the tree, in their order on the screen. */
    public static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    /** Types the user name and the password of a credentials dialog. */
    public static void credentials(Activity dialog, String user, String password) {
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText(user);
        fields.get(1).setText(password);
    }

    /** Types admin and the password into the credentials dialog caller opened and confirms them; returns it once it finishes or shows a message. */
    public static AuthVerifyDialog signIn(Activity caller, String password) {
        AuthVerifyDialog dialog = open(caller, AuthVerifyDialog.class);
        credentials(dialog, "admin", password);
        click(dialog, R.id.dap_info_confirm);
        TestDevices.await(() -> dialog.isFinishing() || !text(dialog, R.id.dap_info_message).isEmpty());
        return dialog;
    }

    /** Checks the message of the dialog (MessageHorizontalDialog) that caller opened, then taps the button. */
    public static void answer(Activity caller, int message, int button) {
        MessageHorizontalDialog dialog = open(caller, MessageHorizontalDialog.class);
        View decor = dialog.getWindow().getDecorView();
        assertTrue(withText(decor, caller.getString(message)) != null);
        withText(decor, caller.getString(button)).performClick();
        back(caller, dialog);
    }

    /** Checks the message of the dialog that caller opened, then taps its OK. */
    public static void acknowledge(Activity caller, int message) {
        answer(caller, message, R.string.alert_ok);
    }

    /** Picks a row of the slide list (SlideListActivity) that caller started, by its place. */
    public static void pick(Activity caller, int row) {
        SlideListActivity slide = open(caller, SlideListActivity.class);
        list(slide, R.id.slide_recycle_list).getChildAt(row).performClick();
        click(slide, R.id.option_done);
        back(caller, slide);
    }

    /** Picks the row with that label in the slide list that caller started, and hands its answer back. */
    public static void pick(Activity caller, String label) throws ClassNotFoundException {
        Activity sheet = open(shadowOf(caller).getNextStartedActivityForResult().intent);
        row(list(sheet.findViewById(R.id.slide_list), R.id.slide_recycle_list), R.id.option_title, label).performClick();
        click(sheet, R.id.option_done);
        handBack(caller, sheet);
    }

    /** The message of the popup the activity opened last. */
    public static int alert(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no alert", intent);
        return ((DeviceEntry) intent.getParcelableExtra("POPUP_MESSAGE")).getMinor();
    }
}
