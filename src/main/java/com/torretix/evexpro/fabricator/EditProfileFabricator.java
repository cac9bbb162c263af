/*
 * Lets a fabricator edit the profile held in preferences and send it to the server. onCreate
 * builds a full-screen form, fills each field from PreferenceStore and routes every tap through
 * onClick. Country, state and district are picked in a chain: a tap on the field sends a request
 * through ServiceClient, and onSuccess, keyed by the request code, fills parallel name and id
 * lists and opens a list dialog. A pick writes the name as the field's text and the id as its tag.
 * Submit validates the form, posts the fields and tags as JSON, and on success copies the returned
 * profile into preferences before moving to Home_Fabricators.
 */
package com.torretix.evexpro.fabricator;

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
 * Acts as its own click listener and as the ResponseListener for every ServiceClient call, so
 * replies to all four request codes come back to the same onSuccess and onError.
 */
public class EditProfileFabricator extends BaseActivity implements View.OnClickListener, ResponseListener {

	private ImageView backImage;
	private EditText fullNameEditText, organizationEditText, emailEditText, mobileEditText, addressEditText, countryEditText, stateEditText, districtEditText, cityEditText, zipCodeEditText, gstinEditText, panEditText;
	private Button submitButton;
	/**
	 * Parallel lists rebuilt on each countries reply: the name at index i and the id at index i
	 * describe the same country, which the picker relies on to turn a tapped row into its id.
	 */
	ArrayList countryNames, countryIds;
	/**
	 * Same pairing for states, rebuilt on each states reply.
	 */
	ArrayList stateNames, stateIds;
	/**
	 * Same pairing for districts, rebuilt on each districts reply.
	 */
	ArrayList districtNames, districtIds;
	private String tag = EditProfileFabricator.class.getSimpleName();
	/**
	 * Copies of the profile returned by a successful submit; onSuccess fills them and then writes
	 * most of them to preferences.
	 */
	String profileId;
	String fullName;
	String userType;
	String organizationName;
	String emailId;
	String mobileNumber;
	String address;
	String country ;
	String countryId ;
	String stateId ;
	String state ;
	String districtId;
	String district;
	String city;
	String zipCode ;
	String gstinNumber;
	String panNumber;
	String userToken;

	/**
	 * findViews must run first, since populateFields and bindListeners dereference the view fields
	 * it assigns.
	 */
	private void setup() {
		findViews();
		populateFields();
		bindListeners();
	}

