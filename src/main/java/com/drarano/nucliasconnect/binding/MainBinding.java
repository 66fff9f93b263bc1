/*
 * Abstract binding for the main screen layout. It exposes the drawer layout, its content frame,
 * the scroll view, the toolbar and three section views as final fields. The subclass resolves
 * these views from the inflated layout and passes them to this constructor in the order declared
 * here.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class MainBinding extends ViewDataBinding
{
    public final FrameLayout drawerContent;
    public final DrawerLayout drawerLayout;
    public final View mainCwm;
    public final View mainDap;
    public final View mainQdcs;
    public final ScrollView scrollView;
    public final Toolbar toolbar;

    protected MainBinding( Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout drawerContent
        , DrawerLayout drawerLayout
        , View mainCwm
        , View mainDap
        , View mainQdcs
        , ScrollView scrollView
        , Toolbar toolbar
    )
    {
        super( _bindingComponent, _root, _localFieldCount );
        this.drawerContent = drawerContent;
        this.drawerLayout = drawerLayout;
        this.mainCwm = mainCwm;
        this.mainDap = mainDap;
        this.mainQdcs = mainQdcs;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

}
