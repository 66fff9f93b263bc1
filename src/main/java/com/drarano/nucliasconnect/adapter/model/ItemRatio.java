/*
 * Carries three nullable Boolean flags and writes them to a Parcel as one byte each, so that a
 * null value survives the round trip. The public constructor only takes primitives, but the fields
 * are public and can be set to null.
 */
package com.drarano.nucliasconnect.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemRatio implements Parcelable {
    public Boolean ratio24G;
    public Boolean ratio5G;
    public Boolean ratio52G;

    public ItemRatio(boolean ratio24G, boolean ratio5G, boolean ratio52G) {
        this.ratio24G = ratio24G;
        this.ratio5G = ratio5G;
        this.ratio52G = ratio52G;
    }

    public Boolean get24G() {
        return ratio24G;
    }

    public Boolean get52G() {
        return ratio52G;
    }

    public Boolean get5G() {
        return ratio5G;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bytes encode null as 0, true as 1 and false as 2, in the order 24G, 5G, 52G; the Parcel
        // constructor reads them back in this same order.
        dest.writeByte((byte) (ratio24G == null ? 0 : ratio24G ? 1 : 2));
        dest.writeByte((byte) (ratio5G == null ? 0 : ratio5G ? 1 : 2));
        dest.writeByte((byte) (ratio52G == null ? 0 : ratio52G ? 1 : 2));
    }

    public static final Parcelable.Creator<ItemRatio> CREATOR = new Parcelable.Creator<ItemRatio>() {
        @Override
        public ItemRatio createFromParcel(Parcel source) {
            return new ItemRatio(source);
        }

        @Override
        public ItemRatio[] newArray(int size) {
            return new ItemRatio[size];
        }
    };

    /**
     * Any byte other than 0 or 1 reads back as false, so a written 2 restores false.
     */
    protected ItemRatio(Parcel parcel) {
        byte tempRatio24G = parcel.readByte();
        ratio24G = tempRatio24G == 0 ? null : tempRatio24G == 1;

        byte tempRatio5G = parcel.readByte();
        ratio5G = tempRatio5G == 0 ? null : tempRatio5G == 1;

        byte tempRatio52G = parcel.readByte();
        ratio52G = tempRatio52G == 0 ? null : tempRatio52G == 1;
    }
}
