/*
 * Lets the user review a device's IP, MAC address and AP array state, edit the array name, and
 * then start the array join flow for that device. onCreate reads the PushItem and lists from the
 * arguments and builds the rows, and onViewCreated binds those rows to a RecyclerView. A name edit
 * comes back in one of two ways: as the result of the editor activity (code 7), or through the
 * activity-scoped ItemListViewModel signal. Both paths rewrite row 3. Pressing Next copies the
 * name into the PushItem and starts the join activity under code 20; when that succeeds,
 * everything is handed to the host's ApArrayListener.
 */
package com.drarano.nucliasconnect.aparray.quicksetup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.array.InfoEditActivity;
import com.drarano.nucliasconnect.adapter.model.ItemInfo;
import com.drarano.nucliasconnect.callbacks.NavigationCallbacks;
import com.drarano.nucliasconnect.fragment.BaseFragment;
import com.drarano.nucliasconnect.helper.AppUtils;
import com.drarano.nucliasconnect.helper.ListDividerDecoration;
import com.drarano.nucliasconnect.helper.WindowUtils;
import com.drarano.nucliasconnect.model.DeviceEntry;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;
import com.drarano.nucliasconnect.i.ItemListViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ApArrayStep2Fragment extends BaseFragment implements View.OnClickListener
{
    /**
     * One list entry. viewType picks the holder: 0 is plain info, 1 is info that opens the name
     * editor, and any other value is a switch. indent is a left padding in pixels.
     */
    private class ApArrayRow
    {
        int viewType;
        String title;
        String value;
        boolean enabled;
        int indent;

        private ApArrayRow(int indent, int viewType, String title, String value, boolean enabled)
        {
            this.viewType = viewType;
            this.title = title;
            this.value = value;
            this.enabled = enabled;
            this.indent = indent;
        }
    }

    /**
     * Renders the fragment's rows list directly, so adapter positions are row indices, and any
     * change to rows must be followed by a notify call.
     */
    private class ApArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public int getItemCount()
        {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            // RecyclerView can ask for NO_POSITION (-1); in that case the base type is returned
            // instead of indexing rows with -1.
            if (position == -1)
                return super.getItemViewType(position);

            return rows.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Types 0 and 1 share InfoViewHolder, and every other type was created as
            // SwitchViewHolder in onCreateViewHolder, so these casts match the holders that were
            // built.
            if(holder.getItemViewType() == 0 ||holder.getItemViewType() == 1)
                ((InfoViewHolder)holder).bind(rows.get(position));
            else
                ((SwitchViewHolder)holder).bind(rows.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if(viewType == 0 || viewType == 1)
            {
                return new ApArrayStep2Fragment.ApArrayAdapter.InfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_info, parent, false));
            }
            else
            {
                return new ApArrayStep2Fragment.ApArrayAdapter.SwitchViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_switch, parent, false));
            }
        }

        class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView titleView;
            TextView nameView;
            ImageView arrowView;

            public void bind(ApArrayStep2Fragment.ApArrayRow row)
            {
                titleView.setText(row.title);
                // Only the left padding changes, taking the row's pixel indent (the 8dp or 40dp
                // value from buildRows); the other sides keep the layout's values.
                titleView.setPadding(row.indent, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
                nameView.setText(row.value);

                // The arrow is hidden here but never made visible again. This works because
                // RecyclerView keeps a separate pool for each view type, so a type-0 holder is
                // never rebound to a type-1 row.
                if (row.viewType == 0)
                    arrowView.setVisibility(View.GONE);
            }

            @Override
            public void onClick(View view)
            {
                // Taps are ignored while the list animates, and only the type-1 row opens
                // InfoEditActivity. The editor receives the current name from row 3 under the TYPE
                // key, and onActivityResult reads the edited name back under the same key for
                // request code 7.
                if (!list.isAnimating())
                {
                    if (getItemViewType() == 1)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("com.drarano.nucliasconnect.TYPE", rows.get(3).value);
                        Intent intent = new Intent(ApArrayStep2Fragment.this.getContext(), InfoEditActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResultWithAnim(intent, 7);
                    }
                }
            }

            private InfoViewHolder(View itemView)
            {
                super(itemView);

                titleView = itemView.findViewById(R.id.info_title);
                nameView = itemView.findViewById(R.id.info_name);
                arrowView = itemView.findViewById(R.id.info_arrow);
                // Click and double-tap handling goes through WindowUtils, with this holder as the
                // listener.
                WindowUtils.setClickAndDoubleTapListener(itemView, this);
            }
        }
        class SwitchViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener
        {
            TextView titleView;
            TextView statusView;
            SwitchCompat switchView;

            /**
             * Only the title and indent are bound per row; the switch state is set once in the
             * constructor from the PushItem.
             */
            public void bind(ApArrayStep2Fragment.ApArrayRow row)
            {
                titleView.setText(row.title);
                titleView.setPadding(row.indent, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
                statusView.setVisibility(View.GONE);
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean onoff)
            {

                // Mirrors the switch state into the fragment's nameFilterOn field.
                nameFilterOn = onoff;
            }

            private SwitchViewHolder(View itemView)
            {
                super(itemView);
                titleView = itemView.findViewById(R.id.switch_title);
                statusView = itemView.findViewById(R.id.switch_on);
                switchView = itemView.findViewById(R.id.switch_item);
                // The listener is registered before setChecked, so the initial setChecked call
                // also reaches onCheckedChanged whenever it changes the switch's state.
                switchView.setOnCheckedChangeListener(this);

                nameFilterOn = pushItem.getInfo().getArrayInfo().isNameFilter();
                switchView.setChecked(pushItem.getInfo().getArrayInfo().isNameFilter());
            }
        }
    }

    private View divider;
    /**
     * The device being configured, read from the selectItem argument; onClick writes the chosen
     * name and the filter flags into it before the join flow starts.
     */
    private PushItem pushItem;
    private RecyclerView list;
    private ApArrayListener listener;
    private ItemListViewModel viewModel;
    private List<PushItem> pushItems;
    private LinearLayout failedLayout;
    private boolean nameFilterOn;
    /**
     * Adapter data in a fixed order (IP, MAC, array state, name). Other code reaches the name row
     * by index 3, so any new row must not shift it.
     */
    private List<ApArrayRow> rows = new ArrayList<>();
    /**
     * Replaced by the infoList argument when arguments exist, and passed unchanged to
     * onArrayConfigured.
     */
    private List<DiscoveryInfo> discoveryInfos = new ArrayList<>();


    private String defaultName;

    // Row 3 holds the editable AP array name.
    private void buildRows()
    {
        // 8dp and 40dp are converted to pixels and truncated to int; for example, at a display
        // density of 2.0 they become 16px and 80px.
        int lv1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int lv2 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        rows.add(new ApArrayRow(lv1,0, getString(R.string.discovery_reslut_sort_ip), pushItem.getInfo().getIPAddress(), false));

        rows.add(new ApArrayRow(lv1,0, getString(R.string.ap_array_mac_address), pushItem.getInfo().getMacAddress(), false));

        // Shows the localized on/off text rather than the raw boolean.
        rows.add(new ApArrayRow(lv1, 0, getString(R.string.ap_array_enable), getString(pushItem.getInfo().getArrayInfo().isEnableAPArray() ? R.string.discovery_configuration_on : R.string.discovery_configuration_off), false));

        rows.add(new ApArrayRow(lv2,1,getString(R.string.ap_array_name), pushItem.getInfo().getArrayInfo().getAPArrayName(), false));
    }

    /**
     * Receives values from the shared ViewModel signal. Only an ItemInfo whose getFrom() is 2
     * renames row 3 and rebinds it; null and other objects are ignored.
     */
    private void onItemInfoChanged(Object data)
    {
        if (data != null && data instanceof ItemInfo)
        {
            ItemInfo info = (ItemInfo)data;
            if (info.getFrom() == 2)
            {
                rows.get(3).value = info.getName();
                Objects.requireNonNull(list.getAdapter()).notifyItemChanged(3);
            }
        }
    }

    private void showAlert(int messageResId)
    {
        // Request code 5 is non-zero, so showMessageHorizontal starts the dialog for a result; 0
        // is passed for the DeviceEntry's first and third fields.
        showMessageHorizontal(5, new DeviceEntry(0, messageResId, 0, R.string.alert_ok));
    }

    /**
     * Contract the host activity must fulfil. onAttach casts the context to this interface, so a
     * host that does not implement it fails with a ClassCastException.
     */
    public interface ApArrayListener extends NavigationCallbacks
    {
        void onArrayConfigured(PushItem pushItem, List<DiscoveryInfo> discoveryInfo, List<PushItem> pushItems);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Marks navigation item 2 in the host and sets the title from the Name argument, which is
        // empty when absent.
        listener.selectItem(2);
        listener.setTitle(defaultName);

        list = view.findViewById(R.id.quick_step2_list);
        failedLayout = view.findViewById(R.id.discover_failed);
        divider = view.findViewById(R.id.divider1);
        Button next = view.findViewById(R.id.qucick_next);
        next.setOnClickListener(this);
        view.findViewById(R.id.null_refresh).setOnClickListener(this);
        next.setEnabled(true);

        list.setHasFixedSize(true);
        list.addItemDecoration(new ListDividerDecoration(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal), 0, 0));
        // The adapter reads rows, which onCreate has already filled, so all four rows show on the
        // first layout.
        list.setAdapter(new ApArrayAdapter());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 1 is the discovery activity started by BaseFragment.navigateIfNetworkAvailable. A
        // successful result with a list shows the list and hides the failure layout; a cancel
        // shows the failure layout and hides the list.
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    Bundle extras = data.getExtras();
                    if (extras != null)
                    {
                        List<DiscoveryInfo> infos = extras.getParcelableArrayList("DISCOVER_RESULT");
                        List<DiscoveryInfo> newInfo = new ArrayList<>();
                        if (infos != null)
                        {
                            for (DiscoveryInfo item : infos)
                            {
                                // Devices for which AppUtils.isManagedByNms returns true are
                                // skipped while copying into newInfo.
                                if (AppUtils.isManagedByNms(item.getManagedNMS()))
                                    continue;
                                newInfo.add(item);
                            }
                            failedLayout.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                            divider.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                failedLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.INVISIBLE);
                list.setVisibility(View.INVISIBLE);
            }
        }
        else if (requestCode == 7)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Code 7 returns from InfoEditActivity with the new name under the TYPE key; row 3
                // takes that name and is rebound.
                String newName = data.getStringExtra("com.drarano.nucliasconnect.TYPE");
                rows.get(3).value = newName;
                Objects.requireNonNull(list.getAdapter()).notifyItemChanged(3);
            }
        }
        else if (requestCode == 20)
        {
            // Code 20 is the join activity from startDiscoverActivity. On success the host
            // receives the updated pushItem together with the lists from the arguments; otherwise
            // a join-failed dialog opens under code 21.
            if (resultCode == Activity.RESULT_OK)
            {
                listener.onArrayConfigured(pushItem, discoveryInfos,pushItems);
            }
            else
            {
                showArrayJoinResult(21, new DeviceEntry(0, R.string.ap_array_join_failed, R.string.alert_cancel, R.string.alert_ok));
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        listener = (ApArrayListener)context;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.qucick_next)
        {
            // The check ignores case, so "None", "NONE" and "none" are all refused with an alert.
            if (rows.get(3).value.toLowerCase().equals("none"))
                showAlert(R.string.alert_disallow_name);
            else
            {
                // Sets the name filter on and automatic AP adding off before the join activity
                // starts. infoList is null, so the join intent carries only this device, as
                // MASTER.
                pushItem.getInfo().getArrayInfo().setAPArrayName(rows.get(3).value);
                pushItem.getInfo().getArrayInfo().setNameFilter(true);
                pushItem.getInfo().getArrayInfo().setAddAPAuto(false);
                startDiscoverActivity(20, R.string.alert_cancel, R.string.alert_retry, null,pushItem);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Expected arguments are selectItem (a PushItem), infoList, Name (defaults to empty) and
        // pushItem. buildRows below dereferences pushItem, so it must be supplied.
        if (getArguments() != null)
        {
            pushItem = getArguments().getParcelable("selectItem");
            discoveryInfos = getArguments().getParcelableArrayList("infoList");
            defaultName = getArguments().getString("Name","");
            pushItems = getArguments().getParcelableArrayList("pushItem");
        }
        // Scoped to the activity, so other screens in the same activity share this signal.
        if (getActivity() != null)
            viewModel = ViewModelProviders.of(getActivity()).get(ItemListViewModel.class);

        // Clearing the signal first stops a value left by an earlier screen from being delivered
        // as a rename when observation starts; onItemInfoChanged ignores the null.
        viewModel.signal.setValue(null);
        viewModel.signal.observe(this, this::onItemInfoChanged);

        buildRows();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_ap_array_step2, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

}
