/*
 * Drives sign-up for three account kinds. The launching intent's "from" extra picks the field
 * hints, a type code and a fee label. The country, state and district fields each open a
 * server-fed picker that stores the chosen id in the field's tag, and Register validates every
 * field before posting them all as JSON. Every server reply arrives in onSuccess or onError,
 * routed by request code. A successful registration saves the returned profile to preferences and
 * shows a payment dialog; its button builds PayUmoney parameters, fetches a hash from the server
 * on a background task and launches the PayUmoney flow. onActivityResult then reports the payment
 * outcome to the server and moves to the matching home screen or back to login.
 */
package com.torretix.evexpro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the form and as the ResponseListener for every ServiceClient
 * call it starts, so one onSuccess and one onError serve the country, state, district and
 * registration requests.
 */
public class Registration extends BaseActivity implements View.OnClickListener, ResponseListener {
	/**
	 * Log tag used by every Log call here, including request parameters and raw server replies.
	 */
	private String tag = Registration.class.getSimpleName();

	private ImageView backImage;
	/**
	 * Each field is read with trim() wherever it is used; country, state and district also carry
	 * the chosen server id in their view tag.
	 */
	private EditText fullNameField, companyNameField, emailField, mobileField, addressField, countryField, stateField, districtField,
			cityField, zipCodeField, gstinField, panField, passwordField, confirmPasswordField;
	private Button registerButton;

	/**
	 * deviceId and osVersion are filled in configureFromIntent, while osType is a fixed value sent
	 * as-is with registration.
	 */
	private String deviceId, osVersion, osType = "Android";

	/**
	 * Set to 1, 2 or 3 by configureFromIntent, one more than the index of source in userTypes; it
	 * stays 0 if source matches none, and is sent as the userType of the registration request.
	 */
	int userTypeCode;
	/**
	 * Order matters: configureFromIntent and validateInputs compare source against these by index,
	 * so entries 0, 1 and 2 map to type codes 1, 2 and 3.
	 */
	String[] userTypes = { "Company", "Agency", "Fabricators" };
	/**
	 * Replaced by the intent's "from" extra in configureFromIntent before any comparison reads it.
	 */
	String source = "";

	/**
	 * Hint holders relabelled per account kind in configureFromIntent.
	 */
	TextInputLayout emailLayout, nameLayout;
	TextView heading;

	/**
	 * Raw parallel lists filled from each picker reply: the name at index i is shown in the list,
	 * and the id at the same index goes into the field's tag. Each pair is recreated on every
	 * fetch.
	 */
	ArrayList countryNames, countryIds, stateNames, stateIds, districtNames, districtIds;

	/**
	 * registration data response
	 */
	String userId, fullName, userType, organizationName, email, mobile, address, country, state, district, city, zipCode, gstin, pan, userToken;
	/**
	 * Filled only in the REGISTER branch of onSuccess; userType among these later decides the
	 * payment amount and which home screen follows a successful payment.
	 */
	String countryId, stateId, districtId;

	/**
	 * Returned by DialogUtils.showPaymentDialog after registration; paymentDialogListener looks
	 * its button up, so the dialog must exist before that listener runs.
	 */
	Dialog paymentDialog;
	/**
	 * Disabled when payment starts, and re-enabled by startPayment only if building the payment
	 * parameters or starting the hash request throws.
	 */
	Button paymentButton;

	/**
	 * Label set together with userTypeCode and shown in the payment prompt; it is only text, and
	 * the charged amount comes from userType in startPayment.
	 */
	String feeText;

	public static int theme = R.style.AppTheme_Green;

	/** initialize views and listeners */
	private void initViews() {
		// findViews must run first, because configureFromIntent writes hints and the heading into
		// the views it looks up, and setListeners attaches to those same fields.
		findViews();
		configureFromIntent();
		setListeners();
	}

	private void findViews() {
		// Every lookup is cast without a null check, so each id must exist in
		// activity_registration, which onCreate sets before initViews runs.
		fullNameField = (EditText) findViewById(R.id.edtFullName);
		companyNameField = (EditText) findViewById(R.id.edtCompanyName);
		emailField = (EditText) findViewById(R.id.edtCompanyEmail);
		mobileField = (EditText) findViewById(R.id.edtMobileNumber);
		addressField = (EditText) findViewById(R.id.edtAddress);
		countryField = (EditText) findViewById(R.id.edtCountry);
		stateField = (EditText) findViewById(R.id.edtState);
		districtField = (EditText) findViewById(R.id.edtDistrict);
		cityField = (EditText) findViewById(R.id.edtCity);
		zipCodeField = (EditText) findViewById(R.id.edtZipCode);
		gstinField = (EditText) findViewById(R.id.edtGSTINnumber);
		panField = (EditText) findViewById(R.id.edtPanNumber);
		passwordField = (EditText) findViewById(R.id.edtPassword);
		confirmPasswordField = (EditText) findViewById(R.id.edtConfirmPassword);

		backImage = (ImageView) findViewById(R.id.imgBack);
		registerButton = (Button) findViewById(R.id.btnRegister);
		emailLayout = (TextInputLayout) findViewById(R.id.txtInputCompanyEmail);
		nameLayout = (TextInputLayout) findViewById(R.id.txtInputCompanyName);
		heading = (TextView) findViewById(R.id.tvHead);
	}

