/*
 * Holds an agent group UUID string, an NMS URL string and a message interval, all set once by the
 * constructor with no checks.
 */
package com.drarano.ddplib.data;

public class DDPSet_AG_Profile_Info {
    private String agentGroupUUID;
    private String NMSUrl;
    /**
     * Stored as a char, so the interval is an unsigned 16-bit value from 0 to 65535.
     */
    private char messageInterval;

    public DDPSet_AG_Profile_Info(String agentGroupUUID, String NMSUrl, char messageInterval) {
        this.agentGroupUUID = agentGroupUUID;
        this.NMSUrl = NMSUrl;
        this.messageInterval = messageInterval;
    }

    public String getAgentGroupUUID() {
        return agentGroupUUID;
    }

    public char getMessageInterval() {
        return messageInterval;
    }

    public String getNMSUrl() {
        return NMSUrl;
    }
}
