/*
 * Abstract base for a site-selection list item binding. It keeps the item's views as public final
 * fields, together with the view model and click listener that the layout reads. A subclass
 * resolves the views, hands them to this constructor and implements setViewModel to start
 * rebinding.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmSiteSelectionViewModel;

public abstract class ItemBaseBinding extends ViewDataBinding {

    public final Button actionButton;
    public final View topDivider;
    public final View bottomDivider;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView footerText;
    /**
     * Assigned through the subclass's setViewModel; code here only stores it for that subclass.
     */
    protected CwmSiteSelectionViewModel viewModel;
    protected View.OnClickListener listener;

    protected ItemBaseBinding(Object bindingComponent, View root, int localFieldCount,
            Button button,
            View top,
            View bottom,
            LinearLayout firstRow,
            LinearLayout secondRow,
            LinearLayout thirdRow,
            ImageView icon,
            TextView title,
            TextView subtitle,
            TextView footer) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = button;
        this.topDivider = top;
        this.bottomDivider = bottom;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.iconView = icon;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.footerText = footer;
    }

    public abstract void setViewModel(CwmSiteSelectionViewModel vm);

    /**
     * Only stores the listener. Unlike the abstract setViewModel, nothing here marks bindings for
     * a rebind.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
