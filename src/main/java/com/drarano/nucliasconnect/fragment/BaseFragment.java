/*
 * Base class for the app's fragments, bundling helpers to leave the screen, hide the keyboard, and
 * open discovery, join, option-list and message activities. Each launcher starts its activity for
 * a result with a fixed or caller-chosen request code, so results come back to the subclass's
 * onActivityResult. Where an activity is present, a sheet or child transition is also applied.
 * Launches that need the network check Wi-Fi first and, without it, show a horizontal message
 * dialog under the caller's request code.
 */
package com.drarano.nucliasconnect.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.SlideListActivity;
import com.drarano.nucliasconnect.activity.dialog.ArrayJoinResultDialog;
import com.drarano.nucliasconnect.activity.dialog.MessageHorizontalDialog;
import com.drarano.nucliasconnect.activity.dialog.MessageVerticalDialog;
import com.drarano.nucliasconnect.activity.slide.ModeSlideListActivity;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.NetworkStatus;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.model.WirelessInfo;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment
{
    /**
     * Hides the soft keyboard using the focused view's window token; does nothing when no view has
     * focus.
     */
    private void hideKeyboard()
    {
        View current = getActivity().getCurrentFocus();
        if (current != null)
        {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(current.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home button acts as Back, using the parent transitions, and consumes the
        // event; other items go to the default handling.
        if (item.getItemId() == android.R.id.home)
        {
            getActivity().onBackPressed();
            getActivity().overridePendingTransition(R.anim.parent_enter_transition, R.anim.parent_exit_transition);
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        // Called on every pause, so any open soft keyboard is dismissed when the screen is left.
        hideKeyboard();
        super.onPause();
    }

    protected void navigateIfNetworkAvailable(int requestCode, int negResId, int posResId, boolean lan)
    {
        // requestCode only labels the no-Wi-Fi dialog. The discovery activity itself always starts
        // under code 1, and lan is passed on to AppUtils.createDiscoverIntent.
        if (NetworkStatus.isWifiConnected(getContext()))
        {
            startActivityForResult(AppUtils.createDiscoverIntent(getContext(), lan), 1);
            if (getActivity() != null)
                getActivity().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
        }
        else
        {
            showMessageHorizontal(requestCode, new DeviceEntry(R.string.alert_network_unreachable_wifi_title, R.string.alert_network_unreachable_wifi_content, negResId, posResId));
        }
    }

    protected void startDiscoverActivity(int requestCode, int negResId, int posResId, List<PushItem> infoList,PushItem selectItem)
    {
        if (NetworkStatus.isWifiConnected(getContext()))
        {
            // Both branches start the join activity under code 20 with selectItem as MASTER; a
            // non-null infoList is also copied into an ArrayList under DISCOVER_SSID_INFO.
            if(infoList == null)
            {
                Intent intent = AppUtils.createApArrayJoinIntent(getContext());
                intent.putExtra("MASTER",selectItem);
                startActivityForResult(intent, 20);
            }
            else
            {
                Intent intent = AppUtils.createApArrayJoinIntent(getContext());
                intent.putParcelableArrayListExtra("DISCOVER_SSID_INFO", new ArrayList<>(infoList));
                intent.putExtra("MASTER",selectItem);
                startActivityForResult(intent,20);
            }

            if (getActivity() != null)
                getActivity().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
        }
        else
        {
            showMessageHorizontal(requestCode, new DeviceEntry(R.string.alert_network_unreachable_wifi_title, R.string.alert_network_unreachable_wifi_content, negResId, posResId));
        }
    }

    protected void openModeSlideList(int flag, WirelessInfo wirelessInfo)
    {
        Intent intent = new Intent(getContext(), ModeSlideListActivity.class).putExtra("CWM_PROFILE", wirelessInfo).putExtra("OPTIONS_NAME", flag);

        // Flags 0, 1 and 2 map to request codes 17, 18 and 19; any other flag starts no activity.
        if (flag == 0)
            startActivityForResult(intent, 17);

        if (flag == 1)
            startActivityForResult(intent, 18);

        if (flag == 2)
            startActivityForResult(intent, 19);

        if (getActivity() != null)
            getActivity().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
    }

    /**
     * Same as openSlideList with no reason string, so the result arrives under code 4.
     */
    protected void showOptionsList(List<String> optionArray, int optionId, int checkedItem)
    {
        openSlideList(optionArray, optionId, checkedItem, null);
    }

    protected void openSlideList(List<String> optionArray, int optionId, int checkedItem, String reason)
    {
        Bundle bundle = new Bundle();
        // The list is cast to ArrayList, so callers must pass an ArrayList or a ClassCastException
        // is thrown.
        bundle.putStringArrayList("OPTIONS_NAME", (ArrayList<String>)optionArray);
        bundle.putInt("OPTIONS_ID", checkedItem);
        bundle.putInt("OPTIONS_TYPE", optionId);
        if (reason != null)
            bundle.putString("RESULT", reason);

        Intent intent = new Intent(getContext(), SlideListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);

        if (getActivity() != null)
            getActivity().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
    }

    /**
     * Uses the same extras as openSlideList but starts under request code 22, so a caller can tell
     * the two results apart.
     */
    protected void openSlideListForResult(List<String> optionArray, int optionId, int checkedItem, String reason)
    {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("OPTIONS_NAME", (ArrayList<String>)optionArray);
        bundle.putInt("OPTIONS_ID", checkedItem);
        bundle.putInt("OPTIONS_TYPE", optionId);
        if (reason != null)
            bundle.putString("RESULT", reason);

        Intent intent = new Intent(getContext(), SlideListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 22);

        if (getActivity() != null)
            getActivity().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
    }

    protected void showArrayJoinResult(int requestCode, DeviceEntry error)
    {
        Intent intent = new Intent(getContext(), ArrayJoinResultDialog.class);
        intent.putExtra("POPUP_MESSAGE", error);
        startActivityForResult(intent, requestCode);
    }

    /**
     * A requestCode of 0 opens the dialog without waiting for a result; any other value starts it
     * for a result under that code.
     */
    protected void showMessageHorizontal(int requestCode, DeviceEntry error)
    {
        Intent intent = new Intent(getContext(), MessageHorizontalDialog.class);
        intent.putExtra("POPUP_MESSAGE", error);
        if (requestCode == 0)
            startActivity(intent);
        else
            startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the horizontal variant, this dialog is always started for a result, even when the
     * code is 0.
     */
    protected void showMessageVertical(int requestCode, DeviceEntry error)
    {
        Intent intent = new Intent(getContext(), MessageVerticalDialog.class);
        intent.putExtra("POPUP_MESSAGE", error);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultWithAnim(Intent intent, int code)
    {
        // Calls Fragment's startActivityForResult so the result returns to this fragment, then
        // applies the child transitions.
        super.startActivityForResult(intent, code);
        getActivity().overridePendingTransition(R.anim.child_enter_transition, R.anim.child_exit_transition);
    }

    public void startActivityWithAnim(Intent intent)
    {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.child_enter_transition, R.anim.child_exit_transition);
    }
}
