/*
 * Maps the seven views of a selectable list row into AbstractSelectItemBinding by array index,
 * with nothing to bind. Construction clears the root's binding tag and ends with one flagged pass.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.R;

/**
 * Binding for a layout with no variables or observed fields. onFieldChange() always reports no change, and a
 * pass only clears the flags.
 */
public class SelectItemBinding extends AbstractSelectItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 6; slot 0 is the root, which mapBindings locates by its binding tag.
        sViewsWithIds.put(R.id.item_select, 1);
        sViewsWithIds.put(R.id.linearLayout1, 2);
        sViewsWithIds.put(R.id.item_title, 3);
        sViewsWithIds.put(R.id.item_ip, 4);
        sViewsWithIds.put(R.id.linearLayout2, 5);
        sViewsWithIds.put(R.id.item_state, 6);
    }

    /**
     * Starts at -1 so hasPendingBindings() reports pending work before the first pass.
     */
    private long mDirtyFlags = -1L;

    public SelectItemBinding(DataBindingComponent bindingComponent, View view) {
        // 7 is the root plus the six id entries.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() return true. 1 is the only bit this class uses.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Uses the same lock as invalidateAll. A concurrent invalidate either lands before the
        // clear and is consumed, or lands after it and stays pending.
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

    private SelectItemBinding(DataBindingComponent bindingComponent, View view, Object[] obj) {
        // No observed fields. By index: IP text 4, checkbox 1, state 6, title 3, the layouts 2 and
        // 5, and the root 0, matching the id table above.
        super(bindingComponent, view, 0, (TextView) obj[4]
                , (CheckBox) obj[1]
                , (TextView) obj[6]
                , (TextView) obj[3]
                , (LinearLayout) obj[2]
                , (LinearLayout) obj[5]
                , (ConstraintLayout) obj[0]
        );
        // Only the root was located by tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
