/*
 * Shows a web login page in a WebView and waits for it to redirect to one of two custom-scheme
 * URLs, while CwmLoginTimeoutViewModel counts retries and raises alerts. The page is loaded from
 * the view model's baseUrl with a progress message shown. Each finished page calls retry, and the
 * WebView is revealed once the retry count reaches maxRetries. Alerts from alert5 open a
 * MessageHorizontalDialog whose result either reloads the page or ends the login. The login
 * redirect stores the CWM name and returns result code 23.
 */
package com.drarano.nucliasconnect.activity.cwm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.AppDelegate;
import com.drarano.nucliasconnect.LogHelper;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.BaseActivity;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.binding.WebProgressBinding;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.helper.ViewAnimations;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmLoginTimeoutViewModel;

public class CwmActivity extends BaseActivity {
    private WebView webView;
    /**
     * dialogOpen keeps a second popup from opening while one is shown and makes handleState ignore
     * retry updates. redirectedToLogin suppresses every popup once a redirect has been handled.
     */
    private boolean dialogOpen;

    private ProgressBar progressBar;
    private TextView messageView;

    private CwmLoginTimeoutViewModel viewModel;
    private boolean redirectedToLogin;

    public CwmActivity() {
        dialogOpen = false;
        redirectedToLogin = false;
    }

    /**
     * Hides the progress and web views and opens the message dialog with request code 5, which
     * onActivityResult handles. It does nothing while a dialog is open or after a redirect.
     */
    private void showPopup(DeviceEntry entry)
    {
        if (!dialogOpen && !redirectedToLogin) {
            dialogOpen = true;
            setProgressVisible(false);
            setWebVisible(false);
            Intent intent = new Intent(this, MessageHorizontalDialog.class);
            intent.putExtra("POPUP_MESSAGE", entry);
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Shows progress, starts the view model, then loads baseUrl; onActivityResult calls this again
     * to retry after a dialog.
     */
    private void loadPage()
    {
        setProgressVisible(true);
        viewModel.start();
        webView.loadUrl(viewModel.baseUrl);
    }

    /**
     * Clears the saved web URL, records viewModel.cwmName as the current CWM, sets result 23 and
     * finishes. The alert5 observers are removed before finish so a late alert cannot open a
     * popup.
     */
    private void finishLogin()
    {
        setWebVisible(false);
        AppUtils.clearCwmWebUrl(this);
        AppDelegate.settings.setCurrentCwm(viewModel.cwmName);
        setResult(23);
        viewModel.alert5.removeObservers(this);
        finish();
    }

    /**
     * Returns true only for the two exact URLs it handles, which stops the WebView from loading
     * them. For landing it stops the timer and goes back; for login it stops the timer and
     * completes through finishLogin. Any other URL, including one with extra path or query text,
     * returns false and loads normally.
     */
    private boolean handleRedirect(String url) {
        LogHelper.logError("redirect " + url);
        switch (url) {
            case "dlinkbusiness://landing":
                redirectedToLogin = true;
                viewModel.stopTimer();
                onBackPressed();
                return true;
            case "dlinkbusiness://login":
                redirectedToLogin = true;
                viewModel.stopTimer();
                finishLogin();
                return true;
            default:
                return false;
        }
    }

    private class CwmWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished page advances the view model's retry count, which handleState
            // observes.
            viewModel.retry();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any SSL error instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // String.valueOf turns a null URL into text instead of throwing; both overloads route
            // through handleRedirect so either callback path catches the redirects.
            if (handleRedirect(String.valueOf(url)))
                return true;

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (handleRedirect(String.valueOf(request.getUrl())))
                return true;

            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.cwm_progress);
        messageView = (TextView) findViewById(R.id.cwm_message);

        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new CwmWebViewClient());

        // Enable JavaScript in WebView
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * When visible is true, it sets both views VISIBLE and fades them in; otherwise it fades them
     * out and sets them GONE.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);

            messageView.setVisibility(View.VISIBLE);

            ViewAnimations.fadeInView(progressBar);
            ViewAnimations.fadeInView(messageView);
        } else {
            ViewAnimations.fadeOutView(progressBar);
            ViewAnimations.fadeOutView(messageView);

            progressBar.setVisibility(View.GONE);

            messageView.setVisibility(View.GONE);
        }
    }

    private void setWebVisible(boolean visible) {
        if (visible) {
            webView.setVisibility(View.VISIBLE);
            ViewAnimations.fadeInView(webView);
        } else {
            ViewAnimations.fadeOutView(webView);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to retry count updates only when no dialog is open. When the count equals maxRetries,
     * it stops the timer and swaps the progress message for the web view; null and other counts
     * are ignored.
     */
    private void handleState(Integer retryCount) {
        if (!dialogOpen && retryCount != null) {
            if (retryCount == viewModel.maxRetries) {
                viewModel.stopTimer();
                setProgressVisible(false);
                setWebVisible(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5 is handled. OK stops any current load and reloads if the network is
        // connected; otherwise it raises a network alert, which reaches showPopup through alert5
        // now that dialogOpen is false. CANCELED ends the login through finishLogin.
        switch(requestCode)
        {
            case 5:
                switch ( resultCode) {
                    case Activity.RESULT_OK:
                        dialogOpen = false;
                        if( NetworkStatus.isNetworkConnected( this))
                        {
                            webView.stopLoading();
                            loadPage();
                        }
                        else
                            viewModel.showAlert( R.string.alert_network_unreachable_content);
                        break;
                    case Activity.RESULT_CANCELED:
                        finishLogin();
                        break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model exists before the binding uses it, and parseArguments runs before
        // loadPage reads baseUrl.
        viewModel = ViewModelProviders.of(this).get(CwmLoginTimeoutViewModel.class);

        WebProgressBinding binding = (WebProgressBinding) ViewBindings.getFragmentBinding(this, R.layout.activity_cwm);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        if (getIntent() != null) {
            viewModel.parseArguments(getIntent().getExtras(), AppUtils.getLanguageCode(getResources()));
        }

        viewModel.retryCount.observe(this, this::handleState);
        viewModel.alert5.observe(this, this::showPopup);

        setupWebView();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released together with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }
}
