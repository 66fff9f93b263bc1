/*
 * Holds a request that pairs a DDPUniConnection_Info with an array of DDPAP_Array_Device and a
 * count of those devices. As a Parcelable it can be passed between processes. The public
 * constructor sets the count from the array, but the setters can change the count and the array
 * separately. writeToParcel and the Parcel constructor handle the connection, the count and the
 * array in that order.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DDPSet_AP_Array_Device_List implements Parcelable {
    private DDPUniConnection_Info conn;
    private long deviceListCount;
    private DDPAP_Array_Device[] deviceList;

    public DDPUniConnection_Info getConn() {
        return conn;
    }

    public DDPAP_Array_Device[] getDeviceList() {
        return deviceList;
    }

    public long getDeviceListCount() {
        return deviceListCount;
    }

    public void setConn(DDPUniConnection_Info conn) {
        this.conn = conn;
    }

    public void setDeviceList(DDPAP_Array_Device[] deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Updating deviceList through setDeviceList does not change this count, and this setter does
     * not change the array. Only the constructor keeps the two in step.
     */
    public void setDeviceListCount(long deviceListCount) {
        this.deviceListCount = deviceListCount;
    }

    /**
     * Reads deviceList.length, so a null array throws NullPointerException.
     */
    public DDPSet_AP_Array_Device_List(DDPUniConnection_Info conn, DDPAP_Array_Device[] deviceList){
        this.conn = conn;
        deviceListCount = deviceList.length;
        this.deviceList = deviceList;
    }

    public static final Creator<DDPSet_AP_Array_Device_List> CREATOR = new Creator<DDPSet_AP_Array_Device_List>() {
        @Override
        public DDPSet_AP_Array_Device_List createFromParcel(Parcel in) {
            return new DDPSet_AP_Array_Device_List(in);
        }

        @Override
        public DDPSet_AP_Array_Device_List[] newArray(int size) {
            return new DDPSet_AP_Array_Device_List[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.conn, flags);
        dest.writeLong(this.deviceListCount);
        dest.writeTypedArray(this.deviceList, flags);
    }

    protected DDPSet_AP_Array_Device_List(Parcel in) {
        this.conn = in.readParcelable(DDPUniConnection_Info.class.getClassLoader());
        this.deviceListCount = in.readLong();
        // Each device is rebuilt with DDPAP_Array_Device.CREATOR, so the element layout belongs to
        // that class.
        this.deviceList = in.createTypedArray(DDPAP_Array_Device.CREATOR);
    }
}
