/*
 * Drives login, registration, forgot password and the fee flow through the real screens against
 * the in-process server. The stored user is then checked through serverUser, which logs in
 * directly. Payment is steered with PayUmoneyFlowManager.answerPaid, which is reset to unpaid
 * after every test. Screen changes are read through awaitStarted and app restarts through
 * nextStart, which lets Splash's delay pass. The push and token tests start the Firebase services
 * directly and read the notifications and log lines they leave.
 */
package com.torretix.evexpro;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.iid.FirebaseInstanceId;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.torretix.evexpro.agent.Home_Agent;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.company.HomeActivity_Company;
import com.torretix.evexpro.fabricator.Home_Fabricators;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, forgot password, fee payment, push messages, device token. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {

    /** Registration's checks in validateInputs' order: the message, then the field and the value that answers it. */
    private static final String[][] FORM = {{"enterfullname", "edtFullName", "Ravi Kumar"},
            {"enterfabricatorname", "edtCompanyName", "Kumar Works"}, {"enteremail", "edtCompanyEmail", "ravi@"},
            {"entervalidemail", "edtCompanyEmail", "EMAIL"}, {"entermobilenumber", "edtMobileNumber", "98765"},
            {"enter_valid_mobileno", "edtMobileNumber", "9876543210"}, {"enteraddress", "edtAddress", "2 Hill Road"},
            {"selectcountry", "edtCountry", "lv_SelectCountry"}, {"selectstate", "edtState", "lv_SelectState"},
            {"selectdistrict", "edtDistrict", "lv_SelectDistrict"}, {"entercity", "edtCity", "Pune"},
            {"enterzipcode", "edtZipCode", "4110"}, {"enterziplength", "edtZipCode", "411001"},
            {"entergstinnumber", "edtGSTINnumber", "22AAAAA"}, {"entergstinlength", "edtGSTINnumber", "22AAAAA0000A1Z5"},
            {"enterpannumber", "edtPanNumber", "AAAAA"}, {"enterpanlength", "edtPanNumber", "AAAAA0000A"},
            {"enterpassword", "edtPassword", "ab+12"}, {"enterpasswordlength", "edtPassword", "abc+123"},
            {"enterconfirmpassword", "edtConfirmPassword", "abc+124"}, {"passwordmismatch", "edtConfirmPassword", "abc+123"}};

    /**
     * Runs after every test so that a paid answer set by one test cannot let a later test's fee
     * flow succeed; the failed-fee tests rely on the unpaid answer.
     */
    @After
    public void unpaid() {
        PayUmoneyFlowManager.answerPaid(false);
    }

    /** Fills the registration form as FORM says; with check, answers each message first. */
    private static void fill(Registration screen, String email, boolean check) {
        // Each row's value answers that row's message, so the next press moves on to the next
        // message. For example, "ravi@" for the email clears enteremail but raises
        // entervalidemail, and "98765" raises enter_valid_mobileno until the ten-digit number is
        // typed.
        for (String[] row : FORM) {
            if (check) {
                screen.findViewById(R.id.btnRegister).performClick();
                // The expected text is the string resource named in the row, looked up with
                // id(name, "string").
                assertEquals(context().getString(id(row[0], "string")), alert());
            }
            // Values starting with lv_ name a ListView id, not text: the field opens a picker and
            // its first row, 0, is chosen.
            if (row[2].startsWith("lv_")) {
                pick(screen, id(row[1], "id"), id(row[2], "id"), 0);
            } else {
                // EMAIL is replaced by the test's own address so that each registration makes a
                // distinct user.
                type(screen, id(row[1], "id"), row[2].equals("EMAIL") ? email : row[2]);
            }
        }
    }

    private static Registration registration(String from) {
        // The from extra is put on the intent the form starts with; with "Agency" the fee dialog
        // in paidFee shows Rs 5000.
        return Robolectric.buildActivity(Registration.class, new Intent().putExtra("from", from)).setup().get();
    }

    /** The user as the server answers a login: its payment_status among the rest. */
    private static JSONObject serverUser(String type, String email, String password) {
        try {
            // A direct login request that bypasses the screens; after a wrong password data has no
            // id, which the forgot-password test reads as an empty optString("id").
            return post(ApiUrls.loginUrl, new JSONObject().put("emailId", email).put("password", password)
                    .put("userType", type)).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen started; the login screen's request for the notification permission is no screen. */
    private static Intent awaitStarted() {
        // Waits until the next intent in the queue names a component; getNextStartedActivity then
        // takes that same intent.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app anew: the screen Splash opens after its delay for the stored session. */
    private static String nextStart() {
        Splash splash = start(Splash.class);
        // Advances the main looper's clock by 2000 ms so that the delayed start posted by Splash
        // runs within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return started(splash);
    }

    private static void awaitNoProgress() {
        // Ends once the latest dialog is not a progress dialog or is hidden, so the request behind
        // it has finished before the test asks the server.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidUserReachesTheHomeOfItsTypeAndTheNextStartGoesThere() throws Exception {
        // Indexed by type minus 1: 1 company, 2 agency, 3 fabricator, matching register's type
        // codes.
        Class<?>[] homes = {HomeActivity_Company.class, Home_Agent.class, Home_Fabricators.class};
        for (int type = 1; type <= 3; type++) {
            // Each pass logs a new user in over the previous user's stored session; the distinct
            // emails keep the users apart.
            String id = loginPaid(String.valueOf(type), "paid" + type + "@login.test");
            assertEquals(homes[type - 1].getName(), awaitStarted().getComponent().getClassName());
            assertEquals(String.valueOf(type), pref(PreferenceKeys.registerAsKey));
            assertFalse(pref(PreferenceKeys.userTokenKey).isEmpty());

            // Starting again through Splash must reach the same home and keep the stored id, so
            // the session survives a restart.
            assertEquals(homes[type - 1].getName(), nextStart());
            assertEquals(id, pref(PreferenceKeys.userIdKey));
        }
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        // Each case fills both fields and expects the message of the first check that fails: empty
        // email, malformed email, empty password, then a five-character password.
        String[][] cases = {{"", PASSWORD, "enteremail"}, {"asha@", PASSWORD, "entervalidemail"},
                {"asha@check.test", "", "enterpassword"}, {"asha@check.test", "abc12", "enterpasswordlength"}};
        LoginActivity screen = start(LoginActivity.class);
        for (String[] c : cases) {
            type(screen, R.id.edtEmailId, c[0]);
            type(screen, R.id.edtPassword, c[1]);
            screen.findViewById(R.id.btnLogin).performClick();
            assertEquals(screen.getString(id(c[2], "string")), alert());
        }
        // The checks stop the login before any request, so a ProgressDialog among the shown
        // dialogs would mean something was sent.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("nothing is sent", shown instanceof ProgressDialog);
        }
        // The user exists only from here on, so the wrong password reaches the server and the
        // server's refusal text is shown.
        register("1", "asha@check.test");
        login("1", "asha@check.test", "wrong-password");
        assertEquals("Invalid email id, password or user type", alert());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() throws Exception {
        register("2", "forgot@login.test");
        LoginActivity screen = start(LoginActivity.class);
        // Each case expects its toast text; the last case resets the password on the server, which
        // the final assertion relies on.
        String[][] cases = {{"", "Please enter Email Id..."}, {"forgot@", "Please enter valid Email Id..."},
                {"nobody@login.test", "No user is registered with this email id"},
                {"forgot@login.test", "A new password has been sent to your email id"}};
        for (String[] c : cases) {
            // Cleared so that the await below waits for this case's toast and not the previous
            // one.
            ShadowToast.reset();
            screen.findViewById(R.id.txtForgotPassword).performClick();
            Dialog dialog = awaitDialog();
            ((EditText) dialog.findViewById(R.id.edtEmailAddress)).setText(c[0]);
            dialog.findViewById(R.id.btnSubmit).performClick();
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // the server has set a new password: the old one is refused
        assertEquals("", serverUser("2", "forgot@login.test", PASSWORD).optString("id"));
    }

    @Test
    public void registrationFromLoginChecksEachFieldInOrderAndOffersTheFee() {
        LoginActivity login = start(LoginActivity.class);
        ((Spinner) login.findViewById(R.id.spinnerUser)).setSelection(2);
        // Position 2 is the third user type, fabricator, so registration opens for type 3 and the
        // fee offered is Rs 3000.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.btnRegister).performClick();
        // The registration screen is built from the intent the login screen started, so it gets
        // whatever extras login put there.
        Intent opened = shadowOf(login).getNextStartedActivity();
        Registration screen = Robolectric.buildActivity(Registration.class, opened).setup().get();

        fill(screen, "ravi@fab.test", true);
        // Country and district are filled by fill's picker row 0, which here shows India and
        // Krishna.
        assertEquals("India", text(screen, R.id.edtCountry));
        assertEquals("Krishna", text(screen, R.id.edtDistrict));
        // Every check passes now, so the press registers the user and offers the fee instead of an
        // alert.
        screen.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please Pay Rs 3000", text(awaitDialog(), R.id.textPay));
        // abc+123 is the password FORM typed; payment_status "0" shows the user was stored but not
        // paid.
        JSONObject stored = serverUser("3", "ravi@fab.test", "abc+123");
        assertEquals("Krishna", stored.optString("district"));
        assertEquals("0", stored.optString("payment_status"));
    }

    @Test
    public void unpaidFeeAtLoginIsReportedForThatUserAndReturnsToLogin() throws Exception {
        // A paid user is logged in first so that the test can show the failure touches only the
        // second user's status.
        loginPaid("1", "left@login.test");
        // Takes the first user's home screen out of the queue, so the next awaitStarted sees the
        // return to login.
        awaitStarted();
        register("2", "offer@login.test");
        login("2", "offer@login.test", PASSWORD);
        // txtYes accepts the fee offer; answerPaid is still false from the reset, so the payment
        // fails.
        awaitDialog().findViewById(R.id.txtYes).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("Your Payment got failed, please login to continue", ShadowToast.getTextOfLatestToast());
        awaitNoProgress();
        // Both statuses are read from the server: the first user stays paid and the second stays
        // unpaid.
        assertEquals("1", serverUser("1", "left@login.test", PASSWORD).optString("payment_status"));
        assertEquals("0", serverUser("2", "offer@login.test", PASSWORD).optString("payment_status"));
    }

    @Test
    public void paidFeeFromRegistrationOpensTheHomeAndIsRecorded() {
        Registration screen = registration("Agency");
        fill(screen, "agency@pay.test", false);
        screen.findViewById(R.id.btnRegister).performClick();
        Dialog fee = awaitDialog();
        assertEquals("Please Pay Rs 5000", text(fee, R.id.textPay));
        // Set after the fee dialog is up and before its payment button is pressed, so this payment
        // succeeds.
        PayUmoneyFlowManager.answerPaid(true);
        fee.findViewById(R.id.btn_payment_options).performClick();
        assertEquals(Home_Agent.class.getName(), awaitStarted().getComponent().getClassName());
        // The progress dialog must close first, so the request that records the payment has
        // finished before the status is read.
        awaitNoProgress();
        assertEquals("1", serverUser("2", "agency@pay.test", "abc+123").optString("payment_status"));
        // The session stored by the paid registration makes the next start open the agency home.
        assertEquals(Home_Agent.class.getName(), nextStart());
    }

    @Test
    public void failedFeeFromRegistrationReturnsToLoginWhereAPaidRetryOpensTheHome() {
        Registration screen = registration("Fabricators");
        fill(screen, "retry@pay.test", false);
        screen.findViewById(R.id.btnRegister).performClick();
        // answerPaid stays false here, so the payment fails and the screen returns to login.
        awaitDialog().findViewById(R.id.btn_payment_options).performClick();
        Intent back = awaitStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        awaitNoProgress();
        // nextStart landing on LoginActivity shows that no session was kept for the unpaid user.
        assertEquals("the unpaid user is not kept logged in", LoginActivity.class.getName(), nextStart());

        // The login screen is built from the intent that sent the user back, and the same user
        // logs in with the password FORM typed.
        login(Robolectric.buildActivity(LoginActivity.class, back).setup().get(), "3", "retry@pay.test", "abc+123");
        Dialog offer = awaitDialog();
        // Paid is switched on only after the offer appears, so only this retry succeeds.
        PayUmoneyFlowManager.answerPaid(true);
        offer.findViewById(R.id.txtYes).performClick();
        assertEquals(Home_Fabricators.class.getName(), awaitStarted().getComponent().getClassName());
        awaitNoProgress();
        assertEquals("1", serverUser("3", "retry@pay.test", "abc+123").optString("payment_status"));
    }

    @Test
    public void pushMessageShowsANotificationThatOpensSplash() {
        LoginActivity login = start(LoginActivity.class);
        // Starting the login screen requests POST_NOTIFICATIONS; granting it afterwards lets the
        // service post its notification.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // Extras named with the FCM notification keys carry the title and body into the service.
        Intent message = new Intent(context(), MyFirebaseMessagingService.class)
                .putExtra("gcm.notification.title", "New Event").putExtra("gcm.notification.body", "An Event was posted");
        // create then startCommand hands the intent straight to the service, with no message going
        // through Firebase.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // Index 0 is read again after the second message below, where it must show the title-only
        // notification.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification's channel must exist, so the service has created it before posting.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals("New Event", shadowOf(shown).getContentTitle().toString());
        assertEquals("An Event was posted", shadowOf(shown).getContentText().toString());
        // The content intent must be immutable and must open Splash, so a tap on the notification
        // restarts the app through Splash.
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        assertEquals(Splash.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // A message with a title and no body must still produce a notification with that title.
        Intent titleOnly = new Intent(context(), MyFirebaseMessagingService.class).putExtra("gcm.notification.title", "Reminder");
        Robolectric.buildService(MyFirebaseMessagingService.class, titleOnly).create().startCommand(0, 2);
        assertEquals("Reminder", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void refreshedTokenReachesLoginAndGoesWithTheNextLogin() throws Exception {
        register("3", "token@login.test");
        LoginActivity screen = start(LoginActivity.class);
        // Starting the instance-id service makes it store the token; the idle runs what it posted
        // to the main looper.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertFalse(token.isEmpty());
        // The stored deviceToken must equal the token Firebase reports, since that stored value is
        // what login sends.
        assertEquals(token, pref(PreferenceKeys.deviceTokenKey));

        login(screen, "3", "token@login.test", PASSWORD);
        // The user is unpaid, so the login ends with the fee dialog; once it shows, the login
        // request and its log line have been made.
        awaitDialog();
        boolean sent = false;
        // Searches the LoginActivity tag for the loginUser: entry whose JSON holds this token as
        // deviceToken.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoginActivity")) {
            sent |= item.msg.startsWith("loginUser:") && item.msg.contains("\"deviceToken\":\"" + token + "\"");
        }
        assertTrue(sent);
    }
}
