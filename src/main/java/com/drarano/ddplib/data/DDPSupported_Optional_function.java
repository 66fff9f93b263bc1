/*
 * Carries which optional functions a device reports as supported on one connection, along with a
 * connection index and a return code. It can cross process or component boundaries as an Android
 * Parcelable. writeToParcel and the Parcel constructor serialise the fields in one fixed order:
 * the two ints first, then eleven booleans, one byte each. After construction, only the connection
 * index can change.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DDPSupported_Optional_function implements Parcelable {
    /**
     * Android uses this factory to rebuild instances from a Parcel, through the protected
     * constructor, and to allocate typed arrays.
     */
    public static final Creator<DDPSupported_Optional_function> CREATOR = new Creator<DDPSupported_Optional_function>() {
        public DDPSupported_Optional_function createFromParcel(Parcel in) {
            return new DDPSupported_Optional_function(in);
        }

        public DDPSupported_Optional_function[] newArray(int size) {
            return new DDPSupported_Optional_function[size];
        }
    };
    private int connectionIndex;
    private int returnCode;
    /**
     * Each flag below is true when the matching optional get or set function is reported as
     * supported.
     */
    private boolean getAPArrayDeviceList;
    private boolean getAPArrayInformation;
    private boolean getClientList;
    private boolean getDeviceStatus;
    private boolean getSSIDList;
    private boolean getWirelessInformation;
    private boolean setAGProfile;
    private boolean setAPArrayDeviceList;
    private boolean setAPArrayInformation;
    private boolean setSSIDList;
    private boolean setWirelessInformation;

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The parameters come in a different order from the field declarations, starting with
     * setAGProfile. Callers must pass the booleans in this parameter order, not in the field
     * order.
     */
    public DDPSupported_Optional_function(int connectionIndex, int returnCode, boolean setAGProfile, boolean getDeviceStatus, boolean getSSIDList, boolean setSSIDList, boolean getWirelessInformation, boolean setWirelessInformation, boolean getClientList, boolean getAPArrayInformation, boolean setAPArrayInformation, boolean getAPArrayDeviceList, boolean setAPArrayDeviceList) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.setAGProfile = setAGProfile;
        this.getDeviceStatus = getDeviceStatus;
        this.getSSIDList = getSSIDList;
        this.setSSIDList = setSSIDList;
        this.getWirelessInformation = getWirelessInformation;
        this.setWirelessInformation = setWirelessInformation;
        this.getClientList = getClientList;
        this.getAPArrayInformation = getAPArrayInformation;
        this.setAPArrayInformation = setAPArrayInformation;
        this.getAPArrayDeviceList = getAPArrayDeviceList;
        this.setAPArrayDeviceList = setAPArrayDeviceList;
    }

    public int getConnectionIndex() {
        return this.connectionIndex;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public boolean isGetAPArrayDeviceList() {
        return this.getAPArrayDeviceList;
    }

    public boolean isGetAPArrayInformation() {
        return this.getAPArrayInformation;
    }

    public boolean isGetClientList() {
        return this.getClientList;
    }

    public boolean isGetDeviceStatus() {
        return this.getDeviceStatus;
    }

    public boolean isGetSSIDList() {
        return this.getSSIDList;
    }

    public boolean isGetWirelessInformation() {
        return this.getWirelessInformation;
    }

    public boolean isSetAGProfile() {
        return this.setAGProfile;
    }

    public boolean isSetAPArrayDeviceList() {
        return this.setAPArrayDeviceList;
    }

    public boolean isSetAPArrayInformation() {
        return this.setAPArrayInformation;
    }

    public boolean isSetSSIDList() {
        return this.setSSIDList;
    }

    public boolean isSetWirelessInformation() {
        return this.setWirelessInformation;
    }

    /**
     * Lets a caller rebind the object to another connection index; every other field stays as
     * constructed.
     */
    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    /**
     * Writes connectionIndex and returnCode as ints, then the eleven flags in
     * constructor-parameter order. The Parcel constructor reads them back in exactly this order,
     * so adding or reordering a field means changing both methods together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.returnCode);
        // A boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.setAGProfile ? 1 : 0));
        dest.writeByte((byte) (this.getDeviceStatus ? 1 : 0));
        dest.writeByte((byte) (this.getSSIDList ? 1 : 0));
        dest.writeByte((byte) (this.setSSIDList ? 1 : 0));
        dest.writeByte((byte) (this.getWirelessInformation ? 1 : 0));
        dest.writeByte((byte) (this.setWirelessInformation ? 1 : 0));
        dest.writeByte((byte) (this.getClientList ? 1 : 0));
        dest.writeByte((byte) (this.getAPArrayInformation ? 1 : 0));
        dest.writeByte((byte) (this.setAPArrayInformation ? 1 : 0));
        dest.writeByte((byte) (this.getAPArrayDeviceList ? 1 : 0));
        dest.writeByte((byte) (this.setAPArrayDeviceList ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel read for read; any mismatch in order or count shifts every later
     * value.
     */
    protected DDPSupported_Optional_function(Parcel in) {
        this.connectionIndex = in.readInt();
        this.returnCode = in.readInt();
        // Any nonzero byte reads as true, so a written 1 comes back as true and 0 as false.
        this.setAGProfile = in.readByte() != 0;
        this.getDeviceStatus = in.readByte() != 0;
        this.getSSIDList = in.readByte() != 0;
        this.setSSIDList = in.readByte() != 0;
        this.getWirelessInformation = in.readByte() != 0;
        this.setWirelessInformation = in.readByte() != 0;
        this.getClientList = in.readByte() != 0;
        this.getAPArrayInformation = in.readByte() != 0;
        this.setAPArrayInformation = in.readByte() != 0;
        this.getAPArrayDeviceList = in.readByte() != 0;
        this.setAPArrayDeviceList = in.readByte() != 0;
    }
}
