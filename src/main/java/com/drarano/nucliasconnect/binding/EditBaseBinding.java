/*
 * Base binding that exposes a layout's divider view and name EditText as public fields, set once
 * from the views resolved by a subclass constructor.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class EditBaseBinding extends ViewDataBinding {

    public final View divider;

    public final EditText editName;

    protected EditBaseBinding(Object bindingComponent, View view, int localFieldCount,
                              View divider, EditText editName) {
        super(bindingComponent, view, localFieldCount);
        this.divider = divider;
        this.editName = editName;
    }

}
