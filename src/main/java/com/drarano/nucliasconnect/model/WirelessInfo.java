/*
 * Wraps a DDPSet_Wireless_Information with flags for which radio bands are supported, as a
 * Parcelable that Gson can also store. The band-enabled getters and setters pass straight to the
 * wrapped object, so changes show up for anyone else holding it. The support flags live here and
 * are independent of which bands are enabled.
 */
package com.drarano.nucliasconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.google.gson.annotations.SerializedName;

public class WirelessInfo implements Parcelable {
    @SerializedName("is24gSupport")
    private boolean supports24g;
    @SerializedName("is5gSupport")
    private boolean supports5g;
    @SerializedName("is52gSupport")
    private boolean supports52g;
    @SerializedName("information")
    private DDPSet_Wireless_Information information;

    /**
     * Cached copy of the wrapped band selection, set only by the main constructor and
     * updateBandSelection. It is not parceled, so a parcel-built instance holds 0 until
     * updateBandSelection runs.
     */
    private int bandSelection = 0;

    /**
     * information must be non-null, since its band selection is read at once.
     */
    public WirelessInfo(boolean supports24g, boolean supports5g, boolean supports52g, DDPSet_Wireless_Information information) {
        this.supports24g = supports24g;
        this.supports5g = supports5g;
        this.supports52g = supports52g;
        this.information = information;
        this.bandSelection = information.getBandSelection();
    }

    public DDPSet_Wireless_Information getInformation() {
        return information;
    }

    /**
     * Re-reads the selection from information, so changes made through the wrapped object since
     * the last read are picked up, and returns it.
     */
    public int updateBandSelection() {
        bandSelection = information.getBandSelection();
        return bandSelection;
    }

    public boolean isBand24GHzEnabled() {
        return information.isRadioBand24GHzEnabled();
    }

    public boolean isSupports24g() {
        return supports24g;
    }

    public boolean isBand52GHz2ndEnabled() {
        return information.isRadioBand5GHz2ndEnabled();
    }

    public boolean isSupports52g() {
        return supports52g;
    }

    public boolean isBand5GHzEnabled() {
        return information.isRadioBand5GHzEnabled();
    }

    public boolean isSupports5g() {
        return supports5g;
    }

    public void setBand24GHzEnabled(boolean enabled) {
        information.setRadioBand24GHzEnabled(enabled);
    }

    public void setBand5GHz2ndEnabled(boolean enabled) {
        information.setRadioBand5GHz2ndEnabled(enabled);
    }

    public void setBand5GHzEnabled(boolean enabled) {
        information.setRadioBand5GHzEnabled(enabled);
    }

    /**
     * Sets both 5 GHz support flags together; the 2.4 GHz flag has no setter and is fixed at
     * construction.
     */
    public void setFiveGSupport(boolean supports5g, boolean supports52g) {
        this.supports5g = supports5g;
        this.supports52g = supports52g;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (supports24g ? 1 : 0));
        dest.writeByte((byte) (supports5g ? 1 : 0));
        dest.writeByte((byte) (supports52g ? 1 : 0));
        dest.writeParcelable(information, flags);
    }

    protected WirelessInfo(Parcel in) {
        supports24g = in.readByte() != 0;
        supports5g = in.readByte() != 0;
        supports52g = in.readByte() != 0;
        information = in.readParcelable(DDPSet_Wireless_Information.class.getClassLoader());
    }

    public static final Creator<WirelessInfo> CREATOR = new Creator<WirelessInfo>() {
        @Override
        public WirelessInfo createFromParcel(Parcel in) {
            return new WirelessInfo(in);
        }

        @Override
        public WirelessInfo[] newArray(int size) {
            return new WirelessInfo[size];
        }
    };
}
