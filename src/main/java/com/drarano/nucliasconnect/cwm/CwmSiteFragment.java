/*
 * Lets the user pick a site and then a network from the cloud account, downloads the matching
 * profile and stores it under "AG_PROFILE". onCreate starts CwmSiteApiActivity at once with
 * request code 1 to fetch the site names, and onActivityResult moves the flow along by request
 * code. Code 4 records a selection, code 16 parses the downloaded profile, code 3 handles the
 * post-save dialog and code 12 handles the retry popup. Observers on CwmSiteSelectionViewModel
 * show alerts, update the text views and button, and pass a downloaded profile to onProfileChosen.
 * The host activity learns the outcome through CwmSiteListener.
 */
package com.drarano.nucliasconnect.cwm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.cwm.CwmDownLoadApiActivity;
import com.drarano.nucliasconnect.activity.cwm.CwmSiteApiActivity;
import com.drarano.nucliasconnect.binding.ItemBaseBinding;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.ViewAnimations;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmSiteSelectionViewModel;

import java.util.Iterator;
import java.util.List;

public class CwmSiteFragment extends BaseFragment implements View.OnClickListener {

    private CwmSiteSelectionViewModel viewModel;
	private CwmSiteListener listener;
	private ItemBaseBinding binding;

	private TextView errorView;
	private TextView warningView;


	public interface CwmSiteListener {
		void onSiteSaved();

		void onSiteCancelled();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The placeholder text goes both to the view model and to updateSaveButton, which compares
		// the network name against it.
		String emptyText = getString(R.string.discovery_profile_empty);
        viewModel = ViewModelProviders.of(this).get(CwmSiteSelectionViewModel.class);
        viewModel.alert.observe(this, this::showPopup);
        viewModel.agProfileResult.observe(this, this::onProfileChosen);
        viewModel.siteSelection.selectedName.observe(this, this::hideErrorView);
        viewModel.networkSelection.selectedName.observe(this, s -> updateSaveButton(emptyText, s));
        // Observers are registered before the arguments are read, so values the view model sets
        // while reading them are delivered too.
        viewModel.readArguments(getArguments(), emptyText);

		// Fetching sites begins before any view exists, and the result arrives through
		// onActivityResult under code 1.
		startSiteSelection();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		binding = ViewBindings.inflateBinding(container, R.layout.fragment_cwm_site);
		binding.setListener(this);
		binding.setViewModel(viewModel);
		binding.setLifecycleOwner(this);
		WindowUtils.setClickAndDoubleTapListener(binding.actionButton, this);
		WindowUtils.setClickAndDoubleTapListener(binding.secondRow, this);
		WindowUtils.setClickAndDoubleTapListener(binding.firstRow, this);
		errorView = binding.subtitleText;
		warningView = binding.titleText;

