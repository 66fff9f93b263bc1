/*
 * Holds four integers plus an optional label and description, passed between Android components as
 * a Parcelable.
 */
package com.drarano.nucliasconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceEntry implements Parcelable {
    /**
     * major has no setter, so it is fixed once an instance is built, either by the int constructor
     * or from a parcel.
     */
    private int major;
    private int minor;
    private int low;
    private int high;
    /**
     * Both start null and stay null unless set; Parcel writeString and readString carry null
     * values through.
     */
    private String label = null;
    private String description = null;

    public DeviceEntry(int major, int minor, int low, int high) {
        this.major = major;
        this.minor = minor;
        this.low = low;
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    public int getMinor() {
        return minor;
    }

    public String getLabel() {
        return label;
    }

    public int getMajor() {
        return major;
    }

    public String getDescription() {
        return description;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(low);
        dest.writeInt(high);
        dest.writeString(label);
        dest.writeString(description);
    }

    protected DeviceEntry(Parcel in) {
        major = in.readInt();
        minor = in.readInt();
        low = in.readInt();
        high = in.readInt();
        label = in.readString();
        description = in.readString();
    }

    public static final Parcelable.Creator<DeviceEntry> CREATOR = new Parcelable.Creator<DeviceEntry>() {
        @Override
        public DeviceEntry createFromParcel(Parcel in) {
            return new DeviceEntry(in);
        }

        @Override
        public DeviceEntry[] newArray(int size) {
            return new DeviceEntry[size];
        }
    };
}