	private void findViews() {
		fullNameEditText = (EditText) findViewById(R.id.edtFullName);
		organizationEditText = (EditText) findViewById(R.id.edtFabricatorName);
		emailEditText = (EditText) findViewById(R.id.edtCompanyEmail);
		mobileEditText = (EditText) findViewById(R.id.edtMobileNumber);
		addressEditText = (EditText) findViewById(R.id.edtAddress);
		countryEditText = (EditText) findViewById(R.id.edtCountry);
		stateEditText = (EditText) findViewById(R.id.edtState);
		districtEditText = (EditText) findViewById(R.id.edtDistrict);
		cityEditText = (EditText) findViewById(R.id.edtCity);
		zipCodeEditText = (EditText) findViewById(R.id.edtZipCode);
		gstinEditText = (EditText) findViewById(R.id.edtGSTINnumber);
		panEditText = (EditText) findViewById(R.id.edtPanNumber);
		backImage = (ImageView) findViewById(R.id.imgBack);

		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	/**
	 * Text holds the names shown to the user, while the country, state and district tags hold the
	 * matching ids; submitProfile and the state and district requests read the tags, not the text.
	 */
	private void populateFields() {
		fullNameEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.userNameKey));
		organizationEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.companyNameKey));
		emailEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.emailIdKey));
		mobileEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.mobileNoKey));
		addressEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.addressKey));
		countryEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.countryKey));
		countryEditText.setTag(PreferenceStore.getPreference(this, PreferenceKeys.countryIdKey));
		stateEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.stateKey));
		stateEditText.setTag(PreferenceStore.getPreference(this, PreferenceKeys.stateIdKey));
		districtEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.districtKey));
		cityEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.cityKey));
		zipCodeEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.zipcodeKey));
		panEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.panKey));
		gstinEditText.setText(PreferenceStore.getPreference(this, PreferenceKeys.gstinKey));
		districtEditText.setTag(PreferenceStore.getPreference(this, PreferenceKeys.districtIdKey));
	}

	/**
	 * Only the three location fields, the back image and the submit button get listeners; the
	 * other fields take plain typed input.
	 */
	private void bindListeners() {
		countryEditText.setOnClickListener(this);
		stateEditText.setOnClickListener(this);
		districtEditText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	// Returns an empty string when the form is valid, otherwise the error message
	private String validateForm() {
		// Checks run top to bottom and stop at the first failure, so only one message comes back
		// and focus moves to the first bad field in form order.
		String message = "";
		EditText invalidView;

		if (TextUtils.isEmpty(fullNameEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.enterfullname);
			invalidView = fullNameEditText;
		} else if (TextUtils.isEmpty(organizationEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.enteragencyname);
			invalidView = organizationEditText;

		} else if (TextUtils.isEmpty(mobileEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.entermobilenumber);
			invalidView = mobileEditText;
		} else if (!NetworkUtils.isValidMobile(mobileEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.enter_valid_mobileno);
			invalidView = mobileEditText;
		} else if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.enteraddress);
			invalidView = addressEditText;

		} else if (TextUtils.isEmpty(countryEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.selectcountry);
			invalidView = countryEditText;

		} else if (TextUtils.isEmpty(stateEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.selectstate);
			invalidView = stateEditText;

		} else if (TextUtils.isEmpty(districtEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.selectdistrict);
			invalidView = districtEditText;

		} else if (TextUtils.isEmpty(cityEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.entercity);
			invalidView = cityEditText;

		} else if (TextUtils.isEmpty(zipCodeEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.enterzipcode);
			invalidView = zipCodeEditText;
		} else if (zipCodeEditText.getText().toString().trim().length()!=6) {
			message = getResources().getString(R.string.enterziplength);
			invalidView = zipCodeEditText;
		} else if (TextUtils.isEmpty(gstinEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.entergstinnumber);
			invalidView = gstinEditText;
		} else if (gstinEditText.getText().toString().trim().length()!=15) {
			message = getResources().getString(R.string.entergstinlength);
			invalidView = gstinEditText;
		} else if (TextUtils.isEmpty(panEditText.getText().toString().trim())) {
			message = getResources().getString(R.string.enterpannumber);
			invalidView = panEditText;

		} else if (panEditText.getText().toString().trim().length()!=10) {
			message = getResources().getString(R.string.enterpanlength);
			invalidView = panEditText;
		} else {
			// Returning here skips the focus request below; every other branch assigns
			// invalidView, which keeps it definitely assigned when it is used.
			return "";
	}

	invalidView.requestFocus();
		return message;
}


	/**
	 * The countries request sends an empty body; the reply arrives in onSuccess under
	 * RequestCodes.COUNTRIES, where the progress dialog is hidden again.
	 */
	private void fetchCountries() {
		if (NetworkUtils.isNetworkAvailable(EditProfileFabricator.this)) {
			showProgressDialog("Getting countries...", false);
			StringBuilder sb = new StringBuilder();
			ServiceClient client = new ServiceClient();
			client.requestString(EditProfileFabricator.this, ApiUrls.countryUrl, sb, EditProfileFabricator.this, RequestCodes.COUNTRIES);
		} else {
			DialogUtils.showAlertDialog(EditProfileFabricator.this, getResources().getString(R.string.plz_check_internet), null);
		}

	}

	private void fetchStates() {
		// A state list needs a country id, so an empty country field stops here with an alert and
		// sends no request.
		if (TextUtils.isEmpty(countryEditText.getText().toString().trim())) {
			DialogUtils.showAlertDialog(EditProfileFabricator.this, "Please select country first", null);
		} else {
			if (NetworkUtils.isNetworkAvailable(EditProfileFabricator.this)) {
				showProgressDialog("Getting states...", false);

				StringBuilder sb = new StringBuilder();
				// Sends the id held in the tag, not the shown name; a tag of 7 gives the body
				// countryId=7.
				sb.append("countryId=" + countryEditText.getTag().toString().trim());
				ServiceClient client = new ServiceClient();
				client.requestString(EditProfileFabricator.this, ApiUrls.stateUrl, sb, EditProfileFabricator.this, RequestCodes.STATES);
			} else {
				DialogUtils.showAlertDialog(EditProfileFabricator.this, getResources().getString(R.string.plz_check_internet), null);
			}

		}

	}

	private void fetchDistricts() {
		// A district list needs a state id, so an empty state field stops here with an alert, just
		// as fetchStates does for country.
		if (TextUtils.isEmpty(stateEditText.getText().toString().trim())) {
			DialogUtils.showAlertDialog(EditProfileFabricator.this, "Please select state first", null);
		} else {
			if (NetworkUtils.isNetworkAvailable(EditProfileFabricator.this)) {
				showProgressDialog("Getting districts...", false);

				StringBuilder sb = new StringBuilder();
				// Uses the state tag as the id, so a tag of 12 gives the body stateId=12.
				sb.append("stateId=" + stateEditText.getTag().toString().trim());
				ServiceClient client = new ServiceClient();
				client.requestString(EditProfileFabricator.this, ApiUrls.districtUrl, sb, EditProfileFabricator.this, RequestCodes.DISTRICTS);
			} else {
				DialogUtils.showAlertDialog(EditProfileFabricator.this, getResources().getString(R.string.plz_check_internet), null);
			}

		}

		// Runs on every call, whichever branch ran above; the listener returns false, so the back
		// image takes no part in drag events.
		backImage.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				return false;
			}
		});

	}

	private void submitProfile() {
		// An empty string from validateForm is the only value that lets the request go out.
		if (validateForm().equals("")) {
			if (NetworkUtils.isNetworkAvailable(EditProfileFabricator.this)) {
				// Location fields go by id from their tags, while the user token and user id come
				// from preferences rather than the form; the email field is not part of the
				// payload.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("mobileNumber", mobileEditText.getText().toString().trim());
					jsonObject.put("organizationName", organizationEditText.getText().toString().trim());
					jsonObject.put("fullName", fullNameEditText.getText().toString().trim());

					jsonObject.put("address", addressEditText.getText().toString().trim());
					jsonObject.put("countryId", countryEditText.getTag().toString().trim());
					jsonObject.put("stateId", stateEditText.getTag().toString().trim());
					jsonObject.put("districtId", districtEditText.getTag().toString().trim());
					jsonObject.put("city", cityEditText.getText().toString().trim());
					jsonObject.put("zipcode", zipCodeEditText.getText().toString().trim());
					jsonObject.put("gstinNumber", gstinEditText.getText().toString().trim());
					jsonObject.put("panNumber", panEditText.getText().toString().trim());
					jsonObject.put("userToken", PreferenceStore.getPreference(EditProfileFabricator.this, PreferenceKeys.userTokenKey));
					jsonObject.put("userId", PreferenceStore.getPreference(EditProfileFabricator.this, PreferenceKeys.userIdKey));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showProgressDialog("Please wait...",false);
				ServiceClient httpClient = new ServiceClient();
				// The reply comes back to onSuccess under RequestCodes.SUBMIT_PROFILE, or to
				// onError if the request fails.
				httpClient.postJson(EditProfileFabricator.this, ApiUrls.updateProfileUrl, jsonObject, this, RequestCodes.SUBMIT_PROFILE);
			} else {
				DialogUtils.showAlertDialog(EditProfileFabricator.this, getResources().getString(R.string.plz_check_internet), null);
			}

		} else {
			// validateForm runs a second time to get the message, which also moves focus to the
			// first invalid field again.
			DialogUtils.showAlertDialog(EditProfileFabricator.this, validateForm(), null);
		}
	}

	@Override
	public void onError(VolleyError error, int reqCode) {
		// Hides the progress dialog shown by whichever of the four requests failed before the
		// message appears.
		hideProgressDialog();
		Log.e(tag, "ErrorResponse:>>Edit profile>>>>> " + error.toString());
		// In Volley, NoConnectionError extends NetworkError, so it is tested first to get its own
		// message. Put a subclass before its parent if it needs its own message.
		if (error instanceof NoConnectionError) {
			Toast.makeText(
					EditProfileFabricator.this,
					getResources().getString(R.string.no_connection_error),
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof NetworkError) {
			Toast.makeText(EditProfileFabricator.this, getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof ServerError) {
			Toast.makeText(EditProfileFabricator.this, getResources().getString(R.string.server_error),
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof AuthFailureError) {
			Toast.makeText(EditProfileFabricator.this,
					getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
		} else if (error instanceof TimeoutError) {
			Toast.makeText(EditProfileFabricator.this, getResources().getString(R.string.timeout_error),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(EditProfileFabricator.this, getResources().getString(R.string.some_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(String response, int reqCode) {
		hideProgressDialog();
		Log.e(tag, "SuccessResponse:>>>>>>>>> " + reqCode);
		try {
			if (reqCode == RequestCodes.COUNTRIES) {
				// Fresh lists each time, so a second tap on the country field does not show
				// earlier entries twice.
				countryNames = new ArrayList();
				countryIds = new ArrayList();
				JSONObject jsonObject = new JSONObject(response);
				int statusCode = jsonObject.getInt("statusCode");
				int total = jsonObject.getInt("total");
				// When the status is not 200 or total is 0 the lists stay empty, yet the dialog
				// below still opens, showing an empty list.
				if (statusCode == 200) {
					if (total != 0) {
						JSONArray jarray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject object = jarray.getJSONObject(i);
							String id = object.getString("id");
							String country = object.getString("name");
							countryNames.add(country);
							countryIds.add(id);
						}
					} else {
						String message = jsonObject.getString("message");
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
				}
				// The dialog is final so the item click listener can dismiss it after a pick.
				final AlertDialog dialog = new AlertDialog.Builder(this).create();
				View layout = getLayoutInflater().inflate(R.layout.select_country_dialog, null);
				dialog.setView(layout);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;

				ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, countryNames);
				ListView listView = (ListView) layout.findViewById(R.id.lv_SelectCountry);
				listView.setAdapter(arrayAdapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// Picking a country clears the state and district text so validateForm
						// rejects the form until both are chosen again; their tags stay until a
						// new pick overwrites them.
						countryEditText.setText(countryNames.get(position).toString());
						countryEditText.setTag(countryIds.get(position).toString());
						stateEditText.setText("");
						districtEditText.setText("");
						dialog.dismiss();
					}
				});

				dialog.show();

			} else if (reqCode == RequestCodes.STATES) {
				stateNames = new ArrayList();
				stateIds = new ArrayList();
				JSONObject jsonObject = new JSONObject(response);
				int statusCode = jsonObject.getInt("statusCode");
				int total = jsonObject.getInt("total");
				Log.e(tag, "SuccessResponse: " + statusCode);
				if (statusCode == 200) {
					if (total != 0) {
						JSONArray jarray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject object = jarray.getJSONObject(i);
							String id = object.getString("id");
							String stateN = object.getString("name");
							// getString throws when an item lacks countryId, which sends the whole
							// reply to the catch and no state dialog opens.
							String countryId = object.getString("countryId");
							stateNames.add(stateN);
							stateIds.add(id);
						}
					} else {
						String message = jsonObject.getString("message");
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
				}
				final AlertDialog dialog = new AlertDialog.Builder(this).create();
				View layout = getLayoutInflater().inflate(R.layout.select_state_dialog, null);
				dialog.setView(layout);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;

				ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, stateNames);
				ListView listView = (ListView) layout.findViewById(R.id.lv_SelectState);
				listView.setAdapter(arrayAdapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// Picking a state clears only the district text, since districts depend on
						// the state id sent in fetchDistricts.
						stateEditText.setText(stateNames.get(position).toString());
						stateEditText.setTag(stateIds.get(position).toString());
						districtEditText.setText("");
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (reqCode == RequestCodes.DISTRICTS) {
				districtNames = new ArrayList();
				districtIds = new ArrayList();
				JSONObject jsonObject = new JSONObject(response);
				int statusCode = jsonObject.getInt("statusCode");
				int total = jsonObject.getInt("total");
				if (statusCode == 200) {
					if (total != 0) {
						JSONArray jarray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject object = jarray.getJSONObject(i);
							String id = object.getString("id");
							String districtN = object.getString("name");
							// As with states, an item without stateId makes getString throw and
							// the whole reply falls into the catch.
							String stateId = object.getString("stateId");
							districtNames.add(districtN);
							districtIds.add(id);
						}
					} else {
						String message = jsonObject.getString("message");
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
				}
				final AlertDialog dialog = new AlertDialog.Builder(this).create();
				View layout = getLayoutInflater().inflate(R.layout.select_district_dialog, null);
				dialog.setView(layout);
				dialog.setCancelable(true);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;

				ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, districtNames);
				ListView listView = (ListView) layout.findViewById(R.id.lv_SelectDistrict);
				listView.setAdapter(arrayAdapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// A district pick changes no other field, since nothing further down the
						// chain depends on it.
						districtEditText.setText(districtNames.get(position).toString());
						districtEditText.setTag(districtIds.get(position).toString());
						dialog.dismiss();
					}
				});

				dialog.show();
			} else if (reqCode == RequestCodes.SUBMIT_PROFILE) {
				// Unlike the list branches, message is read before the status check, so a reply
				// without it fails into the catch even on status 200.
				JSONObject responseObject = new JSONObject(response);
				int statusCode = responseObject.getInt("statusCode");
				String message = responseObject.getString("message");
				int total = responseObject.getInt("total");
				if (statusCode == 200) {
					// A 200 with total other than 1 only shows the server message and leaves the
					// user on the form.
					if (total == 1) {
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
						JSONObject jsonObject = responseObject.getJSONObject("data");
						// optString yields an empty string for a missing key, so absent fields
						// store empty values rather than throwing.
						profileId = jsonObject.optString("id");
						fullName = jsonObject.optString("fullName");
						userType = jsonObject.optString("userType");
						organizationName = jsonObject.optString("organizationName");
						emailId = jsonObject.optString("emailId");
						mobileNumber = jsonObject.optString("mobileNumber");
						address = jsonObject.optString("address");
						country = jsonObject.optString("country");
						countryId = jsonObject.optString("countryId");
						stateId = jsonObject.optString("stateId");
						state = jsonObject.optString("state");
						districtId = jsonObject.optString("districtId");
						district = jsonObject.optString("district");
						city = jsonObject.optString("city");
						zipCode = jsonObject.optString("zipcode");
						gstinNumber = jsonObject.optString("gstinNumber");
						panNumber = jsonObject.optString("panNumber");
						userToken = jsonObject.optString("userTocken");

						// Stores the server's copy, not the typed values, so the next
						// populateFields shows what the server saved.
						PreferenceStore.putPreference(this, PreferenceKeys.userNameKey, fullName);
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
						PreferenceStore.putPreference(this, PreferenceKeys.zipcodeKey, zipCode);
						PreferenceStore.putPreference(this, PreferenceKeys.gstinKey, gstinNumber);
						PreferenceStore.putPreference(this, PreferenceKeys.panKey, panNumber);

						// Reached only after every preference above is written, so
						// Home_Fabricators reads the updated profile.
						startActivityBackward(new Intent(this, Home_Fabricators.class), false);
					} else {
						Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(EditProfileFabricator.this, getResources().getString(R.string.some_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes with the same transition as back; true is returned for every
		// item, including ones this switch does not handle.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id to the five views that bindListeners registers; any other id falls
		// through with no action.
		switch (view.getId()) {
			case R.id.btn_submit:
				submitProfile();
				break;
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
				}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which Android enforces by
		// throwing if content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_edit_profile_fabricator);
		// setup runs after setContentView because findViews looks the views up in the layout just
		// inflated.
		setup();
	}
}
