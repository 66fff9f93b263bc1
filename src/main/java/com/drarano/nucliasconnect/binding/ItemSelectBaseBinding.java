/*
 * Abstract data-binding holder for a selectable list row: a check box, an arrow icon, title, IP,
 * firmware and MAC texts, two inner LinearLayouts and the root ConstraintLayout. It declares no
 * bound variables, so a subclass only passes in the mapped views through the protected constructor
 * and manages the rebind state.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSelectBaseBinding extends ViewDataBinding {
  public final ImageView arrowIcon;
  public final TextView firmwareVersionText;
  public final TextView ipText;
  public final TextView macText;
  public final CheckBox selectBox;
  public final TextView titleText;
  public final LinearLayout headerLayout;
  public final LinearLayout detailLayout;
  /**
   * Held here as the row root, so subclasses use it rather than looking it up.
   */
  public final ConstraintLayout rootLayout;

  protected ItemSelectBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowIcon, TextView firmwareVersionText, TextView ipText, TextView macText,
      CheckBox selectBox, TextView titleText, LinearLayout headerLayout, LinearLayout detailLayout,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowIcon = arrowIcon;
    this.firmwareVersionText = firmwareVersionText;
    this.ipText = ipText;
    this.macText = macText;
    this.selectBox = selectBox;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.detailLayout = detailLayout;
    this.rootLayout = rootLayout;
  }
}
