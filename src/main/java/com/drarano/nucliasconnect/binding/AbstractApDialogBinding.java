/*
 * Declares the typed view fields an alert dialog binding exposes, and leaves it to a subclass to
 * store and apply an AlertViewModel.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.i.AlertViewModel;

public abstract class AbstractApDialogBinding extends ViewDataBinding {

    public final Button confirmButton;
    public final TextView messageText;
    public final TextView titleText;
    /**
     * Nothing in this class assigns it, so it stays null until a subclass's setViewModel sets it.
     */
    protected AlertViewModel viewModel;

    protected AbstractApDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView messageText, Button confirmButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.messageText = messageText;
        this.confirmButton = confirmButton;
    }

    public abstract void setViewModel(AlertViewModel viewModel);
}
