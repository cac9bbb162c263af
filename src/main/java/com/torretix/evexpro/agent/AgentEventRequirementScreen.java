/*
 * Shows the requirements of one event, identified by the intent extra "id", and lets the user send
 * a budget, tax and comments as a quotation for it. onCreate calls setUp, which binds the views,
 * sets every selection flag to "N" and posts the details request. onSuccess then overwrites the
 * flags and shows only the requested sections with their sizes and quantities. The quote button
 * runs validateInput and opens a confirmation dialog, and its listener posts the flags back with
 * the field texts. Both requests answer through onSuccess or onError, which tell them apart by the
 * request code and hide the progress dialog.
 */
package com.torretix.evexpro.agent;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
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
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as the click listener for its own buttons and as the ResponseListener for
 * both of its network requests, so every response arrives in onSuccess or onError with a request
 * code.
 */
public class AgentEventRequirementScreen extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = AgentEventRequirementScreen.class.getSimpleName();
    /**
     * Selection flags of the event, compared against "Y" in onSuccess: any other value hides the
     * matching section. populateDefaults sets each to "N" before the details request, and
     * confirmClickListener sends them back as they stand.
     */
    String aStage, carpet, measurement, backdrop, designing, printing, framing, platformForMedia, podium, consoleMasking;
    String soundWith6Speakers, sleekPodiumMike, cardlessHandMike, cardlessCollarMike, cVideo, wallLedDisplay, switcher;
    String splitter, audioRecorder, plasmaTv, pointer, laptop, dLights, par64Parcans, ledParcans, dimmerBoard, eTransport;
    /**
     * carpetColor is not a flag but an index string into R.array.colorArray. It stays null until a
     * details response assigns it, and org.json's put drops a key whose value is null, so the
     * quotation then has no carpetColor.
     */
    String gensetEightHours, tableMikeForDias, carpetColor, bAudioEquipments;
    /**
     * Set in onClick when the confirmation dialog opens and dismissed by confirmClickListener, so
     * confirmation can only follow an onClick that created it.
     */
    Dialog dialog;
    private ImageView backImage;
    private Button quoteButton;
    private TextView headerText;
    //A Stage
    private LinearLayout aStageLayout, carpetLayout, measurementLayout, backdropLayout, designingLayout;
    private LinearLayout printingLayout, framingLayout, platformLayout, podiumLayout, consoleMaskingLayout;
    private EditText carpetColorField, measurementField, designSizeField, designQtyField, printingSizeField;
    private EditText printingQtyField, framingSizeField, framingQtyField, platformForMediaField, podiumSizeField, consoleMaskingQtyField;
    //B Audio
    private LinearLayout bAudioLayout, soundWith6SpeakersLayout, sleekPodiumLayout, cardlessHandMikeLayout;
    private LinearLayout cardlessCollarMikeLayout, sleekTableLayout;
    private EditText soundWith6SpeakersField, sleekPodiumMikeField, cardlessHandMikeField, cardlessCollarMikeField, sleekTableField;

    //C Video
    private LinearLayout cVideoLayout, laptopLayout, pointerLayout, plasmaTvLayout, audioRecorderLayout, splitterLayout, switcherLayout, ledWallLayout;
    private EditText laptopQtyField, pointerQtyField, plasmaTvQtyField, plasmaTvSizeField, audioRecorderQtyField, splitterQtyField, switcherQtyField, ledWallSizeField;

    //Light
    private LinearLayout dLightsLayout, dimmerBoardLayout, ledParcansLayout, paracansLayout;
    private EditText dimmerBoardQtyField, ledParcansQtyField, par64ParcansQtyField;


    //Transport
    private LinearLayout eTransportLayout;
    private EditText transportField;

    //Genset
    private LinearLayout gensetLayout;
    private EditText gensetField;

    //Others
    private LinearLayout othersLayout;
    private EditText othersField;

    /**
     * applicableTaxField is filled by the watcher on estimatedBudgetField, and its text is sent as
     * applicableTax exactly as shown.
     */
    private EditText applicableTaxField, estimatedBudgetField, descriptionField;
    //Event Header
    private TextView eventNameText, locationText, dateText, totalText;

    /**
     * Runs when the user confirms. It dismisses the dialog first, then reads every field at that
     * moment. Fields in hidden sections are still sent with whatever text they hold, which is
     * empty unless the details response filled them. No network check or progress dialog comes
     * before this post.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            try {
                JSONObject paramJObject = new JSONObject();
                paramJObject.put("aStage", aStage);
                paramJObject.put("carpet", carpet);
                paramJObject.put("carpetColor", carpetColor);
                paramJObject.put("measurement", measurement);
                paramJObject.put("measurementSize", measurementField.getText().toString().trim());
                paramJObject.put("backdrop", backdrop);
                paramJObject.put("designing", designing);
                paramJObject.put("designSize", designSizeField.getText().toString().trim());
                paramJObject.put("designQty", designQtyField.getText().toString().trim());
                paramJObject.put("printing", printing);
                paramJObject.put("printingSize", printingSizeField.getText().toString().trim());
                paramJObject.put("printingQty", printingQtyField.getText().toString().trim());
                paramJObject.put("framing", framing);
                paramJObject.put("framingSize", framingSizeField.getText().toString().trim());
                paramJObject.put("framingQty", framingQtyField.getText().toString().trim());
                paramJObject.put("platformForMedia", platformForMedia);
                paramJObject.put("platformForMediaSize", platformForMediaField.getText().toString().trim());
                paramJObject.put("podium", podium);
                paramJObject.put("podiumSize", podiumSizeField.getText().toString().trim());
                paramJObject.put("consoleMasking", consoleMasking);
                // The key ends in Size but its value comes from consoleMaskingQtyField. onSuccess
                // fills that same field from consoleMaskingSize, so the pair goes out and comes
                // back under one key.
                paramJObject.put("consoleMaskingSize", consoleMaskingQtyField.getText().toString().trim());
                paramJObject.put("bAudioEquipments", bAudioEquipments);
                paramJObject.put("soundSystemWith6Speakers", soundWith6Speakers);
                paramJObject.put("soundSystemWith6SpeakersQty", soundWith6SpeakersField.getText().toString().trim());
                paramJObject.put("sleekPodiumMike", sleekPodiumMike);
                paramJObject.put("sleekPodiumMikeQty", sleekPodiumMikeField.getText().toString().trim());
                paramJObject.put("cardlessHandMike", cardlessHandMike);
                paramJObject.put("cardlessHandMikeQty", cardlessHandMikeField.getText().toString().trim());
                paramJObject.put("cardlessCollarMike", cardlessCollarMike);
                paramJObject.put("cardlessCollarMikeQty", cardlessCollarMikeField.getText().toString().trim());
                paramJObject.put("tableMikeForDias", tableMikeForDias);
                // The tableMikeForDias quantity comes from sleekTableField, the same field
                // onSuccess fills from tableMikeForDiasQty.
                paramJObject.put("tableMikeForDiasQty", sleekTableField.getText().toString().trim());
                paramJObject.put("cVideo", cVideo);
                paramJObject.put("wallLedDisplay", wallLedDisplay);
                paramJObject.put("wallLedDisplaySize", ledWallSizeField.getText().toString().trim());
                paramJObject.put("switcher", switcher);
                paramJObject.put("switcherQty", switcherQtyField.getText().toString().trim());
                paramJObject.put("splitter", splitter);
                paramJObject.put("splitterQty", splitterQtyField.getText().toString().trim());
                paramJObject.put("audioRecorder", audioRecorder);
                paramJObject.put("audioRecorderQty", audioRecorderQtyField.getText().toString().trim());
                paramJObject.put("plasmaTv", plasmaTv);
                paramJObject.put("plasmaTvSize", plasmaTvSizeField.getText().toString().trim());
                paramJObject.put("plasmaTvQty", plasmaTvQtyField.getText().toString().trim());
                paramJObject.put("pointer", pointer);
                paramJObject.put("pointerQty", pointerQtyField.getText().toString().trim());
                paramJObject.put("laptop", laptop);
                paramJObject.put("laptopQty", laptopQtyField.getText().toString().trim());
                paramJObject.put("dLights", dLights);
                paramJObject.put("par64Parcans", par64Parcans);
                paramJObject.put("par64ParcansQty", par64ParcansQtyField.getText().toString().trim());
                paramJObject.put("ledParcans", ledParcans);
                paramJObject.put("ledParcansQty", ledParcansQtyField.getText().toString().trim());
                paramJObject.put("dimmerBoard", dimmerBoard);
                paramJObject.put("dimmerBoardQty", dimmerBoardQtyField.getText().toString().trim());
                // Transport and genset send only their flags. The "YES" that onSuccess writes into
                // transportField and gensetField is never read back.
                paramJObject.put("eTransport", eTransport);
                paramJObject.put("fGenset8hrs", gensetEightHours);
                paramJObject.put("others", othersField.getText().toString().trim());
                // eventId is the same "id" intent extra used by requestEventDetails, so the
                // quotation refers to the event whose details were shown.
                paramJObject.put("eventId", getIntent().getStringExtra("id"));
                // amount is the raw budget text, and applicableTax is the rounded figure the
                // watcher last wrote. validateInput has already made sure the budget is not empty.
                paramJObject.put("amount", estimatedBudgetField.getText().toString().trim());
                paramJObject.put("applicableTax", applicableTaxField.getText().toString().trim());
                paramJObject.put("description", descriptionField.getText().toString().trim());
                paramJObject.put("userToken", PreferenceStore.getPreference(AgentEventRequirementScreen.this, PreferenceKeys.userTokenKey));
                paramJObject.put("userId", PreferenceStore.getPreference(AgentEventRequirementScreen.this, PreferenceKeys.userIdKey));
                // The reply comes back through onSuccess under eventQuotationRequest, or through
                // onError.
                new ServiceClient().postJson(AgentEventRequirementScreen.this, ApiUrls.eventQuotationUrl,
                        paramJObject, AgentEventRequirementScreen.this, RequestCodes.eventQuotationRequest);
            } catch (JSONException e) {
                // If building the payload fails, the trace is printed and nothing is sent. The
                // dialog is already dismissed, so the screen stays as it was.
                e.printStackTrace();
            }
        }
    };

    /**
     * The order matters. Views must be bound before populateDefaults writes to headerText. The
     * flags must hold "N" before the details request goes out, so a later response can overwrite
     * them.
     */
    private void setUp() {
        bindViews();
        populateDefaults();
        requestEventDetails();
        setClickListeners();
    }

    /**
     * Looks up every view of the layout once, keeping them in fields for onSuccess and
     * confirmClickListener. It also attaches the tax watcher to the budget field and styles the
     * tax label.
     */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.imgBack);
        quoteButton = (Button) findViewById(R.id.btnQuote);
        headerText = (TextView) findViewById(R.id.tvHead);
        //A Stage
        aStageLayout = (LinearLayout) findViewById(R.id.ll_aStage);
        carpetLayout = (LinearLayout) findViewById(R.id.ll_carpet);
        measurementLayout = (LinearLayout) findViewById(R.id.ll_measurment);
        backdropLayout = (LinearLayout) findViewById(R.id.ll_bacdrop);
        designingLayout = (LinearLayout) findViewById(R.id.ll_designing);
        printingLayout = (LinearLayout) findViewById(R.id.ll_printing);
        framingLayout = (LinearLayout) findViewById(R.id.ll_framing);
        platformLayout = (LinearLayout) findViewById(R.id.ll_platForm4Media);
        podiumLayout = (LinearLayout) findViewById(R.id.ll_Podium);
        consoleMaskingLayout = (LinearLayout) findViewById(R.id.ll_consoleMasking);
        //B Audio
        bAudioLayout = (LinearLayout) findViewById(R.id.ll_bAudio);
        soundWith6SpeakersLayout = (LinearLayout) findViewById(R.id.ll_soundWith6Speakers);
        sleekPodiumLayout = (LinearLayout) findViewById(R.id.ll_sleekPodium);
        cardlessHandMikeLayout = (LinearLayout) findViewById(R.id.ll_cardlessHandMike);
        cardlessCollarMikeLayout = (LinearLayout) findViewById(R.id.ll_cardlessCollarMike);
        sleekTableLayout = (LinearLayout) findViewById(R.id.ll_sleekTable);
        //C Video
        cVideoLayout = (LinearLayout) findViewById(R.id.ll_cVideo);
        laptopLayout = (LinearLayout) findViewById(R.id.ll_Laptop);
        pointerLayout = (LinearLayout) findViewById(R.id.ll_Pointer);
        plasmaTvLayout = (LinearLayout) findViewById(R.id.ll_plasmaTv);
        audioRecorderLayout = (LinearLayout) findViewById(R.id.ll_audioRecorder);
        splitterLayout = (LinearLayout) findViewById(R.id.ll_Splitter);
        switcherLayout = (LinearLayout) findViewById(R.id.ll_Switcher);
        ledWallLayout = (LinearLayout) findViewById(R.id.ll_ledWall);
        //Light
        dLightsLayout = (LinearLayout) findViewById(R.id.ll_dLights);
        dimmerBoardLayout = (LinearLayout) findViewById(R.id.ll_dimmerBoard);
        ledParcansLayout = (LinearLayout) findViewById(R.id.ll_ledParcans);
        paracansLayout = (LinearLayout) findViewById(R.id.ll_Paracans);
        //Transport
        eTransportLayout = (LinearLayout) findViewById(R.id.ll_eTransport);
        //Genset
        gensetLayout = (LinearLayout) findViewById(R.id.ll_fGenset);
        //Others
        othersLayout = (LinearLayout) findViewById(R.id.layoutOthers);
        //A Stage
        carpetColorField = (EditText) findViewById(R.id.et_carpetColor);
        measurementField = (EditText) findViewById(R.id.et_measurment);
        designSizeField = (EditText) findViewById(R.id.et_designSize);
        designQtyField = (EditText) findViewById(R.id.et_designQty);
        printingSizeField = (EditText) findViewById(R.id.et_printingSize);
        printingQtyField = (EditText) findViewById(R.id.et_printingQty);
        framingSizeField = (EditText) findViewById(R.id.et_framingSize);
        framingQtyField = (EditText) findViewById(R.id.et_framingQty);
        platformForMediaField = (EditText) findViewById(R.id.et_platForm4Media);
        podiumSizeField = (EditText) findViewById(R.id.et_PodiumSize);
        consoleMaskingQtyField = (EditText) findViewById(R.id.et_consoleMaskinQty);
        //B Audio
        soundWith6SpeakersField = (EditText) findViewById(R.id.et_soundWith6Speakers);
        sleekPodiumMikeField = (EditText) findViewById(R.id.et_sleekPodium);
        cardlessHandMikeField = (EditText) findViewById(R.id.et_cardlessHandMike);
        cardlessCollarMikeField = (EditText) findViewById(R.id.et_cardlessCollarMike);
        sleekTableField = (EditText) findViewById(R.id.et_sleekTable);
        //C Video
        laptopQtyField = (EditText) findViewById(R.id.et_Laptop);
        pointerQtyField = (EditText) findViewById(R.id.et_Pointer);
        plasmaTvSizeField = (EditText) findViewById(R.id.et_plasmaTvSize);
        plasmaTvQtyField = (EditText) findViewById(R.id.et_plasmaTvQty);
        audioRecorderQtyField = (EditText) findViewById(R.id.et_audioRecorder);
        splitterQtyField = (EditText) findViewById(R.id.et_Splitter);
        switcherQtyField = (EditText) findViewById(R.id.et_Switcher);
        ledWallSizeField = (EditText) findViewById(R.id.et_ledWall);
        //Light
        dimmerBoardQtyField = (EditText) findViewById(R.id.et_dimmerBoard);
        ledParcansQtyField = (EditText) findViewById(R.id.et_ledParcans);
        par64ParcansQtyField = (EditText) findViewById(R.id.et_Paracans);
        //Transport
        transportField = (EditText) findViewById(R.id.et_transport);
        //Genset
        gensetField = (EditText) findViewById(R.id.et_Genset);
        //Others
        othersField = (EditText) findViewById(R.id.et_others);
        descriptionField = (EditText) findViewById(R.id.edtDescription);
        //Event Header
        eventNameText = (TextView) findViewById(R.id.txt_event_name);
        locationText = (TextView) findViewById(R.id.txt_Location);
        dateText = (TextView) findViewById(R.id.txt_date);
        totalText = (TextView) findViewById(R.id.txt_estimatedBudget);
        applicableTaxField = (EditText) findViewById(R.id.et_applicableTax);

        estimatedBudgetField = (EditText) findViewById(R.id.et_estimatedBudget);
        // Keeps applicableTaxField at 18 percent of the typed budget. The watcher sits only on
        // estimatedBudgetField, so writing the tax field does not trigger it again.
        estimatedBudgetField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged runs before afterTextChanged. Clearing here means an emptied
                // budget leaves no stale tax, because the parse below then fails and writes
                // nothing.
                if (estimatedBudgetField.getText().toString().trim().equals("")) {
                    applicableTaxField.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String amount = estimatedBudgetField.getText().toString().trim();
                    // Text that is not a number, such as "" or ".", makes parseFloat throw. The
                    // catch below only logs it, and the tax field keeps its previous text.
                    float calcAmount = Float.parseFloat(amount);
                    // 18% tax on the entered amount
                    float tax = (calcAmount / 100) * 18;
                    Log.e(TAG, "amount: " + amount);
                    Log.e(TAG, "afterTextChanged: " + tax);
                    // The pattern gives at most two decimals and drops trailing zeros, with no
                    // grouping. For example, "1000" gives 180.0, shown as "180", and "99.99" gives
                    // about 17.9982, shown as "18". Locale.US keeps '.' as the decimal separator
                    // whatever the device language.
                    DecimalFormat twoDForm = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                    applicableTaxField.setText("" + twoDForm.format(tax));
                } catch (Exception e) {
                    Log.e(TAG, "afterTextChanged ex: " + e.toString());
                }
            }
        });
        String str = getString(R.string.applicabletax);
        SpannableString ss1 = new SpannableString(str);
        // Shrinks characters 8 up to 27 of the label to 60 percent size. The string resource must
        // be at least 27 characters long, or setSpan throws.
        ss1.setSpan(new RelativeSizeSpan(0.6f), 8, 27, 0); // set size
        ((TextView) findViewById(R.id.tvApplicableTax)).setText(ss1);
    }

    /**
     * Copies the event name, location and date from intent extras into the header. It then resets
     * all flags to "N", so until a details response arrives every section counts as not requested.
     */
    private void populateDefaults() {
        headerText.setText(getResources().getString(R.string.event_requirement));
        eventNameText.setText(getIntent().getStringExtra("name"));
        locationText.setText(getIntent().getStringExtra("location"));
        dateText.setText(getIntent().getStringExtra("date"));
        aStage = "N";
        carpet = "N";
        measurement = "N";
        backdrop = "N";
        designing = "N";
        printing = "N";
        framing = "N";
        platformForMedia = "N";
        podium = "N";
        consoleMasking = "N";
        bAudioEquipments = "N";
        soundWith6Speakers = "N";
        sleekPodiumMike = "N";
        cardlessHandMike = "N";
        cardlessCollarMike = "N";
        tableMikeForDias = "N";
        cVideo = "N";
        wallLedDisplay = "N";
        switcher = "N";
        splitter = "N";
        audioRecorder = "N";
        plasmaTv = "N";
        pointer = "N";
        laptop = "N";
        dLights = "N";
        par64Parcans = "N";
        ledParcans = "N";
        dimmerBoard = "N";
        eTransport = "N";
        gensetEightHours = "N";
    }

    /**
     * Posts the event id with the stored user token and id. Without a network it only shows an
     * alert, so the flags keep their "N" defaults and the sections keep the visibility the layout
     * gives them.
     */
    private void requestEventDetails() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A progress dialog is opened here and closed by hideProgressDialog at the start of
            // onSuccess and onError.
            showProgressDialog("Please wait...", false);
            try {
                JSONObject paramJObject = new JSONObject();
                paramJObject.put("id", getIntent().getStringExtra("id"));
                paramJObject.put("userToken", PreferenceStore.getPreference(AgentEventRequirementScreen.this, PreferenceKeys.userTokenKey));
                paramJObject.put("userId", PreferenceStore.getPreference(AgentEventRequirementScreen.this, PreferenceKeys.userIdKey));
                new ServiceClient().postJson(AgentEventRequirementScreen.this, ApiUrls.eventDetailsUrl,
                        paramJObject, AgentEventRequirementScreen.this, RequestCodes.eventDetailsRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
        quoteButton.setOnClickListener(this);
    }

    /**
     * Returns "" when the input is valid, or the message for the first empty field. The budget is
     * checked before the comments, and focus moves to the field the message names.
     */
    private String validateInput() {
        String errorMsg = "";
        EditText errorView = null;
        if (TextUtils.isEmpty(estimatedBudgetField.getText().toString().trim())) {
            errorMsg = "Please enter your estimated budget";
            errorView = estimatedBudgetField;
        } else if (TextUtils.isEmpty(descriptionField.getText().toString().trim())) {
            errorMsg = "Please enter comments";
            errorView = descriptionField;
        }
        if (!errorMsg.equals("") && errorView != null)
            errorView.requestFocus();
        return errorMsg;
    }

    /**
     * Volley's NoConnectionError is a subclass of NetworkError, so it must be tested first to get
     * its own message. Any type not listed falls to some_error.
     */
    @Override
    public void onError(VolleyError error, int requestID) {
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String errorMsg;
        if (error instanceof NoConnectionError)
            errorMsg = getResources().getString(R.string.no_connection_error);
        else if (error instanceof NetworkError)
            errorMsg = getResources().getString(R.string.network_error);
        else if (error instanceof ServerError)
            errorMsg = getResources().getString(R.string.server_error);
        else if (error instanceof AuthFailureError)
            errorMsg = getResources().getString(R.string.authorization_faliure);
        else if (error instanceof TimeoutError)
            errorMsg = getResources().getString(R.string.timeout_error);
        else
            errorMsg = getResources().getString(R.string.some_error);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both requests end here, told apart by requestID. Any parse failure or missing key in either
     * branch lands in the single catch at the end, which shows some_error.
     */
    @Override
    public void onSuccess(String response, int requestID) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>>> " + response);
        try {
            // The details branch does nothing visible when statusCode is not 200. The flags and
            // fields then keep their current values.
            if (requestID == RequestCodes.eventDetailsRequest) {
                JSONObject jObject = new JSONObject(response);
                int statusCode = jObject.getInt("statusCode");
                // The value is discarded, but getInt still throws when "total" is missing or not a
                // number. Such a response goes straight to the catch, which shows some_error, and
                // nothing else on screen or in the flags changes.
                jObject.getInt("total");
                if (statusCode == 200) {
                    // getString throws when a key is missing, and JSONObject.getString turns a
                    // JSON null into the text "null". Only "others" is checked with isNull first.
                    JSONObject eventDetailsObject = jObject.getJSONObject("data");
                    // all values are read before any field is updated
                    String aStageFlag = eventDetailsObject.getString("aStage");
                    String carpetFlag = eventDetailsObject.getString("carpet");
                    String carpetColorValue = eventDetailsObject.getString("carpetColor");
                    String measurementFlag = eventDetailsObject.getString("measurement");
                    String measurmentSize = eventDetailsObject.getString("measurementSize");
                    String backdropFlag = eventDetailsObject.getString("backdrop");
                    String designingFlag = eventDetailsObject.getString("designing");
                    String designSize = eventDetailsObject.getString("designSize");
                    String designQty = eventDetailsObject.getString("designQty");
                    String printingFlag = eventDetailsObject.getString("printing");
                    String printingSize = eventDetailsObject.getString("printingSize");
                    String printingQty = eventDetailsObject.getString("printingQty");
                    String framingFlag = eventDetailsObject.getString("framing");
                    String framingSize = eventDetailsObject.getString("framingSize");
                    String framingQty = eventDetailsObject.getString("framingQty");
                    String platformForMediaFlag = eventDetailsObject.getString("platformForMedia");
                    String platformForMediaSize = eventDetailsObject.getString("platformForMediaSize");
                    String podiumFlag = eventDetailsObject.getString("podium");
                    String podiumSize = eventDetailsObject.getString("podiumSize");
                    String consoleMaskingFlag = eventDetailsObject.getString("consoleMasking");
                    String consoleMaskingSize = eventDetailsObject.getString("consoleMaskingSize");
                    String bAudioFlag = eventDetailsObject.getString("bAudioEquipments");
                    String soundWith6SpeakersFlag = eventDetailsObject.getString("soundSystemWith6Speakers");
                    String soundWith6SpeakersQty = eventDetailsObject.getString("soundSystemWith6SpeakersQty");
                    String sleekPodiumMikeFlag = eventDetailsObject.getString("sleekPodiumMike");
                    String sleekPodiumMikeQty = eventDetailsObject.getString("sleekPodiumMikeQty");
                    String cardlessHandMikeFlag = eventDetailsObject.getString("cardlessHandMike");
                    String cardlessMikeQty = eventDetailsObject.getString("cardlessHandMikeQty");
                    String cardlessCollarMikeFlag = eventDetailsObject.getString("cardlessCollarMike");
                    String cardlessCollarMikeQty = eventDetailsObject.getString("cardlessCollarMikeQty");
                    String tableMikeForDiasFlag = eventDetailsObject.getString("tableMikeForDias");
                    String tableMikeForDiasQty = eventDetailsObject.getString("tableMikeForDiasQty");
                    String cVideoFlag = eventDetailsObject.getString("cVideo");
                    String wallLedDisplayFlag = eventDetailsObject.getString("wallLedDisplay");
                    String ledWallSize = eventDetailsObject.getString("wallLedDisplaySize");
                    String switcherFlag = eventDetailsObject.getString("switcher");
                    String switcherQty = eventDetailsObject.getString("switcherQty");
                    String splitterFlag = eventDetailsObject.getString("splitter");
                    String splitterQty = eventDetailsObject.getString("splitterQty");
                    String audioRecorderFlag = eventDetailsObject.getString("audioRecorder");
                    String audioRecorderQty = eventDetailsObject.getString("audioRecorderQty");
                    String plasmaTvFlag = eventDetailsObject.getString("plasmaTv");
                    String plasmaTvSize = eventDetailsObject.getString("plasmaTvSize");
                    String plasmaTvQty = eventDetailsObject.getString("plasmaTvQty");
                    String pointerFlag = eventDetailsObject.getString("pointer");
                    String pointerQty = eventDetailsObject.getString("pointerQty");
                    String laptopFlag = eventDetailsObject.getString("laptop");
                    String laptopQty = eventDetailsObject.getString("laptopQty");
                    String dLightsFlag = eventDetailsObject.getString("dLights");
                    String par64ParcansFlag = eventDetailsObject.getString("par64Parcans");
                    String par64ParcansQty = eventDetailsObject.getString("par64ParcansQty");
                    String ledParcansFlag = eventDetailsObject.getString("ledParcans");
                    String ledParcansQty = eventDetailsObject.getString("ledParcansQty");
                    String dimmerBoardFlag = eventDetailsObject.getString("dimmerBoard");
                    String dimmerBoardQty = eventDetailsObject.getString("dimmerBoardQty");
                    String eTransportFlag = eventDetailsObject.getString("eTransport");
                    String gensetFlag = eventDetailsObject.getString("fGenset8hrs");
                    String others = eventDetailsObject.isNull("others") ? "" : eventDetailsObject.getString("others");
                    String applicabletax = eventDetailsObject.getString("applicableTax");
                    String estimatedBudget = eventDetailsObject.getString("estimatedBudget");
                    // Flags are assigned only after every read above has succeeded, so a response
                    // missing any key leaves all flags unchanged.
                    aStage = aStageFlag;
                    carpet = carpetFlag;
                    carpetColor = carpetColorValue;
                    measurement = measurementFlag;
                    backdrop = backdropFlag;
                    designing = designingFlag;
                    printing = printingFlag;
                    framing = framingFlag;
                    platformForMedia = platformForMediaFlag;
                    podium = podiumFlag;
                    consoleMasking = consoleMaskingFlag;
                    bAudioEquipments = bAudioFlag;
                    soundWith6Speakers = soundWith6SpeakersFlag;
                    sleekPodiumMike = sleekPodiumMikeFlag;
                    cardlessHandMike = cardlessHandMikeFlag;
                    cardlessCollarMike = cardlessCollarMikeFlag;
                    tableMikeForDias = tableMikeForDiasFlag;
                    cVideo = cVideoFlag;
                    wallLedDisplay = wallLedDisplayFlag;
                    switcher = switcherFlag;
                    splitter = splitterFlag;
                    audioRecorder = audioRecorderFlag;
                    plasmaTv = plasmaTvFlag;
                    pointer = pointerFlag;
                    laptop = laptopFlag;
                    dLights = dLightsFlag;
                    par64Parcans = par64ParcansFlag;
                    ledParcans = ledParcansFlag;
                    dimmerBoard = dimmerBoardFlag;
                    eTransport = eTransportFlag;
                    gensetEightHours = gensetFlag;
                    // Both parts come from the details response as strings. For example, "180" and
                    // "1000" give 1180.0, and toPlainString prints "1180.0". For large values such
                    // as 1.2E7 it prints "12000000" rather than exponent notation. An empty part
                    // (no budget yet) leaves the total blank. If either part is not numeric, the
                    // outer catch is reached after the flags above are already assigned, so no
                    // section visibility below is updated.
                    if (!applicabletax.isEmpty() && !estimatedBudget.isEmpty()) {
                        double total = Double.parseDouble(applicabletax) + Double.parseDouble(estimatedBudget);
                        totalText.setText(BigDecimal.valueOf(total).toPlainString());
                    }
                    // Each top-level flag decides its section. Sub-items are updated only when
                    // their parent is "Y", so with the parent hidden the children keep their
                    // earlier visibility inside a gone layout.
                    if (aStage.equals("Y")) {
                        aStageLayout.setVisibility(View.VISIBLE);
                        if (carpet.equals("Y")) {
                            carpetLayout.setVisibility(View.VISIBLE);
                            String[] colorArray = getResources().getStringArray(R.array.colorArray);
                            // carpetColor is used as a zero-based index, so "2" shows the third
                            // entry of colorArray. A non-numeric or out-of-range value throws, and
                            // the outer catch then skips all the sections below.
                            carpetColorField.setText("" + colorArray[Integer.parseInt(carpetColor)]);
                        } else {
                            carpetLayout.setVisibility(View.GONE);
                        }
                        if (measurement.equals("Y")) {
                            measurementLayout.setVisibility(View.VISIBLE);
                            measurementField.setText("" + measurmentSize);
                        } else {
                            measurementLayout.setVisibility(View.GONE);
                        }
                        if (backdrop.equals("Y")) {
                            backdropLayout.setVisibility(View.VISIBLE);
                            // Designing, printing and framing are nested under backdrop. Their
                            // fields are filled only when backdrop is also "Y".
                            if (designing.equals("Y")) {
                                designingLayout.setVisibility(View.VISIBLE);
                                designSizeField.setText("" + designSize);
                                designQtyField.setText("" + designQty);
                            } else {
                                designingLayout.setVisibility(View.GONE);
                            }
                            if (printing.equals("Y")) {
                                printingLayout.setVisibility(View.VISIBLE);
                                printingSizeField.setText("" + printingSize);
                                printingQtyField.setText("" + printingQty);
                            } else {
                                printingLayout.setVisibility(View.GONE);
                            }
                            if (framing.equals("Y")) {
                                framingLayout.setVisibility(View.VISIBLE);
                                framingSizeField.setText("" + framingSize);
                                framingQtyField.setText("" + framingQty);
                            } else {
                                framingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            backdropLayout.setVisibility(View.GONE);
                        }
                        if (platformForMedia.equals("Y")) {
                            platformLayout.setVisibility(View.VISIBLE);
                            platformForMediaField.setText("" + platformForMediaSize);
                        } else {
                            platformLayout.setVisibility(View.GONE);
                        }
                        if (podium.equals("Y")) {
                            podiumLayout.setVisibility(View.VISIBLE);
                            podiumSizeField.setText("" + podiumSize);
                        } else {
                            podiumLayout.setVisibility(View.GONE);
                        }
                        if (consoleMasking.equals("Y")) {
                            consoleMaskingLayout.setVisibility(View.VISIBLE);
                            consoleMaskingQtyField.setText("" + consoleMaskingSize);
                        } else {
                            consoleMaskingLayout.setVisibility(View.GONE);
                        }
                    } else {
                        aStageLayout.setVisibility(View.GONE);
                    }
                    if (bAudioEquipments.equals("Y")) {
                        bAudioLayout.setVisibility(View.VISIBLE);
                        if (soundWith6Speakers.equals("Y")) {
                            soundWith6SpeakersLayout.setVisibility(View.VISIBLE);
                            soundWith6SpeakersField.setText("" + soundWith6SpeakersQty);
                        } else {
                            soundWith6SpeakersLayout.setVisibility(View.GONE);
                        }
                        if (sleekPodiumMike.equals("Y")) {
                            sleekPodiumLayout.setVisibility(View.VISIBLE);
                            sleekPodiumMikeField.setText("" + sleekPodiumMikeQty);
                        } else {
                            sleekPodiumLayout.setVisibility(View.GONE);
                        }
                        if (cardlessHandMike.equals("Y")) {
                            cardlessHandMikeLayout.setVisibility(View.VISIBLE);
                            cardlessHandMikeField.setText("" + cardlessMikeQty);
                        } else {
                            cardlessHandMikeLayout.setVisibility(View.GONE);
                        }
                        if (cardlessCollarMike.equals("Y")) {
                            cardlessCollarMikeLayout.setVisibility(View.VISIBLE);
                            cardlessCollarMikeField.setText("" + cardlessCollarMikeQty);
                        } else {
                            cardlessCollarMikeLayout.setVisibility(View.GONE);
                        }
                        if (tableMikeForDias.equals("Y")) {
                            sleekTableLayout.setVisibility(View.VISIBLE);
                            sleekTableField.setText("" + tableMikeForDiasQty);
                        } else {
                            sleekTableLayout.setVisibility(View.GONE);
                        }
                    } else {
                        bAudioLayout.setVisibility(View.GONE);
                    }
                    if (cVideo.equals("Y")) {
                        cVideoLayout.setVisibility(View.VISIBLE);
                        if (wallLedDisplay.equals("Y")) {
                            ledWallLayout.setVisibility(View.VISIBLE);
                            ledWallSizeField.setText("" + ledWallSize);
                        } else {
                            ledWallLayout.setVisibility(View.GONE);
                        }
                        if (switcher.equals("Y")) {
                            switcherLayout.setVisibility(View.VISIBLE);
                            switcherQtyField.setText("" + switcherQty);
                        } else {
                            switcherLayout.setVisibility(View.GONE);
                        }
                        if (splitter.equals("Y")) {
                            splitterLayout.setVisibility(View.VISIBLE);
                            splitterQtyField.setText("" + splitterQty);
                        } else {
                            splitterLayout.setVisibility(View.GONE);
                        }
                        if (audioRecorder.equals("Y")) {
                            audioRecorderLayout.setVisibility(View.VISIBLE);
                            audioRecorderQtyField.setText("" + audioRecorderQty);
                        } else {
                            audioRecorderLayout.setVisibility(View.GONE);
                        }
                        if (plasmaTv.equals("Y")) {
                            plasmaTvLayout.setVisibility(View.VISIBLE);
                            plasmaTvSizeField.setText("" + plasmaTvSize);
                            plasmaTvQtyField.setText("" + plasmaTvQty);
                        } else {
                            plasmaTvLayout.setVisibility(View.GONE);
                        }
                        if (pointer.equals("Y")) {
                            pointerLayout.setVisibility(View.VISIBLE);
                            pointerQtyField.setText("" + pointerQty);
                        } else {
                            pointerLayout.setVisibility(View.GONE);
                        }
                        if (laptop.equals("Y")) {
                            laptopLayout.setVisibility(View.VISIBLE);
                            laptopQtyField.setText("" + laptopQty);
                        } else {
                            laptopLayout.setVisibility(View.GONE);
                        }
                    } else {
                        cVideoLayout.setVisibility(View.GONE);
                    }
                    if (dLights.equals("Y")) {
                        dLightsLayout.setVisibility(View.VISIBLE);
                        if (par64Parcans.equals("Y")) {
                            paracansLayout.setVisibility(View.VISIBLE);
                            par64ParcansQtyField.setText("" + par64ParcansQty);
                        } else {
                            paracansLayout.setVisibility(View.GONE);
                        }
                        if (ledParcans.equals("Y")) {
                            ledParcansLayout.setVisibility(View.VISIBLE);
                            ledParcansQtyField.setText("" + ledParcansQty);
                        } else {
                            ledParcansLayout.setVisibility(View.GONE);
                        }
                        if (dimmerBoard.equals("Y")) {
                            dimmerBoardLayout.setVisibility(View.VISIBLE);
                            dimmerBoardQtyField.setText("" + dimmerBoardQty);
                        } else {
                            dimmerBoardLayout.setVisibility(View.GONE);
                        }
                    } else {
                        dLightsLayout.setVisibility(View.GONE);
                    }
                    if (eTransport.equals("Y")) {
                        eTransportLayout.setVisibility(View.VISIBLE);
                        // Transport and genset carry no quantity in the response, so their fields
                        // only show "YES" when requested.
                        transportField.setText("YES");
                    } else {
                        eTransportLayout.setVisibility(View.GONE);
                    }
                    if (gensetEightHours.equals("Y")) {
                        gensetLayout.setVisibility(View.VISIBLE);
                        gensetField.setText("YES");
                    } else {
                        gensetLayout.setVisibility(View.GONE);
                    }
                    // others is shown only when non-empty. A JSON null was read as "" above, not as
                    // the text "null".
                    if (!TextUtils.isEmpty(others)) {
                        othersLayout.setVisibility(View.VISIBLE);
                        othersField.setVisibility(View.VISIBLE);
                        othersField.setText("" + others);
                    } else {
                        othersLayout.setVisibility(View.GONE);
                        othersField.setVisibility(View.GONE);
                    }

                }

            } else if (requestID == RequestCodes.eventQuotationRequest) {
                // The quotation response must carry statusCode, total and message. If any is
                // missing, the catch below shows some_error instead of the server's message.
                JSONObject jObject = new JSONObject(response);
                int statusCode = jObject.getInt("statusCode");
                int total = jObject.getInt("total");
                String message = jObject.getString("message");
                Log.e("Success response", "" + response);
                if (statusCode == 200) {
                    if (total == 1) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.toString());
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The transition override runs after super.onBackPressed so the closing screen uses the
        // right-slide animations.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /**
     * The quote button validates first, and only valid input opens the confirmation dialog whose
     * listener sends the quotation. The back image goes through onBackPressed to get the same
     * transition as the system back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnQuote:
                if (validateInput().equals("")) {
                    dialog = DialogUtils.showTwoButtonDialog(this, "The Details once submitted cannot be changed", confirmClickListener);
                } else {
                    // validateInput runs a second time here to get the message. Running it again
                    // also moves focus to the failing field again.
                    DialogUtils.showAlertDialog(this, validateInput(), null);
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * requestWindowFeature must come before setContentView, because Android rejects window
     * features once content is set. setUp follows so the views exist before binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_agent_event_requirement_screen);
        setUp();
    }
}
