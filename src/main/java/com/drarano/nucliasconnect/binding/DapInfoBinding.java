/*
 * Binds a dialog that shows a pushed device's IP and MAC addresses. Two text inputs are tied both
 * ways to a PasswordViewModel, and several controls follow its loading state. Three LiveData are
 * observed in slots 0 to 2; each change, or setViewModel, sets a bit in mDirtyFlags.
 * executeBindings then takes and clears those bits and refreshes only the views they select. The
 * addresses come from the view model's push item, which is not observed, so they update only on
 * setViewModel or invalidateAll.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.BR;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.viewmodel.account.PasswordViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class DapInfoBinding extends AbstractDapInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views take slots 8 to 12. Slots 0 to 7 are the root, the two address texts,
        // the inputs, the retry button and the progress bar, which mapBindings locates by their
        // binding tags.
        sViewsWithIds.put(R.id.dap_info_title, 8);
        sViewsWithIds.put(R.id.linearLayout, 9);
        sViewsWithIds.put(R.id.dap_info_line, 10);
        sViewsWithIds.put(R.id.dap_info_message, 11);
        sViewsWithIds.put(R.id.dap_info_confirm, 12);
    }

    /**
     * Copies inputText's text into messageLiveData, the value that executeBindings shows in
     * inputText. It is skipped when the model or that LiveData is null.
     */
    private InverseBindingListener inputWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(DapInfoBinding.this.inputText);
            PasswordViewModel viewModel = DapInfoBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData inputText = viewModel.messageLiveData;
                if ((inputText == null ? 0 : 1) != 0) {
                    viewModel.messageLiveData.setValue(text);
                }
            }
        }
    };

    /**
     * Same as inputWatcher, for inputEdit and titleLiveData.
     */
    private InverseBindingListener editTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(DapInfoBinding.this.inputEdit);
            PasswordViewModel viewModel = DapInfoBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData inputText = viewModel.titleLiveData;
                if ((inputText == null ? 0 : 1) != 0) {
                    viewModel.titleLiveData.setValue(text);
                }
            }
        }
    };

    private final ConstraintLayout rootLayout;
    private final ProgressBar progressBar;

    /**
     * Pending-work bits; they are written only under this object's lock and consumed by
     * executeBindings.
     */
    private long mDirtyFlags;

    public DapInfoBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 holds loadingState; bit 1 makes the next pass redo only the enabled states and the
     * progress bar.
     */
    private boolean onChangeEnabled(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds messageLiveData; bit 2 refreshes inputText only.
     */
    private boolean onChangeInputText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds titleLiveData; bit 4 refreshes inputEdit only.
     */
    private boolean onChangeMessage(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PasswordViewModel viewModel) {
        // Bit 8 re-registers all three slots against the new model and re-reads the push item's
        // addresses; it does not reattach the text watchers.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((PasswordViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is in all four masks used by executeBindings, so it redoes every view. It is
            // also the only bit that attaches the text watchers.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        String ipAddress;
        long flags;
        synchronized (this) {
            // Taken and cleared under the lock, so bits set during the pass wait for the next one.
            flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Dirty bits: 1 loading state, 2 message, 4 title, 8 view model, 16 text watchers.
        PasswordViewModel viewModel = this.viewModel;
        // Holds the raw LiveData value first, then the enabled state after the inversion below. If
        // bits 1, 8 and 16 are all clear it keeps false but is never applied.
        Boolean loadingState = false;
        String macAddress = null;
        String titleLiveData = null;
        String messageLiveData = null;
        boolean loading = false;
        if ((flags & 31) != 0) {
            // Mask 25 is bits 1, 8 and 16. Example: if loadingState holds true, loading is true,
            // the inputs and retry button are disabled, and the progress bar gets true. A null
            // LiveData or a null value unboxes to false, which enables them.
            if ((flags & 25) != 0) {
                LiveData liveData = null;
                if (viewModel != null) {
                    liveData = viewModel.loadingState;
                }
                this.updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    loadingState = (Boolean) liveData.getValue();
                }
                loading = ViewDataBinding.safeUnbox(loadingState);
                // Inputs are enabled only while not loading.
                if (ViewDataBinding.safeUnbox(loadingState)) {
                    loadingState = false;
                } else {
                    loadingState = true;
                }
            }
            // Mask 24 is bits 8 and 16 only, because the push item has no observed slot. A null
            // model, item or info leaves both addresses null; otherwise both come from the same
            // DiscoveryInfo.
            if ((flags & 24) != 0) {
                DiscoveryInfo info = null;
                if (viewModel != null) {
                    PushItem item = viewModel.getPushItem();
                    if (item != null) {
                        info = item.getInfo();
                    }
                }
                if ((info) != null) {
                    macAddress = info.getMacAddress();
                    ipAddress = info.getIPAddress();
                } else {
                    ipAddress = null;
                }
            } else {
                ipAddress = null;
            }
            // Mask 26 is bits 2, 8 and 16.
            if ((flags & 26) != 0) {
                LiveData messageData = null;
                if (viewModel != null) {
                    messageData = viewModel.messageLiveData;
                }
                this.updateLiveDataRegistration(1, messageData);
                if (messageData != null) {
                    messageLiveData = (String) messageData.getValue();
                }
            }
            // Mask 28 is bits 4, 8 and 16.
            if ((flags & 28) != 0) {
                LiveData titleData = null;
                if (viewModel != null) {
                    titleData = viewModel.titleLiveData;
                }
                this.updateLiveDataRegistration(2, titleData);
                if (titleData != null) {
                    titleLiveData = (String) titleData.getValue();
                }
            }
        } else {
            ipAddress = null;
        }
        // The retry button, input layout and both inputs are enabled or disabled together; the
        // confirm button is not touched.
        if ((flags & 25) != 0) {
            this.retryButton.setEnabled(loadingState);
            this.inputLayout.setEnabled(loadingState);
            this.inputText.setEnabled(loadingState);
            this.inputEdit.setEnabled(loadingState);
            ViewBindings.setVisibleOrGone(this.progressBar, loading);
        }
        if ((flags & 24) != 0) {
            TextViewBindingAdapter.setText(this.ipAddressText, ipAddress);
            TextViewBindingAdapter.setText(this.macAddressText, macAddress);
        }
        if ((flags & 26) != 0) {
            TextViewBindingAdapter.setText(this.inputText, messageLiveData);
        }
        // Watchers are attached only after invalidateAll.
        if ((flags & 16) != 0) {
            // Only the final argument is set, so every text change runs the matching
            // InverseBindingListener.
            TextViewBindingAdapter.setTextWatcher(this.inputText, null, null, null, this.inputWatcher);
            TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, this.editTextWatcher);
        }
        if ((flags & 28) != 0) {
            TextViewBindingAdapter.setText(this.inputEdit, titleLiveData);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        // Indexes follow the updateLiveDataRegistration calls: 0 is loadingState, 1 is
        // messageLiveData and 2 is titleLiveData. Any other index returns false.
        switch (index) {
            case 2: {
                return this.onChangeMessage(((MutableLiveData<String>)obj), fieldId);
            }
            case 1: {
                return this.onChangeInputText(((MutableLiveData<String>)obj), fieldId);
            }
            case 0: {
                return this.onChangeEnabled(((MutableLiveData<Boolean>)obj), fieldId);
            }
        }
        return false;
    }

    private DapInfoBinding(DataBindingComponent bindingComponent, View view, Object[] args) {
        // 3 is the number of LiveData slots. By index: 6 is the retry button, 12 the confirm
        // button, 4 the input layout, 1 and 2 the IP and MAC texts, 5 and 3 the two inputs, and 8
        // to 11 the id-mapped title, layout, line and message.
        super(bindingComponent, view, 3, (Button) args[6], (Button) args[12], (TextInputLayout) args[4], (TextView) args[1]
                , (View) args[10], (TextView) args[2], (TextView) args[11], (TextInputEditText) args[5], (TextView) args[8]
                , (EditText) args[3], (LinearLayout) args[9]);
        // Every bit is set until invalidateAll below replaces the value with 16.
        this.mDirtyFlags = -1;
        this.retryButton.setTag(null);
        this.inputLayout.setTag(null);
        this.ipAddressText.setTag(null);
        this.macAddressText.setTag(null);
        this.inputText.setTag(null);
        this.inputEdit.setTag(null);
        this.rootLayout = (ConstraintLayout) args[0];
        this.rootLayout.setTag(null);
        // The progress bar has no base-class field, so it is kept here; executeBindings shows or
        // hides it with the loading state.
        this.progressBar = (ProgressBar) args[7];
        this.progressBar.setTag(null);
        setRootTag(view);
        // Sets the flags to 16 and requests the first full pass.
        this.invalidateAll();
    }
}
