/*
 * Bundles one connection record with the server details for a firmware upgrade: server type, port,
 * address type, address, and firmware name or URL. The constructor fixes all of them and getters
 * read them.
 */
package com.drarano.ddplib.data;

public class DDPFirmware_Upgrade_Info {
    private DDPUniConnection_Info conn;
    private char serverType;
    /**
     * serverPort is a char, an unsigned 16-bit value, so it holds 0 to 65535, the full port range.
     * An int port must be cast when passed in, as in (char) 8080.
     */
    private char serverPort;
    private char serverIPAddressType;
    private String serverIPAddress;
    private String firmwareNameURLAddress;

    public DDPFirmware_Upgrade_Info(DDPUniConnection_Info conn, char serverType, char serverPort, char serverIPAddressType, String serverIPAddress, String firmwareNameURLAddress) {
        this.conn = conn;
        this.serverType = serverType;
        this.serverPort = serverPort;
        this.serverIPAddressType = serverIPAddressType;
        this.serverIPAddress = serverIPAddress;
        this.firmwareNameURLAddress = firmwareNameURLAddress;
    }

    public DDPUniConnection_Info getConn() {
        return conn;
    }

    public String getFirmwareNameURLAddress() {
        return firmwareNameURLAddress;
    }

    public String getServerIPAddress() {
        return serverIPAddress;
    }

    public char getServerIPAddressType() {
        return serverIPAddressType;
    }

    public char getServerPort() {
        return serverPort;
    }

    public char getServerType() {
        return serverType;
    }
}
