/*
 * Fetches the quotations for one event or exhibition and shows the approved ones in a list.
 * onCreate reads the "from" and "id" extras and posts the id, the stored user token and the stored
 * user id to one of two URLs. ServiceClient answers through onSuccess or onError. onSuccess fills
 * six parallel string lists that are kept in step by index and hands the same list objects to the
 * inner adapter. Each row opens AgentViewPdf with that quotation's amount and id, the source type
 * and the original id extra.
 */
package com.torretix.evexpro.agent;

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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torretix.evexpro.BaseActivity;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;
import com.torretix.evexpro.callback.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentViewQuotations extends BaseActivity implements ResponseListener{


    private ListView listView;
    private TextView emptyText;
    private TextView headerText;
    /**
     * Holds "Events" or "Exhibitions" from the "from" extra. It picks the request URL and the
     * empty-list message, and it is passed on to the PDF screen.
     */
    private String sourceType;

    /**
     * These six lists are parallel: index i in each one describes the same quotation, and the
     * adapter reads them all by row position.
     */
    ArrayList<String> ids =  new ArrayList<>();
    ArrayList<String> amounts =  new ArrayList<>();
    ArrayList<String> descriptions =  new ArrayList<>();
    ArrayList<String> fullNames =  new ArrayList<>();
    ArrayList<String> organizationNames =  new ArrayList<>();
    ArrayList<String> mobileNumbers =  new ArrayList<>();


    private static String TAG = AgentViewQuotations.class.getSimpleName();

    /**
     * Runs the normal back handling, then plays the slide-right transition and finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these two calls have to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_agent_view_quotations);

        listView = (ListView) findViewById(R.id.lv_viewquots);
        ImageView backBtn = (ImageView) findViewById(R.id.imgBack);
        emptyText = (TextView) findViewById(R.id.tv_demo);
        headerText = (TextView) findViewById(R.id.tvHead);

        headerText.setText(getResources().getString(R.string.view_quotations));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Intent i = getIntent();
        sourceType = i.getStringExtra("from");


        // With no network an alert is shown and no request is made, so the list and the empty text
        // stay as the layout defines them.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Not cancelable; onSuccess and onError both hide it when the request ends.
            showProgressDialog("Please wait...", false);
            JSONObject json = new JSONObject();

            try {
                // The event or exhibition id from the caller; each row later forwards this same
                // extra as "event_id".
                json.put("id", getIntent().getStringExtra("id"));
                json.put("userToken", PreferenceStore.getPreference(AgentViewQuotations.this, PreferenceKeys.userTokenKey));
                json.put("userId", PreferenceStore.getPreference(AgentViewQuotations.this, PreferenceKeys.userIdKey));


               // Only these two source values send a request; any other value posts nothing.
               if (sourceType.equals("Events")) {
                    new ServiceClient().postJson(AgentViewQuotations.this, ApiUrls.getAllEventQuotationsUrl, json, this, RequestCodes.viewQuotations);
                } else if (sourceType.equals("Exhibitions")) {
                    new ServiceClient().postJson(AgentViewQuotations.this, ApiUrls.getAllExhibitionQuotationsUrl, json, this, RequestCodes.viewQuotations);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(AgentViewQuotations.this, getResources().getString(R.string.plz_check_internet), null);
        }

    }


    /**
     * Turns a Volley failure into a toast. NoConnectionError is tested before NetworkError because
     * it is a subclass of it in Volley. The 446 check comes before the auth and timeout checks, so
     * any error carrying that status returns before those branches are reached.
     */
    @Override
    public void onError(VolleyError error, int requestFor) {
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String errorMessage = "";

        if (error instanceof NoConnectionError) {
            errorMessage = getResources().getString(R.string.no_connection_error);
        } else if (error instanceof NetworkError) {
            errorMessage = getResources().getString(R.string.network_error);
        } else if (error.networkResponse != null && error.networkResponse.statusCode == 446) {
            // Status 446 is ignored without showing a message
            return;
        } else if (error instanceof AuthFailureError) {
            errorMessage = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            errorMessage = getResources().getString(R.string.timeout_error);
        } else {
            errorMessage = getResources().getString(R.string.some_error);
        }

        Toast.makeText(AgentViewQuotations.this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses the reply and either fills the list or shows the empty message. statusCode and total
     * are both read before any check, so a reply that lacks "total" goes to the catch and shows
     * the generic error toast.
     */
    @Override
    public void onSuccess(String response, int requestFor) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            int statusCode = responseJson.getInt("statusCode");
            int total = responseJson.getInt("total");
            if (statusCode == 200) {

                if (total > 0) {

                    JSONArray all = responseJson.getJSONArray("data");

                    // Example: data holds three entries with statuses admin_approved, pending and
                    // admin_approved, so each list gains two entries and the adapter reports two
                    // rows.
                    for (int i = 0; i < all.length(); i++) {

                        JSONObject obj = all.getJSONObject(i);

                        // getString throws if any of these keys is missing, and that abandons the
                        // rest of the loop through the outer catch.
                        String id = obj.getString("id");
                        String amount = obj.getString("amount");
                        String description = obj.getString("description");
                        String fullName = obj.getString("fullName");
                        String organizationName = obj.getString("organizationName");
                        String mobileNumber = obj.getString("mobileNumber");


                        String status = obj.getString("status");

                        // Only admin-approved quotations are listed
                        if (status.equals("admin_approved")) {

                            ids.add(id);
                            amounts.add(amount);
                            descriptions.add(description);
                            fullNames.add(fullName);
                            organizationNames.add(organizationName);
                            mobileNumbers.add(mobileNumber);

                        }
                    }

                    // ids stands in for all six lists, since they only ever grow together. A reply
                    // whose entries are all unapproved leads to the same empty message as total 0.
                    if (ids.size() != 0) {
                        adapter = new QuotationAdapter(AgentViewQuotations.this, ids, amounts, descriptions, fullNames, organizationNames, mobileNumbers);
                        listView.setAdapter(adapter);
                        emptyText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                        if(sourceType.equals("Events")) {
                            emptyText.setText("No Quotations For this Event...");
                        }
                        if(sourceType.equals("Exhibitions")) {
                            emptyText.setText("No Quotations For this Exhibition...");
                        }
                    }

                } else {
                    listView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);

                    if(sourceType.equals("Events")) {
                        emptyText.setText("No Quotations For this Event...");
                    }
                    if(sourceType.equals("Exhibitions")) {
                        emptyText.setText("No Quotations For this Exhibition...");
                    }
                }
            } else {
                Toast.makeText(AgentViewQuotations.this, "Somthing Went Wrong...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e.toString());
            Toast.makeText(AgentViewQuotations.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    QuotationAdapter adapter;

    /**
     * Lists one row per quotation. It keeps references to the activity's lists rather than copies,
     * and getCount follows the size of ids.
     */
    private class QuotationAdapter extends BaseAdapter {

        Context context;
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String>  amounts = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        ArrayList<String> fullNames = new ArrayList<>();
        ArrayList<String> organizationNames = new ArrayList<>();
        ArrayList<String> mobileNumbers = new ArrayList<>();


        public QuotationAdapter(AgentViewQuotations activity, ArrayList<String> ids, ArrayList<String> amounts, ArrayList<String> descriptions, ArrayList<String> fullNames, ArrayList<String> organizationNames, ArrayList<String> mobileNumbers) {

            this.context = activity;
            this.ids = ids;
            this.amounts = amounts;
            this.descriptions = descriptions;
            this.fullNames = fullNames;
            this.organizationNames = organizationNames;
            this.mobileNumbers = mobileNumbers;
        }

        @Override
        public int getCount() {
            return ids.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and the passed convertView is replaced rather
            // than reused.
            LayoutInflater layoutInflater = getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.custom_agent_quots_view, null, true);


            // The company name and contact number come from string resources, so they are
            // identical on every row.
            TextView tx_company = (TextView) convertView.findViewById(R.id.tv_AgentCompanyName);
            tx_company.setText(getString(R.string.evexname));

            TextView tx_contact = (TextView) convertView.findViewById(R.id.tv_AgentContactNo);
            tx_contact.setText(getString(R.string.evexnumber));

            TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            // Two spaces are placed before the amount text.
            tv_amount.setText("  " + amounts.get(position));

            LinearLayout ll_pdf = (LinearLayout) convertView.findViewById(R.id.ll_pdf);

            // position is final, so each row's listener opens the quotation that row was built
            // for.
            ll_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AgentViewQuotations.this, AgentViewPdf.class);
                    intent.putExtra("amount",amounts.get(position));
                    intent.putExtra("from",sourceType);
                    // The extra named "fabricator_id" carries the quotation's "id" field from the
                    // reply.
                    intent.putExtra("fabricator_id",ids.get(position));
                    // This is the id this screen was opened with, sent as "event_id" for
                    // exhibitions too.
                    intent.putExtra("event_id",getIntent().getStringExtra("id"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }
            });

            return convertView;
        }
    }
}
