/*
 * Checks the rules the fabricator screens enforce on the device and on the server. A quotation
 * needs a budget and comments, and only one is taken per requirement. Passwords are required and a
 * wrong old one is refused, and the mobile number and zip code must have the right length. An
 * empty quotation list shows its empty layouts, and a list whose rows don't fit is reported.
 * FabricatorJobsTest's helpers do the setup, and the malformed-list test swaps a shared static URL
 * and restores it afterwards.
 */
package com.torretix.evexpro.fabricator;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.torretix.evexpro.fabricator.FabricatorJobsTest.agencyCreations;
import static com.torretix.evexpro.fabricator.FabricatorJobsTest.drawer;
import static com.torretix.evexpro.fabricator.FabricatorJobsTest.loginFabricator;
import static com.torretix.evexpro.fabricator.FabricatorJobsTest.open;
import static com.torretix.evexpro.fabricator.FabricatorJobsTest.quote;
import static com.torretix.evexpro.fabricator.FabricatorJobsTest.requirement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FabricatorRulesTest extends AppTest {

    /** Taps the view and answers the message of the alert it shows, closing the alert. */
    private static String alertOn(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return alert();
    }

    @Test
    public void aQuoteNeedsBudgetAndCommentsAndIsTakenOncePerRequirement() throws Exception {
        String[] ids = agencyCreations("rules");
        EventRequirementFabricator event = requirement(EventRequirementFabricator.class, ids[0], "rules Launch");
        // The budget is checked first, so an empty form reports only the budget.
        assertEquals("Please enter your estimated budget", alertOn(event, R.id.btnQuote));
        type(event, R.id.et_estimatedBudget, "1234.5");
        // The tax follows the typed budget: 1234.5 at 18 percent is 222.21, and clearing the
        // budget clears the tax.
        assertEquals("222.21", text(event, R.id.et_applicableTax));
        type(event, R.id.et_estimatedBudget, "");
        assertEquals("", text(event, R.id.et_applicableTax));
        type(event, R.id.et_estimatedBudget, "1000");
        // Once a budget is present, missing comments are reported next.
        assertEquals("Please enter comments", alertOn(event, R.id.btnQuote));
        quote(event, R.id.et_estimatedBudget, "1000");

        EventRequirementFabricator again = requirement(EventRequirementFabricator.class, ids[0], "rules Launch");
        // The server refuses a second quote on the same event with a general error, and the screen
        // stays open.
        quote(again, R.id.et_estimatedBudget, "900");
        assertEquals("Some error occurred... try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        quote(requirement(ExhibitionRequirementFabricator.class, ids[1], "rules Expo"), R.id.edtEstimatedBudget, "40000");
        ExhibitionRequirementFabricator exhibition = requirement(ExhibitionRequirementFabricator.class, ids[1], "rules Expo");
        // On a requirement already quoted, the budget check still runs on the device before
        // anything reaches the server.
        assertEquals("Please enter your estimated budget", alertOn(exhibition, R.id.btnQuote));
        quote(exhibition, R.id.edtEstimatedBudget, "39000");
        // The exhibition refusal names its reason, unlike the event's general error.
        assertEquals("You have already quoted on this exhibition", ShadowToast.getTextOfLatestToast());
        assertFalse(exhibition.isFinishing());
    }

    @Test
    public void aWrongOldPasswordAndBadProfileFieldsAreRefused() throws Exception {
        loginFabricator("fabricator.refused@fab.test");
        Home_Fabricators home = start(Home_Fabricators.class);
        ChangePasswordFabricator change = drawer(home, R.id.nav_changepassword, ChangePasswordFabricator.class);
        // The old password is required first and then the new one.
        assertEquals("Please enter old password", alertOn(change, R.id.txtSubmit));
        type(change, R.id.edtOldPasswordFabricator, "notmine1");
        assertEquals("Please enter new password", alertOn(change, R.id.txtSubmit));
        type(change, R.id.edtNewPasswordFabricator, "fresh345");
        // The new and confirm fields match, so the request reaches the server, which rejects the
        // wrong old password.
        type(change, R.id.edtConfirmPasswordFabricator, "fresh345");
        // Toasts are reset so the wait ends on this request's toast.
        ShadowToast.reset();
        change.findViewById(R.id.txtSubmit).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Current password is wrong", ShadowToast.getTextOfLatestToast());
        // The screen stays open and the saved token remains, so a refused change leaves the user
        // logged in.
        assertFalse(change.isFinishing() || pref(PreferenceKeys.userTokenKey).isEmpty());

        home.findViewById(R.id.imgEdit).performClick();
        EditProfileFabricator edit = open(EditProfileFabricator.class, home);
        type(edit, R.id.edtMobileNumber, "98765");
        // Five digits is too short for a mobile number.
        assertEquals("Please enter a valid mobile number", alertOn(edit, R.id.btn_submit));
        type(edit, R.id.edtMobileNumber, "9876500000");
        // Once a ten-digit mobile number is accepted, the four-digit zip code is the next field
        // refused.
        type(edit, R.id.edtZipCode, "4110");
        assertEquals("Zip code must be 6 digits", alertOn(edit, R.id.btn_submit));
    }

    @Test
    public void aNewFabricatorSeesNoQuotations() throws Exception {
        loginFabricator("fabricator.new@fab.test");
        Home_Fabricators home = start(Home_Fabricators.class);
        MyQuotationsFabricator screen = drawer(home, R.id.nav_myquotations, MyQuotationsFabricator.class);
        ViewGroup pager = screen.findViewById(R.id.pager);
        // Both tabs must show their empty layouts in place of their lists.
        await(() -> pager.getChildCount() == 2 && noItems(pager, 0) && noItems(pager, 1));
    }

    @Test
    public void aMalformedExhibitionListIsTold() throws Exception {
        loginFabricator("fabricator.malformed@fab.test");
        // The address is kept so the finally block can restore it, because the field is static and
        // every later test reads it.
        String url = ApiUrls.getAllExhibitionsUrl;
        // The countries come as rows without a date or location.
        ApiUrls.getAllExhibitionsUrl = ApiUrls.baseUrl + "Country?";
        try {
            Home_Fabricators home = start(Home_Fabricators.class);
            String failed = home.getString(R.string.some_error);
            // Home reports the list it cannot read with the general error toast.
            await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ApiUrls.getAllExhibitionsUrl = url;
        }
    }

    /** The tab shows its no-items layout and not its list. */
    private static boolean noItems(ViewGroup pager, int tab) {
        // Both checks are needed, since the empty layout could be showing while the list is still
        // visible.
        return pager.getChildAt(tab).findViewById(R.id.layout_no_items).getVisibility() == View.VISIBLE
                && pager.getChildAt(tab).findViewById(R.id.layout_items).getVisibility() == View.GONE;
    }
}
