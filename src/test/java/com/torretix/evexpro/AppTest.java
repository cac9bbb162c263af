package com.torretix.evexpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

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

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the server replacement in this JVM before any of the app's code loads
 * (ApiUrls reads its address once), waits for the app's answers, and logs a paid user in.
 */
public abstract class AppTest {
    public static final String PASSWORD = "secret12";

    static {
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
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog other than a progress dialog, and answers it. */
    public static Dialog awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Posts through the app's own ServiceClient and answers the server's JSON. */
    public static JSONObject post(String url, JSONObject body) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        new ServiceClient().postJson(context(), url, body, new ResponseListener() {
            @Override
            public void onError(VolleyError error, int requestType) {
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
        JSONObject user = new JSONObject().put("emailId", email).put("password", PASSWORD).put("userType", type)
                .put("fullName", "Test " + email).put("organizationName", "Org " + email)
                .put("mobileNumber", "9876543210").put("address", "1 Main Road").put("countryId", "1")
                .put("stateId", "1").put("districtId", "1").put("city", "Pune").put("zipcode", "411001")
                .put("gstinNumber", "22AAAAA0000A1Z5").put("panNumber", "AAAAA0000A");
        return post(ApiUrls.registrationUrl, user).getJSONObject("data").getString("id");
    }

    /** Logs in through the login screen, as a person does; answers the screen. */
    public static LoginActivity login(String type, String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.spinnerUser)).setSelection(Integer.parseInt(type) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.edtEmailId)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** A registered, paid user of the type, logged in through the login screen; answers its id. */
    public static String loginPaid(String type, String email) throws Exception {
        String id = register(type, email);
        post(ApiUrls.paymentStatusUrl, new JSONObject().put("user_id", id).put("status", "1"));
        login(type, email, PASSWORD);
        await(() -> id.equals(PreferenceStore.getPreference(context(), PreferenceKeys.userIdKey)));
        return id;
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }
}
