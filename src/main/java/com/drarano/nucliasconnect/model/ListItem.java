/*
 * Parcelable entry with a name, an index and a modifiable flag, using the same JSON keys as
 * ConfigResponse.DataItem.
 */
package com.drarano.nucliasconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ListItem implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("index")
    private int index;
    @SerializedName("modifiable")
    private boolean modifiable;

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(index);
        dest.writeByte((byte) (modifiable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel in) {
            return new ListItem(in);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };

    /**
     * The only declared constructor, and it is private, so other code gets instances through
     * CREATOR.
     */
    private ListItem(Parcel in) {
        name = in.readString();
        index = in.readInt();
        modifiable = in.readByte() != 0;
    }
}
