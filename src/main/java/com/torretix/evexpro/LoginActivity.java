/*
 * Runs the sign-in screen for three user categories picked from a spinner. It checks the email and
 * password, posts them as JSON through ServiceClient, and gets the reply back through the
 * ResponseListener callbacks onSuccess and onError, which branch on the request code. A login
 * reply copies the profile into instance fields. If the payment flag is "1", the profile goes into
 * PreferenceStore and the matching home screen opens; otherwise a yes/no dialog starts a payment
 * path. That path builds a payment request, fetches a hash from the server on a background task,
 * launches the PayUmoney flow, and in onActivityResult stores the profile and reports the payment
 * status. The payment path reads the profile fields set by the login reply, so it depends on that
 * reply having arrived in the same activity instance.
 */
package com.torretix.evexpro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.payumoney.core.d_2;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;
import com.torretix.evexpro.agent.Home_Agent;
import com.torretix.evexpro.callback.ResponseListener;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;
import com.torretix.evexpro.company.HomeActivity_Company;
import com.torretix.evexpro.fabricator.Home_Fabricators;
import com.torretix.evexpro.payment.PaymentEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own three controls, dispatching on view id, and as the
 * network callback for every ServiceClient request it starts.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private String logTag = LoginActivity.class.getSimpleName();

    private Spinner userSpinner;
    private EditText loginEmailField;
    private EditText passwordField;
    private TextView forgotPasswordLink;
    private Button loginButton;
    private Button registerButton;

    /**
     * Position matters: the spinner index i becomes userTypeCode i + 1, so Company is 1, Agency is
     * 2 and Fabricators is 3. openRegistration compares against these same entries, so reordering
     * them changes the codes sent at login.
     */
    String[] userTypes = {"Company", "Agency", "Fabricators"};

    /**
     * Written only by the spinner selection listener; until it fires, this is null and
     * userTypeCode is 0.
     */
    private String selectedUserType;
    private int userTypeCode;
    /**
     * Read once in bindViews and sent with every login request together with osVersion and osType.
     */
    private String deviceId;
    private String osVersion;
    private String osType = "Android";

    /**
     * Profile values copied from the login reply's data object. startPayUPayment and
     * onActivityResult read them again later, so they must still hold the login reply's values
     * when the payment result comes back.
     */
    String fullName, userType, userId, organizationName, emailId, mobileNumber, address, countryId, country,
            stateId, state, districtId, district, city, zipCode, gstinNumber, panNumber, userToken, paymentStatus;
    EditText dialogEmailField;
    /**
     * Both dialogs are assigned only when shown: the forgot-password one from the link tap, the
     * payment one from an unpaid login reply. The listeners below look up views inside them, so
     * those listeners assume the matching dialog was created first.
     */
    Dialog forgotPasswordDialog, paymentDialog;
    String emailInput;
    /**
     * Disabled when Yes is tapped so the payment cannot start twice; startPayUPayment enables it
     * again if building the request throws.
     */
    TextView yesText;
    /**
     * Kept from startPayUPayment until HashFetchTask.onPostExecute, which passes it the fetched
     * hash and starts the payment flow with it.
     */
    private d_2.a paymentBuilder;

    /**
     * Views are bound first because the spinner setup and the click wiring both use the fields
     * that bindViews fills.
     */
    private void initialize() {
        bindViews();
        setupUserSpinner();
        setupClickListeners();
    }

    private void bindViews() {
        userSpinner = findViewById(R.id.spinnerUser);
        loginEmailField = findViewById(R.id.edtEmailId);
        passwordField = findViewById(R.id.edtPassword);
        forgotPasswordLink = findViewById(R.id.txtForgotPassword);
        loginButton = findViewById(R.id.btnLogin);
        registerButton = findViewById(R.id.btnRegister);
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        osVersion = Build.VERSION.RELEASE;
    }

    private void setupUserSpinner() {
        ArrayAdapter<String> userTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, userTypes);
        userTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userSpinner.setAdapter(userTypeAdapter);
        userSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedUserType = userSpinner.getSelectedItem().toString();
                // Example: choosing "Agency" at position 1 sets selectedUserType to "Agency" and
                // userTypeCode to 2.
                userTypeCode = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupClickListeners() {
        forgotPasswordLink.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * Returns the first failing rule in this order: empty email, malformed email, empty password,
     * password length outside 6 to 30 after trimming. It also moves focus to the field that
     * failed. An empty string means every check passed. Example: a password typed as "  abc  "
     * trims to 3 characters and returns the length message.
     */
    private String validateLoginInput() {
        String errorMessage = "";
        EditText editText = null;
        if (TextUtils.isEmpty(loginEmailField.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.enteremail);
            editText = loginEmailField;
        } else if (!NetworkUtils.isValidEmail(loginEmailField.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.entervalidemail);
            editText = loginEmailField;
        } else if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
            errorMessage = getResources().getString(R.string.enterpassword);
            editText = passwordField;
        } else if ((passwordField.getText().toString().trim().length() < 6 || passwordField.getText().toString().trim().length() > 30)) {
            errorMessage = getResources().getString(R.string.enterpasswordlength);
            editText = passwordField;
        }

        // Every branch that sets a message also sets editText, so editText is non-null whenever
        // the message is non-empty.
        if (!errorMessage.equals("")) {
            editText.requestFocus();
        }
        return errorMessage;
    }

    private void loginUser() {
        // With no network, only an alert is shown and no request or progress dialog is created.
        if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("emailId", loginEmailField.getText().toString().trim());
                jsonObject.put("password", passwordField.getText().toString().trim());
                // Sends the spinner code 1 to 3; the server's own userType in the reply is what
                // later picks the home screen.
                jsonObject.put("userType", userTypeCode);
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("osType", osType);
                jsonObject.put("osVersion", osVersion);
                // Reads the token that tokenReceiver saved; a token that arrived while this screen
                // was paused is not picked up here.
                jsonObject.put("deviceToken",PreferenceStore.getPreference(LoginActivity.this, PreferenceKeys.deviceTokenKey));

                // The password is left out of the logged parameters
                JSONObject loggedParams = new JSONObject(jsonObject.toString());
                loggedParams.remove("password");
                Log.e(logTag, "loginUser:>>>> " + loggedParams.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Hidden again in onSuccess or onError, whichever the request ends in.
            showProgressDialog("Please wait...", false);

            // RequestCodes.LOGIN is what routes the reply to the login branch of onSuccess.
            new ServiceClient().postJson(this, ApiUrls.loginUrl, jsonObject, this, RequestCodes.LOGIN);
        } else {
            DialogUtils.showAlertDialog(this,
                    getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * Each known category opens Registration with the category label as the "from" extra; an
     * unrecognised value shows a toast and stays on this screen.
     */
    private void openRegistration() {
        Intent registerIntent;

        if (selectedUserType.equals(userTypes[0])) {
            registerIntent = new Intent(LoginActivity.this, Registration.class);
            registerIntent.putExtra("from", userTypes[0]);
        } else if (selectedUserType.equals(userTypes[1])) {
            registerIntent = new Intent(LoginActivity.this, Registration.class);
            registerIntent.putExtra("from", userTypes[1]);
        } else if (selectedUserType.equals(userTypes[2])) {
            registerIntent = new Intent(LoginActivity.this, Registration.class);
            registerIntent.putExtra("from", userTypes[2]);
        } else {
            Toast.makeText(this, "Select User...", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(registerIntent);
        // Finishing removes the login screen from the back stack, so back from Registration does
        // not return here.
        finish();
        // Called after startActivity and finish so the slide-left animation applies to this
        // switch.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initialize();
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 0);

    }

    /**
     * Reads the email field from the dialog at click time. An empty or malformed address shows a
     * toast and keeps the dialog open. A valid one is sent under the key "inputVal" with request
     * code FORGOT_PASSWORD.
     */
    View.OnClickListener forgotPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            dialogEmailField = forgotPasswordDialog.findViewById(R.id.edtEmailAddress);
            if(TextUtils.isEmpty(dialogEmailField.getText().toString().trim())) {
                Toast.makeText(LoginActivity.this, "Please enter Email Id...", Toast.LENGTH_SHORT).show();
            }else{
                if(NetworkUtils.isValidEmail(dialogEmailField.getText().toString().trim())) {
                    emailInput = dialogEmailField.getText().toString().trim();
                    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("inputVal", emailInput);

                            showProgressDialog(PreferenceKeys.waitMessage, false);

                            new ServiceClient().postJson(LoginActivity.this, ApiUrls.forgotPasswordUrl, jsonObject, LoginActivity.this, RequestCodes.FORGOT_PASSWORD);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtils.showAlertDialog(LoginActivity.this,
                                getResources().getString(R.string.plz_check_internet), null);
                    }
                    // Reached for any valid address, so the dialog closes whether the request was
                    // sent or the no-network alert was shown.
                    forgotPasswordDialog.dismiss();
                }else{
                    Toast.makeText(LoginActivity.this, "Please enter valid Email Id...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Yes is disabled before the payment starts. The dialog closes once startPayUPayment returns,
     * which is after the hash request has begun or has failed.
     */
    View.OnClickListener paymentRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

                yesText = paymentDialog.findViewById(R.id.txtYes);
                yesText.setEnabled(false);
                startPayUPayment();
                paymentDialog.dismiss();
        }
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnLogin:
                validateLoginInput();
                // An empty result means valid input and starts the login request; any other result
                // is shown as an alert.
                if ((validateLoginInput()).equals("")) {
                    loginUser();
                } else {
                    DialogUtils.showAlertDialog(this, validateLoginInput(), null);
                }
                break;
            case R.id.btnRegister:
                openRegistration();
                break;
            case R.id.txtForgotPassword:
                // The returned dialog is kept so forgotPasswordListener can read its email field
                // and onSuccess can dismiss it.
                forgotPasswordDialog = DialogUtils.showForgotPasswordDialog(this, forgotPasswordListener);
                break;
            default:
                break;
        }
    }


    /**
     * Handles failures of every request this screen sends in the same way, whatever the
     * requestCode. It hides the progress dialog and turns the Volley error subclass into a short
     * toast.
     */
    @Override
    public void onError(VolleyError error, int requestCode) {

        // Hide Progress Dialog
        hideProgressDialog();

        Log.e(logTag, "ErrorResponse:>>>>> " + error.toString());

        // Error Handling
        String errorMsg = "";
        if (error instanceof NetworkError) {
            errorMsg = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            errorMsg = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            errorMsg = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof NoConnectionError) {
            errorMsg = getResources().getString(R.string.no_connection_error);
        } else if (error instanceof TimeoutError) {
            errorMsg = getResources().getString(R.string.timeout_error);
        } else {
            errorMsg = getResources().getString(R.string.some_error);
        }

        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Only LOGIN and FORGOT_PASSWORD replies are parsed. The payment-status reply sent with code
     * 27 matches neither branch, so it is only logged after the progress dialog is hidden.
     */
    @Override
    public void onSuccess(String response, int requestCode) {

        // Hide Progress Dialog
        hideProgressDialog();

        Log.e(logTag, "SuccessResponse:>>>>>>>>> " + response);
        try {
            if (requestCode == RequestCodes.LOGIN) {
                JSONObject jsonObject = new JSONObject(response);

                // getInt and getString throw if a key is missing. The catch at the end only prints
                // the error, so the user then sees nothing beyond the hidden progress dialog.
                int statusCode = jsonObject.getInt("statusCode");
                String message = jsonObject.getString("message");
                int total = jsonObject.getInt("total");

                // Only statusCode 200 is acted on; any other status is dropped without a message.
                switch (statusCode) {
                    case 200: {

                        // A total of 1 means the data object holds one user record; any other
                        // total shows the server message in an alert.
                        switch (total) {
                            case 1: {

                                JSONObject data = jsonObject.getJSONObject("data");

                                // optString returns an empty string for a missing key, so a key
                                // absent from the reply leaves that field empty rather than null.
                                userId = data.optString("id");
                                fullName = data.optString("fullName");
                                userType = data.optString("userType");
                                organizationName = data.optString("organizationName");
                                emailId = data.optString("emailId");
                                mobileNumber = data.optString("mobileNumber");
                                address = data.optString("address");
                                country = data.optString("country");
                                countryId = data.optString("countryId");
                                stateId = data.optString("stateId");
                                state = data.optString("state");
                                districtId = data.optString("districtId");
                                district = data.optString("district");
                                city = data.optString("city");
                                zipCode = data.optString("zipcode");
                                gstinNumber = data.optString("gstinNumber");
                                panNumber = data.optString("panNumber");
                                // The key is read exactly as spelled here and must match the name
                                // the server uses.
                                userToken = data.optString("userTocken");
                                paymentStatus = data.optString("payment_status");

                                // Only the exact string "1" counts as paid. Any other value,
                                // including the empty string from a missing key, opens the payment
                                // dialog instead.
                                if (paymentStatus.equals("1")) {
                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();

                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.userIdKey, userId);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.userNameKey, fullName);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.registerAsKey, userType);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.companyNameKey, organizationName);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.emailIdKey, emailId);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.mobileNoKey, mobileNumber);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.addressKey, address);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.countryKey, country);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.countryIdKey, countryId);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.stateKey, state);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.stateIdKey, stateId);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.districtKey, district);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.districtIdKey, districtId);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.cityKey, city);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.zipcodeKey, zipCode);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.gstinKey, gstinNumber);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.panKey, panNumber);
                                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.userTokenKey, userToken);

                                    // The server codes match the spinner numbering: "1" company,
                                    // "2" agent, "3" fabricator. Any other code leaves the user
                                    // here with a toast, although the profile has already been
                                    // saved.
                                    if (userType.equals("1")) {
                                        startActivityForward(new Intent(LoginActivity.this, HomeActivity_Company.class).putExtra("from", "company"), true);
                                    } else if (userType.equals("2")) {
                                        startActivityForward(new Intent(LoginActivity.this, Home_Agent.class).putExtra("from", "agent"), true);
                                    } else if (userType.equals("3")) {
                                        startActivityForward(new Intent(LoginActivity.this, Home_Fabricators.class).putExtra("from", "fab"), true);
                                    } else {
                                        Toast.makeText(LoginActivity.this, "Select User...", Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    // Kept so paymentRetryListener can find the Yes view in this
                                    // dialog.
                                    paymentDialog = DialogUtils.showYesNoDialog(this, "Your payment is not complete,\n please continue to payment", paymentRetryListener);
                                }

                                break;
                            }
                            default: {
                                DialogUtils.showAlertDialog(this, message, null);
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else if (requestCode == RequestCodes.FORGOT_PASSWORD) {
                JSONObject jsonObject = new JSONObject(response);

                int statusCode = jsonObject.getInt("statusCode");
                int total = jsonObject.getInt("total");
                String message = jsonObject.getString("message");

                switch (statusCode) {
                    case 200: {

                        switch (total) {
                            case 1: {

                                // A total of 1 closes the dialog and shows the message; any other
                                // total shows the message only.
                                forgotPasswordDialog.dismiss();
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();

                                break;
                            }
                            default: {
                               Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves each non-empty token that arrives with action "REGISTRATION_COMPLETE" under
     * deviceTokenKey, where loginUser reads it. An empty token is only logged.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("the token is::::::", intent.getStringExtra("token"));

            if (intent.getAction().equals("REGISTRATION_COMPLETE")) {

                String token = intent.getStringExtra("token");

                if (token.equals("")) {
                    Log.e("the token is::::::", intent.getStringExtra("token"));

                } else {
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.deviceTokenKey, intent.getStringExtra("token"));

                    Log.e("the token is", intent.getStringExtra("token"));
                    Log.e(logTag, "onReceive:>>>>>>>>>Login Activity token ");
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so tokens arrive only while this screen is
        // in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("REGISTRATION_COMPLETE"));
        Log.e("sp DEVICE_TOKEN ", PreferenceStore.getPreference(LoginActivity.this, PreferenceKeys.deviceTokenKey));

    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);

    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and all activities below it in the task, so back
        // leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }


    /**
     * Posts the form-encoded payment parameters to ApiUrls.paymentUrl off the main thread, reads
     * the whole body, and returns the "hash" string from its "data" object. Any failure returns an
     * empty string.
     */
    private class HashFetchTask extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            String hash = "";
            try {
                URL url = new URL(ApiUrls.paymentUrl);

                // Content-Length counts the encoded bytes, not the characters; for example "é"
                // adds 2 bytes but 1 character.
                byte[] postData = strings[0].getBytes("UTF-8");
                int postDataLength = postData.length;
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("Content-Length", String.valueOf(postDataLength));
                urlConnection.setDoOutput(true);
                urlConnection.getOutputStream().write(postData);

                InputStream in = urlConnection.getInputStream();

                StringBuffer stringBuffer = new StringBuffer();

                int chunkCount = -1;

                byte[] byteTemp = new byte[1024];

                // Reads up to 1024 bytes per pass until read returns -1, decoding each chunk with
                // the platform default charset.
                while ((chunkCount = in.read(byteTemp)) != -1) {

                    stringBuffer.append(new String(byteTemp, 0, chunkCount));

                }
                in.close();
                urlConnection.disconnect();

                JSONObject objHashGenerated = new JSONObject(stringBuffer.toString());

                Log.e(logTag, "response:>>>>>>>>>>>>>> " + objHashGenerated.toString());

                // Only the "data" key is used; if it is absent the loop ends with hash still
                // empty.
                final Iterator<String> keys = objHashGenerated.keys();

                while (keys.hasNext()) {
                    String nestedObjectName = keys.next();
                    switch (nestedObjectName)
                    {
                        case "data":
                            JSONObject nestedObjectValues = objHashGenerated.getJSONObject(nestedObjectName);
                            // Throws if "data" has no "hash" entry; the JSONException catch below
                            // then leaves hash empty.
                            hash = nestedObjectValues.getString("hash");

                            Log.e(logTag, "doInBackground:>>>>>>>>>>>>> " + hash);
                            break;
                    }

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty return is the only failure signal; onPostExecute treats it as "no hash".
            return hash;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, and is dismissed in onPostExecute
            // whatever the outcome.
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only a non-empty hash is given to paymentBuilder and starts the payment flow, whose
            // result comes back to onActivityResult. An empty one shows a toast and leaves Yes
            // disabled.
            if (!s.isEmpty() && !s.equals("")) {
                paymentBuilder.a(s);
                PayUmoneyFlowManager.startPayUMoneyFlow(paymentBuilder, LoginActivity.this, R.style.AppTheme_Green, true);

            } else {
                Toast.makeText(LoginActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected String buildFormParam(String key, String value) {
        return key + "=" + Uri.encode(value) + "&";
    }

    /**
     * Reads the parameter map from the builder and posts eleven fields in a fixed order. The map
     * keys "productInfo" and "firstName" are sent as "productinfo" and "firstname".
     */
    public void requestPaymentHash(d_2.a builder) {
        HashMap<String, String> param = builder.a();
        StringBuffer postParamsBuffer = new StringBuffer();
        postParamsBuffer.append(buildFormParam("key", param.get("key")));
        postParamsBuffer.append(buildFormParam("amount", param.get("amount")));
        postParamsBuffer.append(buildFormParam("txnid", param.get("txnid")));
        postParamsBuffer.append(buildFormParam("email", param.get("email")));
        postParamsBuffer.append(buildFormParam("productinfo", param.get("productInfo")));
        postParamsBuffer.append(buildFormParam("firstname", param.get("firstName")));
        postParamsBuffer.append(buildFormParam("udf1", param.get("udf1")));
        postParamsBuffer.append(buildFormParam("udf2", param.get("udf2")));
        postParamsBuffer.append(buildFormParam("udf3", param.get("udf3")));
        postParamsBuffer.append(buildFormParam("udf4", param.get("udf4")));
        postParamsBuffer.append(buildFormParam("udf5", param.get("udf5")));

        String postParams = "";

        // Every appended field ends with "&", so the last one is cut off. Example:
        // "key=K&amount=10&" becomes "key=K&amount=10".
        if (postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&') {

            postParams = postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString();

        } else {

            postParams = postParamsBuffer.toString();
        }


        Log.e(logTag, "generateHashFromServer:>>>>>>>>>>>>> " + postParams);
        // The request runs in doInBackground; its result comes back on the main thread in
        // onPostExecute.
        new HashFetchTask().execute(postParams);

    }

    /**
     * Builds the payment request from the profile fields set by the login reply and then starts
     * the hash request. Callers must have a successful login reply first, because userType and the
     * contact fields come from it.
     */
    private void startPayUPayment() {
        com.payumoney.core.a_2 payUMoneyConfig = com.payumoney.core.a_2.b();

        payUMoneyConfig.a("Payment Status");
        payUMoneyConfig.e("Pay U Money");

        d_2.a.a_2 a_2Builder = new d_2.a.a_2();

        // The amount follows the server userType: "1" gives 10000, "2" gives 5000, "3" gives 3000,
        // and any other value keeps 0.
        double amount = 0;
        try {
            if (userType.equals("1")) {
                amount = Double.parseDouble("10000");
            } else if (userType.equals("2")) {
                amount = Double.parseDouble("5000");
            } else if (userType.equals("3")) {
                amount = Double.parseDouble("3000");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Hashes the random int's decimal text followed by the current epoch seconds, then keeps
        // the first 20 of the 64 hex characters. Example: random 42 and seconds 1000 hash the
        // string "421000".
        String txnId = computeDigest("SHA-256", Integer.toString(new Random().nextInt()) +
                (System.currentTimeMillis() / 1000L)).substring(0, 20);
        String phone = mobileNumber;
        String email = fullName;
        String user = emailId;
        String productName = "Evex Pro Registration Fee";
        String firstName = "";
        String udf1 = "";
        String udf2 = "";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        String udf6 = "";
        String udf7 = "";
        String udf8 = "";
        String udf9 = "";

        // The success and failure URLs and the merchant key and id all come from
        // PaymentEnvironment.PRODUCTION.
        a_2Builder
                .a(amount)
                .c(txnId)
                .i(phone)
                .f(productName)
                .g(email)
                .h(user)
                .d(PaymentEnvironment.PRODUCTION.getSuccessUrl())
                .e(PaymentEnvironment.PRODUCTION.getFailureUrl())
                .j(firstName)
                .k(udf1)
                .l(udf2)
                .m(udf3)
                .n(udf4)
                .o(udf5)
                .p(udf6)
                .q(udf7)
                .r(udf8)
                .s(udf9)
                .a(false)
                .a(PaymentEnvironment.PRODUCTION.getMerchantKey())
                .b(PaymentEnvironment.PRODUCTION.getMerchantId());

        // If building or requesting throws, the exception message is toasted and Yes is enabled
        // again; yesText is set by paymentRetryListener before this runs.
        try {
            paymentBuilder = a_2Builder.a();
            requestPaymentHash(paymentBuilder);
        } catch (Exception exception) {
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
            yesText.setEnabled(true);
        }
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, so SHA-256 gives 64
     * characters. An unknown algorithm name is swallowed and yields an empty string. The input is
     * encoded with the platform default charset.
     */
    public String computeDigest(String type, String data) {
        byte[] dataBytes = data.getBytes();
        StringBuffer hexString = new StringBuffer();

        try {
            MessageDigest md = MessageDigest.getInstance(type);
            md.reset();
            md.update(dataBytes);
            byte[] digestBytes = md.digest();

            for (int i = 0; i < digestBytes.length; i++) {
                // The mask maps a signed byte to 0 to 255. Without it, byte -1 would print as
                // "ffffffff"; with it, it prints as "ff". A byte such as 10 gives "a", which the
                // next line pads to "0a".
                String hex = Integer.toHexString(0xff & digestBytes[i]);
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException nsae) {
        }
        return hexString.toString();
    }

    /**
     * Acts only on the payment flow's request code with RESULT_OK and non-null data; every other
     * result is just logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);

        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {

            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            ResultModel resultModel = data.getParcelableExtra("result");

            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {

                // A successful payment saves the profile, opens the home screen and reports status
                // "1". Any other status reports "0", shows a toast and opens a new login screen.
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.a.SUCCESSFUL)) {
                    //Success Transaction
                    Toast.makeText(this, "You are logged in successfully", Toast.LENGTH_SHORT).show();

                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.userIdKey, userId);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.userNameKey, fullName);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.registerAsKey, userType);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.companyNameKey, organizationName);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.emailIdKey, emailId);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.mobileNoKey, mobileNumber);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.addressKey, address);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.countryKey, country);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.countryIdKey, countryId);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.stateKey, state);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.stateIdKey, stateId);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.districtKey, district);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.districtIdKey, districtId);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.cityKey, city);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.zipcodeKey, zipCode);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.gstinKey, gstinNumber);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.panKey, panNumber);
                    PreferenceStore.putPreference(LoginActivity.this, PreferenceKeys.userTokenKey, userToken);


                    if (userType.equals("1")) {
                        startActivityForward(new Intent(LoginActivity.this, HomeActivity_Company.class).putExtra("from", "company"), false);
                    } else if (userType.equals("2")) {
                        startActivityForward(new Intent(LoginActivity.this, Home_Agent.class).putExtra("from", "agent"), false);
                    } else if (userType.equals("3")) {
                        startActivityForward(new Intent(LoginActivity.this, Home_Fabricators.class).putExtra("from", "fab"), false);
                    }

                    if (NetworkUtils.isNetworkAvailable(this)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Reads back the user id just saved above, which is the same value as
                            // userId used in the failure branch.
                            jsonObject.put("user_id", PreferenceStore.getPreference(LoginActivity.this, PreferenceKeys.userIdKey));
                            jsonObject.put("status", "1");
                            Log.e(logTag, "SuccessPaymentUser:::Parameters:::::: " + jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        showProgressDialog("Please wait...", false);

                        // Code 27 matches neither branch in onSuccess, so the reply is only
                        // logged; onError still toasts a failure.
                        new ServiceClient().postJson(this, ApiUrls.paymentStatusUrl, jsonObject, this, 27);
                    } else {
                        DialogUtils.showAlertDialog(this,
                                getResources().getString(R.string.plz_check_internet), null);
                    }


                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("user_id", userId);
                            jsonObject.put("status", "0");
                            Log.e(logTag, "failedPaymentUser:::Parameters:::::: " + jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        showProgressDialog("Please wait...", false);

                        new ServiceClient().postJson(this, ApiUrls.paymentStatusUrl, jsonObject, this, 27);
                    } else {
                        DialogUtils.showAlertDialog(this,
                                getResources().getString(R.string.plz_check_internet), null);
                    }
                    //Failure Transaction
                    Toast.makeText(this, "Your Payment got failed, please login to continue", Toast.LENGTH_SHORT).show();
                    // A new LoginActivity is started so the user can sign in again.
                    startActivityForward(new Intent(this, LoginActivity.class), true);

                }

                // Response from Payumoney
                String payuResponse = transactionResponse.getPayuResponse();
                // Both the raw payment response and the transaction details are only logged;
                // nothing else reads them.
                String merchantResponse = transactionResponse.getTransactionDetails();

                Log.e(logTag, "onActivityResult:>>>payuResponse>>>>>>>> " + payuResponse);
                Log.e(logTag, "onActivityResult:>>>merchantResponse>>>>>>>> " + merchantResponse);


            } else if (resultModel != null && resultModel.getError() != null) {
                // An error result from the payment flow is only logged and shows nothing to the
                // user.
                Log.d(logTag, "Error response : " + resultModel.getError().a());
            } else {
                Log.d(logTag, "Both objects are null!");
            }
        }
    }
}
