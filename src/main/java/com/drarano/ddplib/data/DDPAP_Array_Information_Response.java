/*
 * Holds a connection index, return code, AP array enable flag, role, array name, three option
 * flags and a largest supported size. The constructor sets every value, and a few can be changed
 * later through setters. The object flattens to a Parcel in writeToParcel and is rebuilt by the
 * protected Parcel constructor that CREATOR calls. Those two methods must handle the nine fields
 * in the same order.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DDPAP_Array_Information_Response implements Parcelable{
    private int connectionIndex;
    private int returnCode;
    private boolean enableAPArray;
    private int role;
    private String APArrayName;
    private boolean nameFilter;
    private boolean preferredMaster;
    private boolean addAPAuto;
    private int supportedMaxSize;

    public DDPAP_Array_Information_Response(int connectionIndex, int returnCode, boolean enableAPArray, int role, String APArrayName, boolean nameFilter, boolean preferredMaster, boolean addAPAuto, int supportedMaxSize) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.enableAPArray = enableAPArray;
        this.role = role;
        this.APArrayName = APArrayName;
        this.nameFilter = nameFilter;
        this.preferredMaster = preferredMaster;
        this.addAPAuto = addAPAuto;
        this.supportedMaxSize = supportedMaxSize;
    }

    public static final Creator<DDPAP_Array_Information_Response> CREATOR = new Creator<DDPAP_Array_Information_Response>() {
        @Override
        public DDPAP_Array_Information_Response createFromParcel(Parcel in) {
            return new DDPAP_Array_Information_Response(in);
        }

        @Override
        public DDPAP_Array_Information_Response[] newArray(int size) {
            return new DDPAP_Array_Information_Response[size];
        }
    };

    public String getAPArrayName() {
        return APArrayName;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getRole() {
        return role;
    }

    public int getSupportedMaxSize() {
        return supportedMaxSize;
    }

    public boolean isAddAPAuto() {
        return addAPAuto;
    }

    public boolean isEnableAPArray() {
        return enableAPArray;
    }

    public boolean isNameFilter() {
        return nameFilter;
    }

    public boolean isPreferredMaster() {
        return preferredMaster;
    }

    /**
     * Only the name and the three option flags have setters. Connection index, return code, enable
     * flag, role and maximum size keep their constructed values.
     */
    public void setAPArrayName(String APArrayName) {
        this.APArrayName = APArrayName;
    }

    public void setAddAPAuto(boolean addAPAuto) {
        this.addAPAuto = addAPAuto;
    }

    public void setNameFilter(boolean nameFilter) {
        this.nameFilter = nameFilter;
    }

    public void setPreferredMaste(boolean preferredMaster) {
        this.preferredMaster = preferredMaster;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectionIndex);
        dest.writeInt(returnCode);
        // Each boolean travels as a single byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (enableAPArray ? 1 : 0));
        dest.writeInt(role);
        dest.writeString(APArrayName);
        dest.writeByte((byte) (nameFilter ? 1 : 0));
        dest.writeByte((byte) (preferredMaster ? 1 : 0));
        dest.writeByte((byte) (addAPAuto ? 1 : 0));
        dest.writeInt(supportedMaxSize);
    }

    /**
     * Reads ints, bytes and the string back in exactly the order writeToParcel wrote them. Reading
     * a byte where an int was written would shift every later field and corrupt them all.
     */
    protected DDPAP_Array_Information_Response(Parcel in) {
        connectionIndex = in.readInt();
        returnCode = in.readInt();
        enableAPArray = in.readByte() != 0;
        role = in.readInt();
        APArrayName = in.readString();
        nameFilter = in.readByte() != 0;
        preferredMaster = in.readByte() != 0;
        addAPAuto = in.readByte() != 0;
        supportedMaxSize = in.readInt();
    }
}
