/*
 * Exposes the views of a dialog that shows a device's IP and MAC addresses beside two text inputs,
 * bound to a PasswordViewModel. DapInfoBinding supplies the views, stores the view model through
 * setViewModel, and drives the loading state and the text from it.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.viewmodel.account.PasswordViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AbstractDapInfoBinding extends ViewDataBinding {

    public final Button retryButton;
    public final Button confirmButton;

    public final TextInputLayout inputLayout;
    public final TextView ipAddressText;
    public final View lineView;
    public final TextView macAddressText;
    public final TextView messageText;
    public final TextInputEditText inputText;
    public final TextView titleText;
    public final EditText inputEdit;
    /**
     * Protected and non-final so a subclass's setViewModel can swap it. It may be null, and
     * subclass watchers and executeBindings() check for that.
     */
    protected PasswordViewModel viewModel;
    public final LinearLayout contentLayout;

    /**
     * Arguments are positional, and DapInfoBinding passes its array entries in exactly this order.
     * Reordering same-typed parameters here without changing that call would silently swap views
     * such as the IP and MAC text.
     */
    protected AbstractDapInfoBinding(Object bindingComponent, View root, int localFieldCount, Button retryButton, Button confirmButton, TextInputLayout inputLayout
            , TextView ipAddressText, View lineView, TextView macAddressText, TextView messageText, TextInputEditText inputText, TextView titleText, EditText inputEdit
            , LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.retryButton = retryButton;
        this.confirmButton = confirmButton;
        this.inputLayout = inputLayout;
        this.ipAddressText = ipAddressText;
        this.lineView = lineView;
        this.macAddressText = macAddressText;
        this.messageText = messageText;
        this.inputText = inputText;
        this.titleText = titleText;
        this.inputEdit = inputEdit;
        this.contentLayout = contentLayout;
    }

    /**
     * DapInfoBinding's version stores the model, marks it dirty and requests a rebind, so the next
     * pass re-reads every observed value.
     */
    public abstract void setViewModel(PasswordViewModel viewModel);
}
