/*
 * Describes one client by MAC address, SSID, radio band, radio channel, authentication and RSSI,
 * and moves it across Android Parcels. writeToParcel writes the fields and the protected Parcel
 * constructor, called by CREATOR, reads them back. There are only getters, so an instance keeps
 * its constructed values.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DDPClient_Information implements Parcelable{
    private String MACAddress;
    private String SSID;
    private char radioBand;
    private char radioChannel;
    private char authentication;
    private long RSSI;

    public DDPClient_Information(String MACAddress, String SSID, char radioBand, char radioChannel, char authentication, long RSSI) {
        this.MACAddress = MACAddress;
        this.SSID = SSID;
        this.radioBand = radioBand;
        this.radioChannel = radioChannel;
        this.authentication = authentication;
        this.RSSI = RSSI;
    }

    public static final Creator<DDPClient_Information> CREATOR = new Creator<DDPClient_Information>() {
        @Override
        public DDPClient_Information createFromParcel(Parcel in) {
            return new DDPClient_Information(in);
        }

        @Override
        public DDPClient_Information[] newArray(int size) {
            return new DDPClient_Information[size];
        }
    };

    public char getAuthentication() {
        return authentication;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public long getRSSI() {
        return RSSI;
    }

    public char getRadioBand() {
        return radioBand;
    }

    public char getRadioChannel() {
        return radioChannel;
    }

    public String getSSID() {
        return SSID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MACAddress);
        dest.writeString(SSID);
        // The three char fields are written as ints and cast back on read. RSSI is a long and uses
        // writeLong and readLong, so its sign and full range survive; for example, -70 comes back
        // as -70.
        dest.writeInt(radioBand);
        dest.writeInt(radioChannel);
        dest.writeInt(authentication);
        dest.writeLong(RSSI);
    }

    /**
     * Must read in the writer's order: two strings, then three ints, then one long.
     */
    protected DDPClient_Information(Parcel in) {
        MACAddress = in.readString();
        SSID = in.readString();
        radioBand = (char)in.readInt();
        radioChannel = (char)in.readInt();
        authentication = (char)in.readInt();
        RSSI = in.readLong();
    }
}
