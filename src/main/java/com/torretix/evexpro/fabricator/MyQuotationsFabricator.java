/*
 * Shows the user's quotations in an Events tab and an Exhibitions tab, each page supplied by
 * QuotationsPagerAdapter. initialize binds views, builds the tabs before the adapter, then sets
 * the back listener; the back image and the system back key both end in onBackPressed.
 */
package com.torretix.evexpro.fabricator;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.fabricator.adapter.QuotationsPagerAdapter;

/**
 * Two-tab quotations screen. Tabs and pager are linked both ways: pager swipes update the tabs
 * through TabLayout.TabLayoutOnPageChangeListener, and tab selection moves the pager.
 */
public class MyQuotationsFabricator extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TabLayout                   tabLayout;
    private ImageView                   backImage;
    private ViewPager                   pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_quotations_fabricator);
        initialize();
    }

    private void initialize() {
        bindViews();
        setupTabs();
        setupListeners();
    }

    private void bindViews() {
        tabLayout           =       findViewById(R.id.tabLayout);
        pager               =       findViewById(R.id.pager);
        backImage           =       findViewById(R.id.imgBack);
    }

    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("Events"));
        tabLayout.addTab(tabLayout.newTab().setText("Exhibitions"));
        // 0: tabs fill the available width
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The page count is read from the tab count, so both tabs must be added first; here that
        // gives two pages, matching the two positions QuotationsPagerAdapter builds.
        QuotationsPagerAdapter adapter = new QuotationsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setupListeners() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        // onNavigationItemSelected on the home screen returns true, so the drawer marks the
        // quotations entry as selected; this puts the check back on the first entry before
        // leaving. It reads the static view, so a home screen must have been created first.
        Home_Fabricators.navigationView.getMenu().getItem(0).setChecked(true);
        finish();
        // Set after finish so this screen leaves with the right-slide pair, the reverse of the
        // left slide used to open it.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }
}
