/*
 * Describes one device by type, model name, system name, MAC address and status, and flattens it
 * to an Android Parcel and back through CREATOR. The order in writeToParcel is type, model, system
 * name, MAC, then status, and that is the only layout the Parcel constructor understands. Adding a
 * field means changing both methods at the same position.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DDPAP_Array_Device_Information implements Parcelable{
    private char type;
    private String modelName;
    private String systemName;
    private String MACAddress;
    private char status;

    public DDPAP_Array_Device_Information(char type, String modelName, String systemName, String MACAddress, char status) {
        this.type = type;
        this.modelName = modelName;
        this.systemName = systemName;
        this.MACAddress = MACAddress;
        this.status = status;
    }

    public static final Creator<DDPAP_Array_Device_Information> CREATOR = new Creator<DDPAP_Array_Device_Information>() {
        @Override
        public DDPAP_Array_Device_Information createFromParcel(Parcel in) {
            return new DDPAP_Array_Device_Information(in);
        }

        @Override
        public DDPAP_Array_Device_Information[] newArray(int size) {
            return new DDPAP_Array_Device_Information[size];
        }
    };

    public String getMACAddress() {
        return MACAddress;
    }

    public String getModelName() {
        return modelName;
    }

    public char getStatus() {
        return status;
    }

    public String getSystemName() {
        return systemName;
    }

    public char getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Char fields go out as ints, and widening keeps all 16 bits, so the (char) casts on read
        // give back the same value. For example, a status of 2 travels as int 2 and returns as
        // char 2.
        dest.writeInt(type);
        dest.writeString(modelName);
        dest.writeString(systemName);
        dest.writeString(MACAddress);
        dest.writeInt(status);
    }

    protected DDPAP_Array_Device_Information(Parcel in) {
        type = (char)in.readInt();
        modelName = in.readString();
        systemName = in.readString();
        MACAddress = in.readString();
        status = (char)in.readInt();
    }
}
