/*
 * Backs a RecyclerView screen for viewing and editing an access point's wireless and SSID
 * settings. init() turns a device response into a flat list of rows: a title, an SSID header with
 * one row per supported band, a wireless header, a radio band row, wireless option rows, and a
 * copy header followed by apply and save rows. start() hands the unedited rows to the host and
 * triggers the first full bind. Taps in the view holders open pickers through
 * ConfigDapAdapterDelegate, and results return through optionSelected, itemInfoUpdated,
 * ratioSwitchUpdated and ssidUpdated, which update items, ssids or wirelessInfo and then call
 * modifySetInfoCheck. Saving builds a DeviceSetup from the edited state.
 */
package com.drarano.nucliasconnect.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.ddplib.data.DDPSSID_List_Response;
import com.drarano.ddplib.data.DDPSet_SSID_List_Info;
import com.drarano.ddplib.data.DDPWireless_Information_Response;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemExpand;
import com.drarano.nucliasconnect.adapter.model.ItemHeader;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.adapter.model.ItemRatio;
import com.drarano.nucliasconnect.adapter.model.ItemSwitch;
import com.drarano.nucliasconnect.adapter.model.ItemTitle;
import com.drarano.nucliasconnect.callbacks.ItemUpdateListener;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.ConfigResponse;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.model.WirelessInfo;
import com.drarano.nucliasconnect.viewmodel.device.DeviceConnectViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Row type codes handled here are 4, 6 and 7 for info rows, 8 for the title, -1 for headers, 1 for
 * switches and 5 for expandable SSID rows. Several methods address rows by fixed position, so the
 * row order built in init must be kept when adding or removing rows.
 */
