/*
 * Each helper loads an animation resource through the given view's own context and starts it on
 * that view right away. The methods only play the motion and never change the view's visibility or
 * other properties.
 */
package com.drarano.nucliasconnect.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drarano.nucliasconnect.R;

public class ViewAnimations {

    public static void animateTextVisible(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.text_visible);
        view.startAnimation(animation);
    }

    public static void hideView(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.view_hide);
        view.startAnimation(animation);
    }

    public static void animateViewVisible(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.view_visible);
        view.startAnimation(animation);
    }

    public static void fadeOutView(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_fade_out);
        view.startAnimation(animation);
    }

    public static void fadeInView(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_fade_in);
        view.startAnimation(animation);
    }

    public static void animateAdapterChange(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.adapter_change);
        view.startAnimation(animation);
    }
}
