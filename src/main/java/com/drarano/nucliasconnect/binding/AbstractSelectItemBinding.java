/*
 * Exposes the views of a selectable list row: a checkbox plus title, IP and state text inside two
 * linear layouts. There are no bound variables; SelectItemBinding maps the views.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractSelectItemBinding extends ViewDataBinding {

    public final TextView ipText;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final CheckBox selectCheckBox;
    public final ConstraintLayout rootLayout;
    public final TextView stateText;
    public final TextView titleText;

    /**
     * Positional: SelectItemBinding passes its mapped entries in this order. Swapping two of the
     * same-typed TextView parameters would silently exchange the IP, state and title views.
     */
    protected AbstractSelectItemBinding(Object bindingComponent, View root, int localFieldCount, TextView ipText, CheckBox selectCheckBox, TextView stateText
            , TextView titleText, LinearLayout firstLayout, LinearLayout secondLayout, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.ipText = ipText;
        this.selectCheckBox = selectCheckBox;
        this.stateText = stateText;
        this.titleText = titleText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.rootLayout = rootLayout;
    }
}
