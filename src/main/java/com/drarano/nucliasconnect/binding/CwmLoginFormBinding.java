/*
 * Binds the CWM login form two ways to a CwmFormValidationViewModel. executeBindings copies the
 * loading flag and four string LiveData into the views, and four inverse listeners write typed
 * text back: usernameInput to name, passwordInput to host, confirmInput to userName and
 * passwordField to password. A dirty-flag bitmask has one bit per observed LiveData, 0x20 for a
 * new view model and 0x40 for a full rebind. Each setter or LiveData callback ORs its bit under a
 * lock and requests a rebind, and executeBindings takes and clears the mask, then refreshes only
 * the matching views.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.BR;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmFormValidationViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CwmLoginFormBinding extends CwmLoginFormBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views fill slots 7 to 11 of the twelve slots mapBindings returns. No binding
        // expression writes to them.
        sViewsWithIds.put(R.id.cwm_login_title, 7);
        sViewsWithIds.put(R.id.cwm_login_split, 8);
        sViewsWithIds.put(R.id.cwm_login_hint, 9);
        sViewsWithIds.put(R.id.cwm_cwm_message, 10);
        sViewsWithIds.put(R.id.cwm_login_password, 11);
    }

    private final ConstraintLayout mRoot;
    private final ProgressBar progressBar;

    public CwmLoginFormBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private CwmLoginFormBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // localFieldCount 5 reserves observer slots 0 to 4, assigned in executeBindings to
        // loading, host, name, password and userName. Array indices must match the mapped slots;
        // for example, bindings[1] is passwordInput and bindings[4] is passwordField.
        super(bindingComponent, view, 5, (TextView) bindings[10], (EditText) bindings[2], (TextView) bindings[9], (EditText) bindings[1], (TextInputLayout) bindings[11], (View) bindings[8], (Button) bindings[5], (TextView) bindings[7], (EditText) bindings[3], (TextInputEditText) bindings[4]);
        this.usernameInput.setTag(null);
        this.passwordInput.setTag(null);
        this.submitButton.setTag(null);
        this.confirmInput.setTag(null);
        ConstraintLayout root = (ConstraintLayout) bindings[0];
        this.mRoot = root;
        root.setTag(null);
        ProgressBar baseProgressBar = (ProgressBar) bindings[6];
        this.progressBar = baseProgressBar;
        baseProgressBar.setTag(null);
        this.passwordField.setTag(null);
        setRootTag(view);
        // Only the full-rebind bit is set, and every mask includes it, so the first pass binds all
        // views and attaches the four watchers.
        invalidateAll();
    }

    /**
     * Copies usernameInput text into viewModel.name. The edit is dropped when there is no model or
     * the LiveData is null.
     */
    private final InverseBindingListener usernameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String usernameValue = TextViewBindingAdapter.getTextString(usernameInput);
            CwmFormValidationViewModel vm = viewModel;
            MutableLiveData<String> nameLiveData = null;
            boolean hasModel = vm != null;
            if (hasModel) {
                nameLiveData = vm.name;
            }
            boolean hasName = nameLiveData != null;
            if (hasName) {
                nameLiveData.setValue(usernameValue);
            }
        }
    };
    /**
     * Writes passwordInput text into viewModel.host, the same LiveData that executeBindings shows
     * in passwordInput, so the round trip stays on one field.
     */
    private final InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordValue = TextViewBindingAdapter.getTextString(passwordInput);
            CwmFormValidationViewModel vm = viewModel;
            MutableLiveData<String> hostLiveData = null;
            boolean hasModel = vm != null;
            if (hasModel) {
                hostLiveData = vm.host;
            }
            boolean hasHost = hostLiveData != null;
            if (hasHost) {
                hostLiveData.setValue(passwordValue);
            }
        }
    };
    /**
     * Writes confirmInput text into viewModel.userName, which executeBindings reads back into
     * confirmInput.
     */
    private final InverseBindingListener confirmListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String confirmValue = TextViewBindingAdapter.getTextString(confirmInput);
            CwmFormValidationViewModel vm = viewModel;
            MutableLiveData<String> userNameLiveData = null;
            boolean hasModel = vm != null;
            if (hasModel) {
                userNameLiveData = vm.userName;
            }
            boolean hasUserName = userNameLiveData != null;
            if (hasUserName) {
                userNameLiveData.setValue(confirmValue);
            }
        }
    };
    /**
     * Writes passwordField text into viewModel.password, which the 0x68 blocks show in
     * passwordField.
     */
    private final InverseBindingListener hintListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String hintValue = TextViewBindingAdapter.getTextString(passwordField);
            CwmFormValidationViewModel vm = viewModel;
            MutableLiveData<String> passwordLiveData = null;
            boolean hasModel = vm != null;
            if (hasModel) {
                passwordLiveData = vm.password;
            }
            boolean hasPassword = passwordLiveData != null;
            if (hasPassword) {
                passwordLiveData.setValue(hintValue);
            }
        }
    };
    // 0x1-0x10: observed fields, 0x20: view model set, 0x40: full rebind
    private long mDirtyFlags = -1;

    @Override
    public void setViewModel(CwmFormValidationViewModel model) {
        this.viewModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((CwmFormValidationViewModel) variable);
        } else if (BR.listener == variableId) {
            setListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: return onChangePassword((MutableLiveData<Boolean>) object, fieldId);
            case 1: return onChangeUsername((MutableLiveData<String>) object, fieldId);
            case 2: return onChangeLoading((MutableLiveData<String>) object, fieldId);
            case 3: return onChangeConfirm((MutableLiveData<String>) object, fieldId);
            case 4: return onChangeHint((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * LiveData changes arrive with fieldId 0; other ids leave the flags alone. Bit 0x1 is tested
     * only by the 0x61 masks, so only the enabled states and the progress bar refresh.
     */
    private boolean onChangePassword(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 (host): bit 0x2 selects the passwordInput text block.
     */
    private boolean onChangeUsername(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 (name): bit 0x4 selects the usernameInput text block.
     */
    private boolean onChangeLoading(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 (password): bit 0x8 selects the passwordField text block.
     */
    private boolean onChangeConfirm(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 (userName): bit 0x10 selects the confirmInput text block.
     */
    private boolean onChangeHint(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        String usernameValue = null;
        boolean buttonsEnabled = false;
        boolean loading = false;
        String hintValue = null;
        String confirmValue = null;
        String hintFieldValue = null;
        long flags;
        // Copy-and-clear under the lock means an update that lands mid-pass sets a new bit and
        // gets its own pass.
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CwmFormValidationViewModel vm = viewModel;
        if ((0x7FL & flags) != 0) {
            if ((0x61L & flags) != 0) {
                MutableLiveData<Boolean> loadingLiveData = vm != null ? vm.loading : null;
                updateLiveDataRegistration(0, loadingLiveData);
                Boolean loadingValue = loadingLiveData != null ? loadingLiveData.getValue() : null;
                loading = ViewDataBinding.safeUnbox(loadingValue);
                // A null loading value unboxes to false, so inputs start enabled and the progress
                // bar starts hidden. When loading turns true, all four inputs and the submit
                // button are disabled together.
                boolean notLoading = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(loadingValue));
                buttonsEnabled = notLoading;
            }
            if ((0x62L & flags) != 0) {
                MutableLiveData<String> hostLiveData = vm != null ? vm.host : null;
                updateLiveDataRegistration(1, hostLiveData);
                hintValue = hostLiveData != null ? hostLiveData.getValue() : null;
            }
            if ((0x64L & flags) != 0) {
                MutableLiveData<String> nameLiveData = vm != null ? vm.name : null;
                updateLiveDataRegistration(2, nameLiveData);
                usernameValue = nameLiveData != null ? nameLiveData.getValue() : null;
            }
            if ((0x68L & flags) != 0) {
                MutableLiveData<String> passwordLiveData = vm != null ? vm.password : null;
                updateLiveDataRegistration(3, passwordLiveData);
                hintFieldValue = passwordLiveData != null ? passwordLiveData.getValue() : null;
            }
            if ((0x70L & flags) != 0) {
                MutableLiveData<String> confirmLiveData = vm != null ? vm.userName : null;
                updateLiveDataRegistration(4, confirmLiveData);
                confirmValue = confirmLiveData != null ? confirmLiveData.getValue() : null;
            }
        }
        if ((0x61L & flags) != 0) {
            this.usernameInput.setEnabled(buttonsEnabled);
            this.passwordInput.setEnabled(buttonsEnabled);
            this.submitButton.setEnabled(buttonsEnabled);
            this.confirmInput.setEnabled(buttonsEnabled);
            ViewBindings.setVisibleOrGone(this.progressBar, loading);
            this.passwordField.setEnabled(buttonsEnabled);
        }
        if ((0x64L & flags) != 0) {
            // The text adapter skips a view whose text already matches, so the value echoed back
            // after typing does not re-enter the watcher.
            TextViewBindingAdapter.setText(this.usernameInput, usernameValue);
        }
        if ((0x40L & flags) != 0) {
            // Attached only on the full-rebind pass. The listeners read viewModel each time they
            // fire, so later models need no reattachment.
            TextViewBindingAdapter.setTextWatcher(this.usernameInput, null, null, null, this.usernameListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.passwordListener);
            TextViewBindingAdapter.setTextWatcher(this.confirmInput, null, null, null, this.confirmListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordField, null, null, null, this.hintListener);
        }
        // For example, when viewModel.host receives a new string, slot 1 sets 0x2, and of the
        // write blocks only this one runs, updating passwordInput.
        if ((0x62L & flags) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, hintValue);
        }
        if ((0x70L & flags) != 0) {
            TextViewBindingAdapter.setText(this.confirmInput, confirmValue);
        }
        if ((0x68L & flags) != 0) {
            TextViewBindingAdapter.setText(this.passwordField, hintFieldValue);
        }
    }
}
