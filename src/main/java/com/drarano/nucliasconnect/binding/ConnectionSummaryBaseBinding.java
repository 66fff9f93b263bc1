/*
 * Abstract data-binding holder for a layout with two buttons, a title, a detail text and the
 * AlertViewModel they show. A subclass supplies the views through the protected constructor and
 * implements setInfo.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.i.AlertViewModel;

public abstract class ConnectionSummaryBaseBinding extends ViewDataBinding {
  public final Button actionButton;
  public final TextView titleText;
  public final TextView detailText;
  public final Button secondaryButton;

  /**
   * Read by the subclass's executeBindings, which leaves every text null while this is null.
   */
  protected AlertViewModel info;

  protected ConnectionSummaryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, TextView titleText, TextView detailText, Button secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.detailText = detailText;
    this.secondaryButton = secondaryButton;
  }

  /**
   * Implementations store the model, set a dirty bit and request a rebind.
   */
  public abstract void setInfo(AlertViewModel info);
}
