/*
 * Binds a layout holding a divider and a name field. The layout has no variables and no observed
 * data, so the binding only resolves the views into the base class fields, and every binding pass
 * has nothing to write.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.R;

public class InfoEditNameBinding extends EditBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the two views that have ids into slots 1 and 2 of the three-element array that
        // mapBindings fills. The root takes slot 0.
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.info_edit_name, 2);
    }

    private final ConstraintLayout mRoot;

    public InfoEditNameBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3,
                sIncludes, sViewsWithIds));
    }

    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Flag 1 only marks a pass as pending. executeBindings simply clears it again.
        synchronized (this) {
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
        }
        return false;
    }

    /**
     * It passes 0 observable fields, which is why onFieldChange always reports no change.
     */
    private InfoEditNameBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,
                (View) bindings[1],
                (EditText) bindings[2]);
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int position, Object object, int fieldId) {
        return false;
    }
}
