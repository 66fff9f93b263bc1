/*
 * Binds a credentials dialog's two text inputs both ways to a CredentialsViewModel. A new view
 * model or a change to either observed LiveData sets a bit in mDirtyFlags. executeBindings then
 * takes and clears those bits, re-registers only the LiveData they select, and writes the values
 * into inputEdit and inputText. Typing flows back through the two InverseBindingListeners into the
 * matching LiveData. The watchers are attached only in a pass that follows invalidateAll, which
 * the constructor calls once.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.drarano.nucliasconnect.viewmodel.account.CredentialsViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class DapDialogBinding extends AbstractDapDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Runs on each text change in inputText and copies the text into messageText, the LiveData
     * that executeBindings shows in inputText. It does nothing while the model or messageText is
     * null.
     */
    private InverseBindingListener inputWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(DapDialogBinding.this.inputText);
            CredentialsViewModel viewModel = DapDialogBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData inputText = viewModel.messageText;
                if ((inputText == null ? 0 : 1) != 0) {
                    viewModel.messageText.setValue(text);
                }
            }
        }
    };

    /**
     * Mirror of inputWatcher for inputEdit, feeding titleText, whose value executeBindings puts
     * into inputEdit.
     */
    private InverseBindingListener editTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(DapDialogBinding.this.inputEdit);
            CredentialsViewModel viewModel = DapDialogBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData inputText = viewModel.titleText;
                if ((inputText == null ? 0 : 1) != 0) {
                    viewModel.titleText.setValue(text);
                }
            }
        }
    };

    static {
        sIncludes = null;
        // Id-mapped views take array slots 3 to 10. Slots 0 to 2 are the root and the two inputs,
        // which mapBindings locates by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dap_dialog_title, 3);
        sViewsWithIds.put(R.id.dap_dialog_line, 4);
        sViewsWithIds.put(R.id.dap_dialog_input, 5);
        sViewsWithIds.put(R.id.error_message, 6);
        sViewsWithIds.put(R.id.result_message, 7);
        sViewsWithIds.put(R.id.ap_array_dialog_retry, 8);
        sViewsWithIds.put(R.id.ap_array_dialog_confirm, 9);
        sViewsWithIds.put(R.id.dap_dialog_cancel, 10);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Pending-work bits, consumed by executeBindings; every writer changes them only while holding
     * this object's lock.
     */
    private long mDirtyFlags;

    public DapDialogBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    /**
     * Called for registration slot 1, which holds messageText; bit 2 makes the next pass re-read
     * only the message. fieldId 0 means the LiveData's value changed; any other id returns false.
     */
    private boolean onChangeMessageText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Called for slot 0, which holds titleText; bit 1 makes the next pass re-read only the title.
     */
    private boolean onChangeInputText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CredentialsViewModel viewModel) {
        // The field is replaced before bit 4 is set, so the next pass re-registers both slots
        // against the new model. With a null model, both slots are unregistered and both inputs
        // get null text.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a value of the wrong type throws ClassCastException in the
        // cast.
        if (BR.viewModel == variableId) {
            setViewModel((CredentialsViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced. Bit 8 alone still selects
            // every step in executeBindings, including attaching the watchers.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits for the next pass instead of being lost.
            flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Dirty bits: 1 title, 2 message, 4 view model, 8 text watchers.
        CredentialsViewModel viewModel = this.viewModel;
        String titleLiveData = null;
        String messageLiveData = null;
        if ((flags & 15) != 0) {
            // Mask 13 is bits 1, 4 and 8. Example: after a title-only change flags is 1, so 1 & 13
            // is nonzero but 1 & 14 is zero, and only inputEdit is refreshed.
            long titleFlags = flags & 13;
            if (titleFlags != 0) {
                LiveData titleData = null;
                if (viewModel != null) {
                    titleData = viewModel.titleText;
                }
                // Moves the slot 0 observer from any earlier LiveData to titleData, or drops it
                // when titleData is null.
                this.updateLiveDataRegistration(0, titleData);
                if (titleData != null) {
                    titleLiveData = (String) titleData.getValue();
                }
            }
            // Mask 14 is bits 2, 4 and 8: a message change, a new view model, or a full refresh.
            if ((flags & 14) != 0) {
                LiveData liveData = null;
                if (viewModel != null) {
                    liveData = viewModel.messageText;
                }
                this.updateLiveDataRegistration(1, liveData);
                if ((liveData) != null) {
                    messageLiveData = (String) liveData.getValue();
                }
            }
        }

        if ((flags & 14) != 0) {
            TextViewBindingAdapter.setText(this.inputText, messageLiveData);
        }
        // Watchers are attached only on a full refresh from invalidateAll, not on every value change.
        if ((flags & 8) != 0) {
            // Only the last argument is given, so each text change calls the matching
            // InverseBindingListener and nothing else.
            TextViewBindingAdapter.setTextWatcher(this.inputText, null, null, null, this.inputWatcher);
            TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, this.editTextWatcher);
        }
        if ((flags & 13) != 0) {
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
        // These indexes match the updateLiveDataRegistration calls: 0 is titleText and 1 is
        // messageText. Any other index returns false.
        switch (index) {
            case 1: {
                return this.onChangeMessageText(((MutableLiveData<String>)obj), fieldId);
            }
            case 0: {
                return this.onChangeInputText(((MutableLiveData<String>)obj), fieldId);
            }
        }
        return false;
    }

    private DapDialogBinding(DataBindingComponent bindingComponent, View view, Object[] args) {
        // 2 is the number of LiveData slots. Slots 9, 8 and 10 are the confirm, retry and cancel
        // buttons from the id table, and 2 and 1 are the tag-located inputs.
        super(bindingComponent, view, 2, (Button) args[9], (Button) args[8], (Button) args[10], (TextInputLayout) args[5],
                (View) args[4], (TextInputEditText) args[2], (TextView) args[3], (EditText) args[1], (TextView) args[6]
                , (TextView) args[7]);
        // Every bit is set until invalidateAll below replaces the value with 8.
        this.mDirtyFlags = -1;
        // Clears the binding tags that mapBindings used to locate the two inputs and the root.
        this.inputText.setTag(null);
        this.inputEdit.setTag(null);
        this.rootLayout = (ConstraintLayout) args[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the flags to 8 and requests the first pass, which registers both slots and attaches
        // both watchers.
        this.invalidateAll();
    }
}
