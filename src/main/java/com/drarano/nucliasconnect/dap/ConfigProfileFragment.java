/*
 * Lists the saved DeviceSetup profiles stored under "CONFIG_PROFILE", newest first, in a
 * RecyclerView whose position 0 is a header, and lets the user add, open and delete them. The
 * fragment is the adapter's PageController: the adapter asks it for counts and items, and forwards
 * row taps to moveTo and delete confirmations to scrollTo. Each profile's revision doubles as its
 * row state, which the options menu toggles in and out of edit mode and the delete icon advances
 * to delete confirmation. While the view exists, any change in the default shared preferences
 * reloads the list, except the one change that follows a delete here. Editing happens in a
 * separate activity started with request code 14.
 */
package com.drarano.nucliasconnect.dap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.callbacks.ActivityCallbacks;
import com.drarano.nucliasconnect.callbacks.PageController;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.PreferenceStore;
import com.drarano.nucliasconnect.helper.ViewAnimations;
import com.drarano.nucliasconnect.model.DeviceSetup;
import com.drarano.nucliasconnect.model.WirelessInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConfigProfileFragment extends BaseFragment implements View.OnClickListener, PageController {

    /**
     * Held in a field so the instance registered in onViewCreated is the same one unregistered in
     * onDestroyView.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Profile index i is shown at adapter position i + 1 because position 0 is the header.
     */
    private List<DeviceSetup> profiles;
    private ProfileAdapter adapter;
    private ListDividerDecoration divider;
    private RecyclerView recyclerView;
    private ActivityCallbacks activity;
    private LinearLayout emptyView;

    /**
     * Set just before scrollTo saves the list; the next onPreferenceChanged call clears it and
     * returns without reloading, whatever key changed.
     */
    private boolean skipNextReload = false;

    /**
     * Holds no list of its own: counts and items come through the PageController, so rows reflect
     * whatever the fragment's profiles field holds; after detachDelegate it reports no rows and
     * ignores binds and clicks.
     */
    private static class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        private PageController delegate;
        /**
         * -1 differs from the 0 that the base getItemViewType returns, which lets
         * onCreateViewHolder tell the header from profile rows.
         */
        private int headerViewType = -1;

        ProfileAdapter(PageController delegate) {
            this.delegate = delegate;
        }

        private boolean hasDelegate() {
            return delegate != null;
        }

        /**
         * Hidden when info is null or neither isSupports24g nor isSupports5g is true; otherwise
         * all three flags give tri band, 24g with 5g gives dual band, anything else single band,
         * e.g. 24g and 52g without 5g shows single band.
         */
        private void bindBandText(TextView textView, WirelessInfo info) {
            if (info != null) {
                Context context = textView.getContext();
                boolean band24g = info.isSupports24g();
                boolean band5g = info.isSupports5g();
                boolean band52g = info.isSupports52g();
                info.updateBandSelection();
                textView.setVisibility(band24g || band5g ? View.VISIBLE : View.GONE);
                if (band24g & band5g & band52g) {
                    textView.setText(context.getString(R.string.tri_band));
                } else if (band24g & band5g) {
                    textView.setText(context.getString(R.string.dual_band));
                } else {
                    textView.setText(context.getString(R.string.single_band));
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        void detachDelegate() {
            delegate = null;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty profile list still counts 1; a detached
            // adapter counts 0.
            return hasDelegate() ? delegate.getCount() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header
            return position == 0 ? headerViewType : super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header binds nothing; profile rows read the profile at position - 1.
            if (hasDelegate() && holder.getItemViewType() != headerViewType) {
                ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
                DeviceSetup item = delegate.getItem(position - 1);
                viewHolder.titleView.setText(item.getName());
                viewHolder.dateView.setText(dateFormat.format(item.getDate()));
                bindBandText(viewHolder.bandView, item.getWirelessInfo());
                // 0: normal, 1: editing, 2: waiting for delete confirmation
                switch (item.getRevision()) {
                    case 0: {
                        viewHolder.deleteImageButton.setVisibility(View.GONE);
                        viewHolder.deleteButton.setVisibility(View.GONE);
                        break;
                    } case 1: {
                        viewHolder.deleteImageButton.setVisibility(View.VISIBLE);
                        viewHolder.deleteButton.setVisibility(View.GONE);
                        break;
                    } case 2: {
                        viewHolder.deleteImageButton.setVisibility(View.GONE);
                        viewHolder.deleteButton.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header rows get an anonymous ViewHolder over item_config_profile_header; every other
            // type becomes a ProfileViewHolder.
            if (viewType == headerViewType) {
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_config_profile_header, parent, false);
                return new RecyclerView.ViewHolder(headerView) {

                    @Override
                    public String toString() {
                        return super.toString();
                    }

                };
            }
            return new ProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_config_profile, parent, false));
        }

        class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleView, dateView, bandView;
            ImageButton deleteImageButton;
            Button deleteButton;

            /**
             * Clicks are ignored once the adapter is detached and while the RecyclerView reports
             * running animations.
             */
            @Override
            public void onClick(View v) {
                if (hasDelegate() && !delegate.isAnimating()) switch (v.getId()) {
                    case R.id.buttonDelete: {
                        // The adapter position is passed unchanged; scrollTo subtracts one for the
                        // header.
                        delegate.scrollTo(getAdapterPosition());
                        break;
                    } case R.id.imageButtonDelete: {
                        // Keeps at most one row awaiting delete confirmation: any row in state 2
                        // drops back to 1 first, e.g. with index 1 in state 2 and a tap at
                        // position 4, index 1 becomes 1 (position 2 rebinds) and index 3 becomes 2
                        // (position 4 rebinds).
                        for (int i = 0; i < delegate.getCount(); i++) {
                            if (delegate.getItem(i).getRevision() == 2) {
                                delegate.getItem(i).setRevision(1);
                                ProfileAdapter.this.notifyItemChanged(i + 1);
                            }
                        }
                        delegate.getItem(getAdapterPosition() - 1).setRevision(2);
                        ProfileAdapter.this.notifyItemChanged(getAdapterPosition());
                        break;
                    } case R.id.item_config: {
                        // Converts the adapter position to a profile index; moveTo decides whether
                        // the editor opens.
                        delegate.moveTo(getAdapterPosition() - 1);
                    }
                }
            }

            private ProfileViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.textViewTitle);
                dateView = itemView.findViewById(R.id.textViewDate);
                bandView = itemView.findViewById(R.id.textViewBand);
                deleteImageButton = itemView.findViewById(R.id.imageButtonDelete);
                deleteImageButton.setOnClickListener(this);
                deleteButton = itemView.findViewById(R.id.buttonDelete);
                deleteButton.setOnClickListener(this);
                // The row, the delete icon and the confirm button share this handler, split by
                // view id.
                itemView.setOnClickListener(this);
            }

        }

    }

    /**
     * Run after each reload, on return from the editor and when the view is built, so the visible
     * view matches whether any profile exists.
     */
    private void updateEmptyState() {
        if (profiles.isEmpty()) {
            // Hide edit menu items
            setHasOptionsMenu(false);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Show edit menu items
            setHasOptionsMenu(true);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Called with null from the add actions and with a profile's name from moveTo; OPTIONS_NAME is
     * only sent when the name is non-null.
     */
    private void openProfileEditor(String name) {
        Intent intent = new Intent(getContext(), ToolbarActivity.class);
        intent.putExtra("com.drarano.nucliasconnect.TYPE", 9);
        if (name != null) intent.putExtra("OPTIONS_NAME", name);
        startActivityForResultWithAnim(intent, 14);
    }

    /**
     * Reacts to any key in the default shared preferences: the list is reloaded and re-sorted from
     * storage and the whole adapter refreshed.
     */
    private void onPreferenceChanged(SharedPreferences sp, String key) {
        if (skipNextReload) {
            skipNextReload = false;
            return;
        }
        profiles = PreferenceStore.loadItems(getContext(), "CONFIG_PROFILE", DeviceSetup.class);
        // Comparing o2 to o1 sorts descending by date, putting the newest profile at index 0.
        Collections.sort(profiles, (o1, o2) -> o2.getDate().compareTo(o1.getDate()));
        if (adapter != null) adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.add) {
            openProfileEditor(null);
            return true;
        } else if (id == R.id.done || id == R.id.remove) {
            // Toggles edit mode for every profile: 0 becomes 1, and any non-zero state, including
            // 2, becomes 0.
            for (DeviceSetup setup : profiles) {
                setup.setRevision(setup.getRevision() != 0 ? 0 : 1);
            }
            // The range starts at 1 to skip the header, e.g. three profiles rebind positions 1 to
            // 3.
            recyclerView.getAdapter().notifyItemRangeChanged(1, profiles.size());
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        activity.setTitle(getString(R.string.dap_title_configure));
        emptyView = view.findViewById(R.id.linearLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        ((ImageButton) emptyView.findViewById(R.id.imageButtonAdd)).setOnClickListener(this);
        updateEmptyState();
        // Paired with the unregister call in onDestroyView.
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public DeviceSetup getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public void moveTo(int position) {
        // Rows in state 1 do not open; states 0 and 2 open the editor with that profile's name.
        if (profiles.get(position).getRevision() != 1) openProfileEditor(profiles.get(position).getName());
    }

    @Override
    public boolean isAnimating() {
        return recyclerView.isAnimating();
    }

    /**
     * Receives an adapter position: the profile at position - 1 is removed, the shorter list saved
     * and the single row removal animated, with no full reload.
     */
    @Override
    public void scrollTo(int position) {
        // Skip reloading since we're taking care of it here
        skipNextReload = true;
        profiles.remove(position - 1);
        // Persist the updated list
        PreferenceStore.saveItems(getContext(), "CONFIG_PROFILE", profiles);
        adapter.notifyItemRemoved(position);
        // Removing the last profile switches to the empty view here, with an animation, rather
        // than through updateEmptyState.
        if (profiles.isEmpty()) {
            // Hide edit menu items
            setHasOptionsMenu(false);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ViewAnimations.animateViewVisible(emptyView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 14: {
                // Only the empty-state views and menu are updated here; the profile list is not
                // reloaded in this method.
                if (resultCode == Activity.RESULT_OK) updateEmptyState();
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement ActivityCallbacks, otherwise this cast throws
        // ClassCastException.
        activity = (ActivityCallbacks) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButtonAdd: {
                openProfileEditor(null);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adapter stays null when getContext() is null; onDestroy and onPreferenceChanged both allow for
        // that.
        if (getContext() != null) adapter = new ProfileAdapter(this);
        profiles = PreferenceStore.loadItems(getContext(), "CONFIG_PROFILE", DeviceSetup.class);
        Collections.sort(profiles, (o1, o2) -> o2.getDate().compareTo(o1.getDate()));
        preferenceListener = (sp, key) -> onPreferenceChanged(sp, key);
        // The 16 dp inset is converted to pixels for this display, e.g. 32 px at density 2.0, and
        // passed as the divider's first int argument.
        divider = new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuId = R.menu.fragment_edit;
        // Any profile not in state 0 means edit mode is on, so the editing menu replaces the edit
        // menu.
        for (DeviceSetup setup : profiles) {
            if (setup.getRevision() != 0) {
                menuId = R.menu.fragment_editing;
                break;
            }
        }
        inflater.inflate(menuId, menu);
        activity.setEditMode(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_profile, container, false);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) adapter.detachDelegate();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removing the adapter and divider here lets the next onViewCreated add the same objects
        // again without doubling the divider.
        recyclerView.setAdapter(null);
        recyclerView.removeItemDecoration(divider);
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroyView();
    }

}
