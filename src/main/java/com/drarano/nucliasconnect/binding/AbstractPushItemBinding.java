/*
 * Exposes the views of a selectable push list row with a checkbox and status and state text. It
 * also holds a PushItem and a Fragment for a subclass to use; setPushItem is left abstract, while
 * setFragment only stores its argument.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.drarano.nucliasconnect.model.PushItem;

public abstract class AbstractPushItemBinding extends ViewDataBinding {

    public final View dividerView;
    public final ImageView icon;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final TextView titleText;
    public final TextView ipAddressText;
    public final ConstraintLayout rootLayout;
    public final CheckBox selectCheckBox;
    public final TextView statusText;
    public final TextView stateText;
    /**
     * Written only by a subclass's setPushItem; null until then.
     */
    protected PushItem pushItem;
    /**
     * Set only through setFragment; it stays null if that is never called.
     */
    protected Fragment fragment;
    protected AbstractPushItemBinding(Object bindingComponent, View root, int localFieldCount, View dividerView, ImageView icon, TextView titleText
            , TextView ipAddressText, TextView stateText, CheckBox selectCheckBox, TextView statusText, LinearLayout firstLayout, LinearLayout secondLayout
            , ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.dividerView = dividerView;
        this.icon = icon;
        this.titleText = titleText;
        this.ipAddressText = ipAddressText;
        this.stateText = stateText;
        this.selectCheckBox = selectCheckBox;
        this.statusText = statusText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.rootLayout = rootLayout;
    }

    public abstract void setPushItem(PushItem pushItem);

    /**
     * Unlike the setViewModel methods in this package, this sets no dirty flag and requests no
     * rebind, so it causes no binding pass by itself.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
