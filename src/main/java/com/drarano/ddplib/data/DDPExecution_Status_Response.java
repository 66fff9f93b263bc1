/*
 * Holds a connection index, return code, operation status, wait timer and extension value, which
 * the constructor sets once and getters read. OperationStatus names the status codes 0, 1 and 2 as
 * DONE, RENEWAL and WAIT, for comparing with getOperationStatus(). The constructor does not check
 * that the value is one of them.
 */
package com.drarano.ddplib.data;

public class DDPExecution_Status_Response {
    public static class OperationStatus {
        public final static int DONE = 0;
        public final static int RENEWAL = 1;
        public final static int WAIT = 2;
    }

    private int connectionIndex;
    private int returnCode;
    private int operationStatus;
    private int waitTimer;
    private int extension;

    public DDPExecution_Status_Response(int connectionIndex, int returnCode, int operationStatus, int waitTimer, int extension) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.operationStatus = operationStatus;
        this.waitTimer = waitTimer;
        this.extension = extension;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getExtension() {
        return extension;
    }

    public int getOperationStatus() {
        return operationStatus;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getWaitTimer() {
        return waitTimer;
    }
}
