/*
 * Binds a PushItem's description and status LiveData to a detailed row layout whose view fields
 * and pushItem field are declared by the superclass. setPushItem, invalidateAll and emissions from
 * either LiveData set separate bits in mDirtyFlags and request a rebind. executeBindings takes the
 * bits, registers observers on both LiveData again and reads their values. It writes the combined
 * status and description into titleText, and the status alone into the check box state.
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

public class PushItemDetailBinding extends AbstractPushItemBinding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 3 to 9. Slots 1 and 2 and the root are found by binding tag.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.linearLayout1, 4);
    sViewsWithIds.put(R.id.item_title, 5);
    sViewsWithIds.put(R.id.item_ip, 6);
    sViewsWithIds.put(R.id.linearLayout2, 7);
    sViewsWithIds.put(R.id.item_mac, 8);
    sViewsWithIds.put(R.id.item_arrow, 9);
  }

  // dirty flags: 0x1 pushItem.description, 0x2 pushItem.status, 0x4 pushItem, 0x8 everything
  private long mDirtyFlags = -1L;

  /**
   * Ten slots: the root, two tagged views and seven views found by id.
   */
  public PushItemDetailBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  @Override
  public void setPushItem(PushItem pushItem) {
    this.pushItem = pushItem;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.pushItem);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.pushItem == variableId) {
      setPushItem((PushItem) variable);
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
   * Local field 0 is the description LiveData; field id 0 sets bit 0x1.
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
    PushItem pushItem = this.pushItem;
    int pushItemStatusGetValue = 0;
    androidx.lifecycle.LiveData<java.lang.Integer> pushItemStatus = null;
    java.lang.String pushItemDescriptionGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> pushItemDescription = null;
    java.lang.Integer pushItemStatusGetValue1 = null;

    // Any bit causes both LiveData to be read, whichever view ends up updated.
    if ((dirtyFlags & 0xfL) != 0) {

            if (pushItem != null) {
              // read pushItem.description
              pushItemDescription = pushItem.description;
              // read pushItem.status
              pushItemStatus = pushItem.status;
            }
        // Registers observers on the current LiveData, or clears them when pushItem is null.
        updateLiveDataRegistration(0, pushItemDescription);
        updateLiveDataRegistration(1, pushItemStatus);

            if (pushItemDescription != null) {
              // read pushItem.description.getValue()
              pushItemDescriptionGetValue = pushItemDescription.getValue();
            }
            // safeUnbox below turns a missing status into 0, so views receive a primitive even
            // when there is no value.
            if (pushItemStatus != null) {
              // read pushItem.status.getValue()
              pushItemStatusGetValue1 = pushItemStatus.getValue();
            }

        // read androidx.databinding.ViewDataBinding.safeUnbox(pushItem.status.getValue())
        pushItemStatusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(pushItemStatusGetValue1);
    }
    // Uses both values, so the full 0xf mask applies; a description-only change (0x1) still
    // refreshes titleText.
    if ((dirtyFlags & 0xfL) != 0) {
      ViewBindings.applyPushStatus(this.titleText, pushItemStatusGetValue, pushItemDescriptionGetValue);
    }
    // Depends only on the status, so 0xe excludes the description bit: 0x1 & 0xe = 0 skips this
    // call.
    if ((dirtyFlags & 0xeL) != 0) {
      ViewBindings.applyDapCheckState(this.selectCheckBox, pushItemStatusGetValue);
    }
  }

  /**
   * Slot 0 is the root ConstraintLayout, 1 a CheckBox, 2 a TextView, 3 a plain View and 9 an
   * ImageView, with the rest TextViews and LinearLayouts. The count of 2 covers both observed
   * LiveData.
   */
  private PushItemDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2, (View) bindings[3], (ImageView) bindings[9], (TextView) bindings[2],
        (TextView) bindings[6], (TextView) bindings[8], (CheckBox) bindings[1], (TextView) bindings[5],
        (LinearLayout) bindings[4], (LinearLayout) bindings[7], (ConstraintLayout) bindings[0]);
    // Only the views that had binding tags are cleared; the root is then tied to this binding and
    // invalidateAll schedules the first full bind.
    this.titleText.setTag(null);
    this.selectCheckBox.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
