/*
 * Holds a connection index, a return code and a specification version string, all set once by the
 * constructor. Unlike the neighbouring response types, it is not Parcelable.
 */
package com.drarano.ddplib.data;

public class DDPInformation_Response {

    private int connectionIndex;
    private int returnCode;

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getSpecificationVersion() {
        return specificationVersion;
    }

    private String specificationVersion;

    public DDPInformation_Response(int connectionIndex, int returnCode, String specificationVersion){
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.specificationVersion = specificationVersion;
    }
}
