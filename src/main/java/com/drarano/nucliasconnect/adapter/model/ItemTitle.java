/*
 * A title row for the list, returning TYPE_TITLE and carrying a title, IP address and MAC address.
 * It can be passed through a Parcel, and the three strings are written and read in one fixed
 * order.
 */
package com.drarano.nucliasconnect.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemTitle implements Item, Parcelable {
    private String ipAddress;
    private String title;
    private String macAddress;

    public ItemTitle(String title, String ipAddress, String macAddress) {
        this.title = title;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getTitle() {
        return title;
    }



    @Override
    public int getType() {
        return TYPE_TITLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so the order title, IP, MAC here must match the
        // Parcel constructor; it differs from the field and getter order.
        dest.writeString(this.title);
        dest.writeString(this.ipAddress);

        dest.writeString(this.macAddress);
    }

    public static final Parcelable.Creator<ItemTitle> CREATOR = new Parcelable.Creator<ItemTitle>() {
        @Override
        public ItemTitle createFromParcel(Parcel source) {
            return new ItemTitle(source);
        }

        @Override
        public ItemTitle[] newArray(int size) {
            return new ItemTitle[size];
        }
    };

    /**
     * Reads in the same order writeToParcel wrote, so each string lands in the right field.
     */
    protected ItemTitle(Parcel in) {
        this.title = in.readString();
        this.ipAddress = in.readString();


        this.macAddress = in.readString();
    }
}
