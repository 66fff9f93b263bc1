/*
 * Binds a PushItem's description and status LiveData to a list row. setItem, invalidateAll and
 * emissions from either LiveData each set their own bit in mDirtyFlags and request a rebind.
 * executeBindings takes those bits, registers observers on both LiveData again and reads their
 * values. It then updates only the views whose inputs changed: the arrow icon and check box depend
 * on the status alone, and the version text depends on both values.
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
import androidx.fragment.app.Fragment;

import com.drarano.nucliasconnect.BR;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.model.PushItem;

public class PushItemBinding extends PushItemBaseBinding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 4 to 8. Slots 1 to 3 and the root are found by binding tag instead.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.linearLayout1, 4);
    sViewsWithIds.put(R.id.item_title, 5);
    sViewsWithIds.put(R.id.item_ip, 6);
    sViewsWithIds.put(R.id.linearLayout2, 7);
    sViewsWithIds.put(R.id.item_mac, 8);
  }

  // dirty flags: 0x1 item.description, 0x2 item.status, 0x4 item, 0x8 everything
  private long mDirtyFlags = -1L;

  /**
   * Nine slots cover the root, three tagged views and five views found by id.
   */
  public PushItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  @Override
  public void setItem(PushItem item) {
    this.item = item;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.item == variableId) {
      setItem((PushItem) variable);
    } else if (BR.fragment == variableId) {
      setFragment((Fragment) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
          mDirtyFlags = 0x8L;
      }
      requestRebind();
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
   * Local field 0 is the description LiveData; an emission with field id 0 sets bit 0x1.
   */
  @SuppressWarnings("unchecked")
  private boolean onDescriptionChanged(androidx.lifecycle.MutableLiveData<java.lang.String> Description, int fieldId) {
    switch (fieldId) {
      // field id 0 means that every property changed
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
    }
    return false;
  }
  /**
   * Local field 1 is the status LiveData; field id 0 sets bit 0x2.
   */
  @SuppressWarnings("unchecked")
  private boolean onStatusChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> Status, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onDescriptionChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      }
      case 1: {
        return onStatusChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PushItem item = this.item;
    int itemStatusGetValue = 0;
    androidx.lifecycle.LiveData<java.lang.Integer> itemStatus = null;
    java.lang.String itemDescriptionGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> itemDescription = null;
    java.lang.Integer itemStatusGetValue1 = null;

    // Both LiveData are read whenever any bit is set, even though some views are skipped below.
    if ((dirtyFlags & 0xfL) != 0) {

            if (item != null) {
              // read item.description
              itemDescription = item.description;
              // read item.status
              itemStatus = item.status;
            }
        // Moves each observer to the current LiveData; with a null item both registrations are
        // cleared.
        updateLiveDataRegistration(0, itemDescription);
        updateLiveDataRegistration(1, itemStatus);

            if (itemDescription != null) {
              // read item.description.getValue()
              itemDescriptionGetValue = itemDescription.getValue();
            }
            if (itemStatus != null) {
              // read item.status.getValue()
              itemStatusGetValue1 = itemStatus.getValue();
            }

        // read androidx.databinding.ViewDataBinding.safeUnbox(item.status.getValue())
        itemStatusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(itemStatusGetValue1);
    }
    // The 0xe mask leaves out the description bit 0x1. For example, a description-only change
    // gives 0x1 & 0xe = 0, so the icon and check box are left as they are.
    if ((dirtyFlags & 0xeL) != 0) {
      ViewBindings.applyIconVisibility(this.arrowIcon, itemStatusGetValue);
      ViewBindings.applyApCheckState(this.selectBox, itemStatusGetValue);
    }
    // The version text uses both values, so 0xf includes the description bit; a null status
    // arrives here as 0.
    if ((dirtyFlags & 0xfL) != 0) {
      ViewBindings.applyPushStatus(this.versionText, itemStatusGetValue, itemDescriptionGetValue);
    }
  }

  /**
   * By index: 0 is the root, 1 selectBox, 2 versionText, 3 arrowIcon, 4 headerLayout, 5 titleText,
   * 6 ipText, 7 detailLayout and 8 macText. Only the tagged views have their tags cleared.
   */
  private PushItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2, (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[6],
        (TextView) bindings[8], (CheckBox) bindings[1], (TextView) bindings[5], (LinearLayout) bindings[4],
        (LinearLayout) bindings[7], (ConstraintLayout) bindings[0]);
    this.arrowIcon.setTag(null);
    this.versionText.setTag(null);
    this.selectBox.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
