/*
 * Shows the cloud login screen for one profile and hands the login itself to CwmLoginApiActivity,
 * which it starts for a result with request code 1 and extras built by CwmProfileEditViewModel.
 * onCreate creates the view model and feeds it the fragment arguments, so it exists before
 * onCreateView binds it and may start the login at once. A successful result goes to the hosting
 * activity through CwmLoginListener together with the view model's flow, and most other outcomes
 * clear the password field. The window is marked secure from onCreate until onDetach.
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
import com.drarano.nucliasconnect.activity.cwm.CwmLoginApiActivity;
import com.drarano.nucliasconnect.binding.CwmLoginBaseBinding;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.ViewBindings;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmProfileEditViewModel;

import java.util.Objects;

public class CwmLoginFragment extends BaseFragment implements View.OnClickListener {

	private CwmProfileEditViewModel viewModel;
	private CwmLoginListener listener;

	public interface CwmLoginListener extends ActivityCallbacks {
		void onLoginResult(int flow, String baseUrl, ConnectionProfile profile);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the window secure while the password screen is up; onDetach clears the flag again.
		WindowUtils.setSecure(Objects.requireNonNull(getActivity()).getWindow());

        viewModel = ViewModelProviders.of(this).get(CwmProfileEditViewModel.class);
        // Must run here rather than in onCreateView, because onCreateView reads viewModel.password
        // to decide whether to log in at once.
        viewModel.readArguments(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CwmLoginBaseBinding binding = ViewBindings.inflateBinding(container, R.layout.fragment_cwm_login);
		binding.setListener(this);
		binding.setViewModel(viewModel);
		binding.setLifecycleOwner(this);
		// log in right away when a password is already set
		if (viewModel.password.getValue() != null && !viewModel.password.getValue().isEmpty())
			startLoginActivity();
		return binding.getRoot();
	}

	private void startLoginActivity() {
		// The extras come wholly from viewModel.toBundle(). Request code 1 is the case
		// onActivityResult matches for the login outcome.
		Bundle bundle = viewModel.toBundle();
		Intent intent = new Intent(getContext(), CwmLoginApiActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity does not implement CwmLoginListener.
		// onViewCreated and onActivityResult both rely on this field being set.
		listener = (CwmLoginListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		WindowUtils.clearSecure(Objects.requireNonNull(getActivity()).getWindow());
	}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		listener.setTitle(getString(R.string.landing_cwm_title));

		View v = view.findViewById(R.id.cwm_login_start);

		// The same handler serves the button and the automatic start in onCreateView, so both
		// paths open the identical login activity.
		WindowUtils.setClickAndDoubleTapListener(v, this);
    }

    @Override
	public void onClick(View v) {
		if(v.getId() == R.id.cwm_login_start) {
			startLoginActivity();
		}
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:

				try {
					switch (resultCode) {
						case Activity.RESULT_OK:
							String url = data.getStringExtra("CWM_BASE_URL");
							ConnectionProfile profile = data.getParcelableExtra("CWM_PROFILE");
							// The return skips the password clearing below, so only a successful
							// login keeps the entered password.
							listener.onLoginResult(viewModel.flow, url, profile);
							return;
						case Activity.RESULT_CANCELED:
							// The popup is shown with code 5, the same code handled below. After
							// it, control falls through into the password clearing.
							DeviceEntry popup = data.getParcelableExtra("POPUP_MESSAGE");
							if (popup != null)
								showMessageHorizontal(5, popup);
							break;
					}
				} catch (NullPointerException e) {
					// A null result Intent throws on getStringExtra or getParcelableExtra and
					// lands here, so the method returns without clearing the password.
					e.getStackTrace();
					return;
				}
				// a login that did not succeed also clears the password
			case 5:
				try {
					// Setting an empty string also stops onCreateView from starting the login
					// automatically next time, since it checks for a non-empty password.
					viewModel.password.setValue("");
				} catch (NullPointerException e) {
					e.getStackTrace();
				}
				break;
		}
	}
}
