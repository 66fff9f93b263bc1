/*
 * Holds one wireless information reply as a value object that can cross process boundaries as an
 * Android Parcelable. It carries a connection index, a return code, support and enabled flags for
 * three radio bands, support and enabled flags for six 802.11 modes on each band, and a country
 * code. Values arrive either through the 45-argument constructor or from a Parcel through CREATOR.
 * After that they are only read through getters, because no method assigns a field outside the two
 * constructors. writeToParcel and the Parcel constructor must walk the fields in the same order:
 * two ints, then 42 flag bytes, then one int for the country code.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * There are no equals, hashCode or toString overrides, so two instances built from the same values
 * compare by identity only.
 */
public class DDPWireless_Information_Response implements Parcelable {

    /**
     * This value is copied through unchanged from the caller or the parcel. Nothing in this class
     * checks its range.
     */
    private int connectionIndex;
    /**
     * This value is stored as given. The class attaches no meaning to any particular code, and it
     * does not use this value to change how the other fields are read.
     */
    private int returnCode;

    /**
     * These three flags say which radio bands the reply marks as supported. They are separate from
     * the enabled flags below, and nothing here forces a band to be supported before it is
     * enabled.
     */
    private boolean supportedRadioBand24GHz;
    private boolean supportedRadioBand5GHz;
    private boolean supportedRadioBand5GHz2nd;

    /**
     * These are the enabled state per band, kept independent of the supported flags above. A reply
     * may carry enabled set while supported is false, and the class keeps that pair as given.
     */
    private boolean radioBand24GHzEnabled;
    private boolean radioBand5GHzEnabled;
    private boolean radioBand5GHz2ndEnabled;

    /**
     * There is one support flag per mode for the 2.4 GHz band, in the fixed order a, b, g, n, ac,
     * ax. The same six-mode order repeats for each band and in both parcel methods.
     */
    private boolean supportedWirelessMode24GHz80211a;
    private boolean supportedWirelessMode24GHz80211b;
    private boolean supportedWirelessMode24GHz80211g;
    private boolean supportedWirelessMode24GHz80211n;
    private boolean supportedWirelessMode24GHz80211ac;
    private boolean supportedWirelessMode24GHz80211ax;

    /**
     * These are the enabled counterparts of the 2.4 GHz mode flags, in the same a, b, g, n, ac, ax
     * order.
     */
    private boolean wirelessMode24GHz80211aEnabled;
    private boolean wirelessMode24GHz80211bEnabled;
    private boolean wirelessMode24GHz80211gEnabled;
    private boolean wirelessMode24GHz80211nEnabled;
    private boolean wirelessMode24GHz80211acEnabled;
    private boolean wirelessMode24GHz80211axEnabled;

    /**
     * These are the support flags for the first 5 GHz band. The group follows the same six-mode
     * layout as the 2.4 GHz group.
     */
    private boolean supportedWirelessMode5GHz80211a;
    private boolean supportedWirelessMode5GHz80211b;
    private boolean supportedWirelessMode5GHz80211g;
    private boolean supportedWirelessMode5GHz80211n;
    private boolean supportedWirelessMode5GHz80211ac;
    private boolean supportedWirelessMode5GHz80211ax;

    /**
     * These are the enabled mode flags for the first 5 GHz band.
     */
    private boolean wirelessMode5GHz80211aEnabled;
    private boolean wirelessMode5GHz80211bEnabled;
    private boolean wirelessMode5GHz80211gEnabled;
    private boolean wirelessMode5GHz80211nEnabled;
    private boolean wirelessMode5GHz80211acEnabled;
    private boolean wirelessMode5GHz80211axEnabled;

    /**
     * These are the support flags for the second 5 GHz band. It is the third band group, and it is
     * serialized last among the flags.
     */
    private boolean supportedWirelessMode5GHz2nd80211a;
    private boolean supportedWirelessMode5GHz2nd80211b;
    private boolean supportedWirelessMode5GHz2nd80211g;
    private boolean supportedWirelessMode5GHz2nd80211n;
    private boolean supportedWirelessMode5GHz2nd80211ac;
    private boolean supportedWirelessMode5GHz2nd80211ax;

