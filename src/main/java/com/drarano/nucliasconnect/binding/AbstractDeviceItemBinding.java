/*
 * Exposes the views of a device list row: icon, title, IP, MAC, firmware version, arrow and their
 * layouts. There are no bound variables, so nothing here writes to these views and
 * DeviceItemBinding only maps them.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractDeviceItemBinding extends ViewDataBinding {
    public final ImageView arrowIcon;
    public final TextView firmwareVersionText;
    public final ImageView icon;
    public final LinearLayout infoLayout;
    public final LinearLayout detailLayout;
    public final TextView ipAddressText;
    public final TextView macAddressText;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;

    /**
     * Positional, like the other binding bases. DeviceItemBinding passes its mapped array entries
     * in this order, so arrowIcon comes first even though it is mapped last.
     */
    protected AbstractDeviceItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView arrowIcon, TextView firmwareVersionText, ImageView icon, TextView ipAddressText, TextView macAddressText, TextView titleText
            , LinearLayout infoLayout, LinearLayout detailLayout, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.arrowIcon = arrowIcon;
        this.firmwareVersionText = firmwareVersionText;
        this.icon = icon;
        this.ipAddressText = ipAddressText;
        this.macAddressText = macAddressText;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.detailLayout = detailLayout;
        this.rootLayout = rootLayout;
    }
}
