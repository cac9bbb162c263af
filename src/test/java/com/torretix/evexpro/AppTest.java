/*
 * The helpers build on each other in layers. await pumps the main looper until a condition holds,
 * and post runs the app's ServiceClient on top of it. register and loginPaid create users through
 * post and the login screen, while ask and create add the stored userId and userToken, so they
 * only work once a login has stored them. The screen helpers (type, pick, alert, tapRowButton,
 * started) act on Robolectric screens and read results through the shadows. The static block must
 * succeed before any subclass test touches the app.
 */
package com.torretix.evexpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torretix.evexpro.callback.ResponseListener;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.ServiceClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the server replacement in this JVM before any of the app's code loads
 * (ApiUrls reads its address once), waits for the app's answers, logs a paid user in, and holds
 * the steps the areas' tests share.
 */
public abstract class AppTest {
    /**
     * The password register gives every user and loginPaid and relogin send. At eight characters
     * it passes the login length check that rejects the five-character abc12 in LoginJobsTest.
     */
    public static final String PASSWORD = "secret12";

    /** The switches of the company's event and exhibition screens. */
    private static final String EVENT_SWITCHES = "aStage carpet measurement backdrop designing printing framing platformForMedia podium "
            + "consoleMasking bAudioEquipments soundSystemWith6Speakers sleekPodiumMike cardlessHandMike cardlessCollarMike "
            + "tableMikeForDias cVideo wallLedDisplay switcher splitter audioRecorder plasmaTv pointer laptop dLights "
            + "par64Parcans ledParcans dimmerBoard eTransport fGenset8hrs";
    /**
     * Split on single spaces by companyFields, so each name must contain no space and be spelled
     * exactly as the screen's key, odd spellings included.
     */
    private static final String EXHIBITION_SWITCHES = "islandStall hanger floorPaln mezzanine barStool sofa glassRoundTables "
            + "visitorsBook carpet podium tv liveDisplayPodium electricityWithWiring branding customPlan";

