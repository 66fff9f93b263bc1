/*
 * Window and view helpers: opening the message dialog activity with a device, turning the
 * screen-capture flag on or off, a see-through status bar, and a click listener that ignores
 * double taps. All of them work straight on the Window, View or Resources passed in and keep no
 * state.
 */
package com.drarano.nucliasconnect.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.model.DeviceEntry;

public class WindowUtils {

    public static void startPopupMessage(Activity activity, DeviceEntry deviceInfo) {
        Intent intent = new Intent(activity, MessageHorizontalDialog.class);
        // This compiles only because DeviceEntry is Serializable or Parcelable, so the dialog
        // activity receives a copy under the "POPUP_MESSAGE" key.
        intent.putExtra("POPUP_MESSAGE", deviceInfo);
        activity.startActivity(intent);
    }

    public static void clearSecure(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void setTransparentStatusBar(Window window, Resources res) {
        // The translucent flag is cleared and system-bar backgrounds are enabled first, because
        // setStatusBarColor has no effect while either is in the wrong state. The layout flags let
        // content draw under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(res.getColor(android.R.color.transparent));
    }

    public static void setSecure(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void setClickAndDoubleTapListener(View view, View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
        // Because onDoubleTap returns true, the touch listener consumes the second tap of a double
        // tap, so the view's own click handling does not fire for it. The first tap still reaches
        // the click listener.
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });

        view.setOnTouchListener((view1, event) -> detector.onTouchEvent(event));
    }

    public static int getStatusBarHeight(Resources resources) {
        int height = 0;
        // The height is read from the platform's "status_bar_height" dimension. If that identifier
        // is not found, getIdentifier returns 0 and the method returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
