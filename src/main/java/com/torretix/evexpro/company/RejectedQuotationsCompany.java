/*
 * Rejected quotations screen: two tabs, Events and Exhibitions, sit over a ViewPager filled by
 * ApprovedTabsPagerAdapter, with tab taps and page swipes kept in step. The caller's "from" extra
 * is stored in a static field, and on back it picks which home screen's drawer gets its first item
 * re-checked before this screen slides away.
 */
package com.torretix.evexpro.company;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.agent.Home_Agent;
import com.torretix.evexpro.company.adapter.ApprovedTabsPagerAdapter;

public class RejectedQuotationsCompany extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView btnBack;

    /**
     * Taken from the "from" extra in findViews; HomeActivity_Company sends "Company".
     * onBackPressed compares it with "Agent" and "Company", and any other value only finishes the
     * screen.
     */
    public static String origin;

    /*
     * Set content view for the XML
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_rejected_quotations_company);

        initAll();
    }

    private void initAll() {
        findViews();
        setupTabs();
        setupListeners();
    }

    /*
     * Method to find the views
     */
    private void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        viewPager = (ViewPager) findViewById(R.id.pager);
        btnBack = (ImageView)findViewById(R.id.imgBack);

        origin = getIntent().getStringExtra("from");

    }

    /*
     * Method to add tabs
     */
    private void setupTabs() {
        // Tabs are added before the adapter is built because the adapter's page count comes from
        // getTabCount, here 2. The page-change listener moves the tab indicator on swipe, and
        // onTabSelected moves the pager on tap.
        tabLayout.addTab(tabLayout.newTab().setText("Events"));
        tabLayout.addTab(tabLayout.newTab().setText("Exhibitions"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ApprovedTabsPagerAdapter adapter = new ApprovedTabsPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
    }
    /*
     * Method to setup the listeners
     */
    private void setupListeners() {
        btnBack.setOnClickListener(this);
    }

    /*
     * Method called when a particular tab is selected
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /*
     * On click listener
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Re-checks item 0 of the calling home screen's drawer through that screen's static
        // navigationView, so its menu shows the first entry again once this screen closes.
        if (origin.equals("Agent")) {
            Home_Agent.navigationView
                    .getMenu().getItem(0).setChecked(true);
        } else if (origin.equals("Company")) {
        	HomeActivity_Company.navigationView
                    .getMenu().getItem(0).setChecked(true);
        }

        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
