/*
 * Holds the buttons, text views and inputs of a dialog bound to a CredentialsViewModel.
 * DapDialogBinding fills these fields from its mapped view array and keeps the two inputs in step
 * with the view model.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.viewmodel.account.CredentialsViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AbstractDapDialogBinding  extends ViewDataBinding {

    public final Button confirmButton;
    public final Button retryButton;
    public final Button cancelButton;
    public final TextInputLayout inputLayout;
    public final View lineView;
    /**
     * Null until setViewModel is called; DapDialogBinding's watchers and executeBindings test for
     * null before reading it.
     */
    protected CredentialsViewModel viewModel;
    public final TextInputEditText inputText;
    public final EditText inputEdit;

    public final TextView titleText;
    public final TextView errorText;
    public final TextView resultText;

    /**
     * The views arrive by position, in an order that differs from the field order. A subclass must
     * pass them in exactly this sequence, because two swapped arguments of the same type would put
     * views in the wrong fields without any error.
     */
    protected AbstractDapDialogBinding(Object bindingComponent, View root, int localFieldCount, Button confirmButton, Button retryButton, Button cancelButton, TextInputLayout inputLayout, View lineView, TextInputEditText inputText
            , TextView titleText, EditText inputEdit, TextView errorText, TextView resultText) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.retryButton = retryButton;
        this.cancelButton = cancelButton;
        this.inputLayout = inputLayout;
        this.lineView = lineView;
        this.inputText = inputText;
        this.titleText = titleText;
        this.inputEdit = inputEdit;
        this.errorText = errorText;
        this.resultText = resultText;
    }

    public abstract void setViewModel(CredentialsViewModel viewModel);
}