public class ConfigDapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final boolean VLAN_ON = false;

    /**
     * Static, so the context from the last saveContext call on any instance is used by every
     * instance. bandName, init, bind and onClick read strings through it, so saveContext must run
     * before init.
     */
    private static Context mContext;
    /**
     * Flat row list; an index here is the adapter position. The radio band row is at 3 + nBand,
     * and the apply and save rows are the last two.
     */
    private List<Item> items = new ArrayList<>();
    private int itemSize;
    private int supportSize;
    /**
     * Wireless option rows built from the device response in init. They are appended to items
     * after the radio band row and passed with items to hasWirelessChanges and syncWirelessNames.
     */
    private List<DapWirelessHelper.WirelessOptionItem> radioOrigins = new ArrayList<>();
    private List<DapWirelessHelper.WirelessOptionItem> bandOrigins = new ArrayList<>();
    /**
     * SSID groups from their own buildSsidItems call in init. They are handed to setOriginSetInfo
     * in start() as the reference for later change checks, while edits go to ssids.
     */
    private SparseArray<DapWirelessHelper.SsidGroup> ssidOrigins;
    /**
     * Guards start() so the origin handoff and the full rebind happen once per adapter.
     */
    private boolean isInitialed = false;
    /**
     * When true, onBindViewHolder turns off the arrow on every info row except apply, save and the
     * per-band rows, and bind then disables those rows.
     */
    private boolean isManaged = false;
    /**
     * The five authentication support flags are copied from the SSID list response in init and are
     * only read through their getters.
     */
    private boolean isSupportOWE = false;
    private boolean isSupportWPA2Personal = false;
    private boolean isSupportWPA3Personal = false;
    private boolean isSupportWPA2Enterprise = false;
    private boolean isSupportWPA3Enterprise = false;
    private DapWirelessHelper.WirelessContext delegate;
    private ConfigDapAdapterDelegate adapterDelegate;
    private ItemUpdateListener popResultDelegate;

    //for ssid
    private DDPSSID ddpssid[];

    //for band
    private String origBand;
    /**
     * Count of supported bands, one per band row in init; the default of 3 holds until init runs.
     * Row positions depend on it: the radio band row is at 4, 5 or 6 for 1, 2 or 3 bands, and
     * optionSelected maps mode rows by the same offsets.
     */
    private static int nBand = 3;
    /**
     * Enabled-band selection behind the radio band row. It stays null until
     * getModifiedWirelessInfo, a tap on that row, or ratioSwitchUpdated sets it.
     */
    private ItemRatio mRatio;

    /**
     * Set by saveDapConfig. updateItemSSIDInfo reads it without a null check, so a DAP save has to
     * happen before an SSID row is opened.
     */
    private DeviceSetup mProfile = null;
    /**
     * Parsed in init, turned on band by band in ratioSwitchUpdated, and replaced with mProfile's
     * copy each time an SSID row is opened.
     */
    private WirelessInfo wirelessInfo = null;
    /**
     * Editable SSID groups, keyed by the index that expand rows and SSID field rows carry. Picker
     * results and switch toggles change these.
     */
    private SparseArray<DapWirelessHelper.SsidGroup> ssids;

    /**
     * Adapter position plus one of the last SSID row opened. It goes to openSSIDList and later to
     * applySsidDetails when the edited SSIDs come back.
     */
    private int mPosition = 0;

    //options
    private List<String> bands;
    private List<String> modes24s;
    private List<String> modes5G;
    private List<String> modes5G2;
    private List<String> countryCodes;
    private List<String> securities;
    private List<String> bandSelect;
    private List<String> bandenable;
    /**
     * Chosen mode index per band, 99 until optionSelected records a pick for the matching row.
     */
    private int mode24Gselcet = 99;
    private int mode5Gselcet = 99;
    private int mode5G2selcet = 99;

    private boolean fromDap = false;

    /**
     * Stores the three callbacks. delegate supplies messages, country codes and the country arrow
     * flag. adapterDelegate receives picker requests and change checks. popResultDelegate receives
     * checkWirelessInfo's result. The list stays empty until init.
     */
    public ConfigDapAdapter(DapWirelessHelper.WirelessContext delegate, ConfigDapAdapterDelegate adapterDelegate, ItemUpdateListener popResultDelegate) {
        this.delegate = delegate;
        this.adapterDelegate = adapterDelegate;
        this.popResultDelegate = popResultDelegate;
    }

    /**
     * Builds SSID groups from the device's wireless info and SSID list. init calls it twice so
     * that ssidOrigins and ssids come from separate builds.
     */
    private SparseArray<DapWirelessHelper.SsidGroup> getSSIDs(WirelessInfo wirelessInfo, DDPSet_SSID_List_Info info) {
        return DapWirelessHelper.buildSsidItems(wirelessInfo, info.getSSIDList(), delegate);
    }

    /**
     * Starts from nine default entries, one per index 0–2 for each band, then overwrites slots
     * with clones of the response entries. An entry with index 3 or higher is dropped, as is one
     * that uses no band. Because the band checks are else-if, an entry flagged for 2.4 GHz and 5
     * GHz fills only its 2.4 GHz slot. If two entries share an index and band, the later one wins.
     * Example: index 1 on 5 GHz only goes to slot 1 + 3 = 4.
     */
    private void initialSSID(DDPSSID_List_Response ssidList) {
        ddpssid = new DDPSSID[9];
        //init
        ddpssid[0] = new DDPSSID((char) 0, "netap", true, false, false, (char) 1, (char) 0, "", (char) 1, "", "", false);
        ddpssid[1] = new DDPSSID((char) 1, "netap1", true, false, false, (char) 1, (char) 0, "", (char) 1, "", "", false);
        ddpssid[2] = new DDPSSID((char) 2, "netap2", true, false, false, (char) 1, (char) 0, "", (char) 1, "", "", false);
        ddpssid[3] = new DDPSSID((char) 0, "netap", false, true, false, (char) 1, (char) 0, "", (char) 1, "", "", false);
        ddpssid[4] = new DDPSSID((char) 1, "netap1", false, true, false, (char) 1, (char) 0, "", (char) 1, "", "", false);
        ddpssid[5] = new DDPSSID((char) 2, "netap2", false, true, false, (char) 1, (char) 0, "", (char) 1, "", "", false);
        ddpssid[6] = new DDPSSID((char) 0, "netap", false, false, true, (char) 1, (char) 0, "", (char) 1, "", "", false);
        ddpssid[7] = new DDPSSID((char) 1, "netap1", false, false, true, (char) 1, (char) 0, "", (char) 1, "", "", false);
        ddpssid[8] = new DDPSSID((char) 2, "netap2", false, false, true, (char) 1, (char) 0, "", (char) 1, "", "", false);

        DDPSSID[] list = ssidList.getSSIDList();
        // Bounded by the reported count rather than the array length.
        for (int i = 0; i < ssidList.getSSIDListCount(); i++) {
            int index = list[i].getIndex();
            if (index < 3) {
                if (list[i].isRadioBand24GHzUsed()) {
                    ddpssid[index] = list[i].clone();
                } else if (list[i].isRadioBand5GHzUsed()) {
                    ddpssid[index + 3] = list[i].clone();
                } else if (list[i].isRadioBand5GHz2ndUsed()) {
                    ddpssid[index + 6] = list[i].clone();
                }
            }
        }
    }

    /**
     * Builds a profile from the edited wireless rows and the nine ddpssid entries and appends it
     * to the list; the caller has already removed any profile with the same name. It then writes
     * the whole list under CONFIG_PROFILE and calls saveDone.
     */
    private void saveConfig(Context context, String profileName, List<DeviceSetup> oldConfigs) {
        DeviceSetup deviceSetup = new DeviceSetup(profileName);
        deviceSetup.setWirelessInfo(getModifiedWirelessInfo());
        deviceSetup.setSsidInfo(new DDPSet_SSID_List_Info(null, ddpssid));
        deviceSetup.setDate(new Date());
        oldConfigs.add(deviceSetup);
        PreferenceStore.saveItems(context, "CONFIG_PROFILE", oldConfigs);
        adapterDelegate.saveDone();
    }

    /**
     * Builds a profile from the edited wireless rows and an SSID list rebuilt from ssids, appends
     * it to the in-memory list and keeps it in mProfile. Nothing is written to PreferenceStore
     * here, and saveDone is not called.
     */
    private void saveDapConfig(Context context, String profileName, List<DeviceSetup> oldConfigs) {
        DeviceSetup deviceSetup = new DeviceSetup("test");
        deviceSetup.setWirelessInfo(getModifiedWirelessInfo());
        deviceSetup.setSsidInfo(getModifiedSSIDInfo(context));
        deviceSetup.setDate(new Date());
        oldConfigs.add(deviceSetup);
        mProfile = deviceSetup;
    }

    /**
     * The kind numbers match getOptions. Kinds 0, 1, 2 and 7 (bands and mode lists per band) are
     * built from the device response. Kinds 3 to 6 (country codes, securities, band select, band
     * enable) are built without it.
     */
    private void setSupportOptions(DDPWireless_Information_Response res) {
        bands = DapWirelessHelper.buildModeOptions(0, delegate, res);
        modes24s = DapWirelessHelper.buildModeOptions(1, delegate, res);
        modes5G = DapWirelessHelper.buildModeOptions(2, delegate, res);
        modes5G2 = DapWirelessHelper.buildModeOptions(7, delegate, res);
        countryCodes = DapWirelessHelper.buildModeOptions(3, delegate, null);
        securities = DapWirelessHelper.buildModeOptions(4, delegate, null);
        bandSelect = DapWirelessHelper.buildModeOptions(5, delegate, null);
        bandenable = DapWirelessHelper.buildModeOptions(6, delegate, null);
    }

    /**
     * Joins a label for each flagged band, in the order 2.4 GHz, 5 GHz, second 5 GHz, separated by
     * "、". Example: (true, false, true) gives the 2.4 label, the separator, then the second 5 GHz
     * label. With all three false the builder comes back empty.
     */
    public StringBuilder bandName(boolean band24, boolean band5, boolean band52) {
        StringBuilder sb = new StringBuilder();
        Boolean config = false;

        if (band24) {
            config = true;
            sb.append(mContext.getString(R.string.dap_wireless_24));
        }

        if (band5) {
            if (config) {
                sb.append("、");
            }
            config = true;
            sb.append(mContext.getString(R.string.dap_wireless_5));
        }

        if (band52) {
            if (config) {
                sb.append("、");
            }
            config = true;
            sb.append(mContext.getString(R.string.dap_wireless_52));
        }

        return sb;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // NO_POSITION falls back to the base adapter's default type 0 instead of indexing items
        // with -1.
        if (position == RecyclerView.NO_POSITION) {
            return super.getItemViewType(position);
        }

        return items.get(position).getType();
    }

    /**
     * Rebuilds the SSID list info from the edited ssids groups.
     */
    public DDPSet_SSID_List_Info getModifiedSSIDInfo(Context context) {
        return DapWirelessHelper.buildSsidListInfo(context, ssids);
    }

    /**
     * If the radio band row was never changed, mRatio is seeded from the device's enabled-band
     * flags here. If wirelessInfo is also null, mRatio is passed on as null.
     */
    public WirelessInfo getModifiedWirelessInfo() {
        if (mRatio == null && wirelessInfo != null) {
            mRatio = new ItemRatio(wirelessInfo.isBand24GHzEnabled(), wirelessInfo.isBand5GHzEnabled(), wirelessInfo.isBand52GHz2ndEnabled());
        }
        return DapWirelessHelper.parseRadioSupport(items, delegate, mRatio);
    }

    /**
     * Kind 0 filters the band list by device support. Index 0 is kept, index 1 needs 2.4 GHz,
     * index 2 needs 5 GHz, and index 3 needs both. Example: a 2.4-only device gets indexes 0 and
     * 1. Before init, wirelessInfo is null and the full list is returned. Unknown kinds get a new
     * empty list.
     */
    public List<String> getOptions(int kind) {
        switch (kind) {
            case 0:
                List<String> newList = new ArrayList<>();
                if (wirelessInfo != null) {
                    for (String one : bands) {
                        // indexOf finds the first matching label, so duplicate labels would all
                        // map to the first one's index.
                        int index = bands.indexOf(one);
                        if ((index == 1 && !wirelessInfo.isSupports24g()) || ((index == 2 && !wirelessInfo.isSupports5g()) || (index == 3 && (!wirelessInfo.isSupports24g() || !wirelessInfo.isSupports5g())))) {
                            continue;
                        }
                        newList.add(bands.get(index));
                    }
                    return newList;
                }
                return bands;
            case 1:
                return modes24s;
            case 2:
                return modes5G;
            case 3:
                return countryCodes;
            case 4:
                return securities;
            case 5:
                return bandSelect;
            case 6:
                return bandenable;
            case 7:
                return modes5G2;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Must run after saveContext and only once, because it appends to items. The row order it
     * builds is what the fixed positions in ratioSwitchUpdated, optionSelected, isApplyItem and
     * isSaveItem rely on.
     */
    public void init(DeviceConnectViewModel.ResponseHolder response) {
        fromDap = true;
        // Managed state comes from the pushed device info and later limits which rows keep their
        // arrow.
        isManaged = AppUtils.isManagedByNms(response.pushItem.getInfo().getManagedNMS());

        isSupportOWE = response.ssidList.isSupportedAuthenticationOWE();
        isSupportWPA2Personal = response.ssidList.isSupportedAuthenticationWPA2Personal();
        isSupportWPA3Personal = response.ssidList.isSupportedAuthenticationWPA3Personal();
        isSupportWPA2Enterprise = response.ssidList.isSupportedAuthenticationWPA2Enterprise();
        isSupportWPA3Enterprise = response.ssidList.isSupportedAuthenticationWPA3Enterprise();

        //wireless
        setSupportOptions(response.wirelessInfo);
        wirelessInfo = DapWirelessHelper.fromWirelessResponse(response.wirelessInfo);
        radioOrigins = DapWirelessHelper.buildWirelessItems(wirelessInfo, adapterDelegate, delegate);

        //ssid
        ssidOrigins = getSSIDs(wirelessInfo, DapWirelessHelper.fromSsidListResponse(response.ssidList));
        // A second build, so edits made through ssids do not go through the groups handed to
        // setOriginSetInfo in start().
        ssids = getSSIDs(wirelessInfo, DapWirelessHelper.fromSsidListResponse(response.ssidList));
        // Fills the nine-slot ddpssid array from the raw response for saveConfig and
        // updateItemSSIDInfo.
        initialSSID(response.ssidList);

        //add title
        items.add(DapWirelessHelper.createTitleItem(response.pushItem.getInfo()));

        DapWirelessHelper.addSsidHeader(items, delegate, ssids);
        // nBand ends up as the number of supported bands, one per band row added below. nBand is
        // static, so every adapter instance shares the last value.
        nBand = 0;
        if (wirelessInfo.isSupports24g()) {
            nBand++;
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_24), "", true));
        }
        if (wirelessInfo.isSupports5g()) {
            nBand++;
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_5), "", true));
        }
        if (wirelessInfo.isSupports52g()) {
            nBand++;
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_52), "", true));
        }
        DapWirelessHelper.addWirelessHeader(items, delegate, ssids);

        // Picks the radio band summary from the enabled flags, testing all three first, then
        // pairs, then single bands, then none. Example: 2.4 GHz and second 5 GHz on with 5 GHz off
        // fails the first three tests and matches the fourth. The text is kept in origBand so
        // isWirelessModified can compare against it.
        if (wirelessInfo.isBand24GHzEnabled() && wirelessInfo.isBand5GHzEnabled() && wirelessInfo.isBand52GHz2ndEnabled()) {
            origBand = bandName(true, true, true).toString();
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), origBand, true));
        } else if (wirelessInfo.isBand24GHzEnabled() && wirelessInfo.isBand5GHzEnabled()) {
            origBand = bandName(true, true, false).toString();
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), origBand, true));
        } else if (wirelessInfo.isBand5GHzEnabled() && wirelessInfo.isBand52GHz2ndEnabled()) {
            origBand = bandName(false, true, true).toString();
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), origBand, true));
        } else if (wirelessInfo.isBand24GHzEnabled() && wirelessInfo.isBand52GHz2ndEnabled()) {
            origBand = bandName(true, false, true).toString();
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), origBand, true));
        } else if (wirelessInfo.isBand24GHzEnabled()) {
            origBand = mContext.getResources().getString(R.string.dap_wireless_24);
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.dap_wireless_24), true));
        } else if (wirelessInfo.isBand5GHzEnabled()) {
            origBand = mContext.getResources().getString(R.string.dap_wireless_5);
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.dap_wireless_5), true));
        } else if (wirelessInfo.isBand52GHz2ndEnabled()) {
            origBand = mContext.getResources().getString(R.string.dap_wireless_52);
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.dap_wireless_52), true));
        } else {
            origBand = mContext.getResources().getString(R.string.discovery_configuration_off);
            items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.discovery_configuration_off), true));
        }

        // The option rows go right after the radio band row, so the first mode row sits two
        // positions past it.
        DapWirelessHelper.addWirelessItems(items, radioOrigins);


        //add copy item
        items.add(new ItemHeader(delegate.getMessage(R.string.dap_wireless_header_copy)));
        items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_apply), "", true));
        items.add(new ItemInfo(delegate.getMessage(R.string.dap_wireless_save), "", true));
    }

    public boolean isApplyItem(int position) {
        return position == getItemCount() - 2;
    }

    /**
     * True when checkWirelessInfo reports no problem. popResultDelegate is passed in to receive
     * the check's result.
     */
    public boolean isCountryCodeNotEmpty() {
        return !DapWirelessHelper.checkWirelessInfo(delegate.isCountryArrowEnabled(), items, popResultDelegate);
    }

    public boolean isManaged() {
        return isManaged;
    }

    public boolean isSaveItem(int position) {
        return position == getItemCount() - 1;
    }

    public boolean isSupportOWE() {
        return isSupportOWE;
    }

    public boolean isSupportWPA2Enterprise() {
        return isSupportWPA2Enterprise;
    }

    public boolean isSupportWPA2Personal() {
        return isSupportWPA2Personal;
    }

    public boolean isSupportWPA3Enterprise() {
        return isSupportWPA3Enterprise;
    }

    public boolean isSupportWPA3Personal() {
        return isSupportWPA3Personal;
    }

    /**
     * Compares the current rows with radioOrigins and the radio band text with origBand.
     */
    public boolean isWirelessModified() {
        return DapWirelessHelper.hasWirelessChanges(items, radioOrigins, origBand);
    }

    /**
     * The incoming item's id is the adapter position set in updateItemInfo. Only the name is
     * copied onto the stored row, which must be an ItemInfo. updateSsidField then carries the
     * change into ssids before the host's change check.
     */
    public void itemInfoUpdated(ItemInfo infoItem) {
        ItemInfo oldItem = (ItemInfo) items.get(infoItem.getId());
        oldItem.setName(infoItem.getName());
        oldItem.setId(infoItem.getId());
        notifyItemChanged(infoItem.getId());
        DapWirelessHelper.updateSsidField(oldItem, items, ssids);
        adapterDelegate.modifySetInfoCheck(items, ssids);
    }

    /**
     * RecyclerView does not pass NO_POSITION here; the guard returns before items is indexed with
     * -1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        int type = getItemViewType(position);
        switch (type) {
            case 4:
            case 6:
            case 7:
                ItemInfo oneInfoItem = (ItemInfo) items.get(position);
                // setHasArrow(false) changes the model row, so the arrow stays off on later
                // rebinds. The band rows are recognised by comparing their title text with the
                // band labels.
                if (isManaged && !isApplyItem(position) && !isSaveItem(position)
                        && !((oneInfoItem.getTitle()).equals(mContext.getResources().getString(R.string.dap_wireless_24)))
                        && !((oneInfoItem.getTitle()).equals(mContext.getResources().getString(R.string.dap_wireless_5)))
                        && !((oneInfoItem.getTitle()).equals(mContext.getResources().getString(R.string.dap_wireless_52)))
                ) {
                    oneInfoItem.setHasArrow(false);
                }
                ((InfoViewHolder) holder).bind(oneInfoItem);
                break;
            case 8:
                ((TitleViewHolder) holder).bind((ItemTitle) items.get(position));
                break;
            case -1:
                ((HeaderViewHolder) holder).bind((ItemHeader) items.get(position));
                break;
            case 1:
                ((SwitchViewHolder) holder).bind((ItemSwitch) items.get(position));
                break;
            case 5:
                ((ExpandViewHolder) holder).bind((ItemExpand) items.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
            case 6:
            case 7:
                return new InfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_info, parent, false));
            case 8:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_title, parent, false));
            case -1:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dap_header, parent, false));
            case 1:
                return new SwitchViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_switch, parent, false));
            case 5:
                return new ExpandViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_expand, parent, false));
            default:
                return new InfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_info, parent, false));
        }
    }

    /**
     * An optionIndex of -1 is ignored. For an SSID field row, the chosen authentication is applied
     * to that SSID's fields and the rows are re-expanded through the helper. For a wireless option
     * row, the index is stored and the displayed name is updated.
     */
    public void optionSelected(int position, int optionIndex) {
        if (optionIndex == -1) {
            return;
        }
        if (position > RecyclerView.NO_POSITION) {
            switch (items.get(position).getType()) {
                case 6:
                    DapWirelessHelper.SsidFieldItem item = (DapWirelessHelper.SsidFieldItem) items.get(position);
                    DapWirelessHelper.applyAuthentication(ssids.get(item.getSsidIndex()).getFields(), optionIndex);
                    DapWirelessHelper.expandSelectedSsid(items, ssids.get(item.getSsidIndex()).getFields(), position, adapterDelegate);
                    Log.d("checkModifiedInfo", "=TYPE_SSID");
                    adapterDelegate.modifySetInfoCheck(items, ssids);
                    break;
                case 7:
                    DapWirelessHelper.WirelessOptionItem optionItem = (DapWirelessHelper.WirelessOptionItem) items.get(position);
                    optionItem.setValue(optionIndex);
                    switch (optionItem.getKind()) {
                        // Country code names come from the delegate's country data, indexed by the
                        // same option index.
                        case 3:
                            optionItem.setName(((ConfigResponse.DataItem) delegate.getCountryCodes().getData().get(optionIndex)).getName());
                            break;
                        // Kind 6 keeps its current name and only stores the index.
                        case 6:
                            break;
                        default:
                            // Mode rows start two past the radio band row at 3 + nBand. Example:
                            // with nBand 2 the radio band row is 5, so 2.4 GHz mode is 7 and 5 GHz
                            // mode is 8. With nBand 3 they are 8, 9 and 10.
                            if (nBand == 3) {
                                if (position == 8) {
                                    this.mode24Gselcet = optionIndex;
                                } else if (position == 9) {
                                    this.mode5Gselcet = optionIndex;
                                } else if (position == 10) {
                                    this.mode5G2selcet = optionIndex;
                                }
                            } else if (nBand == 2) {
                                if (position == 7) {
                                    this.mode24Gselcet = optionIndex;
                                } else if (position == 8) {
                                    this.mode5Gselcet = optionIndex;
                                }
                            } else if (nBand == 1) {
                                if (position == 6) {
                                    this.mode24Gselcet = optionIndex;
                                }
                            }
                            // For kind 0 this indexes the support-filtered list from getOptions.
                            optionItem.setName(getOptions(optionItem.getKind()).get(optionIndex));
                            break;
                    }
                    notifyItemChanged(position);
                    Log.d("checkModifiedInfo", "=defalut");
                    adapterDelegate.modifySetInfoCheck(items, ssids);
                    break;
            }
        }
    }

    /**
     * Rewrites the radio band row at 3 + nBand, which is 4, 5 or 6, with a label for the chosen
     * bands and sets wirelessInfo flags for them. This method only turns flags on, so a band left
     * out keeps its previous flag in wirelessInfo, while mRatio records the full selection. Any
     * nBand other than 1 or 2 takes the three-band branch.
     */
    public void ratioSwitchUpdated(ItemRatio ratio) {

        if (nBand == 1) {
            if (ratio.get24G()) {
                items.set(4, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.dap_wireless_24), true));
                wirelessInfo.setBand24GHzEnabled(true);
            } else {
                items.set(4, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), delegate.getMessage(R.string.discovery_configuration_off), true));
            }
            notifyItemChanged(4);
        } else if (nBand == 2) {
            if (ratio.get24G() && ratio.get5G()) {
                items.set(5, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), bandName(true, true, false).toString(), true));
                wirelessInfo.setBand24GHzEnabled(true);
                wirelessInfo.setBand5GHzEnabled(true);
            } else if (ratio.get5G()) {
                items.set(5, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.dap_wireless_5), true));
            } else if (ratio.get24G()) {
                wirelessInfo.setBand24GHzEnabled(true);
                items.set(5, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.dap_wireless_24), true));
            } else {
                items.set(5, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), delegate.getMessage(R.string.discovery_configuration_off), true));
            }
            notifyItemChanged(5);
        } else {
            if (ratio.get24G() && ratio.get5G() && ratio.get52G()) {
                wirelessInfo.setBand24GHzEnabled(true);
                wirelessInfo.setBand5GHzEnabled(true);
                wirelessInfo.setBand5GHz2ndEnabled(true);
                items.set(6, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), bandName(true, true, true).toString(), true));

            } else if (ratio.get24G() && ratio.get5G()) {
                wirelessInfo.setBand24GHzEnabled(true);
                wirelessInfo.setBand5GHzEnabled(true);
                items.set(6, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), bandName(true, true, false).toString(), true));
            } else if (ratio.get5G() && ratio.get52G()) {
                wirelessInfo.setBand5GHzEnabled(true);
                wirelessInfo.setBand5GHz2ndEnabled(true);
                items.set(6, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), bandName(false, true, true).toString(), true));
            } else if (ratio.get24G() && ratio.get52G()) {
                wirelessInfo.setBand24GHzEnabled(true);
                wirelessInfo.setBand5GHz2ndEnabled(true);
                items.set(6, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), bandName(true, false, true).toString(), true));
            } else if (ratio.get24G()) {
                wirelessInfo.setBand24GHzEnabled(true);
                items.set(6, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.dap_wireless_24), true));
            } else if (ratio.get5G()) {
                wirelessInfo.setBand5GHzEnabled(true);
                items.set(6, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.dap_wireless_5), true));
            } else if (ratio.get52G()) {
                wirelessInfo.setBand5GHz2ndEnabled(true);
                items.set(6, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), mContext.getResources().getString(R.string.dap_wireless_52), true));
            } else {
                items.set(6, new ItemInfo(delegate.getMessage(R.string.dap_wireless_radio_band), delegate.getMessage(R.string.discovery_configuration_off), true));
            }

            notifyItemChanged(6);

        }
        // Copies the three fields into a new ItemRatio, so later changes to the caller's object do
        // not reach mRatio.
        mRatio = new ItemRatio(ratio.ratio24G, ratio.ratio5G, ratio.ratio52G);
        Log.d("getmRadio", "=" + mRatio.ratio24G +
                mRatio.ratio5G +
                mRatio.ratio52G);
        adapterDelegate.modifySetInfoCheck(items, ssids);
    }

    public void saveConfigInInSetMode(Context context, String profileName) {
        // Removes the first stored profile with the same name so the save replaces it. The break
        // matters: removing inside a for-each and continuing the loop would throw
        // ConcurrentModificationException.
        List<DeviceSetup> oldConfigs = PreferenceStore.loadItems(context, "CONFIG_PROFILE", DeviceSetup.class);
        for (DeviceSetup one : oldConfigs) {
            if (one.getName().equals(profileName)) {
                oldConfigs.remove(one);
                break;
            }
        }
        saveConfig(context, profileName, oldConfigs);
    }

    /**
     * Stores into a static field, so every adapter instance uses this context.
     */
    public void saveContext(Context context) {
        mContext = context;
    }

    public void saveDapConfigInInSetMode(Context context, String profileName) {
        // Same replace-by-name step as saveConfigInInSetMode, but on the DAP_PROFILE list, which
        // saveDapConfig does not write back.
        List<DeviceSetup> oldConfigs = PreferenceStore.loadItems(context, "DAP_PROFILE", DeviceSetup.class);
        for (DeviceSetup one : oldConfigs) {
            if (one.getName().equals(profileName)) {
                oldConfigs.remove(one);
                break;
            }
        }
        saveDapConfig(context, profileName, oldConfigs);
    }

    /**
     * Takes the edited SSID array from the SSID screen and merges it into ssids at the position
     * saved as mPosition.
     */
    public void ssidUpdated(DDPSSID[] ssid) {
        this.ddpssid = ssid;
        ssids = DapWirelessHelper.applySsidDetails(mPosition, ssids, ssid);
        adapterDelegate.modifySetInfoCheck(items, ssids);
    }

    /**
     * Runs once after init, handing the rows and the unedited SSID groups to the host before the
     * first full bind.
     */
    public void start() {
        if (!isInitialed) {
            isInitialed = true;
            adapterDelegate.setOriginSetInfo(items, ssidOrigins);
            notifyDataSetChanged();
        }
    }

    /**
     * Only when the rows differ from radioOrigins or origBand: names are synced through the helper
     * and the host re-checks for changes.
     */
    public void updateWirelessInfo() {
        if (isWirelessModified()) {
            Log.d("charge!!", "=updateWirelessInfo");
            DapWirelessHelper.syncWirelessNames(items, radioOrigins);
            adapterDelegate.modifySetInfoCheck(items, ssids);
        }
    }

    /**
     * The inflated header layout's root view is itself the TextView.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public void bind(ItemHeader header) {
            titleText.setText(header.getHeader());
        }

        private HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView;
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView ipText;
        TextView macText;

        public void bind(ItemTitle title) {
            titleText.setText(title.getTitle());
            ipText.setText(title.getIpAddress());
            macText.setText(title.getMacAddress());
        }

        private TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.info_title);
            ipText = (TextView) itemView.findViewById(R.id.info_ip);
            macText = (TextView) itemView.findViewById(R.id.info_mac);
        }
    }

    /**
     * The switch enables or disables an SSID group. isJustUIChecked swallows the callback that
     * setChecked fires during bind, so only user taps toggle the group. Switches for indexes 0 and
     * 3 are shown but disabled.
     */
    class ExpandViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        TextView titleText;
        SwitchCompat switchCompat;
        boolean isJustUIChecked;

        public void bind(ItemExpand expand) {
            titleText.setText(expand.getTitle());

            DapWirelessHelper.SsidGroup group = ssids.get(expand.getIndex());

            // setChecked fires the listener only when the state really changes, so the flag is set
            // just in that case; otherwise it would swallow the next user tap.
            if (group.isEnabled() != switchCompat.isChecked()) {
                isJustUIChecked = true;
            }
            switchCompat.setChecked(group.isEnabled());
            switchCompat.setEnabled(expand.getIndex() != 0 && expand.getIndex() != 3);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isJustUIChecked) {
                isJustUIChecked = false;
                return;
            }
            DapWirelessHelper.toggleExpand(getAdapterPosition(), items, ssids, adapterDelegate);
            adapterDelegate.modifySetInfoCheck(items, ssids);
        }

        private ExpandViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.expand_title);
            switchCompat = (SwitchCompat) itemView.findViewById(R.id.expand_switch);
            switchCompat.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Display only: no change listener is attached, and a null status shows as unchecked.
     */
    class SwitchViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        SwitchCompat switchCompat;

        public void bind(ItemSwitch itemSwitch) {
            titleText.setText(itemSwitch.title);
            Boolean status = itemSwitch.status;
            switchCompat.setChecked(status == null ? false : status);
        }

        private SwitchViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.switch_title);
            switchCompat = (SwitchCompat) itemView.findViewById(R.id.switch_item);
        }
    }

    /**
     * Clicks arrive through WindowUtils.setClickAndDoubleTapListener. The row's type, title and
     * position decide which picker or editor opens.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView nameText;
        ImageView arrowIcon;

        /**
         * Returns 8 only for the last row when the delegate enables the country arrow; otherwise
         * it returns 7.
         */
        private int getInfoCategory(int position) {
            boolean hasCountry = delegate.isCountryArrowEnabled();
            if (hasCountry && (getItemCount() - 1) == position) {
                return 8;
            }
            return 7;
        }

        /**
         * Sends the host a copy of the row tagged with its adapter position as id, from = 2 and
         * the category. The edited result comes back through itemInfoUpdated, which finds the row
         * by that id.
         */
        private void updateItemInfo(int category) {
            ItemInfo old = (ItemInfo) items.get(getAdapterPosition());
            old.setCategory(category);
            ItemInfo count = new ItemInfo(old.getTitle(), old.getName(), false);
            count.setId(getAdapterPosition());
            count.setFrom(2);
            count.setCategory(category);
            adapterDelegate.infoEdit(count);
        }

        /**
         * Requires mProfile from an earlier DAP save. It resets wirelessInfo from that profile,
         * records position + 1 in mPosition, and opens the SSID list with ddpssid if set, else
         * with the profile's saved SSIDs.
         */
        private void updateItemSSIDInfo(int category) {
            ItemInfo old = (ItemInfo) items.get(getAdapterPosition());
            old.setCategory(category);
            ItemInfo count = new ItemInfo(old.getTitle(), old.getName(), false);
            count.setId(getAdapterPosition());
            count.setFrom(2);
            count.setCategory(category);
            wirelessInfo = mProfile.getWirelessInfo();
            mPosition = getAdapterPosition() + 1;
            DDPSSID[] ddpssids;
            if (ddpssid != null) {
                ddpssids = ddpssid;
                adapterDelegate.openSSIDList(ddpssids, count, mPosition);
            } else {
                ddpssids = mProfile.getSsidInfo().getSSIDList();
                adapterDelegate.openSSIDList(ddpssids, count, mPosition);
            }
        }

        /**
         * b24, b5 and b52 are the device's supported bands, while ratio holds the currently
         * enabled ones. nBand lets the host build the band picker.
         */
        private void updateItemSwitchInfo(int category, Boolean b24, Boolean b5, Boolean b52, ItemRatio ratio) {
            ItemInfo old = (ItemInfo) items.get(getAdapterPosition());
            old.setCategory(category);
            ItemInfo count = new ItemInfo(old.getTitle(), old.getName(), false);
            count.setId(getAdapterPosition());
            count.setFrom(2);
            count.setCategory(category);

            Log.d("updateItemSwitchInfo", "3=" + b24 + b5 + b52);
            adapterDelegate.openBandList(count, b24, b5, b52, ratio, nBand);
        }

        /**
         * The arrow's visibility also decides whether the row can be clicked. For rows that are
         * not SSID fields, a name matching the single, dual or tri band label resets the static
         * nBand to 1, 2 or 3. This moves the positions that ratioSwitchUpdated and optionSelected
         * use.
         */
        public void bind(ItemInfo item) {
            titleText.setText(item.getTitle());
            nameText.setText(item.getName());
            arrowIcon.setVisibility(item.isHasArrow() ? View.VISIBLE : View.GONE);
            itemView.setEnabled(item.isHasArrow());
            if (item.getType() == 6) {
                DapWirelessHelper.SsidFieldItem item1 = (DapWirelessHelper.SsidFieldItem) item;
                switch (item1.getFieldType()) {
                    case 3:
                    case 5:
                        break;
                    default:
                        nameText.setText(item.getName());
                        break;
                }
            } else {
                String single = mContext.getResources().getString(R.string.single_band);
                String dual = mContext.getResources().getString(R.string.dual_band);
                String tri = mContext.getResources().getString(R.string.tri_band);
                if (item.getName().equals(single)) {
                    nBand = 1;
                } else if (item.getName().equals(dual)) {
                    nBand = 2;
                } else if (item.getName().equals(tri)) {
                    nBand = 3;
                }

                nameText.setText(item.getName());
            }
        }

        private InfoViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.info_title);
            nameText = (TextView) itemView.findViewById(R.id.info_name);
            arrowIcon = (ImageView) itemView.findViewById(R.id.info_arrow);
            WindowUtils.setClickAndDoubleTapListener(itemView, this);
        }

        @Override public void onClick(View v) {
            // Taps are ignored while the host is animating or when the view is not the info row
            // root.
            if (!adapterDelegate.isAnimating() && v.getId() == R.id.info_item) {
                Item item = items.get(getAdapterPosition());
                int type = item.getType();
                switch (type) {
                    case 6:
                        DapWirelessHelper.SsidFieldItem item1 = (DapWirelessHelper.SsidFieldItem) item;
                        // Field type 2 opens the security list with the current value preselected;
                        // indexOf gives -1 if the name is not in the list. Other field types open
                        // the text editor.
                        if (item1.getFieldType() == 2) {
                            adapterDelegate.openList(securities, getAdapterPosition(), securities.indexOf(item1.getName()), item1.getTitle());
                        } else {
                            Log.d("saveData", "=33333");
                            updateItemInfo(item1.getFieldType());
                        }
                        break;
                    case 7: {
                        DapWirelessHelper.WirelessOptionItem optionItem = (DapWirelessHelper.WirelessOptionItem) item;
                        String radioBand = mContext.getResources().getString(R.string.dap_wireless_radio_band);
                        // The radio band row does not open a list here; its picker opens through
                        // the info row branch below.
                        if (!optionItem.getTitle().equals(radioBand)) {
                            adapterDelegate.openList(getOptions(optionItem.getKind()), getAdapterPosition(), optionItem.getValue(), optionItem.getTitle());
                        }
                        break;
                    }
                    case 4: {
                        int category = getInfoCategory(getAdapterPosition());
                        // Category 8 is the last row with the country arrow enabled: the wireless
                        // settings are checked before the editor opens. The apply row at count − 2
                        // passes the same check before dapConfigClone.
                        if (category == 8) {
                            if (isCountryCodeNotEmpty()) {
                                Log.d("saveData", "=2222");
                                updateItemInfo(category);
                            }
                        } else {
                            if (getAdapterPosition() == (getItemCount() - 2)) {
                                if (isCountryCodeNotEmpty()) {
                                    adapterDelegate.dapConfigClone();
                                }
                            } else {
                                ItemInfo old = (ItemInfo) items.get(getAdapterPosition());
                                old.setCategory(category);
                                String radioBand = mContext.getResources().getString(R.string.dap_wireless_radio_band);
                                if (old.getTitle().equals(radioBand)) {
                                    // On first use, mRatio is seeded from the device's enabled
                                    // flags. Without wirelessInfo it defaults to 2.4 GHz only and
                                    // opens a picker with only 2.4 GHz supported.
                                    if (mRatio == null) {

                                        if (wirelessInfo != null) {
                                            boolean b24 = wirelessInfo.isSupports24g();
                                            boolean b5 = wirelessInfo.isSupports5g();
                                            boolean b52 = wirelessInfo.isSupports52g();

                                            boolean old24 = wirelessInfo.isBand24GHzEnabled();
                                            boolean old5 = wirelessInfo.isBand5GHzEnabled();
                                            boolean old52 = wirelessInfo.isBand52GHz2ndEnabled();

                                            mRatio = new ItemRatio(old24, old5, old52);

                                            updateItemSwitchInfo(category, b24, b5, b52, mRatio);

                                            Log.d("updateItemSwitchInfo", "1=" + b24 + b5 + b52);
                                        } else {
                                            Log.d("updateItemSwitchInfo", "0=");
                                            mRatio = new ItemRatio(true, false, false);

                                            updateItemSwitchInfo(category, true, false, false, mRatio);
                                        }
                                    } else {

                                        // With mRatio already set, the picker reuses it; if
                                        // wirelessInfo is null, no picker opens and only the log
                                        // line runs.
                                        if (wirelessInfo != null) {
                                            boolean b24 = wirelessInfo.isSupports24g();
                                            boolean b5 = wirelessInfo.isSupports5g();
                                            boolean b52 = wirelessInfo.isSupports52g();

                                            boolean old24 = wirelessInfo.isBand24GHzEnabled();
                                            boolean old5 = wirelessInfo.isBand5GHzEnabled();
                                            boolean old52 = wirelessInfo.isBand52GHz2ndEnabled();

                                            updateItemSwitchInfo(category, b24, b5, b52, mRatio);
                                        }

                                        Log.d("updateItemSwitchInfo", "2=");


                                    }
                                } else {
                                    String id = mContext.getResources().getString(R.string.config_configuration_name);
                                    // The configuration name row opens the text editor; any other
                                    // info row here opens the SSID list editor.
                                    if (old.getTitle().equals(id)) {
                                        updateItemInfo(category);
                                    } else {
                                        updateItemSSIDInfo(category);
                                    }
                                }
                            }

                        }
                        break;
                    }
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Implemented by the host screen. Its picker and editor results come back into the adapter's
     * public update methods, and modifySetInfoCheck receives the current rows and SSID groups
     * after each edit.
     */
    public interface ConfigDapAdapterDelegate {
        void dapConfigClone();

        int getOptionId(int listRc, String title);

        void infoEdit(ItemInfo infoItem);

        boolean isAnimating();

        void modifySetInfoCheck(List<Item> list, SparseArray<DapWirelessHelper.SsidGroup> ssids);

        void notify(int pos);

        void notifyInsert(int start, int count);

        void notifyRemove(int pos);

        void notifyRemoveRange(int start, int count);

        void openBandList(ItemInfo infoItem, Boolean g24, Boolean g5, Boolean g52, ItemRatio ratio, Integer nBands);

        void openList(List<String> list, int position, int selected, String id);

        void openSSIDList(DDPSSID[] ssidList, ItemInfo infoItem, int position);

        void saveDone();

        void setOriginSetInfo(List<Item> list, SparseArray<DapWirelessHelper.SsidGroup> ssids);
    }
}
