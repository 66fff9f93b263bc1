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
    private void hideKeyboard()
    {
        View current = q().getCurrentFocus();
        if (current != null)
        {
            InputMethodManager imm = (InputMethodManager)y().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(current.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            q().onBackPressed();
            q().overridePendingTransition(R.anim.parent_enter_transition, R.anim.parent_exit_transition);
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void H0()
    {
        hideKeyboard();
        super.H0();
    }

    protected void navigateIfNetworkAvailable(int requestCode, int negResId, int posResId, boolean lan)
    {
        if (NetworkStatus.isWifiConnected(y()))
        {
            startActivityForResult(AppUtils.createDiscoverIntent(y(), lan), 1);
            if (q() != null)
                q().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
        }
        else
        {
            showMessageHorizontal(requestCode, new DeviceEntry(R.string.alert_network_unreachable_wifi_title, R.string.alert_network_unreachable_wifi_content, negResId, posResId));
        }
    }

    protected void startDiscoverActivity(int requestCode, int negResId, int posResId, List<PushItem> infoList,PushItem selectItem)
    {
        if (NetworkStatus.isWifiConnected(y()))
        {
            if(infoList == null)
            {
                Intent intent = AppUtils.createApArrayJoinIntent(y());
                intent.putExtra("MASTER",selectItem);
                startActivityForResult(intent, 20);
            }
            else
            {
                Intent intent = AppUtils.createApArrayJoinIntent(y());
                intent.putParcelableArrayListExtra("DISCOVER_SSID_INFO", new ArrayList<>(infoList));
                intent.putExtra("MASTER",selectItem);
                startActivityForResult(intent,20);
            }

            if (q() != null)
                q().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
        }
        else
        {
            showMessageHorizontal(requestCode, new DeviceEntry(R.string.alert_network_unreachable_wifi_title, R.string.alert_network_unreachable_wifi_content, negResId, posResId));
        }
    }

    protected void openModeSlideList(int flag, WirelessInfo wirelessInfo)
    {
        Intent intent = new Intent(y(), ModeSlideListActivity.class).putExtra("CWM_PROFILE", wirelessInfo).putExtra("OPTIONS_NAME", flag);

        if (flag == 0)
            startActivityForResult(intent, 17);

        if (flag == 1)
            startActivityForResult(intent, 18);

        if (flag == 2)
            startActivityForResult(intent, 19);

        if (q() != null)
            q().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
    }

    protected void showOptionsList(List<String> optionArray, int optionId, int checkedItem)
    {
        openSlideList(optionArray, optionId, checkedItem, null);
    }

    protected void openSlideList(List<String> optionArray, int optionId, int checkedItem, String reason)
    {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("OPTIONS_NAME", (ArrayList<String>)optionArray);
        bundle.putInt("OPTIONS_ID", checkedItem);
        bundle.putInt("OPTIONS_TYPE", optionId);
        if (reason != null)
            bundle.putString("RESULT", reason);

        Intent intent = new Intent(y(), SlideListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);

        if (q() != null)
            q().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
    }

    protected void openSlideListForResult(List<String> optionArray, int optionId, int checkedItem, String reason)
    {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("OPTIONS_NAME", (ArrayList<String>)optionArray);
        bundle.putInt("OPTIONS_ID", checkedItem);
        bundle.putInt("OPTIONS_TYPE", optionId);
        if (reason != null)
            bundle.putString("RESULT", reason);

        Intent intent = new Intent(y(), SlideListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 22);

        if (q() != null)
            q().overridePendingTransition(R.anim.sheet_enter_transition, R.anim.sheet_exit_transition);
    }

    protected void showArrayJoinResult(int requestCode, DeviceEntry error)
    {
        Intent intent = new Intent(y(), ArrayJoinResultDialog.class);
        intent.putExtra("POPUP_MESSAGE", error);
        startActivityForResult(intent, requestCode);
    }

    protected void showMessageHorizontal(int requestCode, DeviceEntry error)
    {
        Intent intent = new Intent(y(), MessageHorizontalDialog.class);
        intent.putExtra("POPUP_MESSAGE", error);
        if (requestCode == 0)
            startActivity(intent);
        else
            startActivityForResult(intent, requestCode);
    }

    protected void showMessageVertical(int requestCode, DeviceEntry error)
    {
        Intent intent = new Intent(y(), MessageVerticalDialog.class);
        intent.putExtra("POPUP_MESSAGE", error);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultWithAnim(Intent intent, int code)
    {
        super.startActivityForResult(intent, code);
        q().overridePendingTransition(R.anim.child_enter_transition, R.anim.child_exit_transition);
    }

    public void startActivityWithAnim(Intent intent)
    {
        super.startActivity(intent);
        q().overridePendingTransition(R.anim.child_enter_transition, R.anim.child_exit_transition);
    }
}
