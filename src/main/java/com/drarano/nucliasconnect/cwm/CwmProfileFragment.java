/*
 * Lists the saved cloud connection profiles, newest first, and lets the user pick one, add one or
 * delete some. onViewCreated loads the profiles from PreferenceStore under "CWM_PROFILE" into the
 * shared profiles list, which the inner adapter reads directly. The adapter puts a header row at
 * position 0, so list item i sits at adapter position i + 1. Each profile's state drives its row:
 * 0 normal, 1 deletable, 2 delete confirmation. The options menu toggles edit mode and picks its
 * layout from those states. Adding and selecting go to the hosting activity through
 * CwmProfileListener, together with the flow read from the arguments.
 */
package com.drarano.nucliasconnect.cwm;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.ViewAnimations;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.ConnectionProfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CwmProfileFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout emptyView;
	private RecyclerView recyclerView;
	private List<ConnectionProfile> profiles;

	/**
	 * Stays -1 only until onCreate, which sets it to the "CWM_FLOW" argument or to 0 when there
	 * are no arguments.
	 */
	int flow = -1;
	private CwmProfileListener listener;

	public interface CwmProfileListener extends ActivityCallbacks {
		void addProfile(int option);
		void selectProfile(ConnectionProfile profile, int option);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flow = getArguments() != null ? getArguments().getInt("CWM_FLOW", 0) : 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cwm_profile, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		int id = menu.getItemId();

		if (id == R.id.add)
		{
			// The same flow value is passed on for every add and select, so the host knows which
			// setup path the list was opened for.
			listener.addProfile(flow);
			return true;
		}
		else if (id == R.id.done || id == R.id.remove)
		{
			// toggle between normal (0) and deletable (1) state
			for (ConnectionProfile profile : profiles)
			{
				// Toggles edit mode for all rows: 0 becomes 1, and both 1 and 2 become 0. For
				// example, a row showing its confirm button (2) returns to normal.
				profile.setState((profile.getState() != 0) ? 0 : 1);
			}
			// The range starts at 1 to skip the header. With 3 profiles, positions 1 to 3 rebind
			// and show or hide their delete controls.
			recyclerView.getAdapter().notifyItemRangeChanged(1, profiles.size());
			//noinspection ConstantConditions
			getActivity().invalidateOptionsMenu();
			return true;
		}

		return super.onOptionsItemSelected(menu);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listener.setTitle(getString(R.string.landing_cwm_title));

		profiles = PreferenceStore.loadItems(getContext(), "CWM_PROFILE", ConnectionProfile.class);
		// Sorts by date in descending order by comparing o2 with o1, so the most recent profile
		// comes first.
		Collections.sort(profiles, (o1, o2) ->
				o2.getDate().compareTo(o1.getDate())
		);

		recyclerView = view.findViewById(R.id.recyclerView);
		// The divider drawable is inset by 16dp, converted to pixels for this screen's density.
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new ListDividerDecoration(
				getResources().getDrawable(R.drawable.shape_dark_divider_horizontal),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()),
                0)
		);

        recyclerView.setAdapter(new ProfileAdapter(getContext()));

		emptyView = view.findViewById(R.id.linearLayout);

		View v = emptyView.findViewById(R.id.imageButtonAdd);

		v.setOnClickListener(this);

		// With no profiles the menu is turned off and only the empty view, with its add button, is
		// shown.
		if (profiles.isEmpty()) {
			setHasOptionsMenu(false);
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			setHasOptionsMenu(true);
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		int menuId;
		boolean editMode = false;
		// Edit mode is on as soon as any profile has a non-zero state, whether that is 1 or 2.
		for (ConnectionProfile profile : profiles) {
			if (profile.getState() != 0) {
				editMode = true;
				break;
			}
		}
		if (editMode) {
			menuId = R.menu.fragment_editing;
		} else {
			menuId = R.menu.fragment_edit;
		}

		inflater.inflate(menuId, menu);
		listener.setEditMode(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		listener = (CwmProfileListener) context;
	}


    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButtonAdd:
				listener.addProfile(flow);
				break;
		}
	}

    /**
     * Adapter over the fragment's profiles list that puts an extra header row first, so every
     * profile index is offset by one.
     */
    private class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		DateFormat dateFormat;
		LayoutInflater inflater;

		/**
		 * -1 marks the header row and cannot clash with the 0 that super.getItemViewType returns
		 * for every other position.
		 */
		private int headerViewType = -1;

		ProfileAdapter(Context context) {
			super();
			dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0)
				return headerViewType;

			return super.getItemViewType(position);
		}

		@Override
		public int getItemCount() {
			// The +1 counts the header, so an empty profiles list still yields one row.
			return profiles.size() + 1;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == headerViewType) {
				return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_cwm_profile_header, parent, false)) {
					@Override
					public String toString() {
						return super.toString();
					}
				};
			}

			return new ProfileViewHolder(inflater.inflate(R.layout.item_cwm_profile, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder.getItemViewType() != headerViewType) {
				ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;

				// Removes the header offset: adapter position 3 maps to profiles.get(2).
				int adapterPosition = position - 1;
				ConnectionProfile profile = profiles.get(adapterPosition);

				profileViewHolder.nameView.setText(profile.getName());
				profileViewHolder.usernameView.setText(profile.getUsername());
				profileViewHolder.hostView.setText(profile.getHost());
				// The date line is left untouched when a profile has no date.
				if (null != profile.getDate()) {
					profileViewHolder.dateView.setText(dateFormat.format(profile.getDate()));
				}
				
				// state 0: normal, 1: deletable, 2: delete confirmation shown
				switch (profile.getState()) {
					case 0:
						profileViewHolder.deleteImageButton.setVisibility(View.GONE);
						profileViewHolder.deleteButton.setVisibility(View.GONE);
						break;
					case 1:
						profileViewHolder.deleteImageButton.setVisibility(View.VISIBLE);
						profileViewHolder.deleteButton.setVisibility(View.GONE);
						break;
					case 2:
						profileViewHolder.deleteImageButton.setVisibility(View.GONE);
						profileViewHolder.deleteButton.setVisibility(View.VISIBLE);
						break;
				}
			}
		}

        class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			TextView nameView;
			TextView usernameView;
			TextView hostView;
			TextView dateView;
			ImageButton deleteImageButton;
			Button deleteButton;

			@Override
			public void onClick(View v) {

				// Clicks are ignored while the list is animating, so a tap during a remove or
				// change animation does not act on a shifting position.
				if(!recyclerView.isAnimating())
				{
					ConnectionProfile profile;

					switch (v.getId()) {
						case R.id.imageButtonDelete:
							// Puts any other row that is showing its confirm button back to state
							// 1, so at most one confirmation is visible at a time.
							for (int i = 0; i < profiles.size(); i++) {
								if (profiles.get(i).getState() == 2) {
									profiles.get(i).setState(1);
									notifyItemChanged(i + 1);
								}
							}
							// getAdapterPosition() - 1 converts the row position to the list
							// index.
							profile = profiles.get(getAdapterPosition() - 1);
							profile.setState(2);
							notifyItemChanged(getAdapterPosition());
							break;

						case R.id.buttonDelete:
							// The item is removed from the list before the change is stored, so
							// the saved "CWM_PROFILE" list matches what is displayed.
							profiles.remove(getAdapterPosition() - 1);
							notifyItemRemoved(getAdapterPosition());

							PreferenceStore.saveItems(getContext(), "CWM_PROFILE", profiles);

							// Removing the last profile switches to the empty view, exactly as
							// onViewCreated does when no profiles load.
							if (profiles.isEmpty()) {
								setHasOptionsMenu(false);
								recyclerView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
								ViewAnimations.animateViewVisible(emptyView);
							}
							break;

						case R.id.cwmProfileItem:
							profile = profiles.get(getAdapterPosition() - 1);
							// A tap on the row opens the profile only in normal state, so rows in
							// edit mode cannot be selected.
							if (profile.getState() == 0) {
								listener.selectProfile(profiles.get(getAdapterPosition() - 1), flow);
							}
							break;
					}
				}
			}

            private ProfileViewHolder(View itemView) {
				super(itemView);
				nameView = (TextView)itemView.findViewById(R.id.textViewName);
				usernameView = (TextView)itemView.findViewById(R.id.textViewUsername);
				hostView = (TextView)itemView.findViewById(R.id.textViewHost);
				dateView = (TextView)itemView.findViewById(R.id.textViewDate);

				deleteImageButton = (ImageButton)itemView.findViewById(R.id.imageButtonDelete);
				deleteButton = (Button)itemView.findViewById(R.id.buttonDelete);

				// All three views share this holder as their listener; onClick tells them apart by
				// view id.
				WindowUtils.setClickAndDoubleTapListener(itemView,this);
				WindowUtils.setClickAndDoubleTapListener(deleteImageButton,this);
				WindowUtils.setClickAndDoubleTapListener(deleteButton,this);
			}
			
		}
	}
}
