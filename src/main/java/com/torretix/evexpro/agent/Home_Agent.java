/*
 * Runs the agent's home screen. onCreate goes fullscreen, inflates the layout and calls initViews,
 * which finds the views, wires the toolbar, a two-page tab pager and the navigation drawer, then
 * fills the drawer header and profile fields from PreferenceStore. Most drawer items open another
 * screen with a slide animation and leave this one running beneath it. Logout asks for
 * confirmation, then wipes stored user data and returns to LoginActivity. Back closes an open
 * drawer first, and otherwise asks whether to exit the whole task.
 */
package com.torretix.evexpro.agent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretix.evexpro.BaseActivity;
import com.torretix.evexpro.LoginActivity;
import com.torretix.evexpro.R;
import com.torretix.evexpro.agent.exhibitions.AgentExhibitionsFragment;
import com.torretix.evexpro.agent.exhibitions.ExpoTab;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.company.AcceptedQuotationsCompany;
import com.torretix.evexpro.company.RejectedQuotationsCompany;

import java.util.ArrayList;
import java.util.List;

/**
 * <h>Home_Agent</h>
 * <p>
 * Main Activity of Agent
 * </P>
 */
public class Home_Agent extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Static so that other screens, such as ViewAgentQuotations on back, can reset the checked
     * drawer item; it holds the view from the most recent findViews call.
     */
    public static NavigationView navigationView;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TextView userNameView, agencyNameView, addressView, phoneView, contactPersonView;
    private ImageView editImage;
    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;
    /**
     * Holds whichever confirmation dialog was shown last, logout or exit; both listeners dismiss
     * through this field, so each dialog must be stored here when shown.
     */
    private Dialog dialog;

    /**
     * <h>setupViewPager</h>
     * <p>
     * Method to setup&nbsp;Views&nbsp;Pager&nbsp;tab
     * </P>
     *
     * @param viewPager ViewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // Pages are added in order, so page 0 is the "Events" tab backed by ExpoTab and page 1 is
        // "Exhibition" backed by AgentExhibitionsFragment; both are added before setAdapter so the
        // pager sees the full count at once.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(new ExpoTab(), "Events");
        pagerAdapter.addFragment(new AgentExhibitionsFragment(), "Exhibition");

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Order matters: findViews fills the fields used by setupNavigation, and setupNavigation
     * assigns userNameView from the drawer header, which showProfile then writes to; swapping them
     * would hit null views.
     */
    private void initViews() {
        findViews();
        setupNavigation();
        showProfile();

        setListeners();
    }

    /*
     * findViews
     */
    private void findViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Assigned to the static field rather than a local so other activities can reach the
        // drawer menu.
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        editImage = (ImageView) findViewById(R.id.imgEdit);
        agencyNameView = (TextView) findViewById(R.id.txtAgencyname);
        addressView = (TextView) findViewById(R.id.txtAddress);
        phoneView = (TextView) findViewById(R.id.txtPhonenumber);
        contactPersonView = (TextView) findViewById(R.id.txtContactPerson);
    }

    /*
     * setupNavigation
     */
    private void setupNavigation() {
        // The toolbar has to be the action bar before the drawer toggle below is built on it.
        setSupportActionBar(toolbar);

        setupViewPager(viewPager);
        // Tab labels come from the adapter's getPageTitle, so the tabs read "Events" and
        // "Exhibition".
        tabLayout.setupWithViewPager(viewPager);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Marks the first drawer entry as current at start; ViewAgentQuotations repeats this when
        // it closes.
        navigationView.getMenu().getItem(0).setChecked(true);
        View headerview = navigationView.getHeaderView(0);
        // userNameView lives in the drawer's header view, not the content layout, so it is looked
        // up here instead of in findViews.
        userNameView = (TextView) headerview.findViewById(R.id.tv_userNameHeader);
    }

    /*
     * Method to load the Profile
     */
    private void showProfile() {
        // Each field shows its stored preference value; the contact person field reads the same
        // user name key as the drawer header.
        userNameView.setText(PreferenceStore.getPreference(this, PreferenceKeys.userNameKey));

        agencyNameView.setText(PreferenceStore.getPreference(this,
                PreferenceKeys.companyNameKey));
        addressView.setText(PreferenceStore.getPreference(this, PreferenceKeys.addressKey));
        phoneView.setText(PreferenceStore.getPreference(this, PreferenceKeys.mobileNoKey));
        contactPersonView.setText(PreferenceStore.getPreference(this,
                PreferenceKeys.userNameKey));
    }

    /*
     * Method to load the View&nbsp;Listeners
     */
    private void setListeners() {
        editImage.setOnClickListener(this);
    }

    /*
     * onNavigationItemSelected
     * <p>
     * Opens the screen of the selected drawer item and closes the drawer.
     * </p>
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each branch except logout starts another activity without finishing this one, so back
        // returns here; the accepted and rejected screens also receive an extra "from" set to
        // "Agent".
        if (item.getItemId() == R.id.nav_myquotations) {
            Intent intent = new Intent(this, ViewAgentQuotations.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        } else if (item.getItemId() == R.id.nav_accepted_quotations) {
            Intent intentAQ = new Intent(this, AcceptedQuotationsCompany.class);
            intentAQ.putExtra("from", "Agent");
            startActivity(intentAQ);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        } else if (item.getItemId() == R.id.nav_rejected_quotations) {
            Intent intentRQ = new Intent(this, RejectedQuotationsCompany.class);
            intentRQ.putExtra("from", "Agent");
            startActivity(intentRQ);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        } else if (item.getItemId() == R.id.nav_aboutus) {
            Intent intent = new Intent(this, AboutUs_agent.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } else if (item.getItemId() == R.id.nav_changepassword) {
            Intent intent = new Intent(this, ChangePassword_Agent.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } else if (item.getItemId() == R.id.nav_termsandconditions) {

            Intent intent = new Intent(this, TermsandConditions_Agent.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } else if (item.getItemId() == R.id.nav_logout) {
            // Logout does not leave at once; the dialog is kept so logoutListener can dismiss it
            // after clearing data.
            dialog = DialogUtils.showTwoButtonDialog(Home_Agent.this,
                    "Are you sure you want to Logout..?", logoutListener);
        }

        // Runs for every item, logout included, so the drawer closes behind the dialog; returning
        // true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Confirmed logout blanks each stored user field through PreferenceStore, then clears the
     * "EvexPro_Pref" file, opens LoginActivity and finishes this activity so back cannot return to
     * the home screen.
     */
    View.OnClickListener logoutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.userIdKey, "");
            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.userNameKey, "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.registerAsKey, "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.companyNameKey,
                    "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.emailIdKey, "");
            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.mobileNoKey, "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.addressKey, "");
            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.countryKey, "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.stateKey, "");
            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.stateIdKey, "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.districtKey, "");
            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.districtIdKey, "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.cityKey, "");
            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.zipcodeKey, "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.gstinKey, "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.panKey, "");

            PreferenceStore.putPreference(Home_Agent.this, PreferenceKeys.userTokenKey, "");

            SharedPreferences preferences = getSharedPreferences("EvexPro_Pref", Context.MODE_PRIVATE);
            // Removes every key in this file, not only the ones blanked above.
            preferences.edit().clear().apply();

            Intent intent = new Intent(Home_Agent.this, LoginActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.trans_left_in, R.anim.dialog_out);
            // Dismissed last, after finish, through the dialog stored when logout was picked.
            dialog.dismiss();
        }
    };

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
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it; the exit question appears only once it is
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            dialog = DialogUtils.showTwoButtonDialog(Home_Agent.this,
                    "Do you want to Exit...?", exitListener);
        }
    }

    /**
     * Confirmed exit: finishAffinity closes this activity and every activity below it in the task,
     * so the app leaves instead of returning to an earlier screen.
     */
    View.OnClickListener exitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            finishAffinity();
        }
    };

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
        // Only the edit icon is registered in setListeners, so imgEdit is the only id handled.
        switch (v.getId()) {

            case R.id.imgEdit:
                Intent intent = new Intent(this, EditProfileAgent.class);
                startActivityForward(intent, false);
                break;
        }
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
        setContentView(R.layout.activity_home__agent);

        initViews();
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i in
     * each refers to the same page, and getCount is the fragment list size.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>(); // List of fragments
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // A position past the last added fragment throws IndexOutOfBoundsException.
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public int getCount() {

            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
