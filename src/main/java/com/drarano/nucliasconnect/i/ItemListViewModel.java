package com.drarano.nucliasconnect.i;

import android.util.Pair;
import android.util.SparseArray;

import androidx.lifecycle.m;
import androidx.lifecycle.r;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;

import java.util.List;

public class ItemListViewModel extends r {
    public m<Object> signal = new m<>();
    public m<List<ItemInfo>> itemInfos = new m<>();
    public m<List<Item>> items = new m<>();
    public m<SparseArray<DapWirelessHelper.SsidGroup>> itemStates = new m<>();
    /**
     * Pairs an item list with SsidGroup entries keyed by int, so both arrive together in one
     * value.
     */
    public m<Pair<List<Item>, SparseArray<DapWirelessHelper.SsidGroup>>> itemsWithStates = new m<>();

    public m<DDPSSID[]> ssids = new m<>();
}
