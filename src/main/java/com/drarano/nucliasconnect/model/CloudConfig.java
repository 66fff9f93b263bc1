/*
 * Holds one cloud-management configuration record that Gson can save and reload, and can build one
 * from a binary blob read from a device. The blob constructor calls parseBlob, which reads a
 * length, six key bytes and two time fields from the first 16 bytes. It then AES-CTR-decrypts the
 * bytes after them, using a key expanded by hexToBytes and an IV from padToIv. The decrypted JSON
 * maps onto ConfigPayload and is copied into the fields, and any failure leaves empty strings and
 * the current time.
 */
package com.drarano.nucliasconnect.model;

import android.util.Pair;

import com.drarano.nucliasconnect.helper.NetworkValidator;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CloudConfig {
    @SerializedName("url")
    private String url;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("interval")
    private int interval;
    @SerializedName("siteNetwork")
    private String siteNetwork;
    @SerializedName("date")
    private Date date;

    /**
     * Transient, so Gson neither writes nor reads it, and it is 0 after a JSON reload until
     * setRevision runs.
     */
    private transient int revision;
    @SerializedName("name")
    private String name;

    public CloudConfig() {}

    public Date getDate() {
        return date;
    }

    public int getInterval() {
        return interval;
    }

    public String getName() {
        return name;
    }

    public String getSiteNetwork() {
        return siteNetwork;
    }

    public int getRevision() {
        return revision;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSiteNetwork(String siteNetwork) {
        this.siteNetwork = siteNetwork;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Every parsing exception is caught and printed, so construction never throws; url, uuid, name
     * and siteNetwork then end up empty, interval stays 0 and date becomes the construction time.
     */
    public CloudConfig(List<Byte> data, String group, String major, String minor) {
        try {
            Pair<Date, String> result = parseBlob(data);
            ConfigPayload payload = new Gson().fromJson(result.second, ConfigPayload.class);
            // Each text field is kept only when NetworkValidator.isUtf8LengthAtMost accepts it
            // against its limit (256 for the URL, 32 for the UUID); otherwise it is stored as an
            // empty string.
            url = NetworkValidator.isUtf8LengthAtMost(payload.nmsUrl, 256) ? payload.nmsUrl : "";
            uuid = NetworkValidator.isUtf8LengthAtMost(payload.agentGroupUuid, 32) ? payload.agentGroupUuid : "";
            interval = payload.periodicMsgInterval;
            // Major "3" and minor "7" give "3_7".
            siteNetwork = String.format("%s_%s", major, minor);
            date = result.first;
            name = group;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These defaults run after the catch, so a blob that fails at any step still yields
        // non-null strings and a date.
        if (siteNetwork == null) {
            siteNetwork = "";
        }
        if (name == null) {
            name = "";
        }
        if (uuid == null) {
            uuid = "";
        }
        if (url == null) {
            url = "";
        }
        if (date == null) {
            date = new Date();
        }
    }

    private class ConfigPayload {
        @SerializedName("NmsURL")
        String nmsUrl;
        @SerializedName("AgentGroupUUID")
        String agentGroupUuid;
        @SerializedName("PeriodicMsgInterval")
        int periodicMsgInterval;
    }

    /**
     * Reads bytes 0–1 as length, 2–7 as key material, 8–11 and 12–15 as time fields, then length
     * encrypted bytes from offset 16. A shorter blob makes the array reads throw, and crypto
     * exceptions pass to the caller.
     */
    public static Pair<Date, String> parseBlob(List<Byte> blob) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        byte[] payload = new byte[blob.size()];
        for (int i = 0; i < blob.size(); i++) {
            payload[i] = blob.get(i);
        }

        // 16-bit length
        final ByteBuffer buf = ByteBuffer.wrap(payload, 0, 2).order(ByteOrder.LITTLE_ENDIAN);
        // A signed short, so a stored value above 32767 arrives negative, and the array allocation
        // in decryptAes then throws.
        final short length = buf.getShort();

        // 48-bit value, hex-encoded to derive the AES key
        StringBuilder macBuilder = new StringBuilder();
        for (int i = 2; i < 8; i++) {
            macBuilder.append(NetworkValidator.toHex(payload[i]));
        }
        String mac = macBuilder.toString();

        // 32-bit seconds timestamp
        Long seconds = NetworkValidator.readLittleEndianHex(payload, 8, 4);

        // 32-bit microseconds part
        Long milliseconds = NetworkValidator.readLittleEndianHex(payload, 12, 4);

        byte[] iv = padToIv(payload);
        String jsonPayload = decryptAes(payload, iv, hexToBytes(mac), length);
        // The second time field is divided by 1000 and added to seconds in milliseconds: 10 and
        // 250000 give 10250 ms.
        return Pair.create(new Date(seconds * 1000 + milliseconds / 1000), jsonPayload);
    }

    /**
     * Counter mode without padding gives plaintext of exactly length bytes, decoded as UTF-8.
     */
    private static String decryptAes(byte[] payload, byte[] iv, byte[] macAddress, int length) throws NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException {
        byte[] jsonPayload = new byte[length];
        for (int i = 16; i < length + 16; i++) {
            jsonPayload[i - 16] = payload[i];
        }

        byte[] key = macAddress;

        IvParameterSpec iv_spec = new IvParameterSpec(iv);
        SecretKeySpec key_spec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key_spec, iv_spec);
        byte[] decryptedBytes = cipher.doFinal(jsonPayload);

        return new String(decryptedBytes, Charset.forName("UTF-8"));
    }

    /**
     * Builds a hex string of 13 zeros, every other digit of the input from index 0, one zero, then
     * the whole input. A 12-digit input gives 32 digits, parsed in pairs into a 16-byte AES-128
     * key; an odd total drops the last digit.
     */
    private static byte[] hexToBytes(String macAddress) {
        StringBuilder hexLeadingBuilder = new StringBuilder();
        for (int i = 0; i < 13; i++) {
            hexLeadingBuilder.append('0');
        }
        for (int i = 0; i < macAddress.length(); i = i + 2) {
            hexLeadingBuilder.append(macAddress.charAt(i));
        }
        hexLeadingBuilder.append('0');
        hexLeadingBuilder.append(macAddress);
        String hexLeading = hexLeadingBuilder.toString();

        List<Byte> keyBytes = new ArrayList<>();
        for (int i = 1; i < hexLeading.length(); i = i + 2) {
            // Two hex digits parse to 0–255, and the cast maps values above 127 to negatives, so
            // "ff" becomes -1.
            byte b = (byte) Long.parseLong(hexLeading.substring(i - 1, i + 1), 16);
            keyBytes.add(b);
        }

        byte[] key = new byte[keyBytes.size()];
        for (int i = 0; i < keyBytes.size(); i++) {
            key[i] = keyBytes.get(i);
        }
        return key;
    }

    /**
     * Two zero bytes followed by data[2] through data[15]; data must hold at least 16 bytes.
     */
    private static byte[] padToIv(byte[] data) {
        byte[] iv = new byte[16];
        iv[0] = 0;
        iv[1] = 0;
        for (int i = 2; i < 16; i++) {
            iv[i] = data[i];
        }
        return iv;
    }

    /**
     * Records with a null uuid or name never equal another object, only themselves.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CloudConfig config = (CloudConfig) obj;
        if (config.uuid == null || config.name == null || uuid == null || name == null) {
            return false;
        }
        return uuid.equals(config.uuid) && name.equals(config.name);
    }

    /**
     * Uses uuid alone, which stays consistent with equals because equal records always share a
     * uuid.
     */
    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
