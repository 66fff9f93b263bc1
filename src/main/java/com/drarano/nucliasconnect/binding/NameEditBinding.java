/*
 * Abstract binding exposing a divider view and the infoEditName text field of its layout as final
 * fields, set once by the subclass constructor.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class NameEditBinding extends ViewDataBinding
{
    public final View divider;
    public final EditText infoEditName;

    protected NameEditBinding( Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , EditText infoEditName
    )
    {
        super( _bindingComponent, _root, _localFieldCount );
        this.divider = divider;
        this.infoEditName = infoEditName;
    }

}
