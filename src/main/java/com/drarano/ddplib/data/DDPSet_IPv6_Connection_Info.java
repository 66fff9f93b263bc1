/*
 * Wraps an array of IPv6 settings and keeps its length as the connection count. Only the public
 * array constructor is usable from outside the class.
 */
package com.drarano.ddplib.data;

public class DDPSet_IPv6_Connection_Info{
    private int connectionCount;
    private DDPSet_IPv6_Info[] connInfo;

    /**
     * Private and empty, so outside code must use the array constructor. If it were called from
     * inside the class, connInfo would be left null and the count zero.
     */
    private DDPSet_IPv6_Connection_Info() {
    }

    public DDPSet_IPv6_Info[] getConnInfo(){
        return this.connInfo;
    }

    public int getConnectionCount() {
        return this.connectionCount;
    }

    public DDPSet_IPv6_Connection_Info(DDPSet_IPv6_Info[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }
}
