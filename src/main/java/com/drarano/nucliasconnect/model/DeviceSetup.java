/*
 * Named device setup saved as JSON, grouping a date, radio support as WirelessInfo and an SSID
 * list. The name alone is its identity in equals and hashCode.
 */
package com.drarano.nucliasconnect.model;

import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.callbacks.MessageProvider;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DeviceSetup {
    @SerializedName("date")
    private Date date;
    /**
     * Transient, so it is not written to JSON and reads back as 0.
     */
    private transient int revision;
    @SerializedName("wirelessInfo")
    private WirelessInfo wirelessInfo;
    @SerializedName("ssidInfo")
    private DDPSet_SSID_List_Info ssidInfo;
    @SerializedName("name")
    private String name;

    /**
     * Fills the radio and SSID parts with defaults from DapWirelessHelper and takes the localized
     * untitled name from messages; date stays null until setDate.
     */
    public DeviceSetup(MessageProvider messages) {
        wirelessInfo = DapWirelessHelper.createDefaultRadioSupport();
        ssidInfo = DapWirelessHelper.createDefaultSsidInfo(messages);
        name = messages.getMessage(R.string.config_untitled);
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public DDPSet_SSID_List_Info getSsidInfo() {
        return ssidInfo;
    }

    public int getRevision() {
        return revision;
    }

    public WirelessInfo getWirelessInfo() {
        return wirelessInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceSetup setup = (DeviceSetup) obj;
        // name must be non-null, since this and hashCode dereference it.
        return name.equals(setup.name);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSsidInfo(DDPSet_SSID_List_Info ssidInfo) {
        this.ssidInfo = ssidInfo;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setWirelessInfo(WirelessInfo wirelessInfo) {
        this.wirelessInfo = wirelessInfo;
    }

    /**
     * Sets only the name, leaving wirelessInfo, ssidInfo and date null until their setters run.
     */
    public DeviceSetup(String name) {
        this.name = name;
    }
}
