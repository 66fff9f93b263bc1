/*
 * Wraps an array of wireless settings and records its length once at construction; the array is
 * kept as passed, so later changes are shared.
 */
package com.drarano.ddplib.data;

public class DDPSet_Wireless_Information_Connection_Info {
    DDPSet_Wireless_Information[] connInfo;
    int connectionCount;

    public DDPSet_Wireless_Information_Connection_Info(DDPSet_Wireless_Information[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    public DDPSet_Wireless_Information[] getConnInfo() {
        return connInfo;
    }

    public int getConnectionCount() {
        return connectionCount;
    }
}
