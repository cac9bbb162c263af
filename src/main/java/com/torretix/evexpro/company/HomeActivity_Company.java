/*
 * Company home screen: it shows the signed-in company's stored profile details, a navigation
 * drawer and buttons that lead to requirement entry, quotation viewing and profile editing.
 * onCreate makes the window full screen, then setupViews finds the views, wires the drawer, fills
 * the labels from PreferenceStore and attaches listeners, in that order. The drawer's
 * NavigationView is kept in a public static field so other screens can change its checked item
 * when they close. The single dialog field holds the current two-button confirm dialog, and the
 * logout and exit listeners dismiss whatever it holds.
 */
package com.torretix.evexpro.company;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretix.evexpro.BaseActivity;
import com.torretix.evexpro.LoginActivity;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;

public class HomeActivity_Company extends BaseActivity implements
		NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
	
	private static final String TAG = HomeActivity_Company.class.getSimpleName();
	/**
	 * Set in findViews each time this screen is created, so it refers to the most recently created
	 * instance's drawer; RejectedQuotationsCompany reads it on back to re-check the first menu
	 * item.
	 */
	public  static NavigationView navigationView;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView headerUserName;
    private Button btnRequirements, btnViewQuotation;
    private ImageView imgEdit;
    private TextView companyName,address,phoneNumber,contactPerson;
    /**
     * Assigned by showLogoutDialog and onBackPressed; logoutListener and exitListener call dismiss
     * on whatever this field holds when their button is pressed.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView or Android throws; the
        // fullscreen flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_home_company);

        setupViews();
    }

    /**
     * Order matters: findViews assigns every field the later steps use, and setupDrawer looks up
     * headerUserName, which populateViews then fills.
     */
    private void setupViews() {
        findViews();
        setupDrawer();
        populateViews();
        setupListeners();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        btnRequirements = (Button) findViewById(R.id.btn_cRequirements);
        btnViewQuotation = (Button) findViewById(R.id.btn_cViewquotation);
        imgEdit = (ImageView) findViewById(R.id.imgEdit);
        companyName = (TextView)findViewById(R.id.txtCompanyname);
        address = (TextView)findViewById(R.id.txtAddress);
        phoneNumber = (TextView)findViewById(R.id.txtPhonenumber);
        contactPerson = (TextView)findViewById(R.id.txtContactPerson);
    }

    /**
     * Installs the toolbar as the action bar and ties a hamburger toggle to the drawer; syncState
     * makes the icon match the drawer's current open or closed state. The user name label sits in
     * the drawer's first header view, not in the activity layout, so it is looked up there.
     */
    private void setupDrawer() {
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        View header = navigationView.getHeaderView(0);
        headerUserName = (TextView) header.findViewById(R.id.tv_userNameHeader);
    }

    /**
     * Copies the stored profile values into the labels once, at creation; the contact person label
     * shows the same user name as the drawer header. Values saved elsewhere appear only when this
     * screen is created again.
     */
    private void populateViews() {
        headerUserName.setText(PreferenceStore.getPreference(HomeActivity_Company.this, PreferenceKeys.userNameKey));
        companyName.setText(PreferenceStore.getPreference(HomeActivity_Company.this,PreferenceKeys.companyNameKey));
        address.setText(PreferenceStore.getPreference(HomeActivity_Company.this,PreferenceKeys.addressKey));
        phoneNumber.setText(PreferenceStore.getPreference(HomeActivity_Company.this,PreferenceKeys.mobileNoKey));
        contactPerson.setText(PreferenceStore.getPreference(HomeActivity_Company.this,PreferenceKeys.userNameKey));
    }

    private void setupListeners() {
        navigationView.setNavigationItemSelectedListener(this);
        btnRequirements.setOnClickListener(this);
        btnViewQuotation.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
    }

    /**
     * The dialog's confirm button runs logoutListener, which clears the stored session before
     * opening the login screen.
     */
    private void showLogoutDialog() {
        dialog = DialogUtils.showTwoButtonDialog(HomeActivity_Company.this, "Are you sure you want to Logout..?", logoutListener);
    }

    //for side menu navigation

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent intent = null;
        // Each drawer entry except home and logout opens its screen with a slide-left transition;
        // the accepted and rejected quotation screens also get "from" = "Company" so they know
        // which home drawer to update when they close.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // already on the home screen, only the drawer is closed
        } else if (id == R.id.nav_aboutus) {
            intent = new Intent(HomeActivity_Company.this, AboutUsCompany.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } else if (id == R.id.nav_changepassword) {
            intent = new Intent(HomeActivity_Company.this, ChangePasswordCompany.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }else if (id ==R.id.nav_accepted_quotations){
            intent = new Intent(HomeActivity_Company.this,AcceptedQuotationsCompany.class);
            intent.putExtra("from","Company");
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }else if (id ==R.id.nav_rejected_quotations){
            intent = new Intent(HomeActivity_Company.this,RejectedQuotationsCompany.class);
            intent.putExtra("from","Company");
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }else if (id == R.id.nav_termsandconditions) {
            intent = new Intent(HomeActivity_Company.this, TermsandConditionsCompany.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } else if (id == R.id.nav_logout) {
            // Logout only asks for confirmation here; the drawer still closes below like for every
            // other entry.
            showLogoutDialog();
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        // Returning true marks the tapped item as the selected one in the drawer.
        return true;
    }

    /**
     * Back first closes an open drawer; otherwise it asks whether to exit, and because
     * super.onBackPressed is never called, back alone never leaves this screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mdrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mdrawer.isDrawerOpen(Gravity.START))
            mdrawer.closeDrawer(Gravity.START);
        else
            dialog = DialogUtils.showTwoButtonDialog(HomeActivity_Company.this, "Do you want to Exit...?", exitListener);
    }

    //logout button
    View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blanks each profile and session key one by one, then clears the whole "EvexPro_Pref"
            // preference file, so nothing from this account remains in that file before the login
            // screen opens.
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.userIdKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.userNameKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.registerAsKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.companyNameKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.emailIdKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.mobileNoKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.addressKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.countryKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.stateKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.stateIdKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.districtKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.districtIdKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.cityKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.zipcodeKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.gstinKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.panKey, "");
            PreferenceStore.putPreference(HomeActivity_Company.this, PreferenceKeys.userTokenKey, "");
            getSharedPreferences("EvexPro_Pref", MODE_PRIVATE).edit().clear().apply();

            // The login screen is started before this one finishes, and the shared dialog is
            // dismissed last.
            Intent intent = new Intent(HomeActivity_Company.this, LoginActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.trans_right_in, R.anim.dialog_out);
            dialog.dismiss();
        }
    };

    // dialog exit button
    View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finishAffinity closes this screen together with the screens below it in the task
            // that share its affinity, so confirming leaves the app instead of returning to an
            // earlier screen.
            dialog.dismiss();
            HomeActivity_Company.this.overridePendingTransition(R.anim.trans_right_in, R.anim.dialog_out);
            finishAffinity();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cRequirements:

                // Builds a chooser from the two-button dialog_close_company layout, relabelling
                // its cancel text as "For Event" and its OK text as "For Exhibition"; each choice
                // dismisses the chooser before opening its screen. setCancelable(true) lets back
                // or an outside tap close it without a choice.
                AlertDialog chooserDialog = new AlertDialog.Builder(this).create();
                LayoutInflater inflater = getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.dialog_close_company, null);
                chooserDialog.setView(dialoglayout);
                chooserDialog.setCancelable(true);
                chooserDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
                TextView txtMsg = (TextView)dialoglayout.findViewById(R.id.txtMsg);
                txtMsg.setText("Choose your Option");
                TextView txtEvent = (TextView)dialoglayout.findViewById(R.id.txtCancel);
                txtEvent.setText("For Event");
                TextView txtExhibition = (TextView)dialoglayout.findViewById(R.id.txtOk);
                txtExhibition.setText("For Exhibition");
                txtExhibition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooserDialog.dismiss();
                        Intent intent = new Intent(HomeActivity_Company.this,ExhibitionScreenCompany.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    }
                });
                txtEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooserDialog.dismiss();
                        Intent intent = new Intent(HomeActivity_Company.this,EventScreenCompany.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    }
                });
                chooserDialog.show();
                break;
            case R.id.btn_cViewquotation:
                // Opens the quotation list; unlike the drawer entries, it pairs the slide-in with
                // the dialog_out exit animation.
                Intent intentCViewquotation = new Intent(HomeActivity_Company.this,ViewQuotationsCompany.class);
                startActivity(intentCViewquotation);
                overridePendingTransition(R.anim.trans_left_in, R.anim.dialog_out);
                break;
            case R.id.imgEdit:
                // Goes through BaseActivity's startActivityForward with false as its second
                // argument, instead of the startActivity and transition pair used by the other
                // buttons.
                Intent intentEditProfile = new Intent(HomeActivity_Company.this,EditProfileCompany.class);
                startActivityForward(intentEditProfile,false);
                break;
        }
    }

}
