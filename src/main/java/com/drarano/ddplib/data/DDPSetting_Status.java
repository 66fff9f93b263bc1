/*
 * Read-only record of the outcome of a setting request: the connection index it belongs to, a
 * return code, a reply status and a failure reason. The constructor fixes all four values, and
 * only getters expose them.
 */
package com.drarano.ddplib.data;

public class DDPSetting_Status {
    private int connectionIndex;
    private int returnCode;
    private int replyStatus;
    private String failReason;

    public DDPSetting_Status(int connectionIndex, int returnCode, int replyStatus, String failReason) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.replyStatus = replyStatus;
        this.failReason = failReason;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public String getFailReason() {
        return failReason;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Codes to compare with getReplyStatus(): 0 success, 1 fail, 2 under processing, 3 process
     * done.
     */
    public static class ReplyStatus {
        public static final int FAIL = 1;
        public static final int PROCESS_DONE = 3;
        public static final int SUCCESS = 0;
        public static final int UNDER_PROCESSING = 2;
    }
}
