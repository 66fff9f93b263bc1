/*
 * Holds a device description: identity strings, addressing, DHCP and IP status codes, management
 * state and versions. The 20-argument constructor fixes every value, and getters plus a toString
 * that prints all fields expose them. The nested classes name int codes that the int fields can
 * hold, but nothing here checks that a stored value matches one of them.
 */
package com.drarano.ddplib.data;

public class DDPDiscover_Info {
    /**
     * DHCP codes 0, 1 and 2 go with the DHCPEnable field and getDHCPEnable().
     */
    public static class DHCP{
        public static int DISABLE = 0;
        public static int ENABLE = 1;
        public static int BOOTP_ENABLE= 2;
    }

    /**
     * Inside this class the simple name IPStatus means the int field, which hides this nested
     * class. Code here must write DDPDiscover_Info.IPStatus.STATIC to reach these constants.
     */
    public static class IPStatus{
        public static int STATIC = 0;
        public static int DHCP = 1;
        public static int DDP = 2;
    }

    /**
     * DeviceType codes 0 to 2 go with the deviceIPType field.
     */
    public static class DeviceType
    {
        public static int TPV4 = 0;
        public static int IPV6 = 1;
        public static int IPV4_AND_IPV6 = 2;
    }

    /**
     * ManagedByNMS codes run from 0 to 4 for the managedByNMS field.
     */
    public static final class ManagedByNMS
    {
        public static int NOT_MANAGED = 0;
        public static int UNREGISTERED = 1;
        public static int BOARDING = 2;
        public static int MANAGED = 3;
        public static int UNMANAGED = 4;
    }

    /**
     * ManagementStatus codes 0 and 1 go with the managementStatus field.
     */
    public static class ManagementStatus
    {
        public static int DISCONNECTED_FROM_MANAGER = 0;
        public static int CONNECTED_WITH_MANAGER = 1;
    }

    /**
     * These codes are written in hex but are just the integers 0 through 5, for comparing with
     * getManagerType().
     */
    public static class ManagerType
    {
        public static int UNKNOWN = 0x00;
        public static int CWM = 0x01;
        public static int DWC = 0x02;
        public static int D_VIEW = 0x03;
        public static int CLOUD = 0x04;
        public static int AP_ARRAY = 0x05;
    }

    private String brandName;
    private String productName;
    private String modelName;
    private String firmwareVersion;
    private String MACAddress;
    private int IPStatus;
    private String systemName;
    private String IPAddress;
    private String subnetMask;
    private String defaultGateway;
    private String primaryDNS;
    private int DHCPEnable;
    /**
     * dateTime is kept as a plain String, and nothing here parses it.
     */
    private String dateTime;
    private int managedByNMS;
    private String NMSUrl;
    private String agentGroupUUID;
    private int managementStatus;
    private int managerType;
    private int deviceIPType;
    private String hardwareVersion;

    /**
     * Parameters are assigned with no checks. Swapping two of the many String arguments still
     * compiles and only shows up as wrong getter values. Int codes are stored as given, even
     * outside the ranges of the nested constants.
     */
    public DDPDiscover_Info(String brandName, String productName, String modelName, String firmwareVersion, String MACAddress, int IPStatus, String systemName, String IPAddress, String subnetMask, String defaultGateway, String primaryDNS, int DHCPEnable, String dateTime, int managedByNMS, String NMSUrl,String agentGroupUUID, int managementStatus, int managerType , int deviceIPType, String hardwareVersion) {
        this.brandName = brandName;
        this.productName = productName;
        this.modelName = modelName;
        this.firmwareVersion = firmwareVersion;
        this.MACAddress = MACAddress;
        this.IPStatus = IPStatus;
        this.systemName = systemName;
        this.IPAddress = IPAddress;
        this.subnetMask = subnetMask;
        this.defaultGateway = defaultGateway;
        this.primaryDNS = primaryDNS;
        this.DHCPEnable = DHCPEnable;
        this.dateTime = dateTime;
        this.managedByNMS = managedByNMS;
        this.NMSUrl = NMSUrl;
        this.agentGroupUUID = agentGroupUUID;
        this.managementStatus = managementStatus;
        this.managerType = managerType;
        this.deviceIPType = deviceIPType;
        this.hardwareVersion = hardwareVersion;
    }

    public String getAgentGroupUUID() {
        return agentGroupUUID;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getDHCPEnable() {
        return DHCPEnable;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }

    public int getDeviceIPType() {
        return deviceIPType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public int getIPStatus() {
        return IPStatus;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public int getManagedByNMS() {
        return managedByNMS;
    }

    public int getManagementStatus() {
        return managementStatus;
    }

    public int getManagerType() {
        return managerType;
    }

    public String getModelName() {
        return modelName;
    }

    public String getNMSUrl() {
        return NMSUrl;
    }

    public String getPrimaryDNS() {
        return primaryDNS;
    }

    public String getProductName() {
        return productName;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getSystemName() {
        return systemName;
    }

    @Override
    public String toString() {
        // Prints every field as name=value, with String fields in single quotes and int codes
        // bare, such as IPStatus=1. A null String prints as 'null'.
        return "DDPDiscover_Info{" +
                "brandName='" + brandName + '\'' +
                ", productName='" + productName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", MACAddress='" + MACAddress + '\'' +
                ", IPStatus=" + IPStatus +
                ", systemName='" + systemName + '\'' +
                ", IPAddress='" + IPAddress + '\'' +
                ", subnetMask='" + subnetMask + '\'' +
                ", defaultGateway='" + defaultGateway + '\'' +
                ", primaryDNS='" + primaryDNS + '\'' +
                ", DHCPEnable=" + DHCPEnable +
                ", dateTime='" + dateTime + '\'' +
                ", managedByNMS=" + managedByNMS +
                ", NMSUrl='" + NMSUrl + '\'' +
                ", agentGroupUUID='" + agentGroupUUID + '\'' +
                ", managementStatus=" + managementStatus +
                ", managerType=" + managerType +
                ", deviceIPType=" + deviceIPType +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                '}';
    }
}
