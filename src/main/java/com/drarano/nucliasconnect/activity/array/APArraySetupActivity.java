/*
 * Hosts a three-step AP array quick setup wizard that starts with ApQuickSetupFragment and, as
 * each fragment reports back through the listener interfaces, swaps in the next fragment and moves
 * the step checkboxes and progress bar along. Selecting a member leads to step 2 and a configured
 * array leads to step 3. Each of those steps receives the chosen PushItem, its model name and
 * copies of both lists as fragment arguments. The launching intent's extras are kept for fragments
 * to read through getExtras, and finishing the last step closes the activity.
 */
package com.drarano.nucliasconnect.activity.array;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.BaseActivity;
import com.drarano.nucliasconnect.callbacks.NavigationCallbacks;
import com.drarano.nucliasconnect.aparray.quicksetup.ApArrayStep2Fragment;
import com.drarano.nucliasconnect.aparray.quicksetup.ApArrayStep3Fragment;
import com.drarano.nucliasconnect.aparray.quicksetup.ApQuickSetupFragment;
import com.drarano.nucliasconnect.edit.EditNameFragment;
import com.drarano.nucliasconnect.model.DiscoveryInfo;
import com.drarano.nucliasconnect.model.PushItem;

import java.util.ArrayList;
import java.util.List;

public class APArraySetupActivity extends BaseActivity implements NavigationCallbacks, ApQuickSetupFragment.ApQuickSetupListener, EditNameFragment.EditNameCallback, ApArrayStep2Fragment.ApArrayListener, ApArrayStep3Fragment.Host {
    CheckBox step1Check;
    CheckBox step2Check;
    CheckBox step3Check;
    ProgressBar progressBar;
    Toolbar toolbar;
    TextView titleView;

    Bundle extras;