    static {
        // A failure here turns into an AssertionError during class initialization, so the class
        // fails to load and no test of a subclass runs.
        try {
            ApiServer.startInProcess();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: Volley and AsyncTask answer from other threads. */
    public static void await(BooleanSupplier done) {
        // The deadline is 15000 ms of wall time, checked only between rounds, so a condition that
        // never holds ends in "timed out" after about 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs everything posted to the main looper so far, where answers from Volley and
            // AsyncTask land; without it the listeners that change the condition would never run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short pause gives the worker threads time to post before the next idle,
                // instead of spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so callers see the state after every task
        // queued so far has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog other than a progress dialog, and answers it. */
    public static Dialog awaitDialog() {
        // Progress dialogs are skipped because screens show one while a request runs, and taking
        // it would return before the real alert appears. The latest dialog must also be showing,
        // so an earlier, closed alert is not taken.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Posts through the app's own ServiceClient and answers the server's JSON. */
    public static JSONObject post(String url, JSONObject body) throws Exception {
        // Filled by whichever listener method runs; null means no answer yet, which is what the
        // await below polls.
        AtomicReference<String> answer = new AtomicReference<>();
        new ServiceClient().postJson(context(), url, body, new ResponseListener() {
            @Override
            public void onError(VolleyError error, int requestType) {
                // An error becomes an object with an error key and no data, so callers that read
                // data fail instead of waiting.
                answer.set("{\"error\":\"" + error + "\"}");
            }

            @Override
            public void onSuccess(String response, int requestType) {
                answer.set(response);
            }
        }, 0);
        await(() -> answer.get() != null);
        return new JSONObject(answer.get());
    }

    /** Registers a user of the type ("1" company, "2" agency, "3" fabricator), answers its id. */
    public static String register(String type, String email) throws Exception {
        // Only the type and email vary between registrations, so each test passes its own address
        // to get a separate user.
        JSONObject user = new JSONObject().put("emailId", email).put("password", PASSWORD).put("userType", type)
                .put("fullName", "Test " + email).put("organizationName", "Org " + email)
                .put("mobileNumber", "9876543210").put("address", "1 Main Road").put("countryId", "1")
                .put("stateId", "1").put("districtId", "1").put("city", "Pune").put("zipcode", "411001")
                .put("gstinNumber", "22AAAAA0000A1Z5").put("panNumber", "AAAAA0000A");
        // The new user's id is read from data.id; an error answer has no data and throws here.
        return post(ApiUrls.registrationUrl, user).getJSONObject("data").getString("id");
    }

    /** Logs in through the login screen, as a person does; answers the screen. */
    public static LoginActivity login(String type, String email, String password) {
        // setup() takes the screen through create, start and resume, so its views exist before
        // they are filled.
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), type, email, password);
    }

    /** Logs in through the given login screen, as a person does; answers the screen. */
    public static LoginActivity login(LoginActivity login, String type, String email, String password) {
        ((Spinner) login.findViewById(R.id.spinnerUser)).setSelection(Integer.parseInt(type) - 1);
        // Spinner positions start at 0 while types start at 1, so type "3" selects position 2. The
        // idle lets work posted by the selection run before the fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.edtEmailId, email);
        type(login, R.id.edtPassword, password);
        // The click only starts the login; its answer comes later, so callers await a preference,
        // a started screen or a dialog.
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** A registered, paid user of the type, logged in through the login screen; answers its id. */
    public static String loginPaid(String type, String email) throws Exception {
        String id = register(type, email);
        // Marks the user paid directly on the server with status "1", so the login goes to the
        // home screen instead of offering the fee.
        post(ApiUrls.paymentStatusUrl, new JSONObject().put("user_id", id).put("status", "1"));
        login(type, email, PASSWORD);
        // Waits until the login answer has stored this user's id; a previous user's id stays
        // stored until then.
        await(() -> id.equals(pref(PreferenceKeys.userIdKey)));
        return id;
    }

    /** Logs another, already registered user in again through the login screen; forgets the screens started. */
    public static void relogin(String type, String email) {
        // Remembers the id of the user now logged in; the wait below ends when a different id is
        // stored.
        String before = pref(PreferenceKeys.userIdKey);
        login(type, email, PASSWORD);
        await(() -> !pref(PreferenceKeys.userIdKey).equals(before));
        // Drops the home screen this login started, so the next started screen looked for is a
        // newer one.
        clearStarted();
    }

    /** Forgets the screens started so far: the next one looked for is a new one. */
    public static void clearStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The value stored under the key, as the screens read it. */
    public static String pref(String key) {
        return PreferenceStore.getPreference(context(), key);
    }

    /** The body with the stored session's userId and userToken added, as the screens send them. */
    public static JSONObject session(JSONObject body) throws Exception {
        // put adds userToken and userId to the given object itself and returns that same object,
        // so the caller's body is changed too.
        return body.put("userToken", pref(PreferenceKeys.userTokenKey)).put("userId", pref(PreferenceKeys.userIdKey));
    }

    /** A request of the logged-in user through the app's client, with its id and token added. */
    public static JSONObject ask(String url, JSONObject body) throws Exception {
        return post(url, session(body));
    }

    /** Posts as the logged-in user, as the create screens do; answers the new record's id. */
    public static String create(String url, JSONObject body) throws Exception {
        return ask(url, body).getJSONObject("data").getString("id");
    }

    /** An event (or exhibition) as the company's screen sends it: the values (JSON), every other switch off ("N"). */
    public static JSONObject companyFields(boolean event, String values) throws Exception {
        // values is JSON text, and keys given there win because only absent switches get "N". For
        // example, {"carpet":"Y"} for an exhibition keeps carpet Y and sets the other fourteen
        // names to N.
        JSONObject body = new JSONObject(values);
        for (String name : (event ? EVENT_SWITCHES : EXHIBITION_SWITCHES).split(" ")) {
            if (!body.has(name)) body.put(name, "N");
        }
        return body;
    }

    public static <T extends Activity> T start(Class<T> screen) {
        // Built with no extras and taken through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The class name of the screen the given one started last. */
    public static String started(Activity screen) {
        // Takes, and so removes, this screen's next started intent; a second call sees the one
        // after it, and if none was started the call fails the test.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** The app's resource of the type ("id", "string") by its name. */
    public static int id(String name, String type) {
        // getIdentifier answers 0 when no resource has that name, so a misspelt name only shows up
        // later, when the lookup with it finds nothing.
        return context().getResources().getIdentifier(name, type, context().getPackageName());
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Taps the field, then the row of the list in the dialog it opens. */
    public static void pick(Activity screen, int field, int list, int row) {
        // The field opens a dialog holding the ListView; row is used as both the position and the
        // id of the item click.
        screen.findViewById(field).performClick();
        ((ListView) awaitDialog().findViewById(list)).performItemClick(null, row, row);
    }

    /** Answers the message of the alert now showing, and closes it. */
    public static String alert() {
        Dialog alert = awaitDialog();
        // The message is read before txtOk is tapped, so the text comes from the alert as it was
        // shown.
        String message = text(alert, R.id.txtMessage);
        alert.findViewById(R.id.txtOk).performClick();
        return message;
    }

    /** On a Home's list, taps the row that shows the name, then the row's button the tap shows; answers the screen started. */
    public static Intent tapRowButton(Activity home, ListView list, String name, int button) {
        // rowShowing builds a fresh view each time, so after this tap the row is built again to
        // see the state the tap set, and ll_buuton must be visible before its button is pressed.
        rowShowing(list, name).performClick();
        View row = rowShowing(list, name);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_buuton).getVisibility());
        row.findViewById(button).performClick();
        // Answers the next screen the Home started, or null if the button started none.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The row of a Home list that shows the name, as the list draws it now. */
    private static View rowShowing(ListView list, String name) {
        // Each row is built anew with no recycled view and its txt_Eventname text compared
        // exactly; the first match wins, so of two rows with one name the upper one is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.txt_Eventname).equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }
}
