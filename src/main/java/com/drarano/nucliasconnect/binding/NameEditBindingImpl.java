/*
 * Concrete binding for the divider-and-name-field layout, with no variables or expressions. It
 * finds the root and two id-mapped views, and keeps a dirty flag only to mark the initial pass.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.R;

public class NameEditBindingImpl extends NameEditBinding
{
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static
    {
        viewsWithIds.put( R.id.divider, 1 );
        viewsWithIds.put( R.id.info_edit_name, 2 );
    }

    // views
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    public NameEditBindingImpl( DataBindingComponent bindingComponent, View root )
    {
        // The array holds 3 entries: the root at 0, the divider at 1 and the name field at 2.
        this( bindingComponent, root, mapBindings( bindingComponent, root, 3, includes, viewsWithIds ) );
    }

    private NameEditBindingImpl( DataBindingComponent bindingComponent, View root, Object[] bindings )
    {
        super( bindingComponent, root, 0
            , ( View ) bindings[1]
            , ( EditText ) bindings[2]
        );
        this.rootLayout = ( ConstraintLayout ) bindings[0];
        this.rootLayout.setTag( null );
        setRootTag( root );
        // Schedules the one pass; hasPendingBindings returns true until executeBindings clears the
        // flag.
        invalidateAll();
    }

    @Override
    public boolean setVariable( int variableId, Object variable )
    {
        // There are no variables, so any id returns false.
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized ( this )
        {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings()
    {
        synchronized ( this )
        {
            this.dirtyFlags = 0;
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
        // No field is observed, so no change is ever handled here.
        switch ( localFieldId )
        {
        }
        return false;
    }
}
