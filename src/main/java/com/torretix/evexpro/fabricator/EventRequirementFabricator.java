/*
 * Shows the stored equipment requirements of one event and lets the user post a price quote for
 * it. onCreate binds the views, resets every requirement flag to "N" and posts the event id with
 * the saved user token and id to the event-details endpoint. The JSON reply, handled in onSuccess,
 * overwrites the flags and shows each section or item row only when its flag is exactly "Y".
 * Typing a budget fills in a tax field. After validation and a confirm dialog, the quote button
 * posts the flags, the row texts, the budget, the tax and the comments to the quotation endpoint.
 * Both requests report back through the shared onSuccess and onError callbacks, told apart by
 * their request code.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the back image and the quote button. As the ResponseListener passed
 * to ServiceClient, it also receives the results of both network requests.
 */
public class EventRequirementFabricator extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ImageView backImage;
    private Button quoteButton;
    private TextView headerText;
    /**
     * The outer layouts (aStage, bAudio, cVideo, dLights, eTransport, genset) wrap whole sections.
     * The rest are item rows nested inside them. onSuccess sets their visibility from the loaded
     * flags.
     */
    private LinearLayout aStageLayout, carpetLayout, measurementLayout, backdropLayout, designingLayout, printingLayout, framingLayout, platformForMediaLayout, podiumLayout, consoleMaskingLayout,bAudioLayout,soundWith6SpeakersLayout,sleekPodiumLayout,cardlessHandMikeLayout,cardlessCollarMikeLayout,sleekTableLayout,
            cVideoLayout,laptopLayout,pointerLayout,plasmaTvLayout,audioRecorderLayout,splitterLayout,switcherLayout,ledWallLayout,dLightsLayout,dimmerBoardLayout,ledParcansLayout,parcansLayout,eTransportLayout,gensetLayout;
    /**
     * Item fields that onSuccess fills from the loaded details and that confirmListener reads
     * back, trimmed, into the quotation payload.
     */
    private EditText sleekPodiumEdit, cardlessHandMikeEdit, cardlessCollarMikeEdit, sleekTableEdit, laptopEdit, pointerEdit,plasmaTvQtyEdit,plasmaTvSizeEdit,audioRecorderEdit,splitterEdit,switcherEdit,ledWallEdit,dimmerBoardEdit,ledParcansEdit,parcansEdit,transportEdit,gensetEdit;
    /**
     * applicableTaxEdit is written by the budget watcher and read only at submission.
     * estimatedBudgetEdit and descriptionEdit are the two fields validateInput requires.
     */
    private EditText carpetColorEdit, measurementEdit, designSizeEdit, designQtyEdit, printingSizeEdit, printingQtyEdit, framingSizeEdit, framingQtyEdit, platformForMediaEdit, podiumSizeEdit, consoleMaskingEdit, soundWith6SpeakersEdit, othersEdit, applicableTaxEdit, estimatedBudgetEdit;
    private EditText descriptionEdit;
    private TextView eventNameText, locationText, dateText,estimatedBudgetText;
    /**
     * Each flag holds the server's marker string for one item, and only "Y" counts as selected.
     * loadEventData sets them to "N" and onSuccess replaces them, so a submitted quote echoes what
     * was loaded. carpetColorIndex gets no default and stays null until a details reply has been
     * parsed.
     */
    String aStageFlag, carpetFlag, carpetColorIndex, measurementFlag, backdropFlag, designingFlag, printingFlag, framingFlag, platformForMediaFlag, podiumFlag, consoleMaskingFlag, bAudioFlag, soundSystemFlag, sleekPodiumMikeFlag, cardlessHandMikeFlag, cardlessCollarMikeFlag, tableMikeFlag, cVideoFlag, wallLedDisplayFlag, switcherFlag, splitterFlag, audioRecorderFlag, plasmaTvFlag, pointerFlag, laptopFlag, dLightsFlag, par64ParcansFlag, ledParcansFlag, dimmerBoardFlag, eTransportFlag, gensetFlag;
    private static final String TAG = EventRequirementFabricator.class.getSimpleName();
    /**
     * Set by onClick when the confirm dialog opens and dismissed by confirmListener, so it is
     * non-null whenever the confirm button can be pressed.
     */
    Dialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_event_requirement_fabricator);
        // Runs after setContentView because every findViewById in bindViews needs the inflated
        // layout.
        init();
    }

    /**
     * Called from onCreate(): binds the views, loads the event data and
     * sets the listeners.
     */
    private void init() {
        // Views come first because loadEventData writes to the header and event text views, and
        // onSuccess later writes to every row field.
        bindViews();
        // Flags are reset and the details request is sent here, so the defaults are in place
        // before any reply or click can read them.
        loadEventData();
        bindListeners();
    }

    /**
     * Looks up every view once and caches it in the fields. It also attaches the watcher that
     * derives the tax from the budget and sets the sized label text.
     */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.imgBack);
        quoteButton = (Button) findViewById(R.id.btnQuote);
        headerText = (TextView) findViewById(R.id.tvHead);
        aStageLayout = (LinearLayout) findViewById(R.id.ll_aStage);
        carpetLayout = (LinearLayout) findViewById(R.id.ll_carpet);
        measurementLayout = (LinearLayout) findViewById(R.id.ll_measurment);
        backdropLayout = (LinearLayout) findViewById(R.id.ll_bacdrop);
        designingLayout = (LinearLayout) findViewById(R.id.ll_designing);
        printingLayout = (LinearLayout) findViewById(R.id.ll_printing);
        framingLayout = (LinearLayout) findViewById(R.id.ll_framing);
        platformForMediaLayout = (LinearLayout) findViewById(R.id.ll_platForm4Media);
        podiumLayout = (LinearLayout) findViewById(R.id.ll_Podium);
        consoleMaskingLayout = (LinearLayout) findViewById(R.id.ll_consoleMasking);
        bAudioLayout = (LinearLayout) findViewById(R.id.ll_bAudio);
        soundWith6SpeakersLayout = (LinearLayout) findViewById(R.id.ll_soundWith6Speakers);
        sleekPodiumLayout = (LinearLayout) findViewById(R.id.ll_sleekPodium);
        cardlessHandMikeLayout = (LinearLayout) findViewById(R.id.ll_cardlessHandMike);
        cardlessCollarMikeLayout = (LinearLayout) findViewById(R.id.ll_cardlessCollarMike);
        sleekTableLayout = (LinearLayout) findViewById(R.id.ll_sleekTable);
        cVideoLayout = (LinearLayout) findViewById(R.id.ll_cVideo);
        laptopLayout = (LinearLayout) findViewById(R.id.ll_Laptop);
        pointerLayout = (LinearLayout) findViewById(R.id.ll_Pointer);
        plasmaTvLayout = (LinearLayout) findViewById(R.id.ll_plasmaTv);
        audioRecorderLayout = (LinearLayout) findViewById(R.id.ll_audioRecorder);
        splitterLayout = (LinearLayout) findViewById(R.id.ll_Splitter);
        switcherLayout = (LinearLayout) findViewById(R.id.ll_Switcher);
        ledWallLayout = (LinearLayout) findViewById(R.id.ll_ledWall);
        dLightsLayout = (LinearLayout) findViewById(R.id.ll_dLights);
        dimmerBoardLayout = (LinearLayout) findViewById(R.id.ll_dimmerBoard);
        ledParcansLayout = (LinearLayout) findViewById(R.id.ll_ledParcans);
        parcansLayout = (LinearLayout) findViewById(R.id.ll_Paracans);
        eTransportLayout = (LinearLayout) findViewById(R.id.ll_eTransport);
        gensetLayout = (LinearLayout) findViewById(R.id.ll_fGenset);

        carpetColorEdit = (EditText) findViewById(R.id.et_carpetColor);
        measurementEdit = (EditText) findViewById(R.id.et_measurment);
        designSizeEdit = (EditText) findViewById(R.id.et_designSize);
        designQtyEdit = (EditText) findViewById(R.id.et_designQty);
        printingSizeEdit = (EditText) findViewById(R.id.et_printingSize);
        printingQtyEdit = (EditText) findViewById(R.id.et_printingQty);
        framingSizeEdit = (EditText) findViewById(R.id.et_framingSize);
        framingQtyEdit = (EditText) findViewById(R.id.et_framingQty);
        platformForMediaEdit = (EditText) findViewById(R.id.et_platForm4Media);
        podiumSizeEdit = (EditText) findViewById(R.id.et_PodiumSize);
        consoleMaskingEdit = (EditText) findViewById(R.id.et_consoleMaskinQty);
        soundWith6SpeakersEdit = (EditText) findViewById(R.id.et_soundWith6Speakers);
        sleekPodiumEdit = (EditText) findViewById(R.id.et_sleekPodium);
        cardlessHandMikeEdit = (EditText) findViewById(R.id.et_cardlessHandMike);
        cardlessCollarMikeEdit = (EditText) findViewById(R.id.et_cardlessCollarMike);
        sleekTableEdit = (EditText) findViewById(R.id.et_sleekTable);
        laptopEdit = (EditText)findViewById(R.id.et_Laptop);
        pointerEdit = (EditText)findViewById(R.id.et_Pointer);
        plasmaTvSizeEdit = (EditText)findViewById(R.id.et_plasmaTvSize);
        plasmaTvQtyEdit = (EditText)findViewById(R.id.et_plasmaTvQty);
        audioRecorderEdit = (EditText)findViewById(R.id.et_audioRecorder);
        splitterEdit = (EditText)findViewById(R.id.et_Splitter);
        switcherEdit = (EditText)findViewById(R.id.et_Switcher);
        ledWallEdit = (EditText)findViewById(R.id.et_ledWall);
        dimmerBoardEdit = (EditText)findViewById(R.id.et_dimmerBoard);
        ledParcansEdit = (EditText)findViewById(R.id.et_ledParcans);
        parcansEdit = (EditText)findViewById(R.id.et_Paracans);
        transportEdit = (EditText)findViewById(R.id.et_transport);
        gensetEdit = (EditText)findViewById(R.id.et_Genset);
        othersEdit = (EditText) findViewById(R.id.et_others);
        descriptionEdit = (EditText) findViewById(R.id.edtDescription);
        eventNameText = (TextView) findViewById(R.id.txt_event_name);
        locationText = (TextView) findViewById(R.id.txt_Location);
        dateText = (TextView) findViewById(R.id.txt_date);
        estimatedBudgetText = (TextView) findViewById(R.id.txt_estimatedBudget);
        applicableTaxEdit = (EditText) findViewById(R.id.et_applicableTax);
        estimatedBudgetEdit = (EditText) findViewById(R.id.et_estimatedBudget);
         // Keeps applicableTaxEdit in step with the budget on every edit, including edits made
         // with setText.
         estimatedBudgetEdit.addTextChangedListener(new TextWatcher() {

                     public void onTextChanged(CharSequence s, int start, int before, int count) {
                         // Clears the tax as soon as the budget becomes blank. The parse in
                         // afterTextChanged then fails on the empty string and leaves the tax
                         // empty.
                         if(estimatedBudgetEdit.getText().toString().trim().equals("")){
                             applicableTaxEdit.setText("");
                         }
                     }

                     public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                     }

                     public void afterTextChanged(Editable s) {

                         try {
                             // Any text that Float.parseFloat rejects, such as "" or "12a", throws
                             // here. The catch below only logs it, so the tax field keeps its
                             // previous value unless onTextChanged already cleared it.
                             String inputString = estimatedBudgetEdit.getText().toString().trim();
                             float inputValue = Float.parseFloat(inputString);
                             // Takes 18 percent of the budget, dividing by 100 first in float
                             // arithmetic. For example, 1000 gives 10 * 18 = 180.0, and 1234.5
                             // gives about 222.21.
                             float gsttax = inputValue / 100 * 18;
                             Log.e(TAG,"amount: "+inputString);
                             Log.e(TAG,"afterTextChanged: "+gsttax);
                             // The pattern shows at most two fraction digits and drops trailing
                             // zeros, so 180.0 becomes "180" and 222.2099... rounds to "222.21".
                             DecimalFormat twoDForm = new DecimalFormat("###.##");
                             applicableTaxEdit.setText(""+twoDForm.format(gsttax));
                         } catch (Exception e) {
                             Log.e(TAG,"afterTextChanged ex: "+e.toString());
                         }
                     }
         });
        String str = getString(R.string.applicabletax);
        SpannableString ss1=  new SpannableString(str);
        // Shrinks the characters from index 8 up to, but not including, 27 of the label string to
        // 60 percent of the normal size. The string resource must be at least 27 characters long,
        // or setSpan throws an IndexOutOfBoundsException.
        ss1.setSpan(new RelativeSizeSpan(0.6f), 8,27, 0); // set size
        ((TextView)findViewById(R.id.tvApplicableTax)).setText(ss1);
    }
    /**
     * Fills the header and event fields from the intent extras "name", "location" and "date". It
     * defaults every flag and then asks the server for the event's stored requirements.
     */
    private void loadEventData() {
        headerText.setText(getResources().getString(R.string.event_requirement));
        eventNameText.setText(getIntent().getStringExtra("name"));
        locationText.setText(getIntent().getStringExtra("location"));
        dateText.setText(getIntent().getStringExtra("date"));
        // Every flag except carpetColorIndex starts as "N". If the details reply never arrives, or
        // is not a 200, the quote payload still sends "N" for each item.
        aStageFlag="N";carpetFlag="N";measurementFlag="N";backdropFlag="N";designingFlag="N";printingFlag="N";framingFlag="N";platformForMediaFlag="N";podiumFlag="N";consoleMaskingFlag="N";bAudioFlag="N";
        soundSystemFlag="N";sleekPodiumMikeFlag="N";cardlessHandMikeFlag="N";cardlessCollarMikeFlag="N";tableMikeFlag="N";cVideoFlag="N";wallLedDisplayFlag="N";switcherFlag="N";splitterFlag="N";audioRecorderFlag="N";plasmaTvFlag="N";
        pointerFlag="N";laptopFlag="N";dLightsFlag="N";par64ParcansFlag="N";ledParcansFlag="N";dimmerBoardFlag="N";eTransportFlag="N";gensetFlag="N";
        // With no network, only an alert is shown. No request is sent, so the flags keep their "N"
        // defaults and every row keeps its layout-defined visibility.
        if (NetworkUtils.isNetworkAvailable(EventRequirementFabricator.this)) {
            try {
                // The progress dialog is not cancelable. It is hidden in onSuccess and in onError,
                // whichever the ServiceClient call ends in.
                showProgressDialog("Please wait...", false);
                JSONObject obj = new JSONObject();
                // The event id comes from the "id" extra. The same value is sent again as eventId
                // when the quote is posted.
                obj.put("id", getIntent().getStringExtra("id"));
                obj.put("userToken", PreferenceStore.getPreference(EventRequirementFabricator.this, PreferenceKeys.userTokenKey));
                obj.put("userId", PreferenceStore.getPreference(EventRequirementFabricator.this, PreferenceKeys.userIdKey));
                ServiceClient serviceClient = new ServiceClient();
                // The reply arrives in onSuccess or onError with RequestCodes.eventDetailsRequest.
                // This is how onSuccess knows to parse it as event details.
                serviceClient.postJson(EventRequirementFabricator.this, ApiUrls.eventDetailsUrl, obj, EventRequirementFabricator.this, RequestCodes.eventDetailsRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(EventRequirementFabricator.this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    /**
     * Both views route to onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        backImage.setOnClickListener(this);
        quoteButton.setOnClickListener(this);
    }

    /**
     * Returns "" when the form can be submitted. Otherwise it returns the first failing message
     * and moves focus to that field. The budget is checked before the comments, so when both are
     * blank only the budget message is returned.
     */
    private String validateInput() {
        String errMsg = "";
        View view = null;
        if (TextUtils.isEmpty(estimatedBudgetEdit.getText().toString().trim())) {
            errMsg = "Please enter your estimated budget";
            view = estimatedBudgetEdit;
        }else if(TextUtils.isEmpty(descriptionEdit.getText().toString().trim())){
            errMsg = "Please enter comments";
            view = descriptionEdit;
        }

        // An empty errMsg means neither branch ran, so view is still null and must not be touched.
        // That is why this early return comes before requestFocus.
        if (TextUtils.isEmpty(errMsg))
            return "";
        view.requestFocus();
        return errMsg;
    }

    /**
     * Runs when the user confirms the dialog opened by onClick. It builds the whole quotation
     * request and posts it.
     */
    View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the payload is built, so it closes even if a
            // JSONException stops the request.
            confirmDialog.dismiss();
            try {
                JSONObject obj = new JSONObject();
                // Each item's flag is sent as it was loaded, because nothing in this class changes
                // the flags after onSuccess. The matching size or quantity comes from the current
                // text of its field.
                obj.put("aStage",aStageFlag);
                obj.put("carpet",carpetFlag);
                // Android's JSONObject.put removes the key when the value is null. If no details
                // reply was parsed, the payload therefore has no carpetColor key.
                obj.put("carpetColor",carpetColorIndex);
                obj.put("measurement",measurementFlag);
                obj.put("measurementSize",measurementEdit.getText().toString().trim());
                obj.put("backdrop",backdropFlag);
                obj.put("designing",designingFlag);
                obj.put("designSize",designSizeEdit.getText().toString().trim());
                obj.put("designQty",designQtyEdit.getText().toString().trim());
                obj.put("printing",printingFlag);
                obj.put("printingSize",printingSizeEdit.getText().toString().trim());
                obj.put("printingQty",printingQtyEdit.getText().toString().trim());
                obj.put("framing",framingFlag);
                obj.put("framingSize",framingSizeEdit.getText().toString().trim());
                obj.put("framingQty",framingQtyEdit.getText().toString().trim());
                obj.put("platformForMedia",platformForMediaFlag);
                obj.put("platformForMediaSize",platformForMediaEdit.getText().toString().trim());
                obj.put("podium",podiumFlag);
                obj.put("podiumSize",podiumSizeEdit.getText().toString().trim());
                obj.put("consoleMasking",consoleMaskingFlag);
                obj.put("consoleMaskingSize",consoleMaskingEdit.getText().toString().trim());
                obj.put("bAudioEquipments",bAudioFlag);
                obj.put("soundSystemWith6Speakers",soundSystemFlag);
                obj.put("soundSystemWith6SpeakersQty",soundWith6SpeakersEdit.getText().toString().trim());
                obj.put("sleekPodiumMike",sleekPodiumMikeFlag);
                obj.put("sleekPodiumMikeQty",sleekPodiumEdit.getText().toString().trim());
                obj.put("cardlessHandMike",cardlessHandMikeFlag);
                obj.put("cardlessHandMikeQty",cardlessHandMikeEdit.getText().toString().trim());
                obj.put("cardlessCollarMike",cardlessCollarMikeFlag);
                obj.put("cardlessCollarMikeQty",cardlessCollarMikeEdit.getText().toString().trim());
                obj.put("tableMikeForDias",tableMikeFlag);
                obj.put("tableMikeForDiasQty",sleekTableEdit.getText().toString().trim());
                obj.put("cVideo",cVideoFlag);
                obj.put("wallLedDisplay",wallLedDisplayFlag);
                obj.put("wallLedDisplaySize",ledWallEdit.getText().toString().trim());
                obj.put("switcher",switcherFlag);
                obj.put("switcherQty",switcherEdit.getText().toString().trim());
                obj.put("splitter",splitterFlag);
                obj.put("splitterQty",splitterEdit.getText().toString().trim());
                obj.put("audioRecorder",audioRecorderFlag);
                obj.put("audioRecorderQty",audioRecorderEdit.getText().toString().trim());
                obj.put("plasmaTv",plasmaTvFlag);
                obj.put("plasmaTvSize",plasmaTvSizeEdit.getText().toString().trim());
                obj.put("plasmaTvQty",plasmaTvQtyEdit.getText().toString().trim());
                obj.put("pointer",pointerFlag);
                obj.put("pointerQty",pointerEdit.getText().toString().trim());
                obj.put("laptop",laptopFlag);
                obj.put("laptopQty",laptopEdit.getText().toString().trim());
                obj.put("dLights",dLightsFlag);
                obj.put("par64Parcans",par64ParcansFlag);
                obj.put("par64ParcansQty",parcansEdit.getText().toString().trim());
                obj.put("ledParcans",ledParcansFlag);
                obj.put("ledParcansQty",ledParcansEdit.getText().toString().trim());
                obj.put("dimmerBoard",dimmerBoardFlag);
                obj.put("dimmerBoardQty",dimmerBoardEdit.getText().toString().trim());
                obj.put("eTransport",eTransportFlag);
                obj.put("fGenset8hrs",gensetFlag);
                obj.put("others",othersEdit.getText().toString().trim());
                obj.put("eventId",getIntent().getStringExtra("id"));
                // amount is the budget as typed, without tax. The derived tax goes separately
                // under applicableTax, so the server receives both parts.
                obj.put("amount",estimatedBudgetEdit.getText().toString().trim());
                obj.put("applicableTax",applicableTaxEdit.getText().toString().trim());
                obj.put("description",descriptionEdit.getText().toString().trim());
                // Token and user id are read again from preferences at submission time rather than
                // reused from the details request.
                obj.put("userToken", PreferenceStore.getPreference(EventRequirementFabricator.this, PreferenceKeys.userTokenKey));
                obj.put("userId", PreferenceStore.getPreference(EventRequirementFabricator.this, PreferenceKeys.userIdKey));
                ServiceClient serviceClient = new ServiceClient();
                // The quotation reply comes back through onSuccess or onError with
                // RequestCodes.eventQuotationRequest.
                serviceClient.postJson(EventRequirementFabricator.this, ApiUrls.eventQuotationUrl, obj, EventRequirementFabricator.this, RequestCodes.eventQuotationRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles a failure of either request in the same way. It hides the progress dialog, picks a
     * message by the Volley error type and shows it as a short toast.
     */
    @Override
    public void onError(VolleyError error, int requestId) {
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String errorMsg = "";
        // Order matters, because Volley's NoConnectionError is a subclass of NetworkError. Testing
        // NetworkError first would give a missing connection the general network message. Any type
        // not listed here falls to the generic message.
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

        Toast.makeText(EventRequirementFabricator.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both requests share this callback and are told apart by requestId. Any exception from a
     * missing key, a bad number or a bad color index is caught at the bottom, logged and told with
     * the generic error message. The screen can then be left partly filled.
     */
    @Override
    public void onSuccess(String response, int requestId) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            // Details replies fill the form. Quotation replies only report success or failure.
            if (requestId == RequestCodes.eventDetailsRequest) {
                JSONObject jsonObj = new JSONObject(response);
                int statusCode = jsonObj.getInt("statusCode");
                // With any status other than 200, the details branch does nothing further. The
                // flags stay "N" and the rows keep their layout visibility.
                if (statusCode == 200) {
                    // Every getString below throws if its key is missing. All keys are read before
                    // any flag or view is changed, so a missing key leaves the flags at "N" and
                    // the views untouched.
                    JSONObject jdataobj = jsonObj.getJSONObject("data");
                    String astage = jdataobj.getString("aStage");
                    String carpet = jdataobj.getString("carpet");
                    String carpetColor = jdataobj.getString("carpetColor");
                    String measurement = jdataobj.getString("measurement");
                    String measurementSize = jdataobj.getString("measurementSize");
                    String backdrop = jdataobj.getString("backdrop");
                    String designing = jdataobj.getString("designing");
                    String designSize = jdataobj.getString("designSize");
                    String designQty = jdataobj.getString("designQty");
                    String printing = jdataobj.getString("printing");
                    String printingSize = jdataobj.getString("printingSize");
                    String printingQty = jdataobj.getString("printingQty");
                    String framing = jdataobj.getString("framing");
                    String framingSize = jdataobj.getString("framingSize");
                    String framingQty = jdataobj.getString("framingQty");
                    String platformForMedia = jdataobj.getString("platformForMedia");
                    String platformForMediaSize = jdataobj.getString("platformForMediaSize");
                    String podium = jdataobj.getString("podium");
                    String podiumSize = jdataobj.getString("podiumSize");
                    String consoleMasking = jdataobj.getString("consoleMasking");
                    String consoleMaskingSize = jdataobj.getString("consoleMaskingSize");
                    String bAudioEquipments = jdataobj.getString("bAudioEquipments");
                    String soundSystemWith6Speakers = jdataobj.getString("soundSystemWith6Speakers");
                    String soundSystemWith6SpeakersQty = jdataobj.getString("soundSystemWith6SpeakersQty");
                    String sleekPodiumMike = jdataobj.getString("sleekPodiumMike");
                    String sleekPodiumMikeQty = jdataobj.getString("sleekPodiumMikeQty");
                    String cardlessHandMike = jdataobj.getString("cardlessHandMike");
                    String cardlessHandMikeQty = jdataobj.getString("cardlessHandMikeQty");
                    String cardlessCollarMike = jdataobj.getString("cardlessCollarMike");
                    String cardlessCollarMikeQty = jdataobj.getString("cardlessCollarMikeQty");
                    String tableMikeForDias = jdataobj.getString("tableMikeForDias");
                    String tableMikeForDiasQty = jdataobj.getString("tableMikeForDiasQty");
                    String cVideo = jdataobj.getString("cVideo");
                    String wallLedDisplay = jdataobj.getString("wallLedDisplay");
                    String wallLedDisplaySize = jdataobj.getString("wallLedDisplaySize");
                    String switcher = jdataobj.getString("switcher");
                    String switcherQty = jdataobj.getString("switcherQty");
                    String splitter = jdataobj.getString("splitter");
                    String splitterQty = jdataobj.getString("splitterQty");
                    String audioRecorder = jdataobj.getString("audioRecorder");
                    String audioRecorderQty = jdataobj.getString("audioRecorderQty");
                    String plasmaTv = jdataobj.getString("plasmaTv");
                    String plasmaTvSize = jdataobj.getString("plasmaTvSize");
                    String plasmaTvQty = jdataobj.getString("plasmaTvQty");
                    String pointer = jdataobj.getString("pointer");
                    String pointerQty = jdataobj.getString("pointerQty");
                    String laptop = jdataobj.getString("laptop");
                    String laptopQty = jdataobj.getString("laptopQty");
                    String dLights = jdataobj.getString("dLights");
                    String par64Parcans = jdataobj.getString("par64Parcans");
                    String par64ParcansQty = jdataobj.getString("par64ParcansQty");
                    String ledParcans = jdataobj.getString("ledParcans");
                    String ledParcansQty = jdataobj.getString("ledParcansQty");
                    String dimmerBoard = jdataobj.getString("dimmerBoard");
                    String dimmerBoardQty = jdataobj.getString("dimmerBoardQty");
                    String eTransport = jdataobj.getString("eTransport");
                    String fGenset8hrs = jdataobj.getString("fGenset8hrs");
                    String others = jdataobj.getString("others");
                    String applicableTax = jdataobj.getString("applicableTax");
                    String estimatedBudget = jdataobj.getString("estimatedBudget");
                    // Copies the loaded markers into the fields so that confirmListener can send
                    // them back unchanged with the quote.
                    aStageFlag = astage;
                    carpetFlag = carpet;
                    carpetColorIndex = carpetColor;
                    measurementFlag = measurement;
                    backdropFlag = backdrop;
                    designingFlag = designing;
                    printingFlag = printing;
                    framingFlag = framing;
                    platformForMediaFlag = platformForMedia;
                    podiumFlag = podium;
                    consoleMaskingFlag = consoleMasking;
                    bAudioFlag = bAudioEquipments;
                    soundSystemFlag = soundSystemWith6Speakers;
                    sleekPodiumMikeFlag = sleekPodiumMike;
                    cardlessHandMikeFlag = cardlessHandMike;
                    cardlessCollarMikeFlag = cardlessCollarMike;
                    tableMikeFlag = tableMikeForDias;
                    cVideoFlag = cVideo;
                    wallLedDisplayFlag = wallLedDisplay;
                    switcherFlag = switcher;
                    splitterFlag = splitter;
                    audioRecorderFlag = audioRecorder;
                    plasmaTvFlag = plasmaTv;
                    pointerFlag = pointer;
                    laptopFlag = laptop;
                    dLightsFlag = dLights;
                    par64ParcansFlag = par64Parcans;
                    ledParcansFlag = ledParcans;
                    dimmerBoardFlag = dimmerBoard;
                    eTransportFlag = eTransport;
                    gensetFlag = fGenset8hrs;
                    // Shows the stored tax plus the stored budget as the total. For example, "180"
                    // and "1000" give 1180.0. A non-numeric value in either string throws
                    // NumberFormatException here, after the flags are already set but before any
                    // row visibility changes.
                    double value = Double.parseDouble(applicableTax) + Double.parseDouble(estimatedBudget);
                    // BigDecimal.valueOf goes through Double.toString, and toPlainString then
                    // writes large values without exponent notation. For example, 1180.0 shows as
                    // "1180.0" and 1.0E7 as "10000000".
                    estimatedBudgetText.setText(BigDecimal.valueOf(value).toPlainString());

                    // Child rows are shown or hidden only while their section flag is "Y". When
                    // the section is hidden, its children keep whatever visibility they had, but
                    // they are hidden along with the section layout.
                    if (astage.equals("Y")) {
                        aStageLayout.setVisibility(View.VISIBLE);
                        if (carpet.equals("Y")) {
                            carpetLayout.setVisibility(View.VISIBLE);
                            String color[]=getResources().getStringArray(R.array.colorArray);
                            // carpetColor is parsed as an index into the colorArray resource. For
                            // example, "2" shows the third color name.
                            carpetColorEdit.setText(""+color[Integer.parseInt(carpetColor)]);
                        } else {
                            carpetLayout.setVisibility(View.GONE);
                        }
                        if (measurement.equals("Y")) {
                            measurementLayout.setVisibility(View.VISIBLE);
                            measurementEdit.setText(""+measurementSize);
                        } else {
                            measurementLayout.setVisibility(View.GONE);
                        }

                        // Backdrop is nested one level deeper. Designing, printing and framing
                        // rows are only updated when both aStage and backdrop are "Y".
                        if (backdrop.equals("Y")) {
                            backdropLayout.setVisibility(View.VISIBLE);
                            if (designing.equals("Y")) {
                                designingLayout.setVisibility(View.VISIBLE);
                                designSizeEdit.setText(""+designSize);
                                designQtyEdit.setText(""+designQty);
                            } else {
                                designingLayout.setVisibility(View.GONE);
                            }
                            if (printing.equals("Y")) {
                                printingLayout.setVisibility(View.VISIBLE);
                                printingSizeEdit.setText(""+printingSize);
                                // Design, print and framing rows each carry two fields, size and
                                // quantity, and both are filled from their own keys.
                                printingQtyEdit.setText(""+printingQty);
                            } else {
                                printingLayout.setVisibility(View.GONE);
                            }
                            if (framing.equals("Y")) {
                                framingLayout.setVisibility(View.VISIBLE);
                                framingSizeEdit.setText(""+framingSize);
                                framingQtyEdit.setText(""+framingQty);
                            } else {
                                framingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            backdropLayout.setVisibility(View.GONE);
                        }
                        if (platformForMedia.equals("Y")) {
                            platformForMediaLayout.setVisibility(View.VISIBLE);
                            platformForMediaEdit.setText(""+platformForMediaSize);
                        } else {
                            platformForMediaLayout.setVisibility(View.GONE);
                        }
                        if (podium.equals("Y")) {
                            podiumLayout.setVisibility(View.VISIBLE);
                            podiumSizeEdit.setText(""+podiumSize);
                        } else {
                            podiumLayout.setVisibility(View.GONE);
                        }
                        if (consoleMasking.equals("Y")) {
                            consoleMaskingLayout.setVisibility(View.VISIBLE);
                            consoleMaskingEdit.setText(""+consoleMaskingSize);
                        } else {
                            consoleMaskingLayout.setVisibility(View.GONE);
                        }

                    } else {
                        aStageLayout.setVisibility(View.GONE);

                    }

                    // Audio section works the same way. Each item is shown and its quantity filled
                    // only when both bAudioEquipments and that item's flag are "Y".
                    if (bAudioEquipments.equals("Y")) {
                        bAudioLayout.setVisibility(View.VISIBLE);
                        if (soundSystemWith6Speakers.equals("Y")) {
                            soundWith6SpeakersLayout.setVisibility(View.VISIBLE);
                            soundWith6SpeakersEdit.setText(""+soundSystemWith6SpeakersQty);
                        } else {
                            soundWith6SpeakersLayout.setVisibility(View.GONE);
                        }
                        if (sleekPodiumMike.equals("Y")) {
                            sleekPodiumLayout.setVisibility(View.VISIBLE);
                            sleekPodiumEdit.setText(""+sleekPodiumMikeQty);
                        } else {
                            sleekPodiumLayout.setVisibility(View.GONE);
                        }
                        if (cardlessHandMike.equals("Y")) {
                            cardlessHandMikeLayout.setVisibility(View.VISIBLE);
                            cardlessHandMikeEdit.setText(""+cardlessHandMikeQty);
                        } else {
                            cardlessHandMikeLayout.setVisibility(View.GONE);
                        }
                        if (cardlessCollarMike.equals("Y")) {
                            cardlessCollarMikeLayout.setVisibility(View.VISIBLE);
                            cardlessCollarMikeEdit.setText(""+cardlessCollarMikeQty);
                        } else {
                            cardlessCollarMikeLayout.setVisibility(View.GONE);
                        }
                        if (tableMikeForDias.equals("Y")) {
                            // tableMikeForDias drives the row named sleekTable, and its quantity
                            // is written to sleekTableEdit.
                            sleekTableLayout.setVisibility(View.VISIBLE);
                            sleekTableEdit.setText(""+tableMikeForDiasQty);
                        } else {
                            sleekTableLayout.setVisibility(View.GONE);
                        }
                    } else {
                        bAudioLayout.setVisibility(View.GONE);
                    }
                    // Video section items are gated by cVideo. The plasma TV row is the only one
                    // with two fields, size and quantity.
                    if (cVideo.equals("Y")) {
                        cVideoLayout.setVisibility(View.VISIBLE);
                        if (wallLedDisplay.equals("Y")) {
                            ledWallLayout.setVisibility(View.VISIBLE);
                            ledWallEdit.setText(""+wallLedDisplaySize);
                        } else {
                            ledWallLayout.setVisibility(View.GONE);
                        }
                        if (switcher.equals("Y")) {
                            switcherLayout.setVisibility(View.VISIBLE);
                            switcherEdit.setText(""+switcherQty);
                        } else {
                            switcherLayout.setVisibility(View.GONE);
                        }
                        if (splitter.equals("Y")) {
                            splitterLayout.setVisibility(View.VISIBLE);
                            splitterEdit.setText(""+splitterQty);
                        } else {
                            splitterLayout.setVisibility(View.GONE);
                        }
                        if (audioRecorder.equals("Y")) {
                            audioRecorderLayout.setVisibility(View.VISIBLE);
                            audioRecorderEdit.setText(""+audioRecorderQty);
                        } else {
                            audioRecorderLayout.setVisibility(View.GONE);
                        }
                        if (plasmaTv.equals("Y")) {
                            plasmaTvLayout.setVisibility(View.VISIBLE);
                            plasmaTvSizeEdit.setText(""+plasmaTvSize);
                            plasmaTvQtyEdit.setText(""+plasmaTvQty);
                        } else {
                            plasmaTvLayout.setVisibility(View.GONE);
                        }
                        if (pointer.equals("Y")) {
                            pointerLayout.setVisibility(View.VISIBLE);
                            pointerEdit.setText(""+pointerQty);
                        } else {
                            pointerLayout.setVisibility(View.GONE);
                        }
                        if (laptop.equals("Y")) {
                            laptopLayout.setVisibility(View.VISIBLE);
                            laptopEdit.setText(""+laptopQty);
                        } else {
                            laptopLayout.setVisibility(View.GONE);
                        }
                    } else {
                        cVideoLayout.setVisibility(View.GONE);
                    }
                    // par64Parcans drives the row named parcans. ledParcans and dimmerBoard have
                    // their own rows.
                    if (dLights.equals("Y")) {
                        dLightsLayout.setVisibility(View.VISIBLE);
                        if (par64Parcans.equals("Y")) {
                            parcansLayout.setVisibility(View.VISIBLE);
                            parcansEdit.setText(""+par64ParcansQty);
                        } else {
                            parcansLayout.setVisibility(View.GONE);
                        }
                        if (ledParcans.equals("Y")) {
                            ledParcansLayout.setVisibility(View.VISIBLE);
                            ledParcansEdit.setText(""+ledParcansQty);
                        } else {
                            ledParcansLayout.setVisibility(View.GONE);
                        }
                        if (dimmerBoard.equals("Y")) {
                            dimmerBoardLayout.setVisibility(View.VISIBLE);
                            dimmerBoardEdit.setText(""+dimmerBoardQty);
                        } else {
                            dimmerBoardLayout.setVisibility(View.GONE);
                        }
                    } else {
                        dLightsLayout.setVisibility(View.GONE);
                    }
                    // Transport and genset have no amount in the reply. When selected, their field
                    // simply shows the literal "YES".
                    if (eTransport.equals("Y")) {
                        eTransportLayout.setVisibility(View.VISIBLE);
                        transportEdit.setText("YES");
                    } else {
                        eTransportLayout.setVisibility(View.GONE);
                    }
                    if (fGenset8hrs.equals("Y")) {
                        gensetLayout.setVisibility(View.VISIBLE);
                        gensetEdit.setText("YES");
                    } else {
                        gensetLayout.setVisibility(View.GONE);
                    }
                    // The others field itself is shown or hidden, not a wrapping row. An empty
                    // string hides it, and any other text is shown as is.
                    if(!others.isEmpty()) {
                        othersEdit.setVisibility(View.VISIBLE);
                        othersEdit.setText(""+others);
                    }else{
                        othersEdit.setVisibility(View.GONE);
                    }
                }
            } else if(requestId == RequestCodes.eventQuotationRequest) {
                JSONObject jsonObj = new JSONObject(response);
                int statusCode = jsonObj.getInt("statusCode");
                Log.e("Success response",""+response);
                if (statusCode == 200) {
                    Toast.makeText(this, "Event Quotation details posted successfully", Toast.LENGTH_SHORT).show();
                    // A successful quote closes the screen, so the same requirements cannot be
                    // submitted again from it.
                    finish();
                } else {
                    // Any other status keeps the screen open with its fields intact, so the user
                    // can confirm again.
                    Toast.makeText(this, "Some error occurred... try Again", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "" + e.toString());
            Toast.makeText(EventRequirementFabricator.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Dispatches by view id to the two views registered in bindListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnQuote:
                // The quote goes through a confirm dialog only when validation passes.
                // confirmListener then sends the actual request.
                if(validateInput().equals("")) {
                    // Keeps the returned dialog in confirmDialog so that confirmListener can
                    // dismiss it when the user confirms.
                    confirmDialog = DialogUtils.showTwoButtonDialog(this, "The Details once submitted cannot be changed", confirmListener);
                } else {
                    // On failure, validateInput is run again to get the message. Since no input
                    // changed in between, it returns the same text and moves focus to the same
                    // field.
                    DialogUtils.showAlertDialog(EventRequirementFabricator.this, validateInput(), null);
                }
                break;
            default:
                break;
        }
    }
}
