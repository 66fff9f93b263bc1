package com.drarano.nucliasconnect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start outside the tests (not a test: surefire does not pick it up). Robolectric runs
 * AppDelegate, then the launcher MainActivity or the activity named by the first argument, with
 * the extras given as key=value (key=int:5, key=bool:true for typed ones), and prints the visible
 * texts of the screen; where NATIVE graphics load (x86) it also writes target/screen.png.
 * An argument click=ID clicks that view (click=home: the toolbar's home button) and follows the screens it opens: each started activity
 * runs until it finishes (its result goes back to its caller) or stays open as the new screen; a
 * screen that a click finishes gives way to its caller's.
 * See README.md for the command.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        System.setProperty("start.args", String.join("\n", args));
        String arch = System.getProperty("os.arch");
        boolean nativeGraphics = arch.equals("amd64") || arch.equals("x86_64");
        Result result = JUnitCore.runClasses(nativeGraphics ? NativeScreen.class : Screen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        /** The screens under the one shown, each with whether it waits for that screen's result. */
        private static final Deque<Map.Entry<Activity, Boolean>> callers = new ArrayDeque<>();

        @Test
        public void show() throws Exception {
            String[] args = System.getProperty("start.args", "").split("\n");
            String name = args[0].isEmpty() ? "activity.MainActivity" : args[0];
            Class<?> cls = Class.forName(name.startsWith("com.") ? name : "com.drarano.nucliasconnect." + name);
            Intent intent = new Intent();
            int i = 1;
            for (; i < args.length && !args[i].startsWith("click="); i++) {
                String[] kv = args[i].split("=", 2);
                if (kv[1].startsWith("int:")) intent.putExtra(kv[0], Integer.parseInt(kv[1].substring(4)));
                else if (kv[1].startsWith("bool:")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1].substring(5)));
                else intent.putExtra(kv[0], kv[1]);
            }
            TestDevices.onWifi(); // the device this start plays is on Wi-Fi
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            for (; i < args.length; i++) {
                String id = args[i].substring(6);
                if (id.equals("home")) { // the toolbar's home button
                    MainActivityTest.tapNavigation(activity.findViewById(R.id.toolbar));
                } else {
                    activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
                }
                activity = follow(activity);
                while (activity.isFinishing() && !callers.isEmpty()) { // back on its caller's screen
                    Map.Entry<Activity, Boolean> caller = callers.pop();
                    if (caller.getValue()) {
                        shadowOf(caller.getKey()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    activity = follow(caller.getKey());
                }
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            for (int frame = 0; frame < 10; frame++) { // drawing runs what animates, such as an opening drawer
                root.draw(new android.graphics.Canvas(bitmap));
                pass(50);
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            printTexts(root);
            if (getClass() == NativeScreen.class) {
                try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== wrote target/screen.png");
            }
        }

        @SuppressWarnings("unchecked")
        private static Activity follow(Activity activity) throws Exception {
            while (true) {
                pass(200);
                ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
                Intent next = shadowOf(activity).getNextStartedActivity(); // the same intent as forResult's, if any
                if (next == null) {
                    return activity;
                }
                System.out.println("-> " + next.getComponent().getShortClassName());
                Activity child = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                for (int waited = 0; waited < 15_000 && !child.isFinishing(); waited += 200) {
                    pass(200);
                }
                if (!child.isFinishing()) {
                    callers.push(new AbstractMap.SimpleEntry<>(activity, forResult != null));
                    activity = follow(child);
                } else if (forResult != null) {
                    shadowOf(activity).receiveResult(next, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                }
            }
        }

        /** Lets the given milliseconds pass on the main looper while devices answer on other threads. */
        private static void pass(long millis) throws InterruptedException {
            Thread.sleep(millis);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        }

        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
            }
        }
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeScreen extends Screen {
    }
}
