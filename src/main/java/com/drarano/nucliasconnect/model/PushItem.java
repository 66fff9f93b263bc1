/*
 * Tracks one device during a push: the credentials to use, the discovered device, whether the user
 * has selected it, a status code exposed as LiveData for the UI, and a separate integer result
 * written by the push itself. The is* predicates group status codes into normal (INITIAL, READY,
 * MEMBER), done (SUCCESS, MANAGED), array (APARRAY) and error (any other code, or no value at
 * all). sortByStatus regroups a list in place, and updatePushedStatus copies results from a sent
 * list onto the matching items of another list by MAC. Only the plain fields are parcelled, so a
 * restored item has neither a status nor a description.
 */
package com.drarano.nucliasconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushItem implements Parcelable {


    private String username;
    private String password;
    private DiscoveryInfo info;
    private boolean isChecked = false;
    /**
     * Raw outcome of a push, written by the push view model. updatePushedStatus copies it into
     * status.
     */
    private int resultStatus;
    /**
     * Public LiveData. Changing it through setStatus also updates isVerified; setting it directly
     * does not.
     */
    public MutableLiveData<Integer> status = new MutableLiveData<>();
    public MutableLiveData<String> description = new MutableLiveData<>();
    private int waitingTime;
    private boolean isVerified = false;
    /**
     * Codes 1 to 11 are shared by status and resultStatus; sortByStatus and the is* predicates
     * group them.
     */
    public static final int AUTH_ERROR=1;
    public static final int TIMEOUT=2;
    public static final int COUNTRY_CODE_ERROR=3;
    public static final int UNKNOWN=4;
    public static final int INITIAL=5;
    public static final int READY=6;
    public static final int SUCCESS=7;
    public static final int MANAGED=8;
    public static final int REFRESH_FAIL=9;
    public static final int APARRAY=10;
    public static final int MEMBER=11;


    /**
     * status and description are not restored. A recreated item therefore has no status value, and
     * isError reports true until setStatus is called.
     */
    protected PushItem(Parcel in) {
        username = in.readString();
        password = in.readString();
        info = in.readParcelable(DiscoveryInfo.class.getClassLoader());
        isChecked = in.readByte() != 0;
        isVerified = in.readByte() != 0;
        resultStatus = in.readInt();
        waitingTime = in.readInt();
    }

    public static final Creator<PushItem> CREATOR = new Creator<PushItem>() {
        @Override
        public PushItem createFromParcel(Parcel in) {
            return new PushItem(in);
        }

        @Override
        public PushItem[] newArray(int size) {
            return new PushItem[size];
        }
    };

    /**
     * setValue must run on the main thread, so items are built there. The initial status bypasses
     * setStatus and leaves isVerified false. info must be non-null because its firmware version
     * seeds the description.
     */
    public PushItem(DiscoveryInfo info, int status) {
        this.info = info;
        this.status.setValue(status);
        this.description.setValue(info.getFirmwareVersion());
    }

    public DiscoveryInfo getInfo() {
        return info;
    }

    public String getPassword() {
        return password;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public String getUsername() {
        return username;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    public boolean isArray() {
        return isStatus(APARRAY);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDone() {
        return isStatus(MANAGED) || isStatus(SUCCESS);
    }

    /**
     * Error means anything outside the three other groups: AUTH_ERROR, TIMEOUT,
     * COUNTRY_CODE_ERROR, UNKNOWN, REFRESH_FAIL, any unlisted code such as 0, or a null value.
     */
    public boolean isError() {
        return !(isNormal() || isDone() || isArray());
    }

    public boolean isNormal() {
        return isStatus(INITIAL) || isStatus(READY) || isStatus(MEMBER);
    }

    public boolean isStatus(int key) {
        // The null check stops the Integer from being unboxed when no value has been set, which
        // would throw.
        return status.getValue() != null && status.getValue() == key;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setChecked(boolean check) {
        this.isChecked = check;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setResultStatus(int code) {
        resultStatus = code;
    }

    /**
     * AUTH_ERROR clears verification, and SUCCESS, READY and COUNTRY_CODE_ERROR set it. Every
     * other code leaves it unchanged. The LiveData update uses setValue, so callers must be on the
     * main thread.
     */
    public void setStatus(int code) {

        switch (code) {
            case AUTH_ERROR:
                isVerified = false;
                break;
            case SUCCESS:
            case READY:
            case COUNTRY_CODE_ERROR:
                isVerified = true;
                break;
        }
        status.setValue(code);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    private static void sortByName(int sortType, List<PushItem> items) {

        switch (sortType) {
            case 1:
                Collections.sort(items, (o1, o2) -> o1.getInfo().getIPAddress().compareTo(o2.getInfo().getIPAddress()));
                break;
            case 2:
                Collections.sort(items, (o1, o2) -> o1.getInfo().getMacAddress().compareTo(o2.getInfo().getMacAddress()));
                break;
            case 3:
                Collections.sort(items, (o1, o2) -> o1.getInfo().getFirmwareVersion().compareTo(o2.getInfo().getFirmwareVersion()));
                break;
            case 0:
                Collections.sort(items, (o1, o2) -> o1.getInfo().getModelName().compareTo(o2.getInfo().getModelName()));
                break;
        }
    }

    /**
     * Each item lands in exactly one group. APARRAY items match only the array check, and every
     * other code falls into error, normal, SUCCESS or MANAGED. A sortType of -1 keeps the incoming
     * relative order within each group. The list passed in is cleared and refilled, so it must be
     * mutable.
     */
    public static void sortByStatus(int sortType, List<PushItem> items) {
        List<PushItem> errorList = new ArrayList<>();
        List<PushItem> normalList = new ArrayList<>();
        List<PushItem> gwList = new ArrayList<>();
        List<PushItem> hwagList = new ArrayList<>();
        List<PushItem> arrayList = new ArrayList<>();

        for (PushItem item : items) {
            // There is no continue here. An APARRAY item still passes the later checks, but none
            // of them match, so it is not added twice.
            if (item.isArray())
                arrayList.add(item);
            if (item.isError()) {
                errorList.add(item);
                continue;
            }
            if (item.isNormal()) {
                normalList.add(item);
                continue;
            }

            if (item.isStatus(SUCCESS)) {
                gwList.add(item);
            }
            if (item.isStatus(MANAGED)) {
                hwagList.add(item);
            }

        }

        if (sortType != -1) {
            sortByName(sortType, arrayList);
            sortByName(sortType, errorList);
            sortByName(sortType, normalList);
            sortByName(sortType, gwList);
            sortByName(sortType, hwagList);
        }

        // Final order: errors, arrays, normal, SUCCESS, MANAGED. Errors come first, ahead of array
        // items, even though the array group was collected first.
        items.clear();

        items.addAll(errorList);
        items.addAll(arrayList);
        items.addAll(normalList);
        items.addAll(gwList);
        items.addAll(hwagList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
        dest.writeParcelable(info, flags);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeInt(resultStatus);
        dest.writeInt(waitingTime);
    }

    /**
     * Linear scan that returns the first item whose device MAC matches, or null when none does.
     */
    private static PushItem findItem(String mac, List<PushItem> items) {

        for (PushItem item: items) {
            if (item.getInfo().getMacAddress().equals(mac))
                return item;
        }
        return null;
    }

    /**
     * A null send list is ignored. Sent items with no MAC match in src are skipped. Status goes
     * through setStatus, so verification is updated too.
     */
    public static void updatePushedStatus(List<PushItem> send, List<PushItem> src) {

        if (send == null) {
            return;
        }

        for (PushItem pushItem: send) {
            PushItem item = findItem(pushItem.getInfo().getMacAddress(), src);
            if (item == null)
                continue;
            item.setStatus(pushItem.getResultStatus());

            // Any status other than INITIAL deselects the item. For example, a result of 7
            // (SUCCESS) or a result left at 0 both uncheck it, while 5 (INITIAL) keeps the
            // selection.
            if (item.status.getValue() != null && item.status.getValue() != INITIAL)
                item.setChecked(false);
        }
    }
}
