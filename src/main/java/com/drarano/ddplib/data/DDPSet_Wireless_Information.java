/*
 * Holds one set of wireless settings: which radio bands are on, which 802.11 modes each band
 * allows, a change flag per group, a country code, a band selection and a connection object. Gson
 * maps each field to the JSON key in its @SerializedName, and Android IPC moves the object through
 * writeToParcel and the protected Parcel constructor. Those two methods must handle the fields in
 * the same order. The three preset setters turn one integer into a fixed pattern of mode flags.
 * They never touch the matching Changed flag, so callers set that flag separately.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DDPSet_Wireless_Information implements Parcelable {

    /**
     * Written first into the parcel with writeParcelable and read back with the
     * DDPUniConnection_Info class loader. If it is null, Android writes a null marker, and the
     * Parcel constructor then gets null back.
     */
    @SerializedName("conn")
    private DDPUniConnection_Info conn;

    /**
     * No setter assigns this flag, so it changes only through the public constructor or the Parcel
     * constructor. setRadioBandEnabled and the single-band setters leave it as it was.
     */
    @SerializedName("radioBandChanged")
    private boolean radioBandChanged;
    @SerializedName("radioBand24GHzEnabled")
    private boolean radioBand24GHzEnabled;
    @SerializedName("radioBand5GHzEnabled")
    private boolean radioBand5GHzEnabled;
    @SerializedName("radioBand5GHz2ndEnabled")
    private boolean radioBand5GHz2ndEnabled;

    /**
     * setWirelessMode24G does not update this flag, so a caller that applies a 2.4 GHz preset must
     * also call setWirelessMode24GHzChanged if the change should be marked.
     */
    @SerializedName("wirelessMode24GHzChanged")
    private boolean wirelessMode24GHzChanged;
    /**
     * setWirelessMode24G never writes the 2.4 GHz a and ac flags, and neither has a setter, so
     * both keep the value given at construction or read from a parcel.
     */
    @SerializedName("wirelessMode24GHz80211aEnabled")
    private boolean wirelessMode24GHz80211aEnabled;
    @SerializedName("wirelessMode24GHz80211bEnabled")
    private boolean wirelessMode24GHz80211bEnabled;
    @SerializedName("wirelessMode24GHz80211gEnabled")
    private boolean wirelessMode24GHz80211gEnabled;
    @SerializedName("wirelessMode24GHz80211nEnabled")
    private boolean wirelessMode24GHz80211nEnabled;
    @SerializedName("wirelessMode24GHz80211acEnabled")
    private boolean wirelessMode24GHz80211acEnabled;
    @SerializedName("wirelessMode24GHz80211axEnabled")
    private boolean wirelessMode24GHz80211axEnabled;
    @SerializedName("wirelessMode5GHzChanged")
    private boolean wirelessMode5GHzChanged;
    /**
     * setWirelessMode5G writes only the a, n, ac and ax flags, so this flag and the b and g flags
     * below keep their constructed values.
     */
    @SerializedName("wirelessMode5GHz80211aEnabled")
    private boolean wirelessMode5GHz80211aEnabled;
    @SerializedName("wirelessMode5GHz80211bEnabled")
    private boolean wirelessMode5GHz80211bEnabled;
    @SerializedName("wirelessMode5GHz80211gEnabled")
    private boolean wirelessMode5GHz80211gEnabled;
    @SerializedName("wirelessMode5GHz80211nEnabled")
    private boolean wirelessMode5GHz80211nEnabled;
    @SerializedName("wirelessMode5GHz80211acEnabled")
    private boolean wirelessMode5GHz80211acEnabled;
    @SerializedName("wirelessMode5GHz80211axEnabled")
    private boolean wirelessMode5GHz80211axEnabled;
    @SerializedName("wirelessMode5GHz2ndChanged")
    private boolean wirelessMode5GHz2ndChanged;
    /**
     * Same layout as the first 5 GHz group. setWirelessMode5G2 and the individual setters further
     * down update these flags, but the b and g flags only change through construction.
     */
    @SerializedName("wirelessMode5GHz2nd80211aEnabled")
    private boolean wirelessMode5GHz2nd80211aEnabled;
    @SerializedName("wirelessMode5GHz2nd80211bEnabled")
    private boolean wirelessMode5GHz2nd80211bEnabled;
    @SerializedName("wirelessMode5GHz2nd80211gEnabled")
    private boolean wirelessMode5GHz2nd80211gEnabled;
    @SerializedName("wirelessMode5GHz2nd80211nEnabled")
    private boolean wirelessMode5GHz2nd80211nEnabled;
    @SerializedName("wirelessMode5GHz2nd80211acEnabled")
    private boolean wirelessMode5GHz2nd80211acEnabled;
    @SerializedName("wirelessMode5GHz2nd80211axEnabled")
    private boolean wirelessMode5GHz2nd80211axEnabled;

    /**
     * Stored as a single UTF-16 char. The parcel code widens it to an int and casts it back, so
     * every 16-bit value survives the round trip.
     */
    @SerializedName("countryCode")
    private char countryCode;
    /**
     * Has no setter and no range check, and nothing in this class reads it except the getter and
     * the parcel code.
     */
    @SerializedName("bandSelection")
    private int bandSelection;

    /**
     * Assigns every field by position from 28 parameters. Most are booleans in the same order as
     * the fields, so swapping two adjacent arguments still compiles and silently mixes up flags.
     * conn is stored as passed, with no null check.
     */
    public DDPSet_Wireless_Information(DDPUniConnection_Info conn,
                                       boolean radioBandChanged,
                                       boolean radioBand24GHzEnabled,
                                       boolean radioBand5GHzEnabled,
                                       boolean radioBand5GHz2ndEnabled,
                                       boolean wirelessMode24GHzChanged,
                                       boolean wirelessMode24GHz80211aEnabled,
                                       boolean wirelessMode24GHz80211bEnabled,
                                       boolean wirelessMode24GHz80211gEnabled,
                                       boolean wirelessMode24GHz80211nEnabled,
                                       boolean wirelessMode24GHz80211acEnabled,
                                       boolean wirelessMode24GHz80211axEnabled,
                                       boolean wirelessMode5GHzChanged,
                                       boolean wirelessMode5GHz80211aEnabled,
                                       boolean wirelessMode5GHz80211bEnabled,
                                       boolean wirelessMode5GHz80211gEnabled,
                                       boolean wirelessMode5GHz80211nEnabled,
                                       boolean wirelessMode5GHz80211acEnabled,
                                       boolean wirelessMode5GHz80211axEnabled,
                                       boolean wirelessMode5GHz2ndChanged,
                                       boolean wirelessMode5GHz2nd80211aEnabled,
                                       boolean wirelessMode5GHz2nd80211bEnabled,
                                       boolean wirelessMode5GHz2nd80211gEnabled,
                                       boolean wirelessMode5GHz2nd80211nEnabled,
                                       boolean wirelessMode5GHz2nd80211acEnabled,
                                       boolean wirelessMode5GHz2nd80211axEnabled,
                                       char countryCode,
                                       int bandSelection
    ) {
        this.conn = conn;
        this.radioBandChanged = radioBandChanged;
        this.radioBand24GHzEnabled = radioBand24GHzEnabled;
        this.radioBand5GHzEnabled = radioBand5GHzEnabled;
        this.radioBand5GHz2ndEnabled = radioBand5GHz2ndEnabled;
        this.wirelessMode24GHzChanged = wirelessMode24GHzChanged;
        this.wirelessMode24GHz80211aEnabled = wirelessMode24GHz80211aEnabled;
        this.wirelessMode24GHz80211bEnabled = wirelessMode24GHz80211bEnabled;
        this.wirelessMode24GHz80211gEnabled = wirelessMode24GHz80211gEnabled;
        this.wirelessMode24GHz80211nEnabled = wirelessMode24GHz80211nEnabled;
        this.wirelessMode24GHz80211acEnabled = wirelessMode24GHz80211acEnabled;
        this.wirelessMode24GHz80211axEnabled = wirelessMode24GHz80211axEnabled;
        this.wirelessMode5GHzChanged = wirelessMode5GHzChanged;
        this.wirelessMode5GHz80211aEnabled = wirelessMode5GHz80211aEnabled;
        this.wirelessMode5GHz80211bEnabled = wirelessMode5GHz80211bEnabled;
        this.wirelessMode5GHz80211gEnabled = wirelessMode5GHz80211gEnabled;
        this.wirelessMode5GHz80211nEnabled = wirelessMode5GHz80211nEnabled;
        this.wirelessMode5GHz80211acEnabled = wirelessMode5GHz80211acEnabled;
        this.wirelessMode5GHz80211axEnabled = wirelessMode5GHz80211axEnabled;
        this.wirelessMode5GHz2ndChanged = wirelessMode5GHz2ndChanged;
        this.wirelessMode5GHz2nd80211aEnabled = wirelessMode5GHz2nd80211aEnabled;
        this.wirelessMode5GHz2nd80211bEnabled = wirelessMode5GHz2nd80211bEnabled;
        this.wirelessMode5GHz2nd80211gEnabled = wirelessMode5GHz2nd80211gEnabled;
        this.wirelessMode5GHz2nd80211nEnabled = wirelessMode5GHz2nd80211nEnabled;
        this.wirelessMode5GHz2nd80211acEnabled = wirelessMode5GHz2nd80211acEnabled;
        this.wirelessMode5GHz2nd80211axEnabled = wirelessMode5GHz2nd80211axEnabled;
        this.countryCode = countryCode;
        this.bandSelection = bandSelection;
    }

    /**
     * The getters return fields directly. getConn returns the stored reference, so changes made
     * through it show up in this object.
     */
    public int getBandSelection() {
        return bandSelection;
    }

    public DDPUniConnection_Info getConn() {
        return conn;
    }

    public char getCountryCode() {
        return countryCode;
    }

    public boolean isRadioBand24GHzEnabled() {
        return radioBand24GHzEnabled;
    }

    public boolean isRadioBand5GHz2ndEnabled() {
        return radioBand5GHz2ndEnabled;
    }

    public boolean isRadioBand5GHzEnabled() {
        return radioBand5GHzEnabled;
    }

    /**
     * Reports only the value set at construction or read from a parcel, because no setter in this
     * class assigns radioBandChanged.
     */
    public boolean isRadioBandChanged() {
        return radioBandChanged;
    }

    public boolean isWirelessMode24GHz80211aEnabled() {
        return wirelessMode24GHz80211aEnabled;
    }

    public boolean isWirelessMode24GHz80211acEnabled() {
        return wirelessMode24GHz80211acEnabled;
    }

    public boolean isWirelessMode24GHz80211axEnabled() {
        return wirelessMode24GHz80211axEnabled;
    }

    public boolean isWirelessMode24GHz80211bEnabled() {
        return wirelessMode24GHz80211bEnabled;
    }

    public boolean isWirelessMode24GHz80211gEnabled() {
        return wirelessMode24GHz80211gEnabled;
    }

    public boolean isWirelessMode24GHz80211nEnabled() {
        return wirelessMode24GHz80211nEnabled;
    }

    public boolean isWirelessMode24GHzChanged() {
        return wirelessMode24GHzChanged;
    }

    public boolean isWirelessMode5GHz2nd80211aEnabled() {
        return wirelessMode5GHz2nd80211aEnabled;
    }

    public boolean isWirelessMode5GHz2nd80211acEnabled() {
        return wirelessMode5GHz2nd80211acEnabled;
    }

    public boolean isWirelessMode5GHz2nd80211axEnabled() {
        return wirelessMode5GHz2nd80211axEnabled;
    }

    public boolean isWirelessMode5GHz2nd80211bEnabled() {
        return wirelessMode5GHz2nd80211bEnabled;
    }

    public boolean isWirelessMode5GHz2nd80211gEnabled() {
        return wirelessMode5GHz2nd80211gEnabled;
    }

    public boolean isWirelessMode5GHz2nd80211nEnabled() {
        return wirelessMode5GHz2nd80211nEnabled;
    }

    public boolean isWirelessMode5GHz2ndChanged() {
        return wirelessMode5GHz2ndChanged;
    }

    public boolean isWirelessMode5GHz80211aEnabled() {
        return wirelessMode5GHz80211aEnabled;
    }

    public boolean isWirelessMode5GHz80211acEnabled() {
        return wirelessMode5GHz80211acEnabled;
    }

    public boolean isWirelessMode5GHz80211axEnabled() {
        return wirelessMode5GHz80211axEnabled;
    }

    public boolean isWirelessMode5GHz80211bEnabled() {
        return wirelessMode5GHz80211bEnabled;
    }

    public boolean isWirelessMode5GHz80211gEnabled() {
        return wirelessMode5GHz80211gEnabled;
    }

    public boolean isWirelessMode5GHz80211nEnabled() {
        return wirelessMode5GHz80211nEnabled;
    }

    public boolean isWirelessMode5GHzChanged() {
        return wirelessMode5GHzChanged;
    }

    public void setConn(DDPUniConnection_Info conn) {
        this.conn = conn;
    }

    public void setCountryCode(char countryCode) {
        this.countryCode = countryCode;
    }

    public void setRadioBand24GHzEnabled(boolean radioBand24GHzEnabled) {
        this.radioBand24GHzEnabled = radioBand24GHzEnabled;
    }

    public void setRadioBand5GHz2ndEnabled(boolean radioBand5GHz2ndEnabled) {
        this.radioBand5GHz2ndEnabled = radioBand5GHz2ndEnabled;
    }

    public void setRadioBand5GHzEnabled(boolean radioBand5GHzEnabled) {
        this.radioBand5GHzEnabled = radioBand5GHzEnabled;
    }

    /**
     * Sets all three band flags in one call, for example (true, false, true) turns on 2.4 GHz and
     * the second 5 GHz band and turns off the first 5 GHz band. It does not set radioBandChanged.
     */
    public void setRadioBandEnabled(boolean band24G, boolean band5G, boolean band5G2) {
        this.radioBand24GHzEnabled = band24G;
        this.radioBand5GHzEnabled = band5G;
        this.radioBand5GHz2ndEnabled = band5G2;
    }

    /**
     * Preset codes for setWirelessMode24G. They are static final compile-time constants, which is
     * what lets them appear as case labels. The inner class only groups them and is never
     * instantiated.
     */
    private class mode24G {
        private static final int MODE_NGB = 0;
        private static final int MODE_GB = 1;
        private static final int MODE_N = 2;
        private static final int MODE_AXNGB = 3;
    }

    /**
     * Applies a 2.4 GHz preset by writing all four b, g, n and ax flags together. For example, 1
     * (MODE_GB) sets b and g to true and n and ax to false, and 3 sets all four to true. Any value
     * outside 0 to 3 matches no case and leaves every flag unchanged, with no error.
     */
    public void setWirelessMode24G(int wirelessMode24GHz) {
        switch (wirelessMode24GHz) {
            case mode24G.MODE_NGB:
                this.wirelessMode24GHz80211bEnabled = true;
                this.wirelessMode24GHz80211gEnabled = true;
                this.wirelessMode24GHz80211nEnabled = true;
                this.wirelessMode24GHz80211axEnabled = false;
                break;
            case mode24G.MODE_GB:
                this.wirelessMode24GHz80211bEnabled = true;
                this.wirelessMode24GHz80211gEnabled = true;
                this.wirelessMode24GHz80211nEnabled = false;
                this.wirelessMode24GHz80211axEnabled = false;
                break;
            case mode24G.MODE_N:
                this.wirelessMode24GHz80211bEnabled = false;
                this.wirelessMode24GHz80211gEnabled = false;
                this.wirelessMode24GHz80211nEnabled = true;
                this.wirelessMode24GHz80211axEnabled = false;
                break;
            case mode24G.MODE_AXNGB:
                this.wirelessMode24GHz80211bEnabled = true;
                this.wirelessMode24GHz80211gEnabled = true;
                this.wirelessMode24GHz80211nEnabled = true;
                this.wirelessMode24GHz80211axEnabled = true;
                break;
        }
    }

    public void setWirelessMode24GHzChanged(boolean wirelessMode24GHzChanged) {
        this.wirelessMode24GHzChanged = wirelessMode24GHzChanged;
    }

    /**
     * Preset codes for setWirelessMode5G. The numbering differs from the 2.4 GHz codes: 0 here
     * means a, n and ac, while 0 for 2.4 GHz means b, g and n.
     */
    private class mode5G {
        private static final int MODE_AC = 0;
        private static final int MODE_NA = 1;
        private static final int MODE_A = 2;
        private static final int MODE_N = 3;
        private static final int MODE_AX = 4;
    }

    /**
     * Applies a 5 GHz preset to the a, n, ac and ax flags of the first 5 GHz band. For example, 1
     * (MODE_NA) sets a and n to true and ac and ax to false, and 4 sets all four to true. Values
     * outside 0 to 4 change nothing.
     */
    public void setWirelessMode5G(int wirelessMode5GHz) {
        switch (wirelessMode5GHz) {
            case mode5G.MODE_AC:
                this.wirelessMode5GHz80211aEnabled = true;
                this.wirelessMode5GHz80211nEnabled = true;
                this.wirelessMode5GHz80211acEnabled = true;
                this.wirelessMode5GHz80211axEnabled = false;
                break;
            case mode5G.MODE_NA:
                this.wirelessMode5GHz80211aEnabled = true;
                this.wirelessMode5GHz80211nEnabled = true;
                this.wirelessMode5GHz80211acEnabled = false;
                this.wirelessMode5GHz80211axEnabled = false;
                break;
            case mode5G.MODE_A:
                this.wirelessMode5GHz80211aEnabled = true;
                this.wirelessMode5GHz80211nEnabled = false;
                this.wirelessMode5GHz80211acEnabled = false;
                this.wirelessMode5GHz80211axEnabled = false;
                break;
            case mode5G.MODE_N:
                this.wirelessMode5GHz80211aEnabled = false;
                this.wirelessMode5GHz80211nEnabled = true;
                this.wirelessMode5GHz80211acEnabled = false;
                this.wirelessMode5GHz80211axEnabled = false;
                break;
            case mode5G.MODE_AX:
                this.wirelessMode5GHz80211aEnabled = true;
                this.wirelessMode5GHz80211nEnabled = true;
                this.wirelessMode5GHz80211acEnabled = true;
                this.wirelessMode5GHz80211axEnabled = true;
                break;
        }
    }

    /**
     * Holds the same values as mode5G but is declared separately, so changing mode5G does not
     * renumber the second band's presets.
     */
    private class mode5G2 {
        private static final int MODE_AC = 0;
        private static final int MODE_NA = 1;
        private static final int MODE_A = 2;
        private static final int MODE_N = 3;
        private static final int MODE_AX = 4;
    }

    /**
     * Uses the same mapping as setWirelessMode5G, but writes the second 5 GHz band's flags. For
     * example, 3 (MODE_N) leaves only n true. Unknown values fall through every case and change
     * nothing.
     */
    public void setWirelessMode5G2(int wirelessMode5GHz2nd) {

        switch (wirelessMode5GHz2nd) {
            case mode5G2.MODE_AC:
                this.wirelessMode5GHz2nd80211aEnabled = true;
                this.wirelessMode5GHz2nd80211nEnabled = true;
                this.wirelessMode5GHz2nd80211acEnabled = true;
                this.wirelessMode5GHz2nd80211axEnabled = false;
                break;
            case mode5G2.MODE_NA:
                this.wirelessMode5GHz2nd80211aEnabled = true;
                this.wirelessMode5GHz2nd80211nEnabled = true;
                this.wirelessMode5GHz2nd80211acEnabled = false;
                this.wirelessMode5GHz2nd80211axEnabled = false;
                break;
            case mode5G2.MODE_A:
                this.wirelessMode5GHz2nd80211aEnabled = true;
                this.wirelessMode5GHz2nd80211nEnabled = false;
                this.wirelessMode5GHz2nd80211acEnabled = false;
                this.wirelessMode5GHz2nd80211axEnabled = false;
                break;
            case mode5G2.MODE_N:
                this.wirelessMode5GHz2nd80211aEnabled = false;
                this.wirelessMode5GHz2nd80211nEnabled = true;
                this.wirelessMode5GHz2nd80211acEnabled = false;
                this.wirelessMode5GHz2nd80211axEnabled = false;
                break;
            case mode5G2.MODE_AX:
                this.wirelessMode5GHz2nd80211aEnabled = true;
                this.wirelessMode5GHz2nd80211nEnabled = true;
                this.wirelessMode5GHz2nd80211acEnabled = true;
                this.wirelessMode5GHz2nd80211axEnabled = true;
                break;
        }
    }

    /**
     * Only the second band's a, ac and n flags have individual setters. Its ax flag changes only
     * through setWirelessMode5G2 or construction.
     */
    public void setWirelessMode5GHz2nd80211aEnabled(boolean wirelessMode5GHz2nd80211aEnabled) {
        this.wirelessMode5GHz2nd80211aEnabled = wirelessMode5GHz2nd80211aEnabled;
    }

    public void setWirelessMode5GHz2nd80211acEnabled(boolean wirelessMode5GHz2nd80211acEnabled) {
        this.wirelessMode5GHz2nd80211acEnabled = wirelessMode5GHz2nd80211acEnabled;
    }

    public void setWirelessMode5GHz2nd80211nEnabled(boolean wirelessMode5GHz2nd80211nEnabled) {
        this.wirelessMode5GHz2nd80211nEnabled = wirelessMode5GHz2nd80211nEnabled;
    }

    /**
     * Like the 2.4 GHz Changed flag, this is independent of the preset setter and has to be set on
     * its own.
     */
    public void setWirelessMode5GHz2ndChanged(boolean wirelessMode5GHz2ndChanged) {
        this.wirelessMode5GHz2ndChanged = wirelessMode5GHz2ndChanged;
    }

    public void setWirelessMode5GHzChanged(boolean wirelessMode5GHzChanged) {
        this.wirelessMode5GHzChanged = wirelessMode5GHzChanged;
    }

    /**
     * Android uses this to rebuild instances from a parcel through the protected Parcel
     * constructor. newArray returns an array that holds only nulls, which Android then fills.
     */
    public static final Creator<DDPSet_Wireless_Information> CREATOR = new Creator<DDPSet_Wireless_Information>() {
        @Override
        public DDPSet_Wireless_Information createFromParcel(Parcel in) {
            return new DDPSet_Wireless_Information(in);
        }

        @Override
        public DDPSet_Wireless_Information[] newArray(int size) {
            return new DDPSet_Wireless_Information[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in this fixed layout: conn, then 25 booleans as one byte each, then
     * countryCode and bandSelection as ints. The Parcel constructor reads them back in the same
     * sequence. Adding, removing or reordering a write without the matching read shifts every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.conn, flags);
        // Each boolean becomes byte 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.radioBandChanged ? 1 : 0));
        dest.writeByte((byte) (this.radioBand24GHzEnabled ? 1 : 0));
        dest.writeByte((byte) (this.radioBand5GHzEnabled ? 1 : 0));
        dest.writeByte((byte) (this.radioBand5GHz2ndEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode24GHzChanged ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode24GHz80211aEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode24GHz80211bEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode24GHz80211gEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode24GHz80211nEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode24GHz80211acEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode24GHz80211axEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHzChanged ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz80211aEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz80211bEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz80211gEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz80211nEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz80211acEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz80211axEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz2ndChanged ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz2nd80211aEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz2nd80211bEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz2nd80211gEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz2nd80211nEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz2nd80211acEnabled ? 1 : 0));
        dest.writeByte((byte) (this.wirelessMode5GHz2nd80211axEnabled ? 1 : 0));
        // Widens the char to an int, for example 'U' becomes 85. The reader casts it back to char.
        dest.writeInt((int) this.countryCode);
        dest.writeInt(this.bandSelection);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so the two methods must be
     * changed together.
     */
    protected DDPSet_Wireless_Information(Parcel in) {
        // Passes DDPUniConnection_Info's class loader so Android can find the class when it
        // unmarshals conn.
        this.conn = in.readParcelable(DDPUniConnection_Info.class.getClassLoader());
        this.radioBandChanged = in.readByte() != 0;
        this.radioBand24GHzEnabled = in.readByte() != 0;
        this.radioBand5GHzEnabled = in.readByte() != 0;
        this.radioBand5GHz2ndEnabled = in.readByte() != 0;
        this.wirelessMode24GHzChanged = in.readByte() != 0;
        this.wirelessMode24GHz80211aEnabled = in.readByte() != 0;
        this.wirelessMode24GHz80211bEnabled = in.readByte() != 0;
        this.wirelessMode24GHz80211gEnabled = in.readByte() != 0;
        this.wirelessMode24GHz80211nEnabled = in.readByte() != 0;
        this.wirelessMode24GHz80211acEnabled = in.readByte() != 0;
        this.wirelessMode24GHz80211axEnabled = in.readByte() != 0;
        this.wirelessMode5GHzChanged = in.readByte() != 0;
        this.wirelessMode5GHz80211aEnabled = in.readByte() != 0;
        this.wirelessMode5GHz80211bEnabled = in.readByte() != 0;
        this.wirelessMode5GHz80211gEnabled = in.readByte() != 0;
        this.wirelessMode5GHz80211nEnabled = in.readByte() != 0;
        this.wirelessMode5GHz80211acEnabled = in.readByte() != 0;
        this.wirelessMode5GHz80211axEnabled = in.readByte() != 0;
        this.wirelessMode5GHz2ndChanged = in.readByte() != 0;
        this.wirelessMode5GHz2nd80211aEnabled = in.readByte() != 0;
        this.wirelessMode5GHz2nd80211bEnabled = in.readByte() != 0;
        this.wirelessMode5GHz2nd80211gEnabled = in.readByte() != 0;
        this.wirelessMode5GHz2nd80211nEnabled = in.readByte() != 0;
        this.wirelessMode5GHz2nd80211acEnabled = in.readByte() != 0;
        this.wirelessMode5GHz2nd80211axEnabled = in.readByte() != 0;
        // Narrows the int back to a char. Any value that writeToParcel produced is between 0 and
        // 65535, so this restores the original character.
        this.countryCode = (char) in.readInt();
        this.bandSelection = in.readInt();
    }
}
