/*
 * Binds the info LiveData of an AlertViewModel to a layout with one button and two text views held
 * by the superclass. The flag cycle is the same as in the other alert bindings: setViewModel,
 * invalidateAll and LiveData emissions set bits in mDirtyFlags and request a rebind.
 * executeBindings takes those bits, registers the observer again, reads the AlertMessage and
 * writes its negative text, message and title. The button's visibility follows whether the
 * negative text has characters; the positive text is never read.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.BR;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.i.AlertViewModel;

public class ConnectionStatusBinding extends AbstractApDialogBinding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * This table is null, so only tagged views are mapped.
   */
  private static final android.util.SparseIntArray sViewsWithIds = null;

  private final android.widget.LinearLayout rootLayout;

  // dirty flags: 0x1 viewModel.info, 0x2 viewModel, 0x4 everything
  private long mDirtyFlags = -1L;

  /**
   * Maps the root and three tagged children into a four-slot array for the private constructor.
   */
  public ConnectionStatusBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @Override
  public void setViewModel(AlertViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((AlertViewModel) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
          mDirtyFlags = 0x4L;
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

  @SuppressWarnings("unchecked")
  private boolean onInfoChanged(androidx.lifecycle.MutableLiveData<AlertViewModel.AlertMessage> info, int fieldId) {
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

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onInfoChanged((androidx.lifecycle.MutableLiveData<AlertViewModel.AlertMessage>) object, fieldId);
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
    androidx.lifecycle.LiveData<AlertViewModel.AlertMessage> viewModelInfo = null;
    AlertViewModel viewModel = this.viewModel;
    java.lang.String viewModelInfoNegativeText = null;
    java.lang.String viewModelInfoMessage = null;
    int viewModelInfoNegativeTextLength = 0;
    java.lang.String viewModelInfoTitle = null;
    boolean viewModelInfoNegativeTextLengthGreaterThanZero = false;
    AlertViewModel.AlertMessage viewModelInfoGetValue = null;

    // Any of the three bits triggers the whole read path below.
    if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
              // read viewModel.info
              viewModelInfo = viewModel.info;
            }
        // Moves the observer to the current LiveData, or clears it when the model is null.
        updateLiveDataRegistration(0, viewModelInfo);

            if (viewModelInfo != null) {
              // read viewModel.info.getValue()
              viewModelInfoGetValue = viewModelInfo.getValue();
            }

            // A null model, LiveData or value leaves all three strings null.
            if (viewModelInfoGetValue != null) {
              // read viewModel.info.value.negativeText
              viewModelInfoNegativeText = viewModelInfoGetValue.getNegativeText();
              // read viewModel.info.value.message
              viewModelInfoMessage = viewModelInfoGetValue.getMessage();
              // read viewModel.info.value.title
              viewModelInfoTitle = viewModelInfoGetValue.getTitle();
            }

        // read viewModel.info.value.negativeText.length()
        viewModelInfoNegativeTextLength = viewModelInfoNegativeText != null ? viewModelInfoNegativeText.length() : 0;

        // read viewModel.info.value.negativeText.length() > 0
        viewModelInfoNegativeTextLengthGreaterThanZero = (viewModelInfoNegativeTextLength) > (0);
    }
    // For example, "Close" gives length 5 and true, while null or "" gives 0 and false.
    if ((dirtyFlags & 0x7L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, viewModelInfoNegativeText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelInfoMessage);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelInfoTitle);
      ViewBindings.setVisibleOrGone(this.confirmButton, viewModelInfoNegativeTextLengthGreaterThanZero);
    }
  }

  /**
   * The root LinearLayout is at index 0 and the three child views at indices 1 to 3. Tags are
   * cleared after capture and invalidateAll schedules the first full bind.
   */
  private ConnectionStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (TextView) bindings[2], (TextView) bindings[1], (Button) bindings[3]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    this.messageText.setTag(null);
    this.confirmButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
