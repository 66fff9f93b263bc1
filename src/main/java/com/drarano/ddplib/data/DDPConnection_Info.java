/*
 * Wraps an array of per-connection records and stores its length as connectionCount. A null array
 * makes the constructor throw NullPointerException.
 */
package com.drarano.ddplib.data;

public class DDPConnection_Info {
    private int connectionCount;
    private DDPUniConnection_Info[] connInfo;

    public DDPConnection_Info(DDPUniConnection_Info[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    public DDPUniConnection_Info[] getConnInfo() {
        return connInfo;
    }

    public int getConnectionCount() {
        return connectionCount;
    }
}
