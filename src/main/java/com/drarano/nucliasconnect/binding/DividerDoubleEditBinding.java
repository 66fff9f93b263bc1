/*
 * Abstract binding that exposes the two divider views and the infoEditName text field of its
 * layout as final fields; the subclass resolves the views and passes them to this constructor.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class DividerDoubleEditBinding extends ViewDataBinding
{
    public final View divider;
    public final View divider2;
    public final EditText infoEditName;

    protected DividerDoubleEditBinding( Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , View divider2
        , EditText infoEditName
    )
    {
        super( _bindingComponent, _root, _localFieldCount );
        this.divider = divider;
        this.divider2 = divider2;
        this.infoEditName = infoEditName;
    }

}
