/*
 * Lists the approved quotations agents have sent for one event or exhibition. onCreate sets up the
 * views and calls loadQuotations, which posts the item id and the stored user token and id to the
 * matching API through ServiceClient, with this activity as the ResponseListener. onSuccess keeps
 * only quotations whose status is "admin_approved", stores their fields in parallel lists and
 * hands them to the inner QuotationsAdapter; onError turns the Volley error type into a toast.
 * Each row's PDF link opens ViewPdfCompany with that row's amount and ids.
 */
package com.torretix.evexpro.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ViewAgentsQuotationsCompany extends BaseActivity implements
        View.OnClickListener, ResponseListener {

    private String TAG = ViewAgentsQuotationsCompany.class.getSimpleName();
    ImageView backButton;
    private ListView listView;
    private TextView titleView;
    /**
     * Parallel lists: the same index in each describes one kept quotation. onSuccess replaces them
     * with new empty lists on every response.
     */
    ArrayList<String> ids, fullNames, organizationNames, mobileNumbers, amounts;
    LinearLayout quotationsLayout, noQuotationsLayout;
    /**
     * Both come from the launching intent in loadQuotations; QuotationsAdapter forwards them to
     * ViewPdfCompany as "event_id" and "from".
     */
    private String eventId, from;

    /*
     * Set content view for the XML
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_quotations_company);

        initAll();
    }

    private void initAll() {
        findViews();
        setupListeners();
        loadQuotations();
    }

    /*
     * Method to find the views
     */
    private void findViews() {
        listView = (ListView) findViewById(R.id.lv_viewquots);
        backButton = (ImageView) findViewById(R.id.imgBack);

        quotationsLayout = (LinearLayout) findViewById(R.id.llQuotationsLayout);
        noQuotationsLayout = (LinearLayout) findViewById(R.id.noQuotationsLayout);

        // The activity_view_quotations_company layout is reused here, and only its heading text is
        // changed.
        titleView = (TextView) findViewById(R.id.tvHead);
        titleView.setText("View Agency Quotations");
    }

    /*
     * Method to setup listeners
     */
    private void setupListeners() {
        backButton.setOnClickListener(this);
    }

    /*
     * Method to load all quotations from server
     */
    private void loadQuotations() {
        eventId = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        // Without a network connection only an alert is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog("Please wait...", false);
            JSONObject postData = new JSONObject();

            try {
                // Request body: the event or exhibition id plus the stored userToken and userId.
                postData.put("id", eventId);
                postData.put("userToken", PreferenceStore.getPreference(
                        this, PreferenceKeys.userTokenKey));
                postData.put("userId", PreferenceStore.getPreference(
                        this, PreferenceKeys.userIdKey));

                ServiceClient serviceClient = new ServiceClient();
                String url = "";
                int code = 0;

                // The "from" extra decides the endpoint: "Events" and "Exhibitions" each map to
                // their URL and request code, and any other value returns without sending
                // anything.
                if (from.equals("Events")) {
                    url = ApiUrls.getAllEventQuotationsUrl;
                    code = RequestCodes.viewEventQuotations;
                } else if (from.equals("Exhibitions")) {
                    url = ApiUrls.getAllExhibitionQuotationsUrl;
                    code = RequestCodes.viewExhibitionQuotations;
                } else {
                    return;
                }

                // The reply arrives later through onSuccess or onError with the chosen request
                // code; neither callback branches on that code.
                serviceClient.postJson(this, url, postData, this, code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(
                    this,
                    getResources().getString(R.string.plz_check_internet),
                    null);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());

        String message;

        // Checked in this order because Volley's NoConnectionError is a subclass of NetworkError,
        // so testing NetworkError first would hide the more specific message. Unmatched error
        // types fall back to some_error.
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

    @Override
    public void onSuccess(String result, int requestCode) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>>>> " + result);

        // New lists for every response, so a second load never mixes in rows from the first.
        ids = new ArrayList<String>();
        fullNames = new ArrayList<String>();
        organizationNames = new ArrayList<String>();
        mobileNumbers = new ArrayList<String>();
        amounts = new ArrayList<String>();

        try {
            JSONObject response = new JSONObject(result);

            // Both keys are read before the status check, so a response without "total" throws
            // even when the status is an error. The catch below logs it, tells the user and leaves
            // the layouts as they were.
            int statusCode = response.getInt("statusCode");
            int total = response.getInt("total");

            // A statusCode other than 200 skips all of this and leaves the layouts and list as
            // they were.
            if (statusCode == 200) {
                if (total != 0) {
                    noQuotationsLayout.setVisibility(View.GONE);
                    quotationsLayout.setVisibility(View.VISIBLE);

                    // Every entry must carry id, amount, description, fullName, organizationName,
                    // mobileNumber and status; a missing key throws JSONException, which the catch
                    // below reports as some_error, and the adapter is not set.
                    JSONArray results = response.getJSONArray("data");

                    for (int i = 0; i < results.length(); i++) {
                        JSONObject singleResult = results.getJSONObject(i);

                        String id = singleResult.getString("id");
                        String amount = singleResult.getString("amount");
                        String description = singleResult
                                .getString("description");
                        String fullName = singleResult.getString("fullName");
                        String organizationName = singleResult
                                .getString("organizationName");
                        String mobileNumber = singleResult
                                .getString("mobileNumber");
                        String status = singleResult.getString("status");

                        // Only approved quotations are kept. Example: total 3 with statuses
                        // admin_approved, pending, admin_approved gives two rows, entries 0 and 2
                        // of data becoming indexes 0 and 1 here.
                        if (status.equals("admin_approved")) {
                            ids.add(id);
                            fullNames.add(fullName);
                            organizationNames.add(organizationName);
                            mobileNumbers.add(mobileNumber);
                            amounts.add(amount);
                        }
                    }

                    // total counts every quotation, so it can be nonzero while none are approved;
                    // that case shows the empty layout.
                    if (ids.size() != 0) {
                        noQuotationsLayout.setVisibility(View.GONE);
                        quotationsLayout.setVisibility(View.VISIBLE);
                        QuotationsAdapter adapter = new QuotationsAdapter(
                                ViewAgentsQuotationsCompany.this, ids, fullNames,
                                organizationNames, mobileNumbers, amounts);
                        listView.setAdapter(adapter);
                    } else {
                        noQuotationsLayout.setVisibility(View.VISIBLE);
                        quotationsLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A total of 0 shows the empty layout; a response without "message" throws
                    // here and ends in the catch instead.
                    String message = response.getString("message");
                    noQuotationsLayout.setVisibility(View.VISIBLE);
                    quotationsLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any parsing failure, including a body that is not JSON, is logged and shown as the
            // generic some_error toast.
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * Quotations Adapter to show data into ListView
     */
    private class QuotationsAdapter extends BaseAdapter {

        /**
         * The constructor stores references to the activity's own lists, not copies, replacing
         * these initial empty lists; agentIds receives the quotation "id" values collected in
         * onSuccess.
         */
        Context context;
        ArrayList<String> organizationNames = new ArrayList<String>();
        ArrayList<String> agentIds = new ArrayList<String>();
        ArrayList<String> mobileNumbers = new ArrayList<String>();
        ArrayList<String> amounts = new ArrayList<String>();

        public QuotationsAdapter(ViewAgentsQuotationsCompany context,
                                 ArrayList<String> agentIds, ArrayList<String> fullNames,
                                 ArrayList<String> organizationNames, ArrayList<String> mobileNumbers,
                                 ArrayList<String> amounts) {
            this.context = context;
            this.agentIds = agentIds;
            this.organizationNames = organizationNames;
            this.mobileNumbers = mobileNumbers;
            this.amounts = amounts;
        }

        @Override
        public int getCount() {
            // ListView calls this whenever it needs the row count, and it also switches between
            // the list and the empty layout; zero amounts show the empty layout.
            if (amounts.size() > 0) {
                noQuotationsLayout.setVisibility(View.GONE);
                quotationsLayout.setVisibility(View.VISIBLE);
            } else {
                noQuotationsLayout.setVisibility(View.VISIBLE);
                quotationsLayout.setVisibility(View.GONE);
            }

            return amounts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated for every position and convertView is not reused. The name and
            // number labels take the fixed evexname and evexnumber strings rather than the
            // quotation's fields; only the amount comes from the response, prefixed by two spaces.
            LayoutInflater inflater = getLayoutInflater();
            View listViewItem = inflater.inflate(
                    R.layout.custom_quots_view_company, null, true);

            TextView txtAgentOrganizationName = (TextView) listViewItem
                    .findViewById(R.id.tv_AgentCompanyName);
            txtAgentOrganizationName.setText(getString(R.string.evexname));

            TextView txtAgentMobileNo = (TextView) listViewItem
                    .findViewById(R.id.tv_AgentContactNo);
            txtAgentMobileNo.setText(getString(R.string.evexnumber));

            TextView txtAgentsQuotationAmount = (TextView) listViewItem
                    .findViewById(R.id.tv_amount);
            txtAgentsQuotationAmount.setText("  " + amounts.get(position));

            LinearLayout pdfLayout = (LinearLayout) listViewItem.
                    findViewById(R.id.ll_pdf);
            pdfLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this row's amount and its quotation id under "agent_id", plus this
                    // screen's "from" value and eventId.
                    Intent intent = new Intent(
                            ViewAgentsQuotationsCompany.this, ViewPdfCompany.class);
                    intent.putExtra("amount", amounts.get(position));
                    intent.putExtra("from", from);
                    intent.putExtra("agent_id", agentIds.get(position));
                    intent.putExtra("event_id", eventId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }
            });

            return listViewItem;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the slide-right transition set right
        // after it replaces the default closing animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /*
     * On click listener
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The on-screen back arrow takes the same path as the system back key.
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }


}
