/*
 * Abstract data-binding holder for a form layout with a submit and a cancel button, a Material
 * text input with its layout, a divider, a title and a plain EditText, plus the
 * AccountFormViewModel it works with. A subclass passes all seven views through the protected
 * constructor and implements setModel.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.viewmodel.account.AccountFormViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormBaseBinding extends ViewDataBinding {
  public final Button submitButton;
  public final AppCompatButton cancelButton;
  public final TextInputLayout inputLayout;
  public final View divider;
  public final TextInputEditText inputEditText;
  public final TextView titleText;
  public final EditText plainEditText;

  /**
   * Holds the value set through setModel; this class only stores it.
   */
  protected AccountFormViewModel model;

  protected FormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, AppCompatButton cancelButton, TextInputLayout inputLayout, View divider,
      TextInputEditText inputEditText, TextView titleText, EditText plainEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
    this.inputLayout = inputLayout;
    this.divider = divider;
    this.inputEditText = inputEditText;
    this.titleText = titleText;
    this.plainEditText = plainEditText;
  }

  /**
   * Implementations decide how storing the model schedules view updates.
   */
  public abstract void setModel(AccountFormViewModel model);
}
