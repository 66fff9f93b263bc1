/*
 * Concrete binding for a layout with two dividers and a name field, with no variables and no bound
 * expressions. It locates the views by id, and its dirty flag only records whether the single
 * initial pass has run, since executeBindings has nothing to write into the views.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.R;

public class DividerDoubleEditBindingImpl extends DividerDoubleEditBinding
{
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is always the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static
    {
        viewsWithIds.put( R.id.divider, 1 );
        viewsWithIds.put( R.id.divider2, 2 );
        viewsWithIds.put( R.id.info_edit_name, 3 );
    }

    // views
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    public DividerDoubleEditBindingImpl( DataBindingComponent bindingComponent, View root )
    {
        // Resolves 4 views: the root plus the three id-mapped views listed above.
        this( bindingComponent, root, mapBindings( bindingComponent, root, 4, includes, viewsWithIds ) );
    }

    private DividerDoubleEditBindingImpl( DataBindingComponent bindingComponent, View root, Object[] bindings )
    {
        super( bindingComponent, root, 0
            , ( View ) bindings[1]
            , ( View ) bindings[2]
            , ( EditText ) bindings[3]
        );
        this.rootLayout = ( ConstraintLayout ) bindings[0];
        // Clears the root's lookup tag; setRootTag then links the root view to this binding.
        this.rootLayout.setTag( null );
        setRootTag( root );
        invalidateAll();
    }

    @Override
    public boolean setVariable( int variableId, Object variable )
    {
        // The layout has no variables, so every id is refused.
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
            // Clearing the flag is the whole pass; hasPendingBindings returns true only until this
            // has run.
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
        switch ( localFieldId )
        {
        }
        return false;
    }
}
