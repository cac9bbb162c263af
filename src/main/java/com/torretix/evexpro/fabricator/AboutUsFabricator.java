/*
 * Leaves the parent page as it is except for back, which checks Home_Fabricators' first drawer
 * item and then closes with the right-side slide.
 */
package com.torretix.evexpro.fabricator;

import com.torretix.evexpro.R;
import com.torretix.evexpro.agent.AboutUs_agent;

/**
 * Drawer page with a header title and a back arrow: AboutUs_agent's page, going back to Home_Fabricators.
 */
public class AboutUsFabricator extends AboutUs_agent {

    @Override
    public void onBackPressed() {
        // Relies on Home_Fabricators's static navigationView being set; re-checks the first menu item
        // before closing.
        Home_Fabricators.navigationView.getMenu().getItem(0).setChecked(true);
        finish();
        // Follows finish so that the slide applies to this page's exit.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
