/*
 * Groups several DDPSet_AP_Array_Device_List requests and records how many there are, taking the
 * count from the array length at construction. A null array throws NullPointerException. Both
 * fields are package-private, so code in the same package can replace connInfo without updating
 * connectionCount.
 */
package com.drarano.ddplib.data;

public class DDPSet_AP_Array_Device_List_Connection_Info {
    int connectionCount;
    DDPSet_AP_Array_Device_List[] connInfo;

    public DDPSet_AP_Array_Device_List_Connection_Info(DDPSet_AP_Array_Device_List[] connInfo){
        this.connectionCount = connInfo.length;
        this.connInfo = connInfo;
    }

    public DDPSet_AP_Array_Device_List[] getConnInfo() {
        return connInfo;
    }

    public int getConnectionCount() {
        return connectionCount;
    }
}
