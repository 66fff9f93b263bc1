/*
 * Binds a site and network selection view model to a row layout. The profile's name and host go
 * into two text views, and the network and site selection labels, which are LiveData, fill the
 * inherited title and subtitle. Setters and LiveData callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later snapshots and clears those bits under the object lock
 * and updates just the views whose masks match. The two labels occupy observer slots 0 and 1, and
 * each is re-registered on every pass that touches it.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.BR;
import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.model.ConnectionProfile;
import com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmSiteSelectionViewModel;

public class SiteNetworkBinding extends ItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;
    private final TextView siteView;
    private final TextView networkView;

    /**
     * Dirty bits: 1 means the slot 0 label changed, 2 means the slot 1 label changed, 4 means the
     * view model was replaced, and 8 means a full invalidation. The field starts at -1 (all bits
     * set) until the constructor's invalidateAll replaces it with 8.
     */
    private long mDirtyFlags = -1L;

    public SiteNetworkBinding(DataBindingComponent bindingComponent, View view) {
        // 13 is the size of the resolved view array, indices 0 through 12, which the private
        // constructor unpacks.
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 13,
                        sIncludes, sViewsWithIds));
    }

    /**
     * Handles observer slot 0, which executeBindings registers to the network selection's label.
     * Only fieldId 0, a whole-value change, marks bit 1 so the title text is re-read. Returning
     * true schedules the rebind.
     */
    private boolean onSiteNameChanged(MutableLiveData<String> source, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 1, which holds the site selection's label, by marking bit 2 so the subtitle is
     * re-read.
     */
    private boolean onNetworkChanged(MutableLiveData<String> source, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 is part of every mask in executeBindings, so a new view model refreshes all four texts
     * and re-registers both label observers.
     */
    @Override
    public void setViewModel(CwmSiteSelectionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Returns true only for the two ids it knows. The listener is handed to the inherited setter.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((CwmSiteSelectionViewModel) variable);
        } else if (BR.listener == variableId) {
            setListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with bit 8 rather than ORing it in. Like bit 4, bit 8 matches
            // every mask and forces a complete pass.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the same lock the setters use. A change that
        // arrives during the pass then sets fresh bits and gets its own rebind instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        CwmSiteSelectionViewModel viewModel = this.viewModel;
        String textViewSite = null;
        String textViewNetwork = null;
        String textViewNameTitle = null;
        String textViewNameSubtitle = null;
        LiveData<String> networkNameLabel = null;
        LiveData<String> siteNameLabel = null;
        CwmSiteSelectionViewModel.SiteSelection networkSelection = null;
        CwmSiteSelectionViewModel.SiteSelection siteSelection = null;

        // Mask 15 tests for any bit. Example: a network-label change leaves the flags at 1, so 1 &
        // 13 selects only the title block, while 1 & 14 and 1 & 12 are both zero.
        if ((dirtyFlags & 15L) != 0) {
            if ((dirtyFlags & 13L) != 0) {
                networkSelection = viewModel != null ? viewModel.networkSelection : null;
                networkNameLabel = networkSelection != null ? networkSelection.label : null;
                // Points observer slot 0 at the current label, or clears the slot when any link in
                // the chain is null. Later label changes then come back through onFieldChange at
                // position 0.
                updateLiveDataRegistration(0, networkNameLabel);
                textViewNameTitle = networkNameLabel != null ? networkNameLabel.getValue() : null;
            }
            if ((dirtyFlags & 14L) != 0) {
                siteSelection = viewModel != null ? viewModel.siteSelection : null;
                siteNameLabel = siteSelection != null ? siteSelection.label : null;
                updateLiveDataRegistration(1, siteNameLabel);
                textViewNameSubtitle = siteNameLabel != null ? siteNameLabel.getValue() : null;
            }
            // With no view model or no profile, both texts stay null and the two views are
            // cleared.
            if ((dirtyFlags & 12L) != 0) {
                ConnectionProfile profile = viewModel != null ? viewModel.profile : null;
                if (profile != null) {
                    textViewNetwork = profile.getHost();
                    textViewSite = profile.getName();
                }
            }
        }

        // Views are written only after all values are gathered, and each write is guarded by the
        // same mask that computed its value.
        if ((dirtyFlags & 12L) != 0) {
            TextViewBindingAdapter.setText(siteView, textViewSite);
            TextViewBindingAdapter.setText(networkView, textViewNetwork);
        }
        if ((dirtyFlags & 13L) != 0) {
            TextViewBindingAdapter.setText(titleText, textViewNameTitle);
        }
        if ((dirtyFlags & 14L) != 0) {
            TextViewBindingAdapter.setText(subtitleText, textViewNameSubtitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The position is the observer slot number that was given to updateLiveDataRegistration.
     */
    @Override
    protected boolean onFieldChange(int position, Object object, int fieldId) {
        switch (position) {
            case 0:
                return onSiteNameChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onNetworkChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    static {
        // Lists only views found by id. The root at index 0 and indices 1 to 4 are found through
        // binding tags instead.
        sViewsWithIds.put(R.id.divider1, 5);
        sViewsWithIds.put(R.id.divider2, 6);
        sViewsWithIds.put(R.id.linearLayout, 7);
        sViewsWithIds.put(R.id.textView, 8);
        sViewsWithIds.put(R.id.item_site, 9);
        sViewsWithIds.put(R.id.item_network, 10);
        sViewsWithIds.put(R.id.network_arrow, 11);
        sViewsWithIds.put(R.id.cwm_site_download, 12);
    }

    private SiteNetworkBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 2,
                (Button) bindings[12],
                (View) bindings[5],
                (View) bindings[6],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[9],
                (LinearLayout) bindings[7],
                (ImageView) bindings[11],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (TextView) bindings[8]);
        rootLayout = (ConstraintLayout) bindings[0];
        // Once the views are mapped the binding tags are no longer needed, so each tagged view's
        // tag is reset to null. invalidateAll then schedules the first full pass.
        rootLayout.setTag(null);
        siteView = (TextView) bindings[1];
        siteView.setTag(null);
        networkView = (TextView) bindings[2];
        networkView.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
