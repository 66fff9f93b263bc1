/*
 * Wraps an array of firmware upgrade records and sets connectionCount to the array's length when
 * the public constructor runs. A null array passed to that constructor throws
 * NullPointerException.
 */
package com.drarano.ddplib.data;

public class DDPFirmware_Upgrade_Connection_Info {
    private int connectionCount;
    private DDPFirmware_Upgrade_Info[] connInfo;

    private DDPFirmware_Upgrade_Connection_Info() {
    }

    public DDPFirmware_Upgrade_Info[] getConnInfo() {
        return connInfo;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public DDPFirmware_Upgrade_Connection_Info(DDPFirmware_Upgrade_Info[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }
}
