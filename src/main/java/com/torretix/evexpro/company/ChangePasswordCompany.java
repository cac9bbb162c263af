/*
 * Lets a company user change the password and, once the server confirms the change, signs the user
 * out. Tapping submit runs validateInputs, and only when it returns the empty string does
 * submitChangePassword post the three trimmed fields, along with the stored user token and user
 * id, through ServiceClient. The reply returns through the ResponseListener methods. onError turns
 * the Volley error type into a toast. onSuccess parses the JSON and, on statusCode 200 with total
 * 1, blanks the stored session and profile values and opens LoginActivity. The progress dialog
 * shown before the request is hidden first in both callbacks.
 */
package com.torretix.evexpro.company;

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
import com.torretix.evexpro.callback.ResponseListener;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************************************************************************************************/

/**
 * ChangePasswordCompany Class for changing password...
 */

/*******************************************************************************************************************************************************************/

public class ChangePasswordCompany extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = ChangePasswordCompany.class.getSimpleName();

    /**
     * Submit is a TextView acting as a button; clicks on it are routed in onClick by its id
     * txtSubmit.
     */
    TextView submitButton;
    ImageView backButton;
    /**
     * Always read through getText().toString().trim(), so leading and trailing spaces never reach
     * validation or the request.
     */
    EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;

    /*******************************************************************************************************************************************************************/

    /**
     * setting up the views in the class...
     */

    /*******************************************************************************************************************************************************************/

    private void setupViews() {
        bindViews();
        setupListeners();
    }

    /*******************************************************************************************************************************************************************/

    /**
     * initializing views...
     */

    /*******************************************************************************************************************************************************************/

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.imgBack);
        submitButton = (TextView) findViewById(R.id.txtSubmit);
        ((TextView) findViewById(R.id.tvHead)).setText("CHANGE PASSWORD");
        oldPasswordInput = (EditText) findViewById(R.id.edtOldPasswordCompany);
        newPasswordInput = (EditText) findViewById(R.id.edtNewPasswordCompany);
        confirmPasswordInput = (EditText) findViewById(R.id.edtConfirmPasswordCompany);
    }

    /*******************************************************************************************************************************************************************/

    /**
     * setting up the listeners...
     */

    /*******************************************************************************************************************************************************************/

    private void setupListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /*******************************************************************************************************************************************************************/

    /**
     * validations of input fields before submitting request...
     */

    /*******************************************************************************************************************************************************************/

    private String validateInputs() {
        // Returns "" when all three fields hold text. Otherwise it returns the message for the
        // first empty field in the order old, new, confirm, after moving focus to that field.
        String message;
        EditText invalidInput;
        // Because of trim, a field holding only spaces counts as empty. For example, old "abc"
        // with new "   " returns "Please enter new password" and focuses the new-password field.
        if (oldPasswordInput.getText().toString().trim().equals("")) {
            message = "Please enter old password";
            invalidInput = oldPasswordInput;
        } else if (newPasswordInput.getText().toString().trim().equals("")) {
            message = "Please enter new password";
            invalidInput = newPasswordInput;
        } else {
            if (!confirmPasswordInput.getText().toString().trim().equals("")) {
                return "";
            }
            message = "Please confirm password";
            invalidInput = confirmPasswordInput;
        }
        // Reached only for an empty field, so focus always lands on the field the message names.
        invalidInput.requestFocus();
        return message;
    }

    /*******************************************************************************************************************************************************************/

    /**
     * submit change password method...
     */

    /*******************************************************************************************************************************************************************/

    private void submitChangePassword() {
        // Without a network, no progress dialog is shown and no request is built; the user only
        // sees the alert.
        if (NetworkUtils.isNetworkAvailable(ChangePasswordCompany.this)) {
            // The dialog stays up until onError or onSuccess calls hideProgressDialog.
            showProgressDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("currentPassword", oldPasswordInput.getText().toString().trim());
                jsonObject.put("newPassword", newPasswordInput.getText().toString().trim());
                jsonObject.put("confirmPassword", confirmPasswordInput.getText().toString().trim());
                // Token and id come from PreferenceStore, so a missing value is sent as the empty
                // string instead of being left out.
                jsonObject.put("userToken", PreferenceStore.getPreference(ChangePasswordCompany.this, PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(ChangePasswordCompany.this, PreferenceKeys.userIdKey));

                // only the parameter names are logged, the values hold passwords and the token
                Log.e(TAG, "callServices:>>>>>> " + jsonObject.names());

                // A new ServiceClient, and so a new Volley queue, is made for each submit. This
                // activity receives the reply, tagged with changePasswordCode.
                new ServiceClient().postJson(ChangePasswordCompany.this, ApiUrls.changePasswordUrl, jsonObject, ChangePasswordCompany.this, RequestCodes.changePasswordCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(ChangePasswordCompany.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /*******************************************************************************************************************************************************************/

    /**
     * error response of submit password...
     */

    /*******************************************************************************************************************************************************************/

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Hidden before anything else so that every error branch leaves the screen usable again.
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());

        // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested before
        // NetworkError or its own message would never show.
        if (error instanceof NoConnectionError) {
            Toast.makeText(ChangePasswordCompany.this, getResources().getString(R.string.no_connection_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(ChangePasswordCompany.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(ChangePasswordCompany.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(ChangePasswordCompany.this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(ChangePasswordCompany.this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            // Any other VolleyError, such as a parse error, gets the generic message.
            Toast.makeText(ChangePasswordCompany.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /*******************************************************************************************************************************************************************/

    /**
     * success response of submit password...
     */

    /*******************************************************************************************************************************************************************/

    @Override
    public void onSuccess(String response, int requestCode) {
        // Hidden before parsing, so a reply that fails to parse still dismisses the dialog.
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>>>> " + response);

        try {
            // statusCode, message and total are all required. A missing key or non-JSON text
            // throws, is logged below, and the generic error is shown.
            JSONObject jsonObject = new JSONObject(response);
            int statusCode = jsonObject.getInt("statusCode");
            String message = jsonObject.getString("message");
            int total = jsonObject.getInt("total");

            // statusCode 200 is handled below. Any other code only shows the server message.
            if (statusCode == 200) {
                // total 1 is taken as a completed change. A 200 reply with any other total only
                // shows the message and keeps the stored session.
                if (total == 1) {
                    Toast.makeText(ChangePasswordCompany.this, message, Toast.LENGTH_SHORT).show();
                    // Each key is overwritten with "" rather than removed. Since getPreference
                    // also returns "" for absent keys, later reads behave as if nothing were
                    // stored.
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.userIdKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.userNameKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.registerAsKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.companyNameKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.emailIdKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.mobileNoKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.addressKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.countryKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.stateKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.stateIdKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.districtKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.districtIdKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.cityKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.zipcodeKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.gstinKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.panKey, "");
                    PreferenceStore.putPreference(ChangePasswordCompany.this, PreferenceKeys.userTokenKey, "");
                    // Runs after every key has been blanked, and apply updates memory at once, so
                    // the login screen already reads empty user data.
                    startActivityBackward(new Intent(ChangePasswordCompany.this, LoginActivity.class), true);

                } else {
                    Toast.makeText(ChangePasswordCompany.this, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                // For a non-200 code, the server's message is shown as is and nothing stored is
                // changed.
                Toast.makeText(ChangePasswordCompany.this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception::: " + e);
            Toast.makeText(ChangePasswordCompany.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /*******************************************************************************************************************************************************************/

    /**
     * onPressing back...
     */

    /*******************************************************************************************************************************************************************/

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The company home screen's drawer then
        // gets its first item checked, so that entry shows as current on return.
        super.onBackPressed();
        HomeActivity_Company.navigationView.getMenu().getItem(0).setChecked(true);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /*******************************************************************************************************************************************************************/

    /**
     * OnClick events of views...
     */

    /*******************************************************************************************************************************************************************/

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtSubmit:
                // On failure, the else branch calls validateInputs again to get the message. With
                // unchanged fields it returns the same text and focuses the same field again.
                if(validateInputs().equals("")) {
                    submitChangePassword();
                }
                else {
                    // A null third argument is passed to DialogUtils with the validation message.
                    DialogUtils.showAlertDialog(ChangePasswordCompany.this, validateInputs(), null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView, which Android enforces with an
        // exception. The layout in turn has to be set before setupViews looks up its views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_password_company);
        setupViews();
    }
}
