/*
 * Drives the agency's profile screens through Robolectric. Each test signs an agency in with
 * loginPaid, builds Home_Agent, and builds each next screen from the intent the previous one
 * started. The first test walks the edit-profile form through its validation messages to a saved
 * profile, then checks the stored zip code and the rebuilt home. The second opens About Us and
 * Terms, changes the password and shows that the new one logs in.
 */
package com.torretix.evexpro.agent;

import android.content.Intent;
import android.widget.EditText;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.LoginActivity;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.torretix.evexpro.agent.AgentSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    @Test
    public void agencyEditsItsProfileFromTheHome() throws Exception {
        loginPaid("2", "pr-ag@test.in");
        Home_Agent home = Robolectric.buildActivity(Home_Agent.class).setup().get();
        // The edit icon only records a started intent, so the edit screen is built from
        // getNextStartedActivity() to receive that intent's extras.
        home.findViewById(R.id.imgEdit).performClick();
        EditProfileAgent screen = Robolectric.buildActivity(EditProfileAgent.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Edit Profile", text(screen, R.id.tvHead));
        assertEquals("Test pr-ag@test.in", text(screen, R.id.edtFullName));
        assertEquals("9876543210", text(screen, R.id.edtMobileNumber));

        EditText zip = screen.findViewById(R.id.edtZipCode);
        zip.setText("4110");
        // "4110" has four digits, so the zip check fails first; once the zip is valid and a
        // country is picked, the missing state is reported next.
        assertEquals("Zip code must be 6 digits", submit(screen, R.id.btn_submit));
        zip.setText("400001");
        pick(screen, R.id.edtCountry, R.id.lv_SelectCountry, 0);
        assertEquals("Please select state", submit(screen, R.id.btn_submit));
        pick(screen, R.id.edtState, R.id.lv_SelectState, 0);
        pick(screen, R.id.edtDistrict, R.id.lv_SelectDistrict, 0);
        type(screen, R.id.edtAgencyName, "Rao Stalls");
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A saved profile starts a new Home_Agent, built from this intent so the new agency name
        // is read from it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Home_Agent.class.getName(), next.getComponent().getClassName());
        assertEquals("400001", pref(PreferenceKeys.zipcodeKey));
        assertEquals("Rao Stalls", text(Robolectric.buildActivity(Home_Agent.class, next).setup().get(), R.id.txtAgencyname));
    }

    @Test
    public void agencyChangesItsPasswordAndReadsAboutAndTerms() throws Exception {
        String id = loginPaid("2", "pw-ag@test.in");
        Home_Agent home = Robolectric.buildActivity(Home_Agent.class).setup().get();
        assertEquals("About Us", text(Robolectric.buildActivity(AboutUs_agent.class).setup().get(), R.id.tvHead));
        TermsandConditions_Agent terms = Robolectric.buildActivity(TermsandConditions_Agent.class).setup().get();
        assertEquals("Terms and Conditions", text(terms, R.id.tvHead));
        terms.findViewById(R.id.imgBack).performClick();
        assertTrue(terms.isFinishing());
        // Home_Agent.navigationView is static, so it is reachable here; after Terms closes, the
        // first drawer item must be checked.
        assertTrue(Home_Agent.navigationView.getMenu().getItem(0).isChecked());

        ChangePassword_Agent screen = drawer(home, R.id.nav_changepassword, ChangePassword_Agent.class);
        // Each submit reports the first missing field: the old password on an empty form, then the
        // confirmation once old and new are typed.
        assertEquals("Please enter old password", submit(screen, R.id.txtSubmit));
        type(screen, R.id.edtOldPasswordAgent, "wrong123");
        type(screen, R.id.edtNewPasswordAgent, "newpass12");
        assertEquals("Please confirm password", submit(screen, R.id.txtSubmit));
        type(screen, R.id.edtConfirmPasswordAgent, "newpass12");
        screen.findViewById(R.id.txtSubmit).performClick();
        await(() -> "Current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The server rejects a wrong current password, and the screen stays open for another try.
        assertFalse(screen.isFinishing());
        type(screen, R.id.edtOldPasswordAgent, PASSWORD);
        screen.findViewById(R.id.txtSubmit).performClick();
        await(() -> "Your password is changed successfully, please login again!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), started(screen));
        // A successful change clears the stored token and opens LoginActivity; logging in with
        // "newpass12" then restores the same user id.
        assertEquals("", pref(PreferenceKeys.userTokenKey));
        login("2", "pw-ag@test.in", "newpass12");
        await(() -> id.equals(pref(PreferenceKeys.userIdKey)));
    }
}
