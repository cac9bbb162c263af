/*
 * Keeps the parent page unchanged except for back, which checks the company home's first drawer
 * item and then closes with the right-side slide.
 */
package com.torretix.evexpro.company;

import com.torretix.evexpro.R;
import com.torretix.evexpro.agent.AboutUs_agent;

/**
 * Drawer page with a header title and a back arrow: AboutUs_agent's page, going back to HomeActivity_Company.
 */
public class AboutUsCompany extends AboutUs_agent {

    @Override
    public void onBackPressed() {
        // Relies on HomeActivity_Company's static navigationView being set; re-checks the first menu item
        // before closing.
        HomeActivity_Company.navigationView.getMenu().getItem(0).setChecked(true);
        finish();
        // Called right after finish so that this closing uses the slide animations.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
