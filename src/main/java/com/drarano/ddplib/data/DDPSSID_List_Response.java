/*
 * Holds the answer to an SSID list request: a connection index, a return code, fifteen capability
 * flags, a list count and an array of DDPSSID. The flags cover three radio bands, nine
 * authentication modes and three RADIUS address formats. Unlike the other list responses, the
 * count is a separate constructor argument rather than being taken from the array length.
 * Parcelable support writes and reads the fields in one fixed order, and each SSID in the array is
 * handled by DDPSSID's own parcel code.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DDPSSID_List_Response implements Parcelable {

    private int connectionIndex;

    public int getConnectionIndex() {
        return connectionIndex;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show up in this
     * response and in anything later written to a parcel.
     */
    public DDPSSID[] getSSIDList() {
        return SSIDList;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * This count is set independently of SSIDList, and nothing in this class compares it with
     * SSIDList.length.
     */
    public long getSSIDListCount() {
        return SSIDListCount;
    }

    /**
     * The three address format flags match the three codes in DDPSSID.AddressFormatOfRadiusServer
     * by name.
     */
    public boolean isSupportedAddressFormatDomainName() {
        return supportedAddressFormatDomainName;
    }

    public boolean isSupportedAddressFormatIPv4() {
        return supportedAddressFormatIPv4;
    }

    public boolean isSupportedAddressFormatIPv6() {
        return supportedAddressFormatIPv6;
    }

    /**
     * There are nine authentication flags but thirteen codes in DDPSSID.Authentication. Codes such
     * as OWE_OR_OPEN or WPA3_ENTERPRISE have no flag with a matching name, apart from the broader
     * WPA3 Enterprise and OWE flags.
     */
    public boolean isSupportedAuthentication8021x() {
        return supportedAuthentication8021x;
    }

    public boolean isSupportedAuthenticationOWE() {
        return supportedAuthenticationOWE;
    }

    public boolean isSupportedAuthenticationOpen() {
        return supportedAuthenticationOpen;
    }

    public boolean isSupportedAuthenticationWPA2Enterprise() {
        return supportedAuthenticationWPA2Enterprise;
    }

    public boolean isSupportedAuthenticationWPA2Personal() {
        return supportedAuthenticationWPA2Personal;
    }

    public boolean isSupportedAuthenticationWPA3Enterprise() {
        return supportedAuthenticationWPA3Enterprise;
    }

    public boolean isSupportedAuthenticationWPA3Personal() {
        return supportedAuthenticationWPA3Personal;
    }

    public boolean isSupportedAuthenticationWPAEnterprise() {
        return supportedAuthenticationWPAEnterprise;
    }

    public boolean isSupportedAuthenticationWPAPersonal() {
        return supportedAuthenticationWPAPersonal;
    }

    public boolean isSupportedRadioBand24GHz() {
        return supportedRadioBand24GHz;
    }

    public boolean isSupportedRadioBand5GHz() {
        return supportedRadioBand5GHz;
    }

    public boolean isSupportedRadioBand5GHz2nd() {
        return supportedRadioBand5GHz2nd;
    }

    /**
     * The array is kept exactly as passed to the constructor and may be null. writeTypedArray
     * writes a null array as length -1, which reads back as null.
     */
    private DDPSSID[] SSIDList;
    private int returnCode;

    private boolean supportedRadioBand24GHz;
    private boolean supportedRadioBand5GHz;
    private boolean supportedRadioBand5GHz2nd;
    private boolean supportedAuthenticationOpen;
    private boolean supportedAuthenticationWPAPersonal;
    private boolean supportedAuthenticationWPAEnterprise;
    private boolean supportedAuthenticationWPA2Personal;
    private boolean supportedAuthenticationWPA2Enterprise;
    private boolean supportedAuthenticationWPA3Personal;
    private boolean supportedAuthenticationWPA3Enterprise;
    private boolean supportedAuthenticationOWE;
    private boolean supportedAuthentication8021x;
    private boolean supportedAddressFormatIPv4;
    private boolean supportedAddressFormatIPv6;
    private boolean supportedAddressFormatDomainName;
    private long SSIDListCount;

    /**
     * Takes nineteen arguments in a fixed position order: two ints, fifteen booleans, the count
     * and the array. Because the booleans sit next to each other, swapping two of them compiles
     * without error but reports the wrong capability. The parameter order matches the field order
     * used by writeToParcel.
     */
    public DDPSSID_List_Response(int connectionIndex, int returnCode, boolean supportedRadioBand24GHz, boolean supportedRadioBand5GHz, boolean supportedRadioBand5GHz2nd, boolean supportedAuthenticationOpen, boolean supportedAuthenticationWPAPersonal, boolean supportedAuthenticationWPAEnterprise, boolean supportedAuthenticationWPA2Personal, boolean supportedAuthenticationWPA2Enterprise, boolean supportedAuthenticationWPA3Personal, boolean supportedAuthenticationWPA3Enterprise, boolean supportedAuthenticationOWE, boolean supportedAuthentication8021x, boolean supportedAddressFormatIPv4, boolean supportedAddressFormatIPv6, boolean supportedAddressFormatDomainName, long SSIDListCount, DDPSSID[] SSIDList){
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.supportedRadioBand24GHz = supportedRadioBand24GHz;
        this.supportedRadioBand5GHz = supportedRadioBand5GHz;
        this.supportedRadioBand5GHz2nd =supportedRadioBand5GHz2nd;

        this.supportedAuthenticationOpen = supportedAuthenticationOpen;
        this.supportedAuthenticationWPAPersonal = supportedAuthenticationWPAPersonal;
        this.supportedAuthenticationWPAEnterprise = supportedAuthenticationWPAEnterprise;
        this.supportedAuthenticationWPA2Personal = supportedAuthenticationWPA2Personal;
        this.supportedAuthenticationWPA2Enterprise = supportedAuthenticationWPA2Enterprise;
        this.supportedAuthenticationWPA3Personal = supportedAuthenticationWPA3Personal;
        this.supportedAuthenticationWPA3Enterprise = supportedAuthenticationWPA3Enterprise;
        this.supportedAuthenticationOWE = supportedAuthenticationOWE;
        this.supportedAuthentication8021x = supportedAuthentication8021x;

        this.supportedAddressFormatIPv4 = supportedAddressFormatIPv4;
        this.supportedAddressFormatIPv6 = supportedAddressFormatIPv6;
        this.supportedAddressFormatDomainName = supportedAddressFormatDomainName;

        // The count is stored as given, so a caller can pass 3 together with a two-element array,
        // and both values are kept.
        this.SSIDListCount = SSIDListCount;

        this.SSIDList = SSIDList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connectionIndex);
        dest.writeInt(this.returnCode);
        // Each flag is written as a single byte of 1 or 0. The reader turns any nonzero byte into
        // true.
        dest.writeByte(this.supportedRadioBand24GHz ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedRadioBand5GHz ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedRadioBand5GHz2nd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAuthenticationOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAuthenticationWPAPersonal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAuthenticationWPAEnterprise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAuthenticationWPA2Personal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAuthenticationWPA2Enterprise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAuthenticationWPA3Personal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAuthenticationWPA3Enterprise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAuthenticationOWE ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAuthentication8021x ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAddressFormatIPv4 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAddressFormatIPv6 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportedAddressFormatDomainName ? (byte) 1 : (byte) 0);
        dest.writeLong(this.SSIDListCount);
        // Each element is written through DDPSSID.writeToParcel. A null element is marked as
        // absent and comes back as null.
        dest.writeTypedArray(this.SSIDList, flags);
    }

    protected DDPSSID_List_Response(Parcel in) {
        this.connectionIndex = in.readInt();
        this.returnCode = in.readInt();
        this.supportedRadioBand24GHz = in.readByte() != 0;
        this.supportedRadioBand5GHz = in.readByte() != 0;
        this.supportedRadioBand5GHz2nd = in.readByte() != 0;
        this.supportedAuthenticationOpen = in.readByte() != 0;
        this.supportedAuthenticationWPAPersonal = in.readByte() != 0;
        this.supportedAuthenticationWPAEnterprise = in.readByte() != 0;
        this.supportedAuthenticationWPA2Personal = in.readByte() != 0;
        this.supportedAuthenticationWPA2Enterprise = in.readByte() != 0;
        this.supportedAuthenticationWPA3Personal = in.readByte() != 0;
        this.supportedAuthenticationWPA3Enterprise = in.readByte() != 0;
        this.supportedAuthenticationOWE = in.readByte() != 0;
        this.supportedAuthentication8021x = in.readByte() != 0;
        this.supportedAddressFormatIPv4 = in.readByte() != 0;
        this.supportedAddressFormatIPv6 = in.readByte() != 0;
        this.supportedAddressFormatDomainName = in.readByte() != 0;
        this.SSIDListCount = in.readLong();
        // Uses DDPSSID.CREATOR, so changing DDPSSID's field order changes how this array is read.
        this.SSIDList = in.createTypedArray(DDPSSID.CREATOR);
    }

    /**
     * Lets Android rebuild this response from a parcel through the protected Parcel constructor.
     */
    public static final Creator<DDPSSID_List_Response> CREATOR = new Creator<DDPSSID_List_Response>() {
        @Override
        public DDPSSID_List_Response createFromParcel(Parcel in) {
            return new DDPSSID_List_Response(in);
        }

        @Override
        public DDPSSID_List_Response[] newArray(int size) {
            return new DDPSSID_List_Response[size];
        }
    };
}
