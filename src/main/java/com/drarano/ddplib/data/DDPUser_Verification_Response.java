/*
 * Result of a user verification on one connection: the connection index, a return code and a
 * privilege level, all fixed at construction and read back through getters.
 */
package com.drarano.ddplib.data;

public class DDPUser_Verification_Response {
    private int connectionIndex;
    private int privilege;
    private int returnCode;

    /**
     * Values to compare against getPrivilege(): 1 for ADMIN and 2 for USER.
     */
    public static class PRIVILEGE {
        public static int ADMIN = 1;
        public static int USER = 2;
    }

    public DDPUser_Verification_Response(int connectionIndex, int returnCode, int privilege) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.privilege = privilege;
    }

    public int getConnectionIndex() {
        return this.connectionIndex;
    }

    public int getPrivilege() {
        return this.privilege;
    }

    public int getReturnCode() {
        return this.returnCode;
    }
}
