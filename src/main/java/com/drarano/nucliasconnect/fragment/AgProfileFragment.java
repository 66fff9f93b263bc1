/*
 * Lists saved cloud profiles, newest first, under a header row, and lets the user delete a profile
 * in two taps. Each profile's revision value doubles as its delete state (0 hidden, 1 delete icon,
 * 2 confirm button). The menu toggles rows between 0 and 1, the icon arms one row at 2, and the
 * confirm button removes that row and rewrites the stored list. When no profiles remain, an empty
 * panel replaces the list and offers either an add button or a sign-in button, depending on
 * whether any connection profiles are saved.
 */
package com.drarano.nucliasconnect.fragment;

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
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.ViewAnimations;
import com.drarano.nucliasconnect.model.CloudConfig;
import com.drarano.nucliasconnect.model.ConnectionProfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AgProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach, so it is ready before onViewCreated and menu creation use it.
     */
    private Callbacks mCallbacks;

    /**
     * Loaded in onViewCreated and shared with the adapter. List index i is shown at adapter row i
     * + 1 because row 0 is the header.
     */
    private List<CloudConfig> mProfiles;

    private RecyclerView mRecyclerView;

    private LinearLayout mEmptyView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                mCallbacks.onAddProfile();
                return true;
            // Remove and done share one toggle over every profile.
            case R.id.remove:
            case R.id.done:
                for (CloudConfig item1 : mProfiles) {
                    // Any nonzero state becomes 0 and 0 becomes 1, so an armed row (2) closes
                    // instead of staying armed. For example, states [0, 2] become [1, 0].
                    item1.setRevision(0 != item1.getRevision() ? 0 : 1);
                }
                // The range starts at row 1 to skip the header and covers every profile row. The
                // menu is then rebuilt so onCreateOptionsMenu can pick the menu that matches the
                // new states.
                mRecyclerView.getAdapter().notifyItemRangeChanged(1, mProfiles.size());
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mCallbacks.setTitle(getString(R.string.ag_profile_title));

        // Reads the stored list each time the view is created, then sorts it by date descending
        // (rhs compared to lhs) so the newest profile is on top.
        mProfiles = PreferenceStore.loadItems(getContext(), "AG_PROFILE", CloudConfig.class);
        Collections.sort(mProfiles, (lhs, rhs) -> rhs.getDate().compareTo(lhs.getDate()));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The 16 dp value is converted to pixels for the current screen density before it is
        // passed to the decoration.
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), 0));
        mRecyclerView.setAdapter(new ProfileAdapter(getContext()));

        mEmptyView = (LinearLayout) view.findViewById(R.id.linearLayout);
        // The add and sign-in buttons live inside the empty panel and both use this fragment's
        // onClick.
        ImageButton imageButtonAdd = (ImageButton) mEmptyView.findViewById(R.id.imageButtonAdd);
        Button buttonSignIn = (Button) mEmptyView.findViewById(R.id.buttonSignIn);
        TextView textViewDescription = (TextView) mEmptyView.findViewById(R.id.textViewDescription);
        imageButtonAdd.setOnClickListener(this);
        buttonSignIn.setOnClickListener(this);

        // The empty panel's content depends on whether any connection profiles are stored. With at
        // least one, the user can add a profile directly; otherwise only sign-in is offered.
        if (PreferenceStore.getItemCount(getContext(), "CWM_PROFILE", ConnectionProfile.class) > 0) {
            textViewDescription.setText(R.string.ag_profile_description_add);
            imageButtonAdd.setVisibility(View.VISIBLE);
            buttonSignIn.setVisibility(View.GONE);
        } else {
            textViewDescription.setText(R.string.ag_profile_description);
            imageButtonAdd.setVisibility(View.GONE);
            buttonSignIn.setVisibility(View.VISIBLE);
        }

        // The options menu exists only when there are rows to edit.
        if (mProfiles.isEmpty()) {
            setHasOptionsMenu(false);
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            setHasOptionsMenu(true);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Callbacks.
        mCallbacks = (Callbacks) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButtonAdd:
                mCallbacks.onAddProfile();
                break;
            case R.id.buttonSignIn:
                mCallbacks.onSignIn();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Chooses the editing menu when any row already shows delete controls. With an empty list
        // the loop finds none.
        boolean needsEditing = false;
        for (CloudConfig item : mProfiles) {
            if (0 != item.getRevision()) {
                needsEditing = true;
                break;
            }
        }

        inflater.inflate(needsEditing ? R.menu.fragment_editing : R.menu.fragment_edit, menu);
        // Called on every menu rebuild, including after each toggle.
        mCallbacks.setEditMode(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ag_profile, container, false);
    }

    public interface Callbacks extends ActivityCallbacks {
        void onSignIn();

        void onAddProfile();
    }

    private class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Header view type. -1 cannot collide with the 0 that the default getItemViewType returns
         * for profile rows.
         */
        private int mHeaderType = -1;
        LayoutInflater mInflater;
        DateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        ProfileAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty list still counts 1.
            return mProfiles.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0) ? mHeaderType : super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header holds no data, so only profile rows are bound.
            if (holder.getItemViewType() != mHeaderType) {
                ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
                // For instance, row 3 shows mProfiles.get(2).
                CloudConfig item = mProfiles.get(position - 1);
                viewHolder.mSiteNetworkText.setText(item.getSiteNetwork());
                viewHolder.mNameText.setText(item.getName());
                viewHolder.mUrlText.setText(item.getUrl());
                viewHolder.mDateText.setText(mDateFormat.format(item.getDate()));

                // 0: no delete controls, 1: delete icon shown, 2: delete confirmation button shown
                switch (item.getRevision()) {
                    // Any other revision value leaves both controls as the recycled view had them.
                    case 0:
                        viewHolder.mDeleteImageButton.setVisibility(View.GONE);
                        viewHolder.mDeleteButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.mDeleteImageButton.setVisibility(View.VISIBLE);
                        viewHolder.mDeleteButton.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.mDeleteImageButton.setVisibility(View.GONE);
                        viewHolder.mDeleteButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == mHeaderType) {
                // The header holder is created directly from the inflated layout and is never
                // bound.
                return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_ag_profile_header, parent, false)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }
            return new ProfileViewHolder(mInflater.inflate(R.layout.item_ag_profile, parent, false));
        }

        class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView mSiteNetworkText;
            TextView mNameText;
            TextView mUrlText;
            TextView mDateText;
            ImageButton mDeleteImageButton;
            Button mDeleteButton;

            @Override
            public void onClick(View view) {
                // Taps are ignored while item animations run, so the positions read below come
                // from settled rows.
                if (mRecyclerView.isAnimating()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.imageButtonDelete:
                        // First sets any other row at 2 back to 1, so only one confirm button
                        // shows at a time. Example: with states [1, 2, 1], a tap on the third
                        // row's icon gives [1, 1, 2] and refreshes rows 2 and 3.
                        for (int i = 0; i < mProfiles.size(); i++) {
                            if (2 == mProfiles.get(i).getRevision()) {
                                mProfiles.get(i).setRevision(1);
                                ProfileAdapter.this.notifyItemChanged(i + 1);
                            }
                        }
                        mProfiles.get(getAdapterPosition() - 1).setRevision(2);
                        ProfileAdapter.this.notifyItemChanged(getAdapterPosition());
                        break;
                    case R.id.buttonDelete:
                        // Removes the tapped row's profile and compares it with the profile stored
                        // as JSON under PROFILE_PICKED, decoded with Gson.
                        CloudConfig selected = mProfiles.remove(getAdapterPosition() - 1);
                        CloudConfig current = new com.google.gson.Gson().fromJson(
                                PreferenceStore.getString2(getContext(), "PROFILE_PICKED"), CloudConfig.class);
                        // If CloudConfig.equals matches, the saved pick is dropped so it does not
                        // outlive the profile.
                        if (selected.equals(current)) {
                            PreferenceStore.removeKey(getContext(), "PROFILE_PICKED");
                        }
                        // The shortened list overwrites the stored one before the adapter is told.
                        PreferenceStore.saveItems(getContext(), "AG_PROFILE", mProfiles);
                        // getAdapterPosition still returns the removed row's position here,
                        // because the removal has not been notified yet.
                        ProfileAdapter.this.notifyItemRemoved(getAdapterPosition());

                        // Deleting the last profile swaps the list for the empty panel, fades the
                        // panel in, and drops the menu.
                        if (mProfiles.isEmpty()) {
                            setHasOptionsMenu(false);
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            ViewAnimations.animateViewVisible(mEmptyView);
                        }
                        break;
                }
            }

            /**
             * Both delete controls route their taps to this holder's onClick.
             */
            private ProfileViewHolder(View itemView) {
                super(itemView);
                mSiteNetworkText = (TextView) itemView.findViewById(R.id.textViewSiteNetwork);
                mNameText = (TextView) itemView.findViewById(R.id.textViewName);
                mUrlText = (TextView) itemView.findViewById(R.id.textViewUrl);
                mDateText = (TextView) itemView.findViewById(R.id.textViewDate);
                mDeleteImageButton = (ImageButton) itemView.findViewById(R.id.imageButtonDelete);
                mDeleteImageButton.setOnClickListener(this);
                mDeleteButton = (Button) itemView.findViewById(R.id.buttonDelete);
                mDeleteButton.setOnClickListener(this);
            }

        }

    }

}
