/*
 * Runs the fabricator home screen: a full-screen activity with a navigation drawer, a tabbed pager
 * of event and exhibition lists, and a profile card whose text comes from PreferenceStore.
 * onCreate hands off to initialize, which binds views, wires the toolbar, pager, tabs and drawer,
 * fills the profile, then attaches the edit listener. Drawer entries open other screens, while
 * logout and the back key each raise a two-button dialog whose confirm listener dismisses it
 * through the shared dialog field. The drawer view sits in a static field so
 * MyQuotationsFabricator can reset its checked entry when it closes.
 */
package com.torretix.evexpro.fabricator;

import android.app.Dialog;
import android.content.Intent;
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
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.fabricator.events.EventListFragment;
import com.torretix.evexpro.fabricator.events.ExhibitionListFragment;

import java.util.ArrayList;
import java.util.List;

public class Home_Fabricators extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Static so another activity can reach it without a reference to this one; it holds the view
     * bound by the most recent bindViews call and is null until one has run.
     */
    public static NavigationView navigationView;
    private TextView headerUserName, fabricatorNameView, addressView, phoneView, contactPersonView;
    private ImageView editImage;
    /**
     * Holds whichever confirmation was shown last, logout or exit; both confirm listeners dismiss
     * through this field, so each closes the dialog current at click time.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home__fabricators);
        initialize();
    }

    /**
     * Order matters: bindViews must run first, and setupDrawer must run before populateProfile
     * because it assigns headerUserName, which populateProfile writes to.
     */
    private void initialize() {
        bindViews();
        setupDrawer();
        populateProfile();
        setupListeners();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        editImage = findViewById(R.id.imgEdit);
        fabricatorNameView = findViewById(R.id.txtFabricatorname);
        addressView = findViewById(R.id.txtAddress);
        phoneView = findViewById(R.id.txtPhonenumber);
        contactPersonView = findViewById(R.id.txtContactPerson);

    }

    private void setupDrawer() {
        setSupportActionBar(toolbar);
        // The adapter must be set before setupWithViewPager so the tabs are built from its page
        // titles, giving "Events" and "Exhibitions".
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first drawer entry as current at start; MyQuotationsFabricator restores this
        // same check when it closes.
        navigationView.getMenu().getItem(0).setChecked(true);

        // The name view is looked up on the first header view, not on the activity, because it
        // belongs to the navigation header.
        View headerView = navigationView.getHeaderView(0);
        headerUserName = headerView.findViewById(R.id.tv_userNameHeader);
    }

    private void populateProfile() {
        // The same user-name key fills both the drawer header and the contact-person line, so both
        // show the same text.
        headerUserName.setText(PreferenceStore.getPreference(this, PreferenceKeys.userNameKey));
        fabricatorNameView.setText(PreferenceStore.getPreference(this, PreferenceKeys.companyNameKey));
        addressView.setText(PreferenceStore.getPreference(this, PreferenceKeys.addressKey));
        phoneView.setText(PreferenceStore.getPreference(this, PreferenceKeys.mobileNoKey));
        contactPersonView.setText(PreferenceStore.getPreference(this, PreferenceKeys.userNameKey));
    }

    private void setupListeners() {
        editImage.setOnClickListener(this);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages take positions in the order addFragment is called: Events at 0, Exhibitions at 1.
        FabricatorPagerAdapter adapter = new FabricatorPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new EventListFragment(), "Events");
        adapter.addFragment(new ExhibitionListFragment(), "Exhibitions");
        viewPager.setAdapter(adapter);
    }

    /**
     * Every selection, including logout, reaches drawer.closeDrawer below and returns true. Logout only
     * opens a confirmation; nothing is cleared until logoutClickListener runs.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each of the four screen entries starts its activity with the same left slide and does
        // not finish this one, so back returns here.
        if (id == R.id.nav_aboutus) {
            Intent intent = new Intent(this, AboutUsFabricator.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        } else if (id == R.id.nav_changepassword) {
            Intent intent = new Intent(this, ChangePasswordFabricator.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        } else if (id == R.id.nav_termsandconditions) {
            Intent intent = new Intent(this, TermsandConditionsFabricator.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        } else if (id == R.id.nav_myquotations) {
            Intent intent = new Intent(this, MyQuotationsFabricator.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        } else if (id == R.id.nav_logout) {
            dialog = DialogUtils.showTwoButtonDialog(this, "Are you sure you want to Logout..?", logoutClickListener);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Writes an empty string to each of sixteen login and profile keys, opens LoginActivity and
     * finishes this screen so back does not lead here again. After this, every field
     * populateProfile reads holds an empty string.
     */
    View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.userIdKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.userNameKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.registerAsKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.companyNameKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.emailIdKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.mobileNoKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.addressKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.countryKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.stateKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.stateIdKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.districtKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.districtIdKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.cityKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.zipcodeKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.gstinKey, "");
            PreferenceStore.putPreference(Home_Fabricators.this, PreferenceKeys.panKey, "");

            Intent logOutIntent = new Intent(Home_Fabricators.this, LoginActivity.class);
            startActivity(logOutIntent);
            finish();
            // Set after finish so this screen leaves with the left-in and dialog-out pair; the
            // dialog is dismissed last, after the activity has been asked to finish.
            overridePendingTransition(R.anim.trans_left_in, R.anim.dialog_out);
            dialog.dismiss();
        }
    };


    /**
     * The exit confirmation appears only when drawer.isDrawerOpen(Gravity.START) is false.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            dialog = DialogUtils.showTwoButtonDialog(this, "Do you want to Exit...?", exitClickListener);
        }
    }

    View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // finishAffinity then closes this activity and every activity below it in the task
            // that shares its affinity.
            dialog.dismiss();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            finishAffinity();
        }
    };

    @Override
    public void onClick(View v) {
        // Only the edit image is handled; clicks from any other view fall through the switch and
        // do nothing.
        switch (v.getId()) {

            case R.id.imgEdit:
                startActivityForward(new Intent(Home_Fabricators.this, EditProfileFabricator.class), false);
                break;
        }
    }

    /**
     * Keeps two parallel lists so index i in fragments pairs with index i in titles; addFragment
     * is the only writer and adds to both, keeping their sizes equal. getItem and getPageTitle
     * throw IndexOutOfBoundsException for a position outside what was added.
     */
    class FabricatorPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FabricatorPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than building one; FragmentPagerAdapter calls
            // this only when it has no fragment yet for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