		return binding.getRoot();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity does not implement CwmSiteListener.
		listener = (CwmSiteListener) context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_site:
				Pair<List<String>, Integer> siteOptions = viewModel.getSiteOptions();
				showOptionsList(siteOptions.first, 71, siteOptions.second);
				break;
			case R.id.item_network:
				Pair<List<String>, Integer> networkOptions = viewModel.getNetworkOptions();
				// A null network list opens no chooser; instead a popup explains that the site has
				// no content to download.
				if (networkOptions != null) {
					showOptionsList(networkOptions.first, 72, networkOptions.second);
				} else {
					showMessageHorizontal(
							0,
							new DeviceEntry(
									0,
									R.string.alert_ag_profile_download_empty_site_content,
									0,
									R.string.alert_ok));
				}
				break;
			case R.id.cwm_site_download:
				startDownload();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
                    viewModel.loadSiteNames(data);
					// A successful site load that leaves the view model without networks shows a
					// download-failed popup instead of continuing.
					if (!viewModel.hasNetworks())
						showMessageHorizontal(
								0,
								new DeviceEntry(
										R.string.alert_ag_profile_download_failed_title,
										R.string.alert_ag_profile_download_empty,
										0,
                                        R.string.alert_ok));
				} else if (resultCode == Activity.RESULT_CANCELED && data != null) {
					DeviceEntry popup = data.getParcelableExtra("POPUP_MESSAGE");
					if (popup != null)
						showMessageHorizontal(12, popup);
				}
				break;
			case 16:
				if (resultCode == Activity.RESULT_OK) {
                    viewModel.parseResult(data);
				} else if (resultCode == Activity.RESULT_CANCELED && data != null) {
					DeviceEntry popup = data.getParcelableExtra("POPUP_MESSAGE");
					if (popup != null)
						showMessageHorizontal(0, popup);
				}
				break;
			case 4:
				if (resultCode == Activity.RESULT_OK) {
					// A missing "OPTIONS_ID" arrives as -1, which keeps the action button
					// disabled.
					int index = data.getIntExtra("OPTIONS_ID", -1);
					int type = data.getIntExtra("OPTIONS_TYPE", 0);

                    viewModel.onSelectionChanged(index, type);
					// The action button is enabled only when both a site and a network index are
					// set, that is, neither is -1.
					binding.actionButton.setEnabled(
                            viewModel.siteSelection.selectedIndex != -1 && viewModel.networkSelection.selectedIndex != -1);
				}
				break;
			case 3:
				// Other results leave the screen as it is.
				if (resultCode == Activity.RESULT_CANCELED) {
					listener.onSiteCancelled();
				}
				break;
			case 12:
				if (resultCode == Activity.RESULT_OK) {
					// Retries the whole site fetch from the start. Cancelling instead clears the
					// stored cloud web URL and reports the flow as finished.
					startSiteSelection();
				} else if (resultCode == Activity.RESULT_CANCELED) {
					AppUtils.clearCwmWebUrl(getContext());
					listener.onSiteSaved();
				}
				break;
		}
	}

	private void startSiteSelection() {
        Bundle bundle = viewModel.buildProfileBundle();

		Intent intent = new Intent(getContext(), CwmSiteApiActivity.class);
		intent.putExtras(bundle);

		startActivityForResult(intent, 1);
	}

	private void startDownload() {
		Bundle bundle = viewModel.buildNetworkBundle();
		// A null bundle from the view model means nothing to download, so no activity is started.
		if (bundle != null) {
			Intent intent = new Intent(getContext(), CwmDownLoadApiActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 16);
		}
	}

	private void showPopup(DeviceEntry msg) {
		if (msg != null) {
			showMessageHorizontal(0, msg);
		}
	}

	private void onProfileChosen(CloudConfig cloudConfig) {
		if (cloudConfig != null) {
			// The profile is stored before the dialog appears, so it is kept whichever dialog
			// button the user picks.
			saveProfile(cloudConfig);
			DeviceEntry deviceEntry = new DeviceEntry(
					0,
					R.string.format_ag_profile_download,
					R.string.alert_ag_profile_back_button,
					R.string.alert_ag_profile_download_button);
			// The label is the site and network text of the downloaded profile, shown in the
			// vertical dialog with request code 3.
			deviceEntry.setLabel(cloudConfig.getSiteNetwork());
			showMessageVertical(3, deviceEntry);
		}
	}

	// replaces an equal stored profile and appends the new one
	private void saveProfile(CloudConfig cloudConfig) {
		List<CloudConfig> profileDAOs = PreferenceStore.loadItems(getContext(), "AG_PROFILE", CloudConfig.class);
		Iterator<CloudConfig> iterator = profileDAOs.iterator();
		while (iterator.hasNext()) {
			CloudConfig next = iterator.next();
			if (next.equals(cloudConfig)) {
				// Removes the first equal entry through the list itself and then breaks, so the
				// iterator is never advanced after the change.
				profileDAOs.remove(next);
				break;
			}
		}
		// Appending puts the newest download last in the stored list.
		profileDAOs.add(cloudConfig);
		PreferenceStore.saveItems(getContext(), "AG_PROFILE", profileDAOs);

	}

	private void hideErrorView(String siteName) {
		if (siteName != null) {
			// Runs only once a site name has been set; the null initial value is skipped.
			ViewAnimations.animateTextVisible(errorView);
		}
	}

	private void updateSaveButton(String emptyText, String profileName) {
		if (profileName != null) {
			ViewAnimations.animateTextVisible(warningView);
			// The button is disabled while the network name equals the placeholder text. For
			// example, it stays off until a real network name replaces the empty-profile text.
			binding.actionButton.setEnabled(!profileName.equals(emptyText));
		}
	}
}
