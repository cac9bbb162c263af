/*
 * Lets an agent edit their profile: the form is prefilled from stored preferences, country, state
 * and district are picked from lists fetched from the server, and the changes are posted as an
 * update. onCreate builds the screen, and init binds the views, fills them and wires the taps;
 * onClick sends location taps to the fetch methods and the submit tap to submitProfile. Every
 * ServiceClient call passes this activity as listener with a RequestCodes value, and onSuccess or
 * onError branches on that code to show a picker dialog or save the updated profile. Each location
 * field holds the display name as its text and the server id as its view tag, and the tags are
 * what get submitted.
 */
package com.torretix.evexpro.agent;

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
import android.widget.TextView;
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
 * Acts as its own click handler and response listener, so every request started here comes back to
 * onSuccess or onError tagged with the request code it was sent with.
 */
public class EditProfileAgent extends BaseActivity implements View.OnClickListener,
		ResponseListener {
	private EditText fullNameField, agencyNameField, companyEmailField, mobileNumberField,
			addressField, countryField, stateField, districtField, cityField, zipCodeField,
			gstinField, panField;
	private Button submitButton;
	private ImageView imageBack;
	/**
	 * Log tag, used only by the Log calls in onSuccess.
	 */
	private String TAG = EditProfileAgent.class.getSimpleName();
	/**
	 * Parallel to countryIds: the name at index i is shown in the picker row, and the id at the
	 * same index becomes the country field's tag when that row is tapped. Both lists are rebuilt
	 * on every country response.
	 */
	ArrayList countryNames;
	ArrayList countryIds;
	/**
	 * Parallel name and id lists for the state picker, rebuilt on every state response.
	 */
	ArrayList stateNames;
	ArrayList stateIds;
	/**
	 * Parallel name and id lists for the district picker, rebuilt on every district response.
	 */
	ArrayList districtNames;
	ArrayList districtIds;
	/**
	 * Holders for the profile returned by a successful update; they are filled in onSuccess and
	 * then copied straight into preferences.
	 */
	String userId, fullName, userType, organizationName, emailId, mobileNumber, address, countryName, countryId,
			stateId, stateName, districtName, districtId, city, zipCode, gstinNumber, panNumber;
	/**
	 * bindViews must run first, because populateFields and setClickListeners both use the view
	 * fields it assigns.
	 */
	private void init() {
		bindViews();
		populateFields();
		setClickListeners();
	}
	private void bindViews() {
		fullNameField = (EditText) findViewById(R.id.edtFullName);
		agencyNameField = (EditText) findViewById(R.id.edtAgencyName);
		companyEmailField = (EditText) findViewById(R.id.edtCompanyEmail);
		mobileNumberField = (EditText) findViewById(R.id.edtMobileNumber);
		addressField = (EditText) findViewById(R.id.edtAddress);
		countryField = (EditText) findViewById(R.id.edtCountry);
		stateField = (EditText) findViewById(R.id.edtState);
		districtField = (EditText) findViewById(R.id.edtDistrict);
		cityField = (EditText) findViewById(R.id.edtCity);
		zipCodeField = (EditText) findViewById(R.id.edtZipCode);
		gstinField = (EditText) findViewById(R.id.edtGSTINnumber);
		panField = (EditText) findViewById(R.id.edtPanNumber);
		imageBack = (ImageView) findViewById(R.id.imgBack);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}
	/**
	 * Restores both text and ids from preferences, so a location field the user never touches
	 * still submits its saved id through its tag.
	 */
	private void populateFields() {
		fullNameField.setText(PreferenceStore.getPreference(this, PreferenceKeys.userNameKey));
		agencyNameField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.companyNameKey));
		companyEmailField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.emailIdKey));
		mobileNumberField.setText(PreferenceStore
				.getPreference(this, PreferenceKeys.mobileNoKey));
		addressField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.addressKey));
		countryField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.countryKey));
		countryField.setTag(PreferenceStore.getPreference(this,
				PreferenceKeys.countryIdKey));
		stateField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.stateKey));
		stateField.setTag(PreferenceStore.getPreference(this,
				PreferenceKeys.stateIdKey));
		districtField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.districtKey));
		cityField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.cityKey));
		zipCodeField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.zipcodeKey));
		panField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.panKey));
		gstinField.setText(PreferenceStore.getPreference(this,
				PreferenceKeys.gstinKey));
		districtField.setTag(PreferenceStore.getPreference(this,
				PreferenceKeys.districtIdKey));
	}


	/**
	 * Only the three location fields, the back image and the submit button react to taps; the
	 * other fields are plain text entry.
	 */
	private void setClickListeners() {
		countryField.setOnClickListener(this);
		stateField.setOnClickListener(this);
		districtField.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	// Returns an empty string when all fields are valid, otherwise the error message
	// (and focuses the offending field).
	private String validateInput() {
		String message = "";
		EditText errorField = null;
		// Checks run in on-screen order and stop at the first failure, so each call yields one
		// message and one focus request at most.
		if (TextUtils.isEmpty(fullNameField.getText().toString().trim())) {
			message = getResources().getString(R.string.enterfullname);
			errorField = fullNameField;
		} else if (TextUtils.isEmpty(agencyNameField.getText().toString().trim())) {
			message = getResources().getString(R.string.enteragencyname);
			errorField = agencyNameField;
		} else if (TextUtils.isEmpty(mobileNumberField.getText().toString().trim())) {
			message = getResources().getString(R.string.entermobilenumber);
			errorField = mobileNumberField;
		} else if (!NetworkUtils.isValidMobile(mobileNumberField.getText().toString()
				.trim())) {
			message = getResources().getString(R.string.enter_valid_mobileno);
			errorField = mobileNumberField;
		} else if (TextUtils.isEmpty(addressField.getText().toString().trim())) {
			message = getResources().getString(R.string.enteraddress);
			errorField = addressField;
		} else if (TextUtils.isEmpty(countryField.getText().toString().trim())) {
			message = getResources().getString(R.string.selectcountry);
			errorField = countryField;
		} else if (TextUtils.isEmpty(stateField.getText().toString().trim())) {
			message = getResources().getString(R.string.selectstate);
			errorField = stateField;
		} else if (TextUtils.isEmpty(districtField.getText().toString().trim())) {
			message = getResources().getString(R.string.selectdistrict);
			errorField = districtField;
		} else if (TextUtils.isEmpty(cityField.getText().toString().trim())) {
			message = getResources().getString(R.string.entercity);
			errorField = cityField;
		} else if (TextUtils.isEmpty(zipCodeField.getText().toString().trim())) {
			message = getResources().getString(R.string.enterzipcode);
			errorField = zipCodeField;
		} else if (zipCodeField.getText().toString().trim().length() != 6) {
			message = getResources().getString(R.string.enterziplength);
			errorField = zipCodeField;
		} else if (TextUtils.isEmpty(gstinField.getText().toString().trim())) {
			message = getResources().getString(R.string.entergstinnumber);
			errorField = gstinField;
		} else if (gstinField.getText().toString().trim().length() != 15) {
			message = getResources().getString(R.string.entergstinlength);
			errorField = gstinField;
		} else if (TextUtils.isEmpty(panField.getText().toString().trim()
				)) {
			message = getResources().getString(R.string.enterpannumber);
			errorField = panField;
		} else if (panField.getText().toString().trim().length() != 10) {
			message = getResources().getString(R.string.enterpanlength);
			errorField = panField;
		}
		if (errorField != null) {
			errorField.requestFocus();
		}
		return message;
	}


	/**
	 * The country list needs no query, so an empty builder is passed; the reply arrives in
	 * onSuccess under COUNTRY_REQUEST.
	 */
	private void fetchCountries() {
		String message = null;
		if (NetworkUtils.isNetworkAvailable(this)) {
			// The progress dialog stays up until onSuccess or onError calls hideProgressDialog.
			showProgressDialog("Getting countries...", false);
			StringBuilder urlBuilder = new StringBuilder();
			ServiceClient serviceClient = new ServiceClient();
			serviceClient.requestString(this, ApiUrls.countryUrl, urlBuilder, this,
					RequestCodes.COUNTRY_REQUEST);
		} else {
			message = getResources().getString(R.string.plz_check_internet);
			DialogUtils.showAlertDialog(this, message, null);
		}
	}
	private void fetchStates() {
		String message = null;
		// Empty text is taken to mean no country has been chosen. The id for the query is read
		// from the tag, which populateFields or a picker tap sets.
		if (TextUtils.isEmpty(countryField.getText().toString().trim())) {
			message = "Please select country first";
			DialogUtils.showAlertDialog(this, message, null);
		} else {
			if (NetworkUtils.isNetworkAvailable(this)) {
				showProgressDialog("Getting states...", false);
				StringBuilder urlBuilder = new StringBuilder();
				// The query carries the selected country's id; a tag of "12" gives "countryId=12".
				urlBuilder.append("countryId="
						+ countryField.getTag().toString().trim());
				ServiceClient serviceClient = new ServiceClient();
				serviceClient.requestString(this, ApiUrls.stateUrl, urlBuilder, this,
						RequestCodes.STATE_REQUEST);
			} else {
				message = getResources().getString(R.string.plz_check_internet);
				DialogUtils.showAlertDialog(this, message, null);
			}
		}
	}
	private void fetchDistricts() {
		String message = null;
		// After a new country is picked the state text is cleared, so this prompt appears until a
		// state is chosen again.
		if (TextUtils.isEmpty(stateField.getText().toString().trim())) {
			message = "Please select state first";
			DialogUtils.showAlertDialog(this, message, null);
		} else {
			if (NetworkUtils.isNetworkAvailable(this)) {
				showProgressDialog("Getting districts...", false);
				StringBuilder urlBuilder = new StringBuilder();
				// The query carries the selected state's id from the state field's tag.
				urlBuilder.append("stateId="
						+ stateField.getTag().toString().trim());
				ServiceClient serviceClient = new ServiceClient();
				serviceClient.requestString(this, ApiUrls.districtUrl, urlBuilder, this,
						RequestCodes.DISTRICT_REQUEST);
			} else {
				message = getResources().getString(R.string.plz_check_internet);
				DialogUtils.showAlertDialog(this, message, null);
			}
		}
		imageBack.setOnDragListener(new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {
				return false;
			}
		});
	}
	private void submitProfile() {
		String message = "";
		// An empty result means every check passed. On failure, validateInput is called again in
		// the else branch below to get the message, and each call moves focus to the failing
		// field.
		if (validateInput().equals("")) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("mobileNumber", mobileNumberField
							.getText().toString().trim());
					jsonObject.put("organizationName", agencyNameField
							.getText().toString().trim());
					jsonObject.put("fullName", fullNameField.getText()
							.toString().trim());
					jsonObject.put("address", addressField.getText()
							.toString().trim());
					// Location values are sent as the ids stored in the tags, not the visible
					// names.
					jsonObject.put("countryId", countryField.getTag()
							.toString().trim());
					jsonObject.put("stateId", stateField.getTag().toString()
							.trim());
					jsonObject.put("districtId", districtField.getTag()
							.toString().trim());
					jsonObject.put("city", cityField.getText().toString()
							.trim());
					jsonObject.put("zipcode", zipCodeField.getText().toString()
							.trim());
					jsonObject.put("gstinNumber", gstinField.getText()
							.toString().trim());
					jsonObject.put("panNumber", panField.getText().toString()
							.trim());
					// The token and user id come from preferences, not from the form.
					jsonObject.put("userToken", PreferenceStore.getPreference(
							this, PreferenceKeys.userTokenKey));
					jsonObject.put("userId", PreferenceStore.getPreference(this,
							PreferenceKeys.userIdKey));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showProgressDialog("Please wait...", false);
				ServiceClient serviceClient = new ServiceClient();
				serviceClient.postJson(this, ApiUrls.updateProfileUrl,
						jsonObject, this, RequestCodes.UPDATE_PROFILE_REQUEST);
				// A successful send returns here, so only validation or connectivity failures
				// reach the alert at the end.
				return;
			} else {
				message = getResources().getString(R.string.plz_check_internet);
			}
		} else {
			message = validateInput();
		}
		DialogUtils.showAlertDialog(this, message, null);
	}
	@Override
	public void onError(VolleyError error, int requestCode) {
		hideProgressDialog();
		String msg;
		// NoConnectionError is a subclass of NetworkError in Volley, so it has to be tested first
		// or it would get the generic network message.
		if (error instanceof NoConnectionError) {
			msg = getResources().getString(R.string.no_connection_error);
		} else if (error instanceof NetworkError) {
			msg = getResources().getString(R.string.network_error);
		} else if (error instanceof ServerError) {
			msg = getResources().getString(R.string.server_error);
		} else if (error instanceof AuthFailureError) {
			msg = getResources().getString(R.string.authorization_faliure);
		} else if (error instanceof TimeoutError) {
			msg = getResources().getString(R.string.timeout_error);
		} else {
			msg = getResources().getString(R.string.some_error);
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onSuccess(String response, int requestCode) {
		hideProgressDialog();
		Log.e(TAG, "SuccessResponse:>>>>>>>>> " + response);
		try {
			if (requestCode == RequestCodes.COUNTRY_REQUEST) {
				countryNames = new ArrayList();
				countryIds = new ArrayList();
				JSONObject jsonObject = new JSONObject(response);
				int statusCode = jsonObject.getInt("statusCode");
				int total = jsonObject.getInt("total");
				// For a status other than 200 the lists stay empty, and the picker below still
				// opens with no rows.
				if (statusCode == 200) {
					// A total of 0 shows the server's message as a toast, and the picker still
					// opens with no rows.
					if (total != 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject dataObject = jsonArray.getJSONObject(i);
							String id = dataObject.getString("id");
							String name = dataObject.getString("name");
							countryNames.add(name);
							countryIds.add(id);
						}
					} else {
						String message = jsonObject.getString("message");
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
				}
				// The picker is built each time a reply arrives. The row listener reads the lists
				// through the activity fields, which hold this reply's data.
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				View view = getLayoutInflater().inflate(
						R.layout.select_country_dialog, null);
				dialog.setView(view);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
				ArrayAdapter adapter = new ArrayAdapter(this,
						android.R.layout.simple_list_item_1, countryNames);
				ListView lstCountry = (ListView) view
						.findViewById(R.id.lv_SelectCountry);
				lstCountry.setAdapter(adapter);
				lstCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped position indexes both parallel lists, so the shown name and
						// the stored id stay paired.
						countryField.setText(countryNames.get(position)
								.toString());
						countryField.setTag(countryIds.get(position)
								.toString());
						// Clearing the state and district text makes validateInput fail until both
						// are picked again. Their tags keep the old ids until a new choice
						// replaces them.
						stateField.setText("");
						districtField.setText("");
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (requestCode == RequestCodes.STATE_REQUEST) {
				stateNames = new ArrayList();
				stateIds = new ArrayList();
				JSONObject jsonObject = new JSONObject(response);
				int statusCode = jsonObject.getInt("statusCode");
				int total = jsonObject.getInt("total");
				Log.e(TAG, "SuccessResponse: " + statusCode);
				if (statusCode == 200) {
					if (total != 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject dataObject = jsonArray.getJSONObject(i);
							String id = dataObject.getString("id");
							String name = dataObject.getString("name");
							// The value is discarded, but getString throws when the key is absent,
							// so each state entry must carry countryId or the whole reply falls to
							// the catch.
							dataObject.getString("countryId");
							stateNames.add(name);
							stateIds.add(id);
						}
					} else {
						String message = jsonObject.getString("message");
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
				}
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				View view = getLayoutInflater().inflate(
						R.layout.select_state_dialog, null);
				dialog.setView(view);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
				ArrayAdapter adapter = new ArrayAdapter(this,
						android.R.layout.simple_list_item_1, stateNames);
				ListView lstState = (ListView) view
						.findViewById(R.id.lv_SelectState);
				lstState.setAdapter(adapter);
				lstState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing a state clears only the district text, since the country choice
						// is unaffected.
						stateField.setText(stateNames.get(position).toString());
						stateField.setTag(stateIds.get(position).toString());
						districtField.setText("");
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (requestCode == RequestCodes.DISTRICT_REQUEST) {
				districtNames = new ArrayList();
				districtIds = new ArrayList();
				JSONObject jsonObject = new JSONObject(response);
				int statusCode = jsonObject.getInt("statusCode");
				int total = jsonObject.getInt("total");
				if (statusCode == 200) {
					if (total != 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject dataObject = jsonArray.getJSONObject(i);
							String id = dataObject.getString("id");
							String name = dataObject.getString("name");
							// As with states, each district entry must carry stateId or parsing
							// throws into the catch.
							dataObject.getString("stateId");
							districtNames.add(name);
							districtIds.add(id);
						}
					} else {
						String message = jsonObject.getString("message");
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
				}
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				View view = getLayoutInflater().inflate(
						R.layout.select_district_dialog, null);
				dialog.setView(view);
				// The district dialog can be dismissed without a choice, which leaves the district
				// field as it was.
				dialog.setCancelable(true);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
				ArrayAdapter adapter = new ArrayAdapter(this,
						android.R.layout.simple_list_item_1, districtNames);
				ListView lstDistrict = (ListView) view
						.findViewById(R.id.lv_SelectDistrict);
				lstDistrict.setAdapter(adapter);
				lstDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						districtField.setText(districtNames.get(position)
								.toString());
						districtField.setTag(districtIds.get(position)
								.toString());
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (requestCode == RequestCodes.UPDATE_PROFILE_REQUEST) {
				JSONObject jsonObject = new JSONObject(response);
				int statusCode = jsonObject.getInt("statusCode");
				String message = jsonObject.getString("message");
				int total = jsonObject.getInt("total");
				if (statusCode == 200) {
					// A total of 1 is taken to mean data holds the single updated profile object;
					// any other total only shows the message.
					if (total == 1) {
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
						JSONObject jsonObjecttData = jsonObject
								.getJSONObject("data");
						// optString returns "" for a missing key, so a field absent from the reply
						// overwrites the stored preference with an empty string.
						userId = jsonObjecttData.optString("id");
						fullName = jsonObjecttData
								.optString("fullName");
						userType = jsonObjecttData.optString("userType");
						organizationName = jsonObjecttData
								.optString("organizationName");
						emailId = jsonObjecttData.optString("emailId");
						mobileNumber = jsonObjecttData
								.optString("mobileNumber");
						address = jsonObjecttData.optString("address");
						countryName = jsonObjecttData.optString("country");
						countryId = jsonObjecttData.optString("countryId");
						stateId = jsonObjecttData.optString("stateId");
						stateName = jsonObjecttData.optString("state");
						districtId = jsonObjecttData.optString("districtId");
						districtName = jsonObjecttData
								.optString("district");
						city = jsonObjecttData.optString("city");
						zipCode = jsonObjecttData.optString("zipcode");
						gstinNumber = jsonObjecttData
								.optString("gstinNumber");
						panNumber = jsonObjecttData.optString("panNumber");
						// Saving the reply's values keeps populateFields consistent with the
						// server on the next visit to this screen.
						PreferenceStore.putPreference(this,
								PreferenceKeys.userNameKey, fullName);
						PreferenceStore.putPreference(this,
								PreferenceKeys.registerAsKey, userType);
						PreferenceStore.putPreference(this,
								PreferenceKeys.companyNameKey,
								organizationName);
						PreferenceStore.putPreference(this,
								PreferenceKeys.emailIdKey, emailId);
						PreferenceStore.putPreference(this,
								PreferenceKeys.mobileNoKey, mobileNumber);
						PreferenceStore.putPreference(this,
								PreferenceKeys.addressKey, address);
						PreferenceStore.putPreference(this,
								PreferenceKeys.countryKey, countryName);
						PreferenceStore.putPreference(this,
								PreferenceKeys.countryIdKey, countryId);
						PreferenceStore.putPreference(this,
								PreferenceKeys.stateKey, stateName);
						PreferenceStore.putPreference(this,
								PreferenceKeys.stateIdKey, stateId);
						PreferenceStore.putPreference(this,
								PreferenceKeys.districtKey, districtName);
						PreferenceStore.putPreference(this,
								PreferenceKeys.districtIdKey, districtId);
						PreferenceStore.putPreference(this,
								PreferenceKeys.cityKey, city);
						PreferenceStore.putPreference(this,
								PreferenceKeys.zipcodeKey, zipCode);
						PreferenceStore.putPreference(this,
								PreferenceKeys.gstinKey, gstinNumber);
						PreferenceStore.putPreference(this,
								PreferenceKeys.panKey, panNumber);
						// Moves to the agent home screen only after the preferences have been
						// written.
						startActivityBackward(new Intent(this, Home_Agent.class),
								false);
					} else {
						Toast.makeText(this, "" + message, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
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
	public void onClick(View view) {
		// Dispatches on view id, so only the five views registered in setClickListeners reach a
		// case here.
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
			case R.id.btn_submit:
				submitProfile();
				break;
			case R.id.imgBack:
				onBackPressed();
				break;
			default:
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which Android enforces by
		// throwing once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_edit_profile_agent);
		TextView tvHead = (TextView) findViewById(R.id.tvHead);
		tvHead.setText(R.string.editprofile);
		// init runs after setContentView, because it looks up views in that layout.
		init();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the home item finishes the screen, but true is returned for every item, so all menu
		// selections count as handled.
		if (id == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
		}
		return true;
	}
}
