/*
 * Collects an event requirement form, lets the user turn equipment groups and items on or off,
 * checks the visible fields, and posts everything as one JSON object. Each Switch drives a "Y"/"N"
 * flag string and the visibility of its detail layout. Turning a parent group off cascades to its
 * child switches and clears their inputs. Submit runs the event-detail, stage, audio, video and
 * lights validators in that order and shows the first message found. If none fails, it opens a
 * confirm dialog whose positive button builds and sends the payload. The reply comes back through
 * onSuccess or onError, which close the progress dialog and report the result.
 */
package com.torretix.evexpro.company;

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
import com.torretix.evexpro.common.DatePickerFragment;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that acts as its own click, check-change, spinner-selection and network-response
 * listener. One callback per kind then dispatches on the id of the view, or on the error type,
 * that triggered it. All form state lives in the fields below, and the validators and the submit
 * listener only read that state.
 */
public class EventScreenCompany extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, ResponseListener {
    /**
     * Tag for the Log calls in the budget watcher and in the network callbacks.
     */
    private static final String logTag = EventScreenCompany.class.getSimpleName();
    private ImageView imgBack;
    private Button submitButton;

    /**
     * Detail panels, one per switch; onCheckedChanged sets each to VISIBLE when its switch turns
     * on and to GONE when it turns off.
     */
    private LinearLayout stageLayout;
    private LinearLayout carpetSizeLayout;
    private LinearLayout measurementLayout;
    private LinearLayout backdropLayout;
    private LinearLayout designingLayout;
    private LinearLayout printingLayout;
    private LinearLayout framingLayout;
    private LinearLayout platformLayout;
    private LinearLayout podiumLayout;
    private LinearLayout consoleLayout;
    private LinearLayout audioLayout;
    private LinearLayout goodQualityLayout;
    private LinearLayout sleekLayout;
    private LinearLayout cordlessLayout;
    private LinearLayout cordlessCollarLayout;
    private LinearLayout sleekTableLayout;
    private LinearLayout videoLayout;
    private LinearLayout ledWallLayout;
    private LinearLayout switcherLayout;
    private LinearLayout splitterLayout;
    private LinearLayout audioRecorderLayout;
    private LinearLayout plasmaLayout;
    private LinearLayout pointerLayout;
    private LinearLayout laptopLayout;
    private LinearLayout lightsLayout;
    private LinearLayout par64Layout;
    private LinearLayout ledParcansLayout;
    private LinearLayout dimmerBoardLayout;
    private LinearLayout transportLayout;
    private LinearLayout gensetLayout;

    /**
     * Carpet colour picker; position 0 counts as "no colour chosen", both in onItemSelected and in
     * the carpet check of validateStage.
     */
    private Spinner carpetColorSpinner;
    /**
     * Size and quantity inputs that belong to individual items; each is emptied when its item's
     * switch, or a parent group switch, is turned off.
     */
    private EditText measurementSizeInput;
    private EditText designingSizeInput;
    private EditText designingQuantityInput;
    private EditText printingSizeInput;
    private EditText printingQuantityInput;
    private EditText framingSizeInput;
    private EditText framingQuantityInput;
    private EditText platformSizeInput;
    private EditText podiumSizeInput;
    private EditText consoleQuantityInput;
    private EditText goodQualitySpeakersInput;
    private EditText sleekMikeQuantityInput;
    private EditText cordlessMikeQuantityInput;
    private EditText collarMikeQuantityInput;
    private EditText tableMikeQuantityInput;
    private EditText ledDisplaySizeInput;
    private EditText switcherQuantityInput;
    private EditText splitterQuantityInput;
    private EditText audioRecorderQuantityInput;
    private EditText plasmaSizeInput;
    private EditText plasmaQuantityInput;
    private EditText pointerQuantityInput;
    private EditText laptopQuantityInput;
    private EditText par64QuantityInput;
    private EditText ledParcansQuantityInput;
    private EditText dimmerBoardQuantityInput;
    /**
     * Free-text and summary inputs that are never cleared by the switches; the tax field is filled
     * by the watcher on the budget field.
     */
    private EditText othersInput;
    private EditText applicableTaxInput;
    private EditText estimatedBudgetInput;
    /**
     * Event name, location and date; validateEventDetails requires all three, and the location and
     * date fields open pickers when tapped.
     */
    private EditText eventNameInput;
    private EditText locationInput;
    private EditText dateInput;

    private TextView headingText;

    /**
     * One switch per group or item. The switches with single-letter ids (SwitchA to SwitchF) are
     * the groups that validators and cascades treat as parents or as standalone items.
     */
    private Switch stageSwitch;
    private Switch carpetSwitch;
    private Switch measurementSwitch;
    private Switch backdropSwitch;
    private Switch designingSwitch;
    private Switch printingSwitch;
    private Switch framingSwitch;
    private Switch platformSwitch;
    private Switch podiumSwitch;
    private Switch consoleSwitch;
    private Switch audioSwitch;
    private Switch goodQualitySwitch;
    private Switch sleekSwitch;
    private Switch cordlessSwitch;
    private Switch cordlessCollarSwitch;
    private Switch sleekTableSwitch;
    private Switch videoSwitch;
    private Switch ledWallSwitch;
    private Switch switcherSwitch;
    private Switch splitterSwitch;
    private Switch audioRecorderSwitch;
    private Switch plasmaSwitch;
    private Switch pointerSwitch;
    private Switch laptopSwitch;
    private Switch lightsSwitch;
    private Switch par64Switch;
    private Switch ledParcansSwitch;
    private Switch dimmerBoardSwitch;
    private Switch transportSwitch;
    private Switch gensetSwitch;

    /**
     * Flags hold "Y" or "N" once setDefaultValues has run, and they mirror the matching switch.
     * The validators and the JSON payload read these strings, not the switches, so every path that
     * changes a switch must go through onCheckedChanged to keep them in step.
     */
    String stageFlag = "";
    String carpetFlag = "";
    /**
     * Text of the chosen carpet colour, or empty when the spinner sits on position 0;
     * validateStage uses the empty value to demand a colour.
     */
    String carpetColor = "";
    String measurementFlag = "";
    String backdropFlag = "";
    String designingFlag = "";
    String printingFlag = "";
    String framingFlag = "";
    String platformFlag = "";
    String podiumFlag = "";
    String consoleFlag = "";
    String audioFlag = "";
    String goodQualityFlag = "";
    String sleekFlag = "";
    String cordlessFlag = "";
    String cordlessCollarFlag = "";
    String sleekTableFlag = "";
    String videoFlag = "";
    String ledWallFlag = "";
    String switcherFlag = "";
    String splitterFlag = "";
    String audioRecorderFlag = "";
    String plasmaFlag = "";
    String pointerFlag = "";
    String laptopFlag = "";
    String lightsFlag = "";
    String par64Flag = "";
    String ledParcansFlag = "";
    String dimmerBoardFlag = "";
    String transportFlag = "";
    String gensetFlag = "";
    /**
     * Positions checked in the location dialog, kept between openings so the list can be
     * pre-checked; rebuilt only when the dialog's OK button is pressed.
     */
    ArrayList<Integer> selectedLocationIndexes = new ArrayList<>();
    /**
     * Entries of the location list, shown in this order; the positions stored in
     * selectedLocationIndexes are indexes into this array.
     */
    String[] locationNames = {"Hyderabad", "Bangalore", "Ranchi", "Mumbai", "Chennai", "Vijayawada", "New Delhi", "Goa"};

