/*
 * Collects an exhibition stall requirement from a long form and posts it to the exhibition
 * endpoint as one JSON object. onCreate binds the views, sets the Y/N option flags and attaches
 * listeners. Toggling a switch shows its detail section and sets its flag, while spinners, two
 * multi-choice dialogs, a date picker and a PDF chooser fill the remaining inputs. Pressing submit
 * runs the basic checks, then the stall checks, then asks for confirmation, and only the confirm
 * button builds and sends the request. The reply comes back through the ResponseListener
 * callbacks, which hide the progress dialog and close the screen when the server reports a single
 * saved record.
 */
package com.torretix.evexpro.company;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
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
import com.torretix.evexpro.common.DatePickerFragment;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.ServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the one listener for clicks, spinner selections, switch changes and network callbacks,
 * and tells the sources apart by view id. A new widget needs both a registration in setupListeners
 * and a case in the matching handler, or its events are silently ignored.
 */
public class ExhibitionScreenCompany extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,ResponseListener {
    private static final String LOG_TAG = ExhibitionScreenCompany.class.getSimpleName();
    /**
     * Each switch pairs with one layout below and one Y/N string flag, and onCheckedChanged keeps
     * the three in step.
     */
    Switch islandSwitch,podiumSwitch,hangerSwitch,floorplanSwitch,customPlanSwitch,mezzanineSwitch,
            barStoolSwitch,sofaSwitch,glassRoundTablesSwitch,visitorsBookSwitch,carpetSwitch,brandingSwitch,tvSwitch,liveDisplaySwitch,electricitySwitch;
    ImageView backImage;
    LinearLayout islandStallLayout,hangerLayout,floorplanLayout,uploadFileLayout,
            mezzanineLayout,barStoolLayout,sofaLayout,glassRoundTablesLayout,visitorsBookLayout,podiumSizeLayout,brandingLayout,carpetLayout,
            tvSizeLayout,liveDisplaySizeLayout,electricitySizeLayout;
    private TextView headerText,fileNameText;
    private EditText hallNumberField;
    private EditText stallNumberField;
    private EditText noOfDaysField;
    private EditText barStoolQtyField;
    private EditText sofaQtyField;
    private EditText glassRoundTablesQtyField;
    private EditText executiveChairsField;
    private EditText visitorsChairsField;
    private EditText brochureStandField;
    private EditText visitorsBookQtyField;
    private EditText fishBowlField;
    private EditText podiumSizeField;
    private EditText tvQtyField;
    private EditText tvSizeField;
    private EditText receptionTableField;
    private EditText brandingSizeField;
    private EditText brandingQtyField;
    private EditText liveDisplaySizeField;
    private EditText liveDisplayQtyField;
    private EditText electricityTypeField;
    private EditText electricityQtyField;
    private EditText furnitureOthersField;
    private EditText stallInteriorsOtherField;
    private EditText seatingCapacityField;
    private EditText mezzanineOtherField;
    private EditText estimatedBudgetField;
    private EditText exhibitionNameField;
    private EditText locationField;
    private EditText dateField;
    private EditText stallSizeField;
    private EditText islandStallSizeField;
    private EditText hangerSizeField;
    private EditText floorplanSizeField;
    private EditText mezzanineSizeField;
    private EditText mezzanine1SizeField;
    private EditText applicableTaxField;
    private Button submitButton,fileUploadButton;
    /**
     * The option flags hold "Y" or "N" and are sent exactly as stored. fileData holds the Base64
     * text of the picked PDF, or null when none has been picked.
     */
    String islandStall,podium,hanger,floorPlan,customPlan,fileData;
    String sofa,glassRoundTables,visitorsBook,carpet,branding,tv,liveDisplayPodium,electricityWiring;
    String mezzanine,barStool;
    /**
     * Holds the confirmation dialog from the last submit. confirmListener dismisses it, so it must
     * be assigned before that listener can run.
     */
    Dialog dialog;
    DatePickerFragment datePicker;
    Spinner stallPositionSpinner,maxHeightSpinner,wallsTypeSpinner,finishTypeSpinner,flooringTypeSpinner,carpetColorSpinner,colorTypeSpinner,
            discussionRoomSpinner,storeRoomSpinner,faciaSpinner,pantrySpinner,posterPanelSpinner;
    /**
     * Positions ticked in the location and wiring dialogs, kept so that a reopened dialog shows
     * the earlier choices still ticked.
     */
    ArrayList<Integer> selectedLocationIndexes=new ArrayList<>();
    ArrayList<Integer> selectedWiringIndexes=new ArrayList<>();
    /**
     * The order here fixes the list positions stored in selectedLocationIndexes. Reordering the
     * array would make saved indexes tick different cities.
     */
    String[] locations = {"Hyderabad", "Bangalore", "Ranchi"
            , "Mumbai", "Chennai", "Vijayawada", "New Delhi", "Goa"};

    /**
     * Text of each spinner's current choice, written by onItemSelected. The request reads spinner
     * positions directly, so only carpetColorValue is used, by validateStallDetails, where ""
     * means no colour.
     */
    String stallPositionValue="",maxHeightValue="",wallsValue="",finishValue="",flooringValue="",carpetColorValue="",colorValue="",discussionValue="";
    String storeRoomValue="",faciaValue="",pantryValue="",posterPanelValue="";

