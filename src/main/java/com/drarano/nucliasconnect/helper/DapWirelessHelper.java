/*
 * Converts between a device's wireless and SSID settings and the rows of a configuration list,
 * then back into the objects sent to the device. On the way in, buildSsidItems turns an SSID array
 * into nine groups keyed 0–8, three per band, and buildWirelessItems turns radio settings into
 * option rows whose names are mode labels; the add methods append copies of these to the display
 * list. While the user edits, toggleExpand, expandSelectedSsid and updateSsidField keep the shown
 * rows and the SparseArray of groups in step, and they address each group's rows by a fixed
 * eight-row order. On the way out, parseRadioSupport reads option rows back by comparing their
 * names with the same strings buildModeOptions offers, and buildSsidListInfo splits each group key
 * into band and slot. Every method is static and keeps no state; the item list and the group map
 * belong to the caller and are changed in place.
 */
package com.drarano.nucliasconnect.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.ddplib.data.DDPSSID_List_Response;
import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.ddplib.data.DDPSet_Wireless_Information;
import com.drarano.ddplib.data.DDPWireless_Information_Response;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.ConfigDapAdapter;
import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemExpand;
import com.drarano.nucliasconnect.adapter.model.ItemHeader;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.adapter.model.ItemRatio;
import com.drarano.nucliasconnect.adapter.model.ItemTitle;
import com.drarano.nucliasconnect.callbacks.ItemUpdateListener;
import com.drarano.nucliasconnect.callbacks.MessageProvider;
import com.drarano.nucliasconnect.model.ConfigResponse;
import com.drarano.nucliasconnect.model.ConfigResponse.DataItem;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.WirelessInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DapWirelessHelper {

    // Wireless SSID Header + Fields

    public static class SsidGroup {
        /**
         * Eight rows in the order buildSsidItems builds them: name, VLAN, the open security row,
         * the WPA personal security row, passphrase, the WPA enterprise security row, RADIUS
         * server and RADIUS secret. applyAuthentication, applySsidDetails and updateSsidField
         * reach rows by these positions, so adding or moving a row shifts every one of them.
         */
        private List<SsidFieldItem> fields;
        /**
         * Read in two ways. buildSsidItems sets it from the SSID's status and buildSsidListInfo
         * sends it as the entry's last flag. toggleExpand also flips it and shows or hides the
         * group's rows to match, so showing a group and switching the SSID on are one state.
         */
        private boolean enabled;

        /**
         * Private, so within this class groups come only from buildSsidItems. The list is stored
         * as given, so later setEditable and setName calls on its rows change the group itself.
         */
        private SsidGroup(List<SsidFieldItem> fields, boolean enabled) {
            this.fields = fields;
            this.enabled = enabled;
        }

        public List<SsidFieldItem> getFields() {
            return fields;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Two groups match when their flags and field lists match. List equality compares rows
         * pairwise with SsidFieldItem.equals, so row order counts.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SsidGroup ssidGroup = (SsidGroup) o;
            return enabled == ssidGroup.enabled && Objects.equals(fields, ssidGroup.fields);
        }

        /**
         * Built from the same two values equals uses. Both can change after construction, so a
         * group's hash changes when its flag or a row changes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(fields, enabled);
        }
    }

    /**
     * An option row of type 7. kind says which setting it holds, as parseRadioSupport reads it: 0
     * radio bands, 1 the 2.4 GHz mode, 2 the 5 GHz mode, 3 country, 5 band selection and 7 the
     * second 5 GHz mode.
     */
    public static class WirelessOptionItem extends ItemInfo {
        private int kind;
        /**
         * Mode rows hold the id that adapterDelegate.getOptionId returned. A country row holds a
         * position in the country code list, or -1 when the device code is 0. For kinds 0 and 5,
         * parseRadioSupport maps the value to radio flags or to band selection.
         */
        private int value;

        public WirelessOptionItem(int kind, int value, String title, String name) {
            super(title, name, true);
            this.kind = kind;
            this.value = value;
        }

        public int getKind() {
            return kind;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Type 7 marks option rows. getWirelessItems, parseRadioSupport and checkWirelessInfo cast
         * every row of this type to WirelessOptionItem, so no other row class may return 7.
         */
        @Override
        public int getType() {
            return 7;
        }
    }

    /**
     * Adds the country code table and the flag for the country row's arrow to message lookup.
     * parseRadioSupport, buildModeOptions and buildWirelessItems take this wider context.
     */
    public interface WirelessContext extends MessageProvider {
        /**
         * Passed as hasArrow to createCountryCodeItem.
         */
        boolean isCountryArrowEnabled();
        /**
         * Must be non-null for parseRadioSupport's country rows and for findCountryCode, which
         * call getData on it directly. buildModeOptions alone accepts a null table and then offers
         * no countries.
         */
        ConfigResponse getCountryCodes();
    }

    /**
     * One row of an SSID group, with row type 6. ssidIndex is the group key 0–8. fieldType is the
     * kind of value as buildSsidListInfo reads it: 0 name, 1 VLAN, 2 security choice, 3
     * passphrase, 4 RADIUS server, 5 RADIUS secret.
     */
    public static class SsidFieldItem extends ItemInfo {
        /**
         * On a security row this marks the chosen method. On every row it decides whether
         * getSelectedSsidFields and expandSelectedSsid include the row in what is shown.
         */
        private boolean editable;
        private int ssidIndex;
        private int fieldType;

        public SsidFieldItem(int ssidIndex, int fieldType, String title, String name, boolean editable) {
            super(title, name, true);
            this.editable = editable;
            this.ssidIndex = ssidIndex;
            this.fieldType = fieldType;
        }

        public int getSsidIndex() {
            return ssidIndex;
        }

        public int getFieldType() {
            return fieldType;
        }

        public boolean isEditable() {
            return editable;
        }

        /**
         * Type 6 sets field rows apart from option rows (7) and expand rows (5) when the list is
         * scanned.
         */
        @Override
        public int getType() {
            return 6;
        }

        /**
         * Requires ItemInfo.equals to hold as well, then compares the editable flag, group key and
         * field type. Identical rows from two groups are therefore not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            SsidFieldItem that = (SsidFieldItem) o;
            return editable == that.editable && ssidIndex == that.ssidIndex && fieldType == that.fieldType;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        /**
         * Uses only the three own fields. Rows that pass equals share these values, so equal rows
         * still hash alike.
         */
        @Override
        public int hashCode() {
            return Objects.hash(editable, ssidIndex, fieldType);
        }
    }

    /**
     * Appends one header row, titled with the SSID section string, at the end of items.
     */
    public static void addSsidHeader(List<com.drarano.nucliasconnect.adapter.model.Item> items, MessageProvider context, SparseArray<SsidGroup> groups) {
        String title = context.getMessage(R.string.ssids_section);
        ItemHeader header = new ItemHeader(title);
        items.add(header);
    }

    /**
     * Builds up to three groups per supported band from the device list, keyed by band and position
     * in that band. Bands with fewer than three SSIDs are padded with placeholder groups.
     */
    public static SparseArray<SsidGroup> buildSsidItems(WirelessInfo support, DDPSSID[] ssids, MessageProvider context) {
        // The result always ends with keys 0–8 all filled. 2.4 GHz is padded to three, and each
        // short 5 GHz band is filled by the placeholder blocks below. Later loops can therefore
        // look groups up by key from 0 to size() − 1.
        SparseArray<SsidGroup> groups = new SparseArray<>();

        // Each band keeps at most three SSIDs, in array order. An SSID flagged for several bands
        // lands in the list of each of them.
        List<DDPSSID> band24 = new ArrayList<>();
        List<DDPSSID> band5 = new ArrayList<>();
        List<DDPSSID> band52 = new ArrayList<>();

        // A band that the radio support lacks stays empty even when SSIDs name it.
        for (DDPSSID ssid : ssids) {
            if (support.isSupports24g() && ssid.isRadioBand24GHzUsed()) {
                if (band24.size() < 3) {
                    band24.add(ssid);
                }
            }
            if (support.isSupports5g() && ssid.isRadioBand5GHzUsed()) {
                if (band5.size() < 3) {
                    band5.add(ssid);
                }
            }
            if (support.isSupports52g() && ssid.isRadioBand5GHz2ndUsed()) {
                if (band52.size() < 3) {
                    band52.add(ssid);
                }
            }
        }

        // A 2.4 GHz band with fewer than three SSIDs takes the default ones for its free slots, so
        // its keys 0–2 leave no gap.
        while (band24.size() < 3) {
            // createDefaultSsids builds a new nine-entry array on each pass, and only entries 0–2,
            // the 2.4 GHz defaults, are taken. The entry whose slot equals the list's current size
            // is chosen. Example: one device SSID for 2.4 GHz adds defaults 1 and 2.
            band24.add(createDefaultSsids(context)[band24.size()]);
        }

        // The join order is 2.4 GHz, then 5 GHz, then the second 5 GHz band. Each band's keys
        // start at 0, 3 and 6, which are the ranges buildSsidListInfo decodes back into band and
        // slot.
        var list = new ArrayList<DDPSSID>();
        list.addAll(band24);
        list.addAll(band5);
        list.addAll(band52);

        // Each entry of the joined list becomes one group, and its key comes from its position.
        for (int position = 0; position < list.size(); position++) {
            DDPSSID ssid = list.get(position);
            // 2.4 GHz fills keys 0–2, so only the second band's SSIDs move up past a short 5 GHz band.
            int ssidIndex = position < 3 + band5.size() ? position : position + 3 - band5.size();
            List<SsidFieldItem> fields = new ArrayList<>();

            // Only the name row starts editable. applyAuthentication then decides from the
            // device's authentication value which security row and which credential rows are
            // editable.
            fields.add(new SsidFieldItem(ssidIndex, 0, context.getMessage(R.string.dap_wireless_ssid_name), ssid.getName(), true));
            // The cast to int prints the char's numeric value rather than a character.
            fields.add(new SsidFieldItem(ssidIndex, 1, context.getMessage(R.string.dap_wireless_vlan), String.valueOf((int) ssid.getVLAN()), false));
            // The three security rows share fieldType 2 and differ only in their label. The one
            // left editable records the chosen method.
            fields.add(new SsidFieldItem(ssidIndex, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_open), false));
            fields.add(new SsidFieldItem(ssidIndex, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_personal), false));
            fields.add(new SsidFieldItem(ssidIndex, 3, context.getMessage(R.string.dap_wireless_passphrase), ssid.getPassphrase(), false));
            fields.add(new SsidFieldItem(ssidIndex, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_enterprise), false));
            fields.add(new SsidFieldItem(ssidIndex, 4, context.getMessage(R.string.dap_wireless_radius_server), ssid.getRadiusServer(), false));
            fields.add(new SsidFieldItem(ssidIndex, 5, context.getMessage(R.string.dap_wireless_radius_secret), ssid.getRadiusSharedSecret(), false));

            // A value other than 0, 1 or 2 leaves every row as constructed, so only the name row
            // is editable.
            applyAuthentication(fields, ssid.getAuthentication());

            // A device group's flag comes from the SSID's status, so a switched-on SSID also
            // starts with its rows shown by toggleExpand's rule.
            groups.put(ssidIndex, new SsidGroup(fields, ssid.isStatus()));
        }

        // With fewer than three 5 GHz SSIDs, placeholder groups fill whichever of keys 3–5 are
        // still free. Only key 3 starts enabled.
        if (band5.size() < 3) {
            // Placeholder block for a short 5 GHz band. All three groups are built each time, but
            // a group is stored only if its key is still free.
            List<SsidFieldItem> fields3 = new ArrayList<>();
            fields3.add(new SsidFieldItem(3, 0, context.getMessage(R.string.dap_wireless_ssid_name), "acmenet", true));
            fields3.add(new SsidFieldItem(3, 1, context.getMessage(R.string.dap_wireless_vlan), String.valueOf(49), false));
            fields3.add(new SsidFieldItem(3, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_open), true));
            fields3.add(new SsidFieldItem(3, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_personal), false));
            fields3.add(new SsidFieldItem(3, 3, context.getMessage(R.string.dap_wireless_passphrase), "", false));
            fields3.add(new SsidFieldItem(3, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_enterprise), false));
            fields3.add(new SsidFieldItem(3, 4, context.getMessage(R.string.dap_wireless_radius_server), "", false));
            fields3.add(new SsidFieldItem(3, 5, context.getMessage(R.string.dap_wireless_radius_secret), "", false));

            // 48 matches no case in applyAuthentication, so the flags given above stay: the name
            // row and the open security row are editable.
            applyAuthentication(fields3, 48);

            // A key that a device SSID already holds keeps that group. Example: one 5 GHz SSID
            // fills key 3, so only keys 4 and 5 take placeholders.
            if (groups.indexOfKey(3) < 0) {
                groups.put(3, new SsidGroup(fields3, true));
            }

            List<SsidFieldItem> fields4 = new ArrayList<>();
            fields4.add(new SsidFieldItem(4, 0, context.getMessage(R.string.dap_wireless_ssid_name), "acmenet1", true));
            fields4.add(new SsidFieldItem(4, 1, context.getMessage(R.string.dap_wireless_vlan), String.valueOf(49), false));
            fields4.add(new SsidFieldItem(4, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_open), true));
            fields4.add(new SsidFieldItem(4, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_personal), false));
            fields4.add(new SsidFieldItem(4, 3, context.getMessage(R.string.dap_wireless_passphrase), "", false));
            fields4.add(new SsidFieldItem(4, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_enterprise), false));
            fields4.add(new SsidFieldItem(4, 4, context.getMessage(R.string.dap_wireless_radius_server), "", false));
            fields4.add(new SsidFieldItem(4, 5, context.getMessage(R.string.dap_wireless_radius_secret), "", false));

            applyAuthentication(fields4, 48);

            if (groups.indexOfKey(4) < 0) {
                // Stored disabled, so the first toggleExpand on this group shows its rows.
                groups.put(4, new SsidGroup(fields4, false));
            }

            List<SsidFieldItem> fields5 = new ArrayList<>();
            fields5.add(new SsidFieldItem(5, 0, context.getMessage(R.string.dap_wireless_ssid_name), "acmenet2", true));
            fields5.add(new SsidFieldItem(5, 1, context.getMessage(R.string.dap_wireless_vlan), String.valueOf(49), false));
            fields5.add(new SsidFieldItem(5, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_open), true));
            fields5.add(new SsidFieldItem(5, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_personal), false));
            fields5.add(new SsidFieldItem(5, 3, context.getMessage(R.string.dap_wireless_passphrase), "", false));
            fields5.add(new SsidFieldItem(5, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_enterprise), false));
            fields5.add(new SsidFieldItem(5, 4, context.getMessage(R.string.dap_wireless_radius_server), "", false));
            fields5.add(new SsidFieldItem(5, 5, context.getMessage(R.string.dap_wireless_radius_secret), "", false));

            applyAuthentication(fields5, 48);

            if (groups.indexOfKey(5) < 0) {
                groups.put(5, new SsidGroup(fields5, false));
            }
        }

        // With fewer than three second-band SSIDs, placeholder groups fill whichever of keys 6–8
        // are still free. Only key 6 starts enabled.
        if (band52.size() < 3) {
            // Same pattern for keys 6–8 and the second 5 GHz band. It also runs when the device
            // has no second band, which is why all nine keys always exist.
            List<SsidFieldItem> fields6 = new ArrayList<>();

            fields6.add(new SsidFieldItem(6, 0, context.getMessage(R.string.dap_wireless_ssid_name), "acmenet", true));
            fields6.add(new SsidFieldItem(6, 1, context.getMessage(R.string.dap_wireless_vlan), String.valueOf(49), false));
            fields6.add(new SsidFieldItem(6, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_open), true));
            fields6.add(new SsidFieldItem(6, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_personal), false));
            fields6.add(new SsidFieldItem(6, 3, context.getMessage(R.string.dap_wireless_passphrase), "", false));
            fields6.add(new SsidFieldItem(6, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_enterprise), false));
            fields6.add(new SsidFieldItem(6, 4, context.getMessage(R.string.dap_wireless_radius_server), "", false));
            fields6.add(new SsidFieldItem(6, 5, context.getMessage(R.string.dap_wireless_radius_secret), "", false));

            applyAuthentication(fields6, 48);

            if (groups.indexOfKey(6) < 0) {
                groups.put(6, new SsidGroup(fields6, true));
            }

            List<SsidFieldItem> fields7 = new ArrayList<>();
            fields7.add(new SsidFieldItem(7, 0, context.getMessage(R.string.dap_wireless_ssid_name), "acmenet1", true));
            fields7.add(new SsidFieldItem(7, 1, context.getMessage(R.string.dap_wireless_vlan), String.valueOf(49), false));
            fields7.add(new SsidFieldItem(7, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_open), true));
            fields7.add(new SsidFieldItem(7, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_personal), false));
            fields7.add(new SsidFieldItem(7, 3, context.getMessage(R.string.dap_wireless_passphrase), "", false));
            fields7.add(new SsidFieldItem(7, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_enterprise), false));
            fields7.add(new SsidFieldItem(7, 4, context.getMessage(R.string.dap_wireless_radius_server), "", false));
            fields7.add(new SsidFieldItem(7, 5, context.getMessage(R.string.dap_wireless_radius_secret), "", false));

            applyAuthentication(fields7, 48);

            if (groups.indexOfKey(7) < 0) {
                groups.put(7, new SsidGroup(fields7, false));
            }

            List<SsidFieldItem> fields8 = new ArrayList<>();
            fields8.add(new SsidFieldItem(8, 0, context.getMessage(R.string.dap_wireless_ssid_name), "acmenet2", true));
            fields8.add(new SsidFieldItem(8, 1, context.getMessage(R.string.dap_wireless_vlan), String.valueOf(49), false));
            fields8.add(new SsidFieldItem(8, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_open), true));
            fields8.add(new SsidFieldItem(8, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_personal), false));
            fields8.add(new SsidFieldItem(8, 3, context.getMessage(R.string.dap_wireless_passphrase), "", false));
            fields8.add(new SsidFieldItem(8, 2, context.getMessage(R.string.dap_wireless_security), context.getMessage(R.string.dap_wireless_security_wpa_enterprise), false));
            fields8.add(new SsidFieldItem(8, 4, context.getMessage(R.string.dap_wireless_radius_server), "", false));
            fields8.add(new SsidFieldItem(8, 5, context.getMessage(R.string.dap_wireless_radius_secret), "", false));

            applyAuthentication(fields8, 48);

            if (groups.indexOfKey(8) < 0) {
                groups.put(8, new SsidGroup(fields8, false));
            }
        }

        return groups;
    }

    /**
     * Refreshes existing groups in place from a device SSID array, position by position: group key
     * i takes ssidList[i]. It sets the flag, repeats applyAuthentication's editable pattern, and
     * overwrites the name, passphrase and RADIUS rows. The VLAN row and the security labels keep
     * their values. ssidList needs at least ssids.size() entries, and the same SparseArray is
     * returned.
     */
    public static SparseArray<SsidGroup> applySsidDetails(int status, SparseArray<SsidGroup> ssids, DDPSSID[] ssidList) {
        for (int index = 0; index < ssids.size(); index++) {
            ssids.get(index).enabled = ssidList[index].isStatus();

            // Same mapping as applyAuthentication. 0 leaves the open row editable, 1 the WPA
            // personal row and the passphrase, and 2 the WPA enterprise row and both RADIUS rows.
            // Other values change no flag.
            if (ssidList[index].getAuthentication() == 0) {
                ssids.get(index).getFields().get(2).setEditable(true);
                ssids.get(index).getFields().get(3).setEditable(false);
                ssids.get(index).getFields().get(4).setEditable(false);
                ssids.get(index).getFields().get(5).setEditable(false);
                ssids.get(index).getFields().get(6).setEditable(false);
                ssids.get(index).getFields().get(7).setEditable(false);
            } else if (ssidList[index].getAuthentication() == 1) {
                ssids.get(index).getFields().get(2).setEditable(false);
                ssids.get(index).getFields().get(3).setEditable(true);
                ssids.get(index).getFields().get(4).setEditable(true);
                ssids.get(index).getFields().get(5).setEditable(false);
                ssids.get(index).getFields().get(6).setEditable(false);
                ssids.get(index).getFields().get(7).setEditable(false);
            } else if (ssidList[index].getAuthentication() == 2) {
                ssids.get(index).getFields().get(2).setEditable(false);
                ssids.get(index).getFields().get(3).setEditable(false);
                ssids.get(index).getFields().get(4).setEditable(false);
                ssids.get(index).getFields().get(5).setEditable(true);
                ssids.get(index).getFields().get(6).setEditable(true);
                ssids.get(index).getFields().get(7).setEditable(true);
            }

            // Rows 4, 6 and 7 are passphrase, RADIUS server and RADIUS secret in buildSsidItems'
            // order. They are written for every authentication value, so rows that are not shown
            // still hold the device's values.
            ssids.get(index).getFields().get(0).setName(ssidList[index].getName());
            ssids.get(index).getFields().get(4).setName(ssidList[index].getPassphrase());
            ssids.get(index).getFields().get(6).setName(ssidList[index].getRadiusServer());
            ssids.get(index).getFields().get(7).setName(ssidList[index].getRadiusSharedSecret());
        }

        return ssids;
    }

    /**
     * For 0, 1 or 2, makes one security row editable along with the credential rows that method
     * needs, and clears the rest of rows 2–7. Rows 0 and 1 are never touched. Example: 1 leaves
     * rows 3 and 4 editable, and getSelectedSsidFields then yields name, WPA personal and
     * passphrase.
     */
    public static void applyAuthentication(List<SsidFieldItem> fields, int value) {
        switch (value) {
            case 0 -> {
                fields.get(2).setEditable(true);
                fields.get(3).setEditable(false);
                fields.get(4).setEditable(false);
                fields.get(5).setEditable(false);
                fields.get(6).setEditable(false);
                fields.get(7).setEditable(false);
            }
            case 1 -> {
                fields.get(2).setEditable(false);
                fields.get(3).setEditable(true);
                fields.get(4).setEditable(true);
                fields.get(5).setEditable(false);
                fields.get(6).setEditable(false);
                fields.get(7).setEditable(false);
            }
            case 2 -> {
                fields.get(2).setEditable(false);
                fields.get(3).setEditable(false);
                fields.get(4).setEditable(false);
                fields.get(5).setEditable(true);
                fields.get(6).setEditable(true);
                fields.get(7).setEditable(true);
            }
        }
    }

    /**
     * Replaces the rows shown below the security row at index with the group's rows for the newly
     * chosen method. It removes the rows between index and the next stop row, writes the chosen
     * security label into the row at index, and inserts the remaining editable rows after it. The
     * adapter is notified of each change. fields must already carry the new method's editable
     * flags, and the row at index must be an SsidFieldItem.
     */
    public static void expandSelectedSsid(List<Item> items, List<SsidFieldItem> fields, int index, ConfigDapAdapter.ConfigDapAdapterDelegate adapterDelegate) {
        // Stays 0 when no stop row follows index, and that turns the removal step off.
        int skipIndex = 0;

        // Stop at the next expand row (5) or header row (-1)
        for (int pointer = index; pointer < items.size(); pointer++) {
            if (items.get(pointer).getType() == 5
                    || items.get(pointer).getType() == -1) {
                // The last row to remove is the one just before the stop row.
                skipIndex = pointer - 1;
                break;
            }
        }

        if (skipIndex > 0) {
            // Removes bottom-up so each position is still valid when its turn comes, reporting
            // each removal on its own. Example: index 10 with a stop row at 14 gives skipIndex 13
            // and removes 13, 12 and 11.
            for (int skipPointer = skipIndex; skipPointer >= index + 1; skipPointer--) {
                items.remove(skipPointer);
                adapterDelegate.notifyRemove(skipPointer);
            }
        }

        // Rows 0 and 1 are skipped because name and VLAN stay outside the security block. At least
        // one row from position 2 on must be editable, or expand.get(0) throws
        // IndexOutOfBoundsException.
        List<SsidFieldItem> expand = new ArrayList<>();

        for (int fieldIndex = 2; fieldIndex < fields.size(); fieldIndex++) {
            SsidFieldItem field = fields.get(fieldIndex);
            if (field.editable) {
                expand.add(fields.get(fieldIndex));
            }
        }

        ((SsidFieldItem) items.get(index)).setName(expand.get(0).getName());
        // The row at index is updated in place rather than replaced, so only a change notice is
        // needed for it.
        adapterDelegate.notify(index);

        // These are the group's own row objects, not copies, so a later setName on them writes
        // into the group. Example: with authentication 2, rows 5, 6 and 7 are editable. Row 5's
        // label goes into the row at index, RADIUS server and secret are inserted at index+1 and
        // index+2, and one insert of two rows is reported.
        for (int i = 1; i < expand.size(); i++) {
            items.add(index + i, expand.get(i));
        }

        adapterDelegate.notifyInsert(index + 1, expand.size() - 1);
    }

    /**
     * Flips the group's flag and shows or hides its rows under the expand row at index. Shown rows
     * are fresh copies of the editable rows, so edits on them reach the group only through
     * updateSsidField. Hiding removes as many rows after index as the group currently has
     * editable, so the shown rows must match that count. With a null adapterDelegate only the list
     * changes.
     */
    public static void toggleExpand(int index, List<Item> items, SparseArray<SsidGroup> ssids, ConfigDapAdapter.ConfigDapAdapterDelegate adapterDelegate) {
        // The row at index must be an ItemExpand. Its index names a group key, not a list
        // position.
        ItemExpand expand = (ItemExpand) items.get(index);
        int ssidIndex = expand.getIndex();
        SsidGroup ssid = ssids.get(ssidIndex);

        ssid.setEnabled(!ssid.isEnabled());

        List<SsidFieldItem> fields = getSelectedSsidFields(ssid.getFields());

        if (ssid.isEnabled()) {
            items.addAll(index + 1, fields);
            if (adapterDelegate != null) {
                adapterDelegate.notifyInsert(index + 1, fields.size());
            }
        } else {
            // Removes from index+fields.size() down to index+1, last first, so earlier positions
            // don't shift. Example: three editable rows under an expand row at 8 remove rows 11,
            // 10 and 9, and one range of three from 9 is reported.
            for (int tag = index + fields.size(); tag > index; tag--) {
                items.remove(tag);
            }
            if (adapterDelegate != null) {
                adapterDelegate.notifyRemoveRange(index + 1, fields.size());
            }
        }
    }

    /**
     * Writes an edited row's text back into its group. The row's id is used as its list position,
     * the nearest expand row at or above it names the group, and the category picks the row
     * position. Category 2 and categories not listed are ignored.
     */
    public static void updateSsidField(ItemInfo item, List<Item> items, SparseArray<SsidGroup> ssids) {
        if (item.getCategory() == 1 || item.getCategory() == 0 || item.getCategory() == 5
                || item.getCategory() == 4 || item.getCategory() == 3) {
            int ssidIndex = findExpandIndex(items, item.getId());

            // The bound is the group count. With keys 0–8 this admits exactly the nine keys.
            if (ssidIndex > -1 && ssidIndex < ssids.size()) {
                int fieldType;

                // Category 0 goes to row 0 (name) and 1 to row 1 (VLAN). 3 goes to row 4
                // (passphrase), 4 to row 6 (RADIUS server) and 5 to row 7 (RADIUS secret).
                // Example: category 3 under an expand row for key 4 sets the name of row 4 in
                // ssids.get(4).
                switch (item.getCategory()) {
                    case 3:
                        fieldType = 4;
                        break;
                    case 4:
                        fieldType = 6;
                        break;
                    case 5:
                        fieldType = 7;
                        break;
                    default:
                        fieldType = item.getCategory();
                        break;
                }

                ItemInfo ssidField = ssids.get(ssidIndex).getFields().get(fieldType);
                ssidField.setName(item.getName());
            }
        }
    }

    /**
     * Walks upward from position index, inclusive, to the first row of type 5 and returns that
     * expand row's group key. It returns -1 when none lies above. index must be below
     * items.size().
     */
    private static int findExpandIndex(List<Item> items, int index) {
        for (int i = index; i >= 0; i--) {
            if (items.get(i).getType() == 5) {
                return ((ItemExpand) items.get(i)).getIndex();
            }
        }

        return -1;
    }

    /**
     * Returns new rows, each marked editable, in the group's order. Changing them leaves the
     * group's own rows as they are.
     */
    private static List<SsidFieldItem> getSelectedSsidFields(List<SsidFieldItem> fields) {
        List<SsidFieldItem> selected = new ArrayList<>();

        for (SsidFieldItem each : fields) {
            if (each.isEditable()) {
                selected.add(new SsidFieldItem(each.getSsidIndex(), each.getFieldType(), each.getTitle(),
                        each.getName(), true));
            }
        }

        return selected;
    }

    /**
     * Finds the first network whose name equals content. When isSetSSID is true, that entry is
     * dropped from networkList and false is returned. Otherwise event 14 is sent with the
     * duplicate alert and its cancel and override buttons, and true is returned. No match returns
     * false without a callback.
     */
    public static boolean checkDuplicateSsid(List<DeviceSetup> networkList, String content, boolean isSetSSID,
                                             ItemUpdateListener updateCallback) {
        for (DeviceSetup each : networkList) {
            if (each.getName().equals(content)) {
                if (isSetSSID) {
                    // Returning right after the removal means the for-each never steps past the
                    // structural change, so a fail-fast iterator never sees it.
                    networkList.remove(each);
                    return false;
                }

                updateCallback.onItemUpdated(14, new DeviceEntry(
                        0, R.string.alert_configuration_save_duplicate_content,
                        R.string.alert_cancel, R.string.dap_wireless_override)
                );

                return true;
            }
        }

        return false;
    }

    // Radio support

    public static WirelessInfo parseRadioSupport(List<com.drarano.nucliasconnect.adapter.model.Item> items, WirelessContext messageProvider, ItemRatio ratio) {
        // Builds the radio settings to send from the option rows. Each kind fills its own locals,
        // and settings with no row keep the defaults set here. Mode names are compared with the
        // same strings buildModeOptions offers, so a name that matches none keeps the earlier
        // flags. Example: a kind 2 row with the ac label turns 5 GHz a, n and ac on and ax off,
        // which get5GHzModeLabel maps back to the ac label.
        boolean _24modeB = false;
        boolean _24modeG = true;
        boolean _24modeN = false;
        boolean _24modeAX = false;
        boolean _5modeA = true;
        boolean _5modeN = false;
        boolean _5modeAC = false;
        boolean _5modeAX = false;
        boolean _52modeA = true;
        boolean _52modeN = true;
        boolean _52modeAC = false;
        boolean _52modeAX = false;
        // 0 means no country was chosen, and it stays 0 when the country row's value is -1.
        char country = 0;
        // The band selection sent. It stays 1 unless a kind 5 row gives another value.
        int band = 1;

        boolean radio24G = false;
        boolean radio5G = false;
        boolean radio52G = false;

        // Set only when a mode row for that band exists. They become the bands' changed flags and
        // the WirelessInfo support flags in the result.
        boolean support24G = false;
        boolean support5G = false;
        boolean support52G = false;

        for (com.drarano.nucliasconnect.adapter.model.Item item : items) {
            if (item.getType() != 7) {
                continue;
            }

            WirelessOptionItem entry = (WirelessOptionItem) item;

            switch (entry.getKind()) {
                case 0:
                    // Values 1, 2 and 3 give 2.4 GHz only, 5 GHz only, and both.
                    // buildModeOptions(0) lists off, 2.4, 5 and both in that order when all four
                    // are offered. Any other value leaves both flags as they are.
                    switch (entry.getValue()) {
                        case 1 -> {
                            radio24G = true;
                            radio5G = false;
                        }
                        case 2 -> {
                            radio24G = false;
                            radio5G = true;
                        }
                        case 3 -> {
                            radio24G = true;
                            radio5G = true;
                        }
                    }
                    break;

                case 1: {
                    support24G = true;
                    String mode24G = entry.getName();
                    if (mode24G.equals(messageProvider.getMessage(R.string.dap_wireless_24mode_axngb))) {
                        _24modeB = true;
                        _24modeG = true;
                        _24modeN = true;
                        _24modeAX = true;
                    } else if (mode24G.equals(messageProvider.getMessage(R.string.dap_wireless_24mode_ngb))) {
                        _24modeB = true;
                        _24modeG = true;
                        _24modeN = true;
                        _24modeAX = false;
                    } else if (mode24G.equals(messageProvider.getMessage(R.string.dap_wireless_24mode_gb))) {
                        _24modeB = true;
                        _24modeG = true;
                        _24modeN = false;
                        _24modeAX = false;
                    } else if (mode24G.equals(messageProvider.getMessage(R.string.dap_wireless_24mode_n_only))) {
                        _24modeB = false;
                        _24modeG = false;
                        _24modeN = true;
                        _24modeAX = false;
                    }
                    break;
                }

                case 2: {
                    support5G = true;
                    String mode5G = entry.getName();
                    if (mode5G.equals(messageProvider.getMessage(R.string.dap_wireless_5mode_ax))) {
                        _5modeA = true;
                        _5modeN = true;
                        _5modeAC = true;
                        _5modeAX = true;
                    } else if (mode5G.equals(messageProvider.getMessage(R.string.dap_wireless_5mode_na))) {
                        _5modeA = true;
                        _5modeN = true;
                        _5modeAC = false;
                        _5modeAX = false;
                    } else if (mode5G.equals(messageProvider.getMessage(R.string.dap_wireless_5mode_a_only))) {
                        _5modeA = true;
                        _5modeN = false;
                        _5modeAC = false;
                        _5modeAX = false;
                    } else if (mode5G.equals(messageProvider.getMessage(R.string.dap_wireless_24mode_n_only))) {
                        _5modeA = false;
                        _5modeN = true;
                        _5modeAC = false;
                        _5modeAX = false;
                    } else if (mode5G.equals(messageProvider.getMessage(R.string.dap_wireless_5mode_ac))) {
                        _5modeA = true;
                        _5modeN = true;
                        _5modeAC = true;
                        _5modeAX = false;
                    }
                    break;
                }

                case 3:
                    if (entry.getValue() != -1) {
                        // The reverse of findCountryCode: the value is a position in the country
                        // code list, and that entry's getIndex, cast to char, is the code sent.
                        country = (char) messageProvider.getCountryCodes().getData().get(entry.getValue()).getIndex();
                    }
                    break;

                case 5:
                    // Values 0, 1 and 2 follow single, dual and tri band in buildModeOptions(5)
                    // and become 1, 2 and 3. Other values keep the current band.
                    band = switch (entry.getValue()) {
                        case 1 -> 2;
                        case 2 -> 3;
                        case 0 -> 1;
                        default -> band;
                    };
                    break;

                case 7: {
                    support52G = true;
                    String mode52 = entry.getName();
                    if (mode52.equals(messageProvider.getMessage(R.string.dap_wireless_5mode_ax))) {
                        _52modeA = true;
                        _52modeN = true;
                        _52modeAC = true;
                        _52modeAX = true;
                    } else if (mode52.equals(messageProvider.getMessage(R.string.dap_wireless_5mode_na))) {
                        _52modeA = true;
                        _52modeN = true;
                        _52modeAC = false;
                        _52modeAX = false;
                    } else if (mode52.equals(messageProvider.getMessage(R.string.dap_wireless_5mode_a_only))) {
                        _52modeA = true;
                        _52modeN = false;
                        _52modeAC = false;
                        _52modeAX = false;
                    } else if (mode52.equals(messageProvider.getMessage(R.string.dap_wireless_24mode_n_only))) {
                        _52modeA = false;
                        _52modeN = true;
                        _52modeAC = false;
                        _52modeAX = false;
                    } else if (mode52.equals(messageProvider.getMessage(R.string.dap_wireless_5mode_ac))) {
                        _52modeA = true;
                        _52modeN = true;
                        _52modeAC = true;
                        _52modeAX = false;
                    }
                    break;
                }
            }
        }

        // The second 5GHz band found in rows 4 and 5 marks its mode as changed; only row 6 turns its radio on
        boolean band52Changed = support52G;

        // A non-null ratio replaces every radio flag, including those set by kind 0 rows.
        if (ratio != null) {
            radio24G = ratio.ratio24G;
            radio5G = ratio.ratio5G;
            radio52G = ratio.ratio52G;
        } else {
            String bandPrefix = messageProvider.getMessage(R.string.dap_wireless_radio_band);
            String band24G = messageProvider.getMessage(R.string.dap_wireless_24);
            String band5G = messageProvider.getMessage(R.string.dap_wireless_5);
            String band52G = messageProvider.getMessage(R.string.dap_wireless_52);

            // The rows at list positions 4, 5 and 6 are checked for a radio band title. Any
            // exception, from a short list or from a row that isn't an ItemInfo, is swallowed and
            // leaves the flags as they were. These checks only ever turn flags on.
            try {
                if (((ItemInfo) items.get(4)).getTitle().equals(bandPrefix)) {
                    // The split uses the separator that buildBandLabel joins with, so each part is
                    // one band label.
                    String[] bands = ((ItemInfo) items.get(4)).getName().split("、");
                    for (String each : bands) {
                        if (each.equals(band24G)) radio24G = true;
                        if (each.equals(band5G)) radio5G = true;
                        if (each.equals(band52G)) band52Changed = true;
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                if (((ItemInfo) items.get(5)).getTitle().equals(bandPrefix)) {
                    String[] bands = ((ItemInfo) items.get(5)).getName().split("、");
                    for (String each : bands) {
                        if (each.equals(band24G)) radio24G = true;
                        if (each.equals(band5G)) radio5G = true;
                        if (each.equals(band52G)) band52Changed = true;
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                if (((ItemInfo) items.get(6)).getTitle().equals(bandPrefix)) {
                    String[] bands = ((ItemInfo) items.get(6)).getName().split("、");
                    for (String each : bands) {
                        if (each.equals(band24G)) radio24G = true;
                        if (each.equals(band5G)) radio5G = true;
                        if (each.equals(band52G)) radio52G = true;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // A band with no mode row is sent with its radio on and every mode flag set. For 5 GHz the
        // changed flag stays false, while the second band's may already be set by rows 4 or 5.
        if (!support5G) {
            radio5G = true;
            _5modeA = true;
            _5modeN = true;
            _5modeAC = true;
            _5modeAX = true;
        }

        if (!support52G) {
            radio52G = true;
            _52modeA = true;
            _52modeN = true;
            _52modeAC = true;
            _52modeAX = true;
        }

        // The argument order matches copyWirelessInfo: the three radio flags, then for each band
        // its changed flag and a, b, g, n, ac, ax. b and g are always sent off for both 5 GHz
        // bands, and a and ac for 2.4 GHz.
        return new WirelessInfo(support24G, support5G, support52G,
                new DDPSet_Wireless_Information(null,
                        true,
                        radio24G, radio5G, radio52G,
                        support24G, false, _24modeB, _24modeG, _24modeN, false, _24modeAX,
                        support5G, _5modeA, false, false, _5modeN, _5modeAC, _5modeAX,
                        band52Changed, _52modeA, false, false, _52modeN, _52modeAC, _52modeAX,
                        country, band)
        );
    }

    /**
     * Appends copies of the option rows, so edits to the shown rows leave radioOptions untouched.
     * hasWirelessChanges and syncWirelessNames compare or reconcile the two lists.
     */
    public static void addWirelessItems(List<com.drarano.nucliasconnect.adapter.model.Item> items, List<WirelessOptionItem> radioOptions) {
        for (WirelessOptionItem each : radioOptions) {
            WirelessOptionItem item = new WirelessOptionItem(each.getKind(),
                    each.getValue(),
                    each.getTitle(),
                    each.getName());
            item.setHasArrow(each.isHasArrow());
            items.add(item);
        }
    }

    /**
     * Appends one header row, titled with the wireless information string, at the end of items.
     */
    public static void addWirelessHeader(List<com.drarano.nucliasconnect.adapter.model.Item> items, MessageProvider context, SparseArray<SsidGroup> groups) {
        String title = context.getMessage(R.string.dap_wireless_header_info);
        ItemHeader header = new ItemHeader(title);
        items.add(header);
    }

    /**
     * Returns option rows in list order. Their positions pair with radioOptions in
     * syncWirelessNames and hasWirelessChanges.
     */
    private static List<WirelessOptionItem> getWirelessItems(List<com.drarano.nucliasconnect.adapter.model.Item> items) {
        List<WirelessOptionItem> wirelessItems = new ArrayList<>();
        for (com.drarano.nucliasconnect.adapter.model.Item item : items) {
            if (item.getType() != 7) {
                continue;
            }

            wirelessItems.add((WirelessOptionItem) item);
        }

        return wirelessItems;
    }

    /**
     * Returns rows of type 4, the info rows that hasWirelessChanges compares with the model name.
     */
    private static List<ItemInfo> getInfoItems(List<com.drarano.nucliasconnect.adapter.model.Item> items) {
        List<ItemInfo> infoItems = new ArrayList<>();
        for (com.drarano.nucliasconnect.adapter.model.Item item : items) {
            if (item.getType() != 4) {
                continue;
            }

            infoItems.add((ItemInfo) item);
        }

        return infoItems;
    }

    /**
     * Copies the shown names back into radioOptions by position. Nothing happens when the two
     * counts differ.
     */
    public static void syncWirelessNames(List<com.drarano.nucliasconnect.adapter.model.Item> items, List<WirelessOptionItem> radioOptions) {
        List<WirelessOptionItem> wirelessItems = getWirelessItems(items);
        if (wirelessItems.size() != radioOptions.size()) {
            return;
        }

        for (WirelessOptionItem each : wirelessItems) {
            // indexOf gives the shown row's position, which picks the option at the same position.
            WirelessOptionItem radioOption = radioOptions.get(wirelessItems.indexOf(each));
            radioOption.setName(each.getName());
        }
    }

    /**
     * True when any shown option name differs from its radioOptions counterpart. It is also true
     * when the last info row with a name, unless it is the first info row, differs from modelName.
     * Different counts return false at once. Example: info rows named empty, X and empty give
     * validIndex 1, so X is compared with modelName.
     */
    public static boolean hasWirelessChanges(List<com.drarano.nucliasconnect.adapter.model.Item> items, List<WirelessOptionItem> radioOptions, String modelName) {
        List<WirelessOptionItem> wirelessItems = getWirelessItems(items);
        if (wirelessItems.size() != radioOptions.size()) {
            return false;
        }

        boolean hasUpdates = false;

        for (WirelessOptionItem each : wirelessItems) {
            WirelessOptionItem radioOption = radioOptions.get(wirelessItems.indexOf(each));
            if (!each.getName().equals(radioOption.getName())) {
                hasUpdates = true;
            }
        }

        int validIndex = -1;
        List<ItemInfo> infoItems = getInfoItems(items);

        // Keeps the position of the last info row whose name isn't empty.
        for (int i = 0; i < infoItems.size(); i++) {
            if (infoItems.get(i).getName().isEmpty()) {
                continue;
            }

            validIndex = i;
        }

        // A validIndex of 0 or -1 skips the model name test.
        if (validIndex > 0 && !modelName.equals(infoItems.get(validIndex).getName())) {
            hasUpdates = true;
        }

        return hasUpdates;
    }

    /**
     * Joins the chosen band labels in 2.4, 5 and second 5 order, using the separator that
     * parseRadioSupport splits on. No bands give an empty builder. Example: band5 and band52 give
     * the 5 GHz label, the separator, then the second band label.
     */
    public static StringBuilder buildBandLabel(boolean band24, boolean band5, boolean band52, MessageProvider context) {
        boolean hasLabel = false;
        StringBuilder label = new StringBuilder();

        if (band24) {
            hasLabel = true;
            label.append(context.getMessage(R.string.dap_wireless_24));
        }

        if (band5) {
            if (hasLabel) {
                label.append("、");
            }

            hasLabel = true;
            label.append(context.getMessage(R.string.dap_wireless_5));
        }

        if (band52) {
            if (hasLabel) {
                label.append("、");
            }

            // hasLabel isn't updated here because no label follows.
            label.append(context.getMessage(R.string.dap_wireless_52));
        }

        return label;
    }

    /**
     * Only the first country row (kind 3) decides. An empty name sends the failed alert, worded
     * for set or save by isSetWireless, and returns true. A filled name returns false. With no
     * country row it returns true without an alert. Example: createDefaultRadioSupport has country
     * 0, so buildWirelessItems gives a country row with an empty name and this returns true.
     */
    public static boolean checkWirelessInfo(boolean isSetWireless, List<Item> items, ItemUpdateListener updateCallback) {
        for (var each : items) {
            if (each.getType() != 7) {
                continue;
            }

            WirelessOptionItem item = (WirelessOptionItem) each;
            if (item.getKind() != 3) {
                continue;
            }

            if (item.getName().isEmpty()) {
                updateCallback.onItemUpdated(0, new DeviceEntry(0,
                        isSetWireless
                                ? R.string.alert_configuration_set_failed_wireless_info_content
                                : R.string.alert_configuration_save_failed_wireless_info_content,
                        0, R.string.alert_ok));
                return true;
            }

            return false;
        }

        return true;
    }

    // Common methods

    public static List<String> buildModeOptions(int index, WirelessContext context, DDPWireless_Information_Response wirelessInfo) {
        // Returns the choice labels for one setting. Indexes 0–3, 5 and 7 match the option row
        // kinds, 4 lists security methods, and 6 lists band names. A null wirelessInfo offers
        // every choice; otherwise a label needs device support for every mode it names.
        // parseRadioSupport compares rows against these strings, so changing a label changes how
        // rows are read back. Other indexes give an empty list.
        List<String> options = new ArrayList<>();

        switch (index) {
            case 0 -> {
                options.add(context.getMessage(R.string.discovery_configuration_off));

                if (wirelessInfo == null || wirelessInfo.isSupportedRadioBand24GHz()) {
                    options.add(context.getMessage(R.string.dap_wireless_24));
                }

                if (wirelessInfo == null || wirelessInfo.isSupportedRadioBand5GHz()) {
                    options.add(context.getMessage(R.string.dap_wireless_5));
                }

                // The both-bands label comes from buildBandLabel, the same text that
                // parseRadioSupport splits.
                if (wirelessInfo == null || (wirelessInfo.isSupportedRadioBand24GHz() && wirelessInfo.isSupportedRadioBand5GHz())) {
                    options.add(buildBandLabel(true, true, false, context).toString());
                }
            }

            case 1 -> {
                if (wirelessInfo == null ||
                        (wirelessInfo.isSupportedWirelessMode24GHz80211ax()
                                && wirelessInfo.isSupportedWirelessMode24GHz80211n()
                                && wirelessInfo.isSupportedWirelessMode24GHz80211g()
                                && wirelessInfo.isSupportedWirelessMode24GHz80211b())) {
                    options.add(context.getMessage(R.string.dap_wireless_24mode_axngb));
                }

                if (wirelessInfo == null ||
                        (wirelessInfo.isSupportedWirelessMode24GHz80211n()
                                && wirelessInfo.isSupportedWirelessMode24GHz80211g()
                                && wirelessInfo.isSupportedWirelessMode24GHz80211b())) {
                    options.add(context.getMessage(R.string.dap_wireless_24mode_ngb));
                }

                if (wirelessInfo == null ||
                        (wirelessInfo.isSupportedWirelessMode24GHz80211g()
                                && wirelessInfo.isSupportedWirelessMode24GHz80211b())) {
                    options.add(context.getMessage(R.string.dap_wireless_24mode_gb));
                }

                if (wirelessInfo == null || wirelessInfo.isSupportedWirelessMode24GHz80211n()) {
                    options.add(context.getMessage(R.string.dap_wireless_24mode_n_only));
                }
            }

            case 2 -> {
                if (wirelessInfo == null ||
                        (wirelessInfo.isSupportedWirelessMode5GHz80211ax()
                                && wirelessInfo.isSupportedWirelessMode5GHz80211ac()
                                && wirelessInfo.isSupportedWirelessMode5GHz80211n()
                                && wirelessInfo.isSupportedWirelessMode5GHz80211a())) {
                    options.add(context.getMessage(R.string.dap_wireless_5mode_ax));
                }

                if (wirelessInfo == null ||
                        (wirelessInfo.isSupportedWirelessMode5GHz80211n()
                                && wirelessInfo.isSupportedWirelessMode5GHz80211a())) {
                    options.add(context.getMessage(R.string.dap_wireless_5mode_na));
                }

                if (wirelessInfo == null || wirelessInfo.isSupportedWirelessMode5GHz80211a()) {
                    options.add(context.getMessage(R.string.dap_wireless_5mode_a_only));
                }

                if (wirelessInfo == null || wirelessInfo.isSupportedWirelessMode5GHz80211n()) {
                    options.add(context.getMessage(R.string.dap_wireless_24mode_n_only));
                }

                if (wirelessInfo == null ||
                        (wirelessInfo.isSupportedWirelessMode5GHz80211ac()
                                && wirelessInfo.isSupportedWirelessMode5GHz80211n()
                                && wirelessInfo.isSupportedWirelessMode5GHz80211a())) {
                    options.add(context.getMessage(R.string.dap_wireless_5mode_ac));
                }
            }

            case 3 -> {
                ConfigResponse configs = context.getCountryCodes();
                // No table gives an empty list. Names follow the table's order, which is the
                // position that kind 3 values refer to.
                if (configs != null) {
                    for (DataItem each : configs.getData()) {
                        options.add(each.getName());
                    }
                }
            }

            case 4 -> {
                options.add(context.getMessage(R.string.dap_wireless_security_open));
                options.add(context.getMessage(R.string.dap_wireless_security_wpa_personal));
                options.add(context.getMessage(R.string.dap_wireless_security_wpa_enterprise));
            }

            case 5 -> {
                options.add(context.getMessage(R.string.single_band));
                options.add(context.getMessage(R.string.dual_band));
                options.add(context.getMessage(R.string.tri_band));
            }

            case 6 -> {
                options.add(context.getMessage(R.string.dap_client_header_24G));
                options.add(context.getMessage(R.string.dap_wireless_5));
                options.add(context.getMessage(R.string.dap_wireless_52));
            }

            case 7 -> {
                if (wirelessInfo == null ||
                        (wirelessInfo.isSupportedWirelessMode5GHz2nd80211ax()
                                && wirelessInfo.isSupportedWirelessMode5GHz2nd80211ac()
                                && wirelessInfo.isSupportedWirelessMode5GHz2nd80211n()
                                && wirelessInfo.isSupportedWirelessMode5GHz2nd80211a())) {
                    options.add(context.getMessage(R.string.dap_wireless_5mode_ax));
                }

                if (wirelessInfo == null ||
                        (wirelessInfo.isSupportedWirelessMode5GHz2nd80211a()
                                && wirelessInfo.isSupportedWirelessMode5GHz2nd80211n())) {
                    options.add(context.getMessage(R.string.dap_wireless_5mode_na));
                }

                if (wirelessInfo == null || wirelessInfo.isSupportedWirelessMode5GHz2nd80211a()) {
                    options.add(context.getMessage(R.string.dap_wireless_5mode_a_only));
                }

                if (wirelessInfo == null || wirelessInfo.isSupportedWirelessMode5GHz2nd80211n()) {
                    options.add(context.getMessage(R.string.dap_wireless_24mode_n_only));
                }

                if (wirelessInfo == null ||
                        (wirelessInfo.isSupportedWirelessMode5GHz2nd80211ac()
                                && wirelessInfo.isSupportedWirelessMode5GHz2nd80211n()
                                && wirelessInfo.isSupportedWirelessMode5GHz2nd80211a())) {
                    options.add(context.getMessage(R.string.dap_wireless_5mode_ac));
                }
            }
        }

        return options;
    }

    /**
     * Builds nine default entries, three per band in 2.4, 5 and second 5 order. The slot restarts
     * at 0 in each band. The first entry of each band takes the plain default name and is enabled;
     * the others add their slot number. Read in the constructor order buildSsidListInfo uses, each
     * has VLAN 1, security 0, and empty passphrase and RADIUS values.
     */
    public static DDPSSID[] createDefaultSsids(MessageProvider context) {
        DDPSSID[] defaultSsids = new DDPSSID[9];

        for (int i = 0; i < 3; i++) {
            String ssName = i == 0 ? context.getMessage(R.string.dlink_name)
                    : context.formatMessage(R.string.dlink_name_number, String.valueOf(i));

            defaultSsids[i] = new DDPSSID((char) i, ssName, true, false, false, (char) 1, (char) 0, "", (char) 1, "", "", i == 0);
        }

        for (int i = 3; i < 6; i++) {
            int index = i - 3;

            String ssName = index == 0 ? context.getMessage(R.string.dlink_name)
                    : context.formatMessage(R.string.dlink_name_number, String.valueOf(index));

            defaultSsids[i] = new DDPSSID((char) index, ssName, false, true, false, (char) 1, (char) 0, "", (char) 1, "", "", i == 3);
        }

        for (int i = 6; i < 9; i++) {
            int index = i - 6;

            String ssName = index == 0 ? context.getMessage(R.string.dlink_name)
                    : context.formatMessage(R.string.dlink_name_number, String.valueOf(index));

            defaultSsids[i] = new DDPSSID((char) index, ssName, false, false, true, (char) 1, (char) 0, "", (char) 1, "", "", i == 6);
        }

        return defaultSsids;
    }

    /**
     * 2.4 and 5 GHz are supported, with the second band not supported. All three radios are on,
     * 2.4 GHz has b, g, n and ax, both 5 GHz bands have a, n, ac and ax, every changed flag is
     * off, the country is 0 and the band is 1. get24GHzModeLabel reads this as the axngb label,
     * and buildWirelessItems shows no second band row.
     */
    public static WirelessInfo createDefaultRadioSupport() {
        DDPSet_Wireless_Information wirelessInfo = new DDPSet_Wireless_Information(null,
                true,
                true, true, true,
                false, false, true, true, true, false, true, false,
                true, false, false, true, true, true, false, true, false,
                false, true, true, true,
                (char) 0, 1);

        return new WirelessInfo(true, true, false, wirelessInfo);
    }

    /**
     * Title row built from the discovered device's model name, IP address and MAC address.
     */
    public static Item createTitleItem(DiscoveryInfo discoveryInfo) {
        return new ItemTitle(discoveryInfo.getModelName(), discoveryInfo.getIPAddress(), discoveryInfo.getMacAddress());
    }

    // DDP Helpers

    private static int get24GHzModeLabel(DDPSet_Wireless_Information wirelessInfo) {
        // Maps the enabled 2.4 GHz mode flags to the label resource that buildModeOptions uses;
        // the a and ac flags are not read. A mix outside the four listed, for example b alone,
        // gives the off label.
        if (wirelessInfo.isWirelessMode24GHz80211axEnabled()
                && wirelessInfo.isWirelessMode24GHz80211nEnabled()
                && wirelessInfo.isWirelessMode24GHz80211gEnabled()
                && wirelessInfo.isWirelessMode24GHz80211bEnabled()) {
            return R.string.dap_wireless_24mode_axngb;
        }

        if (!wirelessInfo.isWirelessMode24GHz80211axEnabled()
                && wirelessInfo.isWirelessMode24GHz80211nEnabled()
                && wirelessInfo.isWirelessMode24GHz80211gEnabled()
                && wirelessInfo.isWirelessMode24GHz80211bEnabled()) {
            return R.string.dap_wireless_24mode_ngb;
        }

        if (!wirelessInfo.isWirelessMode24GHz80211axEnabled()
                && !wirelessInfo.isWirelessMode24GHz80211nEnabled()
                && wirelessInfo.isWirelessMode24GHz80211gEnabled()
                && wirelessInfo.isWirelessMode24GHz80211bEnabled()) {
            return R.string.dap_wireless_24mode_gb;
        }

        if (!wirelessInfo.isWirelessMode24GHz80211axEnabled()
                && wirelessInfo.isWirelessMode24GHz80211nEnabled()
                && !wirelessInfo.isWirelessMode24GHz80211gEnabled()
                && !wirelessInfo.isWirelessMode24GHz80211bEnabled()) {
            return R.string.dap_wireless_24mode_n_only;
        }

        return R.string.discovery_configuration_off;
    }

    /**
     * Only an exact mix of ax, ac, a and n picks a label; b and g are not read. Example: a and n
     * on with ac and ax off gives the na label. Any mix not listed falls back to off.
     */
    private static int get5GHzModeLabel(DDPSet_Wireless_Information wirelessInfo) {
        if (wirelessInfo.isWirelessMode5GHz80211axEnabled()
                && wirelessInfo.isWirelessMode5GHz80211acEnabled()
                && wirelessInfo.isWirelessMode5GHz80211aEnabled()
                && wirelessInfo.isWirelessMode5GHz80211nEnabled()) {
            return R.string.dap_wireless_5mode_ax;
        }

        if (!wirelessInfo.isWirelessMode5GHz80211axEnabled()
                && wirelessInfo.isWirelessMode5GHz80211acEnabled()
                && wirelessInfo.isWirelessMode5GHz80211aEnabled()
                && wirelessInfo.isWirelessMode5GHz80211nEnabled()) {
            return R.string.dap_wireless_5mode_ac;
        }

        if (!wirelessInfo.isWirelessMode5GHz80211axEnabled()
                && !wirelessInfo.isWirelessMode5GHz80211acEnabled()
                && wirelessInfo.isWirelessMode5GHz80211aEnabled()
                && wirelessInfo.isWirelessMode5GHz80211nEnabled()) {
            return R.string.dap_wireless_5mode_na;
        }

        if (!wirelessInfo.isWirelessMode5GHz80211axEnabled()
                && !wirelessInfo.isWirelessMode5GHz80211acEnabled()
                && !wirelessInfo.isWirelessMode5GHz80211aEnabled()
                && wirelessInfo.isWirelessMode5GHz80211nEnabled()) {
            return R.string.dap_wireless_24mode_n_only;
        }

        if (!wirelessInfo.isWirelessMode5GHz80211axEnabled()
                && !wirelessInfo.isWirelessMode5GHz80211acEnabled()
                && wirelessInfo.isWirelessMode5GHz80211aEnabled()
                && !wirelessInfo.isWirelessMode5GHz80211nEnabled()) {
            return R.string.dap_wireless_5mode_a_only;
        }

        return R.string.discovery_configuration_off;
    }

    /**
     * Same table as get5GHzModeLabel, read from the second band's flags.
     */
    private static int get5GHzSecondModeLabel(DDPSet_Wireless_Information wirelessInfo) {
        if (wirelessInfo.isWirelessMode5GHz2nd80211axEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211acEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211aEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211nEnabled()) {
            return R.string.dap_wireless_5mode_ax;
        }

        if (!wirelessInfo.isWirelessMode5GHz2nd80211axEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211acEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211aEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211nEnabled()) {
            return R.string.dap_wireless_5mode_ac;
        }

        if (!wirelessInfo.isWirelessMode5GHz2nd80211axEnabled()
                && !wirelessInfo.isWirelessMode5GHz2nd80211acEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211aEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211nEnabled()) {
            return R.string.dap_wireless_5mode_na;
        }

        if (!wirelessInfo.isWirelessMode5GHz2nd80211axEnabled()
                && !wirelessInfo.isWirelessMode5GHz2nd80211acEnabled()
                && !wirelessInfo.isWirelessMode5GHz2nd80211aEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211nEnabled()) {
            return R.string.dap_wireless_24mode_n_only;
        }

        if (!wirelessInfo.isWirelessMode5GHz2nd80211axEnabled()
                && !wirelessInfo.isWirelessMode5GHz2nd80211acEnabled()
                && wirelessInfo.isWirelessMode5GHz2nd80211aEnabled()
                && !wirelessInfo.isWirelessMode5GHz2nd80211nEnabled()) {
            return R.string.dap_wireless_5mode_a_only;
        }

        return R.string.discovery_configuration_off;
    }

    /**
     * Creates a new settings object with every radio, mode, changed, country and band value of
     * original. The first two arguments are null and true rather than taken from original.
     */
    public static DDPSet_Wireless_Information copyWirelessInfo(DDPSet_Wireless_Information original) {
        return new DDPSet_Wireless_Information(null, true,
                original.isRadioBand24GHzEnabled(),
                original.isRadioBand5GHzEnabled(),
                original.isRadioBand5GHz2ndEnabled(),
                original.isWirelessMode24GHzChanged(),
                original.isWirelessMode24GHz80211aEnabled(),
                original.isWirelessMode24GHz80211bEnabled(),
                original.isWirelessMode24GHz80211gEnabled(),
                original.isWirelessMode24GHz80211nEnabled(),
                original.isWirelessMode24GHz80211acEnabled(),
                original.isWirelessMode24GHz80211axEnabled(),
                original.isWirelessMode5GHzChanged(),
                original.isWirelessMode5GHz80211aEnabled(),
                original.isWirelessMode5GHz80211bEnabled(),
                original.isWirelessMode5GHz80211gEnabled(),
                original.isWirelessMode5GHz80211nEnabled(),
                original.isWirelessMode5GHz80211acEnabled(),
                original.isWirelessMode5GHz80211axEnabled(),
                original.isWirelessMode5GHz2ndChanged(),
                original.isWirelessMode5GHz2nd80211aEnabled(),
                original.isWirelessMode5GHz2nd80211bEnabled(),
                original.isWirelessMode5GHz2nd80211gEnabled(),
                original.isWirelessMode5GHz2nd80211nEnabled(),
                original.isWirelessMode5GHz2nd80211acEnabled(),
                original.isWirelessMode5GHz2nd80211axEnabled(),
                original.getCountryCode(),
                original.getBandSelection());
    }

    /**
     * Wraps original's connection and SSID list in a new info object.
     */
    public static DDPSet_SSID_List_Info copySsidListInfo(DDPSet_SSID_List_Info original) {
        return new DDPSet_SSID_List_Info(original.getConn(), original.getSSIDList());
    }

    /**
     * Builds settings to send from a device's SSID list response, with no connection set.
     */
    public static DDPSet_SSID_List_Info fromSsidListResponse(DDPSSID_List_Response listResp) {
        return new DDPSet_SSID_List_Info(null, listResp.getSSIDList());
    }

    /**
     * Settings made from the nine createDefaultSsids entries.
     */
    public static DDPSet_SSID_List_Info createDefaultSsidInfo(MessageProvider context) {
        return new DDPSet_SSID_List_Info(null, createDefaultSsids(context));
    }

    /**
     * Turns the groups back into device entries. Group i is looked up by key i, its key is split
     * into band and slot, and its rows are read by fieldType. Result slot i keeps the group order.
     * appContext is used only to turn the chosen security label into a code through AppUtils.
     */
    public static DDPSet_SSID_List_Info buildSsidListInfo(Context appContext, SparseArray<SsidGroup> ssids) {
        DDPSSID[] editedEntries = new DDPSSID[9];

        boolean isEnabled;

        // These are declared outside the loop, so a group that sets none of them keeps the
        // previous group's value. An empty VLAN row, or no editable security row, carries the last
        // value forward.
        String ssidName = "";
        String passphrase = "";
        String radiusServer = "";
        String radiusSecret = "";

        char vlanID = 1;
        char security = 0;

        boolean isRadioBand24GHzUsed = false;
        boolean isRadioBand5GHzUsed = false;
        boolean isRadioBand5GHz2ndUsed = false;

        int ssidIndex;

        for (int i = 0; i < ssids.size(); i++) {
            List<SsidFieldItem> fields = ssids.get(i).fields;
            isEnabled = ssids.get(i).isEnabled();
            ssidIndex = fields.get(0).ssidIndex;

            // Splits the key into band and slot. Example: key 7 becomes slot 1 of the second 5 GHz
            // band, and key 4 becomes slot 1 of 5 GHz.
            if (ssidIndex < 3) {
                isRadioBand24GHzUsed = true;
                isRadioBand5GHzUsed = false;
                isRadioBand5GHz2ndUsed = false;
            } else if (ssidIndex >= 6) {
                ssidIndex = ssidIndex - 6;
                isRadioBand24GHzUsed = false;
                isRadioBand5GHzUsed = false;
                isRadioBand5GHz2ndUsed = true;
            } else {
                ssidIndex = ssidIndex - 3;
                isRadioBand24GHzUsed = false;
                isRadioBand5GHzUsed = true;
                isRadioBand5GHz2ndUsed = false;
            }

            // Rows are read whether editable or not; only the security row depends on the flag.
            for (SsidFieldItem field : fields) {
                switch (field.getFieldType()) {
                    case 0 -> {
                        ssidName = field.getName();
                        Log.d("SSID_SECRET", "name===" + ssidName);
                    }
                    case 1 -> {
                        if (!field.getName().isEmpty()) {
                            // Integer.parseInt throws NumberFormatException on text that isn't a
                            // number. The cast keeps the low 16 bits, so 65537 becomes 1.
                            vlanID = (char) Integer.parseInt(field.getName());
                        }
                    }
                    case 2 -> {
                        // Of the three security rows only the editable one counts, and
                        // applyAuthentication keeps that to one for methods 0–2.
                        if (field.editable) {
                            security = AppUtils.getSecurityCode(appContext, field.getName());
                            Log.d("authentication", "=" + field.getTitle() + "/" + field.getName());
                        }
                    }
                    case 3 -> {
                        passphrase = field.getName();
                        Log.d("passphrase", "=" + field.getTitle());
                    }
                    case 4 -> radiusServer = field.getName();
                    case 5 -> radiusSecret = field.getName();
                }
            }

            // Entry i follows the group order, so keys 0–2, 3–5 and 6–8 fill the same slots in the
            // array.
            editedEntries[i] = new DDPSSID((char) ssidIndex, ssidName, isRadioBand24GHzUsed, isRadioBand5GHzUsed, isRadioBand5GHz2ndUsed, vlanID, security, passphrase, (char) 1, radiusServer, radiusSecret, isEnabled);
        }

        // With fewer than nine groups, slots 6–8, and also 3–5 when there are fewer than six, get
        // disabled placeholder entries. These reuse the last group's VLAN, security and
        // credentials. The nine groups that buildSsidItems produces skip this block.
        if (ssids.size() < 9) {
            if (ssids.size() < 6) {
                editedEntries[3] = new DDPSSID((char) 0, "acmenet", false, true, false, vlanID, security, passphrase, (char) 1, radiusServer, radiusSecret, false);
                editedEntries[4] = new DDPSSID((char) 1, "acmenet1", false, true, false, vlanID, security, passphrase, (char) 1, radiusServer, radiusSecret, false);
                editedEntries[5] = new DDPSSID((char) 2, "acmenet2", false, true, false, vlanID, security, passphrase, (char) 1, radiusServer, radiusSecret, false);
            }

            editedEntries[6] = new DDPSSID((char) 0, "acmenet", false, false, true, vlanID, security, passphrase, (char) 1, radiusServer, radiusSecret, false);
            editedEntries[7] = new DDPSSID((char) 1, "acmenet1", false, false, true, vlanID, security, passphrase, (char) 1, radiusServer, radiusSecret, false);
            editedEntries[8] = new DDPSSID((char) 2, "acmenet2", false, false, true, vlanID, security, passphrase, (char) 1, radiusServer, radiusSecret, false);
        }

        DDPSet_SSID_List_Info info = new DDPSet_SSID_List_Info(null, editedEntries);

        return info;
    }

    /**
     * Copies the device's support flags and its current radio and mode settings into a
     * WirelessInfo. All three changed flags are set true, and band selection is always 1 rather
     * than read from the response.
     */
    public static WirelessInfo fromWirelessResponse(DDPWireless_Information_Response wirelessInfo) {
        boolean band24 = wirelessInfo.isSupportedRadioBand24GHz();
        boolean band5 = wirelessInfo.isSupportedRadioBand5GHz();
        boolean band52 = wirelessInfo.isSupportedRadioBand52GHz();

        boolean radioBand24GHzEnabled = wirelessInfo.isRadioBand24GHzEnabled();

        boolean radioBand5GHzEnabled = wirelessInfo.isRadioBand5GHzEnabled();
        boolean radioBand5GHz2ndEnabled = wirelessInfo.isRadioBand5GHz2ndEnabled();

        boolean wirelessMode24GHzChanged = true;
        boolean wirelessMode24GHz80211aEnabled = wirelessInfo.isWirelessMode24GHz80211aEnabled();
        boolean wirelessMode24GHz80211bEnabled = wirelessInfo.isWirelessMode24GHz80211bEnabled();
        boolean wirelessMode24GHz80211gEnabled = wirelessInfo.isWirelessMode24GHz80211gEnabled();
        boolean wirelessMode24GHz80211nEnabled = wirelessInfo.isWirelessMode24GHz80211nEnabled();
        boolean wirelessMode24GHz80211acEnabled = wirelessInfo.isWirelessMode24GHz80211acEnabled();
        boolean wirelessMode24GHz80211axEnabled = wirelessInfo.isWirelessMode24GHz80211axEnabled();

        boolean wirelessMode5GHzChanged = true;
        boolean wirelessMode5GHz80211aEnabled = wirelessInfo.isWirelessMode5GHz80211aEnabled();
        boolean wirelessMode5GHz80211bEnabled = wirelessInfo.isWirelessMode5GHz80211bEnabled();
        boolean wirelessMode5GHz80211gEnabled = wirelessInfo.isWirelessMode5GHz80211gEnabled();
        boolean wirelessMode5GHz80211nEnabled = wirelessInfo.isWirelessMode5GHz80211nEnabled();
        boolean wirelessMode5GHz80211acEnabled = wirelessInfo.isWirelessMode5GHz80211acEnabled();
        boolean wirelessMode5GHz80211axEnabled = wirelessInfo.isWirelessMode5GHz80211axEnabled();
        boolean wirelessMode5GHz2ndChanged = true;
        boolean wirelessMode5GHz2nd80211aEnabled = wirelessInfo.isWirelessMode5GHz2nd80211aEnabled();
        boolean wirelessMode5GHz2nd80211bEnabled = wirelessInfo.isWirelessMode5GHz2nd80211bEnabled();
        boolean wirelessMode5GHz2nd80211gEnabled = wirelessInfo.isWirelessMode5GHz2nd80211gEnabled();
        boolean wirelessMode5GHz2nd80211nEnabled = wirelessInfo.isWirelessMode5GHz2nd80211nEnabled();
        boolean wirelessMode5GHz2nd80211acEnabled = wirelessInfo.isWirelessMode5GHz2nd80211acEnabled();
        boolean wirelessMode5GHz2nd80211axEnabled = wirelessInfo.isWirelessMode5GHz2nd80211axEnabled();
        char countryCode = wirelessInfo.getCountryCode();
        int bandSelection = 1;

        DDPSet_Wireless_Information support = new DDPSet_Wireless_Information(null,
                true,
                radioBand24GHzEnabled,
                radioBand5GHzEnabled,
                radioBand5GHz2ndEnabled,
                wirelessMode24GHzChanged,
                wirelessMode24GHz80211aEnabled,
                wirelessMode24GHz80211bEnabled,
                wirelessMode24GHz80211gEnabled,
                wirelessMode24GHz80211nEnabled,
                wirelessMode24GHz80211acEnabled,
                wirelessMode24GHz80211axEnabled,
                wirelessMode5GHzChanged,
                wirelessMode5GHz80211aEnabled,
                wirelessMode5GHz80211bEnabled,
                wirelessMode5GHz80211gEnabled,
                wirelessMode5GHz80211nEnabled,
                wirelessMode5GHz80211acEnabled,
                wirelessMode5GHz80211axEnabled,
                wirelessMode5GHz2ndChanged,
                wirelessMode5GHz2nd80211aEnabled,
                wirelessMode5GHz2nd80211bEnabled,
                wirelessMode5GHz2nd80211gEnabled,
                wirelessMode5GHz2nd80211nEnabled,
                wirelessMode5GHz2nd80211acEnabled,
                wirelessMode5GHz2nd80211axEnabled,
                countryCode,
                bandSelection);

        WirelessInfo support24 = new WirelessInfo(band24, band5, band52, support);

        return support24;
    }

    /**
     * Builds the kind 3 country row for the device's code. Code 0 gives value -1 and an empty
     * name. A code missing from the table gives null, and then buildWirelessItems shows no country
     * row. The arrow follows the entry's isModifiable only when hasArrow is true and an entry was
     * found; otherwise setHasArrow isn't called.
     */
    private static WirelessOptionItem createCountryCodeItem(boolean hasArrow, DDPSet_Wireless_Information wirelessInfo, WirelessContext messageProvider) {
        Pair<Integer, DataItem> pair = findCountryCode(wirelessInfo.getCountryCode(), messageProvider);
        if (pair != null) {
            String value = pair.second == null ? "" : pair.second.getName();
            String title = messageProvider.getMessage(R.string.dap_wireless_country_code);
            WirelessOptionItem item = new WirelessOptionItem(3, pair.first, title, value);

            if (hasArrow && pair.second != null) {
                item.setHasArrow(pair.second.isModifiable());
            }

            return item;
        }

        return null;
    }

    /**
     * Builds option rows in the order 2.4 GHz (kind 1), 5 GHz (kind 2), second 5 GHz (kind 7) and
     * country (kind 3). A band row appears only when support includes that band. Mode names come
     * from the label tables above, and each value is what adapterDelegate.getOptionId returns for
     * that kind and label.
     */
    public static List<WirelessOptionItem> buildWirelessItems(WirelessInfo support, ConfigDapAdapter.ConfigDapAdapterDelegate adapterDelegate, WirelessContext messageProvider) {
        DDPSet_Wireless_Information wirelessInfo = support.getInformation();

        List<WirelessOptionItem> items = new ArrayList<>();

        if (support.isSupports24g()) {
            // 2.4GHz
            Log.d("getMode24GEnable", "=" + get24GHzModeLabel(wirelessInfo));
            // The same label is both the shown name and the key passed to getOptionId.
            String modeLabel24G = messageProvider.getMessage(get24GHzModeLabel(wirelessInfo));
            WirelessOptionItem option = new WirelessOptionItem(1,
                    adapterDelegate.getOptionId(1, modeLabel24G),
                    messageProvider.getMessage(R.string.dap_wireless_radio_24G),
                    modeLabel24G);
            items.add(option);
        }

        if (support.isSupports5g()) {
            // 5GHz
            String modeLabel5G = messageProvider.getMessage(get5GHzModeLabel(wirelessInfo));
            WirelessOptionItem option = new WirelessOptionItem(2,
                    adapterDelegate.getOptionId(2, modeLabel5G),
                    messageProvider.getMessage(R.string.dap_wireless_radio_5G),
                    modeLabel5G);
            items.add(option);
        }

        if (support.isSupports52g()) {
            // Second 5GHz band
            String modeLabel52G = messageProvider.getMessage(get5GHzSecondModeLabel(wirelessInfo));
            WirelessOptionItem option = new WirelessOptionItem(7,
                    adapterDelegate.getOptionId(7, modeLabel52G),
                    messageProvider.getMessage(R.string.dap_wireless_radio_52G),
                    modeLabel52G);
            items.add(option);
        }

        // Country Code
        WirelessOptionItem countryCodeItem = createCountryCodeItem(messageProvider.isCountryArrowEnabled(), wirelessInfo, messageProvider);
        if (countryCodeItem != null) {
            items.add(countryCodeItem);
        }

        return items;
    }

    /**
     * Searches the table linearly for an entry whose getIndex, cast to char, equals code, and
     * returns its position and the entry. Code 0 returns (-1, null) before the search, but getData
     * is called first, so the table must be present. Example: code 7 matching the entry at
     * position 2 gives (2, entry).
     */
    private static Pair<Integer, DataItem> findCountryCode(char code, WirelessContext messageProvider) {
        List<DataItem> codes = messageProvider.getCountryCodes().getData();

        if (code == 0) {
            return Pair.create(-1, null);
        }

        for (int index = 0; index < codes.size(); index++) {
            DataItem each = codes.get(index);
            if ((char) each.getIndex() == code) {
                return Pair.create(index, each);
            }
        }

        return null;
    }

    /**
     * Reads the country_code.json asset and maps it onto ConfigResponse with Gson, which matches
     * JSON keys to field names. The order of the data sets the positions that country rows store.
     * A missing asset throws IOException.
     */
    public static ConfigResponse loadCountryCodes(Resources resources) throws IOException {
        AssetManager am = resources.getAssets();
        InputStream is = am.open("country_code.json");
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();

        // Decoded as UTF-8 whatever the platform's default charset is.
        String json = new String(buffer, StandardCharsets.UTF_8);

        com.google.gson.Gson codes = new com.google.gson.Gson();
        return codes.fromJson(json, ConfigResponse.class);
    }
}
