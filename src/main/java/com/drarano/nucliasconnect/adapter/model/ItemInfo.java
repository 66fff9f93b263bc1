package com.drarano.nucliasconnect.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Info row with a title and a value (name); its type is TYPE_INFO. id is the row's position in
 * its list, from tells which page made it, and category selects the editor that opens it.
 */
public class ItemInfo implements Item, Parcelable {
    private String title;
    private String name;
    private int id;
    private int from;
    private int category;
    private boolean hasArrow;

    public ItemInfo(String title, String name, boolean hasArrow) {
        this.title = title;
        this.name = name;
        this.hasArrow = hasArrow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    @Override
    public int getType() {
        return TYPE_INFO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads in this same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeInt(this.from);
        dest.writeInt(this.category);
        dest.writeByte((byte) (this.hasArrow ? 1 : 0));
    }

    public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel source) {
            return new ItemInfo(source);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };

    protected ItemInfo(Parcel in) {
        this.title = in.readString();
        this.name = in.readString();
        this.id = in.readInt();
        this.from = in.readInt();
        this.category = in.readInt();
        this.hasArrow = in.readByte() != 0;
    }
}
