/*
 * Tests the company home and the screens it opens, after loginPaid signs a company in. The drawer
 * helper picks a navigation item and returns the intent it started, open builds that screen, and
 * answer presses a button in the confirmation dialog that is showing. The tests cover the profile
 * on the home, each drawer and button target, the exit and logout questions, the About and Terms
 * pages, and profile and password edits. They also cover row expansion in the company's own lists
 * and how the quotation lists behave when their loads fail. ApiUrls fields are static, so tests
 * that redirect one restore it in a finally block.
 */
package com.torretix.evexpro.company;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.LoginActivity;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.torretix.evexpro.company.CompanyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompanyHomeTest extends AppTest {

    @Test
    public void homeShowsTheProfileOpensEachScreenAndAsksBeforeLeaving() throws Exception {
        loginPaid("1", "home@company.test");
        HomeActivity_Company home = start(HomeActivity_Company.class);
        // The four header fields are joined with "|" so a single assertion shows all of them on
        // failure.
        assertEquals("Org home@company.test|Test home@company.test|1 Main Road|9876543210",
                text(home, R.id.txtCompanyname) + "|" + text(home, R.id.txtContactPerson) + "|"
                        + text(home, R.id.txtAddress) + "|" + text(home, R.id.txtPhonenumber));
        assertEquals(AboutUsCompany.class.getName(), drawer(home, R.id.nav_aboutus).getComponent().getClassName());
        assertEquals(ChangePasswordCompany.class.getName(), drawer(home, R.id.nav_changepassword).getComponent().getClassName());
        assertEquals(TermsandConditionsCompany.class.getName(), drawer(home, R.id.nav_termsandconditions).getComponent().getClassName());
        Intent accepted = drawer(home, R.id.nav_accepted_quotations);
        assertEquals(AcceptedQuotationsCompany.class.getName(), accepted.getComponent().getClassName());
        // The accepted and rejected screens are told through the "from" extra that they were
        // opened by the company.
        assertEquals("Company", accepted.getStringExtra("from"));
        Intent rejected = drawer(home, R.id.nav_rejected_quotations);
        assertEquals(RejectedQuotationsCompany.class.getName(), rejected.getComponent().getClassName());
        assertEquals("Company", rejected.getStringExtra("from"));
        tap(home, R.id.btn_cViewquotation);
        assertEquals(ViewQuotationsCompany.class.getName(), started(home));
        tap(home, R.id.imgEdit);
        assertEquals(EditProfileCompany.class.getName(), started(home));

        // Back asks before leaving; answering No keeps the home open.
        home.onBackPressed();
        assertEquals("Do you want to Exit...?", text(answer(R.id.txtNo), R.id.txtMessage));
        assertTrue(!home.isFinishing());
        // Logout also asks first; answering Yes clears the user id and token, starts LoginActivity
        // and finishes the home.
        drawer(home, R.id.nav_logout);
        assertEquals("Are you sure you want to Logout..?", text(answer(R.id.txtYes), R.id.txtMessage));
        assertEquals("", pref(PreferenceKeys.userIdKey));
        assertEquals("", pref(PreferenceKeys.userTokenKey));
        assertEquals(LoginActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());

        // A fresh home is needed because the first one has finished; here Yes to the exit question
        // finishes it.
        HomeActivity_Company again = start(HomeActivity_Company.class);
        again.onBackPressed();
        answer(R.id.txtYes);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aboutUsAndTermsOpenAndGoBack() throws Exception {
        loginPaid("1", "about@company.test");
        HomeActivity_Company home = start(HomeActivity_Company.class);
        String[] titles = {"About Us", "Terms and Conditions"};
        int[] items = {R.id.nav_aboutus, R.id.nav_termsandconditions};
        int[] texts = {R.string.aboutus_text, R.string.termsandconditions_text};
        // Both pages get the same checks: the title, the body from its string resource, and a back
        // arrow that finishes the page.
        for (int i = 0; i < 2; i++) {
            Activity page = open(drawer(home, items[i]));
            assertEquals(titles[i], text(page, R.id.tvHead));
            assertEquals(page.getString(texts[i]), text(page, R.id.tvText));
            page.findViewById(R.id.imgBack).performClick();
            assertTrue(page.isFinishing());
            // After each page closes, the home's first drawer item must be checked again.
            assertTrue(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().getItem(0).isChecked());
        }
    }

    @Test
    public void editProfileUpdatesTheSessionAndHome() throws Exception {
        loginPaid("1", "edit@company.test");
        HomeActivity_Company home = start(HomeActivity_Company.class);
        tap(home, R.id.imgEdit);
        EditProfileCompany edit = next(home);
        assertEquals("Org edit@company.test", text(edit, R.id.edtCompanyName));
        type(edit, R.id.edtFullName, "Meera Iyer");
        type(edit, R.id.edtCompanyName, "Iyer Expos");
        type(edit, R.id.edtMobileNumber, "9123456780");
        type(edit, R.id.edtAddress, "2 Lake View");
        pick(edit, R.id.edtCountry, R.id.lv_SelectCountry, 0);
        // State index 1 under the first country is Arunachal Pradesh, and its first district is
        // Papum Pare, saved with district id "4".
        pick(edit, R.id.edtState, R.id.lv_SelectState, 1);
        pick(edit, R.id.edtDistrict, R.id.lv_SelectDistrict, 0);
        assertEquals("India|Arunachal Pradesh|Papum Pare", text(edit, R.id.edtCountry) + "|"
                + text(edit, R.id.edtState) + "|" + text(edit, R.id.edtDistrict));
        type(edit, R.id.edtCity, "Itanagar");
        type(edit, R.id.edtZipCode, "791111");
        tap(edit, R.id.btn_submit);
        // The save result is a toast shown after the server answers, so the test waits for it
        // before reading the preferences.
        await(() -> "Profile updated successfully".equals(toast()));
        assertEquals("Papum Pare", pref(PreferenceKeys.districtKey));
        assertEquals("4", pref(PreferenceKeys.districtIdKey));
        assertEquals("791111", pref(PreferenceKeys.zipcodeKey));

        // The edit screen starts a new home, whose header must show the edited company name,
        // person, address and phone.
        HomeActivity_Company updated = next(edit);
        assertEquals("Iyer Expos|Meera Iyer|2 Lake View|9123456780", text(updated, R.id.txtCompanyname) + "|"
                + text(updated, R.id.txtContactPerson) + "|" + text(updated, R.id.txtAddress) + "|"
                + text(updated, R.id.txtPhonenumber));
    }

    @Test
    public void profileChecksReportTheFirstWrongField() throws Exception {
        loginPaid("1", "checks@company.test");
        EditProfileCompany edit = start(EditProfileCompany.class);
        // A single space counts as no name, so the first alert asks for the full name.
        type(edit, R.id.edtFullName, " ");
        tap(edit, R.id.btn_submit);
        assertEquals(edit.getString(R.string.enterfullname), alert());
        type(edit, R.id.edtFullName, "Meera Iyer");
        // Each row holds a field's resource name, a value that is too short, a valid value and the
        // string resource of the expected alert, for example a five-digit mobile number where ten
        // digits are needed.
        String[][] wrong = {{"edtMobileNumber", "98765", "9876543210", "enter_valid_mobileno"},
                {"edtZipCode", "41100", "411001", "enterziplength"},
                {"edtGSTINnumber", "22AAAAA0000A1Z", "22AAAAA0000A1Z5", "entergstinlength"},
                {"edtPanNumber", "AAAAA0000", "AAAAA0000A", "enterpanlength"}};
        for (String[] field : wrong) {
            int id = id(field[0], "id");
            // The bad value is typed and reported, then replaced with the valid one, so the next
            // row's check is reached only after the fields before it pass.
            type(edit, id, field[1]);
            tap(edit, R.id.btn_submit);
            assertEquals(edit.getString(id(field[3], "string")), alert());
            type(edit, id, field[2]);
        }
        // A new country clears the state, so the districts wait for a state.
        pick(edit, R.id.edtCountry, R.id.lv_SelectCountry, 0);
        assertEquals("", text(edit, R.id.edtState));
        tap(edit, R.id.edtDistrict);
        assertEquals("Please select state first", alert());
    }

    @Test
    public void changePasswordChecksTheOldOneThenSignsOut() throws Exception {
        String id = loginPaid("1", "pass@company.test");
        HomeActivity_Company home = start(HomeActivity_Company.class);
        ChangePasswordCompany screen = open(drawer(home, R.id.nav_changepassword));
        assertEquals("CHANGE PASSWORD", text(screen, R.id.tvHead));
        // Each empty field is reported in turn: old, then new, then the confirmation.
        tap(screen, R.id.txtSubmit);
        assertEquals("Please enter old password", alert());
        type(screen, R.id.edtOldPasswordCompany, "wrong123");
        tap(screen, R.id.txtSubmit);
        assertEquals("Please enter new password", alert());
        type(screen, R.id.edtNewPasswordCompany, "fresh456");
        tap(screen, R.id.txtSubmit);
        assertEquals("Please confirm password", alert());
        type(screen, R.id.edtConfirmPasswordCompany, "fresh456");
        tap(screen, R.id.txtSubmit);
        await(() -> "Current password is wrong".equals(toast()));
        // A wrong old password leaves the session untouched, with the same user id stored.
        assertEquals(id, pref(PreferenceKeys.userIdKey));

        type(screen, R.id.edtOldPasswordCompany, PASSWORD);
        tap(screen, R.id.txtSubmit);
        // On success the screen finishes, clears the token and starts LoginActivity; the new
        // password then logs in as the same user.
        await(screen::isFinishing);
        assertEquals("Password changed successfully", toast());
        assertEquals("", pref(PreferenceKeys.userTokenKey));
        assertEquals(LoginActivity.class.getName(), started(screen));
        login("1", "pass@company.test", "fresh456");
        await(() -> id.equals(pref(PreferenceKeys.userIdKey)));
    }

    @Test
    public void myListsShowNoRowExpandedUntilOneIsTapped() throws Exception {
        loginPaid("1", "collapsed@company.test");
        // One event and one exhibition are posted so that each list has a row 0.
        posted(true, "Gala");
        posted(false, "Expo");
        ViewQuotationsCompany mine = start(ViewQuotationsCompany.class);
        for (int list : new int[]{R.id.recyclerView_events, R.id.recyclerView_exhibitions}) {
            // This first call binds row 0 before the list is rebound.
            row(mine, list, 0);
            // Row 0 is bound again, as when the user scrolls back up, with no row tapped.
            ((RecyclerView) mine.findViewById(list)).getAdapter().notifyDataSetChanged();
            assertEquals(View.GONE, row(mine, list, 0).findViewById(R.id.lleditdetails).getVisibility());
        }
    }

    @Test
    public void aFailedLoadOfTheDecidedQuotationsIsToldAndFreesTheScreen() throws Exception {
        loginPaid("1", "unloaded@company.test");
        String events = ApiUrls.getAllApprovedEventQuotationsUrl, exhibitions = ApiUrls.getAllApprovedExhibitionQuotationsUrl;
        // Both approved-quotation URLs point at a path the server does not serve, so every load
        // fails.
        ApiUrls.getAllApprovedEventQuotationsUrl = ApiUrls.getAllApprovedExhibitionQuotationsUrl = ApiUrls.baseUrl + "Event/none";
        try {
            // Two screens each load two lists, so four toasts are expected beyond those already
            // shown.
            int told = ShadowToast.shownToastCount() + 4;
            for (Class<? extends Activity> screen : new Class[]{AcceptedQuotationsCompany.class, RejectedQuotationsCompany.class}) {
                Robolectric.buildActivity(screen, new Intent().putExtra("from", "Company")).setup();
            }
            await(() -> ShadowToast.shownToastCount() == told);
            assertEquals(context().getString(R.string.server_error), toast());
            // After the failures, no loading dialog may still be showing.
            for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
        } finally {
            ApiUrls.getAllApprovedEventQuotationsUrl = events;
            ApiUrls.getAllApprovedExhibitionQuotationsUrl = exhibitions;
        }
    }

    @Test
    public void listsLeftBeforeTheirLoadFailsCloseQuietly() throws Exception {
        loginPaid("1", "left@company.test");
        String[] urls = {ApiUrls.myEventsUrl, ApiUrls.myExhibitionsUrl,
                ApiUrls.getAllApprovedEventQuotationsUrl, ApiUrls.getAllApprovedExhibitionQuotationsUrl};
        List<Socket> asked = new ArrayList<>();
        // Port 0 takes any free loopback port, and the backlog of 6 holds every request. The
        // 15-second timeout makes accept throw instead of hanging if a request never arrives.
        try (ServerSocket held = new ServerSocket(0, 6, InetAddress.getLoopbackAddress())) {
            held.setSoTimeout(15000);
            String url = "http://" + held.getInetAddress().getHostAddress() + ":" + held.getLocalPort() + "/";
            // Every list URL points at the held socket, so no load gets an answer until the test
            // writes one.
            ApiUrls.myEventsUrl = ApiUrls.myExhibitionsUrl = url;
            ApiUrls.getAllApprovedEventQuotationsUrl = ApiUrls.getAllApprovedExhibitionQuotationsUrl = url;
            List<ActivityController<?>> screens = new ArrayList<>();
            for (Class<? extends Activity> screen : new Class[]{ViewQuotationsCompany.class,
                    AcceptedQuotationsCompany.class, RejectedQuotationsCompany.class}) {
                screens.add(Robolectric.buildActivity(screen, new Intent().putExtra("from", "Company")).setup());
            }
            // Each screen's two lists wait for their answers; the server fails them once the user left.
            while (asked.size() < 6) asked.add(held.accept());
            // The screens are destroyed before any answer, so each failure arrives after the user
            // has left.
            for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
            for (Socket request : asked) {
                // Each request gets a 500 with an empty body, the failure that the closed screens
                // must absorb without showing anything.
                request.getOutputStream().write("HTTP/1.1 500 Server Error\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            }
            await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            // The sockets are closed and the four URLs are restored whether or not the test
            // passed.
            for (Socket request : asked) request.close();
            ApiUrls.myEventsUrl = urls[0];
            ApiUrls.myExhibitionsUrl = urls[1];
            ApiUrls.getAllApprovedEventQuotationsUrl = urls[2];
            ApiUrls.getAllApprovedExhibitionQuotationsUrl = urls[3];
        }
    }
}
