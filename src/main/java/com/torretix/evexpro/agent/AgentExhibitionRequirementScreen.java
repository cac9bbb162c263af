/*
 * Shows an agent one exhibition's stall requirements, loaded from the server, and lets the agent
 * submit a quotation with an estimated budget, a derived tax and comments. On create the views are
 * bound, every Y/N section flag defaults to "N", and a details request is posted under request
 * code 15. onSuccess fills the read-only fields, hides each section whose flag is not "Y", and
 * copies the raw codes and flags into fields. The quote button validates the input and asks for
 * confirmation, then submitListener posts those stored values with the field texts; a success with
 * total 1 closes the screen. The custom plan link opens the PDF in a WebView dialog, from which it
 * can be downloaded to external storage on a background task.
 */
package com.torretix.evexpro.agent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.torretix.evexpro.FileDownloader;
import com.torretix.evexpro.R;
import com.torretix.evexpro.callback.ResponseListener;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back, quote and custom plan views, and as the
 * ResponseListener for both server calls. The requestCode handed to onSuccess tells the details
 * reply from the quotation reply.
 */
public class AgentExhibitionRequirementScreen extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = "AgentExhibitionRequirementScreen";
    /**
     * estimatedBudgetText receives the budget-plus-tax total computed in onSuccess, and
     * customPlanText is the tap target that opens the PDF viewer.
     */
    private TextView headerText, exhibitionNameText, locationText, dateText, estimatedBudgetText, customPlanText;
    private ImageView backImage;
    private Button quoteButton;
    /**
     * Bound once in bindViews. Most of these show server data written in onSuccess.
     * estimatedBudget and description are typed by the agent, and applicableTax is written by the
     * watcher on estimatedBudget. The trimmed text of each is what submitListener sends.
     */
    private EditText stallSize, stallPosition, islandStallSize, hangerSize, hallNumber,
            stallNo, floorPlanSize, floorPlanDays, maxHeight, mezzanineSize,
            barStoolQty, sofaQty, glassRoundTablesQty, executiveChairs, visitorsChairs,
            brochureStand, visitorsBookQty, fishBowl, furnitureOthers, wallsType,
            finishType, flooringType, carpetColor, colorType, podiumSize,
            discussionRoom, storeRoom, facia, tvSize, tvQty, receptionTable, liveDisplaySize,
            liveDisplayQty, electricityType, electricityQty, stallInteriorsOther, mezzanineDims,
            seatingCapacity, pantry, posterPanelDisplay, brandingSize, brandingQty, mezzanineOther,
            estimatedBudget, description, applicableTax;
    /**
     * Section containers whose visibility onSuccess sets from the matching Y/N flag: VISIBLE for
     * "Y", GONE for anything else.
     */
    private LinearLayout islandStallLayout, hangerLayout, floorPlanLayout, mezzanineLayout, barStoolLayout,
            sofaLayout, glassRoundTablesLayout, visitorsBookLayout, carpetLayout, podiumLayout, tvLayout,
            liveDisplayPodiumLayout, electricityLayout, brandingLayout;
    /**
     * One Y/N flag per optional section. initTexts sets each to "N", so a submit before the
     * details arrive still sends a value for every flag. onSuccess replaces them with the server's
     * values, which then decide section visibility and are sent back unchanged.
     */
    String islandStall, podium, hanger, floorPlan, mezzanine, barStool, sofa, glassRoundTables, visitorsBook,
    carpet, branding, tv, liveDisplayPodium, electricityWithWiring;
    /**
     * Both stay null until a details reply with total 1 arrives. pdfUrl is shared by the viewer
     * and by its download link.
     */
    private String pdfUrl, customPlanFlag;
    /**
     * Raw codes as received in the details reply, most of them numeric indexes into string arrays.
     * They stay null until the details load. JSONObject.put with a null value removes the key, so
     * a submit before then leaves these keys out of the request.
     */
    private String stallPositionValue, heightOfStructure, walls, finish, flooring, carpetColorValue,
            interiorColor, discussionRoomValue, storeRoomValue, faciaValue, electricityTypeValue, pantryValue, posterPanelDisplayValue;
    /**
     * Assigned in onClick before its confirm button can be pressed. submitListener dismisses it as
     * its first step.
     */
    private Dialog confirmDialog;
    /**
     * onSuccess's electricity branch appends to this list, adding one entry per comma-separated
     * part of the wiring value.
     */
    ArrayList<Integer> selectedWiring = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_agent_exhibition_requirement_screen);

        setupViews();
    }

    /* Renders the screen with required settings elaborated below. */
    private void setupViews() {
        // bindViews must fill the view fields before initTexts and fetchDetails use them.
        // initTexts sets the "N" defaults before the request goes out, so the later response
        // overwrites the defaults and not the other way round.
        bindViews();
        initTexts();
        fetchDetails();
        bindClickListeners();
    }

    /**
     * Each cast must match the widget type in the layout, or a ClassCastException is thrown here.
     * An id absent from the inflated layout yields null, which only fails on first use.
     */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.imgBack);
        quoteButton = (Button) findViewById(R.id.btnQuote);
        headerText = (TextView) findViewById(R.id.tvHead);
        exhibitionNameText = (TextView) findViewById(R.id.txtExhibitionName);
        locationText = (TextView) findViewById(R.id.txtLocation);
        dateText = (TextView) findViewById(R.id.txtDate);
        estimatedBudgetText = (TextView) findViewById(R.id.txt_estimatedBudget);
        customPlanText = (TextView) findViewById(R.id.txtViewCustomPlan);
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
        electricityLayout = (LinearLayout) findViewById(R.id.layoutElecticityWidWiring);
        brandingLayout = (LinearLayout) findViewById(R.id.layoutBranding);
        stallSize = (EditText) findViewById(R.id.edtStallSize);
        stallPosition = (EditText) findViewById(R.id.edtStallPosition);
        islandStallSize = (EditText) findViewById(R.id.edtIslandStallSize);
        hangerSize = (EditText) findViewById(R.id.edtHangerSize);
        hallNumber = (EditText) findViewById(R.id.edtHallNo);
        stallNo = (EditText) findViewById(R.id.edtStallNo);
        floorPlanSize = (EditText) findViewById(R.id.edtExhFloorplanSize);
        floorPlanDays = (EditText) findViewById(R.id.edtNoOfDays);
        maxHeight = (EditText) findViewById(R.id.edtMaxHeightStructure);
        mezzanineSize = (EditText) findViewById(R.id.edtExhMezzanieSize);
        barStoolQty = (EditText) findViewById(R.id.edtExhBartoolQty);
        sofaQty = (EditText) findViewById(R.id.edtExhSofaQty);
        glassRoundTablesQty = (EditText) findViewById(R.id.edtExhGlassroundtablesQty);
        executiveChairs = (EditText) findViewById(R.id.edtExecutiveChairs);
        visitorsChairs = (EditText) findViewById(R.id.edtVisitorsChairs);
        brochureStand = (EditText) findViewById(R.id.edtBrochureStand);
        visitorsBookQty = (EditText) findViewById(R.id.edtVisitorsBookQty);
        fishBowl = (EditText) findViewById(R.id.edtFishBowl);
        // The et_Requirement, et_Requirement1 and et_Requirement2 fields hold the free-text
        // "other" notes for furniture, stall interiors and the mezzanine. onSuccess hides each one
        // when its value is empty.
        furnitureOthers = (EditText) findViewById(R.id.et_Requirement);
        wallsType = (EditText) findViewById(R.id.edtWallsType);
        finishType = (EditText) findViewById(R.id.edtFinishType);
        flooringType = (EditText) findViewById(R.id.edtFlooringType);
        carpetColor = (EditText) findViewById(R.id.edtCarpetColor);
        colorType = (EditText) findViewById(R.id.edtColorType);
        podiumSize = (EditText) findViewById(R.id.edtExhPodiumSize);
        discussionRoom = (EditText) findViewById(R.id.edtDiscussionRoom);
        storeRoom = (EditText) findViewById(R.id.edtStoreRoom);
        facia = (EditText) findViewById(R.id.edtFacia);
        tvSize = (EditText) findViewById(R.id.edtExhTvSize);
        tvQty = (EditText) findViewById(R.id.edtExhTvQty);
        receptionTable = (EditText) findViewById(R.id.edtReceptionTable);
        liveDisplaySize = (EditText) findViewById(R.id.edtExhLiveSize);
        liveDisplayQty = (EditText) findViewById(R.id.edtExhLiveQty);
        electricityType = (EditText) findViewById(R.id.edtExhElectricityType);
        electricityQty = (EditText) findViewById(R.id.edtExhElectricQty);
        stallInteriorsOther = (EditText) findViewById(R.id.et_Requirement1);
        mezzanineDims = (EditText) findViewById(R.id.edtMezzanineSize);
        seatingCapacity = (EditText) findViewById(R.id.edtSeatingCapacity);
        pantry = (EditText) findViewById(R.id.edtPantry);
        posterPanelDisplay = (EditText) findViewById(R.id.edtPosterPanelDisplay);
        brandingSize = (EditText) findViewById(R.id.edtExhBrandingSize);
        brandingQty = (EditText) findViewById(R.id.edtExhBrandingQty);
        mezzanineOther = (EditText) findViewById(R.id.et_Requirement2);
        estimatedBudget = (EditText) findViewById(R.id.edtEstimatedBudget);
        description = (EditText) findViewById(R.id.edtDescription);
        applicableTax = (EditText) findViewById(R.id.edtApplicableTax);
    }

    /**
     * Fills the header, then the name, location and date passed by the caller as intent extras. A
     * missing extra gives null, which TextView shows as empty text.
     */
    private void initTexts() {
        headerText.setText(getResources().getString(R.string.exhibition_requirement));
        exhibitionNameText.setText(getIntent().getStringExtra("name"));
        locationText.setText(getIntent().getStringExtra("location"));
        dateText.setText(getIntent().getStringExtra("date"));

        // Defaults for every section flag. They keep submitListener's flag values non-null even
        // when the details request fails or has not returned.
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
        electricityWithWiring = "N";

        // Watching for text change in Estimated Budget Edit Text and setting its value to applicable Tax
        estimatedBudget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This callback runs before afterTextChanged. Clearing here handles the empty
                // case, because afterTextChanged then fails to parse "" and leaves the tax
                // untouched.
                if (estimatedBudget.getText().toString().trim().equals("")) {
                    applicableTax.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text that Float.parseFloat rejects, such as "", "." or "12a", ends in the
                // catch and keeps whatever tax is already shown. For example, typing "12" shows
                // "2.16", and adding "a" leaves "2.16" in place.
                try {
                    float tax;
                    String edtAmount = estimatedBudget.getText().toString().trim();
                    // Get the amount from variable and multiply with 18% to calculate the tax
                    tax = (Float.parseFloat(edtAmount) / 100) * 18;
                    Log.e(TAG, "amount: " + edtAmount);
                    Log.e(TAG, "afterTextChanged: " + tax);
                    // US symbols fix the decimal separator as '.', so the tax text stays parseable
                    // on devices whose locale uses a comma. "###.##" keeps at most two decimals,
                    // rounding half-even, and drops trailing zeros. So 180.0 becomes "180" and
                    // 222.21 stays "222.21".
                    DecimalFormat d = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                    applicableTax.setText(d.format(tax) + "");
                } catch (Exception ex) {
                    Log.e(TAG, "afterTextChanged ex: " + ex.toString());
                }
            }
        });

        // Shrinks characters 8 through 26 of the applicable-tax label to 60% of the normal size.
        // The string resource must be at least 27 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        String text = getString(R.string.applicabletax);
        SpannableString ss2 = new SpannableString(text);
        ss2.setSpan(new RelativeSizeSpan(0.6f), 8, 27, 0);
        TextView applicableText = (TextView) findViewById(R.id.tvApplicableTax);
        applicableText.setText(ss2);
    }

    /**
     * Posts the exhibition id from the intent together with the stored token and user id. The
     * progress dialog shown here is hidden by onSuccess or onError. Without a network, only the
     * alert appears, and the flags keep their "N" defaults.
     */
    private void fetchDetails() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog("Please wait...", false);
            try {
                JSONObject params = new JSONObject();
                params.put("id", getIntent().getStringExtra("id"));
                params.put("userToken", PreferenceStore.getPreference(this, PreferenceKeys.userTokenKey));
                params.put("userId", PreferenceStore.getPreference(this, PreferenceKeys.userIdKey));
                ServiceClient serviceClient = new ServiceClient();
                // The literal 15 is the request code that onSuccess checks for the details branch.
                // Both places must change together.
                serviceClient.postJson(this, ApiUrls.exhibitionDetailsUrl, params, this, 15);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * All three views go to onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        quoteButton.setOnClickListener(this);
        customPlanText.setOnClickListener(this);
    }

    /**
     * Returns "" when the form is valid; otherwise it returns the message of the first failed
     * check. The budget is checked before the comments, so when both are empty only the budget
     * message is returned and the budget field gets focus. Because of trim, input of only spaces
     * counts as empty.
     */
    private String validateForm() {
        String message = "";
        View focusView = null;
        if (TextUtils.isEmpty(estimatedBudget.getText().toString().trim())) {
            message = "Please enter your estimated budget";
            focusView = estimatedBudget;
        } else if (TextUtils.isEmpty(description.getText().toString().trim())) {
            message = "Please enter comments";
            focusView = description;
        }

        if (focusView != null) {
            focusView.requestFocus();
        }
        return message;
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.imgBack: {
                onBackPressed();
                break;
            }
            case R.id.btnQuote: {
                // In the else branch validateForm runs a second time to fetch the message. It
                // returns the same text and requests focus on the same field again.
                if (validateForm().equals("")) {
                    // The submit only runs after the agent confirms in the two-button dialog. The
                    // returned dialog is kept so submitListener can close it.
                    confirmDialog = DialogUtils.showTwoButtonDialog(this, "The Details once submitted cannot be changed", submitListener);
                } else {
                    DialogUtils.showAlertDialog(this, validateForm(), null);
                }
                break;
            }
            case R.id.txtViewCustomPlan: {
                // customPlanFlag is null until the details load, and "Y".equals(null) is false, so
                // tapping early shows the toast.
                if ("Y".equals(customPlanFlag)) {
                    // Passes the field. The same value is later read again by the dialog's
                    // download link.
                    showPdfDialog(this, pdfUrl);
                } else {
                    Toast.makeText(this, "No Custom Plan for this Exhibition... ", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Builds the quotation request. The toggle flags and raw codes come from the fields onSuccess
     * filled, and the text values are the trimmed contents of the widgets. That includes any "-"
     * placeholder onSuccess put into an empty read-only field. Key names such as "floorPaln" and
     * "brouchureStand" use the same spelling as the keys read in onSuccess.
     */
    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed before the network check, so the confirmation closes even when the offline
            // alert follows.
            confirmDialog.dismiss();
            if (NetworkUtils.isNetworkAvailable(AgentExhibitionRequirementScreen.this)) {
                showProgressDialog("Please wait...", false);
                JSONObject postParams;
                try {
                    postParams = new JSONObject();
                    postParams.put("stallSize", stallSize.getText().toString().trim());
                    // Index codes are sent as the raw strings received, not as the array text
                    // shown in the fields. A null here removes the key from the object.
                    postParams.put("stallPosition", stallPositionValue);
                    postParams.put("islandStall", islandStall);
                    postParams.put("islandStallSize", islandStallSize.getText().toString().trim());
                    postParams.put("hanger", hanger);
                    postParams.put("hangerSize", hangerSize.getText().toString().trim());
                    postParams.put("hallNumber", hallNumber.getText().toString().trim());
                    postParams.put("stallNo", stallNo.getText().toString().trim());
                    postParams.put("floorPaln", floorPlan);
                    postParams.put("floorPalnSize", floorPlanSize.getText().toString().trim());
                    postParams.put("floorPalnNoofDays", floorPlanDays.getText().toString().trim());
                    postParams.put("heightOfStructure", heightOfStructure);
                    postParams.put("mezzanine", mezzanine);
                    postParams.put("mezzanineSize", mezzanineSize.getText().toString().trim());
                    postParams.put("barStool", barStool);
                    postParams.put("barStoolQty", barStoolQty.getText().toString().trim());
                    postParams.put("sofa", sofa);
                    postParams.put("sofaQty", sofaQty.getText().toString().trim());
                    postParams.put("glassRoundTables", glassRoundTables);
                    postParams.put("glassRoundTablesQty", glassRoundTablesQty.getText().toString().trim());
                    postParams.put("executiveChairs", executiveChairs.getText().toString().trim());
                    postParams.put("visitorsChairs", visitorsChairs.getText().toString().trim());
                    postParams.put("brouchureStand", brochureStand.getText().toString().trim());
                    postParams.put("visitorsBook", visitorsBook);
                    postParams.put("visitorsBookQty", visitorsBookQty.getText().toString().trim());
                    postParams.put("fishBowl", fishBowl.getText().toString().trim());
                    postParams.put("furnitureOthers", furnitureOthers.getText().toString().trim());
                    postParams.put("walls", walls);
                    postParams.put("finish", finish);
                    postParams.put("flooring", flooring);
                    postParams.put("carpet", carpet);
                    postParams.put("carpetColor", carpetColorValue);
                    postParams.put("interiorColor", interiorColor);
                    postParams.put("podium", podium);
                    postParams.put("podiumSize", podiumSize.getText().toString().trim());
                    postParams.put("discussionRoom", discussionRoomValue);
                    postParams.put("storeRoom", storeRoomValue);
                    postParams.put("facia", faciaValue);
                    postParams.put("tv", tv);
                    postParams.put("tvSize", tvSize.getText().toString().trim());
                    postParams.put("tvQty", tvQty.getText().toString().trim());
                    postParams.put("receptionTable", receptionTable.getText().toString().trim());
                    postParams.put("liveDisplayPodium", liveDisplayPodium);
                    postParams.put("liveDisplayPodiumSize", liveDisplaySize.getText().toString().trim());
                    postParams.put("liveDisplayPodiumQty", liveDisplayQty.getText().toString().trim());
                    postParams.put("electricityWithWiring", electricityWithWiring);
                    postParams.put("electricityWithWiringType", electricityType.getText().toString().trim());
                    postParams.put("electricityWithWiringQty", electricityQty.getText().toString().trim());
                    postParams.put("stallInteriorsOther", stallInteriorsOther.getText().toString().trim());
                    postParams.put("mezzanineSize1", mezzanineDims.getText().toString().trim());
                    postParams.put("seatingCapacity", seatingCapacity.getText().toString().trim());
                    postParams.put("pantry", pantryValue);
                    postParams.put("posterPanelDisplay", posterPanelDisplayValue);
                    postParams.put("branding", branding);
                    postParams.put("brandingSize", brandingSize.getText().toString().trim());
                    postParams.put("brandingQty", brandingQty.getText().toString().trim());
                    postParams.put("mezzanineOther", mezzanineOther.getText().toString().trim());
                    // The same intent "id" that fetchDetails sent. It ties the quotation to the
                    // exhibition whose details are on screen.
                    postParams.put("exhibitionId", getIntent().getStringExtra("id"));
                    postParams.put("amount", estimatedBudget.getText().toString().trim());
                    // This is the watcher's formatted text, for example "180" for a budget of
                    // "1000". Any text that failed to parse left the previous tax in place.
                    postParams.put("applicableTax", applicableTax.getText().toString().trim());
                    postParams.put("description", description.getText().toString().trim());
                    postParams.put("userToken", PreferenceStore.getPreference(AgentExhibitionRequirementScreen.this, PreferenceKeys.userTokenKey));
                    postParams.put("userId", PreferenceStore.getPreference(AgentExhibitionRequirementScreen.this, PreferenceKeys.userIdKey));

                    ServiceClient serviceClient = new ServiceClient();
                    // This request code sends the reply to the second branch of onSuccess, which
                    // closes the screen when total is 1.
                    serviceClient.postJson(AgentExhibitionRequirementScreen.this, ApiUrls.exhibitionQuotationUrl, postParams, AgentExhibitionRequirementScreen.this, RequestCodes.exhibitionQuotationCode);
                    Log.e("params", "" + postParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtils.showAlertDialog(AgentExhibitionRequirementScreen.this, getResources().getString(R.string.plz_check_internet), null);
            }
        }
    };


    /* Triggered when a Error Response is received while fetching data from the server*/
    @Override
    public void onError(VolleyError error, int requestCode) {
        // Hidden first so the "Please wait" dialog never outlives a failed call. Both requests
        // share this handler, since requestCode is not consulted.
        hideProgressDialog();
        String message = "";
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested first
        // or it would get the generic network message. Any VolleyError matching none of the
        // branches gets some_error.
        if (error instanceof NoConnectionError) {
            message = getResources().getString(R.string.no_connection_error);
        } else if (error instanceof NetworkError) {
            message = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError) {
            message = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            message = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            message = getResources().getString(R.string.timeout_error);
        } else {
            message = getResources().getString(R.string.some_error);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /* Triggered if a Success Response is received while fetching data from server*/
    @Override
    public void onSuccess(String successResponse, int requestCode) {
        Toast toast;
        // Closes the progress dialog for either request before parsing. Malformed JSON or a
        // missing key throws JSONException, which the catch at the end turns into a generic toast.
        hideProgressDialog();
        Log.e("SuccessResponse", "" + successResponse);
        try {
            if (requestCode == 15) {
                JSONObject exhibitionDetailsObj = new JSONObject(successResponse);
                // getInt throws if statusCode or total is absent. Only status 200 is handled; any
                // other status leaves the switch with no toast.
                int statusCode = exhibitionDetailsObj.getInt("statusCode");
                int total = exhibitionDetailsObj.getInt("total");
                switch (statusCode) {
                    case 200: {
                        if (total == 1) {
                            // Every key is read before any view or field changes. A single missing
                            // key therefore aborts the whole update and leaves the screen and the
                            // stored flags as they were.
                            JSONObject dataObj = exhibitionDetailsObj.getJSONObject("data");
                            String stallSizeValue = dataObj.getString("stallSize");
                            // Several of these locals share names with fields. The copies further
                            // down use this. to store them in the fields.
                            String stallPositionValue = dataObj.getString("stallPosition");
                            String islandStallValue = dataObj.getString("islandStall");
                            String islandStallSizeValue = dataObj.getString("islandStallSize");
                            String hangerValue = dataObj.getString("hanger");
                            String hangerSizeValue = dataObj.getString("hangerSize");
                            String hallNumberValue = dataObj.getString("hallNumber");
                            String stallNoValue = dataObj.getString("stallNo");
                            String floorPlanValue = dataObj.getString("floorPaln");
                            String floorPlanSizeValue = dataObj.getString("floorPalnSize");
                            String floorPlanDaysValue = dataObj.getString("floorPalnNoofDays");
                            String heightOfStructureValue = dataObj.getString("heightOfStructure");
                            String mezzanineValue = dataObj.getString("mezzanine");
                            String mezzanineSizeValue = dataObj.getString("mezzanineSize");
                            String barStoolValue = dataObj.getString("barStool");
                            String barStoolQtyValue = dataObj.getString("barStoolQty");
                            String sofaValue = dataObj.getString("sofa");
                            String sofaQtyValue = dataObj.getString("sofaQty");
                            String glassRoundTablesValue = dataObj.getString("glassRoundTables");
                            String glassRoundTablesQtyValue = dataObj.getString("glassRoundTablesQty");
                            String executiveChairsValue = dataObj.getString("executiveChairs");
                            String visitorsChairsValue = dataObj.getString("visitorsChairs");
                            String brochureStandValue = dataObj.getString("brouchureStand");
                            String visitorsBookValue = dataObj.getString("visitorsBook");
                            String visitorsBookQtyValue = dataObj.getString("visitorsBookQty");
                            String fishBowlValue = dataObj.getString("fishBowl");
                            String furnitureOthersValue = dataObj.getString("furnitureOthers");
                            String wallsValue = dataObj.getString("walls");
                            String finishValue = dataObj.getString("finish");
                            String flooringValue = dataObj.getString("flooring");
                            String carpetValue = dataObj.getString("carpet");
                            String carpetColorValue = dataObj.getString("carpetColor");
                            String interiorColorValue = dataObj.getString("interiorColor");
                            String podiumValue = dataObj.getString("podium");
                            String podiumSizeValue = dataObj.getString("podiumSize");
                            String discussionRoomValue = dataObj.getString("discussionRoom");
                            String storeRoomValue = dataObj.getString("storeRoom");
                            String faciaValue = dataObj.getString("facia");
                            String tvValue = dataObj.getString("tv");
                            String tvSizeValue = dataObj.getString("tvSize");
                            String tvQtyValue = dataObj.getString("tvQty");
                            String receptionTableValue = dataObj.getString("receptionTable");
                            String liveDisplayPodiumValue = dataObj.getString("liveDisplayPodium");
                            String liveDisplayPodiumSizeValue = dataObj.getString("liveDisplayPodiumSize");
                            String liveDisplayPodiumQtyValue = dataObj.getString("liveDisplayPodiumQty");
                            String electricityWithWiringValue = dataObj.getString("electricityWithWiring");
                            String electricityTypeValue = dataObj.getString("electricityWithWiringType");
                            String electricityQtyValue = dataObj.getString("electricityWithWiringQty");
                            String stallInteriorsOtherValue = dataObj.getString("stallInteriorsOther");
                            String mezzanineDimsValue = dataObj.getString("mezzanineSize1");
                            String seatingCapacityValue = dataObj.getString("seatingCapacity");
                            String pantryValue = dataObj.getString("pantry");
                            String posterPanelDisplayValue = dataObj.getString("posterPanelDisplay");
                            String brandingValue = dataObj.getString("branding");
                            String brandingSizeValue = dataObj.getString("brandingSize");
                            String brandingQtyValue = dataObj.getString("brandingQty");
                            String mezzanineOtherValue = dataObj.getString("mezzanineOther");
                            String estimatedBudgetValue = dataObj.getString("estimatedBudget");
                            String applicableTaxValue = dataObj.getString("applicableTax");
                            // "file" is the PDF address used by the custom plan viewer.
                            // "customPlan" is a Y/N flag.
                            pdfUrl = dataObj.getString("file");
                            customPlanFlag = dataObj.getString("customPlan");

                            // Empty text values show a centered "-". Gravity changes only in the
                            // placeholder case, so real values keep the layout's alignment.
                            if (stallSizeValue.isEmpty()) {
                                stallSize.setText("-");
                                stallSize.setGravity(Gravity.CENTER);
                            } else {
                                stallSize.setText("" + stallSizeValue);
                            }

                            // Index-coded values: "0" shows "- NA -". Any other number selects
                            // that entry of the string array, so "2" shows the item at index 2.
                            // The value must be a decimal integer within the array's range.
                            String[] stallPositionItems = getResources().getStringArray(R.array.stallPositionArray);
                            if (Integer.parseInt(stallPositionValue) == 0) {
                                stallPosition.setText("- NA -");
                                stallPosition.setGravity(Gravity.CENTER);
                            } else {
                                stallPosition.setText("" + stallPositionItems[Integer.parseInt(stallPositionValue)]);
                            }

                            if (hallNumberValue.isEmpty()) {
                                hallNumber.setText("-");
                                hallNumber.setGravity(Gravity.CENTER);
                            } else {
                                hallNumber.setText("" + hallNumberValue);
                            }

                            if (stallNoValue.isEmpty()) {
                                stallNo.setText("-");
                                stallNo.setGravity(Gravity.CENTER);
                            } else {
                                stallNo.setText("" + stallNoValue);
                            }

                            if (floorPlanDaysValue.isEmpty()) {
                                floorPlanDays.setText("-");
                                floorPlanDays.setGravity(Gravity.CENTER);
                            } else {
                                floorPlanDays.setText("" + floorPlanDaysValue);
                            }

                            String[] maxHeightItems = getResources().getStringArray(R.array.maxHeightArray);
                            if (Integer.parseInt(heightOfStructureValue) == 0) {
                                maxHeight.setText("- NA -");
                                maxHeight.setGravity(Gravity.CENTER);
                            } else {
                                maxHeight.setText("" + maxHeightItems[Integer.parseInt(heightOfStructureValue)]);
                            }

                            if (executiveChairsValue.isEmpty()) {
                                executiveChairs.setText("-");
                                executiveChairs.setGravity(Gravity.CENTER);
                            } else {
                                executiveChairs.setText("" + executiveChairsValue);
                            }

                            if (visitorsChairsValue.isEmpty()) {
                                visitorsChairs.setText("-");
                                visitorsChairs.setGravity(Gravity.CENTER);
                            } else {
                                visitorsChairs.setText("" + visitorsChairsValue);
                            }

                            if (brochureStandValue.isEmpty()) {
                                brochureStand.setText("-");
                                brochureStand.setGravity(Gravity.CENTER);
                            } else {
                                brochureStand.setText("" + brochureStandValue);
                            }

                            if (fishBowlValue.isEmpty()) {
                                fishBowl.setText("-");
                                fishBowl.setGravity(Gravity.CENTER);
                            } else {
                                fishBowl.setText("" + fishBowlValue);
                            }

                            // Free-text notes are hidden when empty instead of showing a
                            // placeholder.
                            if (furnitureOthersValue.equals("")) {
                                furnitureOthers.setVisibility(View.GONE);
                            } else {
                                furnitureOthers.setVisibility(View.VISIBLE);
                                furnitureOthers.setText("" + furnitureOthersValue);
                            }

                            String[] wallsItems = getResources().getStringArray(R.array.wallsArray);
                            if (Integer.parseInt(wallsValue) == 0) {
                                wallsType.setText("- NA -");
                                wallsType.setGravity(Gravity.CENTER);
                            } else {
                                wallsType.setText("" + wallsItems[Integer.parseInt(wallsValue)]);
                            }

                            String[] finishItems = getResources().getStringArray(R.array.finishArray);
                            if (Integer.parseInt(finishValue) == 0) {
                                finishType.setText("- NA -");
                                finishType.setGravity(Gravity.CENTER);
                            } else {
                                finishType.setText("" + finishItems[Integer.parseInt(finishValue)]);
                            }

                            String[] flooringItems = getResources().getStringArray(R.array.flooringArray);
                            if (Integer.parseInt(flooringValue) == 0) {
                                flooringType.setText("- NA -");
                                flooringType.setGravity(Gravity.CENTER);
                            } else {
                                flooringType.setText("" + flooringItems[Integer.parseInt(flooringValue)]);
                            }

                            String[] colorTypeItems = getResources().getStringArray(R.array.colorTypeArray);
                            if (Integer.parseInt(interiorColorValue) == 0) {
                                colorType.setText("- NA -");
                                colorType.setGravity(Gravity.CENTER);
                            } else {
                                colorType.setText("" + colorTypeItems[Integer.parseInt(interiorColorValue)]);
                            }

                            // Set for every response. It is set again inside the podium branch
                            // below, only when the podium flag is "Y".
                            podiumSize.setText("" + podiumSizeValue);

                            String[] discussionRoomItems = getResources().getStringArray(R.array.discussionRoomArray);
                            if (Integer.parseInt(discussionRoomValue) == 0) {
                                discussionRoom.setText("- NA -");
                                discussionRoom.setGravity(Gravity.CENTER);
                            } else {
                                discussionRoom.setText("" + discussionRoomItems[Integer.parseInt(discussionRoomValue)]);
                            }

                            String[] storeRoomItems = getResources().getStringArray(R.array.storeRoomArray);
                            if (Integer.parseInt(storeRoomValue) == 0) {
                                storeRoom.setText("- NA -");
                                storeRoom.setGravity(Gravity.CENTER);
                            } else {
                                storeRoom.setText("" + storeRoomItems[Integer.parseInt(storeRoomValue)]);
                            }

                            String[] faciaItems = getResources().getStringArray(R.array.faciaArray);
                            if (Integer.parseInt(faciaValue) == 0) {
                                facia.setText("- NA -");
                                facia.setGravity(Gravity.CENTER);
                            } else {
                                facia.setText("" + faciaItems[Integer.parseInt(faciaValue)]);
                            }

                            if (receptionTableValue.isEmpty()) {
                                receptionTable.setText("-");
                                receptionTable.setGravity(Gravity.CENTER);
                            } else {
                                receptionTable.setText("" + receptionTableValue);
                            }

                            if (stallInteriorsOtherValue.equals("")) {
                                stallInteriorsOther.setVisibility(View.GONE);
                            } else {
                                stallInteriorsOther.setVisibility(View.VISIBLE);
                                stallInteriorsOther.setText("" + stallInteriorsOtherValue);
                            }

                            if (mezzanineDimsValue.isEmpty()) {
                                mezzanineDims.setText("-");
                                mezzanineDims.setGravity(Gravity.CENTER);
                            } else {
                                mezzanineDims.setText("" + mezzanineDimsValue);
                            }

                            if (seatingCapacityValue.isEmpty()) {
                                seatingCapacity.setText("-");
                                seatingCapacity.setGravity(Gravity.CENTER);
                            } else {
                                seatingCapacity.setText("" + seatingCapacityValue);
                            }

                            String[] pantryItems = getResources().getStringArray(R.array.pantryArray);
                            if (Integer.parseInt(pantryValue) == 0) {
                                pantry.setText("- NA -");
                                pantry.setGravity(Gravity.CENTER);
                            } else {
                                pantry.setText("" + pantryItems[Integer.parseInt(pantryValue)]);
                            }

                            String[] posterPanelDisplayItems = getResources().getStringArray(R.array.posterPanelDisplayArray);
                            if (Integer.parseInt(posterPanelDisplayValue) == 0) {
                                posterPanelDisplay.setText("- NA -");
                                posterPanelDisplay.setGravity(Gravity.CENTER);
                            } else {
                                posterPanelDisplay.setText("" + posterPanelDisplayItems[Integer.parseInt(posterPanelDisplayValue)]);
                            }

                            if (mezzanineOtherValue.equals("")) {
                                mezzanineOther.setVisibility(View.GONE);
                            } else {
                                mezzanineOther.setVisibility(View.VISIBLE);
                                mezzanineOther.setText("" + mezzanineOtherValue);
                            }

                            // Stores the raw codes for submitListener. The array text placed in
                            // the widgets above is not what gets sent for these keys.
                            this.stallPositionValue = stallPositionValue;
                            heightOfStructure = heightOfStructureValue;
                            walls = wallsValue;
                            finish = finishValue;
                            flooring = flooringValue;
                            this.carpetColorValue = carpetColorValue;
                            interiorColor = interiorColorValue;
                            this.discussionRoomValue = discussionRoomValue;
                            this.storeRoomValue = storeRoomValue;
                            this.faciaValue = faciaValue;
                            this.electricityTypeValue = electricityTypeValue;
                            this.pantryValue = pantryValue;
                            this.posterPanelDisplayValue = posterPanelDisplayValue;
                            // The flags replace the "N" defaults. The checks below use
                            // equals("Y"), so any other value, including lowercase "y", counts as
                            // not selected.
                            islandStall = islandStallValue;
                            hanger = hangerValue;
                            floorPlan = floorPlanValue;
                            mezzanine = mezzanineValue;
                            barStool = barStoolValue;
                            sofa = sofaValue;
                            glassRoundTables = glassRoundTablesValue;
                            visitorsBook = visitorsBookValue;
                            carpet = carpetValue;
                            podium = podiumValue;
                            tv = tvValue;
                            liveDisplayPodium = liveDisplayPodiumValue;
                            electricityWithWiring = electricityWithWiringValue;
                            branding = brandingValue;

                            // The total shown is budget plus tax from the response. For example,
                            // 1000 and 180 give 1180.0. BigDecimal.valueOf(...).toPlainString()
                            // avoids exponent notation for large sums: 1.0E7 is shown as
                            // "10000000". An empty budget or tax (no budget yet) leaves the
                            // total blank.
                            if (!applicableTaxValue.isEmpty() && !estimatedBudgetValue.isEmpty()) {
                                // Both strings must parse as numbers. The check above only guards
                                // against empty values, for example "1000" and "180" give 1180.0.
                                double totalAmount = Double.parseDouble(applicableTaxValue) + Double.parseDouble(estimatedBudgetValue);
                                estimatedBudgetText.setText("" + BigDecimal.valueOf(totalAmount).toPlainString());
                            }

                            // Each optional section is shown and filled only when its flag is "Y".
                            // Otherwise it is hidden, and its input keeps the text given at bind
                            // time.
                            if (islandStall.equals("Y")) {
                                islandStallLayout.setVisibility(View.VISIBLE);
                                islandStallSize.setText("" + islandStallSizeValue);
                            } else {
                                islandStallLayout.setVisibility(View.GONE);
                            }

                            if (hanger.equals("Y")) {
                                hangerLayout.setVisibility(View.VISIBLE);
                                hangerSize.setText("" + hangerSizeValue);
                            } else {
                                hangerLayout.setVisibility(View.GONE);
                            }

                            if (floorPlan.equals("Y")) {
                                floorPlanLayout.setVisibility(View.VISIBLE);
                                floorPlanSize.setText("" + floorPlanSizeValue);
                            } else {
                                floorPlanLayout.setVisibility(View.GONE);
                            }

                            if (mezzanine.equals("Y")) {
                                mezzanineLayout.setVisibility(View.VISIBLE);
                                mezzanineSize.setText("" + mezzanineSizeValue);
                            } else {
                                mezzanineLayout.setVisibility(View.GONE);
                            }

                            if (barStool.equals("Y")) {
                                barStoolLayout.setVisibility(View.VISIBLE);
                                barStoolQty.setText("" + barStoolQtyValue);
                            } else {
                                barStoolLayout.setVisibility(View.GONE);
                            }

                            if (sofa.equals("Y")) {
                                sofaLayout.setVisibility(View.VISIBLE);
                                sofaQty.setText("" + sofaQtyValue);
                            } else {
                                sofaLayout.setVisibility(View.GONE);
                            }

                            if (glassRoundTables.equals("Y")) {
                                glassRoundTablesLayout.setVisibility(View.VISIBLE);
                                glassRoundTablesQty.setText("" + glassRoundTablesQtyValue);
                            } else {
                                glassRoundTablesLayout.setVisibility(View.GONE);
                            }

                            if (visitorsBook.equals("Y")) {
                                visitorsBookLayout.setVisibility(View.VISIBLE);
                                visitorsBookQty.setText("" + visitorsBookQtyValue);
                            } else {
                                visitorsBookLayout.setVisibility(View.GONE);
                            }

                            if (carpet.equals("Y")) {
                                carpetLayout.setVisibility(View.VISIBLE);
                                // carpetColorValue is used as an index only when carpet is "Y", so
                                // its value does not matter when the carpet section is hidden.
                                String[] colorArray = getResources().getStringArray(R.array.colorArray);
                                carpetColor.setText("" + colorArray[Integer.parseInt(carpetColorValue)]);
                            } else {
                                carpetLayout.setVisibility(View.GONE);
                            }

                            if (podium.equals("Y")) {
                                podiumLayout.setVisibility(View.VISIBLE);
                                podiumSize.setText("" + podiumSizeValue);
                            } else {
                                podiumLayout.setVisibility(View.GONE);
                            }

                            if (tv.equals("Y")) {
                                tvLayout.setVisibility(View.VISIBLE);
                                tvQty.setText("" + tvQtyValue);
                                tvSize.setText("" + tvSizeValue);
                            } else {
                                tvLayout.setVisibility(View.GONE);
                            }

                            if (liveDisplayPodium.equals("Y")) {
                                liveDisplayPodiumLayout.setVisibility(View.VISIBLE);
                                liveDisplaySize.setText("" + liveDisplayPodiumSizeValue);
                                liveDisplayQty.setText("" + liveDisplayPodiumQtyValue);
                            } else {
                                liveDisplayPodiumLayout.setVisibility(View.GONE);
                            }

                            if (electricityWithWiring.equals("Y")) {
                                electricityLayout.setVisibility(View.VISIBLE);
                                electricityQty.setText("" + electricityQtyValue);
                                String[] electricityWiringArray = getResources().getStringArray(R.array.electricityWiringArray);
                                // String.split on "," gives one part per item, for example "1,3"
                                // gives two parts and "" gives one empty part.
                                String[] selectedWiringIds = electricityTypeValue.split(",");
                                ArrayList<String> selectedOptions = new ArrayList<>();
                                for (int i = 0; i < selectedWiringIds.length; i++) {
                                    selectedOptions.add(electricityWiringArray[i]);
                                    selectedWiring.add(i);
                                }
                                // The field shows the stored comma-separated value exactly as
                                // received.
                                electricityType.setText(this.electricityTypeValue);
                            } else {
                                electricityLayout.setVisibility(View.GONE);
                            }

                            if (branding.equals("Y")) {
                                brandingLayout.setVisibility(View.VISIBLE);
                                brandingSize.setText("" + brandingSizeValue);
                                brandingQty.setText("" + brandingQtyValue);
                            } else {
                                brandingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A status 200 reply whose total is not 1 shows the server's message,
                            // and no field is filled.
                            toast = Toast.makeText(this, exhibitionDetailsObj.getString("message"), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    }
                }
            } else if (requestCode == RequestCodes.exhibitionQuotationCode) {
                JSONObject rootOBJ = new JSONObject(successResponse);
                int statuscode = rootOBJ.getInt("statusCode");
                int total = rootOBJ.getInt("total");
                // The message is read before the switch, so a reply without it throws and shows
                // the generic error toast instead.
                String message = rootOBJ.getString("message");
                Log.e("Success response", "" + successResponse);
                switch (statuscode) {
                    case 200: {
                        if (total == 1) {
                            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                            toast.show();
                            // Closes the screen after a successful quotation. With any other total
                            // the screen stays open so the agent can try again.
                            finish();
                        } else {
                            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Also shown when the details reply is malformed, in which case every field keeps its
            // bound defaults.
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /*To open pdf in web view*/
    public void showPdfDialog(final AgentExhibitionRequirementScreen screen, final String pdfUrl) {
        // Built fresh on each tap. The progress dialog below is shown and dismissed by the page
        // callbacks, not by this method.
        final Dialog pdfDialog = new Dialog(screen, R.style.AlertDialogCustom);
        final ProgressDialog progress = new ProgressDialog(screen);
        progress.setMessage("Loading...");
        LayoutInflater inflater = LayoutInflater.from(screen);
        View pdfDialogView = inflater.inflate(R.layout.alert_view_pdf, null);
        TextView downloadText = (TextView) pdfDialogView.findViewById(R.id.txtDownload1);
        downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field rather than the parameter. The only call passes that same field,
                // so both hold the same address.
                downloadPdf(AgentExhibitionRequirementScreen.this.pdfUrl);
            }
        });
        TextView closeText = (TextView) pdfDialogView.findViewById(R.id.txtClose1);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfDialog.cancel();
            }
        });

        WebView pdfWebView = (WebView) pdfDialogView.findViewById(R.id.webViewPdf);
        WebSettings settings = pdfWebView.getSettings();
        // The viewer page needs JavaScript, and so does the toolbar-removal script injected in
        // onPageFinished.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Loads the PDF through the Google Docs viewer, with the file address appended to the
        // viewer's url query.
        pdfWebView.loadUrl("http://docs.google.com/viewer?url=" + pdfUrl);
        pdfWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // Every link followed inside the viewer loads in this same WebView instead of
                // leaving the app. Returning true marks the navigation as handled.
                view.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on each navigation, so the progress spinner appears for every page the
                // viewer loads and closes in onPageFinished.
                progress.show();
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                progress.dismiss();
                // Removes the viewer's toolbar element once the page is loaded. If the element is
                // not found, the script fails inside the page with no effect on the app.
                view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
            }
        });

        Window window = pdfDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogAnimationexit;
        // A copy of the window attributes with both sizes at MATCH_PARENT. Only its height is
        // applied below, and the width is computed separately.
        wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(pdfDialog.getWindow().getAttributes());
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        pdfDialog.setContentView(pdfDialogView);
        pdfDialog.setCancelable(true);
        // 90% of the screen width, for example 1080 px gives 972.0, which is cast to 972 in
        // setLayout.
        double width = screen.getResources().getDisplayMetrics().widthPixels * 0.9;
        pdfDialog.getWindow().setLayout((int) width, wlp.height);
        // setContentView and setLayout come before show, so the dialog opens at its final size.
        pdfDialog.show();
    }

    /*Downloading pdf from server and storing it to the directory Evexpro on storage*/
    public void downloadPdf(String url) {
        // When permission is missing, checkStoragePermission asks for it and nothing downloads.
        // After granting, the agent taps download again.
        if (checkStoragePermission()) {
            Toast.makeText(this, "Downloading pdf...", Toast.LENGTH_SHORT).show();
            Calendar c = Calendar.getInstance();
            // The file name is "evexpro", a space, this timestamp and ".pdf". The timestamp has
            // one-second resolution and uses hyphens in the time part as well as the date.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            String date = df.format(c.getTime());
            DownloadPdfTask task = new DownloadPdfTask();
            // The order of the arguments matters: doInBackground reads params[0] as the url and
            // params[1] as the file name.
            task.execute(url, "evexpro" + " " + date + ".pdf");
        }
    }

    /* AsyncTask class, for downloading files to external storage in background*/
    private class DownloadPdfTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            String url = params[0];
            String filename = params[1];
            // Files go into the "Evexpro" folder at the root of external storage. mkdir returns
            // false when the folder already exists, and that result is ignored.
            File path = Environment.getExternalStorageDirectory();
            File dir = new File(path, "Evexpro");
            dir.mkdir();
            File pdf = new File(dir, filename);
            try {
                // An IOException here is only logged. The download is still attempted, and its
                // Boolean result decides the message.
                pdf.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return FileDownloader.downloadFile(url, pdf);
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // onPostExecute runs on the main thread, so showResult can use the activity to report
            // success or failure.
            FileDownloader.showResult(AgentExhibitionRequirementScreen.this, done);
        }
    }

    /* Checks for storage permission*/
    public boolean checkStoragePermission() {
        // Below API 23 the storage permission is granted at install, so only newer versions need
        // the runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                // Shows the system permission prompt with request code 1 and returns false at
                // once. The grant arrives later through the activity's permission callback.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // The back arrow in onClick also comes here. Both paths get the same slide-right exit
        // animation, applied after the activity is told to finish.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        this.finish();
    }
}