    /**
     * These are the enabled mode flags for the second 5 GHz band. They are the final six of the 42
     * flag bytes in the parcel.
     */
    private boolean wirelessMode5GHz2nd80211aEnabled;
    private boolean wirelessMode5GHz2nd80211bEnabled;
    private boolean wirelessMode5GHz2nd80211gEnabled;
    private boolean wirelessMode5GHz2nd80211nEnabled;
    private boolean wirelessMode5GHz2nd80211acEnabled;
    private boolean wirelessMode5GHz2nd80211axEnabled;

    /**
     * The country code is kept as a single 16-bit char rather than a String. It is carried through
     * a parcel as an int.
     */
    private char countryCode;

    /**
     * The parameter order matches the parcel order exactly. Because 42 of the 45 parameters are
     * booleans, a caller that swaps two arguments still compiles and silently stores the wrong
     * flags. Check positions against the field groups when you add or call this constructor.
     */
    public DDPWireless_Information_Response(int connectionIndex,
                                            int returnCode,
                                            boolean supportedRadioBand24GHz,
                                            boolean supportedRadioBand5GHz,
                                            boolean supportedRadioBand5GHz2nd,
                                            boolean radioBand24GHzEnabled,
                                            boolean radioBand5GHzEnabled,
                                            boolean radioBand5GHz2ndEnabled,
                                            boolean supportedWirelessMode24GHz80211a,
                                            boolean supportedWirelessMode24GHz80211b,
                                            boolean supportedWirelessMode24GHz80211g,
                                            boolean supportedWirelessMode24GHz80211n,
                                            boolean supportedWirelessMode24GHz80211ac,
                                            boolean supportedWirelessMode24GHz80211ax,
                                            boolean wirelessMode24GHz80211aEnabled,
                                            boolean wirelessMode24GHz80211bEnabled,
                                            boolean wirelessMode24GHz80211gEnabled,
                                            boolean wirelessMode24GHz80211nEnabled,
                                            boolean wirelessMode24GHz80211acEnabled,
                                            boolean wirelessMode24GHz80211axEnabled,
                                            boolean supportedWirelessMode5GHz80211a,
                                            boolean supportedWirelessMode5GHz80211b,
                                            boolean supportedWirelessMode5GHz80211g,
                                            boolean supportedWirelessMode5GHz80211n,
                                            boolean supportedWirelessMode5GHz80211ac,
                                            boolean supportedWirelessMode5GHz80211ax,
                                            boolean wirelessMode5GHz80211aEnabled,
                                            boolean wirelessMode5GHz80211bEnabled,
                                            boolean wirelessMode5GHz80211gEnabled,
                                            boolean wirelessMode5GHz80211nEnabled,
                                            boolean wirelessMode5GHz80211acEnabled,
                                            boolean wirelessMode5GHz80211axEnabled,
                                            boolean supportedWirelessMode5GHz2nd80211a,
                                            boolean supportedWirelessMode5GHz2nd80211b,
                                            boolean supportedWirelessMode5GHz2nd80211g,
                                            boolean supportedWirelessMode5GHz2nd80211n,
                                            boolean supportedWirelessMode5GHz2nd80211ac,
                                            boolean supportedWirelessMode5GHz2nd80211ax,
                                            boolean wirelessMode5GHz2nd80211aEnabled,
                                            boolean wirelessMode5GHz2nd80211bEnabled,
                                            boolean wirelessMode5GHz2nd80211gEnabled,
                                            boolean wirelessMode5GHz2nd80211nEnabled,
                                            boolean wirelessMode5GHz2nd80211acEnabled,
                                            boolean wirelessMode5GHz2nd80211axEnabled,
                                            char countryCode) {
        // Each assignment copies its argument directly, with no validation or defaulting. Any
        // combination of flags, including all false, is accepted.
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;

        // The radio band support and enabled values are set here as two groups of three.
        this.supportedRadioBand24GHz = supportedRadioBand24GHz;
        this.supportedRadioBand5GHz = supportedRadioBand5GHz;
        this.supportedRadioBand5GHz2nd = supportedRadioBand5GHz2nd;
        this.radioBand24GHzEnabled = radioBand24GHzEnabled;
        this.radioBand5GHzEnabled = radioBand5GHzEnabled;
        this.radioBand5GHz2ndEnabled = radioBand5GHz2ndEnabled;

        // The mode flags are assigned band by band, with support before enabled. This mirrors the
        // field declarations.
        this.supportedWirelessMode24GHz80211a = supportedWirelessMode24GHz80211a;
        this.supportedWirelessMode24GHz80211b = supportedWirelessMode24GHz80211b;
        this.supportedWirelessMode24GHz80211g = supportedWirelessMode24GHz80211g;
        this.supportedWirelessMode24GHz80211n = supportedWirelessMode24GHz80211n;
        this.supportedWirelessMode24GHz80211ac = supportedWirelessMode24GHz80211ac;
        this.supportedWirelessMode24GHz80211ax = supportedWirelessMode24GHz80211ax;

        this.wirelessMode24GHz80211aEnabled = wirelessMode24GHz80211aEnabled;
        this.wirelessMode24GHz80211bEnabled = wirelessMode24GHz80211bEnabled;
        this.wirelessMode24GHz80211gEnabled = wirelessMode24GHz80211gEnabled;
        this.wirelessMode24GHz80211nEnabled = wirelessMode24GHz80211nEnabled;
        this.wirelessMode24GHz80211acEnabled = wirelessMode24GHz80211acEnabled;
        this.wirelessMode24GHz80211axEnabled = wirelessMode24GHz80211axEnabled;

        this.supportedWirelessMode5GHz80211a = supportedWirelessMode5GHz80211a;
        this.supportedWirelessMode5GHz80211b = supportedWirelessMode5GHz80211b;
        this.supportedWirelessMode5GHz80211g = supportedWirelessMode5GHz80211g;
        this.supportedWirelessMode5GHz80211n = supportedWirelessMode5GHz80211n;
        this.supportedWirelessMode5GHz80211ac = supportedWirelessMode5GHz80211ac;
        this.supportedWirelessMode5GHz80211ax = supportedWirelessMode5GHz80211ax;

        this.wirelessMode5GHz80211aEnabled = wirelessMode5GHz80211aEnabled;
        this.wirelessMode5GHz80211bEnabled = wirelessMode5GHz80211bEnabled;
        this.wirelessMode5GHz80211gEnabled = wirelessMode5GHz80211gEnabled;
        this.wirelessMode5GHz80211nEnabled = wirelessMode5GHz80211nEnabled;
        this.wirelessMode5GHz80211acEnabled = wirelessMode5GHz80211acEnabled;
        this.wirelessMode5GHz80211axEnabled = wirelessMode5GHz80211axEnabled;

        this.supportedWirelessMode5GHz2nd80211a = supportedWirelessMode5GHz2nd80211a;
        this.supportedWirelessMode5GHz2nd80211b = supportedWirelessMode5GHz2nd80211b;
        this.supportedWirelessMode5GHz2nd80211g = supportedWirelessMode5GHz2nd80211g;
        this.supportedWirelessMode5GHz2nd80211n = supportedWirelessMode5GHz2nd80211n;
        this.supportedWirelessMode5GHz2nd80211ac = supportedWirelessMode5GHz2nd80211ac;
        this.supportedWirelessMode5GHz2nd80211ax = supportedWirelessMode5GHz2nd80211ax;

        this.wirelessMode5GHz2nd80211aEnabled = wirelessMode5GHz2nd80211aEnabled;
        this.wirelessMode5GHz2nd80211bEnabled = wirelessMode5GHz2nd80211bEnabled;
        this.wirelessMode5GHz2nd80211gEnabled = wirelessMode5GHz2nd80211gEnabled;
        this.wirelessMode5GHz2nd80211nEnabled = wirelessMode5GHz2nd80211nEnabled;
        this.wirelessMode5GHz2nd80211acEnabled = wirelessMode5GHz2nd80211acEnabled;
        this.wirelessMode5GHz2nd80211axEnabled = wirelessMode5GHz2nd80211axEnabled;

        // The country code is the last field set, just as it is the last value written to and read
        // from the parcel.
        this.countryCode = countryCode;
    }