    /**
     * Sets up a full-screen window without a title bar, inflates the form, then hands all wiring
     * to initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws. The
        // fullscreen flag also hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exhibition_screen_company);

        initViews();
    }

    private void initViews() {
        // The order matters because setupDefaults and setupListeners dereference the fields that
        // findViews assigns. Calling either one first would throw a NullPointerException.
        findViews();
        setupDefaults();
        setupListeners();
    }

    /**
     * Binds every widget field to its layout id. An id missing from the layout leaves its field
     * null, and the first later use of that field fails.
     */
    private void findViews() {
        //Switches
        islandSwitch=(Switch)findViewById(R.id.SwitchExhIsland);
        hangerSwitch=(Switch)findViewById(R.id.SwitchHanger);
        podiumSwitch=(Switch)findViewById(R.id.SwitchExhPodium);
        floorplanSwitch=(Switch)findViewById(R.id.SwitchFloorplan);
        customPlanSwitch=(Switch)findViewById(R.id.Switchcustomplan);
        mezzanineSwitch=(Switch)findViewById(R.id.SwitchMezzanine);
        barStoolSwitch=(Switch)findViewById(R.id.SwitchBarstool);
        sofaSwitch=(Switch)findViewById(R.id.SwitchSofa);
        glassRoundTablesSwitch=(Switch)findViewById(R.id.SwitchGlassroundtables);
        visitorsBookSwitch=(Switch)findViewById(R.id.SwitchVisitorsbook);
        carpetSwitch=(Switch)findViewById(R.id.SwitchCrapet);
        brandingSwitch=(Switch)findViewById(R.id.SwitchBranding);
        tvSwitch=(Switch)findViewById(R.id.SwitchExhTv);
        liveDisplaySwitch=(Switch)findViewById(R.id.SwitchExhLive);
        electricitySwitch=(Switch)findViewById(R.id.SwitchExhElectric);
        //Layouts
        islandStallLayout=(LinearLayout)findViewById(R.id.lExhIslandstall);
        hangerLayout=(LinearLayout)findViewById(R.id.lExhHanger);
        floorplanLayout=(LinearLayout)findViewById(R.id.lExhFloorplan);
        uploadFileLayout=(LinearLayout)findViewById(R.id.llUploadFile);
        mezzanineLayout=(LinearLayout)findViewById(R.id.lExhMezzanie);
        barStoolLayout=(LinearLayout)findViewById(R.id.lExhBartool);
        sofaLayout=(LinearLayout)findViewById(R.id.lExhSofa);
        glassRoundTablesLayout=(LinearLayout)findViewById(R.id.lExhGlassroundtables);
        visitorsBookLayout=(LinearLayout)findViewById(R.id.lExhVisitorsbook);
        carpetLayout=(LinearLayout)findViewById(R.id.lExhCarpet);
        brandingLayout=(LinearLayout)findViewById(R.id.lExhBranding);
        podiumSizeLayout=(LinearLayout)findViewById(R.id.lExhPodiumsize);
        tvSizeLayout=(LinearLayout)findViewById(R.id.lExhTvsize);
        liveDisplaySizeLayout=(LinearLayout)findViewById(R.id.lExhLivesize);
        electricitySizeLayout=(LinearLayout)findViewById(R.id.lExhElectricsize);

        backImage=(ImageView)findViewById(R.id.imgBack);
        submitButton=(Button)findViewById(R.id.btnSubmit);
        fileUploadButton = (Button)findViewById(R.id.btnFileUpload);

        //editTexts
        headerText= (TextView) findViewById(R.id.tvHead);
        fileNameText = (TextView) findViewById(R.id.txtFileNAme);
        hallNumberField= (EditText) findViewById(R.id.edtHallNo);
        stallNumberField= (EditText) findViewById(R.id.edtStallNo);
        noOfDaysField= (EditText) findViewById(R.id.edtNoOfDays);
        barStoolQtyField= (EditText) findViewById(R.id.edtExhBartoolQty);
        sofaQtyField= (EditText) findViewById(R.id.edtExhSofaQty);
        glassRoundTablesQtyField= (EditText) findViewById(R.id.edtExhGlassroundtablesQty);
        executiveChairsField= (EditText) findViewById(R.id.edtExecutiveChairs);
        visitorsChairsField= (EditText) findViewById(R.id.edtVisitorsChairs);
        brochureStandField= (EditText) findViewById(R.id.edtBrochureStand);
        visitorsBookQtyField= (EditText) findViewById(R.id.edtVisitorsBookQty);
        fishBowlField= (EditText) findViewById(R.id.edtFishBowl);
        furnitureOthersField= (EditText) findViewById(R.id.et_Requirement);
        podiumSizeField= (EditText) findViewById(R.id.edtExhPodiumSize);
        tvQtyField= (EditText) findViewById(R.id.edtExhTvQty);
        tvSizeField= (EditText) findViewById(R.id.edtExhTvSize);
        receptionTableField= (EditText) findViewById(R.id.edtReceptionTable);

        liveDisplaySizeField= (EditText) findViewById(R.id.edtExhLiveSize);
        liveDisplayQtyField= (EditText) findViewById(R.id.edtExhLiveQty);
        electricityQtyField= (EditText) findViewById(R.id.edtExhElectricQty);
        electricityTypeField= (EditText) findViewById(R.id.edtElectricityType);
        stallInteriorsOtherField= (EditText) findViewById(R.id.et_Requirement1);
        seatingCapacityField= (EditText) findViewById(R.id.edtSeatingCapacity);

        brandingSizeField= (EditText) findViewById(R.id.edtExhBrandingSize);
        brandingQtyField= (EditText) findViewById(R.id.edtExhBrandingQty);
        mezzanineOtherField= (EditText) findViewById(R.id.et_Requirement2);
        estimatedBudgetField= (EditText) findViewById(R.id.edtEstimatedBudget);

        exhibitionNameField= (EditText) findViewById(R.id.edtExhibitionName);
        locationField= (EditText) findViewById(R.id.edtLocation);
        dateField= (EditText) findViewById(R.id.edtDate);
        stallSizeField= (EditText) findViewById(R.id.edtStallSize);
        islandStallSizeField= (EditText) findViewById(R.id.edtIslandStallSize);
        hangerSizeField= (EditText) findViewById(R.id.edtHangerSize);
        floorplanSizeField= (EditText) findViewById(R.id.edtExhFloorplanSize);
        mezzanineSizeField= (EditText) findViewById(R.id.edtExhMezzanieSize);
        mezzanine1SizeField= (EditText) findViewById(R.id.edtMezzanine1Size);
        applicableTaxField= (EditText) findViewById(R.id.edtApplicableTax);

        //Spinner
        stallPositionSpinner= (Spinner) findViewById(R.id.spinnerStallPosition);
        maxHeightSpinner= (Spinner) findViewById(R.id.spinnerMaxHeight);
        carpetColorSpinner= (Spinner)findViewById(R.id.spinnerCarpetColor);
        wallsTypeSpinner= (Spinner) findViewById(R.id.spinnerWallsType);
        finishTypeSpinner= (Spinner) findViewById(R.id.spinnerFinishType);
        flooringTypeSpinner= (Spinner) findViewById(R.id.spinnerFlooringType);
        colorTypeSpinner= (Spinner) findViewById(R.id.spinnerColorType);
        discussionRoomSpinner= (Spinner) findViewById(R.id.spinnerDiscussionRoom);
        storeRoomSpinner= (Spinner) findViewById(R.id.spinnerStoreRoom);
        faciaSpinner= (Spinner) findViewById(R.id.spinnerFacia);
        pantrySpinner= (Spinner) findViewById(R.id.spinnerPantry);
        posterPanelSpinner= (Spinner) findViewById(R.id.spinnerPosterPanelDisplay);
    }

