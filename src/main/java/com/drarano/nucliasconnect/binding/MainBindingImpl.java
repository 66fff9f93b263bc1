/*
 * Concrete main-screen binding with no variables. It resolves eight views from the inflated layout
 * into the fields of MainBinding, and keeps only a dirty flag for the single pass, which has
 * nothing to update.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.drarano.nucliasconnect.R;

public class MainBindingImpl extends MainBinding
{
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots 2 to 7. Slot 0 is the root DrawerLayout, and slot 1 is the content
     * LinearLayout, which is found through its tag.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static
    {
        viewsWithIds.put( R.id.main_qdcs, 2 );
        viewsWithIds.put( R.id.main_cwm, 3 );
        viewsWithIds.put( R.id.main_dap, 4 );
        viewsWithIds.put( R.id.toolbar, 5 );
        viewsWithIds.put( R.id.scroll_view, 6 );
        viewsWithIds.put( R.id.drawer, 7 );
    }

    // views
    private final LinearLayout contentLayout;
    private long dirtyFlags = -1;

    public MainBindingImpl( DataBindingComponent bindingComponent, View root )
    {
        // The array has 8 entries, slots 0 to 7.
        this( bindingComponent, root, mapBindings( bindingComponent, root, 8, includes, viewsWithIds ) );
    }

    private MainBindingImpl( DataBindingComponent bindingComponent, View root, Object[] bindings )
    {
        // The argument order follows the MainBinding constructor, not slot order: the drawer frame
        // comes from slot 7 and the root drawer layout from slot 0.
        super( bindingComponent, root, 0
            , ( FrameLayout ) bindings[7]
            , ( DrawerLayout ) bindings[0]
            , ( View ) bindings[3]
            , ( View ) bindings[4]
            , ( View ) bindings[2]
            , ( ScrollView ) bindings[6]
            , ( Toolbar ) bindings[5]
        );
        // Clears the lookup tags of the root and the tagged content layout before the root is
        // linked to this binding.
        this.drawerLayout.setTag( null );
        this.contentLayout = ( LinearLayout ) bindings[1];
        this.contentLayout.setTag( null );
        setRootTag( root );
        invalidateAll();
    }

    @Override
    public boolean setVariable( int variableId, Object variable )
    {
        // There are no layout variables, so any id is refused.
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
            // Only clears the flag set by invalidateAll; hasPendingBindings reports true until
            // this pass has run.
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
