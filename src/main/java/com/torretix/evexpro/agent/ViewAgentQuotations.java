/*
 * Shows the agent's quotations as two tabs, Events and Exhibitions, over a ViewPager. onCreate
 * goes fullscreen, inflates the layout and calls initAll, which finds the views, builds the tabs
 * and a QuotationsPagerAdapter sized to the tab count, then attaches listeners. Swipes move the
 * tab indicator through TabLayoutOnPageChangeListener, and tab taps move the pager through
 * onTabSelected. Back, from the system or the back icon, finishes the screen and rechecks the
 * first drawer item in Home_Agent.
 */
package com.torretix.evexpro.agent;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.agent.adapter.QuotationsPagerAdapter;

/**
 * <h>ViewAgentQuotations</h>
 * <P>
 * Activity to load all Agent Quotations
 * </p>
 */
public class ViewAgentQuotations extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;

    private void initAll() {
        findViews();
        setupTabs();
        setupListeners();
    }

    /*
     * findViews
     */
    private void findViews() {
        // Find the views.

        backButton = (ImageView) findViewById(R.id.imgBack);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    /*
     * setupTabs
     */
    private void setupTabs() {
        // Add the Tabs
        tabLayout.addTab(tabLayout.newTab().setText("Events"));
        tabLayout.addTab(tabLayout.newTab().setText("Exhibitions"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The page count comes from the tab count, so the two tabs added above give two pages,
        // matching the two positions the adapter builds.
        final QuotationsPagerAdapter pagerAdapter = new QuotationsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Keep the tabs in step with the swiped pages.

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
    }

    /*
     * setupListeners
     */
    private void setupListeners() {
        // Set the listeners.

        backButton.setOnClickListener(this);
    }

    /*
     * onCreate
     * <p>
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     * </p>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_view_agent_quotations);

        initAll();
    }

    /*
     * Shows the page of the given tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab taps arrive here and move the pager; the page change listener covers the other
        // direction, so both stay in step.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /*
     * onBackPressed
     * <p>
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     * </p>
     */
    @Override
    public void onBackPressed() {
        finish();
        // Reads Home_Agent's static navigationView, which is only set once Home_Agent has run
        // findViews; this puts the drawer highlight back on the first entry.
        Home_Agent.navigationView.getMenu().getItem(0).setChecked(true);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /*
     * onClick
     * <p>
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * </p>
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBack:
                // The back icon reuses onBackPressed so both paths close the screen the same way.
                onBackPressed();
                break;
        }
    }
}
