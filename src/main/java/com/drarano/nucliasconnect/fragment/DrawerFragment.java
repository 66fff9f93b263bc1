/*
 * Shows the navigation drawer: a toolbar whose navigation button forwards to the host, and a list
 * of three fixed entries whose icons switch to a pressed variant while touched. A tap on an entry
 * reports its adapter position, which is also its index in mDrawerItems, to the host through
 * DrawerCallbacks. The entries are built in onCreate, before the view and adapter exist, and the
 * toolbar is shifted down by the status bar height.
 */
package com.drarano.nucliasconnect.fragment;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.WindowUtils;

public class DrawerFragment extends Fragment implements View.OnClickListener {

    private DrawerCallbacks mCallbacks;

    /**
     * The array order fixes the positions the host receives: 0 for the provision entry, 1 for
     * configuration, 2 for about.
     */
    private DrawerItem[] mDrawerItems;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The 60 dp value is converted to pixels for the current display density.
        recyclerView.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_light_divider_horizontal),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()), 0));
        recyclerView.setAdapter(new DrawerAdapter(getContext()));

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        // Adds the status bar height to the toolbar's existing top margin, keeping the toolbar
        // clear of the status bar.
        lp.topMargin += WindowUtils.getStatusBarHeight(getResources());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DrawerCallbacks, or this cast throws
        // ClassCastException.
        mCallbacks = (DrawerCallbacks) context;
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar's navigation button registers this listener, so any click here comes
        // from that button.
        mCallbacks.onNavigationClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDrawerItems = new DrawerItem[]{
                new DrawerItem(R.drawable.icon_slidemenu_profile, R.drawable.icon_slidemenu_profile_pressed, R.string.drawer_menu_provision),
                new DrawerItem(R.drawable.icon_slidemenu_dap, R.drawable.icon_slidemenu_dap_pressed, R.string.drawer_menu_configuration),
                new DrawerItem(R.drawable.icon_slidemenu_about, R.drawable.icon_slidemenu_about_pressed, R.string.drawer_menu_about_app)
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer, container, false);
    }

    private class DrawerItem {
        int iconRes;
        int pressedIconRes;
        int titleRes;

        public DrawerItem(int iconRes, int pressedIconRes, int titleRes) {
            this.iconRes = iconRes;
            this.pressedIconRes = pressedIconRes;
            this.titleRes = titleRes;
        }
    }

    private class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

        LayoutInflater mInflater;

        DrawerAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(DrawerViewHolder holder, int position) {
            DrawerItem item = mDrawerItems[position];
            // States are matched in the order they were added, and the empty state set matches any
            // state. The pressed entry must therefore be added first; in reverse order the pressed
            // icon would never show.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                    getResources().getDrawable(item.pressedIconRes));
            stateListDrawable.addState(new int[]{}, getResources().getDrawable(item.iconRes));
            holder.mIcon.setImageDrawable(stateListDrawable);
            holder.mTitle.setText(item.titleRes);
        }

        @Override
        public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DrawerViewHolder(mInflater.inflate(R.layout.item_drawer, parent, false));
        }

        @Override
        public int getItemCount() {
            // Always the three entries built in onCreate.
            return mDrawerItems.length;
        }

        class DrawerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView mIcon;
            TextView mTitle;

            @Override
            public void onClick(View view) {
                // The position indexes mDrawerItems. RecyclerView reports NO_POSITION (-1) if the
                // row is mid-update, and that value is passed on unchanged.
                mCallbacks.onDrawerItemSelected(getAdapterPosition());
            }

            private DrawerViewHolder(View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.imageView);
                mTitle = (TextView) itemView.findViewById(R.id.textView);
                // The whole row, not just the icon or title, takes the tap.
                itemView.setOnClickListener(this);
            }

        }

    }

    /**
     * Implemented by the host activity. The item argument is the tapped row's position.
     */
    public interface DrawerCallbacks {

        void onDrawerItemSelected(int item);

        void onNavigationClick();
    }

}
