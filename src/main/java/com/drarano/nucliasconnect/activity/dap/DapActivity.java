/*
 * Hosts a two-page tab screen. A ViewPager, fed by the inner adapter, shows the discovery fragment
 * and the config-profile fragment, and a TabLayout mirrors those pages with custom tabs that each
 * have an icon and a label. Page changes come back through onPageSelected, which swaps the
 * separate title view's text because the toolbar's own title is hidden. A discovery result bundle
 * is forwarded to ToolbarActivity with type 8. setEditMode toggles the first toolbar menu item.
 */
package com.drarano.nucliasconnect.activity.dap;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarano.nucliasconnect.R;
import com.drarano.nucliasconnect.activity.BaseActivity;
import com.drarano.nucliasconnect.activity.ToolbarActivity;
import com.drarano.nucliasconnect.dap.ConfigProfileFragment;
import com.drarano.nucliasconnect.dap.DapDiscoverFragment;
import com.google.android.material.tabs.TabLayout;

public class DapActivity extends BaseActivity implements DapDiscoverFragment.DiscoverListener, ViewPager.OnPageChangeListener {
    /**
     * Serves the fixed fragments from the activity's pages array, so the page count and the page
     * order both follow that array.
     */
    private class DapPagerAdapter extends FragmentPagerAdapter {
        public DapPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are recreated on every data set change
            return -2;
        }
    }

    private Toolbar toolbar;
    private TextView titleView;

    private DapPagerAdapter pagerAdapter;
    /**
     * Index 0 is discovery and index 1 is profile configuration. setupTabs and onPageSelected
     * switch on these same indices, so reordering this array means changing both switches too.
     */
    private Fragment[] pages = {new DapDiscoverFragment(), new ConfigProfileFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dap);
        // Assigns the field and installs it as the action bar in one step; setEditMode later reads
        // this field's menu.
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        // The visible title is shown through titleView instead and is updated in onPageSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView = findViewById(R.id.textView);
        // The adapter must exist before setupTabs runs, because setupTabs attaches it to the
        // pager.
        pagerAdapter = new DapPagerAdapter(getSupportFragmentManager());
        setupTabs();
    }

    private void setupTabs() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager fills the tab strip from the adapter's pages, so the custom views
        // below must be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            switch (i) {
                case 0:
                    tab.setCustomView(R.layout.item_tab);
                    // The cast requires the view from getCustomView() to be a TextView, so item_tab's root
                    // must stay one.
                    TextView discoveryTabView = (TextView) tab.getCustomView();
                    // The drawable goes in the top slot (start, top, end, bottom order), which
                    // places the icon above the label text.
                    discoveryTabView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.dap_tab_discover, 0, 0);
                    discoveryTabView.setText(R.string.dap_title_discover);
                    break;
                case 1:
                    tab.setCustomView(R.layout.item_tab);
                    TextView configureTabView = (TextView) tab.getCustomView();
                    configureTabView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.dap_tab_configure, 0, 0);
                    configureTabView.setText(R.string.dap_configure_tab);
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0's title reuses the discovery tab's label string, while page 1 uses a title string
        // that differs from its tab label.
        switch (position) {
            case 0:
                titleView.setText(R.string.dap_title_discover);
                break;
            case 1:
                titleView.setText(R.string.dap_title_configure);
                break;
        }
    }

    @Override
    public void setTitle(String uri) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onDiscoverResult(Bundle bundle) {
        // Opens the follow-up screen with type 8 plus every extra from the discovery bundle.
        // putExtras runs after putExtra, so a TYPE key inside the bundle would replace the 8.
        Intent intent = new Intent(this, ToolbarActivity.class);
        intent.putExtra("com.drarano.nucliasconnect.TYPE", 8);
        intent.putExtras(bundle);
        startActivityAnimated(intent);
    }

    @Override
    public void setEditMode(boolean enabled) {
        // Touches item 0 only when the menu has at least one visible item, so with an empty menu,
        // edit-mode changes are ignored.
        if (toolbar.getMenu().hasVisibleItems()) {
            toolbar.getMenu().getItem(0).setEnabled(enabled);
        }
    }
}