    public int getConnectionIndex() {
        return connectionIndex;
    }

    /**
     * This returns the raw char. A caller that wants text must convert it itself, for example with
     * String.valueOf.
     */
    public char getCountryCode() {
        return countryCode;
    }

    /**
     * The code is returned exactly as received. Interpreting success or failure is left to
     * callers.
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Each band's enabled getter reads one field directly, with no cross-check against the
     * matching supported flag.
     */
    public boolean isRadioBand24GHzEnabled() {
        return radioBand24GHzEnabled;
    }

    public boolean isRadioBand5GHz2ndEnabled() {
        return radioBand5GHz2ndEnabled;
    }

    public boolean isRadioBand5GHzEnabled() {
        return radioBand5GHzEnabled;
    }

    public boolean isSupportedRadioBand24GHz() {
        return supportedRadioBand24GHz;
    }

    /**
     * This returns the same field as isSupportedRadioBand5GHz2nd, so both getters always agree.
     */
    public boolean isSupportedRadioBand52GHz() {
        return supportedRadioBand5GHz2nd;
    }

    public boolean isSupportedRadioBand5GHz() {
        return supportedRadioBand5GHz;
    }

    public boolean isSupportedRadioBand5GHz2nd() {
        return supportedRadioBand5GHz2nd;
    }

