/*
 * Shows the About screen. After onAttach captures the host, onViewCreated sets the title and fills
 * one text view with a formatted version line, a blank line and a logo notice.
 */
package com.drarano.nucliasconnect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;

public class AboutFragment extends BaseFragment {

    private ActivityCallbacks mCallbacks;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mCallbacks.setTitle(getString(R.string.drawer_menu_about_app));
        String about = getString(R.string.format_about_version, "1.0.25") + "\n\n"
                + getString(R.string.about_dlink_logo);
        ((TextView) view.findViewById(R.id.about_version)).setText(about);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActivityCallbacks, or this cast throws
        // ClassCastException.
        mCallbacks = (ActivityCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

}
