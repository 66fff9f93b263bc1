/*
 * Wraps an array of access-point array settings and records the array's length at construction as
 * the connection count. The array is kept by reference, so changes the caller makes to its
 * elements show through, and a null array throws NullPointerException when its length is read.
 */
package com.drarano.ddplib.data;

public class DDPSet_AP_Array_Information_Connection_Info{
    int connectionCount;
    DDPSet_AP_Array_Information[] connInfo;

    public DDPSet_AP_Array_Information_Connection_Info(DDPSet_AP_Array_Information[] connInfo) {
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    public DDPSet_AP_Array_Information[] getConnInfo(){
        return this.connInfo;
    }

    public int getConnectionCount() {
        return this.connectionCount;
    }
}
