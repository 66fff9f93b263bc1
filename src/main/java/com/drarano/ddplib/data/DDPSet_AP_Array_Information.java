/*
 * Holds one set of access-point array settings for a single connection: an enable switch, an array
 * name and three flags, each readable and replaceable through its own getter and setter. No value
 * is checked, so a null name or null connection is stored as given and later returned unchanged.
 * Arrays of these objects are what DDPSet_AP_Array_Information_Connection_Info wraps.
 */
package com.drarano.ddplib.data;

public class DDPSet_AP_Array_Information{
    private DDPUniConnection_Info conn;
    private boolean enableAPArray;
    private String APArrayName;
    private boolean nameFilter;
    private boolean preferredMaster;
    private boolean addAPAuto;

    /**
     * Assigns all six arguments directly without copying, so the caller and this object share the
     * same connection object, and later changes to it show up here.
     */
    public DDPSet_AP_Array_Information(DDPUniConnection_Info conn, boolean enableAPArray, String APArrayName, boolean nameFilter, boolean preferredMaster, boolean addAPAuto) {
        this.conn = conn;
        this.enableAPArray = enableAPArray;
        this.APArrayName = APArrayName;
        this.nameFilter = nameFilter;
        this.preferredMaster = preferredMaster;
        this.addAPAuto = addAPAuto;
    }

    public String getAPArrayName() {
        return APArrayName;
    }

    public DDPUniConnection_Info getConn() {
        return conn;
    }

    public boolean isAddAPAuto() {
        return addAPAuto;
    }

    public boolean isEnableAPArray() {
        return enableAPArray;
    }

    public boolean isNameFilter() {
        return nameFilter;
    }

    public boolean isPreferredMaster() {
        return preferredMaster;
    }

    public void setAPArrayName(String APArrayName) {
        this.APArrayName = APArrayName;
    }

    public void setAddAPAuto(boolean addAPAuto) {
        this.addAPAuto = addAPAuto;
    }

    public void setConn(DDPUniConnection_Info conn) {
        this.conn = conn;
    }

    public void setEnableAPArray(boolean enableAPArray) {
        this.enableAPArray = enableAPArray;
    }

    public void setNameFilter(boolean nameFilter) {
        this.nameFilter = nameFilter;
    }

    public void setPreferredMaster(boolean preferredMaster) {
        this.preferredMaster = preferredMaster;
    }
}