    /**
     * Each mode getter below returns one stored flag and applies no band-level condition. The
     * 802.11ac support getter for 2.4 GHz returns true whenever that flag was set, even if the 2.4
     * GHz band itself is not enabled.
     */
    public boolean isSupportedWirelessMode24GHz80211a() {
        return supportedWirelessMode24GHz80211a;
    }

    public boolean isSupportedWirelessMode24GHz80211ac() {
        return supportedWirelessMode24GHz80211ac;
    }

    public boolean isSupportedWirelessMode24GHz80211ax() {
        return supportedWirelessMode24GHz80211ax;
    }

    public boolean isSupportedWirelessMode24GHz80211b() {
        return supportedWirelessMode24GHz80211b;
    }

    public boolean isSupportedWirelessMode24GHz80211g() {
        return supportedWirelessMode24GHz80211g;
    }

    public boolean isSupportedWirelessMode24GHz80211n() {
        return supportedWirelessMode24GHz80211n;
    }

    public boolean isSupportedWirelessMode5GHz2nd80211a() {
        return supportedWirelessMode5GHz2nd80211a;
    }

    public boolean isSupportedWirelessMode5GHz2nd80211ac() {
        return supportedWirelessMode5GHz2nd80211ac;
    }

    public boolean isSupportedWirelessMode5GHz2nd80211ax() {
        return supportedWirelessMode5GHz2nd80211ax;
    }

    public boolean isSupportedWirelessMode5GHz2nd80211b() {
        return supportedWirelessMode5GHz2nd80211b;
    }

    public boolean isSupportedWirelessMode5GHz2nd80211g() {
        return supportedWirelessMode5GHz2nd80211g;
    }

    public boolean isSupportedWirelessMode5GHz2nd80211n() {
        return supportedWirelessMode5GHz2nd80211n;
    }

    public boolean isSupportedWirelessMode5GHz80211a() {
        return supportedWirelessMode5GHz80211a;
    }

    public boolean isSupportedWirelessMode5GHz80211ac() {
        return supportedWirelessMode5GHz80211ac;
    }

    public boolean isSupportedWirelessMode5GHz80211ax() {
        return supportedWirelessMode5GHz80211ax;
    }