    /**
     * Maps a step number to the header. For 1, 2 and 3 it shows the indicators, ticks the first n
     * boxes and sets progress to n-1, so step 2 ticks boxes one and two and sets progress 1. For 4
     * it hides the whole header and leaves checks and progress as they were. Any other number
     * changes nothing.
     */
    @Override
    public void selectItem( int position)
    {
        switch(position)
        {
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                step1Check.setVisibility(View.VISIBLE);
                step2Check.setVisibility(View.VISIBLE);
                step3Check.setVisibility(View.VISIBLE);

                step1Check.setChecked(true);
                step2Check.setChecked( false);
                step3Check.setChecked(false);
                progressBar.setProgress( 0);
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                step1Check.setVisibility(View.VISIBLE);
                step2Check.setVisibility(View.VISIBLE);
                step3Check.setVisibility(View.VISIBLE);


                step1Check.setChecked(true);
                step2Check.setChecked( true);
                step3Check.setChecked(false);
                progressBar.setProgress(1);
                break;
            case 3:
                progressBar.setVisibility(View.VISIBLE);
                step1Check.setVisibility(View.VISIBLE);
                step2Check.setVisibility(View.VISIBLE);
                step3Check.setVisibility(View.VISIBLE);


                step1Check.setChecked(true);
                step2Check.setChecked( true);
                step3Check.setChecked(true);
                progressBar.setProgress(2);
                break;
            case 4:
                progressBar.setVisibility(View.INVISIBLE);
                step1Check.setVisibility(View.INVISIBLE);
                step2Check.setVisibility(View.INVISIBLE);
                step3Check.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Returns the launching intent's extras as captured in onCreate; this is null if the intent
     * carried none or if onCreate has not run yet.
     */
    public Bundle getExtras()
    {
        return extras;
    }

    @Override
    public void onStepFinished() {
        finish();
    }

    /**
     * Enables or disables only the first toolbar menu item, and the hasVisibleItems check keeps
     * getItem(0) from running when the menu shows nothing.
     */
    @Override
    public void setEditMode(boolean edit) {
        if (toolbar.getMenu().hasVisibleItems()) {
            toolbar.getMenu().getItem(0).setEnabled(edit);
        }
    }

    /**
     * Brings the step header back into view without changing which steps are ticked or the
     * progress value.
     */
    @Override
    public void onNameSaved() {
        progressBar.setVisibility(View.VISIBLE);
        step1Check.setVisibility(View.VISIBLE);
        step2Check.setVisibility(View.VISIBLE);
        step3Check.setVisibility(View.VISIBLE);
    }

    /**
     * Moves to step 3, which ticks all three boxes and sets progress 2. It then replaces the
     * current fragment with ApArrayStep3Fragment using the same argument keys as step 2, and
     * resets the title to the quick setup title.
     */
    @Override
    public void onArrayConfigured(PushItem pushItem, List<DiscoveryInfo> infoList, List<PushItem> items) {
        progressBar.setVisibility(View.VISIBLE);
        step1Check.setVisibility(View.VISIBLE);
        step2Check.setVisibility(View.VISIBLE);
        step3Check.setVisibility(View.VISIBLE);
        selectItem( 3);

        Fragment nextFragment = new ApArrayStep3Fragment();
        Bundle args = new Bundle();
        args.putString("Name", pushItem.getInfo().getModelName());
        args.putParcelable("selectItem", pushItem);
        // Each list is copied into an ArrayList because putParcelableArrayList takes only that
        // type; a null list would throw in the ArrayList constructor.
        args.putParcelableArrayList("infoList", new ArrayList( infoList));
        args.putParcelableArrayList("pushItem", new ArrayList( items));

        nextFragment.setArguments(args);
        replaceFragment(nextFragment, true);

        titleView.setText( R.string.quick_setup_title);
    }

    @Override
    public void setTitle( String name) {
        titleView.setText( name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_array);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.ap_array_title);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden, so titleView carries the title instead; setTitle and
        // the step handlers write to it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        step1Check = (CheckBox) findViewById(R.id.image_step_1);
        step2Check = (CheckBox) findViewById(R.id.image_step_2);
        step3Check = (CheckBox) findViewById(R.id.image_step_3);

        progressBar = (ProgressBar) findViewById(R.id.step_progress);
        progressBar.setVisibility(View.VISIBLE);
        step1Check.setVisibility(View.VISIBLE);
        step2Check.setVisibility(View.VISIBLE);
        step3Check.setVisibility(View.VISIBLE);

        // The wizard starts at step 1, with the first box ticked and progress 0.
        selectItem( 1);
        titleView.setText( R.string.quick_setup_title);


        extras = getIntent().getExtras();

        // The first fragment is added only on a fresh start. After recreation the fragment manager
        // restores the current fragment, and adding again would put a second ApQuickSetupFragment
        // in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ApQuickSetupFragment()).commit();
        }
    }

    /**
     * Moves to step 2 with the chosen member by ticking boxes one and two. It replaces the current
     * fragment with ApArrayStep2Fragment, whose arguments hold the model name (Name), the PushItem
     * (selectItem) and copies of the discovery and item lists (infoList, pushItem). It then shows
     * the model name as the title.
     */
    @Override
    public void onMemberSelected(PushItem pushItem, List<DiscoveryInfo> infoList, List<PushItem> items) {
        progressBar.setVisibility(View.VISIBLE);
        step1Check.setVisibility(View.VISIBLE);
        step2Check.setVisibility(View.VISIBLE);
        step3Check.setVisibility(View.VISIBLE);

        selectItem( 2);

        Fragment nextFragment = new ApArrayStep2Fragment();
        Bundle args = new Bundle();
        args.putString("Name", pushItem.getInfo().getModelName());
        args.putParcelable("selectItem", pushItem);
        args.putParcelableArrayList("infoList", new ArrayList( infoList));
        args.putParcelableArrayList("pushItem", new ArrayList( items));

        nextFragment.setArguments(args);
        replaceFragment(nextFragment, true);

        titleView.setText( pushItem.getInfo().getModelName());
    }
}
