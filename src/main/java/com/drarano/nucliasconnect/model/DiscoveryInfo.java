/*
 * Holds one device's answer to a discovery request (addressing, firmware, management flags) plus
 * three optional result objects that later queries fill in, and carries it between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so a new field must go in at the same position in both. Identity for
 * equals and hashCode is the MAC address alone, so two instances with different IP or settings
 * still compare equal when their MACs match. setInfo copies another instance's network settings
 * and array information onto this one.
 */
package com.drarano.nucliasconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.ddplib.data.DDPAP_Array_Information_Response;
import com.drarano.ddplib.data.DDPGet_AP_Array_Device_List_Response;
import com.drarano.ddplib.data.DDPSupported_Optional_function;

public class DiscoveryInfo implements Parcelable {

    private String modelName;
    private String firmwareVersion;
    private String macAddress;
    private String IPAddress;
    private String subnetMask;
    private String gateWay;
    private String primaryDNS;
    private String cwmUrl;
    private int dhcpEnable;
    private int managedNMS;
    /**
     * Not set by the public constructor, so it stays 0 until setIsDuplicated is called; it is
     * still written to and read from the parcel.
     */
    private int isDuplicated;
    /**
     * Read and written through getQueryInfo and setQueryInfo, not through a getter or setter named
     * after the field.
     */
    private DDPSupported_Optional_function option;
    private DDPAP_Array_Information_Response arrayInfo;
    private DDPGet_AP_Array_Device_List_Response arrayList;

    /**
     * The last three arguments may be null; DiscoveryViewModel passes null for all three when a
     * device first answers and fills them in as follow-up replies arrive.
     */
    public DiscoveryInfo(String modelName, String firmwareVersion, String macAddress, String IPAddress, String subnetMask, String gateway, String primaryDNS, String cwmUrl, int dhcpEnable, int managedNMS, DDPSupported_Optional_function option, DDPAP_Array_Information_Response aparrayinfo, DDPGet_AP_Array_Device_List_Response aparraydevicelist) {
        this.modelName = modelName;
        this.firmwareVersion  = firmwareVersion;
        this.macAddress = macAddress;
        this.IPAddress = IPAddress;
        this.subnetMask = subnetMask;
        this.gateWay = gateway;
        this.primaryDNS = primaryDNS;
        this.cwmUrl = cwmUrl;
        this.dhcpEnable = dhcpEnable;
        this.managedNMS = managedNMS;
        this.option = option;
        this.arrayInfo = aparrayinfo;
        this.arrayList = aparraydevicelist;

    }

    /**
     * Reads eight strings, then three ints, then three parcelables. This matches writeToParcel
     * field for field; reading in any other order would put values into the wrong fields.
     */
    protected DiscoveryInfo(Parcel in) {
        modelName = in.readString();
        firmwareVersion = in.readString();
        macAddress = in.readString();
        IPAddress = in.readString();
        subnetMask = in.readString();
        gateWay = in.readString();
        primaryDNS = in.readString();
        cwmUrl = in.readString();
        dhcpEnable = in.readInt();
        managedNMS = in.readInt();
        isDuplicated = in.readInt();
        // Each nested object is read with its own class's loader so Android can find its CREATOR.
        // A null written by writeParcelable comes back as null.
        option = in.readParcelable(DDPSupported_Optional_function.class.getClassLoader());
        arrayInfo = in.readParcelable(DDPAP_Array_Information_Response.class.getClassLoader());
        arrayList = in.readParcelable(DDPGet_AP_Array_Device_List_Response.class.getClassLoader());
    }

    public static final Creator<DiscoveryInfo> CREATOR = new Creator<DiscoveryInfo>() {
        @Override
        public DiscoveryInfo createFromParcel(Parcel in) {
            return new DiscoveryInfo(in);
        }

        @Override
        public DiscoveryInfo[] newArray(int size) {
            return new DiscoveryInfo[size];
        }
    };

    public DDPAP_Array_Information_Response getArrayInfo() {
        return arrayInfo;
    }

    public DDPGet_AP_Array_Device_List_Response getArrayList() {
        return arrayList;
    }

    public String getCwmUrl() {
        return cwmUrl;
    }

    public int getDhcpEnable() {
        return dhcpEnable;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getGateWay() {
        return gateWay;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public int getIsDuplicated() {
        return isDuplicated;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getManagedNMS() {
        return managedNMS;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPrimaryDNS() {
        return primaryDNS;
    }

    public DDPSupported_Optional_function getQueryInfo() {
        return option;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    /**
     * Assigns the same field as setArrayInfo; setInfo uses this name.
     */
    public void setAPInfo(DDPAP_Array_Information_Response info) {
        this.arrayInfo = info;
    }

    public void setArrayInfo(DDPAP_Array_Information_Response arrayInfo) {
        this.arrayInfo = arrayInfo;
    }

    public void setArrayList(DDPGet_AP_Array_Device_List_Response arrayList) {
        this.arrayList = arrayList;
    }

    public void setDhcpEnable(int dhcpEnable) {
        this.dhcpEnable = dhcpEnable;
    }

    public void setGateWay(String str) {
        this.gateWay = str;
    }

    public void setIPAddress(String ip) {
        IPAddress = ip;
    }

    /**
     * Copies only the IP, DHCP flag, subnet, gateway, DNS and array information. Model, firmware,
     * MAC, cloud URL, managed flag, option data and array list stay as they were. The array
     * information object is shared by reference, not duplicated.
     */
    public void setInfo(DiscoveryInfo info) {
        setIPAddress(info.getIPAddress());
        setDhcpEnable(info.getDhcpEnable());
        setSubnetMask(info.getSubnetMask());
        setGateWay(info.getGateWay());
        setPrimaryDNS(info.getPrimaryDNS());
        setAPInfo(info.getArrayInfo());
    }

    public void setIsDuplicated(int i) {
        isDuplicated = i;
    }

    public void setPrimaryDNS(String str) {
        this.primaryDNS = str;
    }

    public void setQueryInfo(DDPSupported_Optional_function info) {
        this.option = info;
    }

    public void setSubnetMask(String str) {
        this.subnetMask = str;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelName);
        dest.writeString(firmwareVersion);
        dest.writeString(macAddress);
        dest.writeString(IPAddress);
        dest.writeString(subnetMask);
        dest.writeString(gateWay);
        dest.writeString(primaryDNS);
        dest.writeString(cwmUrl);
        dest.writeInt(dhcpEnable);
        dest.writeInt(managedNMS);
        dest.writeInt(isDuplicated);
        dest.writeParcelable(option, flags);
        dest.writeParcelable(arrayInfo, flags);
        dest.writeParcelable(arrayList, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DiscoveryInfo that = (DiscoveryInfo) o;
        // Compares MACs only, so this instance's MAC must be non-null or a NullPointerException is
        // thrown.
        return macAddress.equals(that.macAddress);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps hash-based collections
        // consistent with equals.
        return macAddress.hashCode();
    }
}
