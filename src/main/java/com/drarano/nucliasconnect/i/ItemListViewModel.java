/*
 * Shared holder of LiveData streams for item-list screens. It contains no logic; other code posts
 * to these fields and observes them, so its only role is to share the values between observers.
 */
package com.drarano.nucliasconnect.i;

import android.util.Pair;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.nucliasconnect.adapter.model.Item;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;

import java.util.List;

public class ItemListViewModel extends ViewModel {
    /**
     * Typed Object so any value can be posted purely as a trigger.
     */
    public MutableLiveData<Object> signal = new MutableLiveData<>();
    public MutableLiveData<List<ItemInfo>> itemInfos = new MutableLiveData<>();
    public MutableLiveData<List<Item>> items = new MutableLiveData<>();
    public MutableLiveData<SparseArray<DapWirelessHelper.SsidGroup>> itemStates = new MutableLiveData<>();
    /**
     * Carries the items and their SsidGroup states in one value, so an observer receives a
     * matching pair and never a mix from two emissions.
     */
    public MutableLiveData<Pair<List<Item>, SparseArray<DapWirelessHelper.SsidGroup>>> itemsWithStates = new MutableLiveData<>();

    public MutableLiveData<DDPSSID[]> ssids = new MutableLiveData<>();
}
