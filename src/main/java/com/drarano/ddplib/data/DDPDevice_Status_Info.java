/*
 * Holds one device status reading: connection index, return code, CPU utilization, memory usage
 * and eight traffic counters. The counters come in pairs, transmitted and received, for 2.4 GHz, 5
 * GHz, a second 5 GHz radio and wired. They arrive as raw byte arrays and are kept as BigInteger,
 * so values wider than a long need no special handling. They are turned back into byte arrays only
 * when writing to a Parcel. The getters return the BigInteger objects directly, and because
 * BigInteger cannot be changed, callers cannot alter the stored counters.
 */
package com.drarano.ddplib.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;

public class DDPDevice_Status_Info implements Parcelable{
    private int connectionIndex;
    private int returnCode;
    private long cpuUtilization;
    private long memoryUsage;
    private BigInteger wlan24GHzTransmittedBytes;
    private BigInteger wlan24GHzReceivedBytes;
    private BigInteger wlan5GHzTransmittedBytes;
    private BigInteger wlan5GHzReceivedBytes;
    private BigInteger wlan5GHz2ndTransmittedBytes;
    private BigInteger wlan5GHz2ndReceivedBytes;
    private BigInteger wiredTransmittedBytes;
    private BigInteger wiredReceivedBytes;

    /**
     * The four numbers are stored as given. Each of the eight arrays is converted right away, so
     * later changes to a caller's array do not affect this object.
     */
    public DDPDevice_Status_Info(int connectionIndex, int returnCode, long cpuUtilization, long memoryUsage, byte[] wlan24GHzTransmittedBytes, byte[] wlan24GHzReceivedBytes, byte[] wlan5GHzTransmittedBytes, byte[] wlan5GHzReceivedBytes, byte[] wlan5GHz2ndTransmittedBytes, byte[] wlan5GHz2ndReceivedBytes, byte[] wiredTransmittedBytes, byte[] wiredReceivedBytes) {
        this.connectionIndex = connectionIndex;
        this.returnCode = returnCode;
        this.cpuUtilization = cpuUtilization;
        this.memoryUsage = memoryUsage;
        // new BigInteger(byte[]) reads the array as big-endian two's complement, so {0x01, 0x00}
        // gives 256, and a first byte of 0x80 or more makes the value negative. A null array
        // throws NullPointerException and an empty one throws NumberFormatException, so every
        // argument must hold at least one byte.
        this.wlan24GHzTransmittedBytes = new BigInteger(wlan24GHzTransmittedBytes);
        this.wlan24GHzReceivedBytes = new BigInteger(wlan24GHzReceivedBytes);
        this.wlan5GHzTransmittedBytes = new BigInteger(wlan5GHzTransmittedBytes);
        this.wlan5GHzReceivedBytes = new BigInteger(wlan5GHzReceivedBytes);
        this.wlan5GHz2ndTransmittedBytes = new BigInteger(wlan5GHz2ndTransmittedBytes);
        this.wlan5GHz2ndReceivedBytes = new BigInteger(wlan5GHz2ndReceivedBytes);
        this.wiredTransmittedBytes = new BigInteger(wiredTransmittedBytes);
        this.wiredReceivedBytes = new BigInteger(wiredReceivedBytes);
    }

    public static final Creator<DDPDevice_Status_Info> CREATOR = new Creator<DDPDevice_Status_Info>() {
        @Override
        public DDPDevice_Status_Info createFromParcel(Parcel in) {
            return new DDPDevice_Status_Info(in);
        }

        @Override
        public DDPDevice_Status_Info[] newArray(int size) {
            return new DDPDevice_Status_Info[size];
        }
    };

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public long getCpuUtilization() {
        return cpuUtilization;
    }

    public long getMemoryUsage() {
        return memoryUsage;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public BigInteger getWiredReceivedBytes() {
        return wiredReceivedBytes;
    }

    public BigInteger getWiredTransmittedBytes() {
        return wiredTransmittedBytes;
    }

    public BigInteger getWlan24GHzReceivedBytes() {
        return wlan24GHzReceivedBytes;
    }

    public BigInteger getWlan24GHzTransmittedBytes() {
        return wlan24GHzTransmittedBytes;
    }

    public BigInteger getWlan5GHz2ndReceivedBytes() {
        return wlan5GHz2ndReceivedBytes;
    }

    public BigInteger getWlan5GHz2ndTransmittedBytes() {
        return wlan5GHz2ndTransmittedBytes;
    }

    public BigInteger getWlan5GHzReceivedBytes() {
        return wlan5GHzReceivedBytes;
    }

    public BigInteger getWlan5GHzTransmittedBytes() {
        return wlan5GHzTransmittedBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes connection index, return code, CPU utilization, memory usage and then the eight
     * traffic counters as byte arrays, in that order. The Parcel constructor reads the same values
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectionIndex);
        dest.writeInt(returnCode);
        dest.writeLong(cpuUtilization);
        dest.writeLong(memoryUsage);
        // toByteArray returns the shortest two's-complement form, which can be shorter than the
        // array first passed in; for example, {0x00, 0x00, 0x01, 0x00} comes back as {0x01, 0x00}.
        // The value is the same, and at least one byte is always produced, so the reader's
        // BigInteger constructor never receives an empty array.
        dest.writeByteArray(wlan24GHzTransmittedBytes.toByteArray());
        dest.writeByteArray(wlan24GHzReceivedBytes.toByteArray());
        dest.writeByteArray(wlan5GHzTransmittedBytes.toByteArray());
        dest.writeByteArray(wlan5GHzReceivedBytes.toByteArray());
        dest.writeByteArray(wlan5GHz2ndTransmittedBytes.toByteArray());
        dest.writeByteArray(wlan5GHz2ndReceivedBytes.toByteArray());
        dest.writeByteArray(wiredTransmittedBytes.toByteArray());
        dest.writeByteArray(wiredReceivedBytes.toByteArray());
    }

    /**
     * createByteArray reads back each length-prefixed array that writeByteArray wrote, so the
     * eight counters return in their written order after the four leading numbers.
     */
    protected DDPDevice_Status_Info(Parcel in) {
        connectionIndex = in.readInt();
        returnCode = in.readInt();
        cpuUtilization = in.readLong();
        memoryUsage = in.readLong();
        wlan24GHzTransmittedBytes = new BigInteger(in.createByteArray());
        wlan24GHzReceivedBytes = new BigInteger(in.createByteArray());
        wlan5GHzTransmittedBytes = new BigInteger(in.createByteArray());
        wlan5GHzReceivedBytes = new BigInteger(in.createByteArray());
        wlan5GHz2ndTransmittedBytes = new BigInteger(in.createByteArray());
        wlan5GHz2ndReceivedBytes = new BigInteger(in.createByteArray());
        wiredTransmittedBytes = new BigInteger(in.createByteArray());
        wiredReceivedBytes = new BigInteger(in.createByteArray());
    }
}
