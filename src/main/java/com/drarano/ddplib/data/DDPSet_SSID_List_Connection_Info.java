/*
 * Wraps an array of per-connection SSID lists and keeps its length as the connection count. A null
 * array throws NullPointerException.
 */
package com.drarano.ddplib.data;

public class DDPSet_SSID_List_Connection_Info{
    int connectionCount;
    DDPSet_SSID_List_Info[] connInfo;

    public DDPSet_SSID_List_Connection_Info(DDPSet_SSID_List_Info[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    public DDPSet_SSID_List_Info[] getConnInfo() {
        return connInfo;
    }

    public int getConnectionCount() {
        return connectionCount;
    }
}
