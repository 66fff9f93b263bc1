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

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start outside the tests (not a test: surefire does not pick it up). Robolectric runs
 * AppDelegate, then the launcher MainActivity or the activity named by the first argument, with
 * the extras given as key=value (key=int:5, key=bool:true for typed ones), and prints the visible
 * texts of the screen; where NATIVE graphics load (x86) it also writes target/screen.png.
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
        @Test
        public void show() throws Exception {
            String[] args = System.getProperty("start.args", "").split("\n");
            String name = args[0].isEmpty() ? "activity.MainActivity" : args[0];
            Class<?> cls = Class.forName(name.startsWith("com.") ? name : "com.drarano.nucliasconnect." + name);
            Intent intent = new Intent();
            for (int i = 1; i < args.length; i++) {
                String[] kv = args[i].split("=", 2);
                if (kv[1].startsWith("int:")) intent.putExtra(kv[0], Integer.parseInt(kv[1].substring(4)));
                else if (kv[1].startsWith("bool:")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1].substring(5)));
                else intent.putExtra(kv[0], kv[1]);
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + cls.getSimpleName());
            printTexts(root);
            if (getClass() == NativeScreen.class) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new android.graphics.Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== wrote target/screen.png");
            }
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
