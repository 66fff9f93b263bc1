/*
 * Shows the static related-apps layout and sets the host's title to the related-app string, once
 * on attach and again after the view is created.
 */
package com.drarano.nucliasconnect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;

public class RelatedAppFragment extends BaseFragment
{
    private ActivityCallbacks host;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement ActivityCallbacks, or this cast throws.
        host = (ActivityCallbacks) context;
        host.setTitle(getString(R.string.related_app_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_related, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        host.setTitle(getString(R.string.related_app_title));
    }
}
