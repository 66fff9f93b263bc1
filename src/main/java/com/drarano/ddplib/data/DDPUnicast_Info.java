/*
 * Holds a start and a stop IP address as plain strings, both fixed by the constructor. The class
 * itself checks neither their format nor their ordering.
 */
package com.drarano.ddplib.data;

public class DDPUnicast_Info {
    private String startIPAddress;
    private String stopIPAddress;

    public DDPUnicast_Info(String startIPAddress, String stopIPAddress) {
        this.startIPAddress = startIPAddress;
        this.stopIPAddress = stopIPAddress;
    }

    public String getStartIPAddress() {
        return this.startIPAddress;
    }

    public String getStopIPAddress() {
        return this.stopIPAddress;
    }
}
