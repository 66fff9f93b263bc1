/*
 * Binds a progress bar to a CwmLoginTimeoutViewModel: maxRetries sets the bar's maximum and the
 * retryCount LiveData sets its progress, so the bar fills as retries are counted. The web view and
 * message text are only located by id. In dirtyFlags, bit 0x1 marks a retryCount change, 0x2 a new
 * view model and 0x4 a full refresh. executeBindings reads and clears these bits to choose which
 * bar properties to set.
 */
package com.drarano.nucliasconnect.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.drarano.nucliasconnect.BR;
import com.drarano.nucliasconnect.R;

public class WebProgressBindingImpl extends WebProgressBinding
{
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The web view and message are id-mapped to slots 2 and 3; the progress bar at slot 1 is found
     * by its tag.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static
    {
        viewsWithIds.put( R.id.web_view, 2 );
        viewsWithIds.put( R.id.cwm_message, 3 );
    }

    // views
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    public WebProgressBindingImpl( DataBindingComponent bindingComponent, View root )
    {
        this( bindingComponent, root, mapBindings( bindingComponent, root, 4, includes, viewsWithIds ) );
    }

    private WebProgressBindingImpl( DataBindingComponent bindingComponent, View root, Object[] bindings )
    {
        // Declares one local field, slot 0, for the retryCount LiveData.
        super( bindingComponent, root, 1
            , ( TextView ) bindings[3]
            , ( ProgressBar ) bindings[1]
            , ( WebView ) bindings[2]
        );
        this.progressBar.setTag( null );
        this.rootLayout = ( ConstraintLayout ) bindings[0];
        this.rootLayout.setTag( null );
        setRootTag( root );
        invalidateAll();
    }

    /**
     * Called for slot 0, which holds viewModel.retryCount. A value change sets bit 0x1, so only
     * the progress is set again.
     */
    private boolean onChangeViewModelProgress( MutableLiveData<Integer> ViewModelProgress, int fieldId )
    {
        if ( fieldId == BR._all )
        {
            synchronized ( this )
            {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel( com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmLoginTimeoutViewModel ViewModel )
    {
        // Stored before the rebind request so the pass reads the new model. Bit 0x2 re-reads
        // maxRetries and re-registers retryCount.
        this.viewModel = ViewModel;
        synchronized ( this )
        {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged( BR.viewModel );
        super.requestRebind();
    }

    @Override
    public boolean setVariable( int variableId, Object variable )
    {
        if ( BR.viewModel == variableId )
        {
            setViewModel( ( com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmLoginTimeoutViewModel ) variable );
        }
        else
        {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll()
    {
        synchronized ( this )
        {
            // Bit 0x4 lies in both the 0x6 and 0x7 masks, so a full refresh sets both the maximum
            // and the progress.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized ( this )
        {
            // Snapshot and clear under the lock, so updates arriving during the pass mark the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxViewModelRetryCountGetValue = 0;
        int viewModelMaxRetries = 0;
        java.lang.Integer viewModelRetryCountGetValue = null;
        com.drarano.nucliasconnect.viewmodel.cwmsetup.CwmLoginTimeoutViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelRetryCount2 = null;

        if ( ( dirtyFlags & 0x7L ) != 0 )
        {


            // maxRetries is a plain field and is not observed, so it is re-read only for a new
            // model or a full refresh (0x6). A retryCount change alone, with flags 0x1, leaves the
            // maximum as it was.
            if ( ( dirtyFlags & 0x6L ) != 0 )
            {

                if ( viewModel != null )
                {
                    // read viewModel.maxRetries
                    viewModelMaxRetries = viewModel.maxRetries;
                }
            }
            // read viewModel.retryCount
            viewModelRetryCount2 = ( ( viewModel != null ) ? viewModel.retryCount : null );
            // Observes retryCount in slot 0; null drops the previous observation when there is no
            // view model.
            updateLiveDataRegistration( 0, viewModelRetryCount2 );


            // read viewModel.retryCount.getValue()
            viewModelRetryCountGetValue = ( ( viewModelRetryCount2 != null ) ? viewModelRetryCount2.getValue() : null );
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.retryCount.getValue())
            androidxDatabindingViewDataBindingSafeUnboxViewModelRetryCountGetValue = androidx.databinding.ViewDataBinding.safeUnbox( viewModelRetryCountGetValue );
        }
        if ( ( dirtyFlags & 0x6L ) != 0 )
        {
            // The maximum is set before the progress because ProgressBar clamps progress to its
            // current maximum. For example, with an old maximum of 0 and a new one of 5, setting a
            // count of 3 first would clamp it to 0.
            this.progressBar.setMax( viewModelMaxRetries );
        }
        if ( ( dirtyFlags & 0x7L ) != 0 )
        {
            this.progressBar.setProgress( androidxDatabindingViewDataBindingSafeUnboxViewModelRetryCountGetValue );
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized ( this )
        {
            if ( dirtyFlags != 0 )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId )
    {
        // Only slot 0 exists; any other id returns false.
        switch ( localFieldId )
        {
        case 0:
        {
            return onChangeViewModelProgress( ( androidx.lifecycle.MutableLiveData<java.lang.Integer> ) object, fieldId );
        }
        }
        return false;
    }
}
