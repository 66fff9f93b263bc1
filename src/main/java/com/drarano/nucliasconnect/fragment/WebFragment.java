/*
 * Displays a web page in a WebView whose URL and title come from the fragment arguments.
 * MailtoWebViewClient intercepts navigation and hands mailto links to a mail app instead of
 * loading them.
 */
package com.drarano.nucliasconnect.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.drarano.nucliasconnect.AppDelegate;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;

public class WebFragment extends Fragment
{
    private ActivityCallbacks host;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        host = (ActivityCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Arguments are required here: the title is read from EXTRA_TITLE and the page address
        // from URI.
        host.setTitle(getArguments().getString(Intent.EXTRA_TITLE));

        // The inflated layout's root must itself be a WebView, since the view is cast directly.
        WebView web = (WebView)view;
        web.setWebViewClient(new MailtoWebViewClient());
        web.loadUrl(getArguments().getString("URI"));
    }

    private class MailtoWebViewClient extends WebViewClient
    {
        private void sendMail(String url)
        {
            // The recipient is wrapped in a one-element array, as EXTRA_EMAIL expects, while CC,
            // subject and body are passed as the parsed strings.
            MailTo mailTo = MailTo.parse(url);
            AppDelegate.launchPackage(getContext(), new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() })
                    .putExtra(Intent.EXTRA_CC, mailTo.getCc())
                    .putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject())
                    .putExtra(Intent.EXTRA_TEXT, mailTo.getBody()), null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // Returning true for mailto URLs stops the WebView from loading them; other URLs get
            // the default behaviour.
            if (MailTo.isMailTo(String.valueOf(request.getUrl())))
            {
                sendMail(String.valueOf(request.getUrl()));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * The older string-based overload, used by platforms that predate the request-based one,
         * with the same mailto routing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (MailTo.isMailTo(url))
            {
                sendMail(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
