/*
 * Displays an exhibition requirement loaded from the server and lets the user send back a
 * quotation with an estimated budget, tax and comments. At start the views are bound, the section
 * flags are reset to "N", and the requirement is requested with request code 15. onSuccess then
 * fills every field, turns stored indexes into labels from resource arrays, and shows or hides
 * optional sections from "Y"/"N" flags. The flags and raw index values are kept in fields so
 * submitListener can send them back unchanged, along with the current text of the other inputs.
 * The quote button validates budget and comments and asks for confirmation. Only then is the
 * quotation posted under RequestCodes.SUBMIT_QUOTATION, and a successful reply closes the screen.
 */
package com.torretix.evexpro.fabricator;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back image and quote button and as the ResponseListener for
 * both network calls, which onSuccess tells apart by request code.
 */
public class ExhibitionRequirementFabricator extends BaseActivity implements View.OnClickListener,
		ResponseListener {

	/**
	 * Log tag taken from the class name, so it follows a rename of the class.
	 */
	private static final String TAG = ExhibitionRequirementFabricator.class.getSimpleName();

	private ImageView backImage;
	private Button quoteButton;
	/**
	 * Holds the confirmation dialog from the quote button so submitListener can dismiss it; it
	 * stays null until the button has passed validation once.
	 */
	private Dialog confirmDialog;

	// Layout Views
	private TextView headerView, exhibitionNameView, locationView, dateView,
			estimatedBudgetView;

	private EditText stallSizeInput, stallPositionInput, hallNumberInput,
			stallNoInput, estimatedBudgetInput, descriptionInput, applicableTaxInput;

	/**
	 * Each optional section pairs a LinearLayout with its inputs; the layout's visibility follows
	 * the matching flag field once the requirement has loaded.
	 */
	private EditText islandStallSizeInput;
	private LinearLayout islandStallLayout;

	private EditText hangerSizeInput;
	private LinearLayout hangerLayout;

	private EditText floorPlanSizeInput;
	private LinearLayout floorPlanLayout;

	private EditText mezzanineSizeInput;
	private LinearLayout mezzanineLayout;

	private EditText barStoolQtyInput;
	private LinearLayout barStoolLayout;

	private EditText sofaQtyInput;
	private LinearLayout sofaLayout;

	private EditText glassRoundTablesQtyInput;
	private LinearLayout glassRoundTablesLayout;

	private EditText visitorsBookQtyInput;
	private LinearLayout visitorsBookLayout;

	private EditText carpetColorInput;
	private LinearLayout carpetLayout;

	private EditText podiumSizeInput;
	private LinearLayout podiumLayout;

	private EditText tvSizeInput, tvQtyInput;
	private LinearLayout tvLayout;

	private EditText liveDisplayPodiumSizeInput, liveDisplayPodiumQtyInput;
	private LinearLayout liveDisplayPodiumLayout;

	private EditText electricityTypeInput, electricityQtyInput;
	private LinearLayout electricityWiringLayout;

	private EditText brandingSizeInput, brandingQtyInput;
	private LinearLayout brandingLayout;

	// Edit Texts
	private EditText  executiveChairsInput, visitorsChairsInput, brochureStandInput,
			fishBowlInput, furnitureOthersInput, wallsTypeInput, finishTypeInput,
			flooringTypeInput, colorTypeInput,
			discussionRoomInput, storeRoomInput, faciaInput,
			receptionTableInput, stallInteriorsOtherInput,mezzanineSize1Input, seatingCapacityInput,
			pantryInput, posterPanelDisplayInput, mezzanineOtherInput, noOfDaysInput, maxHeightInput;

	// Selected option values as received from the server
	private String stallPositionValue, maxHeightValue, wallsValue, finishValue, flooringValue,
			carpetColorValue, interiorColorValue, discussionRoomValue, storeRoomValue, faciaValue,
			electricityWiringTypeValue, pantryValue, posterPanelDisplayValue;

	/**
	 * Section flags, where exactly "Y" shows a section and any other value hides it; setupViews
	 * sets each to "N" and a successful load replaces them with the server's values, which submit
	 * sends back as they stand.
	 */
	String islandStall, podium, hanger, floorPlan, mezzanine, barStool, sofa,
			glassRoundTables,  carpet, visitorsBook,
			 tv, liveDisplayPodium, electricityWiring, branding;
		/**
		 * Filled while the electricity section is loaded in onSuccess.
		 */
		ArrayList<Integer> electricityWiringIndexes = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because window features
		// cannot be changed once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_exhibition_requirement_fabricator);
		// Runs after setContentView, since the findViewById lookups in bindViews only find views
		// once the layout is inflated.
		initViews();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-out animation for this exit; it follows super.onBackPressed, which
		// starts finishing the activity.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
		finish();
	}

	/**
	 * This method is used to initiate views
	 */
	private void initViews() {
		// bindViews must come first, because every later step reads the fields it fills.
		bindViews();
		setupViews();
		// The request goes out after setupViews has reset the flags to "N", so the reply handled
		// later in onSuccess overwrites the defaults and not the other way round.
		loadRequirement();
		// Listeners are attached last, after every field they read has been bound.
		registerListeners();
	}

	/**
	 * This method is used to bind views
	 */
	private void bindViews() {
		// Each lookup depends on an id in activity_exhibition_requirement_fabricator; if an id is
		// absent the field stays null and its first later use throws.
		backImage = (ImageView) findViewById(R.id.imgBack);
		quoteButton = (Button) findViewById(R.id.btnQuote);

		headerView = (TextView) findViewById(R.id.tvHead);
		exhibitionNameView = (TextView) findViewById(R.id.txtExhibitionName);
		locationView = (TextView) findViewById(R.id.txtLocation);
		dateView = (TextView) findViewById(R.id.txtDate);
		estimatedBudgetView = (TextView) findViewById(R.id.txt_estimatedBudget);

		islandStallLayout = (LinearLayout) findViewById(R.id.layoutIslandStall);
		hangerLayout = (LinearLayout) findViewById(R.id.layoutHanger);

		floorPlanLayout = (LinearLayout) findViewById(R.id.layoutFloorPlan);
		mezzanineLayout = (LinearLayout) findViewById(R.id.layoutExhMezzanine);
		barStoolLayout = (LinearLayout) findViewById(R.id.layoutBarstool);
		sofaLayout = (LinearLayout) findViewById(R.id.layoutSofa);
		glassRoundTablesLayout = (LinearLayout) findViewById(R.id.layoutGlassRoundTables);
		visitorsBookLayout = (LinearLayout) findViewById(R.id.layoutVisitorsBook);
		carpetLayout = (LinearLayout) findViewById(R.id.layoutCarpet);
		podiumLayout = (LinearLayout) findViewById(R.id.layoutPodium);
		tvLayout = (LinearLayout) findViewById(R.id.layoutTV);
		liveDisplayPodiumLayout = (LinearLayout) findViewById(R.id.layoutLiveDisplayPodium);
		electricityWiringLayout = (LinearLayout) findViewById(R.id.layoutElecticityWidWiring);
		brandingLayout = (LinearLayout) findViewById(R.id.layoutBranding);

		stallSizeInput = (EditText) findViewById(R.id.edtStallSize);
		stallPositionInput = (EditText) findViewById(R.id.edtStallPosition);
		islandStallSizeInput = (EditText) findViewById(R.id.edtIslandStallSize);
		hangerSizeInput = (EditText) findViewById(R.id.edtHangerSize);
		hallNumberInput = (EditText) findViewById(R.id.edtHallNo);
		stallNoInput = (EditText) findViewById(R.id.edtStallNo);
		floorPlanSizeInput = (EditText) findViewById(R.id.edtExhFloorplanSize);
		noOfDaysInput = (EditText) findViewById(R.id.edtNoOfDays);
		maxHeightInput = (EditText) findViewById(R.id.edtMaxHeightStructure);
		mezzanineSizeInput = (EditText) findViewById(R.id.edtExhMezzanieSize);
		barStoolQtyInput = (EditText) findViewById(R.id.edtExhBartoolQty);
		sofaQtyInput = (EditText) findViewById(R.id.edtExhSofaQty);
		glassRoundTablesQtyInput = (EditText) findViewById(R.id.edtExhGlassroundtablesQty);
		executiveChairsInput = (EditText) findViewById(R.id.edtExecutiveChairs);
		visitorsChairsInput = (EditText) findViewById(R.id.edtVisitorsChairs);
		brochureStandInput = (EditText) findViewById(R.id.edtBrochureStand);
		visitorsBookQtyInput = (EditText) findViewById(R.id.edtVisitorsBookQty);
		fishBowlInput = (EditText) findViewById(R.id.edtFishBowl);
		// et_Requirement is the furniture free-text field; et_Requirement1 and et_Requirement2
		// further down hold the stall interior and mezzanine free text.
		furnitureOthersInput = (EditText) findViewById(R.id.et_Requirement);
		wallsTypeInput = (EditText) findViewById(R.id.edtWallsType);
		finishTypeInput = (EditText) findViewById(R.id.edtFinishType);
		flooringTypeInput = (EditText) findViewById(R.id.edtFlooringType);
		carpetColorInput = (EditText) findViewById(R.id.edtCarpetColor);
		colorTypeInput = (EditText) findViewById(R.id.edtColorType);
		podiumSizeInput = (EditText) findViewById(R.id.edtExhPodiumSize);
		discussionRoomInput = (EditText) findViewById(R.id.edtDiscussionRoom);
		storeRoomInput = (EditText) findViewById(R.id.edtStoreRoom);
		faciaInput = (EditText) findViewById(R.id.edtFacia);
		tvSizeInput = (EditText) findViewById(R.id.edtExhTvSize);
		tvQtyInput = (EditText) findViewById(R.id.edtExhTvQty);
		receptionTableInput = (EditText) findViewById(R.id.edtReceptionTable);
		liveDisplayPodiumSizeInput = (EditText) findViewById(R.id.edtExhLiveSize);
		liveDisplayPodiumQtyInput = (EditText) findViewById(R.id.edtExhLiveQty);
		electricityTypeInput = (EditText) findViewById(R.id.edtExhElectricityType);
		electricityQtyInput = (EditText) findViewById(R.id.edtExhElectricQty);
		stallInteriorsOtherInput = (EditText) findViewById(R.id.et_Requirement1);
		mezzanineSize1Input = (EditText) findViewById(R.id.edtMezzanineSize);
		seatingCapacityInput = (EditText) findViewById(R.id.edtSeatingCapacity);
		pantryInput = (EditText) findViewById(R.id.edtPantry);
		posterPanelDisplayInput = (EditText) findViewById(R.id.edtPosterPanelDisplay);
		brandingSizeInput = (EditText) findViewById(R.id.edtExhBrandingSize);
		brandingQtyInput = (EditText) findViewById(R.id.edtExhBrandingQty);
		mezzanineOtherInput = (EditText) findViewById(R.id.et_Requirement2);
		estimatedBudgetInput = (EditText) findViewById(R.id.edtEstimatedBudget);
		descriptionInput = (EditText) findViewById(R.id.edtDescription);
		applicableTaxInput = (EditText) findViewById(R.id.edtApplicableTax);
	}

	/**
	 * This method is used to setup views
	 */
	private void setupViews() {
		headerView.setText(getResources().getString(R.string.exhibition_requirement));
		// Name, location and date come from the starting Intent as string extras; a missing extra
		// yields null, which the TextView shows as empty.
		exhibitionNameView.setText(getIntent().getStringExtra("name"));
		locationView.setText(getIntent().getStringExtra("location"));
		dateView.setText(getIntent().getStringExtra("date"));

		// Every flag starts as "N", so if the load never succeeds the sections read as not
		// requested in what submit would send.
		islandStall = "N";
		podium = "N";
		hanger = "N";
		floorPlan = "N";
		mezzanine = "N";
		barStool = "N";
		sofa = "N";
		glassRoundTables = "N";
		visitorsBook = "N";
		carpet = "N";
		branding = "N";
		tv = "N";
		liveDisplayPodium = "N";
		electricityWiring = "N";

		// Keeps the tax field at 18% of the budget while the user types.
		estimatedBudgetInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				try {
					String amount = estimatedBudgetInput.getText().toString().trim();
					// Example: "1000" gives 1000/100*18 = 180; "1234.5" gives about 222.21. The
					// arithmetic is in float, so very large budgets lose precision in the
					// decimals.
					float tax = (Float.parseFloat(amount)/100)*18;
					Log.e(TAG, "amount: "+amount );
					Log.e(TAG, "afterTextChanged: "+tax );
					// The pattern keeps at most two decimals and drops trailing zeros, so 180.0
					// prints as "180"; the # signs before the point do not cap the integer digits,
					// so 1000 stays "1000".
					DecimalFormat df = new DecimalFormat("###.##");
					applicableTaxInput.setText(""+df.format(tax));
				} catch (Exception e) {
					// Float.parseFloat throws on an empty or non-numeric budget; the exception is
					// only logged and the tax field keeps its previous text.
					Log.e(TAG, "afterTextChanged ex: "+e.toString() );
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {

				// onTextChanged runs before afterTextChanged, so blanking the budget clears the
				// tax here, and the parse that then fails in afterTextChanged leaves it empty.
				if (estimatedBudgetInput.getText().toString().trim().equals("")) {
					applicableTaxInput.setText("");
				}
			}
		});
		String applicableTaxStr = getString(R.string.applicabletax);
		SpannableString text = new SpannableString(applicableTaxStr);
		// Draws characters 8 up to 27 of the applicabletax string at 60% size; setSpan throws if
		// the string is shorter than 27 characters, so the resource must stay at least that long
		// in every locale.
		text.setSpan(new RelativeSizeSpan(0.6f), 8, 27, 0);
		((TextView)findViewById(R.id.tvApplicableTax)).setText(text);
	}

	/**
	 * This method is used to load Requirement details
	 */
	private void loadRequirement() {
		// With no network the request is never sent, so the form keeps its empty inputs and its
		// "N" flags.
		if (NetworkUtils.isNetworkAvailable(this)) {
			// The dialog is closed by hideProgressDialog in onSuccess or onError.
			showProgressDialog("Please wait...", false);
			try {
				JSONObject requestObject = new JSONObject();
				// The requirement id comes from the same Intent extra that submitListener later
				// sends as exhibitionId.
				requestObject.put("id", getIntent().getStringExtra("id"));
				requestObject.put("userToken",
						PreferenceStore.getPreference(this, PreferenceKeys.userTokenKey));
				requestObject.put("userId",
						PreferenceStore.getPreference(this, PreferenceKeys.userIdKey));
				ServiceClient client = new ServiceClient();
				// Request code 15 is what routes the reply to the requirement branch of onSuccess;
				// changing it here needs the same change there.
				client.postJson(this, ApiUrls.exhibitionDetailsUrl, requestObject, this,
						15);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			DialogUtils.showAlertDialog(this,
					getResources().getString(R.string.plz_check_internet), null);
		}

	}

	/**
	 * This method is used to register listeners
	 */
	private void registerListeners() {
		backImage.setOnClickListener(this);
		quoteButton.setOnClickListener(this);
	}

	/**
	 * This method is used to validate entered data
	 *
	 * @return String
	 */
	private String validateInput() {
		// Returns an empty string when input is valid, else the message for the first failing
		// field. The budget is checked before the comments, so when both are empty only the budget
		// message comes back and the budget field gets focus.
		String errorMessage = "";

		if (TextUtils.isEmpty(estimatedBudgetInput.getText().toString().trim())) {
			errorMessage = "Please enter your estimated budget";
			estimatedBudgetInput.requestFocus();

		} else if (TextUtils.isEmpty(descriptionInput.getText().toString().trim())) {
			errorMessage = "Please enter comments";
			descriptionInput.requestFocus();
		}

		return errorMessage;
	}

	@Override
	public void onError(VolleyError error, int requestCode) {
		// The progress dialog is closed before any message, for both the load and the submit
		// request.
		hideProgressDialog();
		Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
		// In Volley NoConnectionError is a subclass of NetworkError, so it has to be tested first
		// or the no-connection message would never appear.
		if (error instanceof NoConnectionError) {
			Toast.makeText(this, getResources().getString(R.string.no_connection_error),
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof NetworkError) {
			Toast.makeText(this, getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof ServerError) {
			Toast.makeText(this, getResources().getString(R.string.server_error),
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof AuthFailureError) {
			Toast.makeText(this, getResources().getString(R.string.authorization_faliure),
					Toast.LENGTH_SHORT).show();
		} else if (error instanceof TimeoutError) {
			Toast.makeText(this, getResources().getString(R.string.timeout_error),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// Handles both requests; requestCode picks the branch, and a JSONException from a bad body
		// or missing key shows the generic error toast.
		hideProgressDialog();
		Log.e("SuccessResponse", "" + result);
		try {

			if (requestCode == 15) {
				JSONObject object = new JSONObject(result);
				int status = object.getInt("statusCode");
				int total = object.getInt("total");
				// statusCode and total must both be present; with a status other than 200 this
				// branch shows nothing at all.
				if (status == 200) {
					// A total of 1 means the data object is present; any other count shows the
					// server's message instead.
					if (total == 1) {

						// Every key below is read with getString, which throws when a key is
						// missing and so ends the whole load at the first absent field; numeric
						// JSON values come back as their string form. Spellings such as floorPaln
						// and brouchureStand are the server's key names, and submit sends them
						// back under the same names.
						JSONObject obj = object.getJSONObject("data");
						String stallSize = obj.getString("stallSize");
						String stallPosition = obj.getString("stallPosition");
						String islandStallTem = obj.getString("islandStall");
						String islandStallSize = obj.getString("islandStallSize");
						String hangerTem = obj.getString("hanger");
						String hangerSize = obj.getString("hangerSize");
						String hallNo = obj.getString("hallNumber");

						String stallNo = obj.getString("stallNo");
						String hallFloorPlanTem = obj.getString("floorPaln");
						String hallFloorPlanSize = obj.getString("floorPalnSize");
						String noOfDaysStr = obj.getString("floorPalnNoofDays");
						String maxHeight = obj.getString("heightOfStructure");
						String mezzanineTem = obj.getString("mezzanine");
						String mezzanineSize = obj.getString("mezzanineSize");
						String barStoolTem = obj.getString("barStool");
						String barStoolQty = obj.getString("barStoolQty");
						String sofaTem = obj.getString("sofa");
						String sofaQty = obj.getString("sofaQty");
						String glassRoundTablesTem = obj.getString("glassRoundTables");
						String glassRoundTablesQty = obj.getString("glassRoundTablesQty");
						String execChairs = obj.getString("executiveChairs");
						String visitorsChairs = obj.getString("visitorsChairs");
						String brouchureStand = obj.getString("brouchureStand");
						String visitorsBookTem = obj.getString("visitorsBook");
						String visitorsBookQty = obj.getString("visitorsBookQty");
						String fishBowl = obj.getString("fishBowl");
						String furnitureOthersStr = obj.getString("furnitureOthers");
						String walls = obj.getString("walls");
						String finish = obj.getString("finish");
						String flooring = obj.getString("flooring");
						String carpetTem = obj.getString("carpet");
						String carpetColor = obj.getString("carpetColor");
						String interiorColor = obj.getString("interiorColor");
						String podiumPrimary = obj.getString("podium");
						String podiumSize = obj.getString("podiumSize");
						String discussionRoom = obj.getString("discussionRoom");
						String storeRoom = obj.getString("storeRoom");
						String facia = obj.getString("facia");
						String tvTem = obj.getString("tv");
						String tvSize = obj.getString("tvSize");
						String tvQty = obj.getString("tvQty");
						String receptionTableStr = obj.getString("receptionTable");
						String liveDisplayPodiumTem = obj.getString("liveDisplayPodium");
						String liveDisplayPodiumSize = obj.getString("liveDisplayPodiumSize");
						String liveDisplayPodiumQty = obj.getString("liveDisplayPodiumQty");
						String electricityWithWiringTem = obj.getString("electricityWithWiring");
						String electricityWithWiringType = obj.getString("electricityWithWiringType");
						String electricityWithWiringQty = obj.getString("electricityWithWiringQty");
						String stallInteriorsOtherstr = obj.getString("stallInteriorsOther");
						String mezzanineSize1 = obj.getString("mezzanineSize1");
						String seatingCapacity = obj.getString("seatingCapacity");
						String pantry = obj.getString("pantry");
						String posterPanelDisplay = obj.getString("posterPanelDisplay");
						String brandingTem = obj.getString("branding");
						String brandingSize = obj.getString("brandingSize");
						String brandingQty = obj.getString("brandingQty");
						String mezzanineOtherStr = obj.getString("mezzanineOther");
						String estimatedBudgetTemp = obj.getString("estimatedBudget");
						String applicableTax = obj.getString("applicableTax");

						// Empty text values show a centred "-" placeholder; non-empty ones show
						// the value as received.
						if (stallSize.isEmpty()){
							stallSizeInput.setText("-");
							stallSizeInput.setGravity(Gravity.CENTER);
						}else  stallSizeInput.setText("" + stallSize);

						String[] stallPositions = getResources().getStringArray(R.array.stallPositionArray);
						// Index-coded fields: "0" shows "- NA -", and any other number n shows
						// entry n of the resource array, e.g. "2" shows stallPositionArray[2]; the
						// value has to be an integer within the array's length.
						if(Integer.parseInt(stallPosition)==0){
							stallPositionInput.setText("- NA -");
							stallPositionInput.setGravity(Gravity.CENTER);
						}else stallPositionInput.setText("" + stallPositions[Integer.parseInt(stallPosition)]);

						if(hallNo.isEmpty()){
							hallNumberInput.setText("-");
							hallNumberInput.setGravity(Gravity.CENTER);
						}else hallNumberInput.setText("" + hallNo);

						if(stallNo.isEmpty()){
							stallNoInput.setText("-");
							stallNoInput.setGravity(Gravity.CENTER);
						}else stallNoInput.setText("" + stallNo);

						if(noOfDaysStr.isEmpty()){
							noOfDaysInput.setText("-");
							noOfDaysInput.setGravity(Gravity.CENTER);
						}else noOfDaysInput.setText("" + noOfDaysStr);

						String[] maxHeights = getResources().getStringArray(R.array.maxHeightArray);
						if(Integer.parseInt(maxHeight)==0){
							maxHeightInput.setText("- NA -");
							maxHeightInput.setGravity(Gravity.CENTER);
						}else  maxHeightInput.setText("" + maxHeights[Integer.parseInt(maxHeight)]);

						if(execChairs.isEmpty()){
							executiveChairsInput.setText("-");
							executiveChairsInput.setGravity(Gravity.CENTER);
						}else executiveChairsInput.setText("" + execChairs);

						if(visitorsChairs.isEmpty()){
							visitorsChairsInput.setText("-");
							visitorsChairsInput.setGravity(Gravity.CENTER);
						}else  visitorsChairsInput.setText("" + visitorsChairs);

						if(brouchureStand.isEmpty()){
							brochureStandInput.setText("-");
							brochureStandInput.setGravity(Gravity.CENTER);
						}else brochureStandInput.setText("" + brouchureStand);

						if(fishBowl.isEmpty()){
							fishBowlInput.setText("-");
							fishBowlInput.setGravity(Gravity.CENTER);
						}else  fishBowlInput.setText("" + fishBowl);

						// Free-text "other" fields are hidden when empty rather than showing a
						// placeholder; submit still reads them and then sends an empty string.
						if(furnitureOthersStr.equals("")){
							furnitureOthersInput.setVisibility(View.GONE);
						} else  {
							furnitureOthersInput.setVisibility(View.VISIBLE);
							furnitureOthersInput.setText("" + furnitureOthersStr);
						}

						String[] stallWalls = getResources().getStringArray(R.array.wallsArray);
						if(Integer.parseInt(walls)==0){
							wallsTypeInput.setText("- NA -");
							wallsTypeInput.setGravity(Gravity.CENTER);
						}else  wallsTypeInput.setText("" + stallWalls[Integer.parseInt(walls)]);


						String[] finishes = getResources().getStringArray(R.array.finishArray);
						if(Integer.parseInt(finish)==0){
							finishTypeInput.setText("- NA -");
							finishTypeInput.setGravity(Gravity.CENTER);
						}else   finishTypeInput.setText("" + finishes[Integer.parseInt(finish)]);

						String[]
								floorings = getResources().getStringArray(R.array.flooringArray);
						if(Integer.parseInt(flooring)==0){
							flooringTypeInput.setText("- NA -");
							flooringTypeInput.setGravity(Gravity.CENTER);
						}else   flooringTypeInput.setText("" + floorings[Integer.parseInt(flooring)]);

						String[] interiorColors = getResources().getStringArray(R.array.colorTypeArray);
						if(Integer.parseInt(interiorColor)==0){
							colorTypeInput.setText("- NA -");
							colorTypeInput.setGravity(Gravity.CENTER);
						}else   colorTypeInput.setText("" + interiorColors[Integer.parseInt(interiorColor)]);

						// The podium size is written into the size field first. When the flag is
						// "Y", the podium branch below writes it again. Otherwise the layout is
						// hidden.
						podiumSizeInput.setText("" + podiumSize);

						String[] discussionRooms = getResources().getStringArray(R.array.discussionRoomArray);
						if(Integer.parseInt(discussionRoom)==0){
							discussionRoomInput.setText("- NA -");
							discussionRoomInput.setGravity(Gravity.CENTER);
						}else   discussionRoomInput.setText("" + discussionRooms[Integer.parseInt(discussionRoom)]);

						String[] storeRooms = getResources().getStringArray(R.array.storeRoomArray);
						if(Integer.parseInt(storeRoom)==0){
							storeRoomInput.setText("- NA -");
							storeRoomInput.setGravity(Gravity.CENTER);
						}else   storeRoomInput.setText("" + storeRooms[Integer.parseInt(storeRoom)]);

						String[] facias = getResources().getStringArray(R.array.faciaArray);
						if(Integer.parseInt(facia)==0){
							faciaInput.setText("- NA -");
							faciaInput.setGravity(Gravity.CENTER);
						}else   faciaInput.setText("" + facias[Integer.parseInt(facia)]);

						if(receptionTableStr.isEmpty()){
							receptionTableInput.setText("-");
							receptionTableInput.setGravity(Gravity.CENTER);
						}else  receptionTableInput.setText("" + receptionTableStr);

						if(stallInteriorsOtherstr.equals("")){
							stallInteriorsOtherInput.setVisibility(View.GONE);
						} else  {
							stallInteriorsOtherInput.setVisibility(View.VISIBLE);
							stallInteriorsOtherInput.setText("" + stallInteriorsOtherstr);
						}

						if(mezzanineSize1.isEmpty()){
							mezzanineSize1Input.setText("-");
							mezzanineSize1Input.setGravity(Gravity.CENTER);
						}else  mezzanineSize1Input.setText("" + mezzanineSize1);

						if(seatingCapacity.isEmpty()){
							seatingCapacityInput.setText("-");
							seatingCapacityInput.setGravity(Gravity.CENTER);
						}else   seatingCapacityInput.setText("" + seatingCapacity);

						String[] pantries = getResources().getStringArray(R.array.pantryArray);
						if(Integer.parseInt(pantry)==0){
							pantryInput.setText("- NA -");
							pantryInput.setGravity(Gravity.CENTER);
						}else  pantryInput.setText("" + pantries[Integer.parseInt(pantry)]);

						String[] posterPanels = getResources().getStringArray(R.array.posterPanelDisplayArray);
						if(Integer.parseInt(posterPanelDisplay)==0){
							posterPanelDisplayInput.setText("- NA -");
							posterPanelDisplayInput.setGravity(Gravity.CENTER);
						}else  posterPanelDisplayInput.setText("" + posterPanels[Integer.parseInt(posterPanelDisplay)]);

						if(mezzanineOtherStr.equals("")){
							mezzanineOtherInput.setVisibility(View.GONE);
						}else{
							mezzanineOtherInput.setVisibility(View.VISIBLE);
							mezzanineOtherInput.setText("" + mezzanineOtherStr);
						}

						//**************************************************************************************/
						stallPositionValue = stallPosition; // Stall Position
						// The raw index strings, not the labels shown, are kept in these fields
						// and sent back unchanged on submit, because the index-coded inputs now
						// hold display text.
						maxHeightValue = maxHeight; // Maximum Height Structure
						wallsValue = walls; //Walls
						finishValue = finish; //Finish
						flooringValue = flooring; //Flooring
						// Carpet colour is also kept raw; its label is only looked up and shown
						// when the carpet flag is "Y".
						carpetColorValue = carpetColor;   //Carpet Colour
						interiorColorValue = interiorColor; // Stall Interior Color
						discussionRoomValue = discussionRoom; // Discussion Room
						storeRoomValue = storeRoom;  //Storage Room
						faciaValue = facia;  // Facia
						// The electricity type string is kept exactly as received and is also
						// shown as is in electricityTypeInput below.
						electricityWiringTypeValue = electricityWithWiringType; // Electricity with Wiring
						pantryValue = pantry;// Pantry
						posterPanelDisplayValue = posterPanelDisplay;//Poster Panel Display
						//**************************************************************************************/
						islandStall = islandStallTem;
						// Copying the server flags over the defaults from setupViews makes both
						// the section visibility below and the flags submitted later follow the
						// server.
						hanger = hangerTem;
						floorPlan = hallFloorPlanTem;
						mezzanine = mezzanineTem;
						barStool = barStoolTem;
						sofa = sofaTem;
						glassRoundTables = glassRoundTablesTem;
						visitorsBook = visitorsBookTem;
						carpet = carpetTem;
						podium = podiumPrimary;
						tv = tvTem;
						liveDisplayPodium = liveDisplayPodiumTem;
						electricityWiring = electricityWithWiringTem;
						branding = brandingTem;

						// The header shows stored budget plus stored tax, e.g. 1000 and 180 give
						// 1180.0. toPlainString keeps large sums out of exponent form, so 1.5E7
						// prints as 15000000.
						Double d = Double.parseDouble(applicableTax);

						double estimatedBudget = d + Double.parseDouble(estimatedBudgetTemp);
						estimatedBudgetView.setText(BigDecimal.valueOf(estimatedBudget).toPlainString());

						// Island Stall
						if (islandStall.equals("Y")) {
							islandStallLayout.setVisibility(View.VISIBLE);
							islandStallSizeInput.setText("" + islandStallSize);
						} else {
							islandStallLayout.setVisibility(View.GONE);
						}

						// Hanger
						if (hanger.equals("Y")) {
							hangerLayout.setVisibility(View.VISIBLE);
							hangerSizeInput.setText("" + hangerSize);
						} else {
							hangerLayout.setVisibility(View.GONE);
						}

						// Floor Plan
						if (floorPlan.equals("Y")) {
							floorPlanLayout.setVisibility(View.VISIBLE);
							floorPlanSizeInput.setText("" + hallFloorPlanSize);
						} else {
							floorPlanLayout.setVisibility(View.GONE);
						}

						// Mezzanine
						if (mezzanine.equals("Y")) {
							mezzanineLayout.setVisibility(View.VISIBLE);
							mezzanineSizeInput.setText("" + mezzanineSize);
						} else {
							mezzanineLayout.setVisibility(View.GONE);
						}

						// Bar Stool
						if (barStool.equals("Y")) {
							barStoolLayout.setVisibility(View.VISIBLE);
							barStoolQtyInput.setText("" + barStoolQty);
						} else {
							barStoolLayout.setVisibility(View.GONE);
						}

						// Sofa
						if (sofa.equals("Y")) {
							sofaLayout.setVisibility(View.VISIBLE);
							sofaQtyInput.setText("" + sofaQty);
						} else {
							sofaLayout.setVisibility(View.GONE);
						}

						// Glass Round Tables
						if (glassRoundTables.equals("Y")) {
							glassRoundTablesLayout.setVisibility(View.VISIBLE);
							glassRoundTablesQtyInput.setText("" + glassRoundTablesQty);
						} else {
							glassRoundTablesLayout.setVisibility(View.GONE);
						}

						// Visitors Book
						if (visitorsBook.equals("Y")) {
							visitorsBookLayout.setVisibility(View.VISIBLE);
							visitorsBookQtyInput.setText("" + visitorsBookQty);
						} else {
							visitorsBookLayout.setVisibility(View.GONE);
						}

						// Carpet
						if (carpet.equals("Y")) {
							carpetLayout.setVisibility(View.VISIBLE);
							String[] colors = getResources().getStringArray(R.array.colorArray);
							// Carpet colour has no "- NA -" case: the stored index is used
							// directly, so "0" shows entry 0 of colorArray.
							carpetColorInput.setText("" + colors[Integer.parseInt(carpetColor)]);
						} else {
							carpetLayout.setVisibility(View.GONE);
						}

						// Podium
						if (podium.equals("Y")) {
							podiumLayout.setVisibility(View.VISIBLE);
							podiumSizeInput.setText("" + podiumSize);
						} else {
							podiumLayout.setVisibility(View.GONE);
						}

						// tv
						if (tv.equals("Y")) {
							tvLayout.setVisibility(View.VISIBLE);
							tvQtyInput.setText("" + tvQty);
							tvSizeInput.setText("" + tvSize);
						} else {
							tvLayout.setVisibility(View.GONE);
						}

						// Live Display Poduim
						if (liveDisplayPodium.equals("Y")) {
							liveDisplayPodiumLayout.setVisibility(View.VISIBLE);
							liveDisplayPodiumSizeInput.setText("" + liveDisplayPodiumSize);
							liveDisplayPodiumQtyInput.setText("" + liveDisplayPodiumQty);
						} else {
							liveDisplayPodiumLayout.setVisibility(View.GONE);
						}

						// Electricity with Wiring
						if (electricityWiring.equals("Y")) {
							electricityWiringLayout.setVisibility(View.VISIBLE);
							electricityQtyInput.setText("" + electricityWithWiringQty);

							String[] electricityTypes = getResources().getStringArray(
									R.array.electricityWiringArray);
							String[] indexStrings = electricityWithWiringType.split(",");
							ArrayList<String> index = new ArrayList<>();
							for (int i = 0; i < indexStrings.length; i++) {
								index.add(electricityTypes[i]);
								electricityWiringIndexes.add(i);
							}
							// The type field gets the raw type string from the server rather than
							// labels from electricityWiringArray, and submit reads this field back
							// as electricityWithWiringType.
							electricityTypeInput.setText(electricityWiringTypeValue);

						} else {
							electricityWiringLayout.setVisibility(View.GONE);
						}

						// Branding
						if (branding.equals("Y")) {
							brandingLayout.setVisibility(View.VISIBLE);
							brandingSizeInput.setText("" + brandingSize);
							brandingQtyInput.setText("" + brandingQty);
						} else {
							brandingLayout.setVisibility(View.GONE);
						}
					} else {
						Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} /* Submit Quote */ else if (requestCode == RequestCodes.SUBMIT_QUOTATION) {
				// The submit reply uses the same envelope as the load: statusCode, total and
				// message must all be present or the generic error toast appears.
				JSONObject object = new JSONObject(result);
				int status = object.getInt("statusCode");
				int total = object.getInt("total");
				String message = object.getString("message");
				Log.e("Success response", "" + result);
				if (status == 200) {
					// Only a total of 1 counts as accepted and closes the screen; other counts
					// show the message and keep the form open, and a non-200 status shows nothing.
					if (total == 1) {
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBack:
				// The back image goes through onBackPressed so it gets the same exit animation as
				// the system back key.
				onBackPressed();
				break;

			case R.id.btnQuote:

				// An empty result means validation passed. On failure validateInput runs again to
				// get the message, which is the same since no field has changed, and it moves
				// focus again.
				if (validateInput().equals("")) {
					// The request is only sent from this dialog's confirm action, handled by
					// submitListener.
					confirmDialog = DialogUtils.showTwoButtonDialog(this,
							"The Details once submitted cannot be changed",
							submitListener);
				} else {
					DialogUtils.showAlertDialog(this, validateInput(), null);
				}

				break;

			default:
				break;
		}

	}

	/**
	 * Runs when the confirmation is accepted: it dismisses the dialog, rebuilds the whole
	 * requirement from the current inputs and stored values, and posts it together with the
	 * budget, tax and comments as the quotation.
	 */
	View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// confirmDialog was set by onClick before this listener could fire, so it holds the
			// dialog shown for this press.
			confirmDialog.dismiss();

			if (NetworkUtils.isNetworkAvailable(ExhibitionRequirementFabricator.this)) {
				showProgressDialog("Please wait...", false);
				try {
					JSONObject object = new JSONObject();
					object.put("stallSize", stallSizeInput.getText().toString().trim());
					// Index-coded fields send the raw values kept in onSuccess, not the labels
					// shown in their inputs; the section flags send their current Y/N strings.
					object.put("stallPosition", stallPositionValue);
					object.put("islandStall", islandStall);
					object.put("islandStallSize", islandStallSizeInput.getText().toString().trim());
					object.put("hanger", hanger);
					object.put("hangerSize", hangerSizeInput.getText().toString().trim());
					object.put("hallNumber", hallNumberInput.getText().toString().trim());
					object.put("stallNo", stallNoInput.getText().toString().trim());
					object.put("floorPaln", floorPlan);
					object.put("floorPalnSize", floorPlanSizeInput.getText().toString().trim());
					object.put("floorPalnNoofDays", noOfDaysInput.getText().toString().trim());
					object.put("heightOfStructure", maxHeightValue);
					object.put("mezzanine", mezzanine);
					object.put("mezzanineSize", mezzanineSizeInput.getText().toString().trim());
					object.put("barStool", barStool);
					object.put("barStoolQty", barStoolQtyInput.getText().toString().trim());
					object.put("sofa", sofa);
					object.put("sofaQty", sofaQtyInput.getText().toString().trim());
					object.put("glassRoundTables", glassRoundTables);
					object.put("glassRoundTablesQty",
							glassRoundTablesQtyInput.getText().toString().trim());
					object.put("executiveChairs", executiveChairsInput.getText().toString().trim());
					object.put("visitorsChairs", visitorsChairsInput.getText().toString().trim());
					object.put("brouchureStand", brochureStandInput.getText().toString().trim());
					object.put("visitorsBook", visitorsBook);
					object.put("visitorsBookQty", visitorsBookQtyInput.getText().toString().trim());
					object.put("fishBowl", fishBowlInput.getText().toString().trim());
					object.put("furnitureOthers", furnitureOthersInput.getText().toString().trim());
					object.put("walls", wallsValue);
					object.put("finish", finishValue);
					object.put("flooring", flooringValue);
					object.put("carpet", carpet);
					object.put("carpetColor", carpetColorValue);
					object.put("interiorColor", interiorColorValue);
					object.put("podium", podium);
					object.put("podiumSize", podiumSizeInput.getText().toString().trim());
					object.put("discussionRoom", discussionRoomValue);
					object.put("storeRoom", storeRoomValue);
					object.put("facia", faciaValue);
					object.put("tv", tv);
					object.put("tvSize", tvSizeInput.getText().toString().trim());
					object.put("tvQty", tvQtyInput.getText().toString().trim());
					object.put("receptionTable", receptionTableInput.getText().toString().trim());
					object.put("liveDisplayPodium", liveDisplayPodium);
					object.put("liveDisplayPodiumSize",
							liveDisplayPodiumSizeInput.getText().toString().trim());
					object.put("liveDisplayPodiumQty",
							liveDisplayPodiumQtyInput.getText().toString().trim());
					object.put("electricityWithWiring", electricityWiring);
					object.put("electricityWithWiringType",
							electricityTypeInput.getText().toString().trim());
					object.put("electricityWithWiringQty",
							electricityQtyInput.getText().toString().trim());
					object.put("stallInteriorsOther", stallInteriorsOtherInput.getText().toString().trim());
					object.put("mezzanineSize1", mezzanineSize1Input.getText().toString().trim());
					object.put("seatingCapacity", seatingCapacityInput.getText().toString().trim());
					object.put("pantry", pantryValue);
					object.put("posterPanelDisplay", posterPanelDisplayValue);
					object.put("branding", branding);
					object.put("brandingSize", brandingSizeInput.getText().toString().trim());
					object.put("brandingQty", brandingQtyInput.getText().toString().trim());
					object.put("mezzanineOther",mezzanineOtherInput.getText().toString().trim());
					// exhibitionId reuses the id extra that loadRequirement sent, which ties the
					// quotation to the loaded requirement.
					object.put("exhibitionId", getIntent().getStringExtra("id"));
					// amount and applicableTax are the texts in the inputs; the tax is whatever
					// the watcher last wrote, which is 18% of the budget when the budget is
					// numeric.
					object.put("amount", estimatedBudgetInput.getText().toString().trim());
					object.put("applicableTax", applicableTaxInput.getText().toString().trim());
					object.put("description", descriptionInput.getText().toString().trim());
					object.put("userToken",
							PreferenceStore.getPreference(ExhibitionRequirementFabricator.this,
									PreferenceKeys.userTokenKey));
					object.put("userId", PreferenceStore.getPreference(
							ExhibitionRequirementFabricator.this, PreferenceKeys.userIdKey));
					// The user token is left out of the log
					JSONObject loggedObject = new JSONObject(object.toString());
					loggedObject.remove("userToken");
					Log.e(TAG, "onClick:>>>>>>>>>>>>>>>>>>>> " + loggedObject);
					ServiceClient serviceClient = new ServiceClient();
					// The reply arrives in onSuccess under SUBMIT_QUOTATION or in onError, and
					// both close the progress dialog.
					serviceClient.postJson(ExhibitionRequirementFabricator.this,
							ApiUrls.exhibitionQuotationUrl, object,
							ExhibitionRequirementFabricator.this, RequestCodes.SUBMIT_QUOTATION);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				DialogUtils.showAlertDialog(ExhibitionRequirementFabricator.this,
						getResources().getString(R.string.plz_check_internet), null);
			}
		}
	};

}
