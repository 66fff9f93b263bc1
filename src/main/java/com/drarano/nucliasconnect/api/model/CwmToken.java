/*
 * Gson model for the getAppToken reply, holding a success flag, a login URL, the token string, an
 * integer error code and a privilege string. The boolean helpers turn these values into decisions:
 * download and web access are granted by matching privilege against fixed names, and a password
 * error is read from the error code.
 */
package com.drarano.nucliasconnect.api.model;

import com.google.gson.annotations.SerializedName;

public class CwmToken
{
    @SerializedName( "success" )
    private boolean success;

    @SerializedName( "loginUrl" )
    private String loginUrl;

    @SerializedName( "token" )
    private String token;

    @SerializedName( "error" )
    private int error;

    @SerializedName( "privilege" )
    private String privilege;

    /**
     * Delegates to the four-argument constructor first, so privilege is the only field this one
     * adds.
     */
    public CwmToken( boolean success, String loginUrl, String token, int error, String privilege )
    {
        this( success, loginUrl, token, error );
        this.privilege = privilege;
    }

    public CwmToken( boolean success, String loginUrl, String token, int error )
    {
        this.success = success;
        this.loginUrl = loginUrl;
        this.token = token;
        this.error = error;
    }

    public int getError()
    {
        return error;
    }

    public String getLoginUrl()
    {
        return loginUrl;
    }

    public String getPrivilege()
    {
        return privilege;
    }

    public String getToken()
    {
        return token;
    }

    /**
     * Only the three admin names allow download; any other value, including null, gives false,
     * because equals is called on the literal.
     */
    public boolean isDownloadAllowed()
    {
        if ( "admin".equals( privilege ) ) return true;
        if ( "local admin".equals( privilege ) ) return true;
        return "root admin".equals( privilege );
    }

    public boolean isPasswordError()
    {
        // True only for error code 2; any other code, including 0, gives false.
        return error == 2;
    }

    public boolean isSuccess()
    {
        return success;
    }

    /**
     * Accepts the three admin names plus the two user names; null or any other name gives false.
     */
    public boolean isWebAllowed()
    {
        if ( "admin".equals( privilege ) ) return true;
        if ( "local admin".equals( privilege ) ) return true;
        if ( "local user".equals( privilege ) ) return true;
        if ( "root admin".equals( privilege ) ) return true;
        return "root user".equals( privilege );
    }

    public void setError( int error )
    {
        this.error = error;
    }

    public void setLoginUrl( String loginUrl )
    {
        this.loginUrl = loginUrl;
    }

    public void setPrivilege( String privilege )
    {
        this.privilege = privilege;
    }

    public void setSuccess( boolean success )
    {
        this.success = success;
    }

    public void setToken( String token )
    {
        this.token = token;
    }
}
