/*
 * Carries the IPv4 settings for one connection: a DHCP flag, plus address, subnet mask, gateway
 * and DNS, all held as strings. There are no setters, so every value is fixed at construction. The
 * strings are stored unparsed, in whatever format the caller supplies.
 */
package com.drarano.ddplib.data;

public class DDPSet_IPv4_Info{
    private DDPUniConnection_Info conn;
    private boolean DHCPEnable;
    private String IP;
    private String subnetMask;
    private String defaultGateway;
    private String DNS;

    /**
     * Takes every field in one call. None of the strings is checked, so any of them may be null.
     */
    public DDPSet_IPv4_Info(DDPUniConnection_Info conn, boolean DHCPEnable, String IP, String subnetMask, String defaultGateway, String DNS) {
        this.conn = conn;
        this.DHCPEnable = DHCPEnable;
        this.IP = IP;
        this.subnetMask = subnetMask;
        this.defaultGateway = defaultGateway;
        this.DNS = DNS;
    }

    public DDPUniConnection_Info getConn() {
        return conn;
    }

    public String getDNS() {
        return DNS;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }

    public String getIP() {
        return IP;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public boolean isDHCPEnable() {
        return DHCPEnable;
    }
}
