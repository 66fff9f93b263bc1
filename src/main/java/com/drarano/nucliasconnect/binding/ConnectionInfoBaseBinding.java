/*
 * Abstract data-binding holder for a layout with two buttons, two text views and the
 * AlertViewModel they show. The concrete subclass passes the views in through the protected
 * constructor and implements setInfo to store the model and schedule a rebind.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.i.AlertViewModel;

public abstract class ConnectionInfoBaseBinding extends ViewDataBinding {
  public final Button actionButton;
  public final TextView statusText;
  public final Button secondaryButton;
  public final TextView detailText;

  /**
   * Read by the subclass's executeBindings; while it is null every bound text ends up null.
   */
  protected AlertViewModel info;

  protected ConnectionInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, TextView statusText, Button secondaryButton, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.statusText = statusText;
    this.secondaryButton = secondaryButton;
    this.detailText = detailText;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind rather than touching the
   * views directly.
   */
  public abstract void setInfo(AlertViewModel info);
}
