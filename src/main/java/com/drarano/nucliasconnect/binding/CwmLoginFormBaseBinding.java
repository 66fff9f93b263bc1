/*
 * Abstract base for the CWM login form binding. It keeps the form's text views, inputs, divider,
 * password layout and submit button as public final fields, together with the form view model and
 * click listener. CwmLoginFormBinding resolves the views, passes them to this constructor and
 * implements setViewModel to start rebinding.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmFormValidationViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class CwmLoginFormBaseBinding extends ViewDataBinding {

    public final TextView messageText;
    public final EditText usernameInput;
    public final TextView hintText;
    public final EditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final View splitLine;
    public final Button submitButton;
    public final TextView titleText;
    public final EditText confirmInput;
    public final TextInputEditText passwordField;
    /**
     * Read afresh by the subclass's inverse listeners and executeBindings each time they run, so
     * replacing it through setViewModel redirects both directions of binding.
     */
    protected CwmFormValidationViewModel viewModel;
    protected View.OnClickListener listener;

    protected CwmLoginFormBaseBinding(Object bindingComponent, View root, int localFieldCount,
            TextView message,
            EditText input,
            TextView hint,
            EditText passwordInput,
            TextInputLayout passwordLayout,
            View split,
            Button submit,
            TextView title,
            EditText confirmInput,
            TextInputEditText passwordField) {
        super(bindingComponent, root, localFieldCount);
        this.messageText = message;
        this.usernameInput = input;
        this.hintText = hint;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.splitLine = split;
        this.submitButton = submit;
        this.titleText = title;
        this.confirmInput = confirmInput;
        this.passwordField = passwordField;
    }

    public abstract void setViewModel(CwmFormValidationViewModel vm);

    /**
     * Stores the listener only. It sets no dirty bit, so no rebind follows.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
