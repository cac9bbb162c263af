/*
 * Lets an agent load, edit and submit the stall requirements for one exhibition. onCreate binds
 * the views, sets every option flag to "N", shows the name, location and date passed in the
 * intent, requests the saved details (apiMode 15) and then attaches this activity as listener to
 * the switches, spinners and buttons. Both requests answer through onSuccess and onError, which
 * route by apiMode: 15 fills the form and 10 handles the save. Each switch keeps a "Y"/"N" flag in
 * step with its section, and submit runs validateForm, asks for confirmation, then posts every
 * text field, flag and spinner position.
 */
package com.torretix.evexpro.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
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
import com.torretix.evexpro.common.ServiceClient;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as click, spinner, switch and network listener, so each callback tells its
 * sources apart by view id or, for network replies, by the apiMode number passed to postJson.
 */
public class CreateExhibition_agent extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, ResponseListener {

    /**
     * Switches that turn optional items on or off; onCheckedChanged reads them by id and updates
     * the matching Layout view and flag string.
     */
    Switch islandSwitch, hangerSwitch, podiumSwitch, floorPlanSwitch, mezzanineSwitch, barStoolSwitch, sofaSwitch, glassRoundTablesSwitch, visitorsBookSwitch, carpetSwitch, brandingSwitch,
            tvSwitch, liveDisplaySwitch, electricitySwitch;
    /**
     * Sections shown and hidden by onCheckedChanged as the user flips a switch; they are separate
     * views from the Container fields that handleDetailsResponse toggles when loading.
     */
    LinearLayout islandStallLayout, hangerLayout, floorPlanLayout, mezzanineLayout, barStoolLayout, sofaLayout, glassRoundTablesLayout, visitorsBookLayout, podiumSizeLayout, brandingLayout,
            carpetLayout, tvSizeLayout, liveDisplaySizeLayout, electricitySizeLayout;
    /**
     * Each flag holds "Y" when its item is on. setupDefaults starts all of them at "N",
     * handleDetailsResponse copies the server's value, and the string is sent unchanged on submit;
     * validateForm and the load code only compare against "Y".
     */
    String islandStallFlag, podiumFlag, hangerFlag, floorPlanFlag, mezzanineFlag, barStoolFlag, sofaFlag, glassRoundTablesFlag, visitorsBookFlag, carpetFlag, brandingFlag,
            tvFlag, liveDisplayPodiumFlag, electricityWithWiringFlag;

    /**
     * Every one of these fields is posted on submit whether or not its section is visible, which
     * is why turning a switch off also empties its inputs.
     */
    private EditText hallNumberEdit, stallNoEdit, noOfDaysEdit, barStoolQtyEdit, sofaQtyEdit, glassRoundTablesQtyEdit, executiveChairsEdit, visitorsChairsEdit, brochureStandEdit, visitorsBookQtyEdit,
            fishBowlEdit, furnitureOthersEdit, podiumSizeEdit, tvSizeEdit, tvQtyEdit, receptionTableEdit, liveDisplaySizeEdit, liveDisplayQtyEdit, electricityTypeEdit, electricityQtyEdit,
            stallInteriorsOtherEdit, seatingCapacityEdit, brandingSizeEdit, brandingQtyEdit, mezzanineOtherEdit, estimatedBudgetEdit, applicableTaxEdit, stallSizeEdit, islandStallSizeEdit, hangerSizeEdit,
            floorPlanSizeEdit, mezzanineSizeEdit, mezzanine1SizeEdit;
    /**
     * Outer sections that handleDetailsResponse shows for items the server marks "Y" and hides
     * otherwise.
     */
    private LinearLayout islandStallContainer, hangerContainer, floorPlanContainer, mezzanineContainer, barStoolContainer, sofaContainer, glassRoundTablesContainer, visitorsBookContainer, carpetContainer,
            podiumContainer, tvContainer, liveDisplayContainer, electricityContainer, brandingContainer;
    /**
     * The first three show the intent's name, location and date and are posted back as-is;
     * estimatedBudgetText shows the loaded budget plus tax.
     */
    private TextView exhibitionNameText, locationText, dateText, estimatedBudgetText;
    private Button submitButton;
    ImageView backImage;

    /**
     * Spinner positions, not their labels, are what submit sends, and handleDetailsResponse
     * restores them with setSelection on parsed integers, so the server stores list indexes.
     */
    Spinner stallPositionSpinner, maxHeightSpinner, wallsSpinner, finishSpinner, flooringSpinner, carpetColorSpinner, interiorColorSpinner, discussionRoomSpinner, storeRoomSpinner, faciaSpinner,
            pantrySpinner, posterPanelDisplaySpinner;
    /**
     * Held so submitClickListener can close the confirmation dialog that onClick created.
     */
    Dialog confirmDialog;

    /**
     * Labels picked in the spinners, or loaded index strings; of these, selectedCarpetColor
     * decides whether validateForm accepts a carpet entry, and an empty string counts as no
     * choice.
     */
    String selectedStallPosition = "", selectedMaxHeight = "", selectedWalls = "", selectedFinish = "", selectedFlooring = "", selectedCarpetColor = "", selectedInteriorColor = "",
            selectedDiscussionRoom = "", selectedStoreRoom = "", selectedFacia = "", selectedElectricityWiringType = "", selectedPantry = "", selectedPosterPanelDisplay = "";

    private static final String TAG = CreateExhibition_agent.class.getSimpleName();

    /**
     * Wiring labels currently chosen, e.g. ["Concealed", "Halogen"]; showWiringDialog pre-checks
     * its list from them and rewrites the list in place when OK is pressed.
     */
    ArrayList<String> wiringTypeList = new ArrayList<>();
    ArrayList<Integer> wiringIndexes = new ArrayList<>();
    /**
     * List positions checked in the wiring dialog, rebuilt on each OK and written into
     * electricityTypeEdit's tag as e.g. "0, 2".
     */
    ArrayList<Integer> selectedWiringPositions = new ArrayList<>();

