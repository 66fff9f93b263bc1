/*
 * Base binding for an IP edit form: it holds the divider and name field, a view model whose setter
 * subclasses must supply, and an item-update listener.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.callbacks.ItemUpdateListener;
import com.drarano.nucliasconnect.i.IpEditViewModel;

public abstract class EditFormBinding extends ViewDataBinding {

    public final View divider;

    public final EditText nameEdit;

    protected IpEditViewModel mViewModel;

    protected ItemUpdateListener mListener;

    protected EditFormBinding(Object bindingComponent, View view, int localFieldCount,
                              View divider, EditText nameEdit) {
        super(bindingComponent, view, localFieldCount);
        this.divider = divider;
        this.nameEdit = nameEdit;
    }

    public abstract void setViewModel(IpEditViewModel vm);

    /**
     * Only stores the listener. Unlike a variable setter, it sets no dirty bit and requests no
     * rebind.
     */
    public void setListener(ItemUpdateListener listener) {
        this.mListener = listener;
    }

}
