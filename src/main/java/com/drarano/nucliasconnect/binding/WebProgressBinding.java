/*
 * Abstract binding for a screen with a message text, a progress bar and a WebView, holding a
 * CwmLoginTimeoutViewModel variable. The subclass supplies the views and implements setViewModel
 * to store the model and request a rebind.
 */
package com.drarano.nucliasconnect.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmLoginTimeoutViewModel;

public abstract class WebProgressBinding extends ViewDataBinding
{
    // views
    public final TextView cwmMessage;
    public final ProgressBar progressBar;
    public final WebView webView;
    // variables
    protected CwmLoginTimeoutViewModel viewModel;

    protected WebProgressBinding( Object _bindingComponent, View _root, int _localFieldCount
        , TextView cwmMessage
        , ProgressBar progressBar
        , WebView webView
    )
    {
        super( _bindingComponent, _root, _localFieldCount );
        this.cwmMessage = cwmMessage;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public abstract void setViewModel( com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmLoginTimeoutViewModel viewModel );

}
