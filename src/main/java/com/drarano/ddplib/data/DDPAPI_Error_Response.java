/*
 * Holds a connection index and an API result code, which the constructor sets once and the two
 * getters only read.
 */
package com.drarano.ddplib.data;

public class DDPAPI_Error_Response {
    private int connectionIndex;
    private int apiResult;

    public DDPAPI_Error_Response(int connectionIndex, int apiResult) {
        this.connectionIndex = connectionIndex;
        this.apiResult = apiResult;
    }

    public int getApiResult() {
        return apiResult;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }
}
