/*
 * Lets a company user edit their stored profile. The form is filled from PreferenceStore, country,
 * state and district are chosen from lists fetched from the server, and a validated JSON update is
 * posted. Clicks go through onClick to loadCountries, loadStates, loadDistricts or submitProfile.
 * Each of these starts a ServiceClient request with its own RequestCodes value and this activity
 * as listener, so onSuccess and onError branch on that request id. The location fields show the
 * chosen name as text and keep the server id as the view tag, and those tags are what the state,
 * district and update requests send. A country must be picked before states are loaded and a state
 * before districts, since each request reads the parent field; picking a parent clears the text of
 * the fields below it.
 */
package com.torretix.evexpro.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torretix.evexpro.BaseActivity;
import com.torretix.evexpro.R;
import com.torretix.evexpro.callback.ResponseListener;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for its own views and as the ResponseListener for every request
 * it starts, so all replies arrive in onSuccess or onError and are told apart only by the request
 * id.
 */
public class EditProfileCompany extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Form inputs. countryInput, stateInput and districtInput also open pickers on click, and each
     * carries its selected server id as a tag next to the shown name.
     */
    private EditText fullNameInput, companyNameInput, companyEmailInput, mobileNumberInput;
    private EditText addressInput, countryInput, stateInput, districtInput, cityInput;
    private EditText zipCodeInput, gstinInput, panInput;
    private ImageView imgBack;
    private Button submitButton;

    /**
     * Parallel lists that onSuccess fills from each picker reply. Index i of a names list and
     * index i of the matching ids list describe the same server entry, and that is how a clicked
     * list position maps back to its id. Each pair is replaced on every reply of its kind.
     */
    ArrayList countryNames, countryIds, stateNames, stateIds, districtNames, districtIds;
    /**
     * Hold the profile fields parsed from a successful update reply until they are written to
     * PreferenceStore. They are set only in that branch of onSuccess.
     */
    String userId, userFullName, userType, organizationName;
    String emailId, mobileNumber, address, country, countryId;
    String stateId, state, districtId, district;
    String city, zipcode, gstinNumber, panNumber;

    /**
     * Log tag for the request and reply traces in onError and onSuccess.
     */
    private String logTag = EditProfileCompany.class.getSimpleName();

    /**
     * The order matters. Views must be bound before populateFields writes into them and before
     * listeners are attached, or those calls would act on null references.
     */
    private void initViews() {
        bindViews();
        populateFields();
        setClickListeners();
    }

    private void bindViews() {
        fullNameInput = (EditText) findViewById(R.id.edtFullName);
        companyNameInput = (EditText) findViewById(R.id.edtCompanyName);
        companyEmailInput = (EditText) findViewById(R.id.edtCompanyEmail);
        mobileNumberInput = (EditText) findViewById(R.id.edtMobileNumber);
        addressInput = (EditText) findViewById(R.id.edtAddress);
        countryInput = (EditText) findViewById(R.id.edtCountry);
        stateInput = (EditText) findViewById(R.id.edtState);
        districtInput = (EditText) findViewById(R.id.edtDistrict);
        cityInput = (EditText) findViewById(R.id.edtCity);
        zipCodeInput = (EditText) findViewById(R.id.edtZipCode);
        gstinInput = (EditText) findViewById(R.id.edtGSTINnumber);
        panInput = (EditText) findViewById(R.id.edtPanNumber);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    private void populateFields() {
        // Every key read here is also written by the profile update branch of onSuccess, so after
        // a save the form reopens with the values the server returned.
        fullNameInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.userNameKey));
        companyNameInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.companyNameKey));
        companyEmailInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.emailIdKey));
        mobileNumberInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.mobileNoKey));
        addressInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.addressKey));
        countryInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.countryKey));
        // The tags hold the ids that loadStates, loadDistricts and submitProfile read through
        // getTag().toString(). Each tag has to be set together with its text.
        countryInput.setTag(PreferenceStore.getPreference(this, PreferenceKeys.countryIdKey));
        stateInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.stateKey));
        stateInput.setTag(PreferenceStore.getPreference(this, PreferenceKeys.stateIdKey));
        districtInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.districtKey));
        cityInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.cityKey));
        zipCodeInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.zipcodeKey));
        panInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.panKey));
        gstinInput.setText(PreferenceStore.getPreference(this, PreferenceKeys.gstinKey));
        districtInput.setTag(PreferenceStore.getPreference(this, PreferenceKeys.districtIdKey));
    }

    private void setClickListeners() {
        // Only the three location fields, the back image and the submit button get listeners.
        // onClick tells them apart by view id.
        countryInput.setOnClickListener(this);
        stateInput.setOnClickListener(this);
        districtInput.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    // Returns the first validation error (focusing its field), or an empty string when the form is valid.
    private String validateForm() {
        // Checks run top to bottom and stop at the first failure, so the user sees one message at
        // a time and focus lands on the earliest bad field. Every value is trimmed first, so input
        // made only of spaces counts as empty.
        if (TextUtils.isEmpty(fullNameInput.getText().toString().trim())) {
            fullNameInput.requestFocus();
            return getResources().getString(R.string.enterfullname);
        }
        if (TextUtils.isEmpty(companyNameInput.getText().toString().trim())) {
            companyNameInput.requestFocus();
            return getResources().getString(R.string.enteragencyname);
        }
        // The mobile number is checked for presence first and then for format through
        // NetworkUtils.isValidMobile. The format check only runs when the field is not empty.
        if (TextUtils.isEmpty(mobileNumberInput.getText().toString().trim())) {
            mobileNumberInput.requestFocus();
            return getResources().getString(R.string.entermobilenumber);
        } else if (!NetworkUtils.isValidMobile(mobileNumberInput.getText().toString().trim())) {
            mobileNumberInput.requestFocus();
            return getResources().getString(R.string.enter_valid_mobileno);
        }
        if (TextUtils.isEmpty(addressInput.getText().toString().trim())) {
            addressInput.requestFocus();
            return getResources().getString(R.string.enteraddress);
        }
        // Location fields are checked by their visible text only; their tags are not examined
        // here.
        if (TextUtils.isEmpty(countryInput.getText().toString().trim())) {
            countryInput.requestFocus();
            return getResources().getString(R.string.selectcountry);
        }
        if (TextUtils.isEmpty(stateInput.getText().toString().trim())) {
            stateInput.requestFocus();
            return getResources().getString(R.string.selectstate);
        }
        if (TextUtils.isEmpty(districtInput.getText().toString().trim())) {
            districtInput.requestFocus();
            return getResources().getString(R.string.selectdistrict);
        }
        if (TextUtils.isEmpty(cityInput.getText().toString().trim())) {
            cityInput.requestFocus();
            return getResources().getString(R.string.entercity);
        }
        // Length checks count characters after trimming. For example, " 12345 " trims to 5
        // characters and fails the 6-character rule, while "123456" passes. Only the length is
        // tested, not the digits.
        if (TextUtils.isEmpty(zipCodeInput.getText().toString().trim())) {
            zipCodeInput.requestFocus();
            return getResources().getString(R.string.enterzipcode);
        } else if (zipCodeInput.getText().toString().trim().length() != 6) {
            zipCodeInput.requestFocus();
            return getResources().getString(R.string.enterziplength);
        }
        // The GSTIN must be exactly 15 characters and the PAN exactly 10. As with the zip code,
        // only the length is tested.
        if (TextUtils.isEmpty(gstinInput.getText().toString().trim())) {
            gstinInput.requestFocus();
            return getResources().getString(R.string.entergstinnumber);
        } else if (gstinInput.getText().toString().trim().length() != 15) {
            gstinInput.requestFocus();
            return getResources().getString(R.string.entergstinlength);
        }
        if (TextUtils.isEmpty(panInput.getText().toString().trim())) {
            panInput.requestFocus();
            return getResources().getString(R.string.enterpannumber);
        } else if (panInput.getText().toString().trim().length() != 10) {
            panInput.requestFocus();
            return getResources().getString(R.string.enterpanlength);
        }
        // The empty string is the only success signal, and submitProfile compares against it.
        return "";
    }

    /**
     * Requests the country list with an empty StringBuilder as parameters. The reply comes back
     * through onSuccess with countryRequest, which closes the progress dialog and opens the
     * picker. With no network an alert is shown and nothing is sent.
     */
    private void loadCountries() {
        String msg = "";
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog("Getting countries...", false);
            StringBuilder sb = new StringBuilder();
            ServiceClient client = new ServiceClient();
            client.requestString(this, ApiUrls.countryUrl, sb, this, RequestCodes.countryRequest);
        } else {
            msg = getResources().getString(R.string.plz_check_internet);
            DialogUtils.showAlertDialog(this, msg, null);
        }
    }

    /**
     * Loads the states for the chosen country and opens the state picker through onSuccess.
     */
    private void loadStates() {
        String msg = "";
        // A country must be chosen first because the request parameter comes from countryInput's
        // tag.
        if (TextUtils.isEmpty(countryInput.getText().toString().trim())) {
            msg = "Please select country first";
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog("Getting states...", false);
            StringBuilder param = new StringBuilder();
            // Sends the stored country id. For example, a tag of "12" becomes countryId=12. The
            // tag comes from populateFields or from the country picker.
            param.append("countryId=" + countryInput.getTag().toString().trim());
            ServiceClient client = new ServiceClient();
            client.requestString(this, ApiUrls.stateUrl, param, this, RequestCodes.stateRequest);
            // Returning early keeps the shared alert below for the two failure messages only.
            return;
        } else {
            msg = getResources().getString(R.string.plz_check_internet);
        }
        // Shows whichever failure message the branches above set.
        DialogUtils.showAlertDialog(this, msg, null);
    }

    /**
     * Mirrors loadStates one level down: the state must be chosen first, and the district picker
     * opens from onSuccess.
     */
    private void loadDistricts() {
        String msg = "";
        if (TextUtils.isEmpty(stateInput.getText().toString().trim())) {
            msg = "Please select state first";
            DialogUtils.showAlertDialog(this, msg, null);
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog("Getting districts...", false);
            StringBuilder param = new StringBuilder();
            // Sends the stored state id from stateInput's tag in the form stateId=<id>.
            param.append("stateId=" + stateInput.getTag().toString().trim());
            ServiceClient client = new ServiceClient();
            client.requestString(this, ApiUrls.districtUrl, param, this, RequestCodes.districtRequest);
        } else {
            msg = getResources().getString(R.string.plz_check_internet);
            DialogUtils.showAlertDialog(this, msg, null);
        }
        imgBack.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                return false;
            }
        });
    }

    /**
     * Validates the form, builds the update body and posts it. The reply is handled in the
     * profileUpdateRequest branch of onSuccess.
     */
    private void submitProfile() {
        String msg = "";
        // validateForm moves focus to the first bad field as it runs. On failure, the message
        // shown comes from a second call, which finds the same field again.
        if (validateForm().equals("")) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Location values are sent as the ids held in the tags, not the visible names. The
                // token and user id come from preferences, not from the form.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mobileNumber", mobileNumberInput.getText().toString().trim());
                    jsonObject.put("organizationName", companyNameInput.getText().toString().trim());
                    jsonObject.put("fullName", fullNameInput.getText().toString().trim());
                    jsonObject.put("address", addressInput.getText().toString().trim());
                    jsonObject.put("countryId", countryInput.getTag().toString().trim());
                    jsonObject.put("stateId", stateInput.getTag().toString().trim());
                    jsonObject.put("districtId", districtInput.getTag().toString().trim());
                    jsonObject.put("city", cityInput.getText().toString().trim());
                    jsonObject.put("zipcode", zipCodeInput.getText().toString().trim());
                    jsonObject.put("gstinNumber", gstinInput.getText().toString().trim());
                    jsonObject.put("panNumber", panInput.getText().toString().trim());
                    jsonObject.put("userToken", PreferenceStore.getPreference(this, PreferenceKeys.userTokenKey));
                    jsonObject.put("userId", PreferenceStore.getPreference(this, PreferenceKeys.userIdKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The progress dialog stays open until onSuccess or onError hides it.
                showProgressDialog("Please wait...", false);
                ServiceClient serviceClient = new ServiceClient();
                serviceClient.postJson(this, ApiUrls.updateProfileUrl,
                        jsonObject, this, RequestCodes.profileUpdateRequest);
            } else {
                msg = getResources().getString(R.string.plz_check_internet);
                DialogUtils.showAlertDialog(this, msg, null);
            }
        } else {
            msg = validateForm();
            DialogUtils.showAlertDialog(this, msg, null);
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        // Hides the progress dialog for every request type, then picks a toast by the Volley error
        // class. In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
        // first or the general network message would be shown instead.
        Log.e(logTag, "ErrorResponse:<<<<<< " + error);
        hideProgressDialog();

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

    @Override
    public void onSuccess(String result, int requestId) {
        // Every branch parses result as a JSON object holding statusCode and total. Any parse
        // failure or missing required key falls to the catch at the end, which shows the general
        // error toast.
        String message = "";
        // Hidden before parsing so the dialog closes even when parsing then throws.
        hideProgressDialog();
        Log.e(logTag, "SuccessResponse:>>>>>>>>> " + result);

        try {
            if (requestId == RequestCodes.countryRequest) {
                // The lists are rebuilt for each reply, so opening the picker again does not
                // append entries from earlier replies.
                countryNames = new ArrayList();
                countryIds = new ArrayList();
                JSONObject jsonObject = new JSONObject(result);
                int statusCode = jsonObject.getInt("statusCode");
                int total = jsonObject.getInt("total");

                // Entries are read only for status 200 with a nonzero total. A zero total shows
                // the server's message instead.
                if (statusCode == 200) {
                    if (total != 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            String countryId = jo.getString("id");
                            String countryName = jo.getString("name");
                            countryNames.add(countryName);
                            countryIds.add(countryId);
                        }
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                // The picker is built and shown whatever the status, so a non-200 reply or a zero
                // total opens it with an empty list.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                View view = getLayoutInflater().inflate(R.layout.select_country_dialog, null);
                alertDialog.setView(view);
                // The animation style is set on the dialog window's attributes before show is
                // called.
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countryNames);
                ListView countryList = (ListView) view.findViewById(R.id.lv_SelectCountry);
                countryList.setAdapter(adapter);
                countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked position indexes both parallel lists, so names and ids must
                        // keep the same length and order. Choosing a country clears the state and
                        // district text, so validateForm and loadDistricts then require new
                        // choices below it.
                        countryInput.setText(countryNames.get(position).toString());
                        countryInput.setTag(countryIds.get(position).toString());
                        stateInput.setText("");
                        districtInput.setText("");
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            } else if (requestId == RequestCodes.stateRequest) {
                // Same pattern as the country branch, using the state lists and the state picker
                // layout.
                stateNames = new ArrayList();
                stateIds = new ArrayList();
                JSONObject jsonObjState = new JSONObject(result);
                int statusCode = jsonObjState.getInt("statusCode");
                int total = jsonObjState.getInt("total");
                Log.e(logTag, "SuccessResponse: " + statusCode);
                if (statusCode == 200) {
                    if (total != 0) {
                        JSONArray jsonArray = jsonObjState.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            String stateId = jo.getString("id");
                            String stateName = jo.getString("name");
                            jo.getString("countryId");
                            stateNames.add(stateName);
                            stateIds.add(stateId);
                        }
                    } else {
                        Toast.makeText(this, jsonObjState.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();
                View view2 = getLayoutInflater().inflate(R.layout.select_state_dialog, null);
                alertDialog2.setView(view2);
                alertDialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stateNames);
                ListView stateList = (ListView) view2.findViewById(R.id.lv_SelectState);
                stateList.setAdapter(adapter2);
                stateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a state clears only the district text; the chosen country
                        // stays.
                        stateInput.setText(stateNames.get(position).toString());
                        stateInput.setTag(stateIds.get(position).toString());
                        districtInput.setText("");
                        alertDialog2.dismiss();
                    }
                });
                alertDialog2.show();
            } else if (requestId == RequestCodes.districtRequest) {
                // Same pattern again for districts, which have no lower level to clear when one is
                // picked.
                districtNames = new ArrayList();
                districtIds = new ArrayList();
                JSONObject jsonObject = new JSONObject(result);
                int statusCode = jsonObject.getInt("statusCode");
                int total = jsonObject.getInt("total");
                if (statusCode == 200) {
                    if (total != 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            String districtId = jo.getString("id");
                            String districtName = jo.getString("name");
                            jo.getString("stateId");
                            districtNames.add(districtName);
                            districtIds.add(districtId);
                        }
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                View view = getLayoutInflater().inflate(R.layout.select_district_dialog, null);
                alertDialog.setView(view);
                alertDialog.setCancelable(true);
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, districtNames);
                ListView districtList = (ListView) view.findViewById(R.id.lv_SelectDistrict);
                districtList.setAdapter(adapter);

                districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Sets both the name and the id that submitProfile later sends as
                        // districtId.
                        districtInput.setText(districtNames.get(position).toString());
                        districtInput.setTag(districtIds.get(position).toString());
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            } else if (requestId == RequestCodes.profileUpdateRequest) {
                // Success needs both status 200 and a total of exactly 1. The data field must then
                // be an object, or getJSONObject throws into the catch.
                JSONObject jsonObject = new JSONObject(result);
                int statusCode = jsonObject.getInt("statusCode");
                message = jsonObject.getString("message");
                int total = jsonObject.getInt("total");
                if (statusCode == 200) {
                    if (total == 1) {
                        Toast.makeText(EditProfileCompany.this, message, Toast.LENGTH_SHORT).show();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString returns an empty string for a missing key, so absent fields
                        // are stored as empty values rather than aborting the save.
                        userId = data.optString("id");
                        userFullName = data.optString("fullName");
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
                        zipcode = data.optString("zipcode");
                        gstinNumber = data.optString("gstinNumber");
                        panNumber = data.optString("panNumber");

                        // The stored values are the server's reply, not the form text, so
                        // populateFields later shows what the server accepted. userType is kept
                        // under registerAsKey.
                        PreferenceStore.putPreference(this, PreferenceKeys.userNameKey, userFullName);
                        PreferenceStore.putPreference(this, PreferenceKeys.registerAsKey, userType);
                        PreferenceStore.putPreference(this, PreferenceKeys.companyNameKey, organizationName);
                        PreferenceStore.putPreference(this, PreferenceKeys.emailIdKey, emailId);
                        PreferenceStore.putPreference(this, PreferenceKeys.mobileNoKey, mobileNumber);
                        PreferenceStore.putPreference(this, PreferenceKeys.addressKey, address);
                        PreferenceStore.putPreference(this, PreferenceKeys.countryKey, country);
                        PreferenceStore.putPreference(this, PreferenceKeys.countryIdKey, countryId);
                        PreferenceStore.putPreference(this, PreferenceKeys.stateKey, state);
                        PreferenceStore.putPreference(this, PreferenceKeys.stateIdKey, stateId);
                        PreferenceStore.putPreference(this, PreferenceKeys.districtKey, district);
                        PreferenceStore.putPreference(this, PreferenceKeys.districtIdKey, districtId);
                        PreferenceStore.putPreference(this, PreferenceKeys.cityKey, city);
                        PreferenceStore.putPreference(this, PreferenceKeys.zipcodeKey, zipcode);
                        PreferenceStore.putPreference(this, PreferenceKeys.gstinKey, gstinNumber);
                        PreferenceStore.putPreference(this, PreferenceKeys.panKey, panNumber);

                        // Leaves for the company home screen through
                        // BaseActivity.startActivityBackward, called with false as its second
                        // argument.
                        Intent intent = new Intent(EditProfileCompany.this, HomeActivity_Company.class);
                        startActivityBackward(intent, false);
                    } else {
                        // A 200 status with any total other than 1 only shows the server's message
                        // and stays on this screen, as a non-200 status does.
                        Toast.makeText(EditProfileCompany.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditProfileCompany.this, "" + message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // Reached by malformed JSON or a missing required key in any branch. The progress
            // dialog was already hidden above.
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_profile_company);
        // Runs after setContentView so that findViewById in bindViews can find the layout's views.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar home button is handled. Every item returns true, so no item is passed
        // on to the superclass.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Routes each registered view to its action by id. Any other id does nothing.
        switch (view.getId()) {
            case R.id.edtCountry:
                loadCountries();
                break;

            case R.id.edtState:
                loadStates();
                break;

            case R.id.edtDistrict:
                loadDistricts();
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.btn_submit:
                submitProfile();
                break;

            default:
                break;

        }
    }
}
