/*
 * Binding for a selectable list row that has no data variables: it maps nine views and never
 * writes to them. mapBindings locates the views by the ids in sViewsWithIds, and the private
 * constructor casts them into the base fields. The flag and rebind methods keep the usual cycle,
 * but executeBindings only clears the flag.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.R;

public class ItemSelectBinding extends ItemSelectBaseBinding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is the root.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.item_select, 1);
    sViewsWithIds.put(R.id.linearLayout1, 2);
    sViewsWithIds.put(R.id.item_title, 3);
    sViewsWithIds.put(R.id.item_ip, 4);
    sViewsWithIds.put(R.id.linearLayout2, 5);
    sViewsWithIds.put(R.id.item_fw_version, 6);
    sViewsWithIds.put(R.id.item_mac, 7);
    sViewsWithIds.put(R.id.item_arrow, 8);
  }

  /**
   * Starts at -1, so hasPendingBindings reports true until the first bind clears it.
   */
  private long mDirtyFlags = -1L;

  /**
   * Uses nine slots: the root plus the eight ids listed above.
   */
  public ItemSelectBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
          mDirtyFlags = 0x1L;
      }
      requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized(this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  /**
   * The count of 0 means no observables are tracked. Slots 1 to 8 follow the id table, and only
   * the root tag is cleared before invalidateAll schedules the first bind.
   */
  private ItemSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[8], (TextView) bindings[6], (TextView) bindings[4],
        (TextView) bindings[7], (CheckBox) bindings[1], (TextView) bindings[3], (LinearLayout) bindings[2],
        (LinearLayout) bindings[5], (ConstraintLayout) bindings[0]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
