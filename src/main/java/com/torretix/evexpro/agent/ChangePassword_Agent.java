/*
 * Lets a logged-in agent change their password. A tap on submit checks that the old, new and
 * confirm fields are not blank, then posts all three with the stored user token and user id to the
 * change-password URL. ServiceClient answers through onSuccess or onError. On a reply with
 * statusCode 200 and total 1, the stored session and profile preferences are blanked and
 * LoginActivity is opened. A back press also marks the first item of Home_Agent's shared
 * navigation menu as checked.
 */
package com.torretix.evexpro.agent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torretix.evexpro.BaseActivity;
import com.torretix.evexpro.LoginActivity;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;
import com.torretix.evexpro.callback.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for both the back image and the submit text, and
 * onClick tells them apart by view id.
 */
public class ChangePassword_Agent extends BaseActivity implements View.OnClickListener, ResponseListener {

    ImageView backButton;
    TextView submitButton;
    EditText oldPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;

    private static final String TAG = ChangePassword_Agent.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_password__agent);

        initialize();
    }

    /**
     * bindViews must run first, because bindListeners attaches to the fields it assigns.
     */
    private void initialize() {
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.imgBack);
        submitButton = (TextView) findViewById(R.id.txtSubmit);

        TextView headTextView = (TextView) findViewById(R.id.tvHead);
        headTextView.setText("CHANGE PASSWORD");

        oldPasswordField = (EditText) findViewById(R.id.edtOldPasswordAgent);
        newPasswordField = (EditText) findViewById(R.id.edtNewPasswordAgent);
        confirmPasswordField = (EditText) findViewById(R.id.edtConfirmPasswordAgent);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtSubmit:
                // An empty string means every field passed. On failure validateInputs runs a
                // second time to get the message, which repeats the same checks and the same focus
                // request.
                if (validateInputs().equals("")) {
                    submitChange();
                } else {
                    DialogUtils.showAlertDialog(ChangePassword_Agent.this, validateInputs(), null);
                }
                break;
        }
    }

    /**
     * Returns the message for the first blank field, checked in the order old, new, confirm, and
     * moves focus to that field. Text is trimmed, so whitespace counts as blank. Example: old
     * "abc" and new "  " give "Please enter new password" with focus on the new field.
     */
    private String validateInputs() {
        String result = "";

        if (oldPasswordField.getText().toString().trim().equals("")) {
            result = "Please enter old password";
            oldPasswordField.requestFocus();
        } else if (newPasswordField.getText().toString().trim().equals("")) {
            result = "Please enter new password";
            newPasswordField.requestFocus();
        } else if (confirmPasswordField.getText().toString().trim().equals("")) {
            result = "Please confirm password";
            confirmPasswordField.requestFocus();
        }

        return result;
    }

    /**
     * Sends the trimmed field values, so an entry of " pw1 " is sent as "pw1".
     */
    private void submitChange() {
        if (NetworkUtils.isNetworkAvailable(ChangePassword_Agent.this)) {
            // The dialog stays up until onSuccess or onError hides it.
            showProgressDialog("Please wait...", false);
            JSONObject json = new JSONObject();

            try {
                json.put("currentPassword", oldPasswordField.getText().toString().trim());
                json.put("newPassword", newPasswordField.getText().toString().trim());
                json.put("confirmPassword", confirmPasswordField.getText().toString().trim());
                json.put("userToken", PreferenceStore.getPreference(ChangePassword_Agent.this, PreferenceKeys.userTokenKey));
                json.put("userId", PreferenceStore.getPreference(ChangePassword_Agent.this, PreferenceKeys.userIdKey));

                new ServiceClient().postJson(ChangePassword_Agent.this, ApiUrls.changePasswordUrl, json, this, RequestCodes.changePassword);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(ChangePassword_Agent.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    @Override
    public void onError(VolleyError error, int requestFor) {
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String errorMessage = "";

        // This mapping mirrors the quotation screen, except that ServerError gets the server error text and
        // status 446 gets no special case.
        if (error instanceof NoConnectionError) {
            errorMessage = getResources().getString(R.string.no_connection_error);
        } else if (error instanceof NetworkError) {
            errorMessage = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            errorMessage = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            errorMessage = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            errorMessage = getResources().getString(R.string.timeout_error);
        } else {
            errorMessage = getResources().getString(R.string.some_error);
        }

        Toast.makeText(ChangePassword_Agent.this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response, int requestFor) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>>>> " + response);
        try {
            JSONObject responseJson = new JSONObject(response);

            // All three keys are read before any check, so a reply missing "message" or "total"
            // goes to the catch and shows the generic error toast.
            int statusCode = responseJson.getInt("statusCode");
            String message = responseJson.getString("message");
            int total = responseJson.getInt("total");

            // When statusCode is not 200, the dialog is hidden and nothing else happens.
            if (statusCode == 200) {
                // total equal to 1 is the only success case; any other total shows the server's
                // own message.
                if (total == 1) {
                    Toast.makeText(this, "Your password is changed successfully, please login again!", Toast.LENGTH_SHORT).show();
                    // Clear the stored session so the user has to log in again
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.userIdKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.userNameKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.registerAsKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.companyNameKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.emailIdKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.mobileNoKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.addressKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.countryKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.stateKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.stateIdKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.districtKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.districtIdKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.cityKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.zipcodeKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.gstinKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.panKey, "");
                    PreferenceStore.putPreference(ChangePassword_Agent.this, PreferenceKeys.userTokenKey, "");
                    
                    startActivityBackward(new Intent(this,LoginActivity.class),true);
                } else {
                    Toast.makeText(ChangePassword_Agent.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception::: " + e);
            Toast.makeText(ChangePassword_Agent.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Home_Agent.navigationView is a static field, so this reaches the home screen's menu directly
     * and checks its first item before the slide-right transition and finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Home_Agent.navigationView.getMenu().getItem(0).setChecked(true);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

}
