/*
 * Hosts a two-tab screen, "Events" and "Exhibitions", whose pages come from a
 * PendingTabsPagerAdapter sized to the tab count. Tabs and pager stay in step both ways. Swiping
 * fires TabLayoutOnPageChangeListener, which selects the matching tab. Selecting a tab calls
 * onTabSelected, which moves the pager. The back image and the back key both finish the activity
 * with a slide transition.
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
import com.torretix.evexpro.company.adapter.PendingTabsPagerAdapter;

public class ViewQuotationsCompany extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    /*---------- Member Variables ----------*/
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;

    /*---------- Initialization ----------*/
    private void initialize() {
        bindViews();
        setupTabs();
        setListeners();
    }

    /*---------- View Bindings ----------*/
    private void bindViews() {
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.pager);
        backButton = (ImageView)findViewById(R.id.imgBack);
    }

    /*---------- Setting up tabs ----------*/
    private void setupTabs() {
        // The tab index is passed straight to the pager as a page index, so the order of these
        // addTab calls fixes which page each tab shows.
        tabLayout.addTab(tabLayout.newTab().setText("Events"));
        tabLayout.addTab(tabLayout.newTab().setText("Exhibitions"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final PendingTabsPagerAdapter adapter = new PendingTabsPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Without this listener, swiping would change the page while the previous tab stayed
        // highlighted.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
    }

    /*---------- Set listeners ----------*/
    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    /*---------- Tab listeners ----------*/
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab Selected method
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called; finish closes the activity and the transition is
        // applied right after.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /*---------- On click listeners ----------*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /*---------- Oncreate ----------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_agent_quotations_company);
        initialize();
    }
}
