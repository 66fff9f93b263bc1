/*
 * Groups one multicast record with an array of unicast records and stores the array's length as
 * unicastCount at construction. The array reference is kept as given, without a copy, and a null
 * array makes the constructor throw NullPointerException.
 */
package com.drarano.ddplib.data;

public class DDPDiscoverConnectionInfo {
    private DDPMulticast_Info multicastInfo;
    private int unicastCount;
    private DDPUnicast_Info[] unicastInfo;

    public DDPDiscoverConnectionInfo(DDPMulticast_Info multicastInfo, DDPUnicast_Info[] unicastInfo) {
        this.multicastInfo = multicastInfo;
        this.unicastCount = unicastInfo.length;
        this.unicastInfo = unicastInfo;
    }

    public DDPMulticast_Info getMulticastInfo() {
        return multicastInfo;
    }

    public int getUnicastCount() {
        return unicastCount;
    }

    public DDPUnicast_Info[] getUnicastInfo() {
        return unicastInfo;
    }
}