    /**
     * Builds the starting state the form relies on: every option flag off, the header text, the
     * budget-to-tax watcher and the partly shrunk tax label.
     */
    private void setupDefaults() {
        // Every flag starts at "N" to match switches that begin off. A switch that started checked
        // in the layout would have a wrong flag until it was toggled.
        islandStall="N";podium="N";hanger="N";floorPlan="N";customPlan="N";mezzanine="N";barStool="N";sofa="N";
        glassRoundTables="N";visitorsBook="N";carpet="N";branding="N";tv="N";liveDisplayPodium="N";electricityWiring="N";
        headerText.setText("Exhibition Requirement");

        // Keeps the tax field at 18 percent of the estimated budget while the user types.
        estimatedBudgetField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the tax as soon as the budget becomes blank, so an emptied budget never
                // leaves an old tax value behind.
                if (estimatedBudgetField.getText().toString().trim().equals("")){
                    applicableTaxField.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any parse failure, such as a blank budget or a lone ".", is caught and logged.
                // The tax field then keeps its value, which is already blank when the budget was
                // emptied.
                try {
                    String amount = estimatedBudgetField.getText().toString().trim();
                    // For example, a budget of "1250" gives 1250 / 100 = 12.5, and 12.5 times 18 =
                    // 225.0.
                    float taxamount = (Float.parseFloat(amount) / 100) * 18;

                    Log.e(LOG_TAG, "amount: "+amount );
                    Log.e(LOG_TAG, "afterTextChanged: "+taxamount );

                    // The pattern drops trailing zeros and keeps at most two decimals, so 225.0
                    // shows as "225" and 222.12 shows as "222.12".
                    DecimalFormat df = new DecimalFormat("###.##");

                    applicableTaxField.setText(""+ df.format(taxamount));

                }catch (Exception ex){
                    Log.e(LOG_TAG, "afterTextChanged ex: "+ex.toString() );
                }
            }
        });
        String str = getString(R.string.applicabletax);
        SpannableString ss = new SpannableString(str);
        // Shrinks characters 8 up to 27 (exclusive) of the label to 60 percent size. The string
        // resource must be at least 27 characters long, or setSpan throws.
        ss.setSpan(new RelativeSizeSpan(0.6f), 8, 27, 0);
        TextView textView = (TextView)findViewById(R.id.tvApplicableTax);
        textView.setText(ss);
    }

    /**
     * Points every switch, button, tappable field and spinner at this activity. The handlers below
     * then branch on the view id.
     */
    private void setupListeners() {
        //switches
        islandSwitch.setOnCheckedChangeListener(this);
        hangerSwitch.setOnCheckedChangeListener(this);
        floorplanSwitch.setOnCheckedChangeListener(this);
        customPlanSwitch.setOnCheckedChangeListener(this);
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
        fileUploadButton.setOnClickListener(this);
        // The location, date and wiring-type fields act as buttons that open pickers, not as free
        // text entry.
        locationField.setOnClickListener(this);
        dateField.setOnClickListener(this);
        electricityTypeField.setOnClickListener(this);

        //Spinner
        stallPositionSpinner.setOnItemSelectedListener(this);
        maxHeightSpinner.setOnItemSelectedListener(this);
        carpetColorSpinner.setOnItemSelectedListener(this);
        wallsTypeSpinner.setOnItemSelectedListener(this);
        finishTypeSpinner.setOnItemSelectedListener(this);
        flooringTypeSpinner.setOnItemSelectedListener(this);
        colorTypeSpinner.setOnItemSelectedListener(this);
        discussionRoomSpinner.setOnItemSelectedListener(this);
        storeRoomSpinner.setOnItemSelectedListener(this);
        faciaSpinner.setOnItemSelectedListener(this);
        pantrySpinner.setOnItemSelectedListener(this);
        posterPanelSpinner.setOnItemSelectedListener(this);


    }

    /**
     * Opens the system chooser for a PDF, and the chosen file comes back in onActivityResult under
     * request code 1. If no app can handle the intent, a toast appears instead and nothing else
     * changes.
     */
    private void openFileChooser() {

        // The returned flag is not waited on. The chooser opens right after, even while a
        // permission prompt may still be pending.
        checkStoragePermission();

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Only PDF documents are offered. CATEGORY_OPENABLE limits results to content that
        // openInputStream can read.
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // Request code 1 must match the check in onActivityResult, otherwise the picked file
            // is ignored.
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the message for the first enabled option whose detail is still empty, checking in
     * the order written, or "" when all pass, and requestFocus moves the cursor to that field. For
     * example, with hanger on and its size blank, and sofa on with its quantity blank, only the
     * hanger message is returned.
     */
    private String validateStallDetails(){
        if (islandStall.equals("Y") && islandStallSizeField.getText().toString().trim().equals("")){
            islandStallSizeField.requestFocus();
            return "Please enter island stall size";
        }else if (hanger.equals("Y") && hangerSizeField.getText().toString().trim().equals("")){
            hangerSizeField.requestFocus();
            return "Please enter hanger size";
        }else if (floorPlan.equals("Y") && floorplanSizeField.getText().toString().trim().equals("")){
            floorplanSizeField.requestFocus();
            return "Please enter floor plan size";
        }else if (customPlan.equals("Y") && fileNameText.getText().toString().trim().equals("")){
            return "Please Upload Plan Design";
        }else if (mezzanine.equals("Y") && mezzanineSizeField.getText().toString().trim().equals("")){
            mezzanineSizeField.requestFocus();
            return "Please enter mezzanine size";
        }else if (barStool.equals("Y") && barStoolQtyField.getText().toString().trim().equals("")){
            barStoolQtyField.requestFocus();
            return "Please enter bar stool quantity";
        }else if (sofa.equals("Y") && sofaQtyField.getText().toString().trim().equals("")){
            sofaQtyField.requestFocus();
            return "Please enter sofa quantity";
        }else if (glassRoundTables.equals("Y") && glassRoundTablesQtyField.getText().toString().trim().equals("")){
            glassRoundTablesQtyField.requestFocus();
            return "Please enter glass round tables quantity";
        }else if (visitorsBook.equals("Y") && visitorsBookQtyField.getText().toString().trim().equals("")){
            visitorsBookQtyField.requestFocus();
            return "Please enter visitor books quantity";
        }else if (carpet.equals("Y") && carpetColorValue.equals("")){
            carpetColorSpinner.requestFocus();
            return "Please select carpet color";
        }else if (podium.equals("Y") && podiumSizeField.getText().toString().trim().equals("")){
            podiumSizeField.requestFocus();
            return "Please enter podium size";
        }else if (tv.equals("Y") && tvSizeField.getText().toString().trim().equals("")){
            tvSizeField.requestFocus();
            return "Please enter TV size";
        }else if (tv.equals("Y") && tvQtyField.getText().toString().trim().equals("")){
            tvQtyField.requestFocus();
            return "Please enter TV quantity";
        }else if (liveDisplayPodium.equals("Y") && liveDisplayQtyField.getText().toString().trim().equals("")){
            liveDisplayQtyField.requestFocus();
            return "Please enter Live Display Podium Quantity";
        }else if (liveDisplayPodium.equals("Y") && liveDisplaySizeField.getText().toString().trim().equals("")){
            liveDisplaySizeField.requestFocus();
            return "Please enter Live Display Podium size";
        }else if (electricityWiring.equals("Y") && electricityTypeField.getText().toString().trim().equals("")){
            electricityTypeField.requestFocus();
            return "Please select Electricity with wiring type";
        }else if (electricityWiring.equals("Y") && electricityQtyField.getText().toString().trim().equals("")){
            electricityQtyField.requestFocus();
            return "Please enter Electricity with wiring Quantity";
        }else if (branding.equals("Y") && brandingQtyField.getText().toString().trim().equals("")){
            brandingQtyField.requestFocus();
            return "Please enter branding Quantity";
        }else if (branding.equals("Y") && brandingSizeField.getText().toString().trim().equals("")){
            brandingSizeField.requestFocus();
            return "Please enter branding size";
        }else {
            return "";
        }
    }

    /**
     * Name, location and date are required before any stall check runs. Returns the first missing
     * field's message from resources, or "" when all three are filled.
     */
    private String validateBasicDetails(){
        if (TextUtils.isEmpty(exhibitionNameField.getText().toString().trim())) {
            exhibitionNameField.requestFocus();
            return getResources().getString(R.string.exhi_name);
        }else if (TextUtils.isEmpty(locationField.getText().toString().trim())) {
            locationField.requestFocus();
            return getResources().getString(R.string.enter_location);
        }else if(TextUtils.isEmpty(dateField.getText().toString().trim())) {
            dateField.requestFocus();
            return getResources().getString(R.string.enter_date);
        }else{
            return "";
        }
    }

    /**
     * Runs only from the confirm button of the confirmation dialog. Every input on the form goes
     * into one request, whether or not its switch is on.
     */
    View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed first, so it is gone whether the request is sent or the
            // offline alert appears.
            dialog.dismiss();
            if (!NetworkUtils.isNetworkAvailable(ExhibitionScreenCompany.this)) {
                DialogUtils.showAlertDialog(ExhibitionScreenCompany.this, getResources().getString(R.string.plz_check_internet), null);
            }else {
                // onSuccess and onError each hide this progress dialog when the reply arrives.
                showProgressDialog("Please wait...", false);
                try {
                    JSONObject exhibitionObject = new JSONObject();
                    exhibitionObject.put("name", exhibitionNameField.getText().toString().trim());
                    exhibitionObject.put("location", locationField.getText().toString().trim());
                    exhibitionObject.put("date", dateField.getText().toString().trim());
                    // Text fields are sent trimmed and may be empty strings. Spinners are sent as
                    // their selected position, not as their label.
                    exhibitionObject.put("stallSize",stallSizeField.getText().toString().trim());
                    exhibitionObject.put("stallPosition",stallPositionSpinner.getSelectedItemPosition());
                    exhibitionObject.put("islandStall", islandStall);
                    exhibitionObject.put("islandStallSize", islandStallSizeField.getText().toString().trim());
                    exhibitionObject.put("hanger", hanger);
                    exhibitionObject.put("hangerSize",hangerSizeField.getText().toString().trim());
                    exhibitionObject.put("hallNumber",hallNumberField.getText().toString().trim());
                    exhibitionObject.put("stallNo",stallNumberField.getText().toString().trim());
                    // Keys go out exactly as spelled here, so renaming any key changes the request
                    // body.
                    exhibitionObject.put("floorPaln", floorPlan);
                    exhibitionObject.put("floorPalnSize",floorplanSizeField.getText().toString().trim());
                    exhibitionObject.put("floorPalnNoofDays",noOfDaysField.getText().toString().trim());
                    exhibitionObject.put("heightOfStructure",maxHeightSpinner.getSelectedItemPosition());
                    exhibitionObject.put("mezzanine", mezzanine);
                    exhibitionObject.put("mezzanineSize",mezzanineSizeField.getText().toString().trim());
                    exhibitionObject.put("barStool", barStool);
                    exhibitionObject.put("barStoolQty",barStoolQtyField.getText().toString().trim());
                    exhibitionObject.put("sofa", sofa);
                    exhibitionObject.put("sofaQty",sofaQtyField.getText().toString().trim());
                    exhibitionObject.put("glassRoundTables", glassRoundTables);
                    exhibitionObject.put("glassRoundTablesQty",glassRoundTablesQtyField.getText().toString().trim());
                    exhibitionObject.put("executiveChairs",executiveChairsField.getText().toString().trim());
                    exhibitionObject.put("visitorsChairs",visitorsChairsField.getText().toString().trim());
                    exhibitionObject.put("brouchureStand",brochureStandField.getText().toString().trim());
                    exhibitionObject.put("visitorsBook", visitorsBook);
                    exhibitionObject.put("visitorsBookQty",visitorsBookQtyField.getText().toString().trim());
                    exhibitionObject.put("fishBowl",fishBowlField.getText().toString().trim());
                    exhibitionObject.put("furnitureOthers",furnitureOthersField.getText().toString().trim());
                    exhibitionObject.put("walls",wallsTypeSpinner.getSelectedItemPosition());
                    exhibitionObject.put("finish",finishTypeSpinner.getSelectedItemPosition());
                    exhibitionObject.put("flooring",flooringTypeSpinner.getSelectedItemPosition());
                    exhibitionObject.put("carpet", carpet);
                    exhibitionObject.put("carpetColor",carpetColorSpinner.getSelectedItemPosition());
                    exhibitionObject.put("interiorColor",colorTypeSpinner.getSelectedItemPosition());
                    exhibitionObject.put("podium", podium);
                    exhibitionObject.put("podiumSize",podiumSizeField.getText().toString().trim());
                    exhibitionObject.put("discussionRoom",discussionRoomSpinner.getSelectedItemPosition());
                    exhibitionObject.put("storeRoom",storeRoomSpinner.getSelectedItemPosition());
                    exhibitionObject.put("facia",faciaSpinner.getSelectedItemPosition());
                    exhibitionObject.put("tv", tv);
                    exhibitionObject.put("tvSize",tvSizeField.getText().toString().trim());
                    exhibitionObject.put("tvQty",tvQtyField.getText().toString().trim());
                    exhibitionObject.put("receptionTable",receptionTableField.getText().toString().trim());
                    exhibitionObject.put("liveDisplayPodium", liveDisplayPodium);
                    exhibitionObject.put("liveDisplayPodiumSize",liveDisplaySizeField.getText().toString().trim());
                    exhibitionObject.put("liveDisplayPodiumQty",liveDisplayQtyField.getText().toString().trim());
                    exhibitionObject.put("electricityWithWiring", electricityWiring);
                    exhibitionObject.put("electricityWithWiringType",electricityTypeField.getText().toString().trim());
                    exhibitionObject.put("electricityWithWiringQty",electricityQtyField.getText().toString().trim());
                    exhibitionObject.put("stallInteriorsOther",stallInteriorsOtherField.getText().toString().trim());
                    exhibitionObject.put("mezzanineSize1",mezzanine1SizeField.getText().toString().trim());
                    exhibitionObject.put("seatingCapacity",seatingCapacityField.getText().toString().trim());
                    exhibitionObject.put("pantry",pantrySpinner.getSelectedItemPosition());
                    exhibitionObject.put("posterPanelDisplay",posterPanelSpinner.getSelectedItemPosition());
                    exhibitionObject.put("branding", branding);
                    exhibitionObject.put("brandingSize",brandingSizeField.getText().toString().trim());
                    exhibitionObject.put("brandingQty",brandingQtyField.getText().toString().trim());
                    exhibitionObject.put("mezzanineOther",mezzanineOtherField.getText().toString().trim());
                    exhibitionObject.put("estimatedBudget",estimatedBudgetField.getText().toString().trim());
                    exhibitionObject.put("applicableTax",applicableTaxField.getText().toString().trim());
                    exhibitionObject.put("customPlan", customPlan);
                    // org.json drops a key that is put with null, so without a chosen PDF the
                    // request has no "file" entry.
                    exhibitionObject.put("file",fileData);
                    // The token and user id are read from PreferenceStore each time a request is
                    // built.
                    exhibitionObject.put("userToken", PreferenceStore.getPreference(ExhibitionScreenCompany.this, PreferenceKeys.userTokenKey));
                    exhibitionObject.put("userId", PreferenceStore.getPreference(ExhibitionScreenCompany.this, PreferenceKeys.userIdKey));

                    // the logged copy leaves out the user token
                    JSONObject logged = new JSONObject(exhibitionObject.toString());
                    // Parsing the serialised text gives a separate object, so removing the token
                    // from this copy leaves the object being sent intact.
                    logged.remove("userToken");
                    Log.e(LOG_TAG,"onClick:>>>>>>>>>>>>>>>>>>>> "+logged);
                    // The 10 comes back as requestId in onSuccess and onError, and neither method
                    // branches on it.
                    new ServiceClient().postJson(ExhibitionScreenCompany.this, ApiUrls.exhibitionUrl, exhibitionObject, ExhibitionScreenCompany.this, 10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Shows a multi-choice list of the cities, ticks earlier picks and, when okay is pressed,
     * writes the choice into locationField. Cancelling leaves both the field and the saved indexes
     * unchanged.
     */
    private void showLocationDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_location, null);
        alertDialog.setView(dialogLayout);
        alertDialog.setCancelable(true);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, locations);
        final  ListView listView =(ListView) dialogLayout.findViewById(R.id.lv_location);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(arrayAdapter);
        if (selectedLocationIndexes.size() != 0) {
            for (int i = 0; i < selectedLocationIndexes.size(); i++) {
                listView.setItemChecked(selectedLocationIndexes.get(i), true);
            }
        }
        Button btnOkay = (Button) dialogLayout.findViewById(R.id.btn_okay);

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved positions are rebuilt from scratch, so cities that were unticked drop
                // out.
                selectedLocationIndexes.clear();
                // The returned map can hold positions that were ticked and then unticked, with
                // value false, which is why valueAt is checked. Keys come in ascending order, so
                // the cities appear in list order.
                SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
                ArrayList<String> selectedItems = new ArrayList<String>();
                for (int i = 0; i < sparseBooleanArray.size(); i++) {
                    int key = sparseBooleanArray.keyAt(i);
                    if (sparseBooleanArray.valueAt(i)) {
                        selectedItems.add(arrayAdapter.getItem(key));
                        selectedLocationIndexes.add(key);
                    }
                }
                Log.e("selectedItems", "" + selectedItems.toString());
                Log.e("selected_positons", "" + selectedLocationIndexes.toString());
                // The list text, for example "[Hyderabad, Mumbai]", becomes "Hyderabad, Mumbai"
                // once the brackets are stripped.
                locationField.setText("" + selectedItems.toString().replace("[", "").replace("]", ""));
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Follows the same flow as showLocationDialog and reuses its layout, but lists the wiring
     * types and fills electricityTypeField.
     */
    private void showWiringDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_location, null);
        alertDialog.setView(dialogLayout);
        alertDialog.setCancelable(true);
        // The wiring types come from a string-array resource, so the saved indexes are positions
        // in that array.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, getResources().getStringArray(R.array.electricityWiringArray));
        final ListView listView =(ListView) dialogLayout.findViewById(R.id.lv_location);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(arrayAdapter);
        if (selectedWiringIndexes.size() != 0) {
            for (int i = 0; i < selectedWiringIndexes.size(); i++) {
                listView.setItemChecked(selectedWiringIndexes.get(i), true);
            }
        }
        Button btnOkay = (Button) dialogLayout.findViewById(R.id.btn_okay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedWiringIndexes.clear();
                SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
                ArrayList<String> selectedItems = new ArrayList<String>();
                for (int i = 0; i < sparseBooleanArray.size(); i++) {
                    int key = sparseBooleanArray.keyAt(i);
                    if (sparseBooleanArray.valueAt(i)) {
                        selectedItems.add(arrayAdapter.getItem(key));
                        selectedWiringIndexes.add(key);
                    }
                }
                Log.e("selected_positions", "" + selectedWiringIndexes.toString());
                electricityTypeField.setText("" + selectedItems.toString().replace("[", "").replace("]", ""));
                // The tag carries the ticked positions as text, for example "0, 2".
                // onCheckedChanged resets it to "" when the electricity switch goes off.
                electricityTypeField.setTag("" + selectedWiringIndexes.toString().replace("[", "").replace("]", ""));
                Log.e("selectedItems", "" + electricityTypeField.getTag().toString());
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Hides the progress dialog and shows a toast chosen by the error's class. NoConnectionError
     * is tested before NetworkError because in Volley it is a subclass of NetworkError, so
     * swapping the two would never show the no-connection message.
     */
    @Override
    public void onError(VolleyError error, int requestId) {
        hideProgressDialog();
        Log.e(LOG_TAG, "ErrorResponse:>>>>>>>>> "+error.toString() );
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
     * Expects a JSON body with statusCode, total and message, and shows the message as a toast in
     * every case. The screen closes only when statusCode is 200 and total is 1; otherwise the form
     * stays open with its entries.
     */
    @Override
    public void onSuccess(String responseString, int requestId) {
        hideProgressDialog();
        Log.e(LOG_TAG, "SuccessResponse:>>>>>>>>> "+responseString);

        JSONObject jResponse;
        try {
            jResponse = new JSONObject(responseString);
            // getInt and getString throw if a key is missing. The catch prints the trace and tells
            // the user; the progress dialog has already been hidden.
            int statusCode = jResponse.getInt("statusCode");
            int total = jResponse.getInt("total");
            String messageString = jResponse.getString("message");

            // total is looked at only inside the 200 branch.
            if (statusCode==200) {
                if (total==1) {
                    Toast.makeText(ExhibitionScreenCompany.this, messageString, Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(ExhibitionScreenCompany.this, messageString, Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(ExhibitionScreenCompany.this, messageString, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns all the bytes. For example, a
     * 2500-byte file takes reads of 1024, 1024 and 452 before read returns -1. The whole file is
     * held in memory, and the caller closes the stream.
     */
    public byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int buffersize = 1024;
        byte[] buffer = new byte[buffersize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * On API 23 and later, returns true if read access is already granted. Otherwise it starts the
     * system prompt and returns false at once, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public  boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(LOG_TAG,"Permission is granted");
                return true;
            } else {

                Log.v(LOG_TAG,"Permission is revoked");
                // Request code 1 here belongs to permissions and is kept apart from the chooser's
                // code of the same value, because the two arrive in different callbacks.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(LOG_TAG,"Permission is granted");
            return true;
        }
    }
    /**
     * Handles the PDF chooser result: reads the picked content, Base64-encodes it into fileData
     * and sets the label that validateStallDetails checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for an OK result with code 1. A cancelled chooser gives another result
        // code and changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // The File is built only to log a name from the URI path. The bytes are read through
            // the content resolver, which also handles content URIs that have no real file path.
            File file = new File(uri.getPath());
            Log.e("file name", ""+file.getName());

            try {
                InputStream iStream =   getContentResolver().openInputStream(uri);
                byte[] inputData = readStreamBytes(iStream);
                iStream.close();

                // Base64.DEFAULT breaks lines every 76 characters, and every 3 input bytes become
                // 4 characters. A 300 KB PDF therefore becomes about 400 KB of text in the
                // request.
                String encodedData = Base64.encodeToString(inputData, Base64.DEFAULT);
                Log.e("Encoded", ""+encodedData.length());
                Log.e("Encoded", ""+encodedData);
                fileData = encodedData;
                // If opening or reading fails, the catches below log it and leave fileData and the
                // label unchanged, so validation still sees no upload.
                fileNameText.setText("File uploaded");

            }catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the slide-out animation after the default back handling, then makes sure the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /**
     * For each switch, reads its state, shows or hides its section and sets its flag. Turning a
     * switch off also blanks that section's inputs, so the confirm step sends empty strings rather
     * than stale values for it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId())
        {
            case R.id.SwitchExhIsland:
                if (islandSwitch.isChecked()){
                    islandStallLayout.setVisibility(View.VISIBLE);
                    islandStall="Y";
                }else if (!islandSwitch.isChecked()){
                    islandStallLayout.setVisibility(View.GONE);
                    islandStall="N";
                    islandStallSizeField.setText("");
                }
                break;
            case R.id.SwitchHanger:
                if (hangerSwitch.isChecked()){
                    hangerLayout.setVisibility(View.VISIBLE);
                    hanger="Y";
                }else if (!hangerSwitch.isChecked()){
                    hangerLayout.setVisibility(View.GONE);
                    hanger="N";
                    hangerSizeField.setText("");
                }
                break;
            case R.id.SwitchFloorplan:
                if (floorplanSwitch.isChecked()){
                    floorplanLayout.setVisibility(View.VISIBLE);
                    floorPlan="Y";
                }else if (!floorplanSwitch.isChecked()){
                    floorplanLayout.setVisibility(View.GONE);
                    floorPlan="N";
                    floorplanSizeField.setText("");
                }
                break;
            // Turning the custom plan off nulls fileData and clears the label. The earlier PDF is
            // then not sent, and turning the plan on again requires a fresh upload to pass
            // validation.
            case R.id.Switchcustomplan:
                if (customPlanSwitch.isChecked()){
                    uploadFileLayout.setVisibility(View.VISIBLE);
                    customPlan="Y";
                }else if (customPlanSwitch.isChecked()){
                    return;
                }else if (!customPlanSwitch.isChecked()){
                    uploadFileLayout.setVisibility(View.GONE);
                    customPlan="N";
                    fileData=null;
                    fileNameText.setText("");
                }
                break;
            case R.id.SwitchMezzanine:
                if (mezzanineSwitch.isChecked()){
                    mezzanineLayout.setVisibility(View.VISIBLE);
                    mezzanine="Y";
                }else if (!mezzanineSwitch.isChecked()){
                    mezzanineLayout.setVisibility(View.GONE);
                    mezzanine="N";
                    mezzanineSizeField.setText("");
                }
                break;
            case R.id.SwitchBarstool:
                if (barStoolSwitch.isChecked()){
                    barStoolLayout.setVisibility(View.VISIBLE);
                    barStool="Y";
                }else if (!barStoolSwitch.isChecked()){
                    barStoolLayout.setVisibility(View.GONE);
                    barStool="N";
                    barStoolQtyField.setText("");
                }
                break;
            case R.id.SwitchSofa:
                if (sofaSwitch.isChecked()){
                    sofaLayout.setVisibility(View.VISIBLE);
                    sofa="Y";
                }else if (!sofaSwitch.isChecked()){
                    sofaLayout.setVisibility(View.GONE);
                    sofa="N";
                    sofaQtyField.setText("");
                }
                break;
            case R.id.SwitchGlassroundtables:
                if (glassRoundTablesSwitch.isChecked()){
                    glassRoundTablesLayout.setVisibility(View.VISIBLE);
                    glassRoundTables="Y";
                }else if (!glassRoundTablesSwitch.isChecked()){
                    glassRoundTablesLayout.setVisibility(View.GONE);
                    glassRoundTables="N";
                    glassRoundTablesQtyField.setText("");
                }
                break;
            case R.id.SwitchVisitorsbook:
                if (visitorsBookSwitch.isChecked()){
                    visitorsBookLayout.setVisibility(View.VISIBLE);
                    visitorsBook="Y";
                }else if (!visitorsBookSwitch.isChecked()){
                    visitorsBookLayout.setVisibility(View.GONE);
                    visitorsBook="N";
                    visitorsBookQtyField.setText("");
                }
                break;
            case R.id.SwitchCrapet:
                if (carpetSwitch.isChecked()){
                    carpetLayout.setVisibility(View.VISIBLE);
                    carpet="Y";
                }else if (!carpetSwitch.isChecked()){
                    carpetLayout.setVisibility(View.GONE);
                    carpet="N";
                    // Position 0 is the spinner's no-colour entry, which onItemSelected also maps
                    // to "", so validation asks for a colour again if carpet is turned back on.
                    carpetColorValue = "";
                    carpetColorSpinner.setSelection(0);
                }
                break;
            case R.id.SwitchBranding:
                if (brandingSwitch.isChecked()){
                    brandingLayout.setVisibility(View.VISIBLE);
                    branding="Y";
                }else if (!brandingSwitch.isChecked()){
                    brandingLayout.setVisibility(View.GONE);
                    branding="N";
                    brandingSizeField.setText("");
                    brandingQtyField.setText("");
                }
                break;
            case R.id.SwitchExhPodium:
                if (podiumSwitch.isChecked()){
                    podiumSizeLayout.setVisibility(View.VISIBLE);
                    podium="Y";
                }else if (!podiumSwitch.isChecked()){
                    podiumSizeLayout.setVisibility(View.GONE);
                    podium="N";
                    podiumSizeField.setText("");
                }
                break;
            case R.id.SwitchExhTv:
                if (tvSwitch.isChecked()){
                    tvSizeLayout.setVisibility(View.VISIBLE);
                    tv="Y";
                }else if (!tvSwitch.isChecked()){
                    tvSizeLayout.setVisibility(View.GONE);
                    tv="N";
                    tvQtyField.setText("");
                    tvSizeField.setText("");
                }
                break;
            case R.id.SwitchExhLive:
                if (liveDisplaySwitch.isChecked()){
                    liveDisplaySizeLayout.setVisibility(View.VISIBLE);
                    liveDisplayPodium="Y";
                }else if (!liveDisplaySwitch.isChecked()){
                    liveDisplaySizeLayout.setVisibility(View.GONE);
                    liveDisplayPodium="N";
                    liveDisplaySizeField.setText("");
                    liveDisplayQtyField.setText("");
                }
                break;
            case R.id.SwitchExhElectric:
                if (electricitySwitch.isChecked()){
                    electricitySizeLayout.setVisibility(View.VISIBLE);
                    electricityWiring="Y";
                }else if (!electricitySwitch.isChecked()){
                    electricitySizeLayout.setVisibility(View.GONE);
                    electricityWiring="N";
                    electricityTypeField.setText("");
                    electricityTypeField.setTag("");
                    electricityQtyField.setText("");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Routes clicks by view id. Submit shows the first failing message from the basic checks, then
     * from the stall checks, and only when both return "" opens the confirmation dialog whose
     * confirm button sends the request.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnFileUpload:
                openFileChooser();
                break;
            case R.id.btnSubmit:
                if (validateBasicDetails().equals("")) {
                    if (validateStallDetails().equals("")) {
                        // Storing the dialog in the field is what lets confirmListener dismiss it.
                        dialog = DialogUtils.showTwoButtonDialog(this, "The Details once submitted cannot be changed", confirmListener);
                    }else {
                        DialogUtils.showAlertDialog(ExhibitionScreenCompany.this, validateStallDetails(), null);
                    }
                } else {
                    DialogUtils.showAlertDialog(this, validateBasicDetails(), null);
                }

                break;
            case R.id.edtDate:
                // A new picker is created on every tap and handed the date field.
                datePicker = new DatePickerFragment(this, dateField);
                datePicker.show(getSupportFragmentManager(), "currentdate");
                break;
            case R.id.edtLocation:
                showLocationDialog();
                break;
            case R.id.edtElectricityType:
                showWiringDialog();
            default:
                break;
        }
    }

    /**
     * Records the text of the current choice for whichever spinner fired, matching on the
     * spinner's id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        if(spinner.getId() == R.id.spinnerStallPosition) {
            stallPositionValue=stallPositionSpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerMaxHeight) {
            maxHeightValue=maxHeightSpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerCarpetColor) {
            // Position 0 counts as no colour, so with carpet on, validation fails until a later
            // entry is picked.
            carpetColorValue=position > 0 ? carpetColorSpinner.getItemAtPosition(position).toString() : "";
        }
        if(spinner.getId() == R.id.spinnerWallsType) {
            wallsValue=wallsTypeSpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerFinishType) {
            finishValue=finishTypeSpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerFlooringType) {
            flooringValue=flooringTypeSpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerColorType) {
            colorValue=colorTypeSpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerDiscussionRoom) {
            discussionValue=discussionRoomSpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerStoreRoom) {
            storeRoomValue=storeRoomSpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerFacia) {
            faciaValue=faciaSpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerPantry) {
            pantryValue=pantrySpinner.getItemAtPosition(position).toString();
        }
        if(spinner.getId() == R.id.spinnerPosterPanelDisplay) {
            posterPanelValue=posterPanelSpinner.getItemAtPosition(position).toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only logs a granted result. A denial does nothing more, and the chooser was already opened
     * regardless.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v(LOG_TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

}
