/*
 * Start and stop IPv4 addresses of a range, passed as a Parcelable, with isValid checking for an
 * ascending range whose first three octets match.
 */
package com.drarano.nucliasconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.nucliasconnect.helper.NetworkValidator;

public class UnicastInfo implements Parcelable {
    private String startIPAddress;
    private String stopIPAddress;

    public static final Creator<UnicastInfo> CREATOR = new Creator<UnicastInfo>() {
        @Override
        public UnicastInfo createFromParcel(Parcel in) {
            return new UnicastInfo(in);
        }

        @Override
        public UnicastInfo[] newArray(int size) {
            return new UnicastInfo[size];
        }
    };

    public UnicastInfo(String startIPAddress, String stopIPAddress) {
        this.startIPAddress = startIPAddress;
        this.stopIPAddress = stopIPAddress;
    }

    public String getStartIPAddress() {
        return startIPAddress;
    }

    public String getStopIPAddress() {
        return stopIPAddress;
    }

    public boolean isValid() {
        if (NetworkValidator.isValidIp(startIPAddress) && NetworkValidator.isValidIp(stopIPAddress)) {
            String[] startParts = startIPAddress.split("\\.");
            String[] stopParts = stopIPAddress.split("\\.");
            return (
                    startParts[0].equals(stopParts[0])
                            && startParts[1].equals(stopParts[1])
                            && startParts[2].equals(stopParts[2])
                            && Integer.parseInt(startParts[3]) <= Integer.parseInt(stopParts[3])
            );
        } else {
            return false;
        }
    }

    public void setStartIPAddress(String startIPAddress) {
        this.startIPAddress = startIPAddress;
    }

    public void setStopIPAddress(String stopIPAddress) {
        this.stopIPAddress = stopIPAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startIPAddress);
        dest.writeString(stopIPAddress);
    }

    protected UnicastInfo(Parcel in) {
        startIPAddress = in.readString();
        stopIPAddress = in.readString();
    }
}
