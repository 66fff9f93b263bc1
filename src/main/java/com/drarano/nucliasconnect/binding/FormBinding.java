/*
 * Binds a two-field account dialog two ways to an AccountFormViewModel. executeBindings writes the
 * username LiveData into plainEditText and the password LiveData into inputEditText, and two
 * inverse listeners copy typed text back into the same LiveData. Dirty bits 0x1 and 0x2 mark the
 * two LiveData, 0x4 a new model and 0x8 a full rebind. setModel and the LiveData callbacks OR in
 * their bit and request a rebind, and executeBindings takes and clears the mask, updating only the
 * fields whose bit is set.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.BR;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.viewmodel.account.AccountFormViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FormBinding extends FormBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Title, divider, input layout and the confirm and cancel buttons are found by id into
        // slots 3 to 7. This binding writes none of them.
        sViewsWithIds.put(R.id.dap_dialog_title, 3);
        sViewsWithIds.put(R.id.dap_dialog_line, 4);
        sViewsWithIds.put(R.id.dap_dialog_input, 5);
        sViewsWithIds.put(R.id.dap_dialog_confirm, 6);
        sViewsWithIds.put(R.id.dap_dialog_cancel, 7);
    }

    private final ConstraintLayout mRoot;

    public FormBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private FormBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 2, (Button) bindings[7], (AppCompatButton) bindings[6], (TextInputLayout) bindings[5], (View) bindings[4], (TextInputEditText) bindings[2], (TextView) bindings[3], (EditText) bindings[1]);
        this.inputEditText.setTag(null);
        this.plainEditText.setTag(null);
        ConstraintLayout root = (ConstraintLayout) bindings[0];
        this.mRoot = root;
        root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Copies inputEditText text into model.password. The edit is dropped when there is no model or
     * the LiveData is null.
     */
    private final InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(inputEditText);
            AccountFormViewModel vm = model;
            MutableLiveData<String> fieldLiveData = null;
            boolean hasModel = vm != null;
            if (hasModel) {
                fieldLiveData = vm.password;
            }
            boolean hasField = fieldLiveData != null;
            if (hasField) {
                fieldLiveData.setValue(textValue);
            }
        }
    };
    /**
     * Copies plainEditText text into model.username under the same null checks.
     */
    private final InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String plainValue = TextViewBindingAdapter.getTextString(plainEditText);
            AccountFormViewModel vm = model;
            MutableLiveData<String> fieldLiveData = null;
            boolean hasModel = vm != null;
            if (hasModel) {
                fieldLiveData = vm.username;
            }
            boolean hasField = fieldLiveData != null;
            if (hasField) {
                fieldLiveData.setValue(plainValue);
            }
        }
    };
    // 0x1: username changed, 0x2: password changed, 0x4: model set, 0x8: full rebind
    private long mDirtyFlags = -1;

    @Override
    public void setModel(AccountFormViewModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.model == variableId) {
            setModel((AccountFormViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
            case 0: return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 1: return onChangeHint((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * LiveData reports changes with fieldId 0. Slot 0 sets 0x1, which selects only the
     * plainEditText text block.
     */
    private boolean onChangeTitle(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets 0x2, which selects only the inputEditText text block.
     */
    private boolean onChangeHint(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        String hintValue = null;
        String titleValue = null;
        long flags;
        // Copying and clearing under the lock keeps any bit set during this pass for the next one.
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AccountFormViewModel vm = model;
        if ((0xFL & flags) != 0) {
            if ((0xDL & flags) != 0) {
                MutableLiveData<String> titleLiveData = vm != null ? vm.username : null;
                // When there is no model, passing null unregisters slot 0 instead of keeping an
                // observer on an old model's LiveData.
                updateLiveDataRegistration(0, titleLiveData);
                titleValue = titleLiveData != null ? titleLiveData.getValue() : null;
            }
            if ((0xEL & flags) != 0) {
                MutableLiveData<String> hintLiveData = vm != null ? vm.password : null;
                updateLiveDataRegistration(1, hintLiveData);
                hintValue = hintLiveData != null ? hintLiveData.getValue() : null;
            }
        }
        if ((0xEL & flags) != 0) {
            TextViewBindingAdapter.setText(this.inputEditText, hintValue);
        }
        if ((0x8L & flags) != 0) {
            // Attached once, on the full-rebind pass. The listeners read model on each edit, so a
            // later setModel needs no reattachment.
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, null, null, null, firstTextListener);
            TextViewBindingAdapter.setTextWatcher(this.plainEditText, null, null, null, secondTextListener);
        }
        if ((0xDL & flags) != 0) {
            TextViewBindingAdapter.setText(this.plainEditText, titleValue);
        }
    }
}