	/** retrieving intent values */
	private void configureFromIntent() {
		// ANDROID_ID and the OS release are captured once here and later sent with the
		// registration request as deviceId and osVersion.
		deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		osVersion = Build.VERSION.RELEASE;

		heading.setText(getResources().getString(R.string.registration));
		// source must equal one of the userTypes strings; e.g. "Agency" gives code 2 and the label
		// "Rs 5000". Any other value keeps the layout's default hints, userTypeCode 0 and a null
		// feeText.
		source = getIntent().getStringExtra("from");
		if (source.equals(userTypes[0])) {
			nameLayout.setHint("Company Name");
			emailLayout.setHint("Company Mail Id");
			userTypeCode = 1;
			feeText = "Rs 10000";
		} else if (source.equals(userTypes[1])) {
			nameLayout.setHint("Agency Name");
			emailLayout.setHint("Agency Mail Id");
			userTypeCode = 2;
			feeText = "Rs 5000";
		} else if (source.equals(userTypes[2])) {
			nameLayout.setHint("Fabricator Company Name");
			emailLayout.setHint("Fabricator Mail Id");
			userTypeCode = 3;
			feeText = "Rs 3000";
		}
	}

	/** setting listeners */
	private void setListeners() {
		// Country, state and district are filled by tapping rather than typing; each tap starts a
		// fetch whose reply opens a picker. Back and register share the same onClick switch.
		countryField.setOnClickListener(this);
		stateField.setOnClickListener(this);
		districtField.setOnClickListener(this);

		backImage.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	/** registration validations for mandatory fields */
	private String validateInputs() {
		// Checks run top to bottom and stop at the first failure, so only one message is returned
		// and focus moves to that field; an empty string means every field passed.
		String error = "";
		EditText errorField = null;
		if (TextUtils.isEmpty(fullNameField.getText().toString().trim())) {
			error = getResources().getString(R.string.enterfullname);
			errorField = fullNameField;
		} else if (TextUtils.isEmpty(companyNameField.getText().toString().trim())) {
			// The missing-name message follows the account kind: agency, fabricator, or the
			// company text for anything else.
			if (source.equals(userTypes[1]))
				error = getResources().getString(R.string.enteragencyname);
			else if (source.equals(userTypes[2]))
				error = getResources().getString(R.string.enterfabricatorname);
			else
				error = getResources().getString(R.string.entercompanyname);
			errorField = companyNameField;
		} else if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
			error = getResources().getString(R.string.enteremail);
			errorField = emailField;
		} else if (!NetworkUtils.isValidEmail(emailField.getText().toString().trim())) {
			error = getResources().getString(R.string.entervalidemail);
			errorField = emailField;
		} else if (TextUtils.isEmpty(mobileField.getText().toString().trim())) {
			error = getResources().getString(R.string.entermobilenumber);
			errorField = mobileField;
		} else if (!NetworkUtils.isValidMobile(mobileField.getText().toString().trim())) {
			error = getResources().getString(R.string.enter_valid_mobileno);
			errorField = mobileField;
		} else if (TextUtils.isEmpty(addressField.getText().toString().trim())) {
			error = getResources().getString(R.string.enteraddress);
			errorField = addressField;
		} else if (TextUtils.isEmpty(countryField.getText().toString().trim())) {
			// Country, state and district are checked only for text, not for their tags; the
			// pickers set the tag together with the text.
			error = getResources().getString(R.string.selectcountry);
			errorField = countryField;
		} else if (TextUtils.isEmpty(stateField.getText().toString().trim())) {
			error = getResources().getString(R.string.selectstate);
			errorField = stateField;
		} else if (TextUtils.isEmpty(districtField.getText().toString().trim())) {
			error = getResources().getString(R.string.selectdistrict);
			errorField = districtField;
		} else if (TextUtils.isEmpty(cityField.getText().toString().trim())) {
			error = getResources().getString(R.string.entercity);
			errorField = cityField;
		} else if (TextUtils.isEmpty(zipCodeField.getText().toString().trim())) {
			error = getResources().getString(R.string.enterzipcode);
			errorField = zipCodeField;
		} else if (!(zipCodeField.getText().toString().trim().length() == 6)) {
			error = getResources().getString(R.string.enterziplength);
			errorField = zipCodeField;
		} else if (TextUtils.isEmpty(gstinField.getText().toString().trim())) {
			error = getResources().getString(R.string.entergstinnumber);
			errorField = gstinField;
		} else if (!(gstinField.getText().toString().trim().length() == 15)) {
			error = getResources().getString(R.string.entergstinlength);
			errorField = gstinField;
		} else if (TextUtils.isEmpty(panField.getText().toString().trim())) {
			error = getResources().getString(R.string.enterpannumber);
			errorField = panField;
		} else if (!(panField.getText().toString().trim().length() == 10)) {
			error = getResources().getString(R.string.enterpanlength);
			errorField = panField;
		} else if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
			error = getResources().getString(R.string.enterpassword);
			errorField = passwordField;
		} else if (passwordField.getText().toString().trim().length() < 6
				|| passwordField.getText().toString().trim().length() > 30) {
			// Accepted length is 6 to 30 inclusive after trimming; e.g. 5 or 31 characters fail.
			error = getResources().getString(R.string.enterpasswordlength);
			errorField = passwordField;
		} else if (TextUtils.isEmpty(confirmPasswordField.getText().toString().trim())) {
			error = getResources().getString(R.string.enterconfirmpassword);
			errorField = confirmPasswordField;
		} else if (!confirmPasswordField.getText().toString().trim().equals(passwordField.getText().toString().trim())) {
			error = getResources().getString(R.string.passwordmismatch);
			errorField = confirmPasswordField;
		}