    /**
     * Runs when the user confirms the submission dialog: gathers the whole form into one JSON body
     * and posts it with apiMode 10, whose reply onSuccess routes to handleSubmitResponse.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Dismissed first so the dialog closes whether or not the request can be sent.
            confirmDialog.dismiss();
            // With no network nothing is built or sent; only the alert in the else branch appears.
            if (NetworkUtils.isNetworkAvailable(CreateExhibition_agent.this)) {
                showProgressDialog("Please wait...", false);
                try {
                    JSONObject parameters = new JSONObject();
                    // These three come from the header views that setupDefaults filled from intent
                    // extras, so the exhibition identity goes back as it arrived.
                    parameters.put("name", exhibitionNameText.getText().toString().trim());
                    parameters.put("location", locationText.getText().toString().trim());
                    parameters.put("date", dateText.getText().toString().trim());
                    parameters.put("stallSize", stallSizeEdit.getText().toString().trim());
                    // The position index is sent, e.g. the third entry goes as 2;
                    // handleDetailsResponse parses the same number back into setSelection.
                    parameters.put("stallPosition", stallPositionSpinner.getSelectedItemPosition());
                    parameters.put("islandStall", islandStallFlag);
                    parameters.put("islandStallSize", islandStallSizeEdit.getText().toString().trim());
                    parameters.put("hanger", hangerFlag);
                    parameters.put("hangerSize", hangerSizeEdit.getText().toString().trim());
                    parameters.put("hallNumber", hallNumberEdit.getText().toString().trim());
                    parameters.put("stallNo", stallNoEdit.getText().toString().trim());
                    // Keys here must match the ones handleDetailsResponse reads, spelling
                    // included, or a saved value will not load back into the form.
                    parameters.put("floorPaln", floorPlanFlag);
                    parameters.put("floorPalnSize", floorPlanSizeEdit.getText().toString().trim());
                    parameters.put("floorPalnNoofDays", noOfDaysEdit.getText().toString().trim());
                    parameters.put("heightOfStructure", maxHeightSpinner.getSelectedItemPosition());
                    parameters.put("mezzanine", mezzanineFlag);
                    parameters.put("mezzanineSize", mezzanineSizeEdit.getText().toString().trim());
                    parameters.put("barStool", barStoolFlag);
                    parameters.put("barStoolQty", barStoolQtyEdit.getText().toString().trim());
                    parameters.put("sofa", sofaFlag);
                    parameters.put("sofaQty", sofaQtyEdit.getText().toString().trim());
                    parameters.put("glassRoundTables", glassRoundTablesFlag);
                    parameters.put("glassRoundTablesQty", glassRoundTablesQtyEdit.getText().toString().trim());
                    parameters.put("executiveChairs", executiveChairsEdit.getText().toString().trim());
                    parameters.put("visitorsChairs", visitorsChairsEdit.getText().toString().trim());
                    parameters.put("brouchureStand", brochureStandEdit.getText().toString().trim());
                    parameters.put("visitorsBook", visitorsBookFlag);
                    parameters.put("visitorsBookQty", visitorsBookQtyEdit.getText().toString().trim());
                    parameters.put("fishBowl", fishBowlEdit.getText().toString().trim());
                    parameters.put("furnitureOthers", furnitureOthersEdit.getText().toString().trim());
                    parameters.put("walls", wallsSpinner.getSelectedItemPosition());
                    parameters.put("finish", finishSpinner.getSelectedItemPosition());
                    parameters.put("flooring", flooringSpinner.getSelectedItemPosition());
                    parameters.put("carpet", carpetFlag);
                    parameters.put("carpetColor", carpetColorSpinner.getSelectedItemPosition());
                    parameters.put("interiorColor", interiorColorSpinner.getSelectedItemPosition());
                    parameters.put("podium", podiumFlag);
                    parameters.put("podiumSize", podiumSizeEdit.getText().toString().trim());
                    parameters.put("discussionRoom", discussionRoomSpinner.getSelectedItemPosition());
                    parameters.put("storeRoom", storeRoomSpinner.getSelectedItemPosition());
                    parameters.put("facia", faciaSpinner.getSelectedItemPosition());
                    parameters.put("tv", tvFlag);
                    parameters.put("tvSize", tvSizeEdit.getText().toString().trim());
                    parameters.put("tvQty", tvQtyEdit.getText().toString().trim());
                    parameters.put("receptionTable", receptionTableEdit.getText().toString().trim());
                    parameters.put("liveDisplayPodium", liveDisplayPodiumFlag);
                    parameters.put("liveDisplayPodiumSize", liveDisplaySizeEdit.getText().toString().trim());
                    parameters.put("liveDisplayPodiumQty", liveDisplayQtyEdit.getText().toString().trim());
                    parameters.put("electricityWithWiring", electricityWithWiringFlag);
                    parameters.put("electricityWithWiringType", electricityTypeEdit.getText().toString().trim());
                    parameters.put("electricityWithWiringQty", electricityQtyEdit.getText().toString().trim());
                    parameters.put("stallInteriorsOther", stallInteriorsOtherEdit.getText().toString().trim());
                    parameters.put("mezzanineSize1", mezzanine1SizeEdit.getText().toString().trim());
                    parameters.put("seatingCapacity", seatingCapacityEdit.getText().toString().trim());
                    parameters.put("pantry", pantrySpinner.getSelectedItemPosition());
                    parameters.put("posterPanelDisplay", posterPanelDisplaySpinner.getSelectedItemPosition());
                    parameters.put("branding", brandingFlag);
                    parameters.put("brandingSize", brandingSizeEdit.getText().toString().trim());
                    parameters.put("brandingQty", brandingQtyEdit.getText().toString().trim());
                    parameters.put("mezzanineOther", mezzanineOtherEdit.getText().toString().trim());
                    parameters.put("estimatedBudget", estimatedBudgetEdit.getText().toString().trim());
                    parameters.put("applicableTax", applicableTaxEdit.getText().toString().trim());
                    // The session token and user id come from stored preferences, so a user who
                    // has not logged in sends whatever PreferenceStore returns for missing keys.
                    parameters.put("userToken", PreferenceStore.getPreference(CreateExhibition_agent.this, PreferenceKeys.userTokenKey));
                    parameters.put("userId", PreferenceStore.getPreference(CreateExhibition_agent.this, PreferenceKeys.userIdKey));
                    // The same "id" extra that fetchExhibitionDetails used to load the form ties
                    // the save to that exhibition.
                    parameters.put("exhibitionId", getIntent().getStringExtra("id"));
                    // keep the session token out of the log
                    JSONObject loggedParameters = new JSONObject(parameters.toString());
                    // Removing from the reparsed copy, not from parameters, keeps userToken in the
                    // body that postJson sends.
                    loggedParameters.remove("userToken");
                    Log.e(TAG, "Parameters:>>>>>>>>>>>>>>>>>>>> " + loggedParameters);

                    ServiceClient serviceClient = new ServiceClient();
                    // apiMode 10 is the tag onSuccess switches on to send the reply to
                    // handleSubmitResponse.
                    serviceClient.postJson(CreateExhibition_agent.this, ApiUrls.exhibitionUrl, parameters, CreateExhibition_agent.this, 10);
                } catch (JSONException e) {
                    // A failed put only prints the stack trace; the progress dialog shown above is
                    // not hidden on this path.
                    e.printStackTrace();
                }
            } else
                DialogUtils.showAlertDialog(CreateExhibition_agent.this, getResources().getString(R.string.plz_check_internet), null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, since Android rejects window
        // feature requests once content has been added.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_exhibition_agent);

        // All setup, including the details request, starts here, so the form is built once per
        // activity creation.
        initViews();
    }

    /**
     * Reads statusCode, message and total from the save reply and reacts as the comment below
     * describes.
     */
    private void handleSubmitResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            int statusCode = responseObject.getInt("statusCode");
            String message = responseObject.getString("message");

            // total is read before statusCode is checked, so a reply without it goes straight to
            // the some_error toast even when the status is 200.
            int total = responseObject.getInt("total");

