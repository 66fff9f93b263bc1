/*
 * Shows the cloud registration form, checks it through CwmFormValidationViewModel and, once the
 * view model posts a profile, starts CwmRegisterApiActivity for a result with request code 1.
 * Alerts from the view model appear as horizontal popups. A successful result that carries a base
 * URL goes to the hosting activity through CwmRegisterListener, together with the view model's
 * flow and profile. The window stays secure from onCreate until onDetach, and code 5 clears the
 * password field.
 */
package com.drarano.nucliasconnect.cwm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.cwm.CwmRegisterApiActivity;
import com.drarano.nucliasconnect.binding.CwmLoginFormBaseBinding;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmFormValidationViewModel;

import java.util.Objects;

public class CwmRegisterFragment extends BaseFragment implements View.OnClickListener {
	private CwmFormValidationViewModel viewModel;

	public interface CwmRegisterListener extends ActivityCallbacks {
		void onRegisterResult(String baseUrl, int flow, ConnectionProfile profile);
	}

	private CwmRegisterListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowUtils.setSecure(Objects.requireNonNull(getActivity()).getWindow());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view model is created here rather than in onCreate, and both observers use the
        // fragment as lifecycle owner, so they stop once it is destroyed.
        viewModel = ViewModelProviders.of(this).get(CwmFormValidationViewModel.class);
        viewModel.readArguments(getArguments());
		viewModel.alert.observe(this, this::showPopup);
		// A profile posted to profileResult, which the start button triggers through
		// validateAndSave, opens the registration activity.
		viewModel.profileResult.observe(this, this::startRegisterActivity);

		CwmLoginFormBaseBinding binding = ViewBindings.inflateBinding(container, R.layout.fragment_cwm_register);
		binding.setListener(this);
		binding.setViewModel(viewModel);
		binding.setLifecycleOwner(this);

		return binding.getRoot();
	}

	private void startRegisterActivity(ConnectionProfile profile) {
		Intent intent = new Intent(getContext(), CwmRegisterApiActivity.class);
		intent.putExtra("CWM_PROFILE", profile);
		// The password travels under the "OPTIONS_NAME" key, beside the profile, flow and a type
		// value of 4.
		intent.putExtra("OPTIONS_NAME", viewModel.getPassword());
		intent.putExtra("CWM_FLOW", viewModel.getFlow());
		intent.putExtra("com.drarano.nucliasconnect.TYPE", 4);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listener.setTitle(getString(R.string.landing_cwm_title));

		View v = view.findViewById(R.id.cwm_login_start);

		WindowUtils.setClickAndDoubleTapListener(v, this);
    }

    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity does not implement CwmRegisterListener.
		// onViewCreated and handleRegisterIntent call it.
		listener = (CwmRegisterListener) context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cwm_login_start:
				viewModel.validateAndSave(getContext());
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		WindowUtils.clearSecure(Objects.requireNonNull(getActivity()).getWindow());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					handleRegisterIntent(data);
				} else if (resultCode == Activity.RESULT_CANCELED && data != null) {
					DeviceEntry popup = data.getParcelableExtra("POPUP_MESSAGE");
					if (popup != null)
						showMessageHorizontal(5, popup);
				}
				break;
			case 5:
				// Code 5 clears the password field and nothing else.
				viewModel.password.setValue("");
				break;
		}
	}

	/**
	 * Registration is reported only when the result carries a "CWM_BASE_URL". The profile passed
	 * on comes from the view model, not from the result Intent.
	 */
	private void handleRegisterIntent(Intent data) {
		if (data == null)
			return;
		String url = data.getStringExtra("CWM_BASE_URL");
		if (url != null) {
			listener.onRegisterResult(url, viewModel.getFlow(), viewModel.getProfile());
		}
	}

	private void showPopup(DeviceEntry msg) {
		showMessageHorizontal(0, msg);
	}
}
