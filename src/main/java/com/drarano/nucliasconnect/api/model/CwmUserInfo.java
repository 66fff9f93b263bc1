/*
 * Nests a username and password inside a userInfo object. SerializedName fixes each JSON key, so
 * the Java field names, user and pass, never appear in the output. The fields are package-private
 * and are only set through the constructors.
 */
package com.drarano.nucliasconnect.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for getAppToken. Gson writes it as {"userInfo": {"username": ..., "password": ...}}.
 */
public class CwmUserInfo
{
    @SerializedName( "userInfo" )
    UserInfo userInfo;

    public CwmUserInfo( UserInfo userInfo )
    {
        this.userInfo = userInfo;
    }

    public static class UserInfo
    {
        @SerializedName( "username" )
        String user;

        @SerializedName( "password" )
        String pass;

        public UserInfo( String user, String pass )
        {
            this.user = user;
            this.pass = pass;
        }
    }
}
