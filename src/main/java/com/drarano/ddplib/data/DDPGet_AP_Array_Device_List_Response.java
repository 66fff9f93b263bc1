/*
 * Holds the answer to a device-list request: a connection index, a return code, a list count and
 * an array of DDPAP_Array_Device_Information records. As a Parcelable it can be passed between
 * Android components. The public constructor takes an untyped Object array and casts it. The
 * Parcel constructor must read the four fields in the same order that writeToParcel writes them.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DDPGet_AP_Array_Device_List_Response implements Parcelable {

    private int connectionIndex;
    private int returnCode;
    private long listCount;
    private DDPAP_Array_Device_Information[] deviceList;

    /**
     * The cast works only when the array was created as DDPAP_Array_Device_Information[] or a
     * subtype. An array built as new Object[n] throws ClassCastException even if every element is
     * a device record. A null list throws NullPointerException at list.length, before the cast is
     * reached.
     */
    public DDPGet_AP_Array_Device_List_Response(int connectionIndex, int returnCode, Object[] list){
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        listCount = list.length;
        deviceList = (DDPAP_Array_Device_Information[])list;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public DDPAP_Array_Device_Information[] getDeviceList() {
        return deviceList;
    }

    public long getListCount() {
        return listCount;
    }

    public int getReturnCode() {
        return returnCode;
    }



    /**
     * The constructor sets listCount from the array length, but after this setter the two can
     * differ. writeToParcel sends listCount as stored, without checking it against
     * deviceList.length.
     */
    public void setListCount(long listCount) {
        this.listCount = listCount;
    }

    public static final Creator<DDPGet_AP_Array_Device_List_Response> CREATOR = new Creator<DDPGet_AP_Array_Device_List_Response>() {
        @Override
        public DDPGet_AP_Array_Device_List_Response createFromParcel(Parcel in) {
            return new DDPGet_AP_Array_Device_List_Response(in);
        }

        @Override
        public DDPGet_AP_Array_Device_List_Response[] newArray(int size) {
            return new DDPGet_AP_Array_Device_List_Response[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.returnCode);
        dest.writeLong(this.listCount);
        dest.writeTypedArray(this.deviceList, flags);
    }

    protected DDPGet_AP_Array_Device_List_Response(Parcel in) {
        this.connectionIndex = in.readInt();
        this.returnCode = in.readInt();
        this.listCount = in.readLong();
        this.deviceList = in.createTypedArray(DDPAP_Array_Device_Information.CREATOR);
    }
}
