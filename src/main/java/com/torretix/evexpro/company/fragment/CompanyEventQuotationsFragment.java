/*
 * Shows the signed-in company's event quotations that the server reports as rejected, as a
 * scrollable list or as an empty-state panel when there are none. Creating the view looks up the
 * widgets and then posts the stored user token and user id to the server, with this fragment as
 * the response listener. onSuccess parses the reply into ExhibitionModel rows and hands them to an
 * AcceptedEventsAdapter2, which calls onItemClick when a row is tapped. onError turns Volley
 * failures into short toasts, and a tap on a row opens the PDF quotation screen for that item.
 */
package com.torretix.evexpro.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torretix.evexpro.BaseFragment;
import com.torretix.evexpro.R;
import com.torretix.evexpro.callback.ResponseListener;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;
import com.torretix.evexpro.company.ViewPdfQuotationsCompany;
import com.torretix.evexpro.company.adapter.AcceptedEventsAdapter2;
import com.torretix.evexpro.company.model.ExhibitionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyEventQuotationsFragment extends BaseFragment implements ResponseListener,
        AcceptedEventsAdapter2.OnQuotationClickListener {

    /**
     * Inflated root view; findViews searches inside it, so it must be assigned before setUp runs.
     */
    View rootView;
    RecyclerView recyclerView;
    ArrayList<ExhibitionModel> quotations;
    AcceptedEventsAdapter2 adapter;
    /**
     * Static, so every instance of this class shares these two panels, and each findViews call
     * replaces them with the views of the newest view. onSuccess toggles them to switch between
     * the list and the empty-state panel.
     */
    public static LinearLayout noItemsLayout, itemsLayout;
    private String logTag = CompanyEventQuotationsFragment.class.getSimpleName();

    // Creates the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_events_company, container, false);
        // findViews runs before the load so the view fields are assigned before any response
        // callback uses them.
        setUp();
        return rootView;
    }

    private void setUp() {
        findViews();
        loadRejectedQuotations();
    }

    private void findViews() {
        recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView_events);
        noItemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_no_items);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_items);
    }

    private void loadRejectedQuotations() {
        // With no connection, no request is made and only an alert appears, so the panels keep
        // their inflated visibility.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("userToken", PreferenceStore.getPreference(getContext(), PreferenceKeys.userTokenKey));
                jsObj.put("userId", PreferenceStore.getPreference(getContext(), PreferenceKeys.userIdKey));
                // Asks the server for rejected quotations only; the other two keys identify the
                // signed-in user.
                jsObj.put("approveStatus", "rejected");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The false argument makes the dialog non-cancelable; onSuccess and onError both hide
            // it.
            showProgressDialog("Please wait...", false);
            // quotationsCode comes back to onSuccess and onError, which ignore it because this is
            // the only request the fragment sends.
            new ServiceClient().postJson(getContext(), ApiUrls.getAllApprovedEventQuotationsUrl, jsObj,
                    CompanyEventQuotationsFragment.this,
                    RequestCodes.quotationsCode);
        } else {
            DialogUtils.showAlertDialog(getContext(), getResources().getString(R.string.plz_check_internet), null);
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // Hidden before parsing so the dialog closes even when the parsing below throws.
        hideProgressDialog(getContext());
        Log.e(logTag, "SuccessResponse: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws if the key is missing or not a number, which jumps to the catch and
            // shows the generic error toast; the same holds for "total".
            int statusCode = jsonObject.getInt("statusCode");
            int total = jsonObject.getInt("total");

            // Any status other than 200 leaves both panels and the list exactly as they were.
            if (statusCode == 200) {
                if (total > 0) {
                    noItemsLayout.setVisibility(View.GONE);
                    itemsLayout.setVisibility(View.VISIBLE);

                    quotations = new ArrayList<ExhibitionModel>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String id = jsonObject1.getString("id");
                        String name = jsonObject1.getString("name");
                        String date = jsonObject1.getString("date");
                        String location = jsonObject1.getString("location");
                        String amount = jsonObject1.getString("amount");
                        String fullName = jsonObject1.getString("fullName");
                        String mobileNumber = jsonObject1.getString("mobileNumber");
                        String organizationName = jsonObject1.getString("organizationName");
                        // The value is not kept, but getString still throws when an element has no
                        // "status" key, which aborts the whole parse.
                        jsonObject1.getString("status");

                        // Location goes before date and amount goes last, which is not the order
                        // the fields are read in above.
                        quotations.add(new ExhibitionModel(id, name, location, date, fullName,
                                organizationName, mobileNumber, amount));
                    }

                    // total comes from the reply and can disagree with the array: with total 3 and
                    // an empty "data" array the loop adds nothing, so this branch shows the
                    // empty-state panel.
                    if (quotations.size() == 0) {
                        noItemsLayout.setVisibility(View.VISIBLE);
                        itemsLayout.setVisibility(View.GONE);

                    } else {
                        noItemsLayout.setVisibility(View.GONE);
                        itemsLayout.setVisibility(View.VISIBLE);

                        // A new adapter is built for each response with this fragment as its click
                        // listener, so row taps reach onItemClick.
                        adapter = new AcceptedEventsAdapter2(getContext(), quotations, CompanyEventQuotationsFragment.this);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    noItemsLayout.setVisibility(View.VISIBLE);
                    itemsLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            Log.e(logTag, "exception: " + ex.toString());
            // The isAdded check guards the resource lookup and the toast, which need the fragment
            // to be attached to its activity.
            if (isAdded()) Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(VolleyError exception, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(logTag, "ErrorResponse:>>>>>>>>> " + exception.toString());
        // Hiding the dialog and logging still happen after the fragment is detached; only the
        // toast is skipped.
        if (!isAdded()) return;

        // In Volley, NoConnectionError extends NetworkError, so it must be tested first; if it
        // were moved lower, a lost connection would show the network error text.
        if (exception instanceof NoConnectionError) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_connection_error), Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NetworkError) {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ServerError) {
            Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (exception instanceof AuthFailureError) {
            Toast.makeText(getContext(), getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(getContext(), getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(ExhibitionModel item, View view) {
        // Opens the PDF screen keyed by the tapped row's id, and the source tag is always the
        // fixed string "Events".
        Intent intent = new Intent(getActivity(), ViewPdfQuotationsCompany.class);
        intent.putExtra("id", item.id);
        intent.putExtra("from", "Events");
        startActivity(intent);
        // This only takes effect right after the transition call, so it must stay directly after
        // startActivity(intent).
        getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

    }
}
