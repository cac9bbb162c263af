/*
 * Walks the agency home end to end. It covers the header and the first drawer item, the company's
 * event and exhibition lists, the screens each row button opens and their extras, every drawer
 * screen, the exit question on back, and logout. tapRow answers the intent a row button started,
 * so the target and extras are read without building most targets.
 */
package com.torretix.evexpro.agent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.LoginActivity;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.company.AcceptedQuotationsCompany;
import com.torretix.evexpro.company.RejectedQuotationsCompany;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torretix.evexpro.agent.AgentSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAgentTest extends AppTest {

    @Test
    public void homeListsTheCompaniesRecordsAndOpensEachScreen() throws Exception {
        String[] ids = companyPosts("home-co@test.in");
        loginPaid("2", "home-ag@test.in");
        Home_Agent home = Robolectric.buildActivity(Home_Agent.class).setup().get();
        // The header shows the logged-in agency's organisation name, and the first drawer item
        // starts checked.
        assertEquals("Org home-ag@test.in", text(home, R.id.txtAgencyname));
        assertTrue(Home_Agent.navigationView.getMenu().getItem(0).isChecked());
        ListView events = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_agents_events);
        await(() -> events.getAdapter() != null);
        events.getAdapter().getView(0, null, events);
        // A row freshly built by the adapter keeps its button bar hidden; tapRow reaches the
        // buttons through AppTest.tapRowButton.
        assertEquals(View.GONE, events.getAdapter().getView(0, null, events).findViewById(R.id.ll_buuton).getVisibility());

        // View requirement opens the requirement screen with the record's id and location. View
        // quotations opens AgentCreations with "from" set to "Events" or "Exhibitions".
        // Requirements opens the matching create screen.
        Intent quote = tapRow(home, 0, "Event home-co@test.in", R.id.btnViewRequirement);
        assertEquals(AgentEventRequirementScreen.class.getName(), quote.getComponent().getClassName());
        assertEquals(ids[0], quote.getStringExtra("id"));
        assertEquals("Pune", quote.getStringExtra("location"));
        Intent creations = tapRow(home, 0, "Event home-co@test.in", R.id.btnViewQuotations);
        assertEquals(AgentCreations.class.getName(), creations.getComponent().getClassName());
        assertEquals("Events", creations.getStringExtra("from"));
        assertEquals(CreateEvent_agent.class.getName(),
                tapRow(home, 0, "Event home-co@test.in", R.id.btnRequirements).getComponent().getClassName());

        Intent expo = tapRow(home, 1, "Expo home-co@test.in", R.id.btnViewRequirement);
        assertEquals(AgentExhibitionRequirementScreen.class.getName(), expo.getComponent().getClassName());
        assertEquals(ids[1], expo.getStringExtra("id"));
        assertEquals("Exhibitions", tapRow(home, 1, "Expo home-co@test.in", R.id.btnViewQuotations).getStringExtra("from"));
        assertEquals(CreateExhibition_agent.class.getName(),
                tapRow(home, 1, "Expo home-co@test.in", R.id.btnRequirements).getComponent().getClassName());

        int[] items = {R.id.nav_myquotations, R.id.nav_accepted_quotations, R.id.nav_rejected_quotations,
                R.id.nav_aboutus, R.id.nav_changepassword, R.id.nav_termsandconditions};
        Class<? extends Activity>[] screens = new Class[]{ViewAgentQuotations.class, AcceptedQuotationsCompany.class,
                RejectedQuotationsCompany.class, AboutUs_agent.class, ChangePassword_Agent.class, TermsandConditions_Agent.class};
        // items and screens are matched by index. Each started screen is also built and set up, so
        // a crash while it opens fails the test.
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(Home_Agent.navigationView.getMenu().findItem(items[i]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens[i], next).setup();
        }

        // Back asks before exiting, and answering No leaves the home running.
        home.onBackPressed();
        Dialog exit = awaitDialog();
        assertEquals("Do you want to Exit...?", text(exit, R.id.txtMessage));
        exit.findViewById(R.id.txtNo).performClick();
        assertFalse(home.isFinishing());

        // Confirming logout starts login, finishes the home and clears the stored user id to the
        // empty string.
        home.onNavigationItemSelected(Home_Agent.navigationView.getMenu().findItem(R.id.nav_logout));
        Dialog logout = awaitDialog();
        assertEquals("Are you sure you want to Logout..?", text(logout, R.id.txtMessage));
        logout.findViewById(R.id.txtYes).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
        assertEquals("", pref(PreferenceKeys.userIdKey));
    }
}
