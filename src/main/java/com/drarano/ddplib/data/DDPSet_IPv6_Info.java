/*
 * Carries the IPv6 settings for one connection: a DHCP flag, an address, a prefix, a gateway and
 * DNS. Every value is fixed at construction because there are no setters.
 */
package com.drarano.ddplib.data;

public class DDPSet_IPv6_Info {
    private DDPUniConnection_Info conn;
    private boolean DHCPEnable;
    private String IP;
    /**
     * Stored as a char, an unsigned 16-bit value, so a prefix length such as 64 is held as the
     * number itself rather than as text.
     */
    private char prefix;
    private String defaultGateway;
    private String DNS;

    public DDPSet_IPv6_Info(DDPUniConnection_Info conn, boolean DHCPEnable, String IP, char prefix, String defaultGateway, String DNS) {
        this.conn = conn;
        this.DHCPEnable = DHCPEnable;
        this.IP = IP;
        this.prefix = prefix;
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

    public char getPrefix() {
        return prefix;
    }

    public boolean isDHCPEnable() {
        return DHCPEnable;
    }
}
