/*
 * Loads one event's equipment requirements from the server into a form of nested on/off switches,
 * lets the user edit them, and posts the edited form back. onCreate calls loadEvent, which binds
 * views, sets every request flag to "N", attaches listeners and posts the event id as
 * RequestCodes.LOAD_EVENT; onSuccess then checks switches and fills inputs from the returned
 * "data". Each switch change goes through onCheckedChanged, which keeps a matching Y/N flag field
 * in step with the switch and hides and clears the inputs under any switch turned off. On submit,
 * four validators run in a fixed order and the first message found is shown; with none, a confirm
 * dialog leads to submitClickListener, which builds the JSON from the flags and inputs and posts
 * it as RequestCodes.SUBMIT_EVENT.
 */
package com.torretix.evexpro.agent;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, spinner selection, switch changes and both network
 * replies, so all state changes pass through the methods below and share the flag fields declared
 * further down.
 */
public class CreateEvent_agent extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
        ResponseListener {

    private static final String TAG = CreateEvent_agent.class.getSimpleName();

    /**
     * Back arrow in the header; onClick routes it to onBackPressed, so it leaves the screen with
     * the same slide transition as the device back key.
     */
    private ImageView backButton;
    /**
     * Starts the validate-then-confirm path in onClick. Pressing it never sends anything by
     * itself; the request goes out only from submitClickListener after the confirm dialog calls
     * it.
     */
    private Button submitButton;

    /**
     * Switches for the stage section: stageSwitch (id SwitchA) is the section switch and the nine
     * after it are its items. Turning stageSwitch off makes onCheckedChanged turn each item off
     * too, and each item that was on then runs its own case, clearing its flag and inputs.
     */
    private Switch stageSwitch;
    private Switch graycarpetSwitch;
    private Switch measurementSwitch;
    private Switch backdropSwitch;
    private Switch designingSwitch;
    private Switch printingSwitch;
    private Switch framingSwitch;
    private Switch platformSwitch;
    private Switch podiumSwitch;
    private Switch consoleSwitch;
    /**
     * Section switch for audio (id SwitchB); the five switches after it are its items and are
     * turned off with it in onCheckedChanged.
     */
    private Switch audioSwitch;
    private Switch goodQualitySwitch;
    private Switch sleekSwitch;
    private Switch cordlessSwitch;
    private Switch cordlessCollarSwitch;
    private Switch sleekTableSwitch;
    /**
     * Section switch for video (id SwitchC); the seven switches after it are its items, each
     * turned off when this one is.
     */
    private Switch videoSwitch;
    private Switch ledWallSwitch;
    private Switch switcherSwitch;
    private Switch splitterSwitch;
    private Switch audioRecorderSwitch;
    private Switch plasmaSwitch;
    private Switch pointerSwitch;
    private Switch laptopSwitch;
    /**
     * Section switch for lights (id SwitchD); the three switches after it are its items.
     */
    private Switch lightsSwitch;
    private Switch par64Switch;
    private Switch ledParcansSwitch;
    private Switch dimmerBoardSwitch;
    /**
     * Transport and genset have no items under them. Their cases in onCheckedChanged only toggle
     * one layout and one flag, and no validator looks at them.
     */
    private Switch transportSwitch;
    private Switch gensetSwitch;

    /**
     * Containers shown or hidden with a switch. Several items have two of them: one toggled by
     * onCheckedChanged (for example carpetSizeLayout for the carpet switch) and one set only when
     * loaded data is applied in onSuccess (for example graycarpetLayout and carpetLinearLayout).
     */
    private LinearLayout stageLayout;
    private LinearLayout graycarpetLayout;
    private LinearLayout carpetSizeLayout;
    private LinearLayout stageMeasurementLayout;
    private LinearLayout measurementSizeLayout;
    private LinearLayout backdropLayout;
    private LinearLayout designingLayout;
    private LinearLayout printingSizeLayout;
    private LinearLayout stageFramingLayout;
    private LinearLayout framingSizeLayout;
    private LinearLayout platformSizeLayout;
    private LinearLayout podiumLayout;
    private LinearLayout consoleLayout;

    /**
     * Audio containers. The ...QtyLayout views are the ones onCheckedChanged shows and hides; the
     * others are only set in onSuccess.
     */
    private LinearLayout audioLayout;
    private LinearLayout goodQualityLayout;
    private LinearLayout goodQualityQtyLayout;
    private LinearLayout sleekLayout;
    private LinearLayout sleekQtyLayout;
    private LinearLayout cordlessLayout;
    private LinearLayout cordlessQtyLayout;
    private LinearLayout cordlessCollarLayout;
    private LinearLayout cordlessCollarQtyLayout;
    private LinearLayout sleekTableLayout;
    private LinearLayout sleekTableQtyLayout;

    /**
     * Video containers; as with audio, the ...QtyLayout and ledWallSizeLayout views follow the
     * switches, while the rest are only set from loaded data.
     */
    private LinearLayout videoLayout;
    private LinearLayout ledWallLayout;
    private LinearLayout ledWallSizeLayout;
    private LinearLayout switcherLayout;
    private LinearLayout switcherQtyLayout;
    private LinearLayout splitterLayout;
    private LinearLayout splitterQtyLayout;
    private LinearLayout audioRecorderLayout;
    private LinearLayout audioRecorderQtyLayout;
    private LinearLayout plasmaLayout;
    private LinearLayout plasmaQtyLayout;
    private LinearLayout pointerLayout;
    private LinearLayout pointerQtyLayout;
    private LinearLayout laptopLayout;
    private LinearLayout laptopQtyLayout;

    private LinearLayout lightsLayout;
    private LinearLayout par64Layout;
    private LinearLayout par64QtyLayout;
    private LinearLayout ledParcansLayout;
    private LinearLayout ledParcansQtyLayout;
    private LinearLayout dimmerBoardLayout;
    private LinearLayout dimmerBoardQtyLayout;

    private LinearLayout transportLayout;
    private LinearLayout gensetLayout;

    /**
     * Detail inputs, each read as trimmed text. The validators only check that an input is
     * non-blank when its item's flag is "Y"; no input is checked for being a number before it is
     * sent.
     */
    private EditText measurementSizeInput;
    private EditText designingSizeInput;
    private EditText designingQtyInput;
    private EditText printingSizeInput;
    private EditText printingQtyInput;
    private EditText framingSizeInput;
    private EditText framingQtyInput;
    private EditText platformSizeInput;
    private EditText podiumSizeInput;
    private EditText consoleQtyInput;
    private EditText speakersQtyInput;
    private EditText sleekPodiumQtyInput;
    private EditText cordlessQtyInput;
    private EditText collarQtyInput;
    private EditText tableQtyInput;
    private EditText ledDisplaySizeInput;
    private EditText switcherQtyInput;
    private EditText splitterQtyInput;
    private EditText audioRecorderQtyInput;
    private EditText plasmaSizeInput;
    private EditText plasmaQtyInput;
    private EditText pointerQtyInput;
    private EditText laptopQtyInput;
    private EditText par64QtyInput;
    private EditText ledParcansQtyInput;
    private EditText dimmerBoardQtyInput;
    /**
     * Free text sent as "others". No validator reads it, and on load its container is shown only
     * when the loaded value is non-empty.
     */
    private EditText othersInput;

    /**
     * Filled by the watcher on estimatedBudgetInput; both are sent as plain text on submit.
     */
    private EditText applicableTaxInput;
    /**
     * Submit sends this spinner's selected position, not its text, as "carpetColor", and onSuccess
     * passes the loaded value back to setSelection as an int, so the stored value is an index into
     * the spinner's entries.
     */
    private Spinner carpetColorSpinner;
    private EditText estimatedBudgetInput;

    /**
     * Header texts filled from intent extras in setDefaultValues and sent back unchanged as
     * "name", "location" and "date" on submit.
     */
    private TextView eventNameText;
    private TextView locationText;
    private TextView dateText;
    /**
     * Shows the loaded tax plus budget. It is a separate view from estimatedBudgetInput, which
     * onSuccess never fills.
     */
    private TextView estimatedBudgetText;

    /**
     * Section containers for stage and sections B to F plus the others box; only onSuccess changes
     * their visibility, from the loaded flags.
     */
    private LinearLayout aStageLayout, basicRequirementBLayout, basicRequirementCLayout,
            basicRequirementDLayout, basicRequirementELayout, basicRequirementFLayout, othersLayout,
            podiumNewLayout;


    /**
     * Divider views shown or hidden in onSuccess together with a section: the B divider with the
     * stage section, C with audio, D with video, E with lights, F with transport and G with
     * genset.
     */
    private View basicRequirementBDivider, basicRequirementCDivider, basicRequirementDDivider,
            basicRequirementEDivider, basicRequirementFDivider, basicRequirementGDivider;


    /**
     * Second containers of single items, set only from loaded data in onSuccess; onCheckedChanged
     * does not touch them.
     */
    private LinearLayout carpetLinearLayout, measurementLinearLayout, designingLinearLayout,
            printingLinearLayout, framingLinearLayout, platformLinearLayout, consoleLinearLayout,
            speakersLayout, sleekPodiumMikeLayout, cordlessHandMikeLayout, cordlessCollarMikeLayout,
            sleekTableMikeLayout, laptopLinearLayout;

    // Request Flags

    String stageFlag = "";
    /**
     * These flags, starting from stageFlag above, each hold "Y" or "N" for one switch. They start
     * as "" and setDefaultValues sets each to "N" before any listener is attached, so the
     * validators' tests for "Y" and "N" always meet one of the two values.
     */
    String carpetFlag = "";
    /**
     * Text of the chosen carpet colour, or "" while the spinner is on position 0 or the carpet
     * switch is off; validateStage treats "" as no colour picked.
     */
    String carpetColorValue = "";
    String measurementFlag = "";
    String backdropFlag = "";
    String designingFlag = "";
    String printingFlag = "";
    String framingFlag = "";
    String platformFlag = "";
    String podiumFlag = "";
    String consoleFlag = "";

    /**
     * Audio flags. audioEquipmentFlag mirrors the section switch; the other five mirror its items
     * and are read together by validateAudio.
     */
    String audioEquipmentFlag = "";
    String speakersFlag = "";
    String sleekPodiumMikeFlag = "";
    String cordlessHandMikeFlag = "";
    String cordlessCollarMikeFlag = "";
    String tableMikeFlag = "";

    /**
     * Video flags, read by validateVideo; videoFlag mirrors the section switch and the other seven
     * its items.
     */
    String videoFlag = "";
    String ledWallFlag = "";
    String switcherFlag = "";
    String splitterFlag = "";
    String audioRecorderFlag = "";
    String plasmaFlag = "";
    String pointerFlag = "";
    String laptopFlag = "";

    /**
     * Lights flags, read by validateLights; lightsFlag is the section and the other three its
     * items.
     */
    String lightsFlag = "";
    String par64Flag = "";
    String ledParcansFlag = "";
    String dimmerBoardFlag = "";

    /**
     * Flags for the two sections without items; they are sent on submit but no validator reads
     * them.
     */
    String transportFlag = "";
    String gensetFlag = "";

    /**
     * Looks up every view once. It must run before setDefaultValues and setListeners, which use
     * these fields. Each cast assumes the layout gives that id the named widget type; a mismatch
     * throws ClassCastException here, and an id missing from the layout leaves its field null
     * until first use.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.imgBack);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        stageSwitch = (Switch) findViewById(R.id.SwitchA);
        graycarpetSwitch = (Switch) findViewById(R.id.SwitchGraycarpet);
        measurementSwitch = (Switch) findViewById(R.id.SwitchMeasurement);
        backdropSwitch = (Switch) findViewById(R.id.SwitchBackdrop);
        designingSwitch = (Switch) findViewById(R.id.SwitchDesigning);
        printingSwitch = (Switch) findViewById(R.id.SwitchPrinting);
        framingSwitch = (Switch) findViewById(R.id.SwitchFraming);
        platformSwitch = (Switch) findViewById(R.id.SwitchPlatform);
        podiumSwitch = (Switch) findViewById(R.id.SwitchPodium);
        consoleSwitch = (Switch) findViewById(R.id.SwitchConsole);

        audioSwitch = (Switch) findViewById(R.id.SwitchB);
        goodQualitySwitch = (Switch) findViewById(R.id.SwitchGoodquality);
        sleekSwitch = (Switch) findViewById(R.id.SwitchSleek);
        cordlessSwitch = (Switch) findViewById(R.id.SwitchCordless);
        cordlessCollarSwitch = (Switch) findViewById(R.id.SwitchCordlesscollar);
        sleekTableSwitch = (Switch) findViewById(R.id.SwitchSleektable);

        videoSwitch = (Switch) findViewById(R.id.SwitchC);
        ledWallSwitch = (Switch) findViewById(R.id.SwitchLedwall);
        switcherSwitch = (Switch) findViewById(R.id.SwitchSwitcher);
        splitterSwitch = (Switch) findViewById(R.id.SwitchSpliter);
        audioRecorderSwitch = (Switch) findViewById(R.id.SwitchAudiorecorder);
        plasmaSwitch = (Switch) findViewById(R.id.SwitchPlasma);
        pointerSwitch = (Switch) findViewById(R.id.SwitchPointer);
        laptopSwitch = (Switch) findViewById(R.id.SwitchLaptop);

        lightsSwitch = (Switch) findViewById(R.id.SwitchD);
        par64Switch = (Switch) findViewById(R.id.SwitchPar64);
        ledParcansSwitch = (Switch) findViewById(R.id.SwitchLedparcans);
        dimmerBoardSwitch = (Switch) findViewById(R.id.SwitchDimmerboard);

        transportSwitch = (Switch) findViewById(R.id.SwitchE);
        gensetSwitch = (Switch) findViewById(R.id.SwitchF);

        stageLayout = (LinearLayout) findViewById(R.id.lStage);
        graycarpetLayout = (LinearLayout) findViewById(R.id.lStagewithgraycarpet);
        measurementSizeLayout = (LinearLayout) findViewById(R.id.lMeasurementsize);
        stageMeasurementLayout = (LinearLayout) findViewById(R.id.lStagewithMeasurement);
        carpetSizeLayout = (LinearLayout) findViewById(R.id.lCarpetsize);
        backdropLayout = (LinearLayout) findViewById(R.id.lBackdrop);
        designingLayout = (LinearLayout) findViewById(R.id.lDesigning);
        printingSizeLayout = (LinearLayout) findViewById(R.id.lPricingSize);
        stageFramingLayout = (LinearLayout) findViewById(R.id.lStageFraming);
        framingSizeLayout = (LinearLayout) findViewById(R.id.lFramingSize);
        platformSizeLayout = (LinearLayout) findViewById(R.id.lPlatformSize);
        podiumLayout = (LinearLayout) findViewById(R.id.lPodium);
        consoleLayout = (LinearLayout) findViewById(R.id.lConsole);

        audioLayout = (LinearLayout) findViewById(R.id.lAudio);
        goodQualityQtyLayout = (LinearLayout) findViewById(R.id.lGoodqty);
        goodQualityLayout = (LinearLayout) findViewById(R.id.lGoodQuality);
        sleekLayout = (LinearLayout) findViewById(R.id.lSleek);
        sleekQtyLayout = (LinearLayout) findViewById(R.id.lSleekqty);
        cordlessLayout = (LinearLayout) findViewById(R.id.lCordless);
        cordlessQtyLayout = (LinearLayout) findViewById(R.id.lCordlessqty);
        cordlessCollarLayout = (LinearLayout) findViewById(R.id.lCordlesscollar);
        cordlessCollarQtyLayout = (LinearLayout) findViewById(R.id.lCordlesscollarqty);
        sleekTableLayout = (LinearLayout) findViewById(R.id.lSleektable);
        sleekTableQtyLayout = (LinearLayout) findViewById(R.id.lSleektableqty);

        videoLayout = (LinearLayout) findViewById(R.id.lVideo);
        ledWallLayout = (LinearLayout) findViewById(R.id.lLedwall);
        ledWallSizeLayout = (LinearLayout) findViewById(R.id.lLedwallsize);
        switcherLayout = (LinearLayout) findViewById(R.id.lSwitcher);
        switcherQtyLayout = (LinearLayout) findViewById(R.id.lSwitcherqty);
        splitterLayout = (LinearLayout) findViewById(R.id.lSpliter);
        splitterQtyLayout = (LinearLayout) findViewById(R.id.lSpliterqty);
        audioRecorderLayout = (LinearLayout) findViewById(R.id.lAudiorecorder);
        audioRecorderQtyLayout = (LinearLayout) findViewById(R.id.lAudiorecorderqty);
        plasmaLayout = (LinearLayout) findViewById(R.id.lPlasma);
        plasmaQtyLayout = (LinearLayout) findViewById(R.id.lPlasmaqty);
        pointerLayout = (LinearLayout) findViewById(R.id.lPointer);
        pointerQtyLayout = (LinearLayout) findViewById(R.id.lPointerqty);
        laptopLayout = (LinearLayout) findViewById(R.id.lLaptop);
        laptopQtyLayout = (LinearLayout) findViewById(R.id.lLaptopqty);

        lightsLayout = (LinearLayout) findViewById(R.id.lLights);
        par64Layout = (LinearLayout) findViewById(R.id.lPar64);
        par64QtyLayout = (LinearLayout) findViewById(R.id.lPar64qty);
        ledParcansLayout = (LinearLayout) findViewById(R.id.lLedparcans);
        ledParcansQtyLayout = (LinearLayout) findViewById(R.id.lLedparcnsqty);
        dimmerBoardLayout = (LinearLayout) findViewById(R.id.lDimmerboard);
        dimmerBoardQtyLayout = (LinearLayout) findViewById(R.id.lDimmerboardqty);

        transportLayout = (LinearLayout) findViewById(R.id.lTransport);
        gensetLayout = (LinearLayout) findViewById(R.id.lGenset);

        podiumNewLayout = (LinearLayout) findViewById(R.id.llPodiumNew);

        carpetLinearLayout = (LinearLayout) findViewById(R.id.linearCarpet);
        measurementLinearLayout = (LinearLayout) findViewById(R.id.linearMeasurement);
        designingLinearLayout = (LinearLayout) findViewById(R.id.linearDesigning);
        printingLinearLayout = (LinearLayout) findViewById(R.id.linearPricing);
        framingLinearLayout = (LinearLayout) findViewById(R.id.linearFraming);
        platformLinearLayout = (LinearLayout) findViewById(R.id.linearPlatform);
        consoleLinearLayout = (LinearLayout) findViewById(R.id.linearConsole);


        speakersLayout = (LinearLayout) findViewById(R.id.linearSpeakers);
        sleekPodiumMikeLayout = (LinearLayout) findViewById(R.id.linearSleekPodiumMike);
        cordlessHandMikeLayout = (LinearLayout) findViewById(R.id.linearCordlessHandMike);
        cordlessCollarMikeLayout = (LinearLayout) findViewById(R.id.linearCordlessCollarMike);
        sleekTableMikeLayout = (LinearLayout) findViewById(R.id.linearSleekTableMike);

        laptopLinearLayout = (LinearLayout) findViewById(R.id.linearLaptop);

        carpetColorSpinner = (Spinner) findViewById(R.id.spinnerCarpetColor);

        measurementSizeInput = (EditText) findViewById(R.id.edtMeasurementSize);
        designingSizeInput = (EditText) findViewById(R.id.edtDesigningSize);
        designingQtyInput = (EditText) findViewById(R.id.edtDesigningQuantity);
        printingSizeInput = (EditText) findViewById(R.id.edtPrintingSize);
        printingQtyInput = (EditText) findViewById(R.id.edtPrintingQuantity);
        framingSizeInput = (EditText) findViewById(R.id.edtFramingSize);
        framingQtyInput = (EditText) findViewById(R.id.edtFramingQuantity);
        platformSizeInput = (EditText) findViewById(R.id.edtPlatformSize);
        podiumSizeInput = (EditText) findViewById(R.id.edtPodiumSize);
        consoleQtyInput = (EditText) findViewById(R.id.edtConsoleQty);
        speakersQtyInput = (EditText) findViewById(R.id.edtGoodQuality6Speakers);
        sleekPodiumQtyInput = (EditText) findViewById(R.id.edtSleekPodiumMikeQuantity);
        cordlessQtyInput = (EditText) findViewById(R.id.edtCordlessMikeQuantity);
        collarQtyInput = (EditText) findViewById(R.id.edtCollarMikeQuantity);
        tableQtyInput = (EditText) findViewById(R.id.edtTableMikeQuantity);
        ledDisplaySizeInput = (EditText) findViewById(R.id.edtLedDisplaySize);
        switcherQtyInput = (EditText) findViewById(R.id.edtSwitcherQuantity);
        splitterQtyInput = (EditText) findViewById(R.id.edtSplitterQuantity);
        audioRecorderQtyInput = (EditText) findViewById(R.id.edtAudioRecorderQuantity);
        plasmaSizeInput = (EditText) findViewById(R.id.edtPlasmaSize);
        plasmaQtyInput = (EditText) findViewById(R.id.edtPlasmaQuantity);
        pointerQtyInput = (EditText) findViewById(R.id.edtPointerQuantity);
        laptopQtyInput = (EditText) findViewById(R.id.edtLaptopQuantity);
        par64QtyInput = (EditText) findViewById(R.id.edtPar64Quantity);
        ledParcansQtyInput = (EditText) findViewById(R.id.edtLedParcansQuantity);
        dimmerBoardQtyInput = (EditText) findViewById(R.id.edtDimmerBoardQuantity);
        othersInput = (EditText) findViewById(R.id.edtOthers);

        applicableTaxInput = (EditText) findViewById(R.id.edtApplicableTax);
        estimatedBudgetInput = (EditText) findViewById(R.id.edtEstimatedBudget);

        eventNameText = (TextView) findViewById(R.id.txt_event_name);
        locationText = (TextView) findViewById(R.id.txt_Location);
        dateText = (TextView) findViewById(R.id.txt_date);
        estimatedBudgetText = (TextView) findViewById(R.id.txt_estimatedBudget);

        aStageLayout = (LinearLayout) findViewById(R.id.ll_aStage);

        basicRequirementBLayout = (LinearLayout) findViewById(R.id.lBasicRequirementB);
        basicRequirementCLayout = (LinearLayout) findViewById(R.id.lBasicRequirementC);
        basicRequirementDLayout = (LinearLayout) findViewById(R.id.lBasicRequirementD);
        basicRequirementELayout = (LinearLayout) findViewById(R.id.lBasicRequirementE);
        basicRequirementFLayout = (LinearLayout) findViewById(R.id.lBasicRequirementF);
        othersLayout = (LinearLayout) findViewById(R.id.ll_others);


        basicRequirementBDivider = (View) findViewById(R.id.v_lBasicRequirementB);
        basicRequirementCDivider = (View) findViewById(R.id.v_lBasicRequirementC);
        basicRequirementDDivider = (View) findViewById(R.id.v_lBasicRequirementD);
        basicRequirementEDivider = (View) findViewById(R.id.v_lBasicRequirementE);
        basicRequirementFDivider = (View) findViewById(R.id.v_lBasicRequirementF);
        basicRequirementGDivider = (View) findViewById(R.id.v_lBasicRequirementG);

        applicableTaxInput = (EditText) findViewById(R.id.edtApplicableTax);
        estimatedBudgetInput = (EditText) findViewById(R.id.edtEstimatedBudget);

        // Keeps applicableTaxInput at 18 percent of the budget typed into estimatedBudgetInput.
        // Each keystroke runs both callbacks below in turn, so the tax follows the budget as it is
        // typed; for example, typing "2500" ends with the tax showing "450".
        estimatedBudgetInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the budget clears the tax at once. afterTextChanged then runs on the
                // empty text, fails to parse it, logs the exception and leaves the tax empty.
                if(estimatedBudgetInput.getText().toString().trim().equals("")){
                    applicableTaxInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //calculate % of value

                try {
                    String value = estimatedBudgetInput.getText().toString().trim();
                    // Parsed as a float and divided by 100 before multiplying by 18: "2500" gives
                    // 25.0, then 450.0. Text that is not a float literal, such as "12a", throws
                    // NumberFormatException into the catch below, so the tax keeps whatever it
                    // showed before.
                    float ans = (Float.parseFloat(value) / 100) * 18;

                    Log.e(TAG, "amount: " + value);
                    Log.e(TAG, "afterTextChanged: " + ans);

                    // The "###.##" pattern prints at most two fraction digits and drops trailing
                    // zeros. It uses no grouping and rounds half-even, so 180.0 prints "180",
                    // 18000 prints "18000", and 222.2099 prints "222.21". The decimal separator
                    // is always "." whatever the device's locale, because this text is sent as
                    // "applicableTax" and is read back with Double.parseDouble on load.
                    DecimalFormat formatter = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));

                    // Setting the tax does not re-enter this watcher, since the watcher is
                    // attached to estimatedBudgetInput only.
                    applicableTaxInput.setText(""+formatter.format(ans));
                } catch (Exception e){
                    Log.e(TAG, "afterTextChanged ex: "+e.toString() );
                }



            }
        });

        // Shrinks part of the R.string.applicabletax label to 0.6 of the normal text size. The
        // span covers characters 8 up to but not including 27, so the string must be at least 27
        // characters long, otherwise setSpan throws IndexOutOfBoundsException and bindViews stops
        // here.
        String strTax2 = getString(R.string.applicabletax);
        SpannableString ssBuilder = new SpannableString(strTax2);
        ssBuilder.setSpan(new RelativeSizeSpan(0.6f), 8, 27, 0);
        TextView textView = (TextView) findViewById(R.id.tvApplicableTax);
        textView.setText(ssBuilder);
    }

    /**
     * Sets every request flag to "N" without touching the switches, then copies the three header
     * values from the intent. A missing extra makes getStringExtra return null, which is what that
     * header is then given.
     */
    private void setDefaultValues() {
        stageFlag = "N";
        carpetFlag = "N";
        measurementFlag = "N";
        backdropFlag = "N";
        designingFlag = "N";
        printingFlag = "N";
        framingFlag = "N";
        platformFlag = "N";
        podiumFlag = "N";
        consoleFlag = "N";

        audioEquipmentFlag = "N";
        speakersFlag = "N";
        sleekPodiumMikeFlag = "N";
        cordlessHandMikeFlag = "N";
        cordlessCollarMikeFlag = "N";
        tableMikeFlag = "N";

        videoFlag = "N";
        ledWallFlag = "N";
        switcherFlag = "N";
        splitterFlag = "N";
        audioRecorderFlag = "N";
        plasmaFlag = "N";
        pointerFlag = "N";
        laptopFlag = "N";

        lightsFlag = "N";
        par64Flag = "N";
        ledParcansFlag = "N";
        dimmerBoardFlag = "N";

        transportFlag = "N";
        gensetFlag = "N";

        // The same intent supplies "id", read in loadEvent and again on submit; these three extras
        // are only shown here and sent back on submit.
        eventNameText.setText(getIntent().getStringExtra("name"));
        locationText.setText(getIntent().getStringExtra("location"));
        dateText.setText(getIntent().getStringExtra("date"));

    }

    /**
     * Registers this activity as listener for both buttons, every switch and the spinner. It runs
     * before the load request is sent, so when onSuccess later calls setChecked(true),
     * onCheckedChanged fires for that switch and sets its flag and inner layout; loaded data
     * reaches the flags through this listener rather than by direct assignment.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        stageSwitch.setOnCheckedChangeListener(this);
        graycarpetSwitch.setOnCheckedChangeListener(this);
        measurementSwitch.setOnCheckedChangeListener(this);
        backdropSwitch.setOnCheckedChangeListener(this);
        designingSwitch.setOnCheckedChangeListener(this);
        printingSwitch.setOnCheckedChangeListener(this);
        framingSwitch.setOnCheckedChangeListener(this);
        platformSwitch.setOnCheckedChangeListener(this);
        podiumSwitch.setOnCheckedChangeListener(this);
        consoleSwitch.setOnCheckedChangeListener(this);

        audioSwitch.setOnCheckedChangeListener(this);
        goodQualitySwitch.setOnCheckedChangeListener(this);
        sleekSwitch.setOnCheckedChangeListener(this);
        cordlessSwitch.setOnCheckedChangeListener(this);
        cordlessCollarSwitch.setOnCheckedChangeListener(this);
        sleekTableSwitch.setOnCheckedChangeListener(this);

        videoSwitch.setOnCheckedChangeListener(this);
        ledWallSwitch.setOnCheckedChangeListener(this);
        switcherSwitch.setOnCheckedChangeListener(this);
        splitterSwitch.setOnCheckedChangeListener(this);
        audioRecorderSwitch.setOnCheckedChangeListener(this);
        plasmaSwitch.setOnCheckedChangeListener(this);
        pointerSwitch.setOnCheckedChangeListener(this);
        laptopSwitch.setOnCheckedChangeListener(this);

        lightsSwitch.setOnCheckedChangeListener(this);
        par64Switch.setOnCheckedChangeListener(this);
        ledParcansSwitch.setOnCheckedChangeListener(this);
        dimmerBoardSwitch.setOnCheckedChangeListener(this);

        transportSwitch.setOnCheckedChangeListener(this);
        gensetSwitch.setOnCheckedChangeListener(this);

        // setSelection calls in onCheckedChanged and onSuccess also reach onItemSelected when they
        // change the position, which is how a loaded colour index sets carpetColorValue.
        carpetColorSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Returns the first problem found in the stage section as a message and moves focus to the
     * view concerned, or "" when the section is off or complete. Only one message comes back per
     * call, so after fixing one field the next submit may report another.
     */
    private String validateStage() {
        String errorString = "";

        if (stageFlag.equals("Y")) {
            // The backdrop items (designing, printing, framing) are not in this test; they count
            // only through backdropFlag, and backdrop on with none of them chosen is caught
            // separately below.
            if (carpetFlag.equals("N") && measurementFlag.equals("N") &&
                    backdropFlag.equals("N") && platformFlag.equals("N") &&
                    podiumFlag.equals("N") && consoleFlag.equals("N")) {
                errorString = "Please select atleast one category in Stage";
                stageSwitch.requestFocus();
            } else {
                // Checks run in order: carpet colour, measurement size, then backdrop, then
                // platform, podium and console. For example, carpet on with position 0 selected
                // returns the colour message even if measurement size is also blank.
                if (carpetFlag.equals("Y") && carpetColorValue.equals("")) {
                    errorString = "Please select carpet color";
                    carpetColorSpinner.requestFocus();
                } else if (measurementFlag.equals("Y")
                        && measurementSizeInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter measurement size";
                    measurementSizeInput.requestFocus();
                } else if (backdropFlag.equals("Y")) {
                    if (designingFlag.equals("N") && printingFlag.equals("N") && framingFlag.equals("N")) {
                        errorString = "Please select atleast one category in Backdrop";
                        backdropSwitch.requestFocus();
                    } else {
                        // Each chosen backdrop item needs both size and quantity, size checked
                        // first; designing with size "3x4" and blank quantity gives the designing
                        // quantity message.
                        if (designingFlag.equals("Y")
                                && designingSizeInput.getText().toString().trim().equals("")) {
                            errorString = "Please Enter size in designing";
                            designingSizeInput.requestFocus();
                        } else if (designingFlag.equals("Y")
                                && designingQtyInput.getText().toString().trim().equals("")) {
                            errorString = "Please Enter Quantity in designing";
                            designingQtyInput.requestFocus();
                        } else if (printingFlag.equals("Y")
                                && printingSizeInput.getText().toString().trim().equals("")) {
                            errorString = "Please Enter size in printing";
                            printingSizeInput.requestFocus();
                        } else if (printingFlag.equals("Y")
                                && printingQtyInput.getText().toString().trim().equals("")) {
                            errorString = "Please Enter Quantity in printing";
                            printingQtyInput.requestFocus();
                        } else if (framingFlag.equals("Y")
                                && framingSizeInput.getText().toString().trim().equals("")) {
                            errorString = "Please mention size in framing";
                            framingSizeInput.requestFocus();
                        } else if (framingFlag.equals("Y")
                                && framingQtyInput.getText().toString().trim().equals("")) {
                            errorString = "Please mention Quantity in framing";
                            framingQtyInput.requestFocus();
                        } else if (platformFlag.equals("Y")
                                && platformSizeInput.getText().toString().trim().equals("")) {
                            errorString = "Please mention platform size";
                            platformSizeInput.requestFocus();
                        } else if (podiumFlag.equals("Y")
                                && podiumSizeInput.getText().toString().trim().equals("")) {
                            errorString = "Please mention podium size";
                            podiumSizeInput.requestFocus();
                        } else if (consoleFlag.equals("Y")
                                && consoleQtyInput.getText().toString().trim().equals("")) {
                            errorString = "Please mention console masking quantity";
                            consoleQtyInput.requestFocus();
                        }
                    }
                } else if (platformFlag.equals("Y")
                        && platformSizeInput.getText().toString().trim().equals("")) {
                    errorString = "Please mention platform size";
                    platformSizeInput.requestFocus();
                } else if (podiumFlag.equals("Y")
                        && podiumSizeInput.getText().toString().trim().equals("")) {
                    errorString = "Please mention podium size";
                    podiumSizeInput.requestFocus();
                } else if (consoleFlag.equals("Y")
                        && consoleQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please mention console masking quantity";
                    consoleQtyInput.requestFocus();
                }
            }
        }

        return errorString;
    }


    /**
     * Same pattern as validateStage for the audio section: with it on, at least one of its five
     * items must be chosen, and each chosen item needs a quantity.
     */
    private String validateAudio() {
        String errorString = "";

        if (audioEquipmentFlag.equals("Y")) {
            if (speakersFlag.equals("N") && sleekPodiumMikeFlag.equals("N") &&
                    cordlessHandMikeFlag.equals("N") && cordlessCollarMikeFlag.equals("N") &&
                    tableMikeFlag.equals("N")) {

                errorString = "Please select atleast one category in audio equipments";
                audioSwitch.requestFocus();

            } else {
                // Quantities are checked in the order speakers, podium mike, hand mike, collar
                // mike, table mike, and the first blank one wins.
                if (speakersFlag.equals("Y")
                        && speakersQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please mention speakers quantity";
                    speakersQtyInput.requestFocus();
                } else if (sleekPodiumMikeFlag.equals("Y")
                        && sleekPodiumQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please mention podium mike quantity";
                    sleekPodiumQtyInput.requestFocus();
                } else if (cordlessHandMikeFlag.equals("Y")
                        && cordlessQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please mention cordless Hand mike quantity";
                    cordlessQtyInput.requestFocus();
                } else if (cordlessCollarMikeFlag.equals("Y")
                        && collarQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please mention collar mike quantity";
                    collarQtyInput.requestFocus();
                } else if (tableMikeFlag.equals("Y")
                        && tableQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please mention table mike quantity";
                    tableQtyInput.requestFocus();
                }
            }
        }

        return errorString;
    }

    /**
     * Video section: with it on, one of seven items must be chosen and each chosen item needs its
     * input filled.
     */
    private String validateVideo() {
        String errorString = "";

        if (videoFlag.equals("Y")) {
            if (ledWallFlag.equals("N") && switcherFlag.equals("N") && splitterFlag.equals("N") &&
                    audioRecorderFlag.equals("N") && plasmaFlag.equals("N") && pointerFlag.equals("N") &&
                    laptopFlag.equals("N")) {

                errorString = "Please select atleast one category in video";
                videoSwitch.requestFocus();
            } else {
                // Checked in the order LED wall, switcher, splitter, audio recorder, plasma,
                // pointer, laptop. Plasma is the only item needing two inputs, size before
                // quantity, so a plasma entry with size but no quantity gives the quantity
                // message.
                if (ledWallFlag.equals("Y")
                        && ledDisplaySizeInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter size for wall LED";
                    ledDisplaySizeInput.requestFocus();
                } else if (switcherFlag.equals("Y")
                        && switcherQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter switcher quantity";
                    switcherQtyInput.requestFocus();
                } else if (splitterFlag.equals("Y")
                        && splitterQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter splitter quantity";
                    splitterQtyInput.requestFocus();
                } else if (audioRecorderFlag.equals("Y")
                        && audioRecorderQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter audio recorder quantity";
                    audioRecorderQtyInput.requestFocus();
                } else if (plasmaFlag.equals("Y")
                        && plasmaSizeInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter plasma size";
                    plasmaSizeInput.requestFocus();
                } else if (plasmaFlag.equals("Y")
                        && plasmaQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter plasma quantity";
                    plasmaQtyInput.requestFocus();
                } else if (pointerFlag.equals("Y")
                        && pointerQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter pointer quantity";
                    pointerQtyInput.requestFocus();
                } else if (laptopFlag.equals("Y")
                        && laptopQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter laptop quantity";
                    laptopQtyInput.requestFocus();
                }
            }
        }

        return errorString;
    }


    /**
     * Lights section: with it on, one of Par 64, LED parcans or dimmer board must be chosen, and
     * each chosen one needs a quantity, checked in that order.
     */
    private String validateLights() {
        String errorString = "";

        if (lightsFlag.equals("Y")) {
            if (par64Flag.equals("N") && ledParcansFlag.equals("N") &&
                    dimmerBoardFlag.equals("N")) {

                errorString = "Please select atleast one category in lights";
                lightsSwitch.requestFocus();

            } else {
                if (par64Flag.equals("Y")
                        && par64QtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter Par 64 Parcans quantity";
                    par64QtyInput.requestFocus();
                } else if (ledParcansFlag.equals("Y")
                        && ledParcansQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter LED Parcans quantity";
                    ledParcansQtyInput.requestFocus();
                } else if (dimmerBoardFlag.equals("Y")
                        && dimmerBoardQtyInput.getText().toString().trim().equals("")) {
                    errorString = "Please enter dimmer board quantity";
                    dimmerBoardQtyInput.requestFocus();
                }
            }
        }

        return errorString;
    }


    /**
     * Hides the progress dialog first, so it closes for either request; the type of error picks
     * the toast. requestCode is not read, so a failed load and a failed submit show the same
     * messages, and after a failed load the form keeps its defaults with every flag "N".
     */
    @Override
    public void onError(VolleyError volleyError, int requestCode) {
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + volleyError.toString());

        // NoConnectionError is tested before NetworkError because in Volley it is a subclass of
        // NetworkError; with the order swapped, a missing connection would show the general
        // network message.
        if (volleyError instanceof NoConnectionError) {
            Toast.makeText(this, getResources().getString(R.string.no_connection_error), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof NetworkError) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ServerError) {
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof AuthFailureError) {
            Toast.makeText(this, getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof TimeoutError) {
            Toast.makeText(this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both requests land here with the raw response text. LOAD_EVENT fills the form from "data"
     * when statusCode is 200; SUBMIT_EVENT shows the server's message and leaves the screen when
     * "total" is 1. Any other status code only hides the dialog and logs.
     */
    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse: " + response);

        try {
            JSONObject jsonObject;
            if(requestCode == RequestCodes.LOAD_EVENT){
                jsonObject = new JSONObject(response);
                // getInt throws JSONException if statusCode is absent or not a number; the catch
                // below reports that as some_error.
                int responseCode = jsonObject.getInt("statusCode");
                Log.e("jsonObject", jsonObject+"");
                if (responseCode == 200) {

                    // Each getString below throws if its key is absent, so one missing key
                    // abandons the whole fill before any view changes. getString on a JSON null
                    // yields the text "null", which never equals "Y" and so reads as off for a
                    // flag.
                    JSONObject eventObject = jsonObject.getJSONObject("data");
                    String aStage = eventObject.getString("aStage");
                    String carpet = eventObject.getString("carpet");
                    String carpetColor = eventObject.getString("carpetColor");
                    String measurement = eventObject.getString("measurement");
                    String measurementSize = eventObject.getString("measurementSize");
                    String backdrop = eventObject.getString("backdrop");
                    String designing = eventObject.getString("designing");
                    String designSize = eventObject.getString("designSize");
                    String designQty = eventObject.getString("designQty");
                    String printing = eventObject.getString("printing");
                    String printingSize = eventObject.getString("printingSize");
                    String printingQty = eventObject.getString("printingQty");
                    String framing = eventObject.getString("framing");
                    String framingSize = eventObject.getString("framingSize");
                    String framingQty = eventObject.getString("framingQty");
                    String platformForMedia = eventObject.getString("platformForMedia");
                    String platformForMediaSize = eventObject.getString("platformForMediaSize");
                    String podium = eventObject.getString("podium");
                    String podiumSize = eventObject.getString("podiumSize");
                    String consoleMasking = eventObject.getString("consoleMasking");
                    String consoleMaskingSize= eventObject.getString("consoleMaskingSize");
                    String bAudioEquipments = eventObject.getString("bAudioEquipments");
                    String soundSystemWith6Speakers= eventObject.getString("soundSystemWith6Speakers");
                    String soundSystemWith6SpeakersQty = eventObject.getString("soundSystemWith6SpeakersQty");
                    String sleekPodiumMike= eventObject.getString("sleekPodiumMike");
                    String sleekPodiumMikeQty= eventObject.getString("sleekPodiumMikeQty");
                    String cardlessHandMike= eventObject.getString("cardlessHandMike");
                    String cardlessHandMikeQty= eventObject.getString("cardlessHandMikeQty");
                    String cardlessCollarMike= eventObject.getString("cardlessCollarMike");
                    String cardlessCollarMikeQty= eventObject.getString("cardlessCollarMikeQty");
                    String tableMikeForDias= eventObject.getString("tableMikeForDias");
                    String tableMikeForDiasQty= eventObject.getString("tableMikeForDiasQty");
                    String cVideo= eventObject.getString("cVideo");
                    String wallLedDisplay= eventObject.getString("wallLedDisplay");
                    String wallLedDisplaySize= eventObject.getString("wallLedDisplaySize");
                    String switcher= eventObject.getString("switcher");
                    String switcherQty= eventObject.getString("switcherQty");
                    String splitter= eventObject.getString("splitter");
                    String splitterQty= eventObject.getString("splitterQty");
                    String audioRecorder= eventObject.getString("audioRecorder");
                    String audioRecorderQty= eventObject.getString("audioRecorderQty");
                    String plasmaTv= eventObject.getString("plasmaTv");
                    String plasmaTvSize= eventObject.getString("plasmaTvSize");
                    String plasmaTvQty= eventObject.getString("plasmaTvQty");
                    String pointer= eventObject.getString("pointer");
                    String pointerQty= eventObject.getString("pointerQty");
                    String laptop= eventObject.getString("laptop");
                    String laptopQty= eventObject.getString("laptopQty");
                    String dLights= eventObject.getString("dLights");
                    String par64Parcans= eventObject.getString("par64Parcans");
                    String par64ParcansQty= eventObject.getString("par64ParcansQty");
                    String ledParcans= eventObject.getString("ledParcans");
                    String ledParcansQty= eventObject.getString("ledParcansQty");
                    String dimmerBoard= eventObject.getString("dimmerBoard");
                    String dimmerBoardQty= eventObject.getString("dimmerBoardQty");
                    String eTransport = eventObject.getString("eTransport");
                    String fGenset8hrs= eventObject.getString("fGenset8hrs");
                    // isNull is true both for a missing key and for a JSON null, so "others" may
                    // be absent; either way it becomes "", which keeps the others box hidden
                    // further down.
                    String others= eventObject.isNull("others") ? "" : eventObject.getString("others");

                    String applicableTax = eventObject.getString("applicableTax");
                    String estimatedBudget = eventObject.getString("estimatedBudget");

                    // The shown total is tax plus budget. With applicableTax "180" and
                    // estimatedBudget "1000" it is 1180.0. Either value being empty (no budget
                    // yet) leaves the total blank. Either being "null" or non-numeric throws
                    // NumberFormatException. That jumps to the outer catch before any switch or
                    // layout below is set, so nothing in the form gets filled.
                    if (!applicableTax.isEmpty() && !estimatedBudget.isEmpty()) {
                        double totalValue = Double.parseDouble(applicableTax) + Double.parseDouble(estimatedBudget);
                        // BigDecimal.valueOf goes through the double's shortest string form and
                        // toPlainString drops any exponent, so 1180.0 shows "1180.0" and 1.0E7
                        // shows "10000000".
                        estimatedBudgetText.setText(BigDecimal.valueOf(totalValue).toPlainString());
                    }

                    // Each section is applied the same way: checking the section switch runs
                    // onCheckedChanged, which shows its inner layout and sets its flag to "Y",
                    // while the containers and dividers that only this method handles are shown or
                    // hidden by hand. For the stage and audio sections the else branches hide
                    // containers but do not uncheck switches.
                    if(aStage.equals("Y")){
                        aStageLayout.setVisibility(View.VISIBLE);
                        basicRequirementBDivider.setVisibility(View.VISIBLE);
                        stageSwitch.setChecked(true);
                        // Checking the carpet switch shows carpetSizeLayout through
                        // onCheckedChanged; the two containers here are the ones the listener
                        // never touches.
                        if(carpet.equals("Y")){
                            carpetLinearLayout.setVisibility(View.VISIBLE);
                            graycarpetLayout.setVisibility(View.VISIBLE);
                            graycarpetSwitch.setChecked(true);
                            // The stored value is the spinner position that submit sent. A
                            // carpetColor that is not an integer throws NumberFormatException into
                            // the catch, leaving every section after the carpet unfilled.
                            carpetColorSpinner.setSelection(Integer.parseInt(carpetColor));
                        }else {
                            graycarpetLayout.setVisibility(View.GONE);
                            carpetLinearLayout.setVisibility(View.GONE);
                        }

                        if(measurement.equals("Y")){
                            measurementLinearLayout.setVisibility(View.VISIBLE);
                            stageMeasurementLayout.setVisibility(View.VISIBLE);
                            // onCheckedChanged only clears inputs when a switch turns off, so
                            // checking the switch before setting the text keeps the loaded size.
                            measurementSwitch.setChecked(true);
                            measurementSizeInput.setText(""+measurementSize);
                        }else {
                            stageMeasurementLayout.setVisibility(View.GONE);
                            measurementLinearLayout.setVisibility(View.GONE);
                        }

                        if(backdrop.equals("Y")){
                            backdropLayout.setVisibility(View.VISIBLE);
                            backdropSwitch.setChecked(true);

                            // Designing, printing and framing are applied only when backdrop is
                            // "Y"; with backdrop off their values are not read here even if they
                            // hold "Y".
                            if(designing.equals("Y")){
                                designingLinearLayout.setVisibility(View.VISIBLE);
                                designingLayout.setVisibility(View.VISIBLE);
                                designingSwitch.setChecked(true);
                                designingSizeInput.setText(""+designSize);
                                designingQtyInput.setText(""+designQty);
                            }else {
                                designingLayout.setVisibility(View.GONE);
                                designingLinearLayout.setVisibility(View.GONE);
                            }

                            if(printing.equals("Y")){
                                printingLinearLayout.setVisibility(View.VISIBLE);
                                printingSizeLayout.setVisibility(View.VISIBLE);
                                printingSwitch.setChecked(true);
                                printingSizeInput.setText(""+printingSize);
                                printingQtyInput.setText(""+printingQty);
                            }else {
                                printingSizeLayout.setVisibility(View.GONE);
                                printingLinearLayout.setVisibility(View.GONE);
                            }

                            if(framing.equals("Y")){
                                framingLinearLayout.setVisibility(View.VISIBLE);
                                stageFramingLayout.setVisibility(View.VISIBLE);
                                framingSwitch.setChecked(true);
                                framingSizeInput.setText(""+framingSize);
                                framingQtyInput.setText(""+framingQty);
                            }else {
                                stageFramingLayout.setVisibility(View.GONE);
                                framingLinearLayout.setVisibility(View.GONE);
                            }

                        }else {
                            // Only backdropLayout is hidden; the designing, printing and framing
                            // containers are left as the layout gave them.
                            backdropLayout.setVisibility(View.GONE);
                        }

                        // Platform, podium and console sit directly under stage, not under
                        // backdrop, so they are applied whichever way backdrop went.
                        if(platformForMedia.equals("Y")){
                            platformLinearLayout.setVisibility(View.VISIBLE);
                            platformSizeLayout.setVisibility(View.VISIBLE);
                            platformSwitch.setChecked(true);
                            platformSizeInput.setText(""+platformForMediaSize);
                        }else {
                            platformSizeLayout.setVisibility(View.GONE);
                            platformLinearLayout.setVisibility(View.GONE);
                        }

                        // podiumLayout here is also the one the podium switch toggles, so it is
                        // set twice on load; podiumNewLayout is set only here.
                        if(podium.equals("Y")){
                            podiumSwitch.setChecked(true);
                            podiumLayout.setVisibility(View.VISIBLE);
                            podiumNewLayout.setVisibility(View.VISIBLE);
                            podiumSizeInput.setText(""+podiumSize);
                        }else {
                            podiumLayout.setVisibility(View.GONE);
                            podiumNewLayout.setVisibility(View.GONE);
                        }

                        // The loaded "consoleMaskingSize" goes into the console quantity input,
                        // matching the key submit writes from that input.
                        if(consoleMasking.equals("Y")){
                            consoleLinearLayout.setVisibility(View.VISIBLE);
                            consoleSwitch.setChecked(true);
                            consoleLayout.setVisibility(View.VISIBLE);
                            consoleQtyInput.setText(""+consoleMaskingSize);
                        }else {
                            consoleLayout.setVisibility(View.GONE);
                            consoleLinearLayout.setVisibility(View.GONE);
                        }

                    }else {
                        // With the stage section off, the stage container and the divider after it
                        // are hidden; the stage switch itself is left as it was.
                        aStageLayout.setVisibility(View.GONE);
                        basicRequirementBDivider.setVisibility(View.GONE);
                    }


                    // Audio is applied like stage: the section switch and each chosen item switch
                    // go through onCheckedChanged, and the second container of each item is set
                    // here.
                    if(bAudioEquipments.equals("Y")){
                        basicRequirementBLayout.setVisibility(View.VISIBLE);
                        basicRequirementCDivider.setVisibility(View.VISIBLE);
                        audioSwitch.setChecked(true);

                        if(soundSystemWith6Speakers.equals("Y")){
                            speakersLayout.setVisibility(View.VISIBLE);
                            goodQualitySwitch.setChecked(true);
                            goodQualityLayout.setVisibility(View.VISIBLE);
                            speakersQtyInput.setText(""+soundSystemWith6SpeakersQty);
                        }else {
                            goodQualityLayout.setVisibility(View.GONE);
                            speakersLayout.setVisibility(View.GONE);
                        }

                        if(sleekPodiumMike.equals("Y")){
                            sleekPodiumMikeLayout.setVisibility(View.VISIBLE);
                            sleekSwitch.setChecked(true);
                            sleekLayout.setVisibility(View.VISIBLE);
                            sleekPodiumQtyInput.setText(""+sleekPodiumMikeQty);
                        }else {
                            sleekLayout.setVisibility(View.GONE);
                            sleekPodiumMikeLayout.setVisibility(View.GONE);
                        }

                        if(cardlessHandMike.equals("Y")){
                            cordlessHandMikeLayout.setVisibility(View.VISIBLE);
                            cordlessSwitch.setChecked(true);
                            cordlessLayout.setVisibility(View.VISIBLE);
                            cordlessQtyInput.setText(""+cardlessHandMikeQty);
                        }else {
                            cordlessLayout.setVisibility(View.GONE);
                            cordlessHandMikeLayout.setVisibility(View.GONE);
                        }

                        if(cardlessCollarMike.equals("Y")){
                            cordlessCollarMikeLayout.setVisibility(View.VISIBLE);
                            cordlessCollarSwitch.setChecked(true);
                            cordlessCollarLayout.setVisibility(View.VISIBLE);
                            collarQtyInput.setText(""+cardlessCollarMikeQty);
                        }else {
                            cordlessCollarLayout.setVisibility(View.GONE);
                            cordlessCollarMikeLayout.setVisibility(View.GONE);
                        }

                        if(tableMikeForDias.equals("Y")){
                            sleekTableMikeLayout.setVisibility(View.VISIBLE);
                            sleekTableSwitch.setChecked(true);
                            sleekTableLayout.setVisibility(View.VISIBLE);
                            tableQtyInput.setText(""+tableMikeForDiasQty);
                        }else {
                            sleekTableLayout.setVisibility(View.GONE);
                            sleekTableMikeLayout.setVisibility(View.GONE);
                        }
                    }else {
                        basicRequirementBLayout.setVisibility(View.GONE);
                        basicRequirementCDivider.setVisibility(View.GONE);
                    }

                    // The video, lights and item branches from here on also call setChecked(false)
                    // in their else parts. That fires onCheckedChanged only when the switch was
                    // on, so on a freshly opened form it changes nothing and the flag stays "N".
                    if(cVideo.equals("Y")){
                        videoSwitch.setChecked(true);
                        videoLayout.setVisibility(View.VISIBLE);
                        basicRequirementCLayout.setVisibility(View.VISIBLE);
                        basicRequirementDDivider.setVisibility(View.VISIBLE);

                        // The LED wall item has no second container; the switch shows
                        // ledWallSizeLayout and this code sets ledWallLayout and the size text.
                        if(wallLedDisplay.equals("Y")){
                            ledWallLayout.setVisibility(View.VISIBLE);
                            ledDisplaySizeInput.setText(""+wallLedDisplaySize);
                            ledWallSwitch.setChecked(true);
                        }else {
                            ledWallLayout.setVisibility(View.GONE);
                            ledWallSwitch.setChecked(false);
                        }

                        if(switcher.equals("Y")){
                            switcherSwitch.setChecked(true);
                            switcherLayout.setVisibility(View.VISIBLE);
                            switcherQtyInput.setText(""+switcherQty);
                        }else {
                            switcherLayout.setVisibility(View.GONE);
                            switcherSwitch.setChecked(false);
                        }

                        if(splitter.equals("Y")){
                            splitterSwitch.setChecked(true);
                            splitterLayout.setVisibility(View.VISIBLE);
                            splitterQtyInput.setText(""+splitterQty);
                        }else {
                            splitterLayout.setVisibility(View.GONE);
                            splitterSwitch.setChecked(false);
                        }

                        if(audioRecorder.equals("Y")){
                            audioRecorderSwitch.setChecked(true);
                            audioRecorderLayout.setVisibility(View.VISIBLE);
                            audioRecorderQtyInput.setText(""+audioRecorderQty);
                        }else {
                            audioRecorderLayout.setVisibility(View.GONE);
                            audioRecorderSwitch.setChecked(false);
                        }

                        // Plasma is the one video item with both a size and a quantity, and both
                        // are filled from the loaded data.
                        if(plasmaTv.equals("Y")){
                            plasmaSwitch.setChecked(true);
                            plasmaLayout.setVisibility(View.VISIBLE);
                            plasmaSizeInput.setText(""+plasmaTvSize);
                            plasmaQtyInput.setText(""+plasmaTvQty);
                        }else {
                            plasmaLayout.setVisibility(View.GONE);
                            plasmaSwitch.setChecked(false);
                        }

                        if(pointer.equals("Y")){
                            pointerSwitch.setChecked(true);
                            pointerLayout.setVisibility(View.VISIBLE);
                            pointerQtyInput.setText(""+pointerQty);
                        }else {
                            pointerLayout.setVisibility(View.GONE);
                            pointerSwitch.setChecked(false);
                        }

                        // Laptop is the only video item with a second container, so it alone sets
                        // laptopLinearLayout in both branches.
                        if(laptop.equals("Y")){
                            laptopLinearLayout.setVisibility(View.VISIBLE);
                            laptopSwitch.setChecked(true);
                            laptopLayout.setVisibility(View.VISIBLE);
                            laptopQtyInput.setText(""+laptopQty);
                        }else {
                            laptopLayout.setVisibility(View.GONE);
                            laptopSwitch.setChecked(false);
                            laptopLinearLayout.setVisibility(View.GONE);
                        }

                    }else {
                        // Unchecking the video switch here, when it was on, runs its case in
                        // onCheckedChanged, which in turn unchecks all seven video items and
                        // clears their inputs.
                        basicRequirementCLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        basicRequirementDDivider.setVisibility(View.GONE);
                        videoSwitch.setChecked(false);
                    }

                    // Lights is applied the same way as video, with lightsLayout shown here as
                    // well as by the switch's own case.
                    if(dLights.equals("Y")){
                        basicRequirementDLayout.setVisibility(View.VISIBLE);
                        lightsLayout.setVisibility(View.VISIBLE);
                        basicRequirementEDivider.setVisibility(View.VISIBLE);
                        lightsSwitch.setChecked(true);

                        if(par64Parcans.equals("Y")){
                            par64Layout.setVisibility(View.VISIBLE);
                            par64Switch.setChecked(true);
                            par64QtyInput.setText(""+par64ParcansQty);
                        }else {
                            par64Layout.setVisibility(View.GONE);
                            par64Switch.setChecked(false);
                        }

                        if(ledParcans.equals("Y")){
                            ledParcansLayout.setVisibility(View.VISIBLE);
                            ledParcansSwitch.setChecked(true);
                            ledParcansQtyInput.setText(""+ledParcansQty);
                        }else {
                            ledParcansLayout.setVisibility(View.GONE);
                            ledParcansSwitch.setChecked(false);
                        }

                        if(dimmerBoard.equals("Y")){
                            dimmerBoardLayout.setVisibility(View.VISIBLE);
                            dimmerBoardSwitch.setChecked(true);
                            dimmerBoardQtyInput.setText(""+dimmerBoardQty);
                        }else {
                            dimmerBoardLayout.setVisibility(View.GONE);
                            dimmerBoardSwitch.setChecked(false);
                        }
                    }else {
                        basicRequirementDLayout.setVisibility(View.GONE);
                        lightsLayout.setVisibility(View.GONE);
                        basicRequirementEDivider.setVisibility(View.GONE);
                        lightsSwitch.setChecked(false);
                    }

                    // Transport and genset have no items: checking the switch shows its inner
                    // layout through onCheckedChanged, and this code shows the section container
                    // and the divider after it.
                    if(eTransport.equals("Y")){
                        transportSwitch.setChecked(true);
                        basicRequirementELayout.setVisibility(View.VISIBLE);
                        basicRequirementFDivider.setVisibility(View.VISIBLE);
                    }else {
                        basicRequirementELayout.setVisibility(View.GONE);
                        basicRequirementFDivider.setVisibility(View.GONE);
                    }

                    if(fGenset8hrs.equals("Y")){
                        gensetSwitch.setChecked(true);
                        basicRequirementFLayout.setVisibility(View.VISIBLE);
                        basicRequirementGDivider.setVisibility(View.VISIBLE);
                    }else {
                        basicRequirementFLayout.setVisibility(View.GONE);
                        basicRequirementGDivider.setVisibility(View.GONE);
                    }

                    // An empty value hides the whole others box, so the user cannot add text to it
                    // on this screen.
                    if(!others.isEmpty()) {
                        othersLayout.setVisibility(View.VISIBLE);
                        othersInput.setText(others);
                    } else
                        othersLayout.setVisibility(View.GONE);


                }
            }
            else if (requestCode == RequestCodes.SUBMIT_EVENT) {
                // Submit reply: statusCode, message and total are all read before any of them is
                // tested.
                jsonObject = new JSONObject(response);
                int responseCode = jsonObject.getInt("statusCode");
                // getString throws if "message" is absent, so such a reply also ends in the catch
                // with some_error.
                String message = jsonObject.getString("message");
                // getInt throws if "total" is absent. It is read before statusCode is checked, so
                // such a response goes to the catch, which shows some_error.
                int total = jsonObject.getInt("total");

                if (responseCode == 200) {
                    // statusCode 200 with total 1 counts as saved: the message is shown and
                    // onBackPressed closes the screen. With 200 and any other total the message is
                    // shown and the user stays on the form to try again.
                    if (total == 1) {
                        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }

                }


            }
        } catch (Exception e) {
            // The catch covers both request codes. Any missing key, wrong type or number parse
            // failure ends up here and is reported as some_error.
            Log.e(TAG, (requestCode == RequestCodes.LOAD_EVENT ? "" : "SuccessResponse: ") + e.toString());
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by the device back key, the back arrow and a successful submit. The transition call
     * sets the slide animation for leaving, and finish makes sure the activity ends on each of
     * these paths.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /**
     * Requests a titleless, full-screen window before setContentView, since requestWindowFeature
     * throws once content has been set. All further setup is handed to loadEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_create_event__agent);

        loadEvent();
    }

    /**
     * Order matters: views must be bound before setDefaultValues writes the headers, and listeners
     * must be registered before the reply arrives so setChecked in onSuccess updates the flags.
     * Without a network the user sees an alert and the form stays with every flag "N", and no
     * retry is offered from here.
     */
    private void loadEvent() {
        bindViews();
        setDefaultValues();
        setListeners();

        if (NetworkUtils.isNetworkAvailable(this)) {
            // The progress dialog stays up until onSuccess or onError hides it.
            showProgressDialog("Please wait...", false);
            try {
                JSONObject jsonObject = new JSONObject();
                // The event id comes from the "id" extra; submit sends the same extra again as
                // "eventId". userToken and userId come from stored preferences and go with both
                // requests.
                jsonObject.put("id", getIntent().getStringExtra("id"));
                jsonObject.put("userToken", PreferenceStore.getPreference(this, PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(this, PreferenceKeys.userIdKey));

                ServiceClient serviceClient = new ServiceClient();
                // This activity is passed as the response listener, so the reply arrives in
                // onSuccess or onError tagged with RequestCodes.LOAD_EVENT.
                serviceClient.postJson(this, ApiUrls.eventDetailsUrl, jsonObject, this, RequestCodes.LOAD_EVENT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(this,
                    getResources().getString(R.string.plz_check_internet), null);
        }
    }


    /**
     * Shows or hides the detail fields of each requirement and records its Y/N flag.
     **/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on the id of the switch that changed. Every case follows one rule: turned on,
        // show the item's inner layout and set its flag to "Y"; turned off, hide it, set "N" and
        // clear its inputs. Section switches A to D also uncheck each of their items, and any item
        // that was on comes back into this method through its own case, so clearing cascades down.
        switch (buttonView.getId()) {
            case R.id.SwitchA:
                if (stageSwitch.isChecked()) {
                    stageLayout.setVisibility(View.VISIBLE);
                    stageFlag = "Y";
                } else if (!stageSwitch.isChecked()) {
                    stageLayout.setVisibility(View.GONE);
                    stageFlag = "N";

                    // Each of these calls re-enters this method for switches that were on, setting
                    // their flags to "N"; the inputs are also cleared directly below, which covers
                    // items whose switch was already off.
                    graycarpetSwitch.setChecked(false);
                    measurementSwitch.setChecked(false);
                    backdropSwitch.setChecked(false);
                    designingSwitch.setChecked(false);
                    printingSwitch.setChecked(false);
                    framingSwitch.setChecked(false);
                    platformSwitch.setChecked(false);
                    podiumSwitch.setChecked(false);
                    consoleSwitch.setChecked(false);

                    // setSelection(0) returns the spinner to its first entry; carpetColorValue is
                    // also cleared directly so validation does not depend on when onItemSelected
                    // is delivered.
                    carpetColorSpinner.setSelection(0);
                    measurementSizeInput.setText("");
                    designingSizeInput.setText("");
                    designingQtyInput.setText("");
                    printingSizeInput.setText("");
                    printingQtyInput.setText("");
                    framingSizeInput.setText("");
                    framingQtyInput.setText("");
                    platformSizeInput.setText("");
                    podiumSizeInput.setText("");
                    consoleQtyInput.setText("");

                    carpetColorValue = "";
                }
                break;

            // Turning the carpet off resets the colour to position 0, so a later submit sends
            // "carpetColor" as 0.
            case R.id.SwitchGraycarpet:
                if (graycarpetSwitch.isChecked()) {
                    carpetSizeLayout.setVisibility(View.VISIBLE);
                    carpetFlag = "Y";
                } else if (!graycarpetSwitch.isChecked()) {
                    carpetSizeLayout.setVisibility(View.GONE);
                    carpetFlag = "N";

                    carpetColorValue = "";
                    carpetColorSpinner.setSelection(0);
                }
                break;
            case R.id.SwitchMeasurement:
                if (measurementSwitch.isChecked()) {
                    measurementSizeLayout.setVisibility(View.VISIBLE);
                    measurementFlag = "Y";
                } else if (!measurementSwitch.isChecked()) {
                    measurementSizeLayout.setVisibility(View.GONE);
                    measurementFlag = "N";

                    measurementSizeInput.setText("");
                }
                break;
            // Backdrop has its own three items, unchecked and cleared here much as the stage case
            // does; turning stage off reaches this case too, through
            // backdropSwitch.setChecked(false).
            case R.id.SwitchBackdrop:
                if (backdropSwitch.isChecked()) {
                    backdropLayout.setVisibility(View.VISIBLE);
                    backdropFlag = "Y";
                } else if (!backdropSwitch.isChecked()) {
                    backdropLayout.setVisibility(View.GONE);
                    backdropFlag = "N";

                    designingSwitch.setChecked(false);
                    printingSwitch.setChecked(false);
                    framingSwitch.setChecked(false);

                    designingSizeInput.setText("");
                    designingQtyInput.setText("");
                    printingSizeInput.setText("");
                    printingQtyInput.setText("");
                    framingSizeInput.setText("");
                    framingQtyInput.setText("");
                }
                break;
            // Designing, printing and framing each clear both a size and a quantity input when
            // turned off.
            case R.id.SwitchDesigning:
                if (designingSwitch.isChecked()) {
                    designingLayout.setVisibility(View.VISIBLE);
                    designingFlag = "Y";
                } else if (!designingSwitch.isChecked()) {
                    designingLayout.setVisibility(View.GONE);
                    designingFlag = "N";

                    designingSizeInput.setText("");
                    designingQtyInput.setText("");
                }
                break;
            case R.id.SwitchPrinting:
                if (printingSwitch.isChecked()) {
                    printingSizeLayout.setVisibility(View.VISIBLE);
                    printingFlag = "Y";
                } else if (!printingSwitch.isChecked()) {
                    printingSizeLayout.setVisibility(View.GONE);
                    printingFlag = "N";

                    printingSizeInput.setText("");
                    printingQtyInput.setText("");
                }
                break;
            case R.id.SwitchFraming:
                if (framingSwitch.isChecked()) {
                    framingSizeLayout.setVisibility(View.VISIBLE);
                    framingFlag = "Y";
                } else if (!framingSwitch.isChecked()) {
                    framingSizeLayout.setVisibility(View.GONE);
                    framingFlag = "N";

                    framingSizeInput.setText("");
                    framingQtyInput.setText("");
                }
                break;
            case R.id.SwitchPlatform:
                if (platformSwitch.isChecked()) {
                    platformSizeLayout.setVisibility(View.VISIBLE);
                    platformFlag = "Y";
                } else if (!platformSwitch.isChecked()) {
                    platformSizeLayout.setVisibility(View.GONE);
                    platformFlag = "N";

                    platformSizeInput.setText("");
                }
                break;
            // Platform, podium and console each hold a single input, cleared when the switch goes
            // off.
            case R.id.SwitchPodium:
                if (podiumSwitch.isChecked()) {
                    podiumLayout.setVisibility(View.VISIBLE);
                    podiumFlag = "Y";
                } else if (!podiumSwitch.isChecked()) {
                    podiumLayout.setVisibility(View.GONE);
                    podiumFlag = "N";

                    podiumSizeInput.setText("");
                }
                break;
            case R.id.SwitchConsole:
                if (consoleSwitch.isChecked()) {
                    consoleLayout.setVisibility(View.VISIBLE);
                    consoleFlag = "Y";
                } else if (!consoleSwitch.isChecked()) {
                    consoleLayout.setVisibility(View.GONE);
                    consoleFlag = "N";

                    consoleQtyInput.setText("");
                }
                break;
            // Audio off unchecks all five items and clears their quantity inputs, the same cascade
            // as the stage case.
            case R.id.SwitchB:
                if (audioSwitch.isChecked()) {
                    audioLayout.setVisibility(View.VISIBLE);
                    audioEquipmentFlag = "Y";
                } else if (!audioSwitch.isChecked()) {
                    audioLayout.setVisibility(View.GONE);
                    audioEquipmentFlag = "N";

                    goodQualitySwitch.setChecked(false);
                    sleekSwitch.setChecked(false);
                    cordlessSwitch.setChecked(false);
                    cordlessCollarSwitch.setChecked(false);
                    sleekTableSwitch.setChecked(false);

                    speakersQtyInput.setText("");
                    sleekPodiumQtyInput.setText("");
                    cordlessQtyInput.setText("");
                    collarQtyInput.setText("");
                    tableQtyInput.setText("");
                }
                break;
            // The five audio item cases only toggle their quantity layout, set their flag and
            // clear their one input on the way off.
            case R.id.SwitchGoodquality:
                if (goodQualitySwitch.isChecked()) {
                    goodQualityQtyLayout.setVisibility(View.VISIBLE);
                    speakersFlag = "Y";
                } else if (!goodQualitySwitch.isChecked()) {
                    goodQualityQtyLayout.setVisibility(View.GONE);
                    speakersFlag = "N";

                    speakersQtyInput.setText("");
                }
                break;
            case R.id.SwitchSleek:
                if (sleekSwitch.isChecked()) {
                    sleekQtyLayout.setVisibility(View.VISIBLE);
                    sleekPodiumMikeFlag = "Y";
                } else if (!sleekSwitch.isChecked()) {
                    sleekQtyLayout.setVisibility(View.GONE);
                    sleekPodiumMikeFlag = "N";

                    sleekPodiumQtyInput.setText("");
                }
                break;
            case R.id.SwitchCordless:
                if (cordlessSwitch.isChecked()) {
                    cordlessQtyLayout.setVisibility(View.VISIBLE);
                    cordlessHandMikeFlag = "Y";
                } else if (!cordlessSwitch.isChecked()) {
                    cordlessQtyLayout.setVisibility(View.GONE);
                    cordlessHandMikeFlag = "N";

                    cordlessQtyInput.setText("");
                }
                break;
            case R.id.SwitchCordlesscollar:
                if (cordlessCollarSwitch.isChecked()) {
                    cordlessCollarQtyLayout.setVisibility(View.VISIBLE);
                    cordlessCollarMikeFlag = "Y";
                } else if (!cordlessCollarSwitch.isChecked()) {
                    cordlessCollarQtyLayout.setVisibility(View.GONE);
                    cordlessCollarMikeFlag = "N";

                    collarQtyInput.setText("");
                }
                break;
            case R.id.SwitchSleektable:
                if (sleekTableSwitch.isChecked()) {
                    sleekTableQtyLayout.setVisibility(View.VISIBLE);
                    tableMikeFlag = "Y";
                } else if (!sleekTableSwitch.isChecked()) {
                    sleekTableQtyLayout.setVisibility(View.GONE);
                    tableMikeFlag = "N";

                    tableQtyInput.setText("");
                }
                break;
            // Video off unchecks its seven items; plasma's size and quantity are both among the
            // inputs cleared here.
            case R.id.SwitchC:
                if (videoSwitch.isChecked()) {
                    videoLayout.setVisibility(View.VISIBLE);
                    videoFlag = "Y";
                } else if (!videoSwitch.isChecked()) {
                    videoLayout.setVisibility(View.GONE);
                    videoFlag = "N";

                    ledWallSwitch.setChecked(false);
                    switcherSwitch.setChecked(false);
                    splitterSwitch.setChecked(false);
                    audioRecorderSwitch.setChecked(false);
                    plasmaSwitch.setChecked(false);
                    pointerSwitch.setChecked(false);
                    laptopSwitch.setChecked(false);

                    ledDisplaySizeInput.setText("");
                    switcherQtyInput.setText("");
                    splitterQtyInput.setText("");
                    audioRecorderQtyInput.setText("");
                    plasmaSizeInput.setText("");
                    plasmaQtyInput.setText("");
                    pointerQtyInput.setText("");
                    laptopQtyInput.setText("");
                }
                break;
            case R.id.SwitchLedwall:
                if (ledWallSwitch.isChecked()) {
                    ledWallSizeLayout.setVisibility(View.VISIBLE);
                    ledWallFlag = "Y";
                } else if (!ledWallSwitch.isChecked()) {
                    ledWallSizeLayout.setVisibility(View.GONE);
                    ledWallFlag = "N";

                    ledDisplaySizeInput.setText("");
                }
                break;
            case R.id.SwitchSwitcher:
                if (switcherSwitch.isChecked()) {
                    switcherQtyLayout.setVisibility(View.VISIBLE);
                    switcherFlag = "Y";
                } else if (!switcherSwitch.isChecked()) {
                    switcherQtyLayout.setVisibility(View.GONE);
                    switcherFlag = "N";

                    switcherQtyInput.setText("");
                }
                break;
            case R.id.SwitchSpliter:
                if (splitterSwitch.isChecked()) {
                    splitterQtyLayout.setVisibility(View.VISIBLE);
                    splitterFlag = "Y";
                } else if (!splitterSwitch.isChecked()) {
                    splitterQtyLayout.setVisibility(View.GONE);
                    splitterFlag = "N";

                    splitterQtyInput.setText("");
                }
                break;
            case R.id.SwitchAudiorecorder:
                if (audioRecorderSwitch.isChecked()) {
                    audioRecorderQtyLayout.setVisibility(View.VISIBLE);
                    audioRecorderFlag = "Y";
                } else if (!audioRecorderSwitch.isChecked()) {
                    audioRecorderQtyLayout.setVisibility(View.GONE);
                    audioRecorderFlag = "N";

                    audioRecorderQtyInput.setText("");
                }
                break;
            // Plasma is the only video item with two inputs, and both are cleared when it is
            // turned off.
            case R.id.SwitchPlasma:
                if (plasmaSwitch.isChecked()) {
                    plasmaQtyLayout.setVisibility(View.VISIBLE);
                    plasmaFlag = "Y";
                } else if (!plasmaSwitch.isChecked()) {
                    plasmaQtyLayout.setVisibility(View.GONE);
                    plasmaFlag = "N";

                    plasmaSizeInput.setText("");
                    plasmaQtyInput.setText("");
                }
                break;
            case R.id.SwitchPointer:
                if (pointerSwitch.isChecked()) {
                    pointerQtyLayout.setVisibility(View.VISIBLE);
                    pointerFlag = "Y";
                } else if (!pointerSwitch.isChecked()) {
                    pointerQtyLayout.setVisibility(View.GONE);
                    pointerFlag = "N";

                    pointerQtyInput.setText("");
                }
                break;
            case R.id.SwitchLaptop:
                if (laptopSwitch.isChecked()) {
                    laptopQtyLayout.setVisibility(View.VISIBLE);
                    laptopFlag = "Y";
                } else if (!laptopSwitch.isChecked()) {
                    laptopQtyLayout.setVisibility(View.GONE);
                    laptopFlag = "N";

                    laptopQtyInput.setText("");
                }
                break;
            // Lights off unchecks Par 64, LED parcans and dimmer board and clears their
            // quantities.
            case R.id.SwitchD:
                if (lightsSwitch.isChecked()) {
                    lightsLayout.setVisibility(View.VISIBLE);
                    lightsFlag = "Y";
                } else if (!lightsSwitch.isChecked()) {
                    lightsLayout.setVisibility(View.GONE);
                    lightsFlag = "N";

                    par64Switch.setChecked(false);
                    ledParcansSwitch.setChecked(false);
                    dimmerBoardSwitch.setChecked(false);

                    par64QtyInput.setText("");
                    ledParcansQtyInput.setText("");
                    dimmerBoardQtyInput.setText("");
                }
                break;
            case R.id.SwitchPar64:
                if (par64Switch.isChecked()) {
                    par64QtyLayout.setVisibility(View.VISIBLE);
                    par64Flag = "Y";
                } else if (!par64Switch.isChecked()) {
                    par64QtyLayout.setVisibility(View.GONE);
                    par64Flag = "N";

                    par64QtyInput.setText("");
                }
                break;
            case R.id.SwitchLedparcans:
                if (ledParcansSwitch.isChecked()) {
                    ledParcansQtyLayout.setVisibility(View.VISIBLE);
                    ledParcansFlag = "Y";
                } else if (!ledParcansSwitch.isChecked()) {
                    ledParcansQtyLayout.setVisibility(View.GONE);
                    ledParcansFlag = "N";

                    ledParcansQtyInput.setText("");
                }
                break;
            case R.id.SwitchDimmerboard:
                if (dimmerBoardSwitch.isChecked()) {
                    dimmerBoardQtyLayout.setVisibility(View.VISIBLE);
                    dimmerBoardFlag = "Y";
                } else if (!dimmerBoardSwitch.isChecked()) {
                    dimmerBoardQtyLayout.setVisibility(View.GONE);
                    dimmerBoardFlag = "N";

                    dimmerBoardQtyInput.setText("");
                }
                break;
            // Transport and genset have no inputs, so turning them off only hides their layout and
            // sets "N".
            case R.id.SwitchE:
                if (transportSwitch.isChecked()) {
                    transportLayout.setVisibility(View.VISIBLE);
                    transportFlag = "Y";
                } else if (!transportSwitch.isChecked()) {
                    transportLayout.setVisibility(View.GONE);
                    transportFlag = "N";
                }
                break;
            case R.id.SwitchF:
                if (gensetSwitch.isChecked()) {
                    gensetLayout.setVisibility(View.VISIBLE);
                    gensetFlag = "Y";
                } else if (!gensetSwitch.isChecked()) {
                    gensetLayout.setVisibility(View.GONE);
                    gensetFlag = "N";
                }
                break;
            // Any other switch id is ignored; only the switches registered in setListeners reach
            // this method.
            default:
                break;
        }
    }


    /**
     * A position above 0 stores that entry's text; position 0 is treated as no choice and leaves
     * carpetColorValue empty. The text stored here is only read by validateStage, while submit
     * sends the spinner position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        carpetColorValue = "";
        if (position > 0) {
            carpetColorValue = carpetColorSpinner.getItemAtPosition(position).toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Only the back arrow and submit button are registered in setListeners, so the date and
     * location cases below are never chosen from this screen's own setup and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.edt_date:
                break;
            case R.id.edt_Location:
                break;
            case R.id.btnSubmit:
                String errorMsg = "";

                // Validators run in the order stage, audio, video, lights, and the first to return
                // a message stops the chain. The failing validator is called a second time to get
                // its text, which repeats its requestFocus on the same field.
                if (validateStage().equals("")) {
                    if (validateAudio().equals("")) {
                        if (validateVideo().equals("")) {
                            if (validateLights().equals("")) {
                                // Nothing is sent yet; the request is built only when the dialog
                                // calls submitClickListener, and the dialog is kept in
                                // confirmDialog so that listener can dismiss it.
                                confirmDialog = DialogUtils.showTwoButtonDialog(this, "The Details once submitted cannot be changed", submitClickListener);
                            } else {
                                errorMsg = validateLights();
                                DialogUtils.showAlertDialog(this, errorMsg, null);
                            }
                        } else {
                            errorMsg = validateVideo();
                            DialogUtils.showAlertDialog(this, errorMsg, null);
                        }
                    } else {
                        errorMsg = validateAudio();
                        DialogUtils.showAlertDialog(this, errorMsg, null);
                    }
                } else {
                    errorMsg = validateStage();
                    DialogUtils.showAlertDialog(this, errorMsg, null);
                }
                break;
        }

    }

    /**
     * Dialog from the latest submit click; it is null until validation has passed once, and
     * submitClickListener dismisses it.
     */
    Dialog confirmDialog;
    /**
     * Builds the full request body from the current flags and inputs and posts it with
     * RequestCodes.SUBMIT_EVENT. Inputs of switched-off items were cleared by onCheckedChanged, so
     * they go out as empty strings next to an "N" flag. The keys match those onSuccess reads, so a
     * saved event loads back into the same switches.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed before the network check, so the dialog also closes when there is no
            // connection.
            confirmDialog.dismiss();

            if (NetworkUtils.isNetworkAvailable(CreateEvent_agent.this)) {

                // The progress dialog stays up until onSuccess or onError hides it for
                // RequestCodes.SUBMIT_EVENT.
                showProgressDialog("Please wait...", false);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Header values are sent as shown; they came from the intent and are not
                    // editable here.
                    jsonObject.put("name", eventNameText.getText().toString().trim());
                    jsonObject.put("location", locationText.getText().toString().trim());
                    jsonObject.put("date", dateText.getText().toString().trim());

                    // Each flag goes out as "Y" or "N"; item flags under an off section are "N",
                    // since turning a section off unchecks its items.
                    jsonObject.put("aStage", stageFlag);
                    jsonObject.put("carpet", carpetFlag);
                    // Sends the spinner position as a number, for example 0 when no colour was
                    // picked; onSuccess later passes that number back to setSelection.
                    jsonObject.put("carpetColor", carpetColorSpinner.getSelectedItemPosition());
                    jsonObject.put("measurement", measurementFlag);
                    jsonObject.put("measurementSize", measurementSizeInput.getText().toString().trim());
                    jsonObject.put("backdrop", backdropFlag);
                    jsonObject.put("designing", designingFlag);
                    jsonObject.put("designSize", designingSizeInput.getText().toString().trim());
                    jsonObject.put("designQty", designingQtyInput.getText().toString().trim());
                    jsonObject.put("printing", printingFlag);
                    jsonObject.put("printingSize", printingSizeInput.getText().toString().trim());
                    jsonObject.put("printingQty", printingQtyInput.getText().toString().trim());
                    jsonObject.put("framing", framingFlag);
                    jsonObject.put("framingSize", framingSizeInput.getText().toString().trim());
                    jsonObject.put("framingQty", framingQtyInput.getText().toString().trim());
                    jsonObject.put("platformForMedia", platformFlag);
                    jsonObject.put("platformForMediaSize", platformSizeInput.getText().toString().trim());
                    jsonObject.put("podium", podiumFlag);
                    jsonObject.put("podiumSize", podiumSizeInput.getText().toString().trim());
                    jsonObject.put("consoleMasking", consoleFlag);
                    // The console quantity input is sent under "consoleMaskingSize", the key
                    // onSuccess reads it back from.
                    jsonObject.put("consoleMaskingSize", consoleQtyInput.getText().toString().trim());

                    jsonObject.put("bAudioEquipments", audioEquipmentFlag);
                    jsonObject.put("soundSystemWith6Speakers", speakersFlag);
                    jsonObject.put("soundSystemWith6SpeakersQty", speakersQtyInput.getText().toString().trim());
                    jsonObject.put("sleekPodiumMike", sleekPodiumMikeFlag);
                    jsonObject.put("sleekPodiumMikeQty", sleekPodiumQtyInput.getText().toString().trim());
                    jsonObject.put("cardlessHandMike", cordlessHandMikeFlag);
                    jsonObject.put("cardlessHandMikeQty", cordlessQtyInput.getText().toString().trim());
                    jsonObject.put("cardlessCollarMike", cordlessCollarMikeFlag);
                    jsonObject.put("cardlessCollarMikeQty", collarQtyInput.getText().toString().trim());
                    jsonObject.put("tableMikeForDias", tableMikeFlag);
                    jsonObject.put("tableMikeForDiasQty", tableQtyInput.getText().toString().trim());

                    jsonObject.put("cVideo", videoFlag);
                    jsonObject.put("wallLedDisplay", ledWallFlag);
                    jsonObject.put("wallLedDisplaySize", ledDisplaySizeInput.getText().toString().trim());
                    jsonObject.put("switcher", switcherFlag);
                    jsonObject.put("switcherQty", switcherQtyInput.getText().toString().trim());
                    jsonObject.put("splitter", splitterFlag);
                    jsonObject.put("splitterQty", splitterQtyInput.getText().toString().trim());
                    jsonObject.put("audioRecorder", audioRecorderFlag);
                    jsonObject.put("audioRecorderQty", audioRecorderQtyInput.getText().toString().trim());
                    jsonObject.put("plasmaTv", plasmaFlag);
                    jsonObject.put("plasmaTvSize", plasmaSizeInput.getText().toString().trim());
                    jsonObject.put("plasmaTvQty", plasmaQtyInput.getText().toString().trim());
                    jsonObject.put("pointer", pointerFlag);
                    jsonObject.put("pointerQty", pointerQtyInput.getText().toString().trim());
                    jsonObject.put("laptop", laptopFlag);
                    jsonObject.put("laptopQty", laptopQtyInput.getText().toString().trim());

                    jsonObject.put("dLights", lightsFlag);
                    jsonObject.put("par64Parcans", par64Flag);
                    jsonObject.put("par64ParcansQty", par64QtyInput.getText().toString().trim());
                    jsonObject.put("ledParcans", ledParcansFlag);
                    jsonObject.put("ledParcansQty", ledParcansQtyInput.getText().toString().trim());
                    jsonObject.put("dimmerBoard", dimmerBoardFlag);
                    jsonObject.put("dimmerBoardQty", dimmerBoardQtyInput.getText().toString().trim());

                    jsonObject.put("eTransport", transportFlag);
                    jsonObject.put("fGenset8hrs", gensetFlag);
                    // Others text is sent trimmed; an empty box sends "", which on load keeps the
                    // others box hidden.
                    jsonObject.put("others", othersInput.getText().toString().trim());

                    // Tax and budget go as entered text, trimmed; the tax is whatever the watcher
                    // last formatted, so an empty budget sends "" for both.
                    jsonObject.put("applicableTax", applicableTaxInput.getText().toString().trim());
                    jsonObject.put("estimatedBudget", estimatedBudgetInput.getText().toString().trim());

                    // The same stored token and user id that went with the load request.
                    jsonObject.put("userToken", PreferenceStore.getPreference(CreateEvent_agent.this, PreferenceKeys.userTokenKey));
                    jsonObject.put("userId", PreferenceStore.getPreference(CreateEvent_agent.this, PreferenceKeys.userIdKey));
                    // eventId is the "id" extra that loadEvent sent as "id".
                    jsonObject.put("eventId", getIntent().getStringExtra("id"));

                    ServiceClient serviceClient = new ServiceClient();
                    // The reply comes back to onSuccess or onError with RequestCodes.SUBMIT_EVENT.
                    serviceClient.postJson(CreateEvent_agent.this, ApiUrls.eventUrl, jsonObject, CreateEvent_agent.this, RequestCodes.SUBMIT_EVENT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no connection no request is sent, and the flags and inputs stay as they
                // are, so pressing submit again after reconnecting validates and submits the same
                // form.
                DialogUtils.showAlertDialog(CreateEvent_agent.this,
                        getResources().getString(R.string.plz_check_internet), null);
            }
        }
    };
    
}
