/*
 * Holds the SSID list for one connection and can be passed between Android components as a
 * Parcelable, while Gson annotations name its fields for JSON. writeToParcel writes the
 * connection, the count and then the SSID array, and the Parcel constructor reads them back in
 * that same order. The two methods must stay in step. Two instances are equal when their
 * connections have the same MAC address.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DDPSet_SSID_List_Info implements Parcelable {

	@SerializedName("conn")
    private DDPUniConnection_Info conn;
	
	@SerializedName("SSIDListCount")
    private long SSIDListCount;
	
	@SerializedName("SSIDList")
	private DDPSSID[] SSIDList;
	
    public DDPSet_SSID_List_Info(DDPUniConnection_Info conn, DDPSSID[] SSIDList) {
        this.conn = conn;
        // The count comes from the array length here. setSSIDList does not update it afterwards,
        // and setSSIDListCount changes it independently of the array.
        this.SSIDListCount = SSIDList.length;
        this.SSIDList = SSIDList;
    }
    
    @Override
    public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if((obj == null) || (obj.getClass() != this.getClass()))
			return false;
		DDPSet_SSID_List_Info ssidinfo = (DDPSet_SSID_List_Info)obj;
		// Equality ignores the SSIDs and depends only on MAC addresses. A null connection or null
		// MAC address on either object throws NullPointerException.
		return ssidinfo.getConn().getMACAddress().equals(this.getConn().getMACAddress());
	}

    public DDPUniConnection_Info getConn() {
        return conn;
    }

    public DDPSSID[] getSSIDList() {
        return SSIDList;
    }

    public long getSSIDListCount() {
        return SSIDListCount;
    }

    public void setConn(DDPUniConnection_Info conn) {
        this.conn = conn;
    }

    public void setSSIDList(DDPSSID[] SSIDList) {
        this.SSIDList = SSIDList;
    }

    /**
     * Takes an int even though the field is a long, and the value widens without loss.
     */
    public void setSSIDListCount(int SSIDListCount) {
        this.SSIDListCount = SSIDListCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.conn, flags);
        dest.writeLong(this.SSIDListCount);
        // writeTypedArray writes the length followed by each element, and createTypedArray
        // rebuilds the array using DDPSSID.CREATOR.
        dest.writeTypedArray(this.SSIDList, flags);
    }

    protected DDPSet_SSID_List_Info(Parcel in) {
        // Passes the class loader of DDPUniConnection_Info so the nested parcelable's class can be
        // resolved when reading.
        this.conn = in.readParcelable(DDPUniConnection_Info.class.getClassLoader());
        this.SSIDListCount = in.readLong();
        this.SSIDList = in.createTypedArray(DDPSSID.CREATOR);
    }

    public static final Parcelable.Creator<DDPSet_SSID_List_Info> CREATOR = new Parcelable.Creator<DDPSet_SSID_List_Info>() {
        @Override
        public DDPSet_SSID_List_Info createFromParcel(Parcel source) {
            return new DDPSet_SSID_List_Info(source);
        }

        @Override
        public DDPSet_SSID_List_Info[] newArray(int size) {
            return new DDPSet_SSID_List_Info[size];
        }
    };
}
