/*
 * Holds what is needed to reach one device over a unicast connection: MAC address, IP address,
 * login username and password, and a flag for a duplicate IP address. Gson maps each field through
 * @SerializedName to a JSON key. The same fields also travel as an Android Parcelable, written and
 * read in one fixed order.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DDPUniConnection_Info implements Parcelable {
    /**
     * Rebuilds instances from a Parcel through the protected constructor, and allocates typed
     * arrays.
     */
    public static final Creator<DDPUniConnection_Info> CREATOR = new Creator<DDPUniConnection_Info>() {
        public DDPUniConnection_Info createFromParcel(Parcel in) {
            return new DDPUniConnection_Info(in);
        }

        public DDPUniConnection_Info[] newArray(int size) {
            return new DDPUniConnection_Info[size];
        }
    };
    /**
     * Each JSON key equals its field name exactly, so renaming a field in code keeps the JSON
     * format unchanged.
     */
    @SerializedName("IPAddress")
    private String IPAddress;
    @SerializedName("MACAddress")
    private String MACAddress;
    @SerializedName("duplicateIPAddrsss")
    private boolean duplicateIPAddrsss;
    @SerializedName("password")
    private String password;
    @SerializedName("username")
    private String username;

    public int describeContents() {
        return 0;
    }

    /**
     * The constructor takes the MAC address first and the IP address second, which is the reverse
     * of the declaration order.
     */
    public DDPUniConnection_Info(String MACAddress, String IPAddress, String username, String password, boolean duplicateIPAddrsss) {
        this.MACAddress = MACAddress;
        this.IPAddress = IPAddress;
        this.username = username;
        this.password = password;
        this.duplicateIPAddrsss = duplicateIPAddrsss;
    }

    public String getIPAddress() {
        return this.IPAddress;
    }

    public String getMACAddress() {
        return this.MACAddress;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUsername() {
        return this.username;
    }

    public boolean isDuplicateIPAddrsss() {
        return this.duplicateIPAddrsss;
    }

    /**
     * Only the credentials can change after construction; the address fields and the flag stay as
     * built.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Four strings and then the flag as one byte (1 or 0). The Parcel constructor must read them
     * in this same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MACAddress);
        dest.writeString(this.IPAddress);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeByte((byte) (this.duplicateIPAddrsss ? 1 : 0));
    }

    /**
     * Reads in the order writeToParcel wrote; any nonzero flag byte becomes true.
     */
    protected DDPUniConnection_Info(Parcel in) {
        this.MACAddress = in.readString();
        this.IPAddress = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        this.duplicateIPAddrsss = in.readByte() != 0;
    }
}
