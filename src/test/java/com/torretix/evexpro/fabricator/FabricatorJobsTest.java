/*
 * Runs the fabricator side end to end. A company posts an event and an exhibition, an agency makes
 * its own records from them, and a paid fabricator sees those on Home, opens each requirement,
 * quotes on it and follows the quote's status. agencyCreations builds the records and leaves the
 * fabricator logged in, requirement opens a requirement screen once its details arrive, and quote
 * fills in and confirms a quotation. open and drawer turn the intent one screen starts into the
 * next screen. Each test passes its own tag or email, so its accounts and names stay apart from
 * the others'.
 */
package com.torretix.evexpro.fabricator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.LoginActivity;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.PreferenceKeys;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FabricatorJobsTest extends AppTest {

    /** The values the company screens send for an event (spinner positions as numbers, flags "Y"; the other flags "N"). */
    static final String EVENT = "{location:'Pune',date:'2025-05-12',aStage:'Y',carpet:'Y',carpetColor:2,"
            + "measurement:'Y',measurementSize:'40x20',podium:'Y',podiumSize:'6x4',bAudioEquipments:'Y',"
            + "soundSystemWith6Speakers:'Y',soundSystemWith6SpeakersQty:'2',eTransport:'Y',others:'',"
            + "applicableTax:'1800',estimatedBudget:'10000'}";

    /** The values the company screens send for an exhibition. */
    static final String EXHIBITION = "{location:'Mumbai',date:'2025-06-01',stallSize:'3x3',stallPosition:2,"
            + "hallNumber:'4',stallNo:'B12',floorPalnNoofDays:'3',heightOfStructure:1,barStool:'Y',barStoolQty:'4',"
            + "executiveChairs:'2',visitorsChairs:'6',brouchureStand:'1',fishBowl:'',furnitureOthers:'',walls:1,finish:1,"
            + "flooring:1,carpet:'Y',carpetColor:3,interiorColor:1,discussionRoom:0,storeRoom:1,facia:1,receptionTable:'1',"
            + "electricityWithWiring:'Y',electricityWithWiringType:'Concealed, Halogen',electricityWithWiringQty:'5',"
            + "stallInteriorsOther:'',mezzanineSize1:'',seatingCapacity:'',pantry:0,posterPanelDisplay:1,"
            + "mezzanineOther:'',estimatedBudget:'50000',applicableTax:'9000'}";

    /**
     * A company posts an event and an exhibition named after the tag, an agency creates its own from
     * each, then a paid fabricator logs in. Answers the agency's event and exhibition ids.
     */
    static String[] agencyCreations(String tag) throws Exception {
        // The company logs in first, so the records it creates belong to it.
        loginPaid("1", "company." + tag + "@fab.test");
        JSONObject event = companyFields(true, EVENT).put("name", tag + " Launch");
        JSONObject exhibition = companyFields(false, EXHIBITION).put("name", tag + " Expo");
        String companyEvent = create(ApiUrls.eventUrl, event);
        String companyExhibition = create(ApiUrls.exhibitionUrl, exhibition);
        loginPaid("2", "agency." + tag + "@fab.test");
        // The agency reuses the same objects, and put adds the link to the company's record in
        // place before each create.
        String[] ids = {create(ApiUrls.eventUrl, event.put("eventId", companyEvent)),
                create(ApiUrls.exhibitionUrl, exhibition.put("exhibitionId", companyExhibition))};
        // The fabricator logs in last, so the session left for the test is the fabricator's.
        loginFabricator("fabricator." + tag + "@fab.test");
        return ids;
    }

    /** A paid fabricator logged in; the Home the login screen started is left to the test to open. */
    static void loginFabricator(String email) throws Exception {
        loginPaid("3", email);
        // Clearing the started intents keeps a later open or started from seeing the Home that the
        // login started.
        clearStarted();
    }

    /** A requirement screen opened with the extras the Home lists pass, its details loaded. */
    static <T extends Activity> T requirement(Class<T> screen, String id, String name) {
        Intent intent = new Intent(context(), screen).putExtra("id", id).putExtra("name", name)
                .putExtra("location", "Pune").putExtra("date", "2025-05-12");
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        // The budget field fills only once the details come from the server, so while it is empty
        // the screen is still loading.
        await(() -> !text(opened, R.id.txt_estimatedBudget).isEmpty());
        return opened;
    }

    /** Types a budget and comments, taps Quote and confirms. */
    static void quote(Activity screen, int budget, String amount) {
        type(screen, budget, amount);
        type(screen, R.id.edtDescription, "Ready in five days");
        screen.findViewById(R.id.btnQuote).performClick();
        Dialog confirm = awaitDialog();
        assertEquals("The Details once submitted cannot be changed", text(confirm, R.id.txtMessage));
        // Toasts are reset first so the wait ends on the toast this submission shows, success or
        // failure, and callers check which one it was.
        ShadowToast.reset();
        confirm.findViewById(R.id.txtYes).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
    }

    /** The screen the other one starts, once it has. */
    static <T extends Activity> T open(Class<T> screen, Activity from) {
        // The next screen starts only after the server answers, so the intent is awaited before it
        // is taken, and taking it removes it from the queue.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class makes a wrong screen fail with a clear message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Selects the item of the Home's drawer; answers the screen it starts. */
    static <T extends Activity> T drawer(Home_Fabricators home, int item, Class<T> screen) {
        // The menu is reached through the static navigationView, so it belongs to the Home created
        // last. home is used only to read the started intent.
        Home_Fabricators.navigationView.getMenu().performIdentifierAction(item, 0);
        return open(screen, home);
    }

    @Test
    public void homeListsTheAgencyCreationsAndItsDrawerOpensEachScreen() throws Exception {
        String[] ids = agencyCreations("home");
        Home_Fabricators home = start(Home_Fabricators.class);
        ViewGroup pager = home.findViewById(R.id.viewpager);
        // Home fills both pager tabs asynchronously, and each tab's list gets an adapter once its
        // server answer arrives.
        await(() -> pager.getChildCount() == 2 && ((ListView) pager.getChildAt(0).findViewById(R.id.lv_agents_events)).getAdapter() != null
                && ((ListView) pager.getChildAt(1).findViewById(R.id.lv_agents_events)).getAdapter() != null);
        assertEquals("Test fabricator.home@fab.test", text(home, R.id.txtContactPerson));

        // For each tab: the row's name, the agency record id the row must pass on, and the screen
        // its details button opens.
        String[][] tabs = {{"home Launch", ids[0], EventRequirementFabricator.class.getName()},
                {"home Expo", ids[1], ExhibitionRequirementFabricator.class.getName()}};
        for (int tab = 0; tab < 2; tab++) {
            ListView list = pager.getChildAt(tab).findViewById(R.id.lv_agents_events);
            Intent opened = tapRowButton(home, list, tabs[tab][0], R.id.btnViewDetails);
            // The intent must name the right screen and carry the agency record's id and name, the
            // extras requirement sets by hand in the other tests.
            assertEquals(tabs[tab][2], opened.getComponent().getClassName());
            assertEquals(tabs[tab][1], opened.getStringExtra("id"));
            assertEquals("home " + (tab == 0 ? "Launch" : "Expo"), opened.getStringExtra("name"));
        }

        int[] items = {R.id.nav_myquotations, R.id.nav_aboutus, R.id.nav_changepassword, R.id.nav_termsandconditions};
        Class<?>[] screens = {MyQuotationsFabricator.class, AboutUsFabricator.class, ChangePasswordFabricator.class,
                TermsandConditionsFabricator.class};
        for (int i = 0; i < items.length; i++) {
            // Each menu item must start its own screen, compared by class name through started.
            Home_Fabricators.navigationView.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), started(home));
        }
        home.findViewById(R.id.imgEdit).performClick();
        assertEquals(EditProfileFabricator.class.getName(), started(home));

        // Back on Home asks before exiting, and answering No keeps Home open.
        home.onBackPressed();
        Dialog exit = awaitDialog();
        assertEquals("Do you want to Exit...?", text(exit, R.id.txtMessage));
        exit.findViewById(R.id.txtNo).performClick();
        Home_Fabricators.navigationView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Dialog logout = awaitDialog();
        assertEquals("Are you sure you want to Logout..?", text(logout, R.id.txtMessage));
        // Before Yes, Home is still open and the user id is still saved, so the changes checked
        // next come from the logout itself.
        assertTrue(!home.isFinishing() && !pref(PreferenceKeys.userIdKey).isEmpty());
        logout.findViewById(R.id.txtYes).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
        assertTrue(home.isFinishing() && pref(PreferenceKeys.userIdKey).isEmpty());
    }

    @Test
    public void anEventQuoteIsSubmittedFromItsRequirement() throws Exception {
        String[] ids = agencyCreations("event");
        EventRequirementFabricator screen = requirement(EventRequirementFabricator.class, ids[0], "event Launch");
        assertEquals("event Launch", text(screen, R.id.txt_event_name));
        // The budget shown is the posted budget plus its tax: 10000 + 1800 = 11800.0.
        assertEquals("11800.0", text(screen, R.id.txt_estimatedBudget));
        assertEquals("Red", text(screen, R.id.et_carpetColor));
        assertEquals("40x20", text(screen, R.id.et_measurment));
        assertEquals("2", text(screen, R.id.et_soundWith6Speakers));
        assertEquals("YES", text(screen, R.id.et_transport));
        // EVENT sets no backdrop, so that section stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bacdrop).getVisibility());

        quote(screen, R.id.et_estimatedBudget, "20000");
        // 18 percent of 20000 is 3600.
        assertEquals("3600", text(screen, R.id.et_applicableTax));
        assertEquals("Event Quotation details posted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        JSONObject mine = ask(ApiUrls.myEventQuotationsUrl, new JSONObject()).getJSONArray("data").getJSONObject(0);
        // The fabricator has quoted only once, so index 0 is this quote. The server stores it with
        // the status admin_approved.
        assertEquals("event Launch 20000 admin_approved", mine.getString("name") + " " + mine.getString("amount") + " " + mine.getString("status"));
    }

    @Test
    public void anExhibitionQuoteIsSubmittedFromItsRequirement() throws Exception {
        String[] ids = agencyCreations("exhibition");
        ExhibitionRequirementFabricator screen = requirement(ExhibitionRequirementFabricator.class, ids[1], "exhibition Expo");
        assertEquals("exhibition Expo", text(screen, R.id.txtExhibitionName));
        // The budget shown is 50000 + 9000 = 59000.0.
        assertEquals("59000.0", text(screen, R.id.txt_estimatedBudget));
        assertEquals("Two Sides Open", text(screen, R.id.edtStallPosition));
        assertEquals("Blue", text(screen, R.id.edtCarpetColor));
        assertEquals("4", text(screen, R.id.edtExhBartoolQty));
        assertEquals("Concealed, Halogen", text(screen, R.id.edtExhElectricityType));
        // EXHIBITION sets no hanger field, so its layout stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutHanger).getVisibility());

        quote(screen, R.id.edtEstimatedBudget, "45000");
        // 18 percent of 45000 is 8100.
        assertEquals("8100", text(screen, R.id.edtApplicableTax));
        assertEquals("Quotation submitted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        JSONObject mine = ask(ApiUrls.myExhibitionQuotationsUrl, new JSONObject()).getJSONArray("data").getJSONObject(0);
        assertEquals("exhibition Expo 45000 admin_approved", mine.getString("name") + " " + mine.getString("amount") + " " + mine.getString("status"));
    }

    @Test
    public void myQuotationsShowEachQuoteWithItsStatus() throws Exception {
        String[] ids = agencyCreations("mine");
        quote(requirement(EventRequirementFabricator.class, ids[0], "mine Launch"), R.id.et_estimatedBudget, "21000");
        quote(requirement(ExhibitionRequirementFabricator.class, ids[1], "mine Expo"), R.id.edtEstimatedBudget, "46000");
        // The agency that owns the event approves the fabricator's event quote. relogin switches
        // the session to the agency and then back to the fabricator.
        relogin("2", "agency.mine@fab.test");
        String quotation = ask(ApiUrls.getAllEventQuotationsUrl, new JSONObject().put("id", ids[0]))
                .getJSONArray("data").getJSONObject(0).getString("id");
        ask(ApiUrls.approveEventQuotationUrl, new JSONObject().put("id", quotation).put("status", "approved"));
        relogin("3", "fabricator.mine@fab.test");

        Home_Fabricators home = start(Home_Fabricators.class);
        MyQuotationsFabricator screen = drawer(home, R.id.nav_myquotations, MyQuotationsFabricator.class);
        RecyclerView events = screen.findViewById(R.id.recyclerView_events);
        RecyclerView exhibitions = screen.findViewById(R.id.recyclerView_exhibitions);
        // Once loaded, each list shows exactly one row: the approved event quote and the untouched
        // exhibition quote.
        await(() -> events.getChildCount() == 1 && exhibitions.getChildCount() == 1);
        assertEquals("mine Launch 21000 Approved", text(events.getChildAt(0), R.id.tv_event_name) + " "
                + text(events.getChildAt(0), R.id.tv_amount) + " " + text(events.getChildAt(0), R.id.tv_status));
        // The exhibition quote was never approved, so it stays Pending.
        assertEquals("mine Expo 46000 Pending", text(exhibitions.getChildAt(0), R.id.tv_event_name) + " "
                + text(exhibitions.getChildAt(0), R.id.tv_amount) + " " + text(exhibitions.getChildAt(0), R.id.tv_status));
    }

    @Test
    public void profilePasswordAndInformationPagesWork() throws Exception {
        String email = "fabricator.profile@fab.test";
        loginFabricator(email);
        Home_Fabricators home = start(Home_Fabricators.class);
        home.findViewById(R.id.imgEdit).performClick();
        EditProfileFabricator edit = open(EditProfileFabricator.class, home);
        assertEquals("Test " + email, text(edit, R.id.edtFullName));
        type(edit, R.id.edtFullName, "Ravi Kumar");
        // State row 13 and district row 2 are picked from their dialogs, and the saved preferences
        // later read Maharashtra and Pune.
        pick(edit, R.id.edtState, R.id.lv_SelectState, 13);
        pick(edit, R.id.edtDistrict, R.id.lv_SelectDistrict, 2);
        edit.findViewById(R.id.btn_submit).performClick();
        // Submitting the profile starts Home again, and Home must show the new name.
        home = open(Home_Fabricators.class, edit);
        assertEquals("Ravi Kumar", text(home, R.id.txtContactPerson));
        assertEquals("Maharashtra Pune", pref(PreferenceKeys.stateKey) + " " + pref(PreferenceKeys.districtKey));

        int[] items = {R.id.nav_aboutus, R.id.nav_termsandconditions};
        List<Class<? extends Activity>> pages = Arrays.asList(AboutUsFabricator.class, TermsandConditionsFabricator.class);
        String[] titles = {"About Us", "Terms and Conditions"};
        for (int i = 0; i < 2; i++) {
            Activity page = drawer(home, items[i], pages.get(i));
            assertEquals(titles[i], text(page, R.id.tvHead));
            // The back image finishes the page.
            page.findViewById(R.id.imgBack).performClick();
            assertTrue(page.isFinishing());
        }

        ChangePasswordFabricator change = drawer(home, R.id.nav_changepassword, ChangePasswordFabricator.class);
        type(change, R.id.edtOldPasswordFabricator, PASSWORD);
        type(change, R.id.edtNewPasswordFabricator, "fresh345");
        type(change, R.id.edtConfirmPasswordFabricator, "fresh345");
        change.findViewById(R.id.txtSubmit).performClick();
        // A successful change ends the screen and sends the user to Login with a toast. The new
        // password must then log in, which the saved user id confirms.
        await(change::isFinishing);
        assertEquals("Your password is changed successfully, please login again!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(change));
        login("3", email, "fresh345");
        await(() -> !pref(PreferenceKeys.userIdKey).isEmpty());
    }
}
