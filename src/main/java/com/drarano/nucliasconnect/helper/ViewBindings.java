/*
 * Static helpers that inflate data-binding layouts and set up list-row widgets from integer status
 * codes. The apply methods map each status code to a text, colour, icon, visibility and enabled
 * state. The same code gives the same look each time, but a code a switch does not list can leave
 * values from an earlier call in place.
 */
package com.drarano.nucliasconnect.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.drarano.nucliasconnect.R;

public class ViewBindings {

    public static <T extends ViewDataBinding> T inflateBinding(ViewGroup container, int layoutId) {
        // Passing false for attachToParent means the container only supplies layout params, so the
        // caller or the parent view must add the returned root itself.
        return DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), layoutId, container, false);
    }

    public static <T extends ViewDataBinding> T getFragmentBinding(FragmentActivity activity, int layoutId) {
        // Unlike inflateBinding, this replaces the activity's whole content view with the layout
        // and returns the binding for it.
        return DataBindingUtil.setContentView(activity, layoutId);
    }

    public static void setVisibleOrGone(View view, Boolean visible) {
        // The Boolean is unboxed, so a null argument throws a NullPointerException; GONE, unlike
        // INVISIBLE, also gives up the view's layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void applyPushStatus(final TextView pushStatus, int pushStatusCode, String pushConfig) {
        // Codes 1, 2, 3, 4 and 9 show an error text in pink, 7 shows success in green, 6 shows
        // ready in orange, and 5 and 8 show the raw pushConfig text in the platform's tertiary
        // text colour. Any other code leaves the text and colour from an earlier call, which
        // matters for recycled rows.
        switch (pushStatusCode) {
            case 1:
                pushStatus.setText(R.string.ag_profile_push_status_auth_error);
                pushStatus.setTextColor(pushStatus.getResources().getColor(R.color.colorResultPink));
                break;
            case 2:
                pushStatus.setTextColor(pushStatus.getResources().getColor(R.color.colorResultPink));
                pushStatus.setText(R.string.ag_profile_push_status_timeout);
                break;
            case 3:
                pushStatus.setText(R.string.ag_profile_push_status_country_code_error);
                pushStatus.setTextColor(pushStatus.getResources().getColor(R.color.colorResultPink));
                break;
            case 4:
                pushStatus.setTextColor(pushStatus.getResources().getColor(R.color.colorResultPink));
                pushStatus.setText(R.string.ag_profile_push_status_error);
                break;
            case 9:
                pushStatus.setTextColor(pushStatus.getResources().getColor(R.color.colorResultPink));
                pushStatus.setText(R.string.ag_profile_push_status_ip_error);
                break;
            case 7:
                pushStatus.setText(R.string.ag_profile_push_status_success);
                pushStatus.setTextColor(pushStatus.getResources().getColor(R.color.colorResultGreen));
                break;
            case 5:
            case 8:
                pushStatus.setTextColor(pushStatus.getResources().getColor(android.R.color.tertiary_text_light));
                pushStatus.setText(pushConfig);
                break;
            case 6:
                pushStatus.setText(R.string.ag_profile_push_status_ready);
                pushStatus.setTextColor(pushStatus.getResources().getColor(R.color.colorResultOrange));
                break;
        }
    }

    public static void applyIconVisibility(ImageView wifiSignal, int status) {
        // Codes 7 and 8 remove the icon from the layout, while 9 hides it but keeps its space so
        // the rest of the row stays in place.
        switch (status) {
            case 7:
            case 8:
                wifiSignal.setVisibility(View.GONE);
                break;
            case 9:
                wifiSignal.setVisibility(View.INVISIBLE);
                break;
            default:
                wifiSignal.setVisibility(View.VISIBLE);
                break;
        }
    }

    public static void applyApCheckState(CheckBox checkBox, int state) {
        // States 7 and 8 show a locked manage icon, 11 shows the primary-array icon, and 5 and 6
        // give an active, clickable box. State 9 hides the box but never sets clickable, so that
        // flag stays from the last call.
        switch (state) {
            case 7:
            case 8:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dap_manage, 0, 0, 0);
                checkBox.setEnabled(false);
                checkBox.setClickable(false);
                break;
            case 9:
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.setEnabled(false);
                break;
            case 11:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setEnabled(false);
                checkBox.setClickable(false);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_slidemenu_ap_array_primary, 0, 0, 0);
                break;
            case 5:
            case 6:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_checkbox_selected, 0, 0, 0);
                checkBox.setEnabled(true);
                checkBox.setClickable(true);
                break;
            default:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_checkbox_selected, 0, 0, 0);
                // Only this branch clears the checked state; the others keep whatever check mark
                // the box already had.
                checkBox.setChecked(false);
                checkBox.setEnabled(false);
                checkBox.setClickable(false);
                break;
        }
    }

    public static void applyDapCheckState(CheckBox checkBox, int state) {
        // State 0 leaves the check box untouched
        if (state == 0) {
            return;
        }
        // States 8, 10 and 11 show a disabled box with a status icon and 9 hides it. This method
        // never calls setClickable or setChecked, so both keep their earlier values for every
        // state.
        switch (state) {
            case 8:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setEnabled(false);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dap_manage, 0, 0, 0);
                break;
            case 9:
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.setEnabled(false);

                break;
            case 10:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setEnabled(false);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_full, 0, 0, 0);

                break;
            case 11:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setEnabled(false);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_slidemenu_ap_array_primary, 0, 0, 0);

                break;
            default:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setEnabled(true);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_checkbox_selected, 0, 0, 0);
        }
    }
}
