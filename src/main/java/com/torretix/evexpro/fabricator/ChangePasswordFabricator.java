/*
 * Lets a fabricator user change their password and then forces a fresh login. onCreate sets a
 * full-screen window, inflates the layout and wires the back image and the submit text to onClick.
 * On submit, validateInputs returns an empty string only when all three fields are filled, and
 * only then does submitPasswordChange post the trimmed passwords with the stored user token and
 * id. The reply arrives in onSuccess or onError. On success every stored session and profile value
 * is blanked and the login screen is started.
 */
package com.torretix.evexpro.fabricator;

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

public class ChangePasswordFabricator extends BaseActivity implements View.OnClickListener, ResponseListener {
    private static final String TAG = ChangePasswordFabricator.class.getSimpleName();
    ImageView imgBack;
    TextView txtSubmit;
    EditText edtOldPassword, edtNewPassword, edtConfirmPassword;

    private void initialize() {
        findViews();
        setListeners();
    }

    private void findViews() {
        imgBack = findViewById(R.id.imgBack);
        txtSubmit  = findViewById(R.id.txtSubmit);

        TextView tvHead = findViewById(R.id.tvHead);
        tvHead.setText("CHANGE PASSWORD");

        edtOldPassword = findViewById(R.id.edtOldPasswordFabricator);
        edtNewPassword = findViewById(R.id.edtNewPasswordFabricator);
        edtConfirmPassword = findViewById(R.id.edtConfirmPasswordFabricator);
    }

    private void setListeners() {
        imgBack.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
    }

    /**
     * Checks the fields in the order old, new, confirm and reports only the first empty one,
     * moving focus to it. Whitespace-only input counts as empty because of trim. For example, with
     * old filled and new blank it returns "Please enter new password" and focuses the new field.
     */
    private String validateInputs()
    {
        String errorMsg = "";
        EditText etFocus = null;

        if (edtOldPassword.getText().toString().trim().equals(""))
        {
            errorMsg = "Please enter old password";
            etFocus = edtOldPassword;
        } else if (edtNewPassword.getText().toString().trim().equals("")) {
            errorMsg = "Please enter new password";
            etFocus = edtNewPassword;
        } else if (edtConfirmPassword.getText().toString().trim().equals("")) {
            errorMsg = "Please confirm password";
            etFocus = edtConfirmPassword;
        }
        if (etFocus != null) {
            etFocus.requestFocus();
        }

        return errorMsg;
    }

    /**
     * With no network it only shows an alert and sends nothing. The progress dialog is shown
     * before the body is built and is hidden by onSuccess or onError, which receive
     * RequestCodes.CHANGE_PASSWORD.
     */
    private void submitPasswordChange() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog("Please wait...", false);

            try {
                JSONObject jsonObject = new JSONObject();
                // Values are trimmed, so leading or trailing spaces typed in a password are not
                // sent to the server.
                jsonObject.put("currentPassword", edtOldPassword.getText().toString().trim());
                jsonObject.put("newPassword", edtNewPassword.getText().toString().trim());
                jsonObject.put("confirmPassword", edtConfirmPassword.getText().toString().trim());
                jsonObject.put("userToken", PreferenceStore.getPreference(ChangePasswordFabricator.this, PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(ChangePasswordFabricator.this, PreferenceKeys.userIdKey));

                new ServiceClient().postJson(ChangePasswordFabricator.this, ApiUrls.changePasswordUrl, jsonObject, ChangePasswordFabricator.this, RequestCodes.CHANGE_PASSWORD);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // The toast has no attached-state guard here and is shown right after the dialog is
        // hidden.
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        // In Volley NoConnectionError extends NetworkError, so it must be tested first or it would
        // take the general network branch.
        if (error instanceof NoConnectionError) {
            Toast.makeText(this, getResources().getString(R.string.no_connection_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Success requires both statusCode 200 and total exactly 1. Any other total shows the server's
     * message. A non-200 status shows nothing. A missing "message" or "total" key is logged and
     * shows the generic error message.
     */
    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>>>> " + response);
        try {
            JSONObject object = new JSONObject(response);
            int statusCode = object.getInt("statusCode");
            String message = object.getString("message");
            int total = object.getInt("total");
            if (statusCode == 200) {
                if (total == 1) {
                    Toast.makeText(this, "Your password is changed successfully, please login again!", Toast.LENGTH_SHORT).show();
                    // Each stored identity and profile value is overwritten with an empty string,
                    // ending with the user token, so the screen opened next starts without the old
                    // session values.
                    PreferenceStore.putPreference(this, PreferenceKeys.userIdKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.userNameKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.registerAsKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.companyNameKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.emailIdKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.mobileNoKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.addressKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.countryKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.stateKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.stateIdKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.districtKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.districtIdKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.cityKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.zipcodeKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.gstinKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.panKey, "");
                    PreferenceStore.putPreference(this, PreferenceKeys.userTokenKey, "");

                    // Opens the login screen only after all the stored values have been blanked.
                    startActivityBackward(new Intent(this, LoginActivity.class), true);
                }else{
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e) {
            Log.e(TAG, "Exception::: " + e);
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, the first item of the navigation menu held statically
        // by Home_Fabricators is marked checked. Then the right-slide transition plays and the
        // activity is finished.
        super.onBackPressed();
        Home_Fabricators.navigationView.getMenu().getItem(0).setChecked(true);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.txtSubmit:
                // On failure validateInputs runs twice, once to test and once to get the message.
                // The second call repeats the focus request and returns the same text.
                if (validateInputs().equals("")) {
                    submitPasswordChange();
                } else {
                    DialogUtils.showAlertDialog(this, validateInputs(), null);
                }
                break;

            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_change_password_fabricator);

        // Runs after setContentView because findViews looks up views in the inflated layout, and
        // before that findViewById would return null.
        initialize();
    }
}
