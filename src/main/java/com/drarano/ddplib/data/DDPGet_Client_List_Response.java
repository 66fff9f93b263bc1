/*
 * Holds the answer to a client-list request: a connection index, a return code, a count and an
 * array of DDPClient_Information. It is Parcelable, so writeToParcel and the Parcel constructor
 * must keep the same field order: int, int, long, typed array. The public constructor sets the
 * count from the array it is given, and no setter can change it later.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DDPGet_Client_List_Response implements Parcelable {

    private int connectionIndex;
    private int returnCode;
    private long listCount;
    private DDPClient_Information[] clientList;

    /**
     * The runtime type of the array must be DDPClient_Information[] or a subtype. A plain Object[]
     * throws ClassCastException, and a null array throws NullPointerException when length is read.
     */
    public DDPGet_Client_List_Response(int connectionIndex, int returnCode, Object[] clientList) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.listCount = clientList.length;
        this.clientList = (DDPClient_Information[])clientList;
    }

    public DDPClient_Information[] getClientList() {
        return clientList;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public long getListCount() {
        return listCount;
    }

    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.returnCode);
        dest.writeLong(this.listCount);
        dest.writeTypedArray(this.clientList, flags);
    }

    protected DDPGet_Client_List_Response(Parcel in) {
        this.connectionIndex = in.readInt();
        this.returnCode = in.readInt();
        this.listCount = in.readLong();
        // DDPClient_Information.CREATOR rebuilds each element. The layout of each element depends
        // on that class's own write and read order.
        this.clientList = in.createTypedArray(DDPClient_Information.CREATOR);
    }

    public static final Creator<DDPGet_Client_List_Response> CREATOR = new Creator<DDPGet_Client_List_Response>() {
        @Override
        public DDPGet_Client_List_Response createFromParcel(Parcel source) {
            return new DDPGet_Client_List_Response(source);
        }

        @Override
        public DDPGet_Client_List_Response[] newArray(int size) {
            return new DDPGet_Client_List_Response[size];
        }
    };
}