    public boolean isSupportedWirelessMode5GHz80211b() {
        return supportedWirelessMode5GHz80211b;
    }

    public boolean isSupportedWirelessMode5GHz80211g() {
        return supportedWirelessMode5GHz80211g;
    }

    public boolean isSupportedWirelessMode5GHz80211n() {
        return supportedWirelessMode5GHz80211n;
    }

    /**
     * The enabled mode getters follow the same pattern. Each one reflects only its own stored
     * flag.
     */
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

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel. It has to stay public, static and named CREATOR for that lookup to work.
     */
    public static final Creator<DDPWireless_Information_Response> CREATOR = new Creator<DDPWireless_Information_Response>() {
        @Override
        public DDPWireless_Information_Response createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads fields in the order
            // writeToParcel wrote them.
            return new DDPWireless_Information_Response(in);
        }

        @Override
        public DDPWireless_Information_Response[] newArray(int size) {
            // Creates an array of the requested size whose slots start as null. Parcel code fills
            // the slots in when it unmarshals arrays of this type.
            return new DDPWireless_Information_Response[size];
        }
    };

    @Override
    public int describeContents() {
        // A return of 0 reports no special contents such as file descriptors. This fits, since
        // only ints and bytes are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The connection index is the first int and the return code the second. The read side must
        // consume them in this same order before any flag byte.
        out.writeInt(connectionIndex);
        out.writeInt(returnCode);
        // Each boolean becomes one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true, so a written 1 reads back as true.
        out.writeByte((byte) (supportedRadioBand24GHz ? 0x01 : 0x00));
        out.writeByte((byte) (supportedRadioBand5GHz ? 0x01 : 0x00));
        out.writeByte((byte) (supportedRadioBand5GHz2nd ? 0x01 : 0x00));

        out.writeByte((byte) (radioBand24GHzEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (radioBand5GHzEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (radioBand5GHz2ndEnabled ? 0x01 : 0x00));

        // The 36 mode flags follow the six band flags in fixed groups of six. Adding a mode means
        // inserting a write here and a read at the same position in the Parcel constructor.
        // Otherwise every later flag shifts by one.
        out.writeByte((byte) (supportedWirelessMode24GHz80211a ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode24GHz80211b ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode24GHz80211g ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode24GHz80211n ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode24GHz80211ac ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode24GHz80211ax ? 0x01 : 0x00));

        out.writeByte((byte) (wirelessMode24GHz80211aEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode24GHz80211bEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode24GHz80211gEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode24GHz80211nEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode24GHz80211acEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode24GHz80211axEnabled ? 0x01 : 0x00));

        out.writeByte((byte) (supportedWirelessMode5GHz80211a ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz80211b ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz80211g ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz80211n ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz80211ac ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz80211ax ? 0x01 : 0x00));

        out.writeByte((byte) (wirelessMode5GHz80211aEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz80211bEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz80211gEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz80211nEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz80211acEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz80211axEnabled ? 0x01 : 0x00));

        out.writeByte((byte) (supportedWirelessMode5GHz2nd80211a ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz2nd80211b ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz2nd80211g ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz2nd80211n ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz2nd80211ac ? 0x01 : 0x00));
        out.writeByte((byte) (supportedWirelessMode5GHz2nd80211ax ? 0x01 : 0x00));

        out.writeByte((byte) (wirelessMode5GHz2nd80211aEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz2nd80211bEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz2nd80211gEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz2nd80211nEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz2nd80211acEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (wirelessMode5GHz2nd80211axEnabled ? 0x01 : 0x00));


        // The char is widened to an int here, and the Parcel constructor narrows it back. Since
        // char is unsigned 16-bit, values round-trip exactly: a code of 74 is written as 74 and
        // read back as char 74.
        out.writeInt(countryCode);
    }

    /**
     * Reads must follow writeToParcel step for step. Reading a byte where an int was written, or
     * the reverse, misaligns every value that follows.
     */
    protected DDPWireless_Information_Response(Parcel in) {

        // These two int reads pair with the first two writes. Swapping them would exchange the
        // connection index and the return code without any error.
        connectionIndex = in.readInt();
        returnCode = in.readInt();

        // Comparing against zero rather than one means any nonzero byte becomes true. A written
        // 0x01 becomes true, and 0x00 becomes false.
        supportedRadioBand24GHz = (in.readByte() != 0);
        supportedRadioBand5GHz = (in.readByte() != 0);
        supportedRadioBand5GHz2nd = (in.readByte() != 0);

        radioBand24GHzEnabled = (in.readByte() != 0);
        radioBand5GHzEnabled = (in.readByte() != 0);
        radioBand5GHz2ndEnabled = (in.readByte() != 0);

        // The 2.4 GHz group is read here, support first and then enabled, matching the write
        // order.
        supportedWirelessMode24GHz80211a = (in.readByte() != 0);
        supportedWirelessMode24GHz80211b = (in.readByte() != 0);
        supportedWirelessMode24GHz80211g = (in.readByte() != 0);
        supportedWirelessMode24GHz80211n = (in.readByte() != 0);
        supportedWirelessMode24GHz80211ac = (in.readByte() != 0);
        supportedWirelessMode24GHz80211ax = (in.readByte() != 0);

        wirelessMode24GHz80211aEnabled = (in.readByte() != 0);
        wirelessMode24GHz80211bEnabled = (in.readByte() != 0);
        wirelessMode24GHz80211gEnabled = (in.readByte() != 0);
        wirelessMode24GHz80211nEnabled = (in.readByte() != 0);
        wirelessMode24GHz80211acEnabled = (in.readByte() != 0);
        wirelessMode24GHz80211axEnabled = (in.readByte() != 0);


        // The first 5 GHz band's flags are read here, again as six support bytes followed by six
        // enabled bytes.
        supportedWirelessMode5GHz80211a = (in.readByte() != 0);
        supportedWirelessMode5GHz80211b = (in.readByte() != 0);
        supportedWirelessMode5GHz80211g = (in.readByte() != 0);
        supportedWirelessMode5GHz80211n = (in.readByte() != 0);
        supportedWirelessMode5GHz80211ac = (in.readByte() != 0);
        supportedWirelessMode5GHz80211ax = (in.readByte() != 0);

        wirelessMode5GHz80211aEnabled = (in.readByte() != 0);
        wirelessMode5GHz80211bEnabled = (in.readByte() != 0);
        wirelessMode5GHz80211gEnabled = (in.readByte() != 0);
        wirelessMode5GHz80211nEnabled = (in.readByte() != 0);
        wirelessMode5GHz80211acEnabled = (in.readByte() != 0);
        wirelessMode5GHz80211axEnabled = (in.readByte() != 0);


        // The second 5 GHz band's flags are the last 12 bytes read before the country code.
        supportedWirelessMode5GHz2nd80211a = (in.readByte() != 0);
        supportedWirelessMode5GHz2nd80211b = (in.readByte() != 0);
        supportedWirelessMode5GHz2nd80211g = (in.readByte() != 0);
        supportedWirelessMode5GHz2nd80211n = (in.readByte() != 0);
        supportedWirelessMode5GHz2nd80211ac = (in.readByte() != 0);
        supportedWirelessMode5GHz2nd80211ax = (in.readByte() != 0);

        wirelessMode5GHz2nd80211aEnabled = (in.readByte() != 0);
        wirelessMode5GHz2nd80211bEnabled = (in.readByte() != 0);
        wirelessMode5GHz2nd80211gEnabled = (in.readByte() != 0);
        wirelessMode5GHz2nd80211nEnabled = (in.readByte() != 0);
        wirelessMode5GHz2nd80211acEnabled = (in.readByte() != 0);
        wirelessMode5GHz2nd80211axEnabled = (in.readByte() != 0);

        // The cast keeps the low 16 bits of the int. For a value written from a char this restores
        // the original exactly.
        countryCode = ( char ) in.readInt();
    }
}