    /**
     * Confirm dialog opened by a successful Submit; submitClickListener dismisses it, so it must
     * be assigned before that listener can run.
     */
    Dialog confirmDialog;

    /**
     * Replaced by a new fragment on each tap of the date field.
     */
    DatePickerFragment datePicker;

    /**
     * Runs the window setup, inflates the layout, then wires the views; no saved state is read, so
     * the form always starts empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the title and
        // fullscreen setup come first.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_event_screen_company);
        // Every later step dereferences the view fields, so this must follow setContentView.
        initViews();
    }

    /**
     * Order matters: findViews binds the fields that setDefaultValues and setListeners use, and
     * listeners are attached last, once the flags already hold "N".
     */
    private void initViews() {
        findViews();
        setDefaultValues();
        setListeners();
    }

    /**
     * Binds every widget by id and attaches the budget watcher and the reduced-size span on the
     * tax label. A missing id leaves a null field, which fails later when setListeners or
     * onCheckedChanged touches it.
     */
    private void findViews() {

        imgBack = (ImageView) findViewById(R.id.imgBack);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        // Switch ids do not all follow the field names: SwitchA is stage, SwitchB audio, SwitchC
        // video, SwitchD lights, SwitchE transport and SwitchF genset. The same ids appear as case
        // labels in onCheckedChanged.
        stageSwitch = (Switch) findViewById(R.id.SwitchA);
        carpetSwitch = (Switch) findViewById(R.id.SwitchGraycarpet);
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

        // Layout ids also differ from the field names in places, for example the printing panel is
        // bound to lPricingSize.
        stageLayout = (LinearLayout) findViewById(R.id.lStage);
        measurementLayout = (LinearLayout) findViewById(R.id.lMeasurementsize);
        carpetSizeLayout = (LinearLayout) findViewById(R.id.lCarpetsize);
        backdropLayout = (LinearLayout) findViewById(R.id.lBackdrop);
        designingLayout = (LinearLayout) findViewById(R.id.lDesigning);
        printingLayout = (LinearLayout) findViewById(R.id.lPricingSize);
        framingLayout = (LinearLayout) findViewById(R.id.lFramingSize);
        platformLayout = (LinearLayout) findViewById(R.id.lPlatformSize);
        podiumLayout = (LinearLayout) findViewById(R.id.lPodium);
        consoleLayout = (LinearLayout) findViewById(R.id.lConsole);
        audioLayout = (LinearLayout) findViewById(R.id.lAudio);
        goodQualityLayout = (LinearLayout) findViewById(R.id.lGoodqty);
        sleekLayout = (LinearLayout) findViewById(R.id.lSleekqty);
        cordlessLayout = (LinearLayout) findViewById(R.id.lCordlessqty);
        cordlessCollarLayout = (LinearLayout) findViewById(R.id.lCordlesscollarqty);
        sleekTableLayout = (LinearLayout) findViewById(R.id.lSleektableqty);
        videoLayout = (LinearLayout) findViewById(R.id.lVideo);
        ledWallLayout = (LinearLayout) findViewById(R.id.lLedwallsize);
        switcherLayout = (LinearLayout) findViewById(R.id.lSwitcherqty);
        splitterLayout = (LinearLayout) findViewById(R.id.lSpliterqty);
        audioRecorderLayout = (LinearLayout) findViewById(R.id.lAudiorecorderqty);
        plasmaLayout = (LinearLayout) findViewById(R.id.lPlasmaqty);
        pointerLayout = (LinearLayout) findViewById(R.id.lPointerqty);
        laptopLayout = (LinearLayout) findViewById(R.id.lLaptopqty);
        lightsLayout = (LinearLayout) findViewById(R.id.lLights);
        par64Layout = (LinearLayout) findViewById(R.id.lPar64qty);
        ledParcansLayout = (LinearLayout) findViewById(R.id.lLedparcnsqty);
        dimmerBoardLayout = (LinearLayout) findViewById(R.id.lDimmerboardqty);
        transportLayout = (LinearLayout) findViewById(R.id.lTransport);
        gensetLayout = (LinearLayout) findViewById(R.id.lGenset);

        // The input ids bound here must match the inputs that onCheckedChanged clears and that the
        // submit listener reads.
        carpetColorSpinner = (Spinner) findViewById(R.id.spinnerCarpetColor);
        measurementSizeInput = (EditText) findViewById(R.id.edtMeasurementSize);
        designingSizeInput = (EditText) findViewById(R.id.edtDesigningSize);
        designingQuantityInput = (EditText) findViewById(R.id.edtDesigningQuantity);
        printingSizeInput = (EditText) findViewById(R.id.edtPrintingSize);
        printingQuantityInput = (EditText) findViewById(R.id.edtPrintingQuantity);
        framingSizeInput = (EditText) findViewById(R.id.edtFramingSize);
        framingQuantityInput = (EditText) findViewById(R.id.edtFramingQuantity);
        platformSizeInput = (EditText) findViewById(R.id.edtPlatformSize);
        podiumSizeInput = (EditText) findViewById(R.id.edtPodiumSize);
        consoleQuantityInput = (EditText) findViewById(R.id.edtConsoleQty);
        goodQualitySpeakersInput = (EditText) findViewById(R.id.edtGoodQuality6Speakers);
        sleekMikeQuantityInput = (EditText) findViewById(R.id.edtSleekPodiumMikeQuantity);
        cordlessMikeQuantityInput = (EditText) findViewById(R.id.edtCordlessMikeQuantity);
        collarMikeQuantityInput = (EditText) findViewById(R.id.edtCollarMikeQuantity);
        tableMikeQuantityInput = (EditText) findViewById(R.id.edtTableMikeQuantity);
        ledDisplaySizeInput = (EditText) findViewById(R.id.edtLedDisplaySize);
        switcherQuantityInput = (EditText) findViewById(R.id.edtSwitcherQuantity);
        splitterQuantityInput = (EditText) findViewById(R.id.edtSplitterQuantity);
        audioRecorderQuantityInput = (EditText) findViewById(R.id.edtAudioRecorderQuantity);
        plasmaSizeInput = (EditText) findViewById(R.id.edtPlasmaSize);
        plasmaQuantityInput = (EditText) findViewById(R.id.edtPlasmaQuantity);
        pointerQuantityInput = (EditText) findViewById(R.id.edtPointerQuantity);
        laptopQuantityInput = (EditText) findViewById(R.id.edtLaptopQuantity);
        par64QuantityInput = (EditText) findViewById(R.id.edtPar64Quantity);
        ledParcansQuantityInput = (EditText) findViewById(R.id.edtLedParcansQuantity);
        dimmerBoardQuantityInput = (EditText) findViewById(R.id.edtDimmerBoardQuantity);
        othersInput = (EditText) findViewById(R.id.edtOthers);
        applicableTaxInput = (EditText) findViewById(R.id.edtApplicableTax);
        estimatedBudgetInput = (EditText) findViewById(R.id.edtEstimatedBudget);
        // Keeps the tax field derived from the budget field, so the user never types the tax
        // directly while the budget is set.
        estimatedBudgetInput.addTextChangedListener(new TextWatcher() {

            // Recomputes tax on every edit. An empty or non-numeric budget makes parseFloat throw,
            // and the catch below swallows it, leaving the previous tax text untouched.
            public void afterTextChanged(Editable s) {
                try {
                    String estimatedAmount = estimatedBudgetInput.getText().toString().trim();
                    // Divides by 100 first and then multiplies by 18, in float. For "250": 250 /
                    // 100 = 2.5, then 2.5 * 18 = 45.0.
                    float taxAmount = ((Float.parseFloat(estimatedAmount) / 100) * 18);
                    Log.e(logTag, "amount: " + estimatedAmount);
                    Log.e(logTag, "afterTextChanged: " + taxAmount);
                    // The pattern shows at most two fraction digits and drops trailing zeros. 45.0
                    // becomes "45", and 17.9982 (from a budget of "99.99") rounds to "18".
                    DecimalFormat decimalFormat = new DecimalFormat("###.##");
                    applicableTaxInput.setText("" + decimalFormat.format(taxAmount));
                } catch (Exception ex) {
                    Log.e(logTag, "afterTextChanged ex: " + ex.toString());
                }
            }

            // Nothing is needed before the change; the listener interface requires this method.
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Runs before afterTextChanged for the same edit. When the budget becomes empty it
            // blanks the tax, because the parse in afterTextChanged fails on "" and would
            // otherwise leave the old tax showing.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (estimatedBudgetInput.getText().toString().trim().equals("")) {
                    applicableTaxInput.setText("");
                }
            }

        });
        eventNameInput = (EditText) findViewById(R.id.edt_event_name);
        locationInput = (EditText) findViewById(R.id.edt_Location);
        dateInput = (EditText) findViewById(R.id.edt_date);

        headingText = (TextView) findViewById(R.id.tvHead);

        // Builds a label in which part of the resource text is drawn smaller.
        String applicableTaxText = getString(R.string.applicabletax);
        SpannableString spannableString2 = new SpannableString(applicableTaxText);
        // Characters at indexes 8 to 26 are drawn at 60 percent of the normal size, with no span
        // flags. The resource string must be at least 27 characters long, or setSpan throws
        // IndexOutOfBoundsException during onCreate.
        spannableString2.setSpan(new RelativeSizeSpan(0.6f), 8, 27, 0); // Set
        // the
        // font
        // size
        // Font
        // Sizes
        // are
        // in
        // scale
        // multiplier
        TextView tv = (TextView) findViewById(R.id.tvApplicableTax);
        // The label receives the spanned text, so the smaller section survives only if nothing
        // later calls setText with plain text.
        tv.setText(spannableString2);
    }

    /**
     * Puts every flag in the "N" state to match the unchecked switches at start. Without this the
     * flags stay "", and checks such as stageFlag.equals("N") would not match.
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
        audioFlag = "N";
        goodQualityFlag = "N";
        sleekFlag = "N";
        cordlessFlag = "N";
        cordlessCollarFlag = "N";
        sleekTableFlag = "N";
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

        // The heading text is set in code rather than taken from the layout.
        headingText.setText("Event Requirement");
    }

    /**
     * Routes every click, switch change and spinner selection to this activity's own callbacks,
     * which dispatch on the view id.
     */
    private void setListeners() {
        imgBack.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // All switches share one handler, onCheckedChanged, which tells them apart by id; a switch
        // added to the layout needs both a line here and a case there.
        stageSwitch.setOnCheckedChangeListener(this);
        carpetSwitch.setOnCheckedChangeListener(this);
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

        // Spinner changes go to onItemSelected, which keeps carpetColor in step with the
        // selection.
        carpetColorSpinner.setOnItemSelectedListener(this);

        // The date and location fields open pickers through onClick instead of relying on typed
        // input.
        dateInput.setOnClickListener(this);
        locationInput.setOnClickListener(this);
    }

    /**
     * Shows a multiple-choice list of locationNames in a cancelable dialog and pre-checks the
     * earlier choice. Only the OK button writes back: it rebuilds selectedLocationIndexes and puts
     * the names, joined by ", ", into the location field. Closing the dialog any other way keeps
     * the previous selection and text.
     */
    private void showLocationDialog() {

        // Initialize a new instance of Alert dialog
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        //Get layout inflater object.
        LayoutInflater inflater = getLayoutInflater();
        //Inflate the dialog layout
        View dialogView = inflater.inflate(R.layout.dialog_location, null);
        //Set dialog layout
        dialog.setView(dialogView);
        // A cancel by back press or an outside tap skips the OK handler, so neither the field nor
        // selectedLocationIndexes changes.
        dialog.setCancelable(true);

        //Initialize a new adapter with data for list view
        final ArrayAdapter<String> my_adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, locationNames);

        //Reference to the list view and set adapter for it
        final ListView listView = (ListView) dialogView.findViewById(R.id.lv_location);
        // Multiple choice mode is what makes getCheckedItemPositions return the set of checked
        // rows used by the OK handler.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(my_adapter);

        // Re-applies the stored positions, so reopening the dialog shows the same ticks that
        // produced the text in the field.
        if (selectedLocationIndexes.size() != 0) {
            for (int i = 0; i < selectedLocationIndexes.size(); i++) {

                listView.setItemChecked(selectedLocationIndexes.get(i), true);
            }
        }

        //Reference to the ok button
        Button ok_button = (Button) dialogView.findViewById(R.id.btn_okay);
        // The list of positions is cleared first and then rebuilt from the current check state, so
        // unticked rows drop out.
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Clear the selected positions list
                selectedLocationIndexes.clear();

                //Get the checked items
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Names are collected in the order of the checked positions, not in the order they
                // were tapped.
                ArrayList<String> itemsList = new ArrayList<>();

                //Loop to get checked items and selected item positions
                for (int i = 0; i < checked.size(); i++) {
                    // The SparseBooleanArray keys are ascending positions. If position 3 and then
                    // position 0 are ticked, the names come out as "Hyderabad, Mumbai".
                    int position = checked.keyAt(i);
                    // Rows that were ticked and then unticked can stay in the array with a false
                    // value, so only true entries are kept.
                    if (checked.valueAt(i)) {
                        itemsList.add(my_adapter.getItem(position));
                        selectedLocationIndexes.add(position);
                    }
                }

                // Both lists are logged; the field text below is the list's toString with the
                // square brackets removed, for example "[Hyderabad, Mumbai]" becomes "Hyderabad,
                // Mumbai".
                Log.e("selectedItems", "" + itemsList.toString());
                Log.e("selected_positons", "" + selectedLocationIndexes.toString());

                //Show selected items in the edit text
                locationInput.setText("" + itemsList.toString().replace("[", "").replace("]", ""));
                // Dismissed only after the field has been updated, so the text is already in place
                // when the form is visible again.
                dialog.dismiss();
            }
        });

        //Display the dialog on the screen
        dialog.show();
    }

    /**
     * Returns the message for the first empty field among name, location and date, checked in that
     * order, and moves focus to it. An empty result means all three have non-blank text after
     * trimming.
     */
    private String validateEventDetails() {
        String message = "";

        // A name made only of spaces trims to "" and fails here just like an empty field.
        if (TextUtils.isEmpty(eventNameInput.getText().toString().trim())) {
            message = getResources().getString(R.string.event_name);
            eventNameInput.requestFocus();
        } else if (TextUtils.isEmpty(locationInput.getText().toString().trim())) {
            message = getResources().getString(R.string.enter_location);
            locationInput.requestFocus();
        } else if (TextUtils.isEmpty(dateInput.getText().toString().trim())) {
            message = getResources().getString(R.string.enter_date);
            dateInput.requestFocus();
        }

        // Callers compare the result with "" to decide whether the check passed.
        return message;
    }

    /**
     * Checks the stage group only when its flag is "Y". It first requires at least one stage item
     * to be on, then walks the items in a fixed order and stops at the first missing value. The
     * result is that message, or "" when everything needed is present.
     */
    private String validateStage() {
        String message = "";

        // With stage off, its child switches have been turned off and cleared by the cascade in
        // onCheckedChanged, so nothing below needs checking.
        if (stageFlag.equals("Y")) {
            // Only carpet, measurement, backdrop, platform, podium and console count as stage
            // items. Designing, printing and framing are checked under backdrop.
            if (carpetFlag.equals("N") && measurementFlag.equals("N") && backdropFlag.equals("N")
                    && platformFlag.equals("N") && podiumFlag.equals("N") && consoleFlag.equals("N")) {
                message = "Please select atleast one category in Stage";
                stageSwitch.requestFocus();
            } else {
                // The carpet needs a colour other than the spinner's position 0. For example, with
                // carpet on and the spinner still at 0, carpetColor is "" and this message is
                // returned.
                if (carpetFlag.equals("Y") && carpetColor.equals("")) {
                    message = "Please select carpet color";
                    carpetColorSpinner.requestFocus();
                } else if (measurementFlag.equals("Y") && measurementSizeInput.getText().toString().trim().equals("")) {
                    message = "Please enter measurement size";
                    measurementSizeInput.requestFocus();
                } else if (backdropFlag.equals("Y")) {
                    // Backdrop on with none of designing, printing or framing on fails here before
                    // any size or quantity is read.
                    if (designingFlag.equals("N") && printingFlag.equals("N") && framingFlag.equals("N")) {
                        message = "Please select atleast one category in Backdrop";
                        backdropSwitch.requestFocus();
                    } else {
                        // Each backdrop item needs both size and quantity, with size checked
                        // first. For example, designing on with size "10" and an empty quantity
                        // returns the designing quantity message.
                        if (designingFlag.equals("Y") && designingSizeInput.getText().toString().trim().equals("")) {
                            message = "Please Enter size in designing";
                            designingSizeInput.requestFocus();
                        } else if (designingFlag.equals("Y") && designingQuantityInput.getText().toString().trim().equals("")) {
                            message = "Please Enter Quantity in designing";
                            designingQuantityInput.requestFocus();
                        } else if (printingFlag.equals("Y") && printingSizeInput.getText().toString().trim().equals("")) {
                            message = "Please Enter size in printing";
                            printingSizeInput.requestFocus();
                        } else if (printingFlag.equals("Y") && printingQuantityInput.getText().toString().trim().equals("")) {
                            message = "Please Enter Quantity in printing";
                            printingQuantityInput.requestFocus();
                        } else if (framingFlag.equals("Y") && framingSizeInput.getText().toString().trim().equals("")) {
                            message = "Please mention size in framing";
                            framingSizeInput.requestFocus();
                        } else if (framingFlag.equals("Y") && framingQuantityInput.getText().toString().trim().equals("")) {
                            message = "Please mention Quantity in framing";
                            framingQuantityInput.requestFocus();
                        } else if (platformFlag.equals("Y") && platformSizeInput.getText().toString().trim().equals("")) {
                            message = "Please mention platform size";
                            platformSizeInput.requestFocus();
                        } else if (podiumFlag.equals("Y") && podiumSizeInput.getText().toString().trim().equals("")) {
                            message = "Please mention podium size";
                            podiumSizeInput.requestFocus();
                        } else if (consoleFlag.equals("Y") && consoleQuantityInput.getText().toString().trim().equals("")) {
                            message = "Please mention console masking quantity";
                            consoleQuantityInput.requestFocus();
                        }

                    }
                } else if (platformFlag.equals("Y") && platformSizeInput.getText().toString().trim().equals("")) {
                    // This branch and the two after it are reached only when backdrop is off.
                    // Carpet and measurement have already passed at this point.
                    message = "Please mention platform size";
                    platformSizeInput.requestFocus();
                } else if (podiumFlag.equals("Y") && podiumSizeInput.getText().toString().trim().equals("")) {
                    message = "Please mention podium size";
                    podiumSizeInput.requestFocus();
                } else if (consoleFlag.equals("Y") && consoleQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please mention console masking quantity";
                    consoleQuantityInput.requestFocus();
                }
            }
        }

        return message;
    }

    /**
     * Checks the audio group when its flag is "Y": at least one of the five audio items must be
     * on, then each item that is on needs a quantity. Only the first missing value is reported.
     */
    private String validateAudio() {
        String message = "";

        if (audioFlag.equals("Y")) {
            // Audio on with every item off gives the group message and moves focus to the audio
            // switch itself.
            if (goodQualityFlag.equals("N") && sleekFlag.equals("N") && cordlessFlag.equals("N")
                    && cordlessCollarFlag.equals("N") && sleekTableFlag.equals("N")) {
                message = "Please select atleast one category in audio equipments";
                audioSwitch.requestFocus();
            } else {
                // Checked in the order of the layout fields, from speakers through to the table
                // mike; the first item that is on with empty text wins.
                if (goodQualityFlag.equals("Y") && goodQualitySpeakersInput.getText().toString().trim().equals("")) {
                    message = "Please mention speakers quantity";
                    goodQualitySpeakersInput.requestFocus();
                } else if (sleekFlag.equals("Y") && sleekMikeQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please mention podium mike quantity";
                    sleekMikeQuantityInput.requestFocus();
                } else if (cordlessFlag.equals("Y") && cordlessMikeQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please mention cordless Hand mike quantity";
                    cordlessMikeQuantityInput.requestFocus();
                } else if (cordlessCollarFlag.equals("Y") && collarMikeQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please mention collar mike quantity";
                    collarMikeQuantityInput.requestFocus();
                } else if (sleekTableFlag.equals("Y") && tableMikeQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please mention table mike quantity";
                    tableMikeQuantityInput.requestFocus();
                }
            }
        }

        return message;
    }

    /**
     * Checks the video group when its flag is "Y", in the same way as validateAudio. Seven items
     * are involved, and plasma needs both a size and a quantity.
     */
    private String validateVideo() {
        String message = "";

        if (videoFlag.equals("Y")) {

            // The group fails only when all seven video items are "N"; a single item that is on is
            // enough to pass this step.
            if (ledWallFlag.equals("N") && switcherFlag.equals("N") && splitterFlag.equals("N")
                    && audioRecorderFlag.equals("N") && plasmaFlag.equals("N") && pointerFlag.equals("N")
                    && laptopFlag.equals("N")) {
                message = "Please select atleast one category in video";
                videoSwitch.requestFocus();
            } else {
                if (ledWallFlag.equals("Y") && ledDisplaySizeInput.getText().toString().trim().equals("")) {
                    message = "Please enter size for wall LED";
                    ledDisplaySizeInput.requestFocus();
                } else if (switcherFlag.equals("Y") && switcherQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please enter switcher quantity";
                    switcherQuantityInput.requestFocus();
                } else if (splitterFlag.equals("Y") && splitterQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please enter splitter quantity";
                    splitterQuantityInput.requestFocus();
                } else if (audioRecorderFlag.equals("Y") && audioRecorderQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please enter audio recorder quantity";
                    audioRecorderQuantityInput.requestFocus();
                } else if (plasmaFlag.equals("Y") && plasmaSizeInput.getText().toString().trim().equals("")) {
                    // Plasma is the only video item with two inputs; its size is checked before
                    // its quantity.
                    message = "Please enter plasma size";
                    plasmaSizeInput.requestFocus();
                } else if (plasmaFlag.equals("Y") && plasmaQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please enter plasma quantity";
                    plasmaQuantityInput.requestFocus();
                } else if (pointerFlag.equals("Y") && pointerQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please enter pointer quantity";
                    pointerQuantityInput.requestFocus();
                } else if (laptopFlag.equals("Y") && laptopQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please enter laptop quantity";
                    laptopQuantityInput.requestFocus();
                }
            }
        }

        return message;
    }

    /**
     * Checks the lights group when its flag is "Y": at least one of the three light items must be
     * on, and each one that is on needs a quantity.
     */
    private String validateLights() {
        String message = "";

        if (lightsFlag.equals("Y")) {

            // Lights on with every item off gives the group message and moves focus to the lights
            // switch.
            if (par64Flag.equals("N") && ledParcansFlag.equals("N") && dimmerBoardFlag.equals("N")) {
                message = "Please select atleast one category in lights";
                lightsSwitch.requestFocus();
            } else {
                if (par64Flag.equals("Y") && par64QuantityInput.getText().toString().trim().equals("")) {
                    message = "Please enter Par 64 Parcans quantity";
                    par64QuantityInput.requestFocus();
                } else if (ledParcansFlag.equals("Y") && ledParcansQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please enter LED Parcans quantity";
                    ledParcansQuantityInput.requestFocus();
                } else if (dimmerBoardFlag.equals("Y") && dimmerBoardQuantityInput.getText().toString().trim().equals("")) {
                    message = "Please enter dimmer board quantity";
                    dimmerBoardQuantityInput.requestFocus();
                }
            }
        }

        return message;
    }

    /**
     * Volley failure path: closes the progress dialog, then shows one toast chosen by the error's
     * class.
     */
    @Override
    public void onError(VolleyError volleyError, int callCode) {
        hideProgressDialog();
        Log.e(logTag, "ErrorResponse:>>>>>>>>> " + volleyError.toString());

        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested first or
        // it would show the general network message.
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
            // Any other VolleyError type, including a plain VolleyError, falls through to the
            // generic message.
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Volley success path: parses the body and decides whether to close the screen. Only
     * statusCode 200 with total 1 finishes the activity; every other parsed reply just shows the
     * server's message.
     */
    @Override
    public void onSuccess(String response, int callCode) {
        hideProgressDialog();
        Log.e(logTag, "SuccessResponse:>>>>>>>>> " + response);

        try {
            // The keys statusCode, total and message are all required. If any is missing or has
            // the wrong type, getInt or getString throws a JSONException, and the catch below
            // shows the generic error.
            JSONObject responseObject = new JSONObject(response);
            int statusCode = responseObject.getInt("statusCode");
            int total = responseObject.getInt("total");
            String message = responseObject.getString("message");

            // A 200 reply with total 1 shows the message and finishes. For example,
            // {"statusCode":200,"total":1,"message":"..."} closes the form.
            if (statusCode == 200) {
                if (total == 1) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // A 200 reply with any other total keeps the form open, with its contents
                    // unchanged, and only shows the message.
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other statusCode also keeps the form open, and the toast shows whatever text
                // the server sent.
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A body that is not valid JSON, or that lacks one of the three keys, ends here.
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back navigation, shared by the system back key and the imgBack button.
     */
    @Override
    public void onBackPressed() {
        // The superclass call already starts finishing the activity; the transition and the extra
        // finish come after it.
        super.onBackPressed();
        // Sets the slide animation pair used when this screen closes.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    //Check Changed Listener starts
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on the id of the switch that changed. Each case shows or hides its panel and
        // sets its flag to "Y" or "N". The off branch of a group also turns its children off, and
        // the off branch of an item empties its inputs.
        switch (buttonView.getId()) {
            // The case reads the switch's own isChecked rather than the parameter; both give the
            // new state, so the else-if always holds when the first test fails.
            case R.id.SwitchA:
                if (stageSwitch.isChecked()) {
                    stageLayout.setVisibility(View.VISIBLE);
                    stageFlag = "Y";
                } else if (!stageSwitch.isChecked()) {
                    stageLayout.setVisibility(View.GONE);
                    stageFlag = "N";

                    // setChecked(false) notifies the listener only for switches that were on, so
                    // each child that was on re-enters this method. That call hides the child's
                    // panel and sets its flag to "N".
                    carpetSwitch.setChecked(false);
                    measurementSwitch.setChecked(false);
                    backdropSwitch.setChecked(false);
                    designingSwitch.setChecked(false);
                    printingSwitch.setChecked(false);
                    framingSwitch.setChecked(false);
                    platformSwitch.setChecked(false);
                    podiumSwitch.setChecked(false);
                    consoleSwitch.setChecked(false);

                    // The explicit clears repeat what the child cases do, so the inputs end up
                    // empty even for children that were already off and so fired no callback.
                    carpetColorSpinner.setSelection(0);
                    measurementSizeInput.setText("");
                    designingSizeInput.setText("");
                    designingQuantityInput.setText("");
                    printingSizeInput.setText("");
                    printingQuantityInput.setText("");
                    framingSizeInput.setText("");
                    framingQuantityInput.setText("");
                    platformSizeInput.setText("");
                    podiumSizeInput.setText("");
                    consoleQuantityInput.setText("");

                    // Set directly so the value is empty at once, without depending on the
                    // spinner's callback from setSelection(0).
                    carpetColor = "";
                }
                break;

            // Unlike the other items, the carpet panel holds no text input; turning it off resets
            // the colour choice instead.
            case R.id.SwitchGraycarpet:
                if (carpetSwitch.isChecked()) {
                    carpetSizeLayout.setVisibility(View.VISIBLE);
                    carpetFlag = "Y";
                } else if (!carpetSwitch.isChecked()) {
                    carpetSizeLayout.setVisibility(View.GONE);
                    carpetFlag = "N";
                    // Clearing both the string and the spinner keeps them in step; validateStage
                    // reads the string.
                    carpetColor = "";
                    carpetColorSpinner.setSelection(0);
                }
                break;

            case R.id.SwitchMeasurement:
                if (measurementSwitch.isChecked()) {
                    measurementLayout.setVisibility(View.VISIBLE);
                    measurementFlag = "Y";
                } else if (!measurementSwitch.isChecked()) {
                    measurementLayout.setVisibility(View.GONE);
                    measurementFlag = "N";

                    measurementSizeInput.setText("");
                }
                break;

            // Backdrop is a parent of designing, printing and framing. When stage turns off,
            // unchecking backdrop re-enters here, and the stage case's later calls on these three
            // become no-ops.
            case R.id.SwitchBackdrop:
                if (backdropSwitch.isChecked()) {
                    backdropLayout.setVisibility(View.VISIBLE);
                    backdropFlag = "Y";
                } else if (!backdropSwitch.isChecked()) {
                    backdropLayout.setVisibility(View.GONE);
                    backdropFlag = "N";

                    // Each child that was on re-enters this method and hides its own panel; the
                    // text clears below cover children that were already off.
                    designingSwitch.setChecked(false);
                    printingSwitch.setChecked(false);
                    framingSwitch.setChecked(false);

                    designingSizeInput.setText("");
                    designingQuantityInput.setText("");
                    printingSizeInput.setText("");
                    printingQuantityInput.setText("");
                    framingSizeInput.setText("");
                    framingQuantityInput.setText("");
                }
                break;

            // Designing, printing and framing each own a size and a quantity input, which are
            // emptied when the item turns off.
            case R.id.SwitchDesigning:
                if (designingSwitch.isChecked()) {
                    designingLayout.setVisibility(View.VISIBLE);
                    designingFlag = "Y";
                } else if (!designingSwitch.isChecked()) {
                    designingLayout.setVisibility(View.GONE);
                    designingFlag = "N";

                    designingSizeInput.setText("");
                    designingQuantityInput.setText("");
                }
                break;

            case R.id.SwitchPrinting:
                if (printingSwitch.isChecked()) {
                    printingLayout.setVisibility(View.VISIBLE);
                    printingFlag = "Y";
                } else if (!printingSwitch.isChecked()) {
                    printingLayout.setVisibility(View.GONE);
                    printingFlag = "N";

                    printingSizeInput.setText("");
                    printingQuantityInput.setText("");
                }
                break;

            case R.id.SwitchFraming:
                if (framingSwitch.isChecked()) {
                    framingLayout.setVisibility(View.VISIBLE);
                    framingFlag = "Y";
                } else if (!framingSwitch.isChecked()) {
                    framingLayout.setVisibility(View.GONE);
                    framingFlag = "N";

                    framingSizeInput.setText("");
                    framingQuantityInput.setText("");
                }
                break;

            case R.id.SwitchPlatform:
                if (platformSwitch.isChecked()) {
                    platformLayout.setVisibility(View.VISIBLE);
                    platformFlag = "Y";
                } else if (!platformSwitch.isChecked()) {
                    platformLayout.setVisibility(View.GONE);
                    platformFlag = "N";

                    platformSizeInput.setText("");
                }
                break;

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

                    consoleQuantityInput.setText("");
                }
                break;

            // Audio group parent: the off branch turns all five audio items off and empties their
            // quantity inputs.
            case R.id.SwitchB:
                if (audioSwitch.isChecked()) {
                    audioLayout.setVisibility(View.VISIBLE);
                    audioFlag = "Y";
                } else if (!audioSwitch.isChecked()) {
                    audioLayout.setVisibility(View.GONE);
                    audioFlag = "N";

                    // Same cascade as for stage: only switches that were on fire their own case,
                    // and the clears below handle the rest.
                    goodQualitySwitch.setChecked(false);
                    sleekSwitch.setChecked(false);
                    cordlessSwitch.setChecked(false);
                    cordlessCollarSwitch.setChecked(false);
                    sleekTableSwitch.setChecked(false);

                    goodQualitySpeakersInput.setText("");
                    sleekMikeQuantityInput.setText("");
                    cordlessMikeQuantityInput.setText("");
                    collarMikeQuantityInput.setText("");
                    tableMikeQuantityInput.setText("");
                }
                break;

            case R.id.SwitchGoodquality:
                if (goodQualitySwitch.isChecked()) {
                    goodQualityLayout.setVisibility(View.VISIBLE);
                    goodQualityFlag = "Y";
                } else if (!goodQualitySwitch.isChecked()) {
                    goodQualityLayout.setVisibility(View.GONE);
                    goodQualityFlag = "N";

                    goodQualitySpeakersInput.setText("");
                }
                break;

            case R.id.SwitchSleek:
                if (sleekSwitch.isChecked()) {
                    sleekLayout.setVisibility(View.VISIBLE);
                    sleekFlag = "Y";
                } else if (!sleekSwitch.isChecked()) {
                    sleekLayout.setVisibility(View.GONE);
                    sleekFlag = "N";

                    sleekMikeQuantityInput.setText("");
                }
                break;

            case R.id.SwitchCordless:
                if (cordlessSwitch.isChecked()) {
                    cordlessLayout.setVisibility(View.VISIBLE);
                    cordlessFlag = "Y";
                } else if (!cordlessSwitch.isChecked()) {
                    cordlessLayout.setVisibility(View.GONE);
                    cordlessFlag = "N";

                    cordlessMikeQuantityInput.setText("");
                }
                break;

            case R.id.SwitchCordlesscollar:
                if (cordlessCollarSwitch.isChecked()) {
                    cordlessCollarLayout.setVisibility(View.VISIBLE);
                    cordlessCollarFlag = "Y";
                } else if (!cordlessCollarSwitch.isChecked()) {
                    cordlessCollarLayout.setVisibility(View.GONE);
                    cordlessCollarFlag = "N";

                    collarMikeQuantityInput.setText("");
                }
                break;

            case R.id.SwitchSleektable:
                if (sleekTableSwitch.isChecked()) {
                    sleekTableLayout.setVisibility(View.VISIBLE);
                    sleekTableFlag = "Y";
                } else if (!sleekTableSwitch.isChecked()) {
                    sleekTableLayout.setVisibility(View.GONE);
                    sleekTableFlag = "N";

                    tableMikeQuantityInput.setText("");
                }
                break;

            // Video group parent: the off branch turns all seven video items off, and the plasma
            // item loses both its size and its quantity.
            case R.id.SwitchC:
                if (videoSwitch.isChecked()) {
                    videoLayout.setVisibility(View.VISIBLE);
                    videoFlag = "Y";
                } else if (!videoSwitch.isChecked()) {
                    videoLayout.setVisibility(View.GONE);
                    videoFlag = "N";

                    // Each of these switches has its own case further down that hides its panel
                    // and resets its flag.
                    ledWallSwitch.setChecked(false);
                    switcherSwitch.setChecked(false);
                    splitterSwitch.setChecked(false);
                    audioRecorderSwitch.setChecked(false);
                    plasmaSwitch.setChecked(false);
                    pointerSwitch.setChecked(false);
                    laptopSwitch.setChecked(false);

                    ledDisplaySizeInput.setText("");
                    switcherQuantityInput.setText("");
                    splitterQuantityInput.setText("");
                    audioRecorderQuantityInput.setText("");
                    plasmaSizeInput.setText("");
                    plasmaQuantityInput.setText("");
                    pointerQuantityInput.setText("");
                    laptopQuantityInput.setText("");
                }
                break;

            case R.id.SwitchLedwall:
                if (ledWallSwitch.isChecked()) {
                    ledWallLayout.setVisibility(View.VISIBLE);
                    ledWallFlag = "Y";
                } else if (!ledWallSwitch.isChecked()) {
                    ledWallLayout.setVisibility(View.GONE);
                    ledWallFlag = "N";

                    ledDisplaySizeInput.setText("");
                }
                break;

            case R.id.SwitchSwitcher:
                if (switcherSwitch.isChecked()) {
                    switcherLayout.setVisibility(View.VISIBLE);
                    switcherFlag = "Y";
                } else if (!switcherSwitch.isChecked()) {
                    switcherLayout.setVisibility(View.GONE);
                    switcherFlag = "N";

                    switcherQuantityInput.setText("");
                }
                break;

            case R.id.SwitchSpliter:
                if (splitterSwitch.isChecked()) {
                    splitterLayout.setVisibility(View.VISIBLE);
                    splitterFlag = "Y";
                } else if (!splitterSwitch.isChecked()) {
                    splitterLayout.setVisibility(View.GONE);
                    splitterFlag = "N";

                    splitterQuantityInput.setText("");
                }
                break;

            case R.id.SwitchAudiorecorder:
                if (audioRecorderSwitch.isChecked()) {
                    audioRecorderLayout.setVisibility(View.VISIBLE);
                    audioRecorderFlag = "Y";
                } else if (!audioRecorderSwitch.isChecked()) {
                    audioRecorderLayout.setVisibility(View.GONE);
                    audioRecorderFlag = "N";

                    audioRecorderQuantityInput.setText("");
                }
                break;

            // Plasma is the only video item whose off branch empties two inputs.
            case R.id.SwitchPlasma:
                if (plasmaSwitch.isChecked()) {
                    plasmaLayout.setVisibility(View.VISIBLE);
                    plasmaFlag = "Y";
                } else if (!plasmaSwitch.isChecked()) {
                    plasmaLayout.setVisibility(View.GONE);
                    plasmaFlag = "N";

                    plasmaSizeInput.setText("");
                    plasmaQuantityInput.setText("");
                }
                break;

            case R.id.SwitchPointer:
                if (pointerSwitch.isChecked()) {
                    pointerLayout.setVisibility(View.VISIBLE);
                    pointerFlag = "Y";
                } else if (!pointerSwitch.isChecked()) {
                    pointerLayout.setVisibility(View.GONE);
                    pointerFlag = "N";

                    pointerQuantityInput.setText("");
                }
                break;

            case R.id.SwitchLaptop:
                if (laptopSwitch.isChecked()) {
                    laptopLayout.setVisibility(View.VISIBLE);
                    laptopFlag = "Y";
                } else if (!laptopSwitch.isChecked()) {
                    laptopLayout.setVisibility(View.GONE);
                    laptopFlag = "N";

                    laptopQuantityInput.setText("");
                }
                break;

            // Lights group parent: the off branch turns the three light items off and empties
            // their quantities.
            case R.id.SwitchD:
                if (lightsSwitch.isChecked()) {
                    lightsLayout.setVisibility(View.VISIBLE);
                    lightsFlag = "Y";
                } else if (!lightsSwitch.isChecked()) {
                    lightsLayout.setVisibility(View.GONE);
                    lightsFlag = "N";

                    // The light item cases below reset their flags when these calls actually
                    // change a switch.
                    par64Switch.setChecked(false);
                    ledParcansSwitch.setChecked(false);
                    dimmerBoardSwitch.setChecked(false);

                    par64QuantityInput.setText("");
                    ledParcansQuantityInput.setText("");
                    dimmerBoardQuantityInput.setText("");
                }
                break;

            case R.id.SwitchPar64:
                if (par64Switch.isChecked()) {
                    par64Layout.setVisibility(View.VISIBLE);
                    par64Flag = "Y";
                } else if (!par64Switch.isChecked()) {
                    par64Layout.setVisibility(View.GONE);
                    par64Flag = "N";

                    par64QuantityInput.setText("");
                }
                break;

            case R.id.SwitchLedparcans:
                if (ledParcansSwitch.isChecked()) {
                    ledParcansLayout.setVisibility(View.VISIBLE);
                    ledParcansFlag = "Y";
                } else if (!ledParcansSwitch.isChecked()) {
                    ledParcansLayout.setVisibility(View.GONE);
                    ledParcansFlag = "N";

                    ledParcansQuantityInput.setText("");
                }
                break;

            case R.id.SwitchDimmerboard:
                if (dimmerBoardSwitch.isChecked()) {
                    dimmerBoardLayout.setVisibility(View.VISIBLE);
                    dimmerBoardFlag = "Y";
                } else if (!dimmerBoardSwitch.isChecked()) {
                    dimmerBoardLayout.setVisibility(View.GONE);
                    dimmerBoardFlag = "N";

                    dimmerBoardQuantityInput.setText("");
                }
                break;

            // Transport has no inputs to clear, and no validator examines it; only its flag goes
            // into the payload.
            case R.id.SwitchE:
                if (transportSwitch.isChecked()) {
                    transportLayout.setVisibility(View.VISIBLE);
                    transportFlag = "Y";
                } else if (!transportSwitch.isChecked()) {
                    transportLayout.setVisibility(View.GONE);
                    transportFlag = "N";
                }
                break;

            // Genset works like transport: the panel is toggled and the flag sent, with no
            // validation.
            case R.id.SwitchF:
                if (gensetSwitch.isChecked()) {
                    gensetLayout.setVisibility(View.VISIBLE);
                    gensetFlag = "Y";
                } else if (!gensetSwitch.isChecked()) {
                    gensetLayout.setVisibility(View.GONE);
                    gensetFlag = "N";
                }
                break;
        }
    }
    //Check Changed Listener ends

    //OnItemSelectedListener starts
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the carpet spinner is wired to this listener; other ids fall to the default and do
        // nothing.
        switch (parent.getId()) {
            case R.id.spinnerCarpetColor:
                // Position 0 maps to "", which validateStage treats as no colour chosen. Any other
                // position stores that item's text. The Spinner also reports its initial position
                // 0 here, which leaves carpetColor empty.
                carpetColor = position > 0 ? (carpetColorSpinner.getItemAtPosition(position).toString()) : "";
                break;

            default:
                break;
        }
    }

    /**
     * Required by the interface; when nothing is selected, carpetColor keeps its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    //OnItemSelectedListener ends

    View.OnClickListener submitClickListener = new View.OnClickListener() {
        // Positive button of the confirm dialog opened by onClick. It dismisses that dialog,
        // checks connectivity, and then builds and posts the payload. The reply arrives in
        // onSuccess or onError, which hide the progress dialog shown here.
        @Override
        public void onClick(View v) {
            // confirmDialog must already hold the dialog shown by onClick; this listener is only
            // passed to that dialog.
            confirmDialog.dismiss();
            // With no network the request is never built; an alert is shown instead, and the
            // progress dialog is not opened.
            if (NetworkUtils.isNetworkAvailable(EventScreenCompany.this)) {
                // The progress dialog stays up until a callback hides it, and the false argument
                // passed here goes to showProgressDialog in BaseActivity.
                showProgressDialog("Please wait...", false);
                //Initializing an empty json object
                JSONObject eventObject = new JSONObject();
                //Adding values in the empty json object defined above
                try {
                    // Every field is sent whether or not its item is on. Items that are off carry
                    // "N" and empty text, because onCheckedChanged clears their inputs.
                    eventObject.put("name", eventNameInput.getText().toString().trim());
                    eventObject.put("location", locationInput.getText().toString().trim());
                    eventObject.put("date", dateInput.getText().toString().trim());
                    eventObject.put("aStage", stageFlag);
                    eventObject.put("carpet", carpetFlag);
                    // The carpet colour is sent as the spinner position, an integer, with 0 when
                    // no colour was chosen, not as the carpetColor text.
                    eventObject.put("carpetColor", carpetColorSpinner.getSelectedItemPosition());
                    eventObject.put("measurement", measurementFlag);
                    eventObject.put("measurementSize", measurementSizeInput.getText().toString().trim());
                    eventObject.put("backdrop", backdropFlag);
                    eventObject.put("designing", designingFlag);
                    eventObject.put("designSize", designingSizeInput.getText().toString().trim());
                    eventObject.put("designQty", designingQuantityInput.getText().toString().trim());
                    eventObject.put("printing", printingFlag);
                    eventObject.put("printingSize", printingSizeInput.getText().toString().trim());
                    eventObject.put("printingQty", printingQuantityInput.getText().toString().trim());
                    eventObject.put("framing", framingFlag);
                    eventObject.put("framingSize", framingSizeInput.getText().toString().trim());
                    eventObject.put("framingQty", framingQuantityInput.getText().toString().trim());
                    eventObject.put("platformForMedia", platformFlag);
                    eventObject.put("platformForMediaSize", platformSizeInput.getText().toString().trim());
                    eventObject.put("podium", podiumFlag);
                    eventObject.put("podiumSize", podiumSizeInput.getText().toString().trim());
                    eventObject.put("consoleMasking", consoleFlag);
                    eventObject.put("consoleMaskingSize", consoleQuantityInput.getText().toString().trim());
                    eventObject.put("bAudioEquipments", audioFlag);
                    eventObject.put("soundSystemWith6Speakers", goodQualityFlag);
                    eventObject.put("soundSystemWith6SpeakersQty", goodQualitySpeakersInput.getText().toString().trim());
                    eventObject.put("sleekPodiumMike", sleekFlag);
                    eventObject.put("sleekPodiumMikeQty", sleekMikeQuantityInput.getText().toString().trim());
                    eventObject.put("cardlessHandMike", cordlessFlag);
                    eventObject.put("cardlessHandMikeQty", cordlessMikeQuantityInput.getText().toString().trim());
                    eventObject.put("cardlessCollarMike", cordlessCollarFlag);
                    eventObject.put("cardlessCollarMikeQty", collarMikeQuantityInput.getText().toString().trim());
                    eventObject.put("tableMikeForDias", sleekTableFlag);
                    eventObject.put("tableMikeForDiasQty", tableMikeQuantityInput.getText().toString().trim());
                    eventObject.put("cVideo", videoFlag);
                    eventObject.put("wallLedDisplay", ledWallFlag);
                    eventObject.put("wallLedDisplaySize", ledDisplaySizeInput.getText().toString().trim());
                    eventObject.put("switcher", switcherFlag);
                    eventObject.put("switcherQty", switcherQuantityInput.getText().toString().trim());
                    eventObject.put("splitter", splitterFlag);
                    eventObject.put("splitterQty", splitterQuantityInput.getText().toString().trim());
                    eventObject.put("audioRecorder", audioRecorderFlag);
                    eventObject.put("audioRecorderQty", audioRecorderQuantityInput.getText().toString().trim());
                    eventObject.put("plasmaTv", plasmaFlag);
                    eventObject.put("plasmaTvSize", plasmaSizeInput.getText().toString().trim());
                    eventObject.put("plasmaTvQty", plasmaQuantityInput.getText().toString().trim());
                    eventObject.put("pointer", pointerFlag);
                    eventObject.put("pointerQty", pointerQuantityInput.getText().toString().trim());
                    eventObject.put("laptop", laptopFlag);
                    eventObject.put("laptopQty", laptopQuantityInput.getText().toString().trim());
                    eventObject.put("dLights", lightsFlag);
                    eventObject.put("par64Parcans", par64Flag);
                    eventObject.put("par64ParcansQty", par64QuantityInput.getText().toString().trim());
                    eventObject.put("ledParcans", ledParcansFlag);
                    eventObject.put("ledParcansQty", ledParcansQuantityInput.getText().toString().trim());
                    eventObject.put("dimmerBoard", dimmerBoardFlag);
                    eventObject.put("dimmerBoardQty", dimmerBoardQuantityInput.getText().toString().trim());
                    eventObject.put("eTransport", transportFlag);
                    eventObject.put("fGenset8hrs", gensetFlag);
                    eventObject.put("others", othersInput.getText().toString().trim());
                    // The tax is sent as the text the budget watcher wrote, for example "45" for a
                    // budget of "250".
                    eventObject.put("applicableTax", applicableTaxInput.getText().toString().trim());
                    eventObject.put("estimatedBudget", estimatedBudgetInput.getText().toString().trim());

                    // User token and id come from PreferenceStore and are added last.
                    eventObject.put("userToken", PreferenceStore.getPreference(EventScreenCompany.this, PreferenceKeys.userTokenKey));
                    eventObject.put("userId", PreferenceStore.getPreference(EventScreenCompany.this, PreferenceKeys.userIdKey));

                    // postJson gets this activity both as context and as the ResponseListener,
                    // with RequestCodes.submitEvent as the call code passed back to the callbacks.
                    ServiceClient serviceClient = new ServiceClient();
                    // The request is sent before the logging copy is made, so a failure while
                    // copying cannot stop the post.
                    serviceClient.postJson(EventScreenCompany.this, ApiUrls.eventUrl, eventObject, EventScreenCompany.this, RequestCodes.submitEvent);
                    // Log the request without the user token
                    JSONObject loggedParams = new JSONObject(eventObject.toString());
                    // The copy is rebuilt from the serialized payload, so removing the token here
                    // leaves the object that was posted unchanged.
                    loggedParams.remove("userToken");
                    Log.e("params", "" + loggedParams);

                } catch (JSONException e) {
                    // A JSONException here only prints the stack trace; the progress dialog shown
                    // above stays open.
                    e.printStackTrace();
                }
            } else {
                // Shown when NetworkUtils reports no connection, with a null listener passed to
                // DialogUtils.
                DialogUtils.showAlertDialog(EventScreenCompany.this, getResources().getString(R.string.plz_check_internet), null);
            }
        }
    };

    //Onclick Listener starts
    @Override
    public void onClick(View v) {
        // Dispatches every click registered in setListeners by view id.
        switch (v.getId()) {
            // Submit runs the validators in a fixed order: event details, stage, audio, video,
            // lights. Only when all return "" does it open the confirm dialog; otherwise it shows
            // the first message found.
            case R.id.btnSubmit:
                String message;
                // Each validator returns "" on success. A failing one runs a second time in its
                // else branch to fetch the message, and since validators only read state and move
                // focus, both runs give the same text.
                if (validateEventDetails().equals("")) {
                    if (validateStage().equals("")) {
                        if (validateAudio().equals("")) {
                            if (validateVideo().equals("")) {
                                if (validateLights().equals("")) {
                                    // The dialog is stored so submitClickListener can dismiss it;
                                    // the request is sent only when the user confirms.
                                    confirmDialog = DialogUtils.showTwoButtonDialog(this, "The Details once submitted cannot be changed", submitClickListener);
                                } else {
                                    // Lights is checked last, so its message appears only after
                                    // event details, stage, audio and video all pass.
                                    message = validateLights();
                                    DialogUtils.showAlertDialog(EventScreenCompany.this, message, null);
                                }
                            } else {
                                message = validateVideo();
                                DialogUtils.showAlertDialog(EventScreenCompany.this, message, null);
                            }
                        } else {
                            message = validateAudio();
                            DialogUtils.showAlertDialog(EventScreenCompany.this, message, null);
                        }
                    } else {
                        message = validateStage();
                        DialogUtils.showAlertDialog(EventScreenCompany.this, message, null);
                    }
                } else {
                    message = validateEventDetails();
                    DialogUtils.showAlertDialog(EventScreenCompany.this, message, null);
                }
                break;

            // The on-screen back arrow behaves exactly like the system back key.
            case R.id.imgBack:
                onBackPressed();
                break;

            // A new picker is created on each tap and shown with the tag "currentdate", and it
            // receives the date field.
            case R.id.edt_date:
                datePicker = new DatePickerFragment(this, dateInput);
                datePicker.show(getSupportFragmentManager(), "currentdate");
                break;

            // Opens the multiple-choice location dialog, which writes the chosen names into the
            // location field.
            case R.id.edt_Location:
                showLocationDialog();
                break;

            // Any other clicked view is ignored.
            default:
                break;
        }
    }
//Onclick Listener ends
}
