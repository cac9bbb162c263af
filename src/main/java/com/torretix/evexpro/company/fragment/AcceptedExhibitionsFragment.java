/*
 * Fetches the approved exhibition quotations for the user id and token stored in preferences and
 * shows them in a list. onCreateView inflates the layout and runs setup, which binds the views and
 * then posts a JSON request through ServiceClient, naming this fragment as the ResponseListener.
 * onSuccess turns the reply into AcceptedQuotation objects, sets a new AcceptedExhibitionsAdapter
 * and picks the empty-state or list layout, while onError shows a toast chosen by the Volley error
 * type. The adapter reports taps back here, and each one opens ViewPdfQuotationsCompany for that
 * exhibition.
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
import com.torretix.evexpro.company.adapter.AcceptedExhibitionsAdapter;
import com.torretix.evexpro.company.model.AcceptedQuotation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptedExhibitionsFragment extends BaseFragment implements ResponseListener, AcceptedExhibitionsAdapter.AcceptedExhibitionClickListener{

    private String TAG = AcceptedExhibitionsFragment.class.getSimpleName();
    View rootView;
    RecyclerView recyclerView;
    /**
     * Static fields shared across instances; the latest onCreateView replaces them with its own
     * view's layouts.
     */
    public static LinearLayout noItemsLayout, itemsLayout;

    ArrayList<AcceptedQuotation> exhibitions;
    AcceptedExhibitionsAdapter adapter;

    /**
     * bindViews has to run before loadExhibitions because both reply handlers use recyclerView and
     * the two layouts.
     */
    private void setup() {
        bindViews();
        loadExhibitions();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_exhibitions);
        noItemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_no_items);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_items);
    }

    /**
     * With no network, an alert is the only result: nothing is posted and both layouts keep their
     * inflated visibility. Otherwise the body carries the token and user id from preferences and
     * approveStatus "approved". A JSONException while filling it is only printed, and the request
     * still goes out with the fields already put.
     */
    private void loadExhibitions() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userToken", PreferenceStore.getPreference(getActivity(), PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(getActivity(), PreferenceKeys.userIdKey));
                jsonObject.put("approveStatus", "approved");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog is cancelled in onSuccess, which calls hideProgressDialog before parsing,
            // and in onError.
            showProgressDialog("Please wait...", false);

            ServiceClient client = new ServiceClient();
            // The request code comes back with the reply unused, since this fragment sends only
            // this one request.
            client.postJson(getActivity(), ApiUrls.getAllApprovedExhibitionQuotationsUrl,
                    jsonObject, this, RequestCodes.APPROVED_EXHIBITION_QUOTATIONS);
        } else {
            String plzCheckInternetMessage = getResources()
                    .getString(R.string.plz_check_internet);
            DialogUtils
                    .showAlertDialog(getActivity(), plzCheckInternetMessage, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view calls setup and so sends a new request; results are not kept from an
        // earlier view.
        rootView = inflater.inflate(R.layout.fragment_tab_exhibitions_company, container, false);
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
    public void onItemClick(AcceptedQuotation exhibition, View v) {
        Intent quotation = new Intent(getActivity(), ViewPdfQuotationsCompany.class);
        quotation.putExtra("id", exhibition.id);
        quotation.putExtra("from", "Exhibitions");
        startActivity(quotation);
        getActivity().overridePendingTransition(R.anim.trans_left_in,
                R.anim.trans_left_out);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog(getActivity());
        Log.e(TAG, "SuccessResponse: " + response);

        try {
            JSONObject exhibitionObject = new JSONObject(response);
            int statusCode = exhibitionObject.getInt("statusCode");
            // A missing "total" throws before statusCode is checked, so even a non-200 reply is
            // logged and told as an error.
            int total = exhibitionObject.getInt("total");

            if (statusCode == 200) {
                // Example: {"statusCode":200,"total":0} goes to the empty layout without touching
                // data. A total of 3 with data of length 3 builds three rows.
                if (total > 0) {
                    // The list layout is shown before any row is parsed, so if a later key lookup
                    // throws, the list stays visible with whatever adapter it already had.
                    noItemsLayout.setVisibility(View.GONE);
                    itemsLayout.setVisibility(View.VISIBLE);

                    exhibitions = new ArrayList<>();
                    JSONArray jsonArray = exhibitionObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry must have every key read here. One missing key makes
                        // getString throw, abandoning the whole reply, so rows parsed before it
                        // are not shown and the error toast appears.
                        JSONObject exhibitionObj = jsonArray.getJSONObject(i);
                        String id = exhibitionObj.getString("id");
                        String name = exhibitionObj.getString("name");
                        String date = exhibitionObj.getString("date");
                        String location = exhibitionObj.getString("location");
                        String amount = exhibitionObj.getString("amount");
                        String agentName = exhibitionObj.getString("fullName");
                        String agentContact = exhibitionObj.getString("mobileNumber");
                        String agentCompany = exhibitionObj.getString("organizationName");
                        exhibitionObj.getString("status");

                        // The arguments are not in read order: location comes before date, and
                        // agentCompany before agentContact.
                        exhibitions.add(new AcceptedQuotation(id, name, location, date, agentName, agentCompany, agentContact, amount));
                    }

                    // The layouts are set again here because total can be above 0 while data is
                    // empty, which lands in the empty-state branch.
                    if (exhibitions.size() != 0) {
                        noItemsLayout.setVisibility(View.GONE);
                        itemsLayout.setVisibility(View.VISIBLE);

                        // Every successful load replaces the adapter with a new one.
                        // setHasFixedSize tells RecyclerView that its own size does not depend on
                        // the item contents.
                        adapter = new AcceptedExhibitionsAdapter(getActivity(), exhibitions, this);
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
            // Any exception from parsing or view updates ends here. The toast is shown only while
            // the fragment is attached, since getResources needs that.
            Log.e(TAG, "exception: " + e.toString());
            if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

}
