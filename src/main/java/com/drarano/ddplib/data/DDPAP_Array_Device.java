/*
 * Carries a device MAC address and an action code between Android components as a Parcel, rebuilt
 * through CREATOR. writeToParcel and the Parcel constructor must keep the same order, MAC address
 * then action, because the Parcel stores no field names.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DDPAP_Array_Device implements Parcelable{
    private String MACAddress;
    private char action;

    /**
     * These action codes are int constants but the field is a char, so passing one to the
     * constructor or setAction needs a cast such as (char) ADD. Comparing getAction() == ADD works
     * through int promotion.
     */
    public static class APArrayDeviceAction {
        public static final int ADD = 1;
        public static final int UNMANAGE = 2;
        public static final int REBOOT = 3;
    }

    public DDPAP_Array_Device(String macAddress, char action) {
        this.MACAddress = macAddress;
        this.action = action;
    }

    public static final Creator<DDPAP_Array_Device> CREATOR = new Creator<DDPAP_Array_Device>() {
        @Override
        public DDPAP_Array_Device createFromParcel(Parcel in) {
            return new DDPAP_Array_Device(in);
        }

        @Override
        public DDPAP_Array_Device[] newArray(int size) {
            return new DDPAP_Array_Device[size];
        }
    };

    public char getAction() {
        return action;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setAction(char action) {
        this.action = action;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MACAddress);
        // The char is widened to an int for the Parcel, and the cast on read restores all 16 bits
        // unchanged.
        dest.writeInt(action);
    }

    protected DDPAP_Array_Device(Parcel in) {
        MACAddress = in.readString();
        action = (char)in.readInt();
    }
}
