/*
 * Builds an editable list of a wireless configuration profile's settings (name, band selection,
 * per-band SSIDs, radio bands, per-band modes, country code) and saves it into the profile list
 * stored under "CONFIG_PROFILE". buildItems loads or creates the profile and fills the row list
 * that ItemAdapter renders, and a row's type picks which editor a tap opens. Editors report back
 * either through onActivityResult, keyed by request code, or through the activity-scoped
 * ItemListViewModel signal handled by onViewModelUpdate. Both paths change the profile first and
 * then refresh the matching rows in place. Saving goes through the menu, with an overwrite dialog
 * whenever the chosen name is already taken.
 */
package com.drarano.nucliasconnect.dap;
import androidx.lifecycle.ViewModelProviders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.ddplib.data.DDPSSID;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.dialog.HorizontalAlert;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.adapter.model.ItemRatio;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.callbacks.ItemUpdateListener;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.DapWirelessHelper;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.helper.WirelessModeText;
import com.drarano.nucliasconnect.model.ConfigResponse;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.model.ListItem;
import com.drarano.nucliasconnect.i.ItemListViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class WirelessConfigFragment extends BaseFragment
        implements ItemUpdateListener, DapWirelessHelper.WirelessContext {

    /**
     * Host activity cast in onAttach; it gives titles, navigation to editors and the result code
     * reported for the screen.
     */
    private ConfigCallback callback;
    /**
     * Scoped to the activity, so editor screens can post their results to the same signal this
     * fragment observes.
     */
    private ItemListViewModel viewModel;
    private RecyclerView recyclerView;

    /**
     * Profile name captured in buildItems before any edit, so saving can find and replace the
     * stored copy after a rename.
     */
    private String originalName;
    /**
     * True when no "OPTIONS_NAME" argument was given and a fresh DeviceSetup was created; it stops
     * saving from deleting an entry whose name only happens to match.
     */
    private boolean isNewProfile;

    /**
     * Cached text of the radio band row (type 6), rebuilt whenever enabled bands or band support
     * change.
     */
    private String radioBandSummary;
    /**
     * Parallel lists: countryNames.get(i) is the name of countries.get(i), so a picker index maps
     * straight back to a code.
     */
    private List<ListItem> countries;
    private List<String> countryNames;
    private DeviceSetup profile;
    private List<DeviceSetup> profiles;
    /**
     * Row model behind ItemAdapter. Each row's type is 0 name, 1 band selection, 2 header, 3/4/5
     * SSIDs for 2.4 GHz, 5 GHz and second 5 GHz, 6 radio band, 7/8/9 modes for the same bands, 10
     * country code.
     */
    private List<WirelessItem> items = new ArrayList<>();

    /**
     * Opens the text editor for the name row; the ItemInfo category doubles as the request code,
     * and its "from" value of 2 routes the edited name back into onViewModelUpdate.
     */
    private void infoEdit(ItemInfo param) {
        Bundle args = new Bundle();

        args.putParcelable("ACCOUNT_INFO", param);

        callback.navigateForResult(args, param.getCategory());
    }

    /**
     * Looks for a stored profile, other than the one being edited, that already uses the current
     * name. A match counts when its name equals the current name and is either not originalName or
     * is the untitled placeholder. Example: editing "Office" renamed to "Lab" while "Lab" exists
     * matches the "Lab" entry. With fromSaveButton false it only asks for confirmation; with true,
     * after the dialog is confirmed, it overwrites. Returns false when no entry matches, so the
     * caller goes on with an ordinary save.
     */
    private boolean handleDuplicateName(boolean fromSaveButton) {
        String currentName = profile.getName();
        for (DeviceSetup entry : profiles) {
            if (entry.getName().equals(originalName)
                    && !entry.getName().equals(getString(R.string.config_untitled))
                    || !entry.getName().equals(currentName)) {
                continue;
            }

            // The first pass only shows the confirmation dialog; request code 5 brings the answer
            // back to onActivityResult, which calls this method again with true.
            if (!fromSaveButton) {
                final Intent dialogActivity =
                        new Intent(getContext(), HorizontalAlert.class);

                dialogActivity.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.alert_configuration_save_error_content));
                dialogActivity.putExtra(
                        "CANCEL",
                        getString(R.string.alert_cancel));
                dialogActivity.putExtra(
                        "CONFIRM",
                        getString(R.string.dap_wireless_override));

                startActivityForResult(dialogActivity, 5);
                return true;
            }

            // Returning right after these removals means the for-each iterator over profiles is
            // never advanced after the list is changed.
            profiles.remove(entry);
            // For an existing profile, also drops the stored copy under its old name, scanning
            // from the end and removing one entry; new profiles skip the loop through its
            // condition.
            for (int i = profiles.size() - 1; i >= 0 && !isNewProfile; i--) {
                if (profiles.get(i).getName().equals(originalName)) {
                    profiles.remove(i);
                    break;
                }
            }
            profile.setDate(new Date());
            profiles.add(profile);
            PreferenceStore.saveItems(getContext(), "CONFIG_PROFILE", profiles);
            saveDone();
            return true;
        }
        return false;
    }

    /**
     * Returns the positions of all rows whose type is one of the given types, in ascending order,
     * so callers can remove them back to front without shifting the positions still to be removed.
     */
    private List<Integer> indexesOfType(int... type) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            for (int t: type) {
                if (items.get(i).type == t) {
                    result.add(i);
                }
            }
        }
        return result;
    }

    /**
     * Returns the position of the first row whose type is one of the given types, or -1 if none;
     * the mode-result handlers use it to find rows of type 7, 8 or 9.
     */
    private int indexOfType(int... type) {
        for (int i = 0; i < items.size(); i++) {
            for (int t: type) {
                if (items.get(i).type == t) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Position in the country list of the profile's current code, used to preselect the picker;
     * falls back to 0, the first country, when the code is not in the list.
     */
    private int countryIndex() {
        char code = profile.getWirelessInfo().getInformation().getCountryCode();
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getIndex() == code) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Maps a numeric code to its display name, or an empty string when the code is unknown, such
     * as an unset code of 0 that matches no entry.
     */
    private String countryNameForCode(int code) {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getIndex() == code) {
                return countries.get(i).getName();
            }
        }
        return "";
    }

    /**
     * Reverse of countryNameForCode; an unknown name gives 0, which is the unset code that
     * onOptionsItemSelected refuses to save.
     */
    private int countryCodeForName(String name) {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getName().equals(name)) {
                return countries.get(i).getIndex();
            }
        }
        return 0;
    }

    /**
     * Marks the screen's outcome as successful through the host activity once the profile list has
     * been stored.
     */
    private void saveDone() {
        callback.setResultCode(Activity.RESULT_OK);
    }

    /**
     * Picks the profile and fills items. With an "OPTIONS_NAME" argument it edits the last stored
     * profile with that name; without one it creates a new profile built with this fragment.
     * Called from onCreate before the view exists, so rows are ready by the time the adapter is
     * attached.
     */
    private void buildItems() {
        String profileNameToEdit = getArguments() != null
                ? getArguments().getString("OPTIONS_NAME", null)
                : null;

        if (profileNameToEdit != null) {
            List<DeviceSetup> profiles =
                    PreferenceStore.loadItems(getContext(), "CONFIG_PROFILE", DeviceSetup.class);
            // An empty store sets a cancelled result but still falls through to the null check,
            // which returns before any row is built.
            if (profiles.isEmpty()) {
                callback.setResultCode(Activity.RESULT_CANCELED);
            } else {
                // No break, so if several stored profiles share the name, the last one is edited.
                for (DeviceSetup entry : profiles) {
                    if (entry.getName().equals(profileNameToEdit)) {
                        profile = entry;
                        isNewProfile = false;
                    }
                }
            }

        } else {
            profile = new DeviceSetup(this);
            isNewProfile = true;
        }

        // Also covers a name that matched no stored entry, which leaves profile null.
        if (profile == null) {
            callback.setResultCode(Activity.RESULT_CANCELED);
            return;
        }

        final WirelessModeText wmt = new WirelessModeText();
        radioBandSummary = wmt.describeRadioBands(profile.getWirelessInfo(), getContext());
        // Row indents are converted from dp to pixels once here and later applied as left padding;
        // at a density of 2.0, for example, 40dp becomes 80px.
        int indent8dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int indent40dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int indent56dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());

        // Taken before the name row can be edited, so it always holds the name the profile was
        // stored under.
        originalName = profile.getName();

        // The name row is always added first; onViewModelUpdate relies on it being position 0.
        items.add(new WirelessItem(indent8dp, 0, getString(R.string.config_configuration_name), profile.getName()));

        // add band selection if present
        if (profile.getWirelessInfo().isSupports24g()) {
            // The label reflects supported bands: 2.4 + 5 + second 5 gives tri band, 2.4 + 5 gives
            // dual band, and 2.4 alone gives single band whatever the second 5 GHz flag says.
            // Without 2.4 GHz support no band row is added.
            if (profile.getWirelessInfo().isSupports5g()) {
                if (profile.getWirelessInfo().isSupports52g()) {
                    items.add(new WirelessItem(indent8dp, 1, getString(R.string.config_band_selection), getString(R.string.tri_band)));
                } else {
                    items.add(new WirelessItem(indent8dp, 1, getString(R.string.config_band_selection), getString(R.string.dual_band)));
                }
            } else {
                items.add(new WirelessItem(indent8dp, 1, getString(R.string.config_band_selection), getString(R.string.single_band)));
            }
        }

        // add SSID section
        items.add(new WirelessItem(indent56dp, 2, getString(R.string.ssids_section), ""));
        // One SSID row per supported band; onActivityResult later inserts or removes rows of types
        // 4 and 5 when the band selection changes.
        if (profile.getWirelessInfo().isSupports24g()) {
            items.add(new WirelessItem(indent40dp, 3, getString(R.string.dap_wireless_24), ""));
        }
        if (profile.getWirelessInfo().isSupports5g()) {
            items.add(new WirelessItem(indent40dp, 4, getString(R.string.dap_wireless_5), ""));
        }
        if (profile.getWirelessInfo().isSupports52g()) {
            items.add(new WirelessItem(indent40dp, 5, getString(R.string.dap_wireless_52), ""));
        }

        // add wireless info section with radio band and modes
        items.add(new WirelessItem(indent56dp, 2, getString(R.string.dap_wireless_header_info), ""));
        // The radio band row is always present; later code takes indexesOfType(6).get(0) without
        // checking for an empty result.
        items.add(new WirelessItem(indent40dp, 6, getString(R.string.dap_wireless_radio_band), radioBandSummary));
        if (profile.getWirelessInfo().isSupports24g()) {
            items.add(new WirelessItem(indent40dp, 7, getString(R.string.dap_wireless_radio_24G), wmt.describeWireless24(profile.getWirelessInfo().getInformation(), getContext())));
        }
        if (profile.getWirelessInfo().isSupports5g()) {
            items.add(new WirelessItem(indent40dp, 8, getString(R.string.dap_wireless_radio_5G), wmt.describeWireless5(profile.getWirelessInfo().getInformation(), getContext())));
        }
        if (profile.getWirelessInfo().isSupports52g()) {
            items.add(new WirelessItem(indent40dp, 9, getString(R.string.dap_wireless_radio_52G), wmt.describeWireless5Second(profile.getWirelessInfo().getInformation(), getContext())));
        }

        // add country code as sheet select
        loadCountryCodes();
        items.add(new WirelessItem(indent40dp, 10, getString(R.string.dap_wireless_country_code), countryNameForCode(profile.getWirelessInfo().getInformation().getCountryCode())));

        // The full stored list is kept for the save paths, which edit it and write it back whole.
        profiles = PreferenceStore.loadItems(
                getContext(),
                "CONFIG_PROFILE",
                DeviceSetup.class);
    }

    /**
     * Receives results posted by editor screens through the shared signal. Null values are
     * ignored, including the null set in onCreate.
     */
    private void onViewModelUpdate(Object o) {
        if (o == null) {
            return;
        }

        if (o instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) o;
            // Only name edits started from infoEdit carry "from" 2. They update row 0 and the
            // profile name so the duplicate check sees the new name.
            if (info.getFrom() == 2) {
                String value = info.getName();
                items.get(0).value = value;
                Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(0);
                profile.setName(value);
            }
            return;
        }

        // Radio band editor result: stores the three enabled flags, then rebuilds the summary
        // shown in the type 6 row.
        if (o instanceof ItemRatio) {
            ItemRatio ratio = (ItemRatio) o;
            profile.getWirelessInfo().getInformation().setRadioBandEnabled(
                    ratio.get24G(),
                    ratio.get5G(),
                    ratio.get52G());

            final WirelessModeText wmt = new WirelessModeText();
            radioBandSummary = wmt.describeRadioBands(profile.getWirelessInfo(), getContext());
            items.get(indexesOfType(6).get(0)).value = radioBandSummary;
            Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(indexesOfType(6).get(0));
            return;
        }

        // SSID editor result replaces the whole SSID list; no row shows SSID values, so nothing is
        // refreshed.
        if (o instanceof DDPSSID[]) {
            profile.getSsidInfo().setSSIDList((DDPSSID[]) o);
        }
    }

    /**
     * Opens the radio band editor with request code 9. It passes the band support flags under
     * "52G" and the current enabled flags under "RATIOINFO", so the editor can offer only
     * supported bands.
     */
    private void openRatioEditor(ItemInfo info, ItemRatio ratio) {
        Bundle args = new Bundle();
        args.putParcelable("ACCOUNT_INFO", info);

        final ItemRatio param = new ItemRatio(
                profile.getWirelessInfo().isSupports24g(),
                profile.getWirelessInfo().isSupports5g(),
                profile.getWirelessInfo().isSupports52g());

        args.putInt("52G", 1);
        args.putParcelable("52G", param);
        args.putParcelable("RATIOINFO", ratio);

        callback.navigateForResult(args, 9);
    }

    /**
     * Opens the SSID editor with request code 10, passing every SSID plus the band index (0 for
     * 2.4 GHz, 1 for 5 GHz, 2 for second 5 GHz) the tapped row stands for.
     */
    private void openSsidEditor(ItemInfo info, int typeIndex) {
        Bundle args = new Bundle();
        args.putParcelableArray("ACCOUNT_INFO", profile.getSsidInfo().getSSIDList());
        args.putParcelable("INFO_ITEM", info);
        args.putInt("position", typeIndex);

        callback.navigateForResult(args, 10);
    }

    /**
     * Reads the country_code.json asset and fills countries and the parallel countryNames. On an
     * IOException the error is printed and countries keeps its previous value.
     */
    private void loadCountryCodes() {
        countryNames = new ArrayList<>();
        try {
            // Load file as an InputStream
            InputStream is = getResources().getAssets().open("country_code.json");

            // The whole asset is read in one go into a buffer sized from available().
            byte[] data = new byte[is.available()];
            is.read(data);
            is.close();

            String jsonString = new String(data, StandardCharsets.UTF_8);

            Type t = new TypeToken<Collection<ListItem>>() {
            }.getType();

            // The asset holds the list under "data", as DapWirelessHelper.loadCountryCodes reads it.
            countries = new Gson().fromJson(JsonParser.parseString(jsonString).getAsJsonObject().get("data"), t);

            // Names are copied in asset order, so an index chosen in the picker also indexes
            // countries.
            for (int i = 0; i < countries.size(); i++) {
                countryNames.add(countries.get(i).getName());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Save button handler. It blocks saving while the country code is unset, then runs the
     * duplicate-name check, and otherwise replaces the stored copy and writes the list back. Other
     * menu items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // A code of 0 means no country has been chosen; a new profile stays in this state
            // until the country row is set.
            if (profile.getWirelessInfo().getInformation().getCountryCode() == '\0') {
                Intent dialogActivity = new Intent(getContext(), HorizontalAlert.class);

                dialogActivity.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.alert_configuration_set_failed_wireless_info_content));
                dialogActivity.putExtra(
                    "CONFIRM",
                    getString(R.string.alert_ok));
                startActivity(dialogActivity);
                return true;
            }

            // True means either the overwrite dialog was shown or the overwrite is already done;
            // in both cases this save is finished.
            if (handleDuplicateName(false)) {
                return true;
            }
            // Removes one entry, whichever comes first in the list: one with the current name, or,
            // for an existing profile, one with the original name. The break right after each
            // removal keeps the for-each iterator from running on a changed list.
            for (DeviceSetup entry : profiles) {
                if (entry.getName().equals(profile.getName())) {
                    profiles.remove(entry);
                    break;
                }
                if (entry.getName().equals(originalName) && !isNewProfile) {
                    profiles.remove(entry);
                    break;
                }
            }
            // The date is refreshed on every save, and the profile is added back at the end of the
            // stored list.
            profile.setDate(new Date());
            profiles.add(profile);
            PreferenceStore.saveItems(getContext(), "CONFIG_PROFILE", profiles);
            saveDone();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return false;
    }

    /**
     * Attaches the adapter once the view exists; the rows were already built in onCreate.
     */
    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        callback.setTitle(getString(R.string.configuration));
        recyclerView = root.findViewById(R.id.config_wireless);
        // Fixed size is declared because the rows change only in content and count, not in the
        // list's own bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(
                getResources().getDrawable(R.drawable.shape_dark_divider_horizontal),
                0,
                0));
        ItemAdapter adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public ConfigResponse getCountryCodes() {
        return new ConfigResponse();
    }

    @Override
    public void onItemUpdated(int requestID, DeviceEntry data) {
        showMessageHorizontal(requestID, data);
    }

    @Override
    public String getMessage(int resId) {
        return getString(resId);
    }

    @Override
    public String formatMessage(int resId, String param) {
        return getString(resId, param);
    }

    /**
     * Handles editor results by request code. 4 is a slide-list choice, 5 confirms the overwrite,
     * 14 is ignored, and 17/18/19 carry the mode for 2.4 GHz, 5 GHz and second 5 GHz. Any other
     * code goes to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // "OPTIONS_ID" is the chosen option index and "OPTIONS_TYPE" is the adapter
                    // position of the row the list was opened from; that row's type decides how
                    // the choice is read.
                    int selection = data.getIntExtra("OPTIONS_ID", -1);
                    int adapterPosition = data.getIntExtra("OPTIONS_TYPE", -1);
                    switch (items.get(adapterPosition).type) {
                        case 1: // band selection
                            // Each band case updates the support flags, relabels the band row and
                            // adds or removes the SSID and mode rows of the affected bands,
                            // notifying the adapter after each change.
                            final WirelessModeText wmt = new WirelessModeText();
                            final int indent40dp = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    40,
                                    getResources().getDisplayMetrics());
                            switch (selection) {
                                case 0:
                                    // single band >>> 2.4Ghz only
                                    profile.getWirelessInfo().setFiveGSupport(false, false);
                                    items.get(adapterPosition).value = getString(R.string.single_band);
                                    Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(adapterPosition);

                                    // remove 5Ghz and 5Ghz(2nd)
                                    final List<Integer> removedItems = indexesOfType(4, 8, 5, 9);
                                    for (int i = removedItems.size() - 1; i >= 0; i--) {
                                        items.remove((int) removedItems.get(i));
                                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemRemoved(removedItems.get(i));
                                    }
                                    break;
                                case 1:
                                    // dual band >>> 2.4Ghz + 5Ghz
                                    profile.getWirelessInfo().setFiveGSupport(true, false);
                                    items.get(adapterPosition).value = getString(R.string.dual_band);
                                    Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(adapterPosition);
                                    // Rows for 5 GHz are added only when both are missing.
                                    // Positions are looked up again after the first insert because
                                    // it shifts the type 7 row down by one.
                                    if (indexesOfType(4, 8).isEmpty()) {
                                        items.add(indexesOfType(3).get(0) + 1, new WirelessItem(indent40dp, 4, getString(R.string.dap_wireless_5), ""));
                                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemInserted(indexesOfType(3).get(0) + 1);
                                        items.add(indexesOfType(7).get(0) + 1, new WirelessItem(indent40dp, 8, getString(R.string.dap_wireless_radio_5G), wmt.describeWireless5(profile.getWirelessInfo().getInformation(), getContext())));
                                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemInserted(indexesOfType(7).get(0) + 1);
                                    }

                                    // remove 5Ghz(2nd)
                                    final List<Integer> removed2Items = indexesOfType(5, 9);
                                    for (int i = removed2Items.size() - 1; i >= 0; i--) {
                                        items.remove((int) removed2Items.get(i));
                                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemRemoved(removed2Items.get(i));
                                    }
                                    break;
                                case 2:
                                    // triple band >>> 2.4Ghz + 5Ghz + 5Ghz(2nd)
                                    profile.getWirelessInfo().setFiveGSupport(true, true);
                                    items.get(adapterPosition).value = getString(R.string.tri_band);
                                    Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(adapterPosition);
                                    if (indexesOfType(4, 8).isEmpty()) {
                                        items.add(indexesOfType(3).get(0) + 1, new WirelessItem(indent40dp, 4, getString(R.string.dap_wireless_5), ""));
                                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemInserted(indexesOfType(3).get(0) + 1);
                                        items.add(indexesOfType(7).get(0) + 1, new WirelessItem(indent40dp, 8, getString(R.string.dap_wireless_radio_5G), wmt.describeWireless5(profile.getWirelessInfo().getInformation(), getContext())));
                                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemInserted(indexesOfType(7).get(0) + 1);
                                    }
                                    // The second 5 GHz rows go right after the 5 GHz rows, which
                                    // the block above guarantees exist.
                                    if (indexesOfType(5, 9).isEmpty()) {
                                        items.add(indexesOfType(4).get(0) + 1, new WirelessItem(indent40dp, 5, getString(R.string.dap_wireless_52), ""));
                                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemInserted(indexesOfType(4).get(0) + 1);
                                        items.add(indexesOfType(8).get(0) + 1, new WirelessItem(indent40dp, 9, getString(R.string.dap_wireless_radio_52G), wmt.describeWireless5Second(profile.getWirelessInfo().getInformation(), getContext())));
                                        Objects.requireNonNull(recyclerView.getAdapter()).notifyItemInserted(indexesOfType(8).get(0) + 1);
                                    }
                                    break;
                                default:
                                    // Only indexes 0 to 2 exist, matching the three options built
                                    // in the band row's click handler.
                                    throw new IllegalStateException("Unexpected value: " + selection);
                            }

                            // Band support changed, so the radio band summary is rebuilt for the
                            // type 6 row.
                            radioBandSummary = new WirelessModeText().describeRadioBands(profile.getWirelessInfo(), getContext());
                            items.get(indexesOfType(6).get(0)).value = radioBandSummary;
                            Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(indexesOfType(6).get(0));
                            break;

                        case 10: // wireless country code
                            // The selection indexes countryNames, so the name is turned back into
                            // its code through the parallel countries list and stored as a char.
                            items.get(adapterPosition).value = countryNames.get(selection);
                            profile.getWirelessInfo().getInformation().setCountryCode((char) countryCodeForName(countryNames.get(selection)));
                            Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(adapterPosition);
                            break;
                    }
                }
                break;

            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    // The overwrite dialog was confirmed; the second call stores the profile over
                    // the entry with the same name.
                    handleDuplicateName(true);
                }
                break;

            case 14:
                break;

            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen mode is stored even when its index has no label below, in which
                    // case the row keeps its old text.
                    int selection = data.getIntExtra("OPTIONS_NAME", 0);
                    profile.getWirelessInfo().getInformation().setWirelessMode24G(selection);
                    switch (selection) {
                        case 0:
                            items.get(indexOfType(7)).value = getString(R.string.dap_wireless_24mode_ngb);
                            break;

                        case 1:
                            items.get(indexOfType(7)).value = getString(R.string.dap_wireless_24mode_gb);
                            break;

                        case 2:
                            items.get(indexOfType(7)).value = getString(R.string.dap_wireless_24mode_n_only);
                            break;

                        case 3:
                            items.get(indexOfType(7)).value = getString(R.string.dap_wireless_24mode_axngb);
                            break;
                    }
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(indexOfType(7));
                }
                break;

            case 18:
                if (resultCode == Activity.RESULT_OK) {
                    // Same as the 2.4 GHz case, for the 5 GHz mode row of type 8.
                    int selection = data.getIntExtra("OPTIONS_NAME", 0);
                    profile.getWirelessInfo().getInformation().setWirelessMode5G(selection);
                    switch (selection) {
                        case 0:
                            items.get(indexOfType(8)).value = getString(R.string.dap_wireless_5mode_ac);
                            break;

                        case 1:
                            items.get(indexOfType(8)).value = getString(R.string.dap_wireless_5mode_na);
                            break;

                        case 2:
                            items.get(indexOfType(8)).value = getString(R.string.dap_wireless_5mode_a_only);
                            break;

                        case 3:
                            items.get(indexOfType(8)).value = getString(R.string.dap_wireless_24mode_n_only);
                            break;

                        case 4:
                            items.get(indexOfType(8)).value = getString(R.string.dap_wireless_5mode_ax);
                            break;
                    }
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(indexOfType(8));
                }
                break;

            case 19:
                if (resultCode == Activity.RESULT_OK) {
                    // Same again, for the second 5 GHz mode row of type 9.
                    int selection = data.getIntExtra("OPTIONS_NAME", 0);
                    profile.getWirelessInfo().getInformation().setWirelessMode5G2(selection);
                    switch (selection) {
                        case 0:
                            items.get(indexOfType(9)).value = getString(R.string.dap_wireless_5mode_ac);
                            break;

                        case 1:
                            items.get(indexOfType(9)).value = getString(R.string.dap_wireless_5mode_na);
                            break;

                        case 2:
                            items.get(indexOfType(9)).value = getString(R.string.dap_wireless_5mode_a_only);
                            break;

                        case 3:
                            items.get(indexOfType(9)).value = getString(R.string.dap_wireless_24mode_n_only);
                            break;

                        case 4:
                            items.get(indexOfType(9)).value = getString(R.string.dap_wireless_5mode_ax);
                            break;
                    }
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(indexOfType(9));
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The host activity must implement ConfigCallback or this cast throws; it runs before
     * onCreate, which already needs callback in buildItems.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (ConfigCallback) context;
    }

    /**
     * Builds the rows, then clears and observes the shared signal.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);
        }

        buildItems();
        // Clearing before observing keeps a value left by an earlier screen from being delivered
        // at once when observation starts.
        viewModel.signal.setValue(null);
        viewModel.signal.observe(this, this::onViewModelUpdate);
    }

    /**
     * Adds the save item handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_wireless, container, false);
    }

    @Override
    public boolean isCountryArrowEnabled() {
        return false;
    }

    /**
     * Contract the host activity must meet: report the screen's result code, and open an editor
     * screen whose result returns under the given request code.
     */
    public interface ConfigCallback extends ActivityCallbacks {
        void setResultCode(int code);

        void navigateForResult(Bundle param, int requestCode);
    }

    /**
     * Renders items. Headers get their own holder; every other row uses the item_info layout and
     * its own row type as view type.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Guards a position of -1 by deferring to the default view type instead of indexing
            // the list.
            if (position == -1) {
                return super.getItemViewType(position);
            }

            // Type 2 maps to the header layout id, so it never clashes with the small row types
            // returned as-is; onClick can then switch on the view type as if it were the row type.
            return items.get(position).type == 2
                    ? R.layout.item_header
                    : items.get(position).type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == R.layout.item_header) {
                ((HeaderViewHolder) holder).bind(items.get(position));
            } else {
                ((ItemViewHolder) holder).bind(items.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType) {

            if (viewType == R.layout.item_header) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_header,
                        parent,
                        false));
            }

            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_info,
                    parent,
                    false));
        }

        /**
         * Row holder for all non-header rows; the tap handler reads the tapped row's position and
         * type to open the matching editor.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView;
            TextView nameView;
            ImageView arrowView;

            private ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.info_title);
                nameView = itemView.findViewById(R.id.info_name);
                arrowView = itemView.findViewById(R.id.info_arrow);
                // Click handling goes through WindowUtils, which also receives double taps for
                // this view.
                WindowUtils.setClickAndDoubleTapListener(itemView, this);
            }

            /**
             * Shows title and value and applies the row's indent as left padding, keeping the
             * other paddings.
             */
            public void bind(WirelessItem item) {
                titleView.setText(item.title);
                nameView.setText(item.value);
                titleView.setPadding(
                        item.indent,
                        titleView.getPaddingTop(),
                        titleView.getPaddingRight(),
                        titleView.getPaddingBottom());
            }

            @Override
            public void onClick(View v) {
                // Taps are ignored while rows are animating, since band changes insert and remove
                // rows and the adapter position may not yet match items.
                if (recyclerView.isAnimating()) {
                    return;
                }

                switch (getItemViewType()) {
                    case 0:
                        ItemInfo param = new ItemInfo(
                                items.get(getAdapterPosition()).title,
                                items.get(getAdapterPosition()).value,
                                true);

                        param.setCategory(0);
                        param.setFrom(2);

                        infoEdit(param);
                        break;

                    // Opens the band list with the current label preselected as index 0, 1 or 2;
                    // if the value matches none of the labels, no list opens.
                    case 1: // band selection
                        List<String> options = new ArrayList<>();
                        options.add(getString(R.string.single_band));
                        options.add(getString(R.string.dual_band));
                        options.add(getString(R.string.tri_band));

                        if (items.get(getAdapterPosition()).value.equals(getString(R.string.single_band))) {
                            openSlideList(options, getAdapterPosition(), 0, items.get(getAdapterPosition()).title);
                        }

                        if (items.get(getAdapterPosition()).value.equals(getString(R.string.dual_band))) {
                            openSlideList(options, getAdapterPosition(), 1, items.get(getAdapterPosition()).title);
                        }

                        if (items.get(getAdapterPosition()).value.equals(getString(R.string.tri_band))) {
                            openSlideList(options, getAdapterPosition(),2, items.get(getAdapterPosition()).title);
                        }

                        break;

                    // The three SSID rows open the same editor with band index 0, 1 or 2.
                    case 3: // 2.4
                        ItemInfo info = new ItemInfo(
                                items.get(getAdapterPosition()).title,
                                items.get(getAdapterPosition()).value,
                                true);
                        info.setCategory(0);
                        openSsidEditor(info, 0);
                        break;

                    case 4: // 5
                        ItemInfo info1 = new ItemInfo(
                                items.get(getAdapterPosition()).title,
                                items.get(getAdapterPosition()).value,
                                true);
                        info1.setCategory(0);
                        openSsidEditor(info1, 1);
                        break;

                    case 5: // 5(2nd)
                        ItemInfo info2 = new ItemInfo(
                                items.get(getAdapterPosition()).title,
                                items.get(getAdapterPosition()).value,
                                true);
                        info2.setCategory(0);
                        openSsidEditor(info2, 2);
                        break;

                    // Category 7 and "from" 7 mark this request for the radio band editor, and the
                    // ItemRatio carries the bands now enabled.
                    case 6: // radio band
                        ItemInfo param1 = new ItemInfo(
                                items.get(getAdapterPosition()).title,
                                items.get(getAdapterPosition()).value,
                                true);

                        param1.setCategory(7);
                        param1.setFrom(7);

                        ItemRatio ra = new ItemRatio(
                                profile.getWirelessInfo().getInformation().isRadioBand24GHzEnabled(),
                                profile.getWirelessInfo().getInformation().isRadioBand5GHzEnabled(),
                                profile.getWirelessInfo().getInformation().isRadioBand5GHz2ndEnabled());

                        openRatioEditor(param1, ra);
                        break;

                    // Mode rows pass band index 0, 1 or 2 with the profile's wireless info.
                    case 7: // 24G mode
                        openModeSlideList(0, profile.getWirelessInfo());
                        break;

                    case 8: // 5G mode
                        openModeSlideList(1, profile.getWirelessInfo());
                        break;

                    case 9: // 5G(2nd) mode
                        openModeSlideList(2, profile.getWirelessInfo());
                        break;

                    case 10: // country code
                        // An unset code opens the picker with -1, meaning nothing preselected;
                        // otherwise countryIndex preselects the current country.
                        if (profile.getWirelessInfo().getInformation().getCountryCode() == 0) {
                            openSlideList(
                                    countryNames,
                                    getAdapterPosition(),
                                    -1,
                                    items.get(getAdapterPosition()).title);
                        } else {
                            openSlideList(
                                    countryNames,
                                    getAdapterPosition(),
                                    countryIndex(),
                                    items.get(getAdapterPosition()).title);
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        /**
         * Header holder whose whole item view is the TextView; it shows only the title with the
         * row's indent.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            private HeaderViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView;
            }

            public void bind(WirelessItem item) {
                titleView.setText(item.title);
                titleView.setPadding(
                        item.indent,
                        titleView.getPaddingTop(),
                        titleView.getPaddingRight(),
                        titleView.getPaddingBottom());
            }
        }
    }

    /**
     * One list row: indent is left padding in pixels, type picks the view and editor, and value is
     * changed in place before the adapter is told to rebind that position.
     */
    private class WirelessItem {
        int indent;
        String title;
        String value;
        int type;

        private WirelessItem(int indent, int type, String title, String value) {
            this.indent = indent;
            this.type = type;
            this.title = title;
            this.value = value;
        }
    }
}