		else {
			error = "";
		}
		// Every branch that sets a non-empty message also sets errorField, so it is never null
		// when focus is requested.
		if (!error.equals(""))
			errorField.requestFocus();
		return error;
	}

	private void fetchCountries() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// The progress dialog stays up until onSuccess or onError hides it; the country
			// request sends an empty query builder.
			showProgressDialog("Getting countries...", false);
			StringBuilder url = new StringBuilder();
			new ServiceClient().requestString(this, ApiUrls.countryUrl, url, Registration.this, RequestCodes.COUNTRIES);
		} else {
			DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
		}
	}

	private void fetchStates() {
		String error = "";
		// The chosen country's id is read from the field's tag, which the country picker sets
		// together with the text.
		if (TextUtils.isEmpty(countryField.getText().toString().trim())) {
			error = "Please select country first";
		} else if (NetworkUtils.isNetworkAvailable(this)) {
			showProgressDialog("Getting states...", false);
			StringBuilder url = new StringBuilder();
			// e.g. a country tagged 5 sends countryId=5, and the reply is routed to onSuccess
			// under RequestCodes.STATES.
			url.append("countryId=" + countryField.getTag().toString().trim());
			new ServiceClient().requestString(this, ApiUrls.stateUrl, url, Registration.this, RequestCodes.STATES);
		} else {
			error = getResources().getString(R.string.plz_check_internet);
		}
		// A missing country and a missing network share this single alert path through error.
		if (!error.equals(""))
			DialogUtils.showAlertDialog(this, error, null);
	}

	private void fetchDistricts() {
		String error = "";
		// Follows fetchStates with the state id in place of the country id, but shows each alert
		// inside its own branch.
		if (TextUtils.isEmpty(stateField.getText().toString().trim())) {
			error = "Please select state first";
			DialogUtils.showAlertDialog(this, error, null);
		} else if (NetworkUtils.isNetworkAvailable(this)) {
			showProgressDialog("Getting districts...", false);
			StringBuilder url = new StringBuilder();
			url.append("stateId=" + stateField.getTag().toString().trim());
			new ServiceClient().requestString(this, ApiUrls.districtUrl, url, Registration.this, RequestCodes.DISTRICTS);
		} else {
			error = getResources().getString(R.string.plz_check_internet);
			DialogUtils.showAlertDialog(this, error, null);
		}
		backImage.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				/** do nothing */
				return false;
			}
		});
	}

	/** register our user */
	private void registerUser() {
		String error = "";
		// validateInputs runs here and again in the else branch, so on failure it repeats its
		// checks and focus request before the same message is shown.
		if (validateInputs().equals("")) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				JSONObject params = new JSONObject();
				try {
					params.put("emailId", emailField.getText().toString().trim());
					params.put("mobileNumber", mobileField.getText().toString().trim());
					params.put("password", passwordField.getText().toString().trim());
					params.put("userType", userTypeCode);
					params.put("organizationName", companyNameField.getText().toString().trim());
					params.put("fullName", fullNameField.getText().toString().trim());
					params.put("address", addressField.getText().toString().trim());

					// Ids come from the picker tags, not the visible names; the server receives
					// ids for country, state and district and free text for city.
					params.put("countryId", countryField.getTag().toString().trim());
					params.put("stateId", stateField.getTag().toString().trim());
					params.put("districtId", districtField.getTag().toString().trim());
					params.put("city", cityField.getText().toString().trim());
					params.put("zipcode", zipCodeField.getText().toString().trim());
					params.put("gstinNumber", gstinField.getText().toString().trim());
					params.put("panNumber", panField.getText().toString().trim());
					params.put("deviceId", deviceId);
					params.put("osType", osType);
					params.put("osVersion", osVersion);
					// Sends whatever was stored earlier under deviceTokenKey.
					params.put("deviceToken", PreferenceStore.getPreference(this, PreferenceKeys.deviceTokenKey));
					// the password stays out of the log
					JSONObject loggedParams = new JSONObject(params.toString());
					loggedParams.remove("password");
					Log.e(tag, "registerUser:::Parameters:::::: " + loggedParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showProgressDialog("Please wait...", false);
				// The reply arrives in onSuccess under REGISTER; the return skips the final alert,
				// which runs only for a validation or network error.
				new ServiceClient().postJson(this, ApiUrls.registrationUrl, params, Registration.this, RequestCodes.REGISTER);
				return;
			} else {
				error = getResources().getString(R.string.plz_check_internet);
			}
		} else {
			error = validateInputs();
		}
		DialogUtils.showAlertDialog(this, error, null);
	}

	/** payment implementation for registration fee */
	private d_2.a paymentParams;

	private void startPayment() {
		// amount starts at 0 and is set from the userType returned by registration: "1" gives
		// 10000, "2" gives 5000 and "3" gives 3000. Any other value, or an exception here, leaves
		// 0.
		double amount = 0;
		com.payumoney.core.a_2 payUmoneyConfig = com.payumoney.core.a_2.b();
		payUmoneyConfig.a("Payment Status");
		payUmoneyConfig.e("Pay U Money");

		d_2.a.a_2 builder = new d_2.a.a_2();

		try {
			if (userType.equals("1"))
				amount = 10000;
			else if (userType.equals("2"))
				amount = 5000;
			else if (userType.equals("3"))
				amount = 3000;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The success and failure URLs, merchant key and salt all come from
		// PaymentEnvironment.PRODUCTION; environment, the five udf values and user_credentials are
		// sent empty.
		String surl = PaymentEnvironment.PRODUCTION.getSuccessUrl();
		String furl = PaymentEnvironment.PRODUCTION.getFailureUrl();
		String environment = "";
		String udf1 = "", udf2 = "", udf3 = "", udf4 = "", udf5 = "";
		String user_credentials = "";
		String key1 = PaymentEnvironment.PRODUCTION.getMerchantKey();
		String salt1 = PaymentEnvironment.PRODUCTION.getSaltKey();

		// Generate Transaction ID
		String txnId = computeHash("SHA-256", Integer.toString(new Random().nextInt()) + (System.currentTimeMillis() / 1000)).substring(0,
				20);

		// txnId above is the first 20 hex characters of a SHA-256 over a random int followed by
		// the current epoch seconds, so each attempt gets a fresh id. This chain receives amount,
		// txnId, mobile, the product text, fullName, email, the two URLs, the empty extras, key
		// and salt.
		builder.a(amount).c(txnId).i(mobile).f("Evex Pro Registration Fee")
				.g(fullName).h(email)
				/** SURL for PRODUCTION */
				.d(surl)
				/** FURL for PRODUCTION */
				.e(furl).j(udf1).k(udf2).l(udf3).m(udf4).n(udf5).o(user_credentials).p("").q("").r(environment)
				.s("").a(false).a(key1).b(salt1);
		// Any exception while finishing the parameters or starting the hash request is shown as a
		// toast and re-enables paymentButton, so the user can try again.
		try {
			paymentParams = builder.a();
			requestHash(paymentParams);
		} catch (Exception e) {
			// something went wrong! show error
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			paymentButton.setEnabled(true);
		}
	}

	/** for generating SHA-256 hash key */
	public String computeHash(String algorithm, String key) {
		// Digests the bytes of key in the platform default charset and writes each digest byte as
		// two lowercase hex digits, so SHA-256 yields 64 characters. The catch leaves the result
		// empty for an unknown algorithm.
		StringBuffer hash = new StringBuffer();
		byte[] hexkey = key.getBytes();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			messageDigest.reset();
			messageDigest.update(hexkey);
			byte[] mdbytes = messageDigest.digest();
			for (int i = 0; i < mdbytes.length; i++) {
				// Masking with 0xff turns a negative byte into 0..255 before conversion, e.g. -1
				// becomes "ff" rather than "ffffffff"; a one-digit result such as "a" is padded to
				// "0a" below.
				String hex = Integer.toHexString(0xff & mdbytes[i]);
				if (hex.length() == 1)
					hash.append('0');
				hash.append(hex);
			}
		} catch (NoSuchAlgorithmException nsae) {

		}
		return hash.toString();
	}

	/**
	 * while error response
	 */
	@Override
	public void onError(VolleyError error, int requestCode) {
		// Hides the shared progress dialog first, as onSuccess does, then maps the Volley error
		// type to a message. requestCode is not used, so every request reports errors the same
		// way.
		hideProgressDialog();
		Log.e(tag, "ErrorResponse:>>>>>>>>>>>> " + error.toString());
		String errorMsg;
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
	 * This AsyncTask generates hash from server.
	 */
	private class HashTask extends AsyncTask<String, String, String> {
		/**
		 * Separate from the activity's own progress dialog: it is shown in onPreExecute and
		 * dismissed in onPostExecute, both on the UI thread.
		 */
		private ProgressDialog progDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progDialog = new ProgressDialog(Registration.this);
			progDialog.setMessage("Please wait...");
			progDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			// Posts the form-encoded string in strings[0] to ApiUrls.paymentUrl, reads the whole
			// reply and returns the "hash" value inside the top-level "data" object. Any I/O or
			// JSON failure is printed, and the empty string is returned.
			String response = "";
			try {
				URL url = new URL(ApiUrls.paymentUrl);
				String param = strings[0];
				byte[] postParamsByte = param.getBytes("UTF-8");

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// Content-Length is the UTF-8 byte count, which can exceed the character count
				// when values contain non-ASCII text.
				conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
				conn.setDoOutput(true);
				conn.getOutputStream().write(postParamsByte);

				InputStream responseInputStream = conn.getInputStream();
				StringBuffer responseStringBuffer = new StringBuffer();
				byte[] byteContainer = new byte[1024];
				// Reads 1024-byte chunks until read returns -1; each chunk is decoded on its own
				// with the default charset.
				for (int i; (i = responseInputStream.read(byteContainer)) != -1;) {
					responseStringBuffer.append(new String(byteContainer, 0, i));
				}
				responseInputStream.close();
				conn.disconnect();

				JSONObject response1 = new JSONObject(responseStringBuffer.toString());
				Log.e(tag, "response:>>>>>>>>>>>>>> " + response1.toString());

				// Every key is visited, but only "data" is used, so a reply without it returns the
				// empty string.
				Iterator<String> payuHashIterator = response1.keys();
				while (payuHashIterator.hasNext()) {
					String key = payuHashIterator.next();
					switch (key) {
					case "data":
						response = response1.getJSONObject(key).getString("hash");
						Log.e(tag, "doInBackground:>>>>>>>>>>>>> " + response);
						break;
					default:
						/** do nothing */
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
			return response;
		}

		@Override
		protected void onPostExecute(String hash) {
			super.onPostExecute(hash);
			progDialog.dismiss();

			// An empty hash means the request failed or the reply lacked data.hash. Otherwise the
			// hash goes to paymentParams.a and the PayUmoney flow starts.
			if (hash.isEmpty() || hash.equals("")) {
				Toast.makeText(Registration.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
			} else {
				paymentParams.a(hash);
				// The flow is started with this activity, so its result comes back to
				// onActivityResult under REQUEST_CODE_PAYMENT.
				PayUmoneyFlowManager.startPayUMoneyFlow(paymentParams, Registration.this, R.style.AppTheme_Green, true);
			}
		}
	}

	/**
	 * generates hash from server.
	 */
	public void requestHash(d_2.a paymentParams) {
		// Builds the form body in a fixed order: key, amount, txnid, email, productinfo,
		// firstname, then udf1 to udf5. Some map keys differ in case from the posted names, e.g.
		// productInfo is posted as productinfo and firstName as firstname.
		HashMap<String, String> params = paymentParams.a();
		// lets create the post params string
		StringBuffer postParamsBuffer = new StringBuffer();
		postParamsBuffer.append(buildParam("key", params.get("key")));
		postParamsBuffer.append(buildParam("amount", params.get("amount")));
		postParamsBuffer.append(buildParam("txnid", params.get("txnid")));
		postParamsBuffer.append(buildParam("email", params.get("email")));
		postParamsBuffer.append(buildParam("productinfo", params.get("productInfo")));
		postParamsBuffer.append(buildParam("firstname", params.get("firstName")));
		postParamsBuffer.append(buildParam("udf1", params.get("udf1")));
		postParamsBuffer.append(buildParam("udf2", params.get("udf2")));
		postParamsBuffer.append(buildParam("udf3", params.get("udf3")));
		postParamsBuffer.append(buildParam("udf4", params.get("udf4")));
		postParamsBuffer.append(buildParam("udf5", params.get("udf5")));
		// lets remove the last '&'
		if (postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&') {
			// buildParam always ends with '&', so exactly one trailing separator is removed; e.g.
			// "...&udf5=&" becomes "...&udf5=".
			postParamsBuffer.deleteCharAt(postParamsBuffer.length() - 1);
		}
		String postParams = postParamsBuffer.toString();

		// lets make an api call
		Log.e(tag, "generateHashFromServer:>>>>>>>>>>>>> " + postParams);
		// Runs on HashTask's background thread. onPostExecute reads the paymentParams field, not
		// this argument, so startPayment stores the field before calling here.
		new HashTask().execute(postParams);
	}

	protected String buildParam(String key, String value) {
		return key + "=" + Uri.encode(value) + "&";
	}

	/**
	 * while success response
	 */
	@Override
	public void onSuccess(String result, int requestCode) {
		// Hides the progress dialog and branches on requestCode. A JSON error in any branch is
		// caught at the end and only printed, and anything parsed before it is kept.
		hideProgressDialog();
		Log.e(tag, "SuccessResponse:>>>>>>>>> " + result);
		try {
			if (requestCode == RequestCodes.COUNTRIES) {
				// The lists are recreated before parsing, so the picker shows only this reply. If
				// statusCode is not 200 or total is 0, the picker still opens, with no items.
				countryNames = new ArrayList();
				countryIds = new ArrayList();
				JSONObject object = new JSONObject(result);
				int statusCode = object.getInt("statusCode");
				// total only decides whether data is parsed; the loop itself runs over the array's
				// actual length.
				int total = object.getInt("total");
				if (statusCode == 200) {
					if (!(total == 0)) {
						JSONArray dataArray = object.getJSONArray("data");
						for (int e = 0; e < dataArray.length(); e++) {
							JSONObject dataObject = dataArray.getJSONObject(e);
							String id = dataObject.getString("id");
							String name = dataObject.getString("name");
							countryNames.add(name);
							countryIds.add(id);
						}
					} else {
						Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// The dialog is created before its listener so that the click handler can dismiss
				// it through this final reference.
				final AlertDialog dialogToDismiss = builder.create();
				LayoutInflater inflater = getLayoutInflater();
				View dialogLayout = inflater.inflate(R.layout.select_country_dialog, null);
				dialogToDismiss.setView(dialogLayout);
				dialogToDismiss.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
				ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, countryNames);
				ListView listView = (ListView) dialogLayout.findViewById(R.id.lv_SelectCountry);
				listView.setAdapter(arrayAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// Choosing a country stores its id in the tag and clears the state and
						// district text, so fetchDistricts and validateInputs demand those picks
						// again.
						countryField.setText(countryNames.get(i).toString());
						countryField.setTag(countryIds.get(i).toString());

						stateField.setText("");
						districtField.setText("");
						dialogToDismiss.dismiss();
					}
				});
				dialogToDismiss.show();
			} else if (requestCode == RequestCodes.STATES) {
				// Same flow as countries; the id list feeds stateField's tag, which fetchDistricts
				// sends as stateId.
				stateNames = new ArrayList();
				stateIds = new ArrayList();
				JSONObject object = new JSONObject(result);
				int statusCode = object.getInt("statusCode");
				int total = object.getInt("total");
				Log.e(tag, "SuccessResponse: " + statusCode);
				if (statusCode == 200) {
					if (!(total == 0)) {
						JSONArray dataArray = object.getJSONArray("data");
						for (int e = 0; e < dataArray.length(); e++) {
							JSONObject dataObject = dataArray.getJSONObject(e);
							String id = dataObject.getString("id");
							String name = dataObject.getString("name");
							// fails the parse when an entry has no countryId
							dataObject.getString("countryId");
							stateNames.add(name);
							stateIds.add(id);
						}
					} else {
						Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final AlertDialog dialogToDismiss = builder.create();
				LayoutInflater inflater = getLayoutInflater();
				View dialogLayout = inflater.inflate(R.layout.select_state_dialog, null);
				dialogToDismiss.setView(dialogLayout);
				dialogToDismiss.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
				ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, stateNames);
				ListView listView = (ListView) dialogLayout.findViewById(R.id.lv_SelectState);
				listView.setAdapter(arrayAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// Picking a state clears only the district text; the country choice stays.
						stateField.setText(stateNames.get(i).toString());
						stateField.setTag(stateIds.get(i).toString());

						districtField.setText("");
						dialogToDismiss.dismiss();
					}
				});
				dialogToDismiss.show();
			} else if (requestCode == RequestCodes.DISTRICTS) {
				// Districts end the chain: picking one sets only districtField's text and tag, and
				// nothing is cleared.
				districtNames = new ArrayList();
				districtIds = new ArrayList();
				JSONObject object = new JSONObject(result);
				int statusCode = object.getInt("statusCode");
				int total = object.getInt("total");
				if (statusCode == 200) {
					if (!(total == 0)) {
						JSONArray dataArray = object.getJSONArray("data");
						for (int e = 0; e < dataArray.length(); e++) {
							JSONObject dataObject = dataArray.getJSONObject(e);
							String id = dataObject.getString("id");
							String name = dataObject.getString("name");
							// fails the parse when an entry has no stateId
							dataObject.getString("stateId");
							districtNames.add(name);
							districtIds.add(id);
						}
					} else {
						Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final AlertDialog dialogToDismiss = builder.create();
				LayoutInflater inflater = getLayoutInflater();
				View dialogLayout = inflater.inflate(R.layout.select_district_dialog, null);

				dialogToDismiss.setView(dialogLayout);
				dialogToDismiss.setCancelable(true);
				dialogToDismiss.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
				ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, districtNames);
				ListView listView = (ListView) dialogLayout.findViewById(R.id.lv_SelectDistrict);
				listView.setAdapter(arrayAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						districtField.setText(districtNames.get(i).toString());
						districtField.setTag(districtIds.get(i).toString());
						dialogToDismiss.dismiss();
					}
				});
				dialogToDismiss.show();
			} else if (requestCode == RequestCodes.REGISTER) {
				// message is read before the status check, so a reply without it ends the branch
				// in the catch, and nothing is saved.
				JSONObject object = new JSONObject(result);
				int statusCode = object.getInt("statusCode");
				String message = object.getString("message");
				int total = object.getInt("total");
				// Only statusCode 200 with a non-zero total counts as registered; a 200 with total
				// 0 toasts the server message, and any other status shows nothing.
				if (statusCode == 200) {
					if (!(total == 0)) {
						JSONObject dataObject = object.getJSONObject("data");
						// optString returns an empty string for absent keys, so missing profile
						// fields are saved as empty rather than failing the parse.
						userId = dataObject.optString("id");
						fullName = dataObject.optString("fullName");
						userType = dataObject.optString("userType");
						organizationName = dataObject.optString("organizationName");
						email = dataObject.optString("emailId");
						mobile = dataObject.optString("mobileNumber");
						address = dataObject.optString("address");

						country = dataObject.optString("country");
						countryId = dataObject.optString("countryId");
						stateId = dataObject.optString("stateId");
						state = dataObject.optString("state");
						districtId = dataObject.optString("districtId");
						district = dataObject.optString("district");
						city = dataObject.optString("city");
						zipCode = dataObject.optString("zipcode");
						gstin = dataObject.optString("gstinNumber");
						pan = dataObject.optString("panNumber");
						userToken = dataObject.optString("userTocken");
						// The profile is saved before payment, so userIdKey already holds the new
						// id when onActivityResult reports the payment status.
						PreferenceStore.putPreference(this, PreferenceKeys.userIdKey, userId);
						PreferenceStore.putPreference(this, PreferenceKeys.userNameKey, fullName);
						PreferenceStore.putPreference(this, PreferenceKeys.registerAsKey, userType);
						PreferenceStore.putPreference(this, PreferenceKeys.companyNameKey, organizationName);
						PreferenceStore.putPreference(this, PreferenceKeys.emailIdKey, email);
						PreferenceStore.putPreference(this, PreferenceKeys.mobileNoKey, mobile);
						PreferenceStore.putPreference(this, PreferenceKeys.addressKey, address);

						PreferenceStore.putPreference(this, PreferenceKeys.countryKey, country);
						PreferenceStore.putPreference(this, PreferenceKeys.countryIdKey, countryId);
						PreferenceStore.putPreference(this, PreferenceKeys.stateKey, state);
						PreferenceStore.putPreference(this, PreferenceKeys.stateIdKey, stateId);
						PreferenceStore.putPreference(this, PreferenceKeys.districtKey, district);
						PreferenceStore.putPreference(this, PreferenceKeys.districtIdKey, districtId);
						PreferenceStore.putPreference(this, PreferenceKeys.cityKey, city);
						PreferenceStore.putPreference(this, PreferenceKeys.zipcodeKey, zipCode);
						PreferenceStore.putPreference(this, PreferenceKeys.gstinKey, gstin);
						PreferenceStore.putPreference(this, PreferenceKeys.panKey, pan);
						PreferenceStore.putPreference(this, PreferenceKeys.userTokenKey, userToken);
						// The dialog's button runs paymentDialogListener, which starts payment;
						// feeText only labels the prompt.
						paymentDialog = DialogUtils.showPaymentDialog(this, "Please Pay " + feeText, paymentDialogListener);
					} else {
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener paymentDialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Looks the button up inside paymentDialog and disables it to block a second tap, then
			// starts payment and dismisses the dialog.
			paymentButton = (Button) paymentDialog.findViewById(R.id.btn_payment_options);
			paymentButton.setEnabled(false);
			startPayment();
			paymentDialog.dismiss();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result Code is -1 send from Payumoney activity
		super.onActivityResult(requestCode, resultCode, data);

		Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);
		// Only a PayUmoney result with RESULT_OK and data is handled; a cancellation or any other
		// code falls through without a message.
		if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
			TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

			ResultModel resultModel = data.getParcelableExtra("result");
			// Both strings are null when no transaction response came back; merchantResponse is
			// later posted as payment_id.
			String payuResponse = transactionResponse != null ? transactionResponse.getPayuResponse() : null;
			String merchantResponse = transactionResponse != null ? transactionResponse.getTransactionDetails() : null;

			Log.e(tag, "onActivityResult:>>>payuResponse>>>>>>>> " + payuResponse);
			Log.e(tag, "onActivityResult:>>>merchantResponse>>>>>>>> " + merchantResponse);
			// Check which object is non-null
			if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
				// A successful payment routes by the userType saved from registration: "1" opens
				// the company home, "2" the agent home and "3" the fabricators home, each with its
				// own from extra. The status report below is sent after the navigation call.
				if (transactionResponse.getTransactionStatus().equals(TransactionResponse.a.SUCCESSFUL)) {
					// Success Transaction
					Toast.makeText(this, "You are registered successfully", Toast.LENGTH_SHORT).show();
					if (userType.equals("1")) {
						Intent intent = new Intent(Registration.this, HomeActivity_Company.class);
						intent.putExtra("from", "company");
						startActivityForward(intent, false);
					} else if (userType.equals("2")) {
						Intent intent = new Intent(Registration.this, Home_Agent.class);
						intent.putExtra("from", "agent");
						startActivityForward(intent, false);
					} else if (userType.equals("3")) {
						Intent intent = new Intent(Registration.this, Home_Fabricators.class);
						intent.putExtra("from", "fab");
						startActivityForward(intent, false);
					}
					// api call for payment status . . .
					if (NetworkUtils.isNetworkAvailable(this)) {
						// Reports status "1" with the user id saved at registration; the reply is
						// delivered to onSuccess under request code 27.
						JSONObject params = new JSONObject();
						try {
							params.put("user_id", PreferenceStore.getPreference(this, PreferenceKeys.userIdKey));
							params.put("status", "1");
							params.put("payment_id", merchantResponse);
							Log.e(tag, "SuccessPaymentUser:::Parameters:::::: " + params);
						} catch (Exception e) {
							e.printStackTrace();
						}
						showProgressDialog("Please wait...", false);
						new ServiceClient().postJson(this, ApiUrls.paymentStatusUrl, params, Registration.this, 27);
					} else {
						DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
					}
				} else {
					// failure
					// api call for payment status . . .
					if (NetworkUtils.isNetworkAvailable(this)) {
						// A failed payment also reports status "0", with the same user id and
						// payment_id fields.
						JSONObject params = new JSONObject();
						try {
							params.put("user_id", PreferenceStore.getPreference(this, PreferenceKeys.userIdKey));
							params.put("status", "0");
							params.put("payment_id", merchantResponse);
							Log.e(tag, "failedPaymentUser:::Parameters:::::: " + params);
						} catch (Exception e) {
							e.printStackTrace();
						}
						showProgressDialog("Please wait...", false);
						new ServiceClient().postJson(this, ApiUrls.paymentStatusUrl, params, Registration.this, 27);
					} else {
						DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
					}
					// Clears the saved user id after the report is built, then sends the user to
					// the login screen.
					PreferenceStore.putPreference(this, PreferenceKeys.userIdKey, "");
					Toast.makeText(this, "Your Payment got failed, please login to continue", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(Registration.this, LoginActivity.class);
					startActivityForward(intent, true);
				}
			} else if (resultModel != null && resultModel.getError() != null) {
				// A result model that carries an error is only logged; the user sees no message.
				Log.d(tag, "Error response : " + resultModel.getError().a());
			} else {
				Log.d(tag, "Both objects are null!");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then LoginActivity is started and this activity is
		// finished with a right-slide transition, so back always lands on login; the back image
		// routes here too.
		super.onBackPressed();
		startActivity(new Intent(this, LoginActivity.class));
		this.finish();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public void onClick(View view) {
		// Single handler for the five views wired in setListeners; any other id is ignored.
		switch (view.getId()) {
		case R.id.edtCountry:
			fetchCountries();
			break;

		case R.id.edtState:
			fetchStates();
			break;

		case R.id.edtDistrict:
			fetchDistricts();
			break;

		case R.id.imgBack:
			onBackPressed();
			break;

		case R.id.btnRegister:
			registerUser();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, and initViews needs the
		// inflated layout for its findViewById calls.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_registration);
		initViews();
	}
}
