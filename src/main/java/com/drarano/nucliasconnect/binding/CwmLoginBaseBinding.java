/*
 * Abstract base for the login screen binding. It holds the views that a concrete binding resolves
 * from the layout, plus the view model and click listener that the layout's expressions read. A
 * subclass such as CwmLoginBinding passes the resolved views to the constructor and implements
 * setViewModel, which is where rebinding starts.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmProfileEditViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class CwmLoginBaseBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView hintText;
    public final TextInputLayout passwordLayout;
    public final View splitLine;
    public final Button loginButton;
    public final EditText emailInput;
    public final TextInputEditText passwordInput;
    /**
     * The subclass's inverse listeners and executeBindings read this each time they run. A null
     * value is tolerated: edits are dropped, and the views get null text and a not-loading state.
     */
    protected CwmProfileEditViewModel viewModel;
    protected View.OnClickListener listener;

    protected CwmLoginBaseBinding(Object bindingComponent, View root, int localFieldCount,
            TextView title,
            TextView hint,
            TextInputLayout password,
            View split,
            Button button,
            EditText email,
            TextInputEditText passwordInput) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = title;
        this.hintText = hint;
        this.passwordLayout = password;
        this.splitLine = split;
        this.loginButton = button;
        this.emailInput = email;
        this.passwordInput = passwordInput;
    }

    public abstract void setViewModel(CwmProfileEditViewModel vm);

    /**
     * Only stores the listener. Unlike setViewModel, it sets no dirty bit and requests no rebind.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
