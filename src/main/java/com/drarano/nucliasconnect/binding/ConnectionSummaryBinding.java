/*
 * Binds the info LiveData of an AlertViewModel to a summary layout with two buttons and two text
 * views. Model changes, invalidation and LiveData emissions set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes the bits, registers the observer again on the current
 * LiveData, reads the AlertMessage and writes its four strings into the views. Only the two
 * buttons get visibility flags, each derived from whether its label has characters; the detail
 * text always receives the title.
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

public class ConnectionSummaryBinding extends ConnectionSummaryBaseBinding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * A null table means mapBindings matches views only by binding tag.
   */
  private static final android.util.SparseIntArray sViewsWithIds = null;

  private final android.widget.LinearLayout rootLayout;

  // dirty flags: 0x1 info.info, 0x2 info, 0x4 everything
  private long mDirtyFlags = -1L;

  /**
   * Builds a five-slot array: the root plus four tagged children.
   */
  public ConnectionSummaryBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  @Override
  public void setInfo(AlertViewModel info) {
    this.info = info;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.info);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.info == variableId) {
      setInfo((AlertViewModel) variable);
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
    AlertViewModel viewModel = info;
    AlertViewModel.AlertMessage viewModelInfoGetValue = null;
    java.lang.String viewModelInfoNegativeText = null;
    java.lang.String viewModelInfoPositiveText = null;
    int viewModelInfoNegativeTextLength = 0;
    int viewModelInfoPositiveTextLength = 0;
    java.lang.String viewModelInfoMessage = null;
    boolean viewModelInfoPositiveTextLengthGreaterThanZero = false;
    java.lang.String viewModelInfoTitle = null;
    boolean viewModelInfoNegativeTextLengthGreaterThanZero = false;

    // Every dirty bit takes the same full path, so even a LiveData-only change re-reads the model.
    if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
              // read viewModel.info
              viewModelInfo = viewModel.info;
            }
        // Moves the observer to the current LiveData; with a null model this only clears the old
        // registration.
        updateLiveDataRegistration(0, viewModelInfo);

            if (viewModelInfo != null) {
              // read viewModel.info.getValue()
              viewModelInfoGetValue = viewModelInfo.getValue();
            }

            // A null model, LiveData or value leaves all four strings null and both lengths 0.
            if (viewModelInfoGetValue != null) {
              // read viewModel.info.value.negativeText
              viewModelInfoNegativeText = viewModelInfoGetValue.getNegativeText();
              // read viewModel.info.value.positiveText
              viewModelInfoPositiveText = viewModelInfoGetValue.getPositiveText();
              // read viewModel.info.value.message
              viewModelInfoMessage = viewModelInfoGetValue.getMessage();
              // read viewModel.info.value.title
              viewModelInfoTitle = viewModelInfoGetValue.getTitle();
            }

        // read viewModel.info.value.negativeText.length()
        viewModelInfoNegativeTextLength = viewModelInfoNegativeText != null ? viewModelInfoNegativeText.length() : 0;
        // read viewModel.info.value.positiveText.length()
        viewModelInfoPositiveTextLength = viewModelInfoPositiveText != null ? viewModelInfoPositiveText.length() : 0;

        // read viewModel.info.value.negativeText.length() > 0
        viewModelInfoNegativeTextLengthGreaterThanZero = (viewModelInfoNegativeTextLength) > (0);
        // read viewModel.info.value.positiveText.length() > 0
        viewModelInfoPositiveTextLengthGreaterThanZero = (viewModelInfoPositiveTextLength) > (0);
    }
    // For example, a positive text of "Retry" has length 5, so actionButton gets true, while a
    // null negative text gives secondaryButton false.
    if ((dirtyFlags & 0x7L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, viewModelInfoPositiveText);
      ViewBindings.setVisibleOrGone(this.actionButton, viewModelInfoPositiveTextLengthGreaterThanZero);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelInfoMessage);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, viewModelInfoTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryButton, viewModelInfoNegativeText);
      ViewBindings.setVisibleOrGone(this.secondaryButton, viewModelInfoNegativeTextLengthGreaterThanZero);
    }
  }

  /**
   * By index: 0 is the root, 1 detailText, 2 titleText, 3 secondaryButton and 4 actionButton. The
   * count of 1 is the single observed LiveData.
   */
  private ConnectionSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (Button) bindings[4], (TextView) bindings[2], (TextView) bindings[1],
        (Button) bindings[3]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.actionButton.setTag(null);
    this.titleText.setTag(null);
    this.detailText.setTag(null);
    this.secondaryButton.setTag(null);
    // After the tags are cleared, the root is tied to this binding and invalidateAll schedules the
    // first full bind.
    setRootTag(root);
    invalidateAll();
  }
}
