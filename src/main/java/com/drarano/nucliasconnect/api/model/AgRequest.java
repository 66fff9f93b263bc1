/*
 * Request body for the getAGProfile call; Gson writes the two fields under the JSON keys ID and
 * AgentUUID.
 */
package com.drarano.nucliasconnect.api.model;

import com.google.gson.annotations.SerializedName;

public class AgRequest
{
    @SerializedName( "ID" )
    String ID;

    @SerializedName( "AgentUUID" )
    String agentUUID;

    public AgRequest( String ID, String agentUUID )
    {
        this.ID = ID;
        this.agentUUID = agentUUID;
    }
}
