/*
 * Full-screen activity with two swipeable tabs, Events and Exhibitions, whose pages come from
 * QuotationsPagerAdapter. onCreate prepares the window and layout, then runs setupViews, which
 * binds views, builds the tabs and attaches listeners in that order because the later steps use
 * the fields bound first. The tab bar and the pager stay in step both ways: swiping moves the
 * selected tab and tapping a tab moves the page. On back, the caller name from the launching
 * intent decides which home screen gets its first drawer item checked before the activity closes
 * with a transition.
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
import com.torretix.evexpro.company.adapter.QuotationsPagerAdapter;

/****************************************************************************************************************************************************************/

/**
 * AcceptedQuotationsCompany is the class having tabs for Events and Exhibitions...
 *
 */


/****************************************************************************************************************************************************************/

public class AcceptedQuotationsCompany extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    /*******************************************************************************************************************************************************************/

    /**
     * Views binding...
     */

    /*******************************************************************************************************************************************************************/

    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static, so every instance shares it and it holds whatever the most recently created instance
     * read from the "from" extra in bindViews.
     */
    public static String fromScreen;

    /*******************************************************************************************************************************************************************/

    /**
     * method to setup the Views...
     */

    /*******************************************************************************************************************************************************************/

    private void setupViews() {
        bindViews();
        setupTabs();
        setupListeners();
    }

    /*******************************************************************************************************************************************************************/

    /**
     * method Initialize Views reference...
     */

    /*******************************************************************************************************************************************************************/

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        backButton = (ImageView) findViewById(R.id.imgBack);
        fromScreen = getIntent().getStringExtra("from");
    }

    /*******************************************************************************************************************************************************************/

    /**
     * method to setup tabs...
     */

    /*******************************************************************************************************************************************************************/

    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("Events"));
        tabLayout.addTab(tabLayout.newTab().setText("Exhibitions"));
        // GRAVITY_FILL spreads the two tabs evenly across the full width of the bar.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The count is read after both tabs are added, so the adapter is told there are 2 pages,
        // matching tab positions 0 and 1.
        final QuotationsPagerAdapter adapter = new QuotationsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Page swipes update the selected tab; with the tab listener registered next, selection
        // stays in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
    }

    /*******************************************************************************************************************************************************************/

    /**
     * method to setup listeners for views which are clickable...
     */

    /*******************************************************************************************************************************************************************/

    private void setupListeners() {
        backButton.setOnClickListener(this);
    }

    /*******************************************************************************************************************************************************************/

    /**
     * TAB LISTENERS...
     */

    /*******************************************************************************************************************************************************************/

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position and page index use the same numbering, so tapping tab 1 (Exhibitions) shows
        // page 1.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /*******************************************************************************************************************************************************************/

    /**
     * back press event...
     */

    /*******************************************************************************************************************************************************************/

    @Override
    public void onBackPressed() {
       // Any value other than "Agent" or "Company" skips the drawer update and only closes the
       // screen.
       if (fromScreen.equals("Agent")){
           // Checks item 0 of the calling home screen's static drawer menu, so that entry shows as
           // current after returning.
           Home_Agent.navigationView.getMenu().getItem(0).setChecked(true);
       }else if(fromScreen.equals("Company")){
           HomeActivity_Company.navigationView.getMenu().getItem(0).setChecked(true);
       }
        // super.onBackPressed is not called here; finish closes the activity, and the transition
        // override right after it replaces the default closing animation with the trans_right
        // pair.
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /*******************************************************************************************************************************************************************/

    /**
     * Click events of views...
     */

    /*******************************************************************************************************************************************************************/

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                // The on-screen back arrow takes the same path as the system back key, including
                // the drawer update.
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which Android enforces with an
        // exception; the fullscreen flag then hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_accepted_quotations_company);
        // Must follow setContentView, because bindViews looks up views in the inflated layout and
        // findViewById would return null before it.
        setupViews();
    }
}
