/*
 * Saved connection entry with a name, host, username and timestamp, stored as JSON by Gson and
 * passed between Android components as a Parcelable. Its identity is the name alone.
 */
package com.drarano.nucliasconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ConnectionProfile implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("host")
    private String host;
    @SerializedName("username")
    private String username;
    @SerializedName("date")
    private Date date;

    /**
     * Transient and not in the parcel, so it resets to 0 after a JSON reload or a parcel round
     * trip.
     */
    private transient int state;

    /**
     * Stamps the current time as the date.
     */
    public ConnectionProfile(String name, String host, String username) {
        this.name = name;
        this.host = host;
        this.username = username;
        this.date = new Date();
    }

    public Date getDate() {
        return date;
    }

    public String getHost() {
        return host;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Compares by name only, so profiles with the same name but different hosts are equal; name
     * must be non-null, since this and hashCode dereference it.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ConnectionProfile profile = (ConnectionProfile) obj;
        return name.equals(profile.name);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(host);
        dest.writeString(username);
        dest.writeSerializable(date);
    }

    protected ConnectionProfile(Parcel in) {
        name = in.readString();
        host = in.readString();
        username = in.readString();
        date = (Date) in.readSerializable();
    }

    public static final Parcelable.Creator<ConnectionProfile> CREATOR = new Parcelable.Creator<ConnectionProfile>() {
        @Override
        public ConnectionProfile createFromParcel(Parcel in) {
            return new ConnectionProfile(in);
        }

        @Override
        public ConnectionProfile[] newArray(int size) {
            return new ConnectionProfile[size];
        }
    };
}
