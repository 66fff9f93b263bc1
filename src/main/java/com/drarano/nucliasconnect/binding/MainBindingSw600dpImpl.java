/*
 * Maps the seven views of a drawer-based main screen into MainBinding by array index, and keeps
 * the tag-located content LinearLayout in a field of its own. No values are bound, so construction
 * ends with one flagged pass.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.drarano.nucliasconnect.R;

/**
 * Binding for a layout with no variables: the views are mapped once, onFieldChange() always reports no change,
 * and a pass only clears the flags.
 */
public class MainBindingSw600dpImpl extends MainBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 2 to 6. Slot 0 is the root DrawerLayout and slot 1 the content
        // LinearLayout, both located by binding tag.
        sViewsWithIds.put(R.id.main_qdcs, 2);
        sViewsWithIds.put(R.id.main_cwm, 3);
        sViewsWithIds.put(R.id.main_dap, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.drawer, 6);
    }

    private final LinearLayout contentLayout;
    /**
     * Starts at -1 so every bit is set and hasPendingBindings() reports pending work before the first pass.
     */
    private long mDirtyFlags = -1L;

    public MainBindingSw600dpImpl(DataBindingComponent bindingComponent, View view) {
        // 7 counts the root, the content layout and the five id entries.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id returns false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings checks only for a nonzero value, and executeBindings clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    private MainBindingSw600dpImpl(DataBindingComponent bindingComponent, View view, Object[] obj) {
        // 0 observed fields. All seven array entries are used, with obj[1] taken below, and the
        // sixth view argument is null.
        super(bindingComponent, view, 0
                , (FrameLayout) obj[6]
                , (DrawerLayout) obj[0]
                , (View) obj[3]
                , (View) obj[4]
                , (View) obj[2]
                , null
                , (Toolbar) obj[5]
        );
        // Clears the binding tags of the two views mapBindings located by tag, the root and the
        // content layout.
        this.drawerLayout.setTag(null);
        this.contentLayout = (LinearLayout) obj[1];
        this.contentLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
