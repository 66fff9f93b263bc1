/*
 * Hosts one fragment at a time under a toolbar and serves as the callback target for every
 * fragment it shows. onCreate picks the first fragment from the TYPE extra only when the container
 * is empty, so a fragment restored after recreation is kept. Later screens come from callbacks:
 * the CWM login, register, profile and site flow, and showFragmentForType for edit screens, all
 * passed to replaceFragment with true. Callbacks either pop one level through onBackPressed or set
 * an activity result and finish. setTitle writes the toolbar's text view because the toolbar's own
 * title is disabled.
 */
package com.drarano.nucliasconnect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.cwm.CwmLoginFragment;
import com.drarano.nucliasconnect.cwm.CwmProfileFragment;
import com.drarano.nucliasconnect.cwm.CwmRegisterFragment;
import com.drarano.nucliasconnect.cwm.CwmSiteFragment;
import com.drarano.nucliasconnect.dap.ConfigFragment;
import com.drarano.nucliasconnect.dap.ConfigProfileFragment;
import com.drarano.nucliasconnect.dap.ConfigWirelessFragment;
import com.drarano.nucliasconnect.dap.DapApplyFragment;
import com.drarano.nucliasconnect.dap.DapInfoFragment;
import com.drarano.nucliasconnect.dap.DapPushFragment;
import com.drarano.nucliasconnect.dap.WirelessConfigFragment;
import com.drarano.nucliasconnect.edit.BandSwitchFragment;
import com.drarano.nucliasconnect.edit.EditNameFragment;
import com.drarano.nucliasconnect.edit.IpEditFragment;
import com.drarano.nucliasconnect.edit.IpInfoFragment;
import com.drarano.nucliasconnect.edit.NameEditFragment;
import com.drarano.nucliasconnect.edit.SecureEditFragment;
import com.drarano.nucliasconnect.edit.VlanEditFragment;
import com.drarano.nucliasconnect.fragment.AboutFragment;
import com.drarano.nucliasconnect.fragment.AgProfileFragment;
import com.drarano.nucliasconnect.fragment.RelatedAppFragment;
import com.drarano.nucliasconnect.fragment.WebFragment;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class ToolbarActivity extends BaseActivity implements ActivityCallbacks, AgProfileFragment.Callbacks, CwmRegisterFragment.CwmRegisterListener, CwmLoginFragment.CwmLoginListener, CwmProfileFragment.CwmProfileListener, CwmSiteFragment.CwmSiteListener, IpInfoFragment.IpInfoCallback, EditNameFragment.EditNameCallback, BandSwitchFragment.BandSwitchCallback, IpEditFragment.IpEditCallback, DapPushFragment.PushFragmentHost, ConfigFragment.ConfigListener, DapInfoFragment.DapInfoHost, WirelessConfigFragment.ConfigCallback, SecureEditFragment.SecureEditHost, ConfigWirelessFragment.WirelessNavigator, VlanEditFragment.VlanEditHost, NameEditFragment.NameEditHost, DapApplyFragment.DapApplyHost
{
    private Toolbar toolbar;
    private TextView titleView;

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed ()
    {
        // Pops a fragment level first, so back only leaves the activity when the back stack is
        // empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            getSupportFragmentManager().popBackStack();
        }
        else
        {
            super.onBackPressed ();
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_toolbar);

        toolbar = findViewById (R.id.toolbar);
        setSupportActionBar (toolbar);
        // Hides the built-in title; titles are shown in titleView through setTitle instead.
        getSupportActionBar ().setDisplayShowTitleEnabled(false);

        titleView = findViewById (R.id.textView);

        // Non-null after recreation, in which case no new first fragment is added.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (fragment == null)
        {
            // The default of -1 matches no case, so a missing TYPE extra leaves the container
            // empty.
            switch (getIntent ().getIntExtra ("com.drarano.nucliasconnect.TYPE", -1))
            {
                case 0:
                    fragment = new AgProfileFragment ();
                    break;

                case 1:
                    fragment = new ConfigProfileFragment ();
                    break;

                case 2:
                    fragment = new RelatedAppFragment ();
                    break;

                case 3:
                    fragment = new AboutFragment ();
                    break;

                case 7:
                    fragment = new IpInfoFragment ();
                    // Rewrites TYPE to 1 before copying the extras, so IpInfoFragment receives 1
                    // instead of 7.
                    getIntent ().putExtra ("com.drarano.nucliasconnect.TYPE", 1);
                    fragment.setArguments(getIntent ().getExtras ());
                    break;

                case 8:
                    fragment = new DapPushFragment ();
                    fragment.setArguments(getIntent ().getExtras ());
                    break;

                case 9:
                    fragment = new WirelessConfigFragment ();
                    fragment.setArguments(getIntent ().getExtras ());
                    break;

                case 10:
                    fragment = new WebFragment ();
                    fragment.setArguments(getIntent ().getExtras ());
                    break;

                case 4:
                    fragment = new CwmProfileFragment ();
                    fragment.setArguments(getIntent ().getExtras ());
                    break;

                // Gets a fresh bundle with flow 2 instead of the intent extras.
                case 6:
                    fragment = new CwmRegisterFragment ();
                    Bundle args = new Bundle ();
                    args.putInt ("CWM_FLOW", 2);
                    fragment.setArguments(args);
                    break;
                case 11:
                    fragment = new DapApplyFragment ();
                    fragment.setArguments(getIntent ().getExtras ());
                    break;
            }

            if (fragment != null)
            {
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            }
        }
    }

    @Override
    public void onLoginResult (int flow, String baseUrl, ConnectionProfile selectedProfile)
    {
        // Flow 2 returns the base URL with result code 24 and closes. Flow 3 continues to the site
        // screen. Other flow values do nothing.
        switch (flow)
        {
            case 2:
                Intent loginResult = new Intent ();
                loginResult.putExtra ("CWM_BASE_URL", baseUrl);
                setResult (24, loginResult);
                finish ();
                break;

            case 3:
                showProfileFragment (baseUrl, selectedProfile);
                break;
        }
    }

    @Override
    public void onRegisterResult (String baseUrl, int flow, ConnectionProfile profile)
    {
        switch (flow)
        {
            case 2:
                Intent loginResult = new Intent ();
                loginResult.putExtra ("CWM_BASE_URL", baseUrl);
                setResult (24, loginResult);
                finish ();
                break;

            case 3:
                showProfileFragment (baseUrl, profile);
                break;
        }
    }

    /**
     * Opens the site screen for the chosen profile and URL. The current back-stack entry is popped
     * first, so the site screen replaces the login or register screen instead of stacking on it.
     */
    private void showProfileFragment (String baseUrl, ConnectionProfile selectedProfile)
    {
        CwmSiteFragment fragment = new CwmSiteFragment ();

        Bundle args = new Bundle ();
        args.putParcelable ("CWM_PROFILE", selectedProfile);
        args.putString ("CWM_BASE_URL", baseUrl);
        fragment.setArguments(args);

        getSupportFragmentManager().popBackStack();

        replaceFragment (fragment, true);
    }

    @Override
    public void onSignIn ()
    {
        // Sign-in from the profile screen always uses flow 3, so a successful register continues
        // to the site screen.
        CwmRegisterFragment fragment = new CwmRegisterFragment ();

        Bundle args = new Bundle ();
        args.putInt ("CWM_FLOW", 3);
        fragment.setArguments(args);
        replaceFragment (fragment, true);
    }

    @Override
    public void onAddProfile ()
    {
        CwmProfileFragment fragment = new CwmProfileFragment ();

        Bundle args = new Bundle ();
        args.putInt ("CWM_FLOW", 3);
        fragment.setArguments(args);
        replaceFragment (fragment, true);
    }


    @Override
    public void selectProfile (ConnectionProfile profile, int flow)
    {
        // Passes the caller's flow through, which decides in onLoginResult whether to return a URL
        // or open the site screen.
        CwmLoginFragment fragment = new CwmLoginFragment ();

        Bundle args = new Bundle ();
        args.putInt ("CWM_FLOW", flow);
        args.putParcelable ("CWM_PROFILE", profile);
        fragment.setArguments(args);
        replaceFragment (fragment, true);
    }

    @Override
    public void addProfile (int flow)
    {
        CwmRegisterFragment fragment = new CwmRegisterFragment ();

        Bundle args = new Bundle ();
        args.putInt ("CWM_FLOW", flow);
        fragment.setArguments(args);
        replaceFragment (fragment, true);
    }

    @Override
    public void onSiteCancelled ()
    {
        navigateToMain ();
    }

    @Override
    public void setTitle (String title)
    {
        // Fragments set the visible title here, because the built-in toolbar title is turned off
        // in onCreate.
        titleView.setText (title);
    }

    @Override
    public void reloadDevices ()
    {

    }

    @Override
    public void onSiteSaved ()
    {
        // Like the other save and finish callbacks below, this goes back one fragment, or closes
        // the activity when none is stacked.
        onBackPressed ();
    }

    @Override
    public void onEditFinished ()
    {
        onBackPressed ();
    }

    @Override
    public void saveIpInfo (Bundle item)
    {
        // Returns every entry of the given bundle as extras with RESULT_OK and closes the
        // activity.
        Intent intent = new Intent ();
        intent.putExtras (item);
        setResult (Activity.RESULT_OK, intent);
        finish ();
    }

    @Override
    public void onEditSaved ()
    {
        onBackPressed ();
    }

    @Override
    public void showResults (List<PushItem> results)
    {
        // Sets the push results as the activity result but does not finish; the result is
        // delivered when the activity later closes.
        Intent intent = new Intent ();
        ArrayList<PushItem>  array = new ArrayList<> (results);
        intent.putParcelableArrayListExtra ("CONFIG_CLONE", array);
        setResult (Activity.RESULT_OK, intent);
    }

    @Override
    public void onSaveComplete (Bundle resultBundle)
    {
        onBackPressed ();
    }

    @Override
    public void openCloneEditor (Bundle args)
    {
        Fragment fragment = new DapInfoFragment ();

        fragment.setArguments(args);

        replaceFragment (fragment, true);
    }

    @Override
    public void finishEditing ()
    {
        onBackPressed ();
    }

    @Override
    public void navigateTo (Bundle args, int dialogType)
    {
        showFragmentForType (args, dialogType);
    }

    @Override
    public void setEditMode (boolean mode)
    {
        // Toggles only the first menu item, and only when the menu has a visible item.
        if (toolbar.getMenu ().hasVisibleItems ())
        {
            toolbar.getMenu ().getItem (0).setEnabled (mode);
        }
    }

    @Override
    public void openDialog (int dialogType, Bundle args)
    {
        showFragmentForType (args, dialogType);
    }

    @Override
    public void commitChanges ()
    {
        onBackPressed ();

    }

    @Override
    public void onNameSaved ()
    {
        onBackPressed ();
    }

    @Override
    public void closeEditor ()
    {
        onBackPressed ();
    }

    @Override
    public void setResultCode (int code)
    {
        // Uses the code as the activity result with no data, then closes.
        setResult (code);
        finish ();
    }

    @Override
    public void navigateForResult (Bundle args, int dialogType)
    {
        showFragmentForType (args, dialogType);
    }

    /**
     * Maps an edit type to its fragment; types 4 and 6 share IpEditFragment, and 3 and 5 share
     * SecureEditFragment. Any type not listed, for example 2 or 7, opens EditNameFragment. The
     * caller's bundle is passed as the fragment arguments.
     */
    private void showFragmentForType (Bundle args, int dialogType)
    {
        Fragment fragment;

        switch (dialogType)
        {
            case 9:
                fragment = new BandSwitchFragment ();
                break;

            case 4:
            case 6:
                fragment = new IpEditFragment ();
                break;

            case 1:
                fragment = new VlanEditFragment ();
                break;

            case 3:
                fragment = new SecureEditFragment ();
                break;

            case 5:
                fragment = new SecureEditFragment ();
                break;

            case 10:
                fragment = new ConfigFragment ();
                break;

            case 8:
                fragment = new NameEditFragment ();
                break;

            default:
                fragment = new EditNameFragment ();
                break;
        }

        fragment.setArguments(args);

        replaceFragment (fragment, true);
    }

    @Override
    public void onApplyFinished ()
    {
        onBackPressed ();
    }

    @Override
    public void onBandsSaved ()
    {
        onBackPressed ();
    }
}
