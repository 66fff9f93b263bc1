/*
 * Wraps an array of IPv4 settings and keeps its length as the connection count. A null array fails
 * with NullPointerException in the constructor.
 */
package com.drarano.ddplib.data;

public class DDPSet_IPv4_Connection_Info{
    private int connectionCount;
    private DDPSet_IPv4_Info[] connInfo;

    public DDPSet_IPv4_Connection_Info(DDPSet_IPv4_Info[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    public DDPSet_IPv4_Info[] getConnInfo(){
        return this.connInfo;
    }

    public int getConnectionCount() {
        return this.connectionCount;
    }
}
