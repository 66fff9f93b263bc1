/*
 * Abstract data-binding holder for a PushItem row: a check box, an arrow icon, version, IP, MAC
 * and title texts, two inner layouts and a ConstraintLayout root. It also holds the PushItem and a
 * Fragment. A subclass passes in the mapped views and implements setItem to mark the item dirty
 * and request a rebind. setFragment here only stores the reference.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.drarano.nucliasconnect.model.PushItem;

public abstract class PushItemBaseBinding extends ViewDataBinding {
  public final ImageView arrowIcon;
  public final TextView versionText;
  public final TextView ipText;
  public final TextView macText;
  public final CheckBox selectBox;
  public final TextView titleText;
  public final LinearLayout headerLayout;
  public final LinearLayout detailLayout;
  public final ConstraintLayout rootLayout;

  /**
   * Read by the subclass's executeBindings; when it is null, the status is unboxed to 0 and the
   * description stays null.
   */
  protected PushItem item;

  /**
   * Set through setFragment or setVariable with BR.fragment.
   */
  protected Fragment fragment;

  protected PushItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowIcon, TextView versionText, TextView ipText, TextView macText,
      CheckBox selectBox, TextView titleText, LinearLayout headerLayout, LinearLayout detailLayout,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowIcon = arrowIcon;
    this.versionText = versionText;
    this.ipText = ipText;
    this.macText = macText;
    this.selectBox = selectBox;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.detailLayout = detailLayout;
    this.rootLayout = rootLayout;
  }

  /**
   * Implementations set a dirty bit and request a rebind, so the view work happens later.
   */
  public abstract void setItem(PushItem item);

  /**
   * Only assigns the field: it sets no dirty bit and requests no rebind.
   */
  public void setFragment(Fragment fragment) {
    this.fragment = fragment;
  }
}
