/*
 * Binds the login layout two ways to a CwmProfileEditViewModel. executeBindings pushes the loading
 * flag, the user name and password LiveData, and the plain cwmName and host fields into the views,
 * while two inverse listeners copy typed email and password text back into the LiveData. Changes
 * are tracked in a dirty-flag bitmask: setters and LiveData callbacks OR in a bit under a lock and
 * request a rebind, and executeBindings takes and clears the mask, then touches only the views
 * whose bits are set. The constructor ends with invalidateAll, so the first pass binds everything
 * and attaches the text watchers.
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
import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmProfileEditViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CwmLoginBinding extends CwmLoginBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without binding expressions are found by id and fill slots 7 and 8 of the
        // nine-slot array that mapBindings returns. The other slots come from the layout's binding
        // tags.
        sViewsWithIds.put(R.id.cwm_login_split, 7);
        sViewsWithIds.put(R.id.cwm_login_password, 8);
    }

    private final ConstraintLayout mRoot;
    private final ProgressBar progressBar;

    public CwmLoginBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private CwmLoginBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // localFieldCount 3 reserves observer slots 0 to 2, which executeBindings assigns to the
        // loading, password and user name LiveData in that order. Each array index must match the
        // mapped slot; for example, bindings[5] is the login button and bindings[4] is the
        // password input.
        super(bindingComponent, view, 3, (TextView) bindings[1], (TextView) bindings[2], (TextInputLayout) bindings[8], (View) bindings[7], (Button) bindings[5], (EditText) bindings[3], (TextInputEditText) bindings[4]);
        this.titleText.setTag(null);
        this.hintText.setTag(null);
        this.loginButton.setTag(null);
        this.emailInput.setTag(null);
        ConstraintLayout root = (ConstraintLayout) bindings[0];
        this.mRoot = root;
        root.setTag(null);
        ProgressBar baseProgressBar = (ProgressBar) bindings[6];
        this.progressBar = baseProgressBar;
        baseProgressBar.setTag(null);
        this.passwordInput.setTag(null);
        setRootTag(view);
        // Sets the full-rebind bit so the first executeBindings pass binds every view and attaches
        // both watchers.
        invalidateAll();
    }

    /**
     * Runs when the email field is edited and copies its text into viewModel.userName. With no
     * view model, or a null userName LiveData, the edit is dropped.
     */
    private final InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String emailValue = TextViewBindingAdapter.getTextString(emailInput);
            CwmProfileEditViewModel vm = viewModel;
            MutableLiveData<String> userNameLiveData = null;
            boolean hasModel = vm != null;
            if (hasModel) {
                userNameLiveData = vm.userName;
            }
            boolean hasUserName = userNameLiveData != null;
            if (hasUserName) {
                userNameLiveData.setValue(emailValue);
            }
        }
    };
    /**
     * Same pattern for the password field, writing into viewModel.password.
     */
    private final InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordValue = TextViewBindingAdapter.getTextString(passwordInput);
            CwmProfileEditViewModel vm = viewModel;
            MutableLiveData<String> passwordLiveData = null;
            boolean hasModel = vm != null;
            if (hasModel) {
                passwordLiveData = vm.password;
            }
            boolean hasPassword = passwordLiveData != null;
            if (hasPassword) {
                passwordLiveData.setValue(passwordValue);
            }
        }
    };
    // 0x1: loading, 0x2: password, 0x4: user name, 0x8: view model set, 0x10: full rebind
    private long mDirtyFlags = -1;

    /**
     * Sets 0x8, which every mask includes, so all views refresh. The observer slots move to the
     * new model's LiveData only when executeBindings re-registers them.
     */
    @Override
    public void setViewModel(CwmProfileEditViewModel model) {
        this.viewModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((CwmProfileEditViewModel) variable);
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
            mDirtyFlags = 0x10L;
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
            case 0: return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1: return onChangeEmail((MutableLiveData<String>) object, fieldId);
            case 2: return onChangePassword((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * LiveData updates arrive with fieldId 0; other ids are ignored. Bit 0x1 is tested only by the
     * 0x19 masks, so only the button, password input and progress bar refresh.
     */
    private boolean onChangeLoading(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is the password LiveData, and bit 0x2 selects only the password text block.
     */
    private boolean onChangeEmail(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 is the user name LiveData, and bit 0x4 selects only the email text block.
     */
    private boolean onChangePassword(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean buttonEnabled = false;
        long flags;
        String cwmName = null;
        String host = null;
        String emailText = null;
        String passwordText = null;
        boolean loading = false;
        // Flags are copied and cleared under the lock. A change that lands mid-pass therefore sets
        // fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CwmProfileEditViewModel vm = viewModel;
        if ((0x1FL & flags) != 0) {
            if ((0x19L & flags) != 0) {
                MutableLiveData<Boolean> loadingLiveData = vm != null ? vm.loading : null;
                // Re-subscribes slot 0 to the current model's LiveData, replacing any old
                // registration. A null model leaves the slot unobserved.
                updateLiveDataRegistration(0, loadingLiveData);
                Boolean loadingValue = loadingLiveData != null ? loadingLiveData.getValue() : null;
                // safeUnbox turns null into false, so until loading is set the progress bar is
                // hidden and inputs are enabled. For example, when loading becomes true, slot 0
                // sets 0x1, this block runs and buttonEnabled becomes false.
                loading = ViewDataBinding.safeUnbox(loadingValue);
                boolean notLoading = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(loadingValue));
                buttonEnabled = notLoading;
            }
            if ((0x18L & flags) != 0 && vm != null) {
                // cwmName and host are plain fields, not LiveData, so later changes to them appear
                // only after setViewModel or invalidateAll.
                cwmName = vm.cwmName;
                host = vm.host;
            }
            if ((0x1AL & flags) != 0) {
                MutableLiveData<String> passwordLiveData = vm != null ? vm.password : null;
                updateLiveDataRegistration(1, passwordLiveData);
                passwordText = passwordLiveData != null ? passwordLiveData.getValue() : null;
            }
            if ((0x1CL & flags) != 0) {
                MutableLiveData<String> emailLiveData = vm != null ? vm.userName : null;
                updateLiveDataRegistration(2, emailLiveData);
                emailText = emailLiveData != null ? emailLiveData.getValue() : null;
            }
        }
        if ((0x18L & flags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, cwmName);
            TextViewBindingAdapter.setText(this.hintText, host);
        }
        if ((0x19L & flags) != 0) {
            this.loginButton.setEnabled(buttonEnabled);
            ViewBindings.setVisibleOrGone(this.progressBar, loading);
            this.passwordInput.setEnabled(buttonEnabled);
        }
        if ((0x1CL & flags) != 0) {
            // The text adapter leaves a view alone when its text already matches. Echoing back the
            // value the inverse listener just wrote therefore does not re-enter the watcher.
            TextViewBindingAdapter.setText(this.emailInput, emailText);
        }
        if ((0x10L & flags) != 0) {
            // Watchers are attached once, on the full-rebind pass. The listeners read viewModel on
            // each edit, so a later model needs no reattachment.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, this.emailListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.passwordListener);
        }
        if ((0x1AL & flags) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, passwordText);
        }
    }
}
