/*
 * Binds the name EditText and a FrameLayout to an IpEditViewModel in both directions. The model's
 * loading LiveData disables the text field and is passed as the visibility value for the frame.
 * Its input LiveData fills the text field, while the text watcher writes edits back into input.
 * Each observed LiveData, setting the view model and invalidateAll set their own bit in
 * dirtyFlags, and executeBindings reads and clears those bits to decide which views to update. The
 * listener variable is handed to setListener in EditFormBinding.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.BR;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.callbacks.ItemUpdateListener;
import com.drarano.nucliasconnect.i.IpEditViewModel;

public class DividerEditFrameBindingImpl extends EditFormBinding
{
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static
    {
        // Only the divider is id-mapped, at slot 3; nameEdit and the frame are found through their
        // view tags at slots 1 and 2.
        viewsWithIds.put( R.id.divider, 3 );
    }

    // views
    private final ConstraintLayout rootLayout;
    private final FrameLayout frameLayout;

    /**
     * Copies text typed into nameEdit back into viewModel.input. It does nothing while the
     * view model or its input is null.
     */
    private InverseBindingListener inverseBindingListener = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            // Inverse of viewModel.input.getValue()
            String infoEditNameTextString = TextViewBindingAdapter.getTextString( nameEdit );
            IpEditViewModel viewModelInput = mViewModel;
            boolean viewModelInputJavaLangObjectNull = ( viewModelInput != null );
            if ( viewModelInputJavaLangObjectNull )
            {
                MutableLiveData<String> viewModelInputGet = viewModelInput.input;

                boolean viewModelInputGetJavaLangObjectNull = ( viewModelInputGet != null );
                if ( viewModelInputGetJavaLangObjectNull )
                {
                    viewModelInputGet.setValue( ( ( String ) ( infoEditNameTextString ) ) );
                }
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x8 alone.
     * Bits: 0x1 for a loading change, 0x2 for an input change, 0x4 for a replaced view model and
     * 0x8 for a full refresh.
     */
    private long dirtyFlags = -1;

    public DividerEditFrameBindingImpl( DataBindingComponent bindingComponent, View root )
    {
        // Resolves 4 views into the bindings array: the root, the name field, the frame and the
        // divider.
        this( bindingComponent, root, mapBindings( bindingComponent, root, 4, includes, viewsWithIds ) );
    }

    private DividerEditFrameBindingImpl( DataBindingComponent bindingComponent, View root, Object[] bindings )
    {
        // Declares two local fields: slot 0 for the loading LiveData and slot 1 for input,
        // matching the updateLiveDataRegistration calls in executeBindings.
        super( bindingComponent, root, 2
            , ( View ) bindings[3]
            , ( EditText ) bindings[1]
        );
        // Clears the tags these views were located by.
        this.nameEdit.setTag( null );
        this.rootLayout = ( ConstraintLayout ) bindings[0];
        this.rootLayout.setTag( null );
        this.frameLayout = ( FrameLayout ) bindings[2];
        this.frameLayout.setTag( null );
        setRootTag( root );
        invalidateAll();
    }

    /**
     * Called for slot 1, which executeBindings registers with viewModel.input. A value change sets
     * bit 0x2, so the next pass rewrites only the text; other field ids return false.
     */
    private boolean onChangeNameText( MutableLiveData<String> NameText, int fieldId )
    {
        if ( fieldId == BR._all )
        {
            synchronized ( this )
            {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Called for slot 0, which is registered with viewModel.loading. A value change sets bit 0x1,
     * so the next pass updates only the enabled state and the frame.
     */
    private boolean onChangeEnabled( MutableLiveData<Boolean> Enabled, int fieldId )
    {
        if ( fieldId == BR._all )
        {
            synchronized ( this )
            {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel( com.drarano.nucliasconnect.i.IpEditViewModel ViewModel )
    {
        // Stores the model before requesting the rebind, so the pass reads the new one. Bit 0x4
        // makes executeBindings re-read both LiveData and move the registrations onto the new
        // model's objects.
        this.mViewModel = ViewModel;
        synchronized ( this )
        {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged( BR.viewModel );
        super.requestRebind();
    }

    @Override
    public boolean setVariable( int variableId, Object variable )
    {
        // Accepts the viewModel and listener variables; any other id returns false, so the caller
        // knows it was not handled.
        if ( BR.viewModel == variableId )
        {
            setViewModel( ( IpEditViewModel ) variable );
        }
        else if ( BR.listener == variableId )
        {
            setListener( ( ItemUpdateListener ) variable );
        }
        else
        {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll()
    {
        synchronized ( this )
        {
            // Replaces the flags rather than ORing them. Bit 0x8 falls inside both the 0xd and 0xe
            // masks, so one pass re-reads everything and also installs the text watcher.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings()
    {
        // Takes a snapshot of the flags and clears them under the lock, so a change arriving
        // during this pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized ( this )
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelLoadingGetValueGetJavaLangBooleanBoolean1Vie = false;
        java.lang.String viewModelInputGetValue = null;
        boolean viewModelLoadingGetValue = false;
        com.drarano.nucliasconnect.i.IpEditViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInput = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        java.lang.Boolean viewModelLoadingGetValueGetJavaLangBooleanBoolean1 = null;

        // 0xf covers all four bits. 0xd is 0x1|0x4|0x8 and gates the loading reads; 0xe is
        // 0x2|0x4|0x8 and gates the input reads. For example, after a loading change alone the
        // flags are 0x1, and 0x1 & 0xe is 0, so the text is left untouched.
        if ( ( dirtyFlags & 0xfL ) != 0 )
        {
            if ( ( dirtyFlags & 0xdL ) != 0 )
            {
                // read viewModel.loading
                viewModelLoading = ( ( viewModel != null ) ? viewModel.loading : null );
                // Moves the slot 0 observer onto this LiveData; passing null when there is no view
                // model drops the old observation.
                updateLiveDataRegistration( 0, viewModelLoading );


                // read viewModel.loading.getValue()
                viewModelLoadingGetValueGetJavaLangBooleanBoolean1 = ( ( viewModelLoading != null ) ? viewModelLoading.getValue() : null );
                // safeUnbox turns null into false, so with no view model or no value the field
                // stays enabled and the frame receives false.
                viewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox( viewModelLoadingGetValueGetJavaLangBooleanBoolean1 );
                // read !(viewModel.loading.getValue())
                viewModelLoadingGetValueGetJavaLangBooleanBoolean1Vie = androidx.databinding.ViewDataBinding.safeUnbox( !androidx.databinding.ViewDataBinding.safeUnbox( viewModelLoadingGetValue ) );
            }
            if ( ( dirtyFlags & 0xeL ) != 0 )
            {


                // read viewModel.input
                viewModelInput = ( ( viewModel != null ) ? viewModel.input : null );
                // Slot 1 now observes input, so later value changes come back through
                // onFieldChange as bit 0x2.
                updateLiveDataRegistration( 1, viewModelInput );


                // read viewModel.input.getValue()
                viewModelInputGetValue = ( ( viewModelInput != null ) ? viewModelInput.getValue() : null );
            }
        }
        if ( ( dirtyFlags & 0xdL ) != 0 )
        {
            this.nameEdit.setEnabled( viewModelLoadingGetValueGetJavaLangBooleanBoolean1Vie );
            com.drarano.nucliasconnect.helper.ViewBindings.setVisibleOrGone( this.frameLayout, viewModelLoadingGetValue );
        }
        if ( ( dirtyFlags & 0xeL ) != 0 )
        {
            // TextViewBindingAdapter.setText skips the write when the text content is unchanged,
            // so the value the watcher just stored into input does not reset the field again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText( this.nameEdit, viewModelInputGetValue );
        }
        // The watcher is installed only on a full refresh (bit 0x8), so it is attached once rather
        // than on every value change.
        if ( ( dirtyFlags & 0x8L ) != 0 )
        {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher( this.nameEdit, ( androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged ) null, ( androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged ) null, ( androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged ) null, inverseBindingListener );
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized ( this )
        {
            if ( dirtyFlags != 0 )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId )
    {
        // Dispatches by registration slot: 0 is the loading LiveData and 1 is the input LiveData.
        switch ( localFieldId )
        {
        case 0:
        {
            return onChangeEnabled( ( androidx.lifecycle.MutableLiveData<java.lang.Boolean> ) object, fieldId );
        }
        case 1:
        {
            return onChangeNameText( ( androidx.lifecycle.MutableLiveData<java.lang.String> ) object, fieldId );
        }
        }
        return false;
    }
}
