/*
 * Gson model for the getAGProfile reply: a success flag plus a nested data object whose own data
 * key holds a list of bytes.
 */
package com.drarano.nucliasconnect.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgResponse
{
    @SerializedName( "success" )
    Boolean success;

    @SerializedName( "data" )
    AgData data;

    public AgData getData()
    {
        return data;
    }

    public Boolean getSuccess()
    {
        return success;
    }

    public class AgData
    {
        @SerializedName( "data" )
        List<Byte> data;

        public List<Byte> getData()
        {
            return data;
        }
    }
}
