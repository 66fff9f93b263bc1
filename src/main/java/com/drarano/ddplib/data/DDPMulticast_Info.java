/*
 * Holds a multicast-used flag and a MAC address string, both set once by the constructor and
 * exposed only through getters.
 */
package com.drarano.ddplib.data;

public class DDPMulticast_Info {
    private boolean multicastUsed;
    private String MACAddress;

    public String getMACAddress() {
        return MACAddress;
    }

    public boolean isMulticastUsed() {
        return multicastUsed;
    }

    public DDPMulticast_Info(boolean multicastUsed, String MACAddress){
        this.multicastUsed = multicastUsed;
        this.MACAddress = MACAddress;
    }
}
