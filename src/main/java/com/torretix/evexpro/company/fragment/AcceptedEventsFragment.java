/*
 * Loads the approved event quotations for the user id and token kept in preferences, and lists
 * them. onCreateView inflates the layout and calls setup, which binds views and posts a JSON
 * request through ServiceClient with this fragment as the ResponseListener. onSuccess parses the
 * reply into AcceptedQuotation objects, builds an AcceptedEventsAdapter and switches between the
 * empty-state and list layouts, and onError turns the Volley error into a toast. Taps passed back
 * by the adapter open ViewPdfQuotationsCompany for that quotation.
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
import com.torretix.evexpro.company.adapter.AcceptedEventsAdapter;
import com.torretix.evexpro.company.model.AcceptedQuotation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptedEventsFragment extends BaseFragment implements ResponseListener, AcceptedEventsAdapter.ItemClickListener {

    private String TAG = AcceptedEventsFragment.class.getSimpleName();
    View rootView;
    RecyclerView recyclerView;
    /**
     * Static, so all instances share them; each onCreateView overwrites them with the layouts of
     * the newest view.
     */
    public static LinearLayout noItemsLayout, itemsLayout;

    ArrayList<AcceptedQuotation> events;
    AcceptedEventsAdapter adapter;

    /**
     * Views are bound before the request goes out because the reply handlers write to recyclerView
     * and both layouts.
     */
    private void setup() {
        bindViews();
        loadEvents();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_events);
        noItemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_no_items);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_items);
    }

    /**
     * Offline, only an alert is shown: no request is made and both layouts keep their inflated
     * visibility. Otherwise the body holds the token and user id from preferences plus
     * approveStatus "approved". A JSONException while building it is only printed, and the request
     * is still sent with whatever was put.
     */
    private void loadEvents() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userToken", PreferenceStore.getPreference(getActivity(), PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(getActivity(), PreferenceKeys.userIdKey));
                jsonObject.put("approveStatus", "approved");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog is shown before posting and is dismissed at the start of onSuccess or
            // onError.
            showProgressDialog("Please wait...", false);

            ServiceClient client = new ServiceClient();
            // The request code returns with the reply, but neither callback checks it, as this
            // fragment posts no other request.
            client.postJson(getActivity(), ApiUrls.getAllApprovedEventQuotationsUrl,
                    jsonObject, this, RequestCodes.APPROVED_EVENT_QUOTATIONS);
        } else {
            String plzCheckInternetMessage = getResources()
                    .getString(R.string.plz_check_internet);
            DialogUtils
                    .showAlertDialog(getActivity(), plzCheckInternetMessage, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every new view runs setup and so sends a fresh request; nothing is kept between views.
        rootView = inflater.inflate(R.layout.fragment_tab_events_company, container, false);
        setup();
        return rootView;
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        hideProgressDialog(getActivity());
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        if (!isAdded()) return;
        String errorMessage = "";
        if (error instanceof NoConnectionError) {
            errorMessage = getResources().getString(
                    R.string.no_connection_error);
        } else if (error instanceof NetworkError) {
            errorMessage = getResources().getString(
                    R.string.network_error);
        } else if (error instanceof ServerError) {
            errorMessage = getResources().getString(
                    R.string.server_error);
        } else if (error instanceof AuthFailureError) {
            errorMessage = getResources().getString(
                    R.string.authorization_faliure);
        } else if (error instanceof TimeoutError) {
            errorMessage = getResources().getString(
                    R.string.timeout_error);
        } else {
            errorMessage = getResources().getString(
                    R.string.some_error);
        }

        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AcceptedQuotation event, View v) {
        Intent quotation = new Intent(getActivity(), ViewPdfQuotationsCompany.class);
        quotation.putExtra("id", event.id);
        quotation.putExtra("from", "Events");
        startActivity(quotation);
        getActivity().overridePendingTransition(R.anim.trans_left_in,
                R.anim.trans_left_out);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog(getActivity());
        Log.e(TAG, "SuccessResponse: " + response);

        try {
            JSONObject eventObject = new JSONObject(response);
            int statusCode = eventObject.getInt("statusCode");
            // "total" is read before statusCode is checked. A response without it throws and is
            // logged and told as an error, whatever its status.
            int total = eventObject.getInt("total");

            if (statusCode == 200) {
                // Example: {"statusCode":200,"total":0} shows the empty layout without reading
                // data; total 2 with an empty data array runs the loop zero times and reaches the
                // same empty layout below.
                if (total > 0) {
                    events = new ArrayList<>();
                    JSONArray jsonArray = eventObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every key read here is required. getString throws on a missing one,
                        // which drops the whole reply, so rows parsed before it are never shown
                        // and the generic error toast appears instead.
                        JSONObject eventObj = jsonArray.getJSONObject(i);
                        String id = eventObj.getString("id");
                        String name = eventObj.getString("name");
                        String date = eventObj.getString("date");
                        String location = eventObj.getString("location");
                        String amount = eventObj.getString("amount");
                        String agentName = eventObj.getString("fullName");
                        String agentContact = eventObj.getString("mobileNumber");
                        String agentCompany = eventObj.getString("organizationName");
                        eventObj.getString("status");

                        // The constructor order differs from the read order: location comes before
                        // date, and agentCompany before agentContact.
                        events.add(new AcceptedQuotation(id, name, location, date, agentName, agentCompany, agentContact, amount));
                    }

                    if (events.size() != 0) {
                        noItemsLayout.setVisibility(View.GONE);
                        itemsLayout.setVisibility(View.VISIBLE);

                        // Each successful load builds a new adapter that replaces any earlier one.
                        // setHasFixedSize tells RecyclerView that changes in its contents do not
                        // change its own size.
                        adapter = new AcceptedEventsAdapter(getActivity(), events, this);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                        recyclerView.setAdapter(adapter);
                    } else {
                        noItemsLayout.setVisibility(View.VISIBLE);
                        itemsLayout.setVisibility(View.GONE);
                    }
                } else {
                    noItemsLayout.setVisibility(View.VISIBLE);
                    itemsLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Catches any failure from parsing or view updates. The toast needs an attached
            // fragment for getResources, so it is skipped otherwise.
            Log.e(TAG, "exception: " + e.toString());
            if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }
}