            // A total of 1 means the save succeeded: the message is shown and the screen closes.
            // Any other total only shows the message. A non-200 status shows nothing, and a
            // missing key shows some_error.
            if (statusCode == 200) {
                if (total == 1) {
                    Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
                    // Closing through onBackPressed also plays the slide-out animation used for
                    // the back arrow.
                    onBackPressed();
                } else
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * bindViews must come first because every later step uses the bound fields; flags are set to
     * "N" before the request so validation and submit have values even if the details never load.
     */
    private void initViews() {
        bindViews();
        setupDefaults();
        fetchExhibitionDetails();
        setListeners();
    }

    /**
     * Looks up every view from activity_create_exhibition_agent; each cast assumes the layout
     * declares that id with the matching widget type, or a ClassCastException is thrown here.
     */
    private void bindViews() {
        islandSwitch = (Switch) findViewById(R.id.SwitchExhIsland);
        hangerSwitch = (Switch) findViewById(R.id.SwitchHanger);
        podiumSwitch = (Switch) findViewById(R.id.SwitchExhPodium);
        floorPlanSwitch = (Switch) findViewById(R.id.SwitchFloorplan);
        mezzanineSwitch = (Switch) findViewById(R.id.SwitchMezzanine);
        barStoolSwitch = (Switch) findViewById(R.id.SwitchBarstool);
        sofaSwitch = (Switch) findViewById(R.id.SwitchSofa);
        glassRoundTablesSwitch = (Switch) findViewById(R.id.SwitchGlassroundtables);
        visitorsBookSwitch = (Switch) findViewById(R.id.SwitchVisitorsbook);
        carpetSwitch = (Switch) findViewById(R.id.SwitchCrapet);
        brandingSwitch = (Switch) findViewById(R.id.SwitchBranding);
        tvSwitch = (Switch) findViewById(R.id.SwitchExhTv);
        liveDisplaySwitch = (Switch) findViewById(R.id.SwitchExhLive);
        electricitySwitch = (Switch) findViewById(R.id.SwitchExhElectric);

        islandStallLayout = (LinearLayout) findViewById(R.id.lExhIslandstall);
        hangerLayout = (LinearLayout) findViewById(R.id.lExhHanger);
        floorPlanLayout = (LinearLayout) findViewById(R.id.lExhFloorplan);
        mezzanineLayout = (LinearLayout) findViewById(R.id.lExhMezzanie);
        barStoolLayout = (LinearLayout) findViewById(R.id.lExhBartool);
        sofaLayout = (LinearLayout) findViewById(R.id.lExhSofa);
        glassRoundTablesLayout = (LinearLayout) findViewById(R.id.lExhGlassroundtables);
        visitorsBookLayout = (LinearLayout) findViewById(R.id.lExhVisitorsbook);
        carpetLayout = (LinearLayout) findViewById(R.id.lExhCarpet);
        brandingLayout = (LinearLayout) findViewById(R.id.lExhBranding);
        podiumSizeLayout = (LinearLayout) findViewById(R.id.lExhPodiumsize);
        tvSizeLayout = (LinearLayout) findViewById(R.id.lExhTvsize);
        liveDisplaySizeLayout = (LinearLayout) findViewById(R.id.lExhLivesize);
        electricitySizeLayout = (LinearLayout) findViewById(R.id.lExhElectricsize);

        backImage = (ImageView) findViewById(R.id.imgBack);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        hallNumberEdit = (EditText) findViewById(R.id.edtHallNo);
        stallNoEdit = (EditText) findViewById(R.id.edtStallNo);
        noOfDaysEdit = (EditText) findViewById(R.id.edtNoOfDays);
        barStoolQtyEdit = (EditText) findViewById(R.id.edtExhBartoolQty);
        sofaQtyEdit = (EditText) findViewById(R.id.edtExhSofaQty);
        glassRoundTablesQtyEdit = (EditText) findViewById(R.id.edtExhGlassroundtablesQty);
        executiveChairsEdit = (EditText) findViewById(R.id.edtExecutiveChairs);
        visitorsChairsEdit = (EditText) findViewById(R.id.edtVisitorsChairs);
        brochureStandEdit = (EditText) findViewById(R.id.edtBrochureStand);
        visitorsBookQtyEdit = (EditText) findViewById(R.id.edtVisitorsBookQty);
        fishBowlEdit = (EditText) findViewById(R.id.edtFishBowl);
        furnitureOthersEdit = (EditText) findViewById(R.id.et_Requirement);
        podiumSizeEdit = (EditText) findViewById(R.id.edtExhPodiumSize);
        tvSizeEdit = (EditText) findViewById(R.id.edtExhTvSize);
        tvQtyEdit = (EditText) findViewById(R.id.edtExhTvQty);
        receptionTableEdit = (EditText) findViewById(R.id.edtReceptionTable);
        liveDisplaySizeEdit = (EditText) findViewById(R.id.edtExhLiveSize);
        liveDisplayQtyEdit = (EditText) findViewById(R.id.edtExhLiveQty);
        electricityTypeEdit = (EditText) findViewById(R.id.edtElectricityType);
        electricityQtyEdit = (EditText) findViewById(R.id.edtExhElectricQty);
        stallInteriorsOtherEdit = (EditText) findViewById(R.id.et_Requirement1);
        seatingCapacityEdit = (EditText) findViewById(R.id.edtSeatingCapacity);
        brandingSizeEdit = (EditText) findViewById(R.id.edtExhBrandingSize);
        brandingQtyEdit = (EditText) findViewById(R.id.edtExhBrandingQty);
        mezzanineOtherEdit = (EditText) findViewById(R.id.et_Requirement2);
        estimatedBudgetEdit = (EditText) findViewById(R.id.edtEstimatedBudget);
        applicableTaxEdit = (EditText) findViewById(R.id.edtApplicableTax);
        stallSizeEdit = (EditText) findViewById(R.id.edtStallSize);
        islandStallSizeEdit = (EditText) findViewById(R.id.edtIslandStallSize);
        hangerSizeEdit = (EditText) findViewById(R.id.edtHangerSize);
        floorPlanSizeEdit = (EditText) findViewById(R.id.edtExhFloorplanSize);
        mezzanineSizeEdit = (EditText) findViewById(R.id.edtExhMezzanieSize);
        mezzanine1SizeEdit = (EditText) findViewById(R.id.edtMezzanine1Size);

        stallPositionSpinner = (Spinner) findViewById(R.id.spinnerStallPosition);
        maxHeightSpinner = (Spinner) findViewById(R.id.spinnerMaxHeight);
        carpetColorSpinner = (Spinner) findViewById(R.id.spinnerCarpetColor);
        wallsSpinner = (Spinner) findViewById(R.id.spinnerWallsType);
        finishSpinner = (Spinner) findViewById(R.id.spinnerFinishType);
        flooringSpinner = (Spinner) findViewById(R.id.spinnerFlooringType);
        interiorColorSpinner = (Spinner) findViewById(R.id.spinnerColorType);
        discussionRoomSpinner = (Spinner) findViewById(R.id.spinnerDiscussionRoom);
        storeRoomSpinner = (Spinner) findViewById(R.id.spinnerStoreRoom);
        faciaSpinner = (Spinner) findViewById(R.id.spinnerFacia);
        pantrySpinner = (Spinner) findViewById(R.id.spinnerPantry);
        posterPanelDisplaySpinner = (Spinner) findViewById(R.id.spinnerPosterPanelDisplay);

        islandStallContainer = (LinearLayout) findViewById(R.id.layoutIslandStall);
        hangerContainer = (LinearLayout) findViewById(R.id.layoutHanger);
        floorPlanContainer = (LinearLayout) findViewById(R.id.layoutFloorPlan);
        mezzanineContainer = (LinearLayout) findViewById(R.id.layoutExhMezzanine);
        barStoolContainer = (LinearLayout) findViewById(R.id.layoutBarstool);
        sofaContainer = (LinearLayout) findViewById(R.id.layoutSofa);
        glassRoundTablesContainer = (LinearLayout) findViewById(R.id.layoutGlassRoundTables);
        visitorsBookContainer = (LinearLayout) findViewById(R.id.layoutVisitorsBook);
        carpetContainer = (LinearLayout) findViewById(R.id.layoutCarpet);
        podiumContainer = (LinearLayout) findViewById(R.id.layoutPodium);
        tvContainer = (LinearLayout) findViewById(R.id.layoutTV);
        liveDisplayContainer = (LinearLayout) findViewById(R.id.layoutLiveDisplayPodium);
        electricityContainer = (LinearLayout) findViewById(R.id.layoutElecticityWidWiring);
        brandingContainer = (LinearLayout) findViewById(R.id.layoutBranding);

        exhibitionNameText = (TextView) findViewById(R.id.txtExhibitionName);
        locationText = (TextView) findViewById(R.id.txtLocation);
        dateText = (TextView) findViewById(R.id.txtDate);
        estimatedBudgetText = (TextView) findViewById(R.id.txt_estimatedBudget);
    }

    /**
     * Sets the starting state: all fourteen flags "N", the header texts from the intent, the live
     * tax calculation, and the smaller-font span on the tax label.
     */
    private void setupDefaults() {
        islandStallFlag = "N";
        podiumFlag = "N";
        hangerFlag = "N";
        floorPlanFlag = "N";
        mezzanineFlag = "N";
        barStoolFlag = "N";
        sofaFlag = "N";
        glassRoundTablesFlag = "N";
        visitorsBookFlag = "N";
        carpetFlag = "N";
        brandingFlag = "N";
        tvFlag = "N";
        liveDisplayPodiumFlag = "N";
        electricityWithWiringFlag = "N";

        exhibitionNameText.setText(getIntent().getStringExtra("name"));
        locationText.setText(getIntent().getStringExtra("location"));
        dateText.setText(getIntent().getStringExtra("date"));

        // Keeps applicableTaxEdit at 18% of the estimated budget as the user types.
        estimatedBudgetEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or blank budget clears the tax field here, since the parse in
                // afterTextChanged fails on empty text and would leave the old tax in place.
                if (estimatedBudgetEdit.getText().toString().trim().equals(""))
                    applicableTaxEdit.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a budget of "1000" gives 1000 / 100 * 18 = 180 and shows "180"; "99.99"
                // gives about 17.9982, which the "###.##" pattern rounds to "18" with trailing
                // zeros dropped.
                try {
                    String value = estimatedBudgetEdit.getText().toString().trim();
                    float amount = Float.parseFloat(value);
                    float taxPercent = 18;
                    float amountToBeAddded = amount / 100 * taxPercent;
                    Log.e(TAG, "amount: " + value);
                    Log.e(TAG, "afterTextChanged: " + amountToBeAddded);
                    // Locale.US symbols force a dot as decimal separator, so the tax text reads
                    // the same on devices whose locale uses a comma.
                    DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                    applicableTaxEdit.setText("" + df.format(amountToBeAddded));
                } catch (Exception ex) {
                    Log.e(TAG, "afterTextChanged ex: " + ex.toString());
                }
            }
        });

        // The span covers characters 8 up to 27 of the applicabletax string at 60% size; the
        // resource must be at least 27 characters long or setSpan throws
        // IndexOutOfBoundsException.
        String fullText = getString(R.string.applicabletax);
        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(new RelativeSizeSpan(0.6f), 8, 27, 0);
        TextView textView = ((TextView) findViewById(R.id.tvApplicableTax));
        textView.setText(spannableString);
    }

    /**
     * Requests the saved requirements for the exhibition in the intent's "id" extra; the reply
     * comes back through onSuccess with apiMode 15.
     */
    private void fetchExhibitionDetails() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog("Please wait...", false);
            try {
                JSONObject parameters = new JSONObject();
                parameters.put("id", getIntent().getStringExtra("id"));
                parameters.put("userToken", PreferenceStore.getPreference(this, PreferenceKeys.userTokenKey));
                parameters.put("userId", PreferenceStore.getPreference(this, PreferenceKeys.userIdKey));

                ServiceClient serviceClient = new ServiceClient();
                // apiMode 15 is the tag onSuccess uses to send this reply to
                // handleDetailsResponse.
                serviceClient.postJson(this, ApiUrls.exhibitionDetailsUrl, parameters, this, 15);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
    }

    /**
     * Runs after the details request has been sent; the details code in turn calls setChecked,
     * which only reaches onCheckedChanged once these listeners are attached.
     */
    private void setListeners() {
        islandSwitch.setOnCheckedChangeListener(this);
        hangerSwitch.setOnCheckedChangeListener(this);
        floorPlanSwitch.setOnCheckedChangeListener(this);
        mezzanineSwitch.setOnCheckedChangeListener(this);
        barStoolSwitch.setOnCheckedChangeListener(this);
        sofaSwitch.setOnCheckedChangeListener(this);
        glassRoundTablesSwitch.setOnCheckedChangeListener(this);
        visitorsBookSwitch.setOnCheckedChangeListener(this);
        carpetSwitch.setOnCheckedChangeListener(this);
        brandingSwitch.setOnCheckedChangeListener(this);
        podiumSwitch.setOnCheckedChangeListener(this);
        tvSwitch.setOnCheckedChangeListener(this);
        liveDisplaySwitch.setOnCheckedChangeListener(this);
        electricitySwitch.setOnCheckedChangeListener(this);

        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Tapping the wiring type field opens the multi-choice dialog instead of editing text
        // directly.
        electricityTypeEdit.setOnClickListener(this);

        stallPositionSpinner.setOnItemSelectedListener(this);
        maxHeightSpinner.setOnItemSelectedListener(this);
        carpetColorSpinner.setOnItemSelectedListener(this);
        wallsSpinner.setOnItemSelectedListener(this);
        finishSpinner.setOnItemSelectedListener(this);
        flooringSpinner.setOnItemSelectedListener(this);
        interiorColorSpinner.setOnItemSelectedListener(this);
        discussionRoomSpinner.setOnItemSelectedListener(this);
        storeRoomSpinner.setOnItemSelectedListener(this);
        faciaSpinner.setOnItemSelectedListener(this);
        pantrySpinner.setOnItemSelectedListener(this);
        posterPanelDisplaySpinner.setOnItemSelectedListener(this);
    }

    /**
     * Fills the form from a details reply whose statusCode is 200 and total is 1. The budget and
     * tax inputs are left as they are; only estimatedBudgetText receives the loaded sum.
     */
    private void handleDetailsResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            int statusCode = responseObject.getInt("statusCode");
            // Both numbers are required: a reply missing either key falls to the some_error toast
            // before anything is read from data.
            int total = responseObject.getInt("total");

            if (statusCode == 200) {
                if (total == 1) {
                    // Every key is read with getString before any view is touched, so one missing
                    // key throws JSONException and leaves the whole form untouched.
                    JSONObject dataObject = responseObject.getJSONObject("data");

                    String stallSize = dataObject.getString("stallSize");
                    String stallPosition = dataObject.getString("stallPosition");
                    String islandStall = dataObject.getString("islandStall");
                    String islandStallSize = dataObject.getString("islandStallSize");
                    String hanger = dataObject.getString("hanger");
                    String hangerSize = dataObject.getString("hangerSize");
                    String hallNumber = dataObject.getString("hallNumber");
                    String stallNo = dataObject.getString("stallNo");
                    String floorPaln = dataObject.getString("floorPaln");
                    String floorPalnSize = dataObject.getString("floorPalnSize");
                    String floorPalnNoofDays = dataObject.getString("floorPalnNoofDays");
                    String heightOfStructure = dataObject.getString("heightOfStructure");
                    String mezzanine = dataObject.getString("mezzanine");
                    String mezzanineSize = dataObject.getString("mezzanineSize");
                    String barStool = dataObject.getString("barStool");
                    String barStoolQty = dataObject.getString("barStoolQty");
                    String sofa = dataObject.getString("sofa");
                    String sofaQty = dataObject.getString("sofaQty");
                    String glassRoundTables = dataObject.getString("glassRoundTables");
                    String glassRoundTablesQty = dataObject.getString("glassRoundTablesQty");
                    String executiveChairs = dataObject.getString("executiveChairs");
                    String visitorsChairs = dataObject.getString("visitorsChairs");
                    String brouchureStand = dataObject.getString("brouchureStand");
                    String visitorsBook = dataObject.getString("visitorsBook");
                    String visitorsBookQty = dataObject.getString("visitorsBookQty");
                    String fishBowl = dataObject.getString("fishBowl");
                    String furnitureOthers = dataObject.getString("furnitureOthers");
                    String walls = dataObject.getString("walls");
                    String finish = dataObject.getString("finish");
                    String flooring = dataObject.getString("flooring");
                    String carpet = dataObject.getString("carpet");
                    String carpetColor = dataObject.getString("carpetColor");
                    String interiorColor = dataObject.getString("interiorColor");
                    String podium = dataObject.getString("podium");
                    String podiumSize = dataObject.getString("podiumSize");
                    String discussionRoom = dataObject.getString("discussionRoom");
                    String storeRoom = dataObject.getString("storeRoom");
                    String facia = dataObject.getString("facia");
                    String tv = dataObject.getString("tv");
                    String tvSize = dataObject.getString("tvSize");
                    String tvQty = dataObject.getString("tvQty");
                    String receptionTable = dataObject.getString("receptionTable");
                    String liveDisplayPodium = dataObject.getString("liveDisplayPodium");
                    String liveDisplayPodiumSize = dataObject.getString("liveDisplayPodiumSize");
                    String liveDisplayPodiumQty = dataObject.getString("liveDisplayPodiumQty");
                    String electricityWithWiring = dataObject.getString("electricityWithWiring");
                    String electricityWithWiringType = dataObject.getString("electricityWithWiringType");
                    String electricityWithWiringQty = dataObject.getString("electricityWithWiringQty");
                    String stallInteriorsOther = dataObject.getString("stallInteriorsOther");
                    String mezzanine1Size = dataObject.getString("mezzanineSize1");
                    String seatingCapacity = dataObject.getString("seatingCapacity");
                    String pantry = dataObject.getString("pantry");
                    String posterPanelDisplay = dataObject.getString("posterPanelDisplay");
                    String branding = dataObject.getString("branding");
                    String brandingSize = dataObject.getString("brandingSize");
                    String brandingQty = dataObject.getString("brandingQty");
                    String mezzanineOther = dataObject.getString("mezzanineOther");
                    String estimatedBudget = dataObject.getString("estimatedBudget");
                    String applicableTax = dataObject.getString("applicableTax");

                    stallSizeEdit.setText("" + stallSize);

                    // Spinner values must hold decimal indexes such as "2"; Integer.parseInt
                    // throws NumberFormatException on anything else, and that exception is not
                    // caught by the JSONException handler.
                    stallPositionSpinner.setSelection(Integer.parseInt(stallPosition));

                    hallNumberEdit.setText("" + hallNumber);
                    stallNoEdit.setText("" + stallNo);
                    noOfDaysEdit.setText("" + floorPalnNoofDays);

                    maxHeightSpinner.setSelection(Integer.parseInt(heightOfStructure));

                    executiveChairsEdit.setText("" + executiveChairs);
                    visitorsChairsEdit.setText("" + visitorsChairs);
                    brochureStandEdit.setText("" + brouchureStand);
                    fishBowlEdit.setText("" + fishBowl);

                    // The free-text "others" fields are hidden entirely when the saved value is
                    // empty and shown filled otherwise; the same pattern follows for stall
                    // interiors and mezzanine.
                    if (furnitureOthers.equals("")) {
                        furnitureOthersEdit.setVisibility(View.GONE);
                    } else {
                        furnitureOthersEdit.setVisibility(View.VISIBLE);
                        furnitureOthersEdit.setText("" + furnitureOthers);
                    }

                    wallsSpinner.setSelection(Integer.parseInt(walls));

                    finishSpinner.setSelection(Integer.parseInt(finish));

                    flooringSpinner.setSelection(Integer.parseInt(flooring));

                    interiorColorSpinner.setSelection(Integer.parseInt(interiorColor));

                    podiumSizeEdit.setText("" + podiumSize);

                    discussionRoomSpinner.setSelection(Integer.parseInt(discussionRoom));

                    storeRoomSpinner.setSelection(Integer.parseInt(storeRoom));

                    faciaSpinner.setSelection(Integer.parseInt(facia));

                    receptionTableEdit.setText("" + receptionTable);

                    if (stallInteriorsOther.equals("")) {
                        stallInteriorsOtherEdit.setVisibility(View.GONE);
                    } else {
                        stallInteriorsOtherEdit.setVisibility(View.VISIBLE);
                        stallInteriorsOtherEdit.setText("" + stallInteriorsOther);
                    }

                    mezzanine1SizeEdit.setText("" + mezzanine1Size);
                    seatingCapacityEdit.setText("" + seatingCapacity);

                    pantrySpinner.setSelection(Integer.parseInt(pantry));

                    posterPanelDisplaySpinner.setSelection(Integer.parseInt(posterPanelDisplay));

                    if (mezzanineOther.equals("")) {
                        mezzanineOtherEdit.setVisibility(View.GONE);
                    } else {
                        mezzanineOtherEdit.setVisibility(View.VISIBLE);
                        mezzanineOtherEdit.setText("" + mezzanineOther);
                    }

                    // These take the loaded values, which are index strings for the spinners;
                    // onItemSelected later replaces them with labels when the spinners report
                    // their selection.
                    selectedStallPosition = stallPosition;
                    selectedWalls = walls;
                    selectedFinish = finish;
                    selectedFlooring = flooring;
                    // A loaded carpet colour counts only when carpet is "Y", so validateForm
                    // accepts a saved carpet entry without a new pick; the carpet spinner then
                    // reporting position 0 sets it back to "".
                    selectedCarpetColor = carpet.equals("Y") ? carpetColor : "";
                    selectedInteriorColor = interiorColor;
                    selectedDiscussionRoom = discussionRoom;
                    selectedStoreRoom = storeRoom;
                    selectedFacia = facia;
                    selectedElectricityWiringType = electricityWithWiringType;
                    selectedPantry = pantry;
                    selectedPosterPanelDisplay = posterPanelDisplay;

                    // The server's flag strings are kept as they are, so a value other than "Y"
                    // behaves as off everywhere and is posted back unchanged.
                    islandStallFlag = islandStall;
                    hangerFlag = hanger;
                    floorPlanFlag = floorPaln;
                    mezzanineFlag = mezzanine;
                    barStoolFlag = barStool;
                    sofaFlag = sofa;
                    glassRoundTablesFlag = glassRoundTables;
                    visitorsBookFlag = visitorsBook;
                    carpetFlag = carpet;
                    podiumFlag = podium;
                    tvFlag = tv;
                    liveDisplayPodiumFlag = liveDisplayPodium;
                    electricityWithWiringFlag = electricityWithWiring;
                    brandingFlag = branding;

                    // The shown total is tax plus budget, e.g. "180" and "1000" give 1180.0.
                    // BigDecimal.toPlainString keeps large sums out of exponent form, so 1.0E7
                    // shows as "10000000". An empty one (no budget yet) leaves the total blank;
                    // otherwise both strings must parse as numbers, or NumberFormatException
                    // escapes the JSONException handler.
                    if (!applicableTax.isEmpty() && !estimatedBudget.isEmpty()) {
                        double totalBudget = Double.parseDouble(applicableTax) + Double.parseDouble(estimatedBudget);
                        estimatedBudgetText.setText(BigDecimal.valueOf(totalBudget).toPlainString());
                    }

                    // Each block below shows or hides the outer container and sets the detail
                    // value before flipping the switch, so a switch turned off by
                    // setChecked(false) clears the text it was just given.
                    if (islandStallFlag.equals("Y")) {
                        islandStallContainer.setVisibility(View.VISIBLE);
                        islandStallSizeEdit.setText("" + islandStallSize);
                        // setChecked only calls onCheckedChanged when the state actually changes,
                        // so the inner layout also becomes visible only if the switch was off and
                        // its listener is attached.
                        islandSwitch.setChecked(true);
                    } else {
                        islandStallContainer.setVisibility(View.GONE);
                        islandSwitch.setChecked(false);
                    }

                    if (hangerFlag.equals("Y")) {
                        hangerContainer.setVisibility(View.VISIBLE);
                        hangerSizeEdit.setText("" + hangerSize);
                        hangerSwitch.setChecked(true);
                    } else {
                        hangerContainer.setVisibility(View.GONE);
                        hangerSwitch.setChecked(false);
                    }

                    if (floorPlanFlag.equals("Y")) {
                        floorPlanContainer.setVisibility(View.VISIBLE);
                        floorPlanSizeEdit.setText("" + floorPalnSize);
                        floorPlanSwitch.setChecked(true);
                    } else {
                        floorPlanContainer.setVisibility(View.GONE);
                        floorPlanSwitch.setChecked(false);
                    }

                    if (mezzanineFlag.equals("Y")) {
                        mezzanineContainer.setVisibility(View.VISIBLE);
                        mezzanineSizeEdit.setText("" + mezzanineSize);
                        mezzanineSwitch.setChecked(true);
                    } else {
                        mezzanineContainer.setVisibility(View.GONE);
                        mezzanineSwitch.setChecked(false);
                    }

                    if (barStoolFlag.equals("Y")) {
                        barStoolContainer.setVisibility(View.VISIBLE);
                        barStoolQtyEdit.setText("" + barStoolQty);
                        barStoolSwitch.setChecked(true);
                    } else {
                        barStoolContainer.setVisibility(View.GONE);
                        barStoolSwitch.setChecked(false);
                    }

                    if (sofaFlag.equals("Y")) {
                        sofaContainer.setVisibility(View.VISIBLE);
                        sofaQtyEdit.setText("" + sofaQty);
                        sofaSwitch.setChecked(true);
                    } else {
                        sofaContainer.setVisibility(View.GONE);
                        sofaSwitch.setChecked(false);
                    }

                    if (glassRoundTablesFlag.equals("Y")) {
                        glassRoundTablesContainer.setVisibility(View.VISIBLE);
                        glassRoundTablesQtyEdit.setText("" + glassRoundTablesQty);
                        glassRoundTablesSwitch.setChecked(true);
                    } else {
                        glassRoundTablesContainer.setVisibility(View.GONE);
                        glassRoundTablesSwitch.setChecked(false);
                    }

                    if (visitorsBookFlag.equals("Y")) {
                        visitorsBookContainer.setVisibility(View.VISIBLE);
                        visitorsBookQtyEdit.setText("" + visitorsBookQty);
                        visitorsBookSwitch.setChecked(true);
                    } else {
                        visitorsBookContainer.setVisibility(View.GONE);
                        visitorsBookSwitch.setChecked(false);
                    }

                    // The carpet colour index is restored only when carpet is on; otherwise the
                    // spinner keeps its current position.
                    if (carpetFlag.equals("Y")) {
                        carpetContainer.setVisibility(View.VISIBLE);
                        carpetColorSpinner.setSelection(Integer.parseInt(carpetColor));
                        carpetSwitch.setChecked(true);
                    } else {
                        carpetContainer.setVisibility(View.GONE);
                        carpetSwitch.setChecked(false);
                    }

                    if (podiumFlag.equals("Y")) {
                        podiumContainer.setVisibility(View.VISIBLE);
                        podiumSizeEdit.setText("" + podiumSize);
                        podiumSwitch.setChecked(true);
                    } else {
                        podiumContainer.setVisibility(View.GONE);
                        podiumSwitch.setChecked(false);
                    }

                    if (tvFlag.equals("Y")) {
                        tvContainer.setVisibility(View.VISIBLE);
                        tvQtyEdit.setText("" + tvQty);
                        tvSizeEdit.setText("" + tvSize);
                        tvSwitch.setChecked(true);
                    } else {
                        tvContainer.setVisibility(View.GONE);
                        tvSwitch.setChecked(false);
                    }

                    if (liveDisplayPodiumFlag.equals("Y")) {
                        liveDisplayContainer.setVisibility(View.VISIBLE);
                        liveDisplaySizeEdit.setText("" + liveDisplayPodiumSize);
                        liveDisplayQtyEdit.setText("" + liveDisplayPodiumQty);
                        liveDisplaySwitch.setChecked(true);
                    } else {
                        liveDisplayContainer.setVisibility(View.GONE);
                        liveDisplaySwitch.setChecked(false);
                    }

                    // Electricity also rebuilds wiringTypeList so the picker opens with the saved
                    // types already checked.
                    if (electricityWithWiringFlag.equals("Y")) {
                        electricitySwitch.setChecked(true);
                        electricityContainer.setVisibility(View.VISIBLE);
                        electricityQtyEdit.setText("" + electricityWithWiringQty);

                        // The saved type string uses the ", " separator that the wiring dialog
                        // writes, e.g. "Concealed, Halogen" splits into two labels; an empty
                        // string gives one empty label, which pre-checks nothing.
                        String[] elements = electricityWithWiringType.split(", ");
                        wiringTypeList = new ArrayList<>();
                        for (int i = 0; i < elements.length; i++) {
                            wiringTypeList.add(elements[i]);
                        }

                        // The raw saved string is shown, so the field reads exactly as it will be
                        // posted if the user leaves it alone.
                        electricityTypeEdit.setText(selectedElectricityWiringType);
                        // The loaded types pre-check the picker, which setListeners also attaches
                        // for a form loaded with electricity off.
                        electricityTypeEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showWiringDialog(wiringTypeList);
                            }
                        });
                    } else {
                        electricityContainer.setVisibility(View.GONE);
                        electricitySwitch.setChecked(false);
                    }

                    if (brandingFlag.equals("Y")) {
                        brandingContainer.setVisibility(View.VISIBLE);
                        brandingSizeEdit.setText("" + brandingSize);
                        brandingQtyEdit.setText("" + brandingQty);
                        brandingSwitch.setChecked(true);
                    } else {
                        brandingContainer.setVisibility(View.GONE);
                        brandingSwitch.setChecked(false);
                    }
                } else {
                    // A 200 reply whose total is not 1 shows the server's message and leaves the
                    // form at its defaults.
                    Toast.makeText(this, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a multi-choice list of wiring types, pre-checks those named in the given list, and on
     * OK writes the chosen labels into electricityTypeEdit and their positions into its tag.
     */
    private void showWiringDialog(final ArrayList<String> wiringTypeList) {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_location, null);
        dialog.setView(customView);
        dialog.setCancelable(true);

        // Labels come from R.array.electricityWiringArray; the hard-coded positions 0, 1 and 2
        // below expect that array to list Concealed, Bracket Lights and Halogen in that order.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, getResources().getStringArray(R.array.electricityWiringArray));

        final ListView wiringListView = (ListView) customView.findViewById(R.id.lv_location);
        wiringListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        wiringListView.setAdapter(arrayAdapter);

        // Matching ignores case, so a saved "concealed" still checks position 0; labels outside
        // the three known ones are ignored.
        if (wiringTypeList.size() != 0) {
            for (int i = 0; i < wiringTypeList.size(); i++) {
                if (wiringTypeList.get(i).equalsIgnoreCase("Concealed")) {
                    wiringListView.setItemChecked(0, true);
                } else if (wiringTypeList.get(i).equalsIgnoreCase("Bracket Lights")) {
                    wiringListView.setItemChecked(1, true);
                } else if (wiringTypeList.get(i).equalsIgnoreCase("Halogen")) {
                    wiringListView.setItemChecked(2, true);
                }
            }
        }

        Button btn_okay = (Button) customView.findViewById(R.id.btn_okay);
        btn_okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both calls run from the dialog's field-backed list, so clearing here rewrites
                // the activity's own wiringTypeList; cancelling the dialog skips this and keeps
                // the old choices.
                selectedWiringPositions.clear();
                wiringTypeList.clear();

                // Rebuilds wiringTypeList from the checked positions using the fixed labels, ready
                // for pre-checking the next time the dialog opens.
                SparseBooleanArray checked = wiringListView.getCheckedItemPositions();
                for (int i = 0; i < wiringListView.getCount(); i++) {
                    if (checked.get(i)) {
                        if (i == 0) {
                            wiringTypeList.add("Concealed");
                        } else if (i == 1) {
                            wiringTypeList.add("Bracket Lights");
                        } else if (i == 2) {
                            wiringTypeList.add("Halogen");
                        }
                    }
                }

                // getCheckedItemPositions can hold entries for rows that were unchecked, so only
                // keys whose value is true are collected.
                ArrayList<String> selectedItems = new ArrayList<String>();

                for (int i = 0; i < checked.size(); i++) {
                    int position = checked.keyAt(i);
                    if (checked.valueAt(i)) {
                        selectedItems.add(arrayAdapter.getItem(position));
                        selectedWiringPositions.add(position);
                    }
                }
                // ArrayList.toString gives "[Concealed, Halogen]"; stripping the brackets leaves
                // "Concealed, Halogen", the same format handleDetailsResponse splits on load. With
                // nothing checked the text becomes "", which validateForm rejects while
                // electricity is on.
                electricityTypeEdit.setText("" + selectedItems.toString().replace("[", "").replace("]", ""));
                // The tag holds the matching positions, e.g. "0, 2" for the example above.
                electricityTypeEdit.setTag("" + selectedWiringPositions.toString().replace("[", "").replace("]", ""));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the first failing rule's message, or "" when everything passes. Rules are checked in
     * this fixed order, so with TV on and both TV fields empty only the size message appears; each
     * failing text field also receives focus.
     */
    private String validateForm() {
        String message = "";
        EditText editText = null;

        if (islandStallFlag.equals("Y") && islandStallSizeEdit.getText().toString().trim().equals("")) {
            message = "Please enter island stall size";
            editText = islandStallSizeEdit;
        } else if (hangerFlag.equals("Y") && hangerSizeEdit.getText().toString().trim().equals("")) {
            message = "Please enter hanger size";
            editText = hangerSizeEdit;
        } else if (floorPlanFlag.equals("Y") && floorPlanSizeEdit.getText().toString().trim().equals("")) {
            message = "Please enter floor plan size";
            editText = floorPlanSizeEdit;
        } else if (mezzanineFlag.equals("Y") && mezzanineSizeEdit.getText().toString().trim().equals("")) {
            message = "Please enter mezzanine size";
            editText = mezzanineSizeEdit;
        } else if (barStoolFlag.equals("Y") && barStoolQtyEdit.getText().toString().trim().equals("")) {
            message = "Please enter bar stool quantity";
            editText = barStoolQtyEdit;
        } else if (sofaFlag.equals("Y") && sofaQtyEdit.getText().toString().trim().equals("")) {
            message = "Please enter sofa quantity";
            editText = sofaQtyEdit;
        } else if (glassRoundTablesFlag.equals("Y") && glassRoundTablesQtyEdit.getText().toString().trim().equals("")) {
            message = "Please enter glass round tables quantity";
            editText = glassRoundTablesQtyEdit;
        } else if (visitorsBookFlag.equals("Y") && visitorsBookQtyEdit.getText().toString().trim().equals("")) {
            message = "Please enter visitor books quantity";
            editText = visitorsBookQtyEdit;
        } else if (carpetFlag.equals("Y") && selectedCarpetColor.equals("")) {
            message = "Please select carpet color";
            // The carpet rule points at a spinner, which the EditText variable cannot hold, so it
            // takes focus here and returns at once.
            carpetColorSpinner.requestFocus();
            return message;
        } else if (podiumFlag.equals("Y") && podiumSizeEdit.getText().toString().trim().equals("")) {
            message = "Please enter podium size";
            editText = podiumSizeEdit;
        } else if (tvFlag.equals("Y") && tvSizeEdit.getText().toString().trim().equals("")) {
            message = "Please enter TV size";
            editText = tvSizeEdit;
        } else if (tvFlag.equals("Y") && tvQtyEdit.getText().toString().trim().equals("")) {
            message = "Please enter TV quantity";
            editText = tvQtyEdit;
        } else if (liveDisplayPodiumFlag.equals("Y") && liveDisplayQtyEdit.getText().toString().trim().equals("")) {
            message = "Please enter Live Display Podium Quantity";
            editText = liveDisplayQtyEdit;
        } else if (liveDisplayPodiumFlag.equals("Y") && liveDisplaySizeEdit.getText().toString().trim().equals("")) {
            message = "Please enter Live Display Podium size";
            editText = liveDisplaySizeEdit;
        } else if (electricityWithWiringFlag.equals("Y") && electricityTypeEdit.getText().toString().trim().equals("")) {
            message = "Please select Electricity with wiring type";
            editText = electricityTypeEdit;
        } else if (electricityWithWiringFlag.equals("Y") && electricityQtyEdit.getText().toString().trim().equals("")) {
            message = "Please enter Electricity with wiring Quantity";
            editText = electricityQtyEdit;
        } else if (brandingFlag.equals("Y") && brandingQtyEdit.getText().toString().trim().equals("")) {
            message = "Please enter branding Quantity";
            editText = brandingQtyEdit;
        } else if (brandingFlag.equals("Y") && brandingSizeEdit.getText().toString().trim().equals("")) {
            message = "Please enter branding size";
            editText = brandingSizeEdit;
        } else if (TextUtils.isEmpty(estimatedBudgetEdit.getText().toString().trim())) {
            message = "Please enter estimated budget";
            editText = estimatedBudgetEdit;
        }

        if (editText != null) {
            editText.requestFocus();
        }
        return message;
    }

    /**
     * Used both by the back arrow and after a successful save; it plays the right-slide transition
     * and then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /**
     * Keeps each flag and inner layout in step with its switch; turning a switch off also empties
     * that section's inputs, since submit posts every field whether or not it is shown.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.SwitchExhIsland:
                if (islandSwitch.isChecked()) {
                    islandStallLayout.setVisibility(View.VISIBLE);
                    islandStallFlag = "Y";
                } else if (!islandSwitch.isChecked()) {
                    islandStallLayout.setVisibility(View.GONE);
                    islandStallFlag = "N";
                    islandStallSizeEdit.setText("");
                }
                break;

            case R.id.SwitchHanger:
                if (hangerSwitch.isChecked()) {
                    hangerLayout.setVisibility(View.VISIBLE);
                    hangerFlag = "Y";
                } else if (!hangerSwitch.isChecked()) {
                    hangerLayout.setVisibility(View.GONE);
                    hangerFlag = "N";
                    hangerSizeEdit.setText("");
                }
                break;

            case R.id.SwitchFloorplan:
                if (floorPlanSwitch.isChecked()) {
                    floorPlanLayout.setVisibility(View.VISIBLE);
                    floorPlanFlag = "Y";
                } else if (!floorPlanSwitch.isChecked()) {
                    floorPlanLayout.setVisibility(View.GONE);
                    floorPlanFlag = "N";
                    floorPlanSizeEdit.setText("");
                }
                break;

            case R.id.SwitchMezzanine:
                if (mezzanineSwitch.isChecked()) {
                    mezzanineLayout.setVisibility(View.VISIBLE);
                    mezzanineFlag = "Y";
                } else if (!mezzanineSwitch.isChecked()) {
                    mezzanineLayout.setVisibility(View.GONE);
                    mezzanineFlag = "N";
                    mezzanineSizeEdit.setText("");
                }
                break;

            case R.id.SwitchBarstool:
                if (barStoolSwitch.isChecked()) {
                    barStoolLayout.setVisibility(View.VISIBLE);
                    barStoolFlag = "Y";
                } else if (!barStoolSwitch.isChecked()) {
                    barStoolLayout.setVisibility(View.GONE);
                    barStoolFlag = "N";
                    barStoolQtyEdit.setText("");
                }
                break;

            case R.id.SwitchSofa:
                if (sofaSwitch.isChecked()) {
                    sofaLayout.setVisibility(View.VISIBLE);
                    sofaFlag = "Y";
                } else if (!sofaSwitch.isChecked()) {
                    sofaLayout.setVisibility(View.GONE);
                    sofaFlag = "N";
                    sofaQtyEdit.setText("");
                }
                break;

            case R.id.SwitchGlassroundtables:
                if (glassRoundTablesSwitch.isChecked()) {
                    glassRoundTablesLayout.setVisibility(View.VISIBLE);
                    glassRoundTablesFlag = "Y";
                } else if (!glassRoundTablesSwitch.isChecked()) {
                    glassRoundTablesLayout.setVisibility(View.GONE);
                    glassRoundTablesFlag = "N";
                    glassRoundTablesQtyEdit.setText("");
                }
                break;

            case R.id.SwitchVisitorsbook:
                if (visitorsBookSwitch.isChecked()) {
                    visitorsBookLayout.setVisibility(View.VISIBLE);
                    visitorsBookFlag = "Y";
                } else if (!visitorsBookSwitch.isChecked()) {
                    visitorsBookLayout.setVisibility(View.GONE);
                    visitorsBookFlag = "N";
                    visitorsBookQtyEdit.setText("");
                }
                break;

            case R.id.SwitchCrapet:
                if (carpetSwitch.isChecked()) {
                    carpetLayout.setVisibility(View.VISIBLE);
                    carpetFlag = "Y";
                } else if (!carpetSwitch.isChecked()) {
                    carpetLayout.setVisibility(View.GONE);
                    carpetFlag = "N";
                    // Carpet has no text to clear, so its colour choice is reset and the spinner
                    // returned to position 0, which onItemSelected also maps to "".
                    selectedCarpetColor = "";
                    carpetColorSpinner.setSelection(0);
                }
                break;

            case R.id.SwitchBranding:
                if (brandingSwitch.isChecked()) {
                    brandingLayout.setVisibility(View.VISIBLE);
                    brandingFlag = "Y";
                } else if (!brandingSwitch.isChecked()) {
                    brandingLayout.setVisibility(View.GONE);
                    brandingFlag = "N";
                    brandingSizeEdit.setText("");
                    brandingQtyEdit.setText("");
                }
                break;

            case R.id.SwitchExhPodium:
                if (podiumSwitch.isChecked()) {
                    podiumSizeLayout.setVisibility(View.VISIBLE);
                    podiumFlag = "Y";
                } else if (!podiumSwitch.isChecked()) {
                    podiumSizeLayout.setVisibility(View.GONE);
                    podiumFlag = "N";
                    podiumSizeEdit.setText("");
                }
                break;

            case R.id.SwitchExhTv:
                if (tvSwitch.isChecked()) {
                    tvSizeLayout.setVisibility(View.VISIBLE);
                    tvFlag = "Y";
                } else if (!tvSwitch.isChecked()) {
                    tvSizeLayout.setVisibility(View.GONE);
                    tvFlag = "N";
                    tvSizeEdit.setText("");
                    tvQtyEdit.setText("");
                }
                break;

            case R.id.SwitchExhLive:
                if (liveDisplaySwitch.isChecked()) {
                    liveDisplaySizeLayout.setVisibility(View.VISIBLE);
                    liveDisplayPodiumFlag = "Y";
                } else if (!liveDisplaySwitch.isChecked()) {
                    liveDisplaySizeLayout.setVisibility(View.GONE);
                    liveDisplayPodiumFlag = "N";
                    liveDisplaySizeEdit.setText("");
                    liveDisplayQtyEdit.setText("");
                }
                break;

            case R.id.SwitchExhElectric:
                if (electricitySwitch.isChecked()) {
                    electricitySizeLayout.setVisibility(View.VISIBLE);
                    electricityWithWiringFlag = "Y";
                } else if (!electricitySwitch.isChecked()) {
                    electricitySizeLayout.setVisibility(View.GONE);
                    electricityWithWiringFlag = "N";
                    // Clears the shown types, their position tag and the quantity; wiringTypeList
                    // is kept, so reopening the picker still shows the earlier choices checked.
                    selectedElectricityWiringType = "";
                    electricityQtyEdit.setText("");
                    electricityTypeEdit.setText("");
                    electricityTypeEdit.setTag("");
                }
                break;
        }
    }

    /**
     * Handles the submit button, the back arrow and the wiring type field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // validateForm runs again in the else branch to fetch the message, so focus is
                // requested a second time with the same result.
                if (validateForm().equals("")) {
                    // Sending happens only after the user confirms this dialog, through
                    // submitClickListener.
                    confirmDialog = DialogUtils.showTwoButtonDialog(CreateExhibition_agent.this, "The Details once submitted cannot be changed", submitClickListener);
                } else {
                    DialogUtils.showAlertDialog(this, validateForm(), null);
                }
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.edtElectricityType:
                showWiringDialog(wiringTypeList);
                break;
        }
    }

    /**
     * Records the label of whichever spinner changed; the ifs are independent, but spinner ids
     * differ so at most one matches.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;

        if (spinner.getId() == R.id.spinnerStallPosition) {
            selectedStallPosition = stallPositionSpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerMaxHeight) {
            selectedMaxHeight = maxHeightSpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerCarpetColor) {
            // Position 0 of the carpet colour list counts as no colour chosen, which keeps
            // validateForm failing until a real colour is picked.
            selectedCarpetColor = position > 0 ? carpetColorSpinner.getItemAtPosition(position).toString() : "";
        }
        if (spinner.getId() == R.id.spinnerWallsType) {
            selectedWalls = wallsSpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerFinishType) {
            selectedFinish = finishSpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerFlooringType) {
            selectedFlooring = flooringSpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerColorType) {
            selectedInteriorColor = interiorColorSpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerDiscussionRoom) {
            selectedDiscussionRoom = discussionRoomSpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerStoreRoom) {
            selectedStoreRoom = storeRoomSpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerFacia) {
            selectedFacia = faciaSpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerPantry) {
            selectedPantry = pantrySpinner.getItemAtPosition(position).toString();
        }
        if (spinner.getId() == R.id.spinnerPosterPanelDisplay) {
            selectedPosterPanelDisplay = posterPanelDisplaySpinner.getItemAtPosition(position).toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Hides the progress dialog and maps the Volley error type to a message for either request.
     */
    @Override
    public void onError(VolleyError error, int apiMode) {
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested first to
        // get its own message; types not listed fall back to some_error.
        Toast.makeText(CreateExhibition_agent.this, error instanceof NoConnectionError ? getResources().getString(R.string.no_connection_error) : error instanceof NetworkError ? getResources().getString(R.string.network_error) : error instanceof ServerError ? getResources().getString(R.string.server_error) :
                error instanceof AuthFailureError ? getResources().getString(R.string.authorization_faliure) : error instanceof TimeoutError ? getResources().getString(R.string.timeout_error) :
                        getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both requests end here; the progress dialog is hidden and the full reply is logged before
     * routing.
     */
    @Override
    public void onSuccess(String response, int apiMode) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>>>> " + response);

        // Replies with any other apiMode are logged and otherwise ignored.
        switch (apiMode) {
            case 10:
                handleSubmitResponse(response);
                break;

            case 15:
                handleDetailsResponse(response);
                break;

        }
    }
}
