/*
 * Describes one SSID configuration: an index, a name, three radio band flags, a VLAN, an
 * authentication mode, a passphrase, and RADIUS address format, server and shared secret, plus a
 * status flag. Gson maps each field to the JSON key given in its @SerializedName annotation.
 * Parcelable support lets the object travel between processes, and writeToParcel and the Parcel
 * constructor must handle all twelve fields in the same order. The nested Authentication and
 * AddressFormatOfRadiusServer classes hold int codes whose names match two of the char fields.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DDPSSID implements Parcelable {

    /**
     * The char fields (index, VLAN, authentication, addressFormatOfRadiusServer) are unsigned
     * 16-bit values, so they can hold only 0 to 65535.
     */
    @SerializedName("index")
    private char index;

    public char getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isRadioBand24GHzUsed() {
        return radioBand24GHzUsed;
    }

    public boolean isRadioBand5GHzUsed() {
        return radioBand5GHzUsed;
    }

    public boolean isRadioBand5GHz2ndUsed() {
        return radioBand5GHz2ndUsed;
    }

    public char getVLAN() {
        return VLAN;
    }

    public char getAuthentication() {
        return authentication;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public char getAddressFormatOfRadiusServer() {
        return addressFormatOfRadiusServer;
    }

    public String getRadiusServer() {
        return radiusServer;
    }

    public String getRadiusSharedSecret() {
        return radiusSharedSecret;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Only the address format, authentication, name, passphrase, RADIUS server, shared secret and
     * status have setters. The index, the three band flags and the VLAN stay fixed after
     * construction.
     */
    public void setAddressFormatOfRadiusServer(char addressFormatOfRadiusServer) {
        this.addressFormatOfRadiusServer = addressFormatOfRadiusServer;
    }

    public void setAuthentication(char authentication) {
        this.authentication = authentication;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassphras(String passphrase) {
        this.passphrase = passphrase;
    }

    public void setRadiusServer(String radiusServer) {
        this.radiusServer = radiusServer;
    }

    public void setRadiusSharedSecret(String radiusSharedSecret) {
        this.radiusSharedSecret = radiusSharedSecret;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @SerializedName("name")
    private String name;

    @SerializedName("radioBand24GHzUsed")
    private boolean radioBand24GHzUsed;

    @SerializedName("radioBand5GHzUsed")
    private boolean radioBand5GHzUsed;

    @SerializedName("radioBand5GHz2ndUsed")
    private boolean radioBand5GHz2ndUsed;

    @SerializedName("VLAN")
    private char VLAN;

    @SerializedName("authentication")
    private char authentication;

    @SerializedName("passphrase")
    private String passphrase;

    @SerializedName("addressFormatOfRadiusServer")
    private char addressFormatOfRadiusServer;

    @SerializedName("radiusServer")
    private String radiusServer;

    @SerializedName("radiusSharedSecret")
    private String radiusSharedSecret;

    @SerializedName("status")
    private boolean status;

    /**
     * All twelve values are passed by position. The three band booleans sit next to each other,
     * and so do the three char parameters VLAN, authentication and addressFormatOfRadiusServer.
     * Swapping two neighbours of the same type still compiles but stores the wrong setting.
     */
    public DDPSSID(char index, String name, boolean radioBand24GHzUsed, boolean radioBand5GHzUsed, boolean radioBand5GHz2ndUsed, char VLAN, char authentication, String passphrase, char addressFormatOfRadiusServer, String radiusServer, String radiusSharedSecret, boolean status) {
        this.index = index;
        this.name = name;
        this.radioBand24GHzUsed = radioBand24GHzUsed;
        this.radioBand5GHzUsed = radioBand5GHzUsed;
        this.radioBand5GHz2ndUsed = radioBand5GHz2ndUsed;
        this.VLAN = VLAN;
        this.authentication = authentication;
        this.passphrase = passphrase;
        this.addressFormatOfRadiusServer = addressFormatOfRadiusServer;
        this.radiusServer = radiusServer;
        this.radiusSharedSecret = radiusSharedSecret;
        this.status = status;
    }

    public static class Authentication{
        /**
         * These codes are ints, while the authentication field is a char, so storing one needs a
         * cast. For example, (char) Authentication.WPA2_PERSONAL stores the value 3.
         */
        public static final int OPEN = 0;
        public static final int WPA_PERSONAL = 1;
        public static final int WPA_ENTERPRISE = 2;
        public static final int WPA2_PERSONAL = 3;
        public static final int WPA2_ENTERPRISE = 4;
        public static final int OWE = 5;
        public static final int OWE_OR_OPEN = 6;
        public static final int _802_1X = 7;
        public static final int WPA_PERSONAL_AUTO_WPA_OR_WPA2 = 8;
        public static final int WPA_PERSONAL_WPA2_OR_WPA3 = 9;
        public static final int WPA3_PERSONAL = 10;
        public static final int WPA_ENTERPRISE_AUTO_WPA_OR_WPA2 = 11;
        public static final int WPA3_ENTERPRISE = 12;
    }

    public static class AddressFormatOfRadiusServer{
        /**
         * These codes start at 1, so an address format field left at the char default of 0 matches
         * none of them.
         */
        public static final int IPV4 = 1;
        public static final int IPV6 = 2;
        public static final int DOMAIN_NAME = 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.name);
        // Each boolean takes one byte, written as 1 or 0. The reader treats any nonzero byte as
        // true.
        dest.writeByte(this.radioBand24GHzUsed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.radioBand5GHzUsed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.radioBand5GHz2ndUsed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.VLAN);
        dest.writeInt(this.authentication);
        dest.writeString(this.passphrase);
        dest.writeInt(this.addressFormatOfRadiusServer);
        dest.writeString(this.radiusServer);
        dest.writeString(this.radiusSharedSecret);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
    }

    /**
     * Builds the copy through the public constructor instead of super.clone. Because of this, the
     * class does not need to implement Cloneable and no CloneNotSupportedException can be thrown.
     * The String fields share the same instances, and since String is immutable, a later setter
     * call on either copy does not affect the other.
     */
    @Override
    public DDPSSID clone(){
        return new DDPSSID(index, name, radioBand24GHzUsed, radioBand5GHzUsed, radioBand5GHz2ndUsed, VLAN, authentication, passphrase, addressFormatOfRadiusServer, radiusServer, radiusSharedSecret, status);
    }

    /**
     * Reads run in exactly the order used by writeToParcel. Moving one read makes every later
     * field come from the wrong bytes without raising an error.
     */
    protected DDPSSID(Parcel in) {
        this.index = (char) in.readInt();
        this.name = in.readString();
        this.radioBand24GHzUsed = in.readByte() != 0;
        this.radioBand5GHzUsed = in.readByte() != 0;
        this.radioBand5GHz2ndUsed = in.readByte() != 0;
        this.VLAN = (char) in.readInt();
        this.authentication = (char) in.readInt();
        this.passphrase = in.readString();
        this.addressFormatOfRadiusServer = (char) in.readInt();
        this.radiusServer = in.readString();
        this.radiusSharedSecret = in.readString();
        this.status = in.readByte() != 0;
    }

    /**
     * DDPSSID_List_Response passes this CREATOR to createTypedArray to rebuild its SSID array.
     */
    public static final Creator<DDPSSID> CREATOR = new Creator<DDPSSID>() {
        @Override
        public DDPSSID createFromParcel(Parcel in) {
            return new DDPSSID(in);
        }

        @Override
        public DDPSSID[] newArray(int size) {
            return new DDPSSID[size];
        }
    };
}
