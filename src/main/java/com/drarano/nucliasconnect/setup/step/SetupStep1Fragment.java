/*
 * Step one of the setup flow: the user picks one stored cloud profile before moving on. Profiles
 * are loaded from PreferenceStore under AG_PROFILE, sorted newest first, and paired with labels of
 * the form name_siteNetwork. The chosen profile is saved as JSON under PROFILE_PICKED and restored
 * on the next creation if it is still in the list. A shared-preferences listener, registered with
 * the view and removed in onDestroyView, reloads the list when AG_PROFILE changes and drops a
 * selection that has vanished. Next is enabled only while a profile is selected, and it reports to
 * the host through Step1Listener.
 */
package com.drarano.nucliasconnect.setup.step;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.callbacks.NavigationCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetupStep1Fragment extends BaseFragment implements View.OnClickListener {
    private TextView pickMessage;
    private Button nextButton;

    /**
     * Host activity, cast in onAttach, which runs before any view callback that uses it.
     */
    private Step1Listener listener;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a lambda
     * passed inline could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * profiles and profileNames share positions: name i is built from profile i, so a position
     * returned by the options list maps straight back to a profile.
     */
    private List<CloudConfig> profiles;
    private List<String> profileNames;
    private CloudConfig selectedProfile;

    private void loadProfiles() {
        profiles = PreferenceStore.loadItems(getContext(), "AG_PROFILE", CloudConfig.class);
        // Descending by date, because q is compared to p, so the most recent profile comes first.
        Collections.sort(profiles, (p, q) -> q.getDate().compareTo(p.getDate()));

        profileNames = new ArrayList<>();
        for (CloudConfig profile:profiles) {
            // Name and site network are joined by an underscore, e.g. name Office and network Lab
            // give Office_Lab; pickMessage uses the same format.
            profileNames.add(String.format("%s_%s", profile.getName(), profile.getSiteNetwork()));
        }
    }

    private void openProfileActivity() {
        Intent intent = new Intent(getContext(), ToolbarActivity.class);
        intent.putExtra("com.drarano.nucliasconnect.TYPE", 4);
        intent.putExtra("CWM_FLOW", 3);
        startActivityWithAnim(intent);
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the profile list key matters; other keys, including PROFILE_PICKED written by this
        // fragment, are ignored.
        if (key.equals("AG_PROFILE")) {
            loadProfiles();
            // Membership is checked with indexOf, so it relies on CloudConfig equality. A
            // selection missing from the reloaded list is dropped and Next is disabled; a
            // selection that is still present keeps its object and label.
            if (selectedProfile != null && profiles.indexOf(selectedProfile) < 0) {
                selectedProfile = null;
                nextButton.setEnabled(false);
            }
        }
    }

    /*
    * Fragment life cycle
    * **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadProfiles();

        // When nothing is saved, Gson returns null, which indexOf does not find, so nothing is
        // preselected; a saved profile that has since been deleted is ignored the same way.
        CloudConfig item = new Gson().fromJson(PreferenceStore.getString2(getContext(), "PROFILE_PICKED"), CloudConfig.class);
        if (profiles.indexOf(item) != -1) {
            this.selectedProfile = item;
        }

        preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pickMessage = view.findViewById(R.id.pick_message);
        TextView textView = view.findViewById(R.id.step1_message);
        nextButton = view.findViewById(R.id.step1_next);

        // Marks step 1 in the host's navigation; listener is already set because onAttach runs
        // before onViewCreated.
        listener.selectItem(1);

        String message = getString(R.string.qdcs_step1_explanation);
        // The explanation string marks its highlighted part with <font> tags. pos1 is where the
        // first marker starts, and pos2 is the length of the text between the first and second
        // markers. E.g. "Tap <font>here<font> now" gives pos1 4 and pos2 4, so after the markers
        // are removed the span covers 4..8, the word "here". The string needs at least one marker,
        // or element [1] does not exist.
        int pos1 = message.indexOf("<font>");
        int pos2 = message.split("<font>")[1].length();

        // Removing the markers leaves pos1 valid, since no marker comes before it.
        message = message.replaceAll("<font>", "");
        SpannableString ss = new SpannableString(message);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
        ss.setSpan(colorSpan, pos1, pos1 + pos2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);

        view.findViewById(R.id.step1_select).setOnClickListener(this);
        // Tapping the explanation text opens the profile screen directly.
        textView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(selectedProfile != null);

        if (selectedProfile != null) {
            pickMessage.setText(String.format("%s_%s", selectedProfile.getName(), selectedProfile.getSiteNetwork()));
        }
        // Registered here and removed in onDestroyView so the callback, which touches nextButton,
        // runs only while the view exists.
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 3 is the value the empty-list alert in onClick is raised with; OK on it opens
            // the profile screen.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    openProfileActivity();
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // OPTIONS_ID is a position in profileNames and therefore in profiles; -1 means
                    // no position came back.
                    int position = data.getIntExtra("OPTIONS_ID", -1);
                    if (position > -1) {
                        selectedProfile = profiles.get(position);
                        pickMessage.setText(String.format("%s_%s", selectedProfile.getName(), selectedProfile.getSiteNetwork()));
                        nextButton.setEnabled(true);

                        // Persisted so that onCreate can restore this choice later.
                        PreferenceStore.putString2(getContext(), "PROFILE_PICKED", new Gson().toJson(selectedProfile));
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Step1Listener, or this cast throws ClassCastException.
        listener = (Step1Listener) context;
    }

    @Override
    public void onDestroyView() {
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.step1_select:
                // With no profiles there is nothing to pick, so an alert offering a download is
                // shown instead of the list.
                if (profiles.isEmpty()) {
                    showMessageVertical(
                            3,
                            new DeviceEntry(
                                    0,
                                    R.string.alert_ag_profile_no_data,
                                    R.string.alert_cancel,
                                    R.string.alert_ag_profile_download));
                } else {
                    // The current selection's position is passed so the list can mark it; it is -1
                    // when nothing is selected.
                    int selected = selectedProfile == null ? -1 : profiles.indexOf(selectedProfile);
                    showOptionsList(profileNames, 73, selected);
                }
                break;
            case R.id.step1_message:
                openProfileActivity();
                break;
            case R.id.step1_next:
                listener.onNextClicked();
                break;
        }
    }

    public interface Step1Listener extends NavigationCallbacks {
        void onNextClicked();
    }
}
