/*
 * Checks an edited network field value and reports the outcome in message as a string resource id,
 * where 0 means accepted. loadArguments must run first, because applyChange and the builders
 * dereference item and originalName. applyChange picks a validator by the item's category and id.
 * For id 3 with a changed value it pings the host asynchronously and sets loading while it waits.
 * buildAlert and buildEditedItem then turn the outcome into an alert entry or into a copy of the
 * item that carries the new value.
 */
package com.drarano.nucliasconnect.i;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.drarano.nucliasconnect.model.DeviceEntry;

public class IpEditViewModel extends ViewModel {
    public MutableLiveData<String> input = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * 0 means the value is accepted; any other value is a string resource id for the failure text.
     */
    public MutableLiveData<Integer> message = new MutableLiveData<>();
    private String originalName;
    /**
     * Stays -1 when the arguments lack the key; here it is only stored and returned by getType.
     */
    private int type = -1;
    private ItemInfo item;

    /**
     * Runs from the ping callback, so it uses postValue. The order of checks matters: unreachable
     * wins, then conflict, then 0 for success.
     */
    private void onCheckResult(boolean ok, boolean conflict) {
        this.loading.postValue(false);
        if (ok) {
            if (conflict) {
                message.postValue(R.string.alert_modify_ip_conflict);
            } else {
                // OK
                message.postValue(0);
            }
        } else {
            message.postValue(R.string.alert_network_unreachable_content);
        }
    }

    private void checkReachable(final String address) {
        // setValue needs the main thread, so applyChange must be called there whenever it can
        // reach this path.
        this.loading.setValue(true);
        AppUtils.pingHost(address, (ok, conflict) -> IpEditViewModel.this.onCheckResult(ok, conflict));
    }

    /**
     * Null input posts nothing. Category 4 is checked before the id, so its items never reach the
     * id branches. Ids other than 3 to 6 post nothing and leave message unchanged.
     */
    public void applyChange() {
        String input = this.input.getValue();
        if (input != null) {
            if (this.item.getCategory() == 4) {
                if (NetworkValidator.isUsableHost(input)) {
                    Log.d("SSID_SERVER", "!!!");
                    message.postValue(0);
                } else {
                    message.postValue(R.string.alert_modify_ip_failed);
                }
            } else {
                int t = this.item.getId();
                if (t == 3) {
                    if (originalName.equals(input)) {
                        // Same IP address
                        message.postValue(0);
                    } else if (NetworkValidator.isUsableHost(input)) {
                        checkReachable(input);
                    } else {
                        message.postValue(R.string.alert_modify_ip_failed);
                    }
                } else if (t == 4) {
                    if (NetworkValidator.isValidSubnetMask(input)) {
                        message.postValue(0);
                    } else {
                        message.postValue(R.string.alert_modify_ip_failed_subnet_error_content);
                    }
                } else if (t == 5) {
                    if (NetworkValidator.isUsableHost(input)) {
                        message.postValue(0);
                    } else {
                        message.postValue(R.string.alert_modify_ip_failed);
                    }
                } else if (t == 6) {
                    if (NetworkValidator.isValidIp(input)) {
                        message.postValue(0);
                    } else {
                        message.postValue(R.string.alert_modify_ip_failed);
                    }
                }
            }


        }
    }

    public void loadArguments(Bundle args) {
        if (args != null) {
            this.item = args.getParcelable("ACCOUNT_INFO");
            // Bundle returns the "" default when the key is absent or maps to null, so equals at
            // id 3 has a non-null receiver.
            this.originalName = args.getString("RESULT", "");
            this.type = args.getInt("com.drarano.nucliasconnect.TYPE", -1);
            if (this.item != null) {
                this.input.setValue(this.item.getName());
            }
        }
    }

    public int getType() {
        return this.type;
    }

    public ItemInfo getItem() {
        return this.item;
    }

    /**
     * res is a failure id from message. The item title goes in as description, which showAlert
     * uses as the argument for the title format.
     */
    public DeviceEntry buildAlert(int res) {
        DeviceEntry alert = new DeviceEntry(R.string.format_alert_modify_failed_title, res, 0, R.string.alert_ok);
        alert.setDescription(this.item.getTitle());
        return alert;
    }

    /**
     * The copy keeps the original id and from. Its name is then replaced by the current input,
     * which can still be null if input was never set.
     */
    public ItemInfo buildEditedItem() {
        ItemInfo output = new ItemInfo("", this.item.getName(), false);
        output.setId(this.item.getId());
        output.setFrom(this.item.getFrom());
        output.setName(this.input.getValue());
        return output;
    }

    /**
     * Compares with the item's name as loaded, which is also input's initial value, so true means
     * the user left it unchanged.
     */
    public boolean isSameName(String name) {
        return this.item.getName().equals(name);
    }
}
