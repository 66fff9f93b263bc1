package com.drarano.nucliasconnect.viewmodel.cwmsetup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.api.model.CwmSiteInfo;
import com.drarano.nucliasconnect.i.BaseViewModel;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.ConnectionProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a site, then one of its networks, from the list CwmSiteApiActivity returns, and turns the
 * downloaded AG profile of that network into a CloudConfig.
 */
public class CwmSiteSelectionViewModel extends BaseViewModel {
    public MutableLiveData<CloudConfig> agProfileResult = new MutableLiveData<>();
    public SiteSelection siteSelection = new SiteSelection();
    public SiteSelection networkSelection = new SiteSelection();
    public ConnectionProfile profile;

    private String token;
    private String emptyText;
    private List<CwmSiteInfo.CwmSiteData> sites = new ArrayList<>();

    /**
     * One picked row: its index (-1 for none) and its name, which is also the row's label.
     */
    public static class SiteSelection {
        public MutableLiveData<String> selectedName = new MutableLiveData<>();
        public MutableLiveData<String> label = selectedName;
        public int selectedIndex = -1;

        private void select(int index, String name) {
            selectedIndex = index;
            selectedName.setValue(name);
        }
    }

    /**
     * CWM_BASE_URL holds the app token here, as the sign-in of the download flow hands it on.
     */
    public void readArguments(Bundle arguments, String emptyText) {
        profile = arguments.getParcelable("CWM_PROFILE");
        token = arguments.getString("CWM_BASE_URL");
        this.emptyText = emptyText;
        siteSelection.select(-1, emptyText);
        networkSelection.select(-1, emptyText);
    }

    public Bundle buildProfileBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CWM_PROFILE", profile);
        bundle.putString("CWM_BASE_URL", token);
        return bundle;
    }

    public void loadSiteNames(Intent data) {
        List<CwmSiteInfo.CwmSiteData> result = data.getParcelableArrayListExtra("RESULT");
        sites = result != null ? result : new ArrayList<>();
        siteSelection.select(-1, emptyText);
        networkSelection.select(-1, emptyText);
    }

    public boolean hasNetworks() {
        for (CwmSiteInfo.CwmSiteData site : sites) {
            if (site.getNetworks() != null && !site.getNetworks().isEmpty())
                return true;
        }
        return false;
    }

    public Pair<List<String>, Integer> getSiteOptions() {
        List<String> names = new ArrayList<>();
        for (CwmSiteInfo.CwmSiteData site : sites) {
            names.add(site.getSiteName());
        }
        return Pair.create(names, siteSelection.selectedIndex);
    }

    /**
     * Null while no site is picked or the picked site has no networks.
     */
    public Pair<List<String>, Integer> getNetworkOptions() {
        List<CwmSiteInfo.CwmSiteNetwork> networks = selectedNetworks();
        if (networks == null || networks.isEmpty())
            return null;
        List<String> names = new ArrayList<>();
        for (CwmSiteInfo.CwmSiteNetwork network : networks) {
            names.add(network.getName());
        }
        return Pair.create(names, networkSelection.selectedIndex);
    }

    /**
     * Type 71 is the site list, 72 the network list. A new site clears the picked network.
     */
    public void onSelectionChanged(int index, int type) {
        if (index < 0)
            return;
        if (type == 71 && index < sites.size() && index != siteSelection.selectedIndex) {
            siteSelection.select(index, sites.get(index).getSiteName());
            networkSelection.select(-1, emptyText);
        } else if (type == 72 && selectedNetworks() != null && index < selectedNetworks().size()) {
            networkSelection.select(index, selectedNetworks().get(index).getName());
        }
    }

    /**
     * The extras of CwmDownLoadApiActivity, or null while no network is picked.
     */
    public Bundle buildNetworkBundle() {
        if (siteSelection.selectedIndex == -1 || networkSelection.selectedIndex == -1)
            return null;
        Bundle bundle = buildProfileBundle();
        bundle.putParcelable("CWM_NETWORK", selectedNetworks().get(networkSelection.selectedIndex));
        return bundle;
    }

    /**
     * Decodes the downloaded profile bytes, named after the CWM profile and "site_network".
     */
    public void parseResult(Intent data) {
        byte[] bytes = data.getByteArrayExtra("RESULT");
        List<Byte> blob = new ArrayList<>();
        for (byte b : bytes) {
            blob.add(b);
        }
        agProfileResult.setValue(new CloudConfig(blob, profile.getName(),
                siteSelection.selectedName.getValue(), networkSelection.selectedName.getValue()));
    }

    private List<CwmSiteInfo.CwmSiteNetwork> selectedNetworks() {
        int index = siteSelection.selectedIndex;
        return index >= 0 && index < sites.size() ? sites.get(index).getNetworks() : null;
    }
}
