/*
 * Shows a company's exhibition list in a RecyclerView filled from a server reply. onCreateView
 * inflates the layout, then setUp finds the views and at once posts a JSON request carrying the
 * stored user token and id. The reply comes back to this fragment through the ResponseListener
 * callbacks. onSuccess parses the data array into ExhibitionModel objects and switches between the
 * items layout and the no-items layout, while onError shows a toast for the kind of failure.
 * Tapping a row opens the PDF quotation screen for that exhibition's id.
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
import com.torretix.evexpro.company.adapter.AcceptedExhibitionsAdapter2;
import com.torretix.evexpro.company.model.ExhibitionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionsFragment extends BaseFragment implements ResponseListener, AcceptedExhibitionsAdapter2.OnQuotationClickListener {
    /**
     * Static, so these two layouts are shared by every instance of the fragment, and each
     * findViews call replaces them with the views of the most recently inflated layout.
     */
    public static LinearLayout noItemsLayout, itemsLayout;
    /**
     * Null until the first reply that has items, then rebuilt as a new list on each such reply.
     */
    ArrayList<ExhibitionModel> exhibitions;
    View rootView;
    RecyclerView recyclerView;
    AcceptedExhibitionsAdapter2 adapter;
    private String TAG = AcceptedExhibitionsFragment.class.getSimpleName();

    /**
     * Must run after rootView is inflated, since findViews reads from it, and the request goes out
     * while the view is still being created.
     */
    private void setUp()
    {
        findViews();
        loadExhibitions();
    }

    private void findViews()
    {
        recyclerView = rootView.findViewById(R.id.recyclerView_exhibitions);

        noItemsLayout = rootView.findViewById(R.id.layout_no_items);
        itemsLayout = rootView.findViewById(R.id.layout_items);
    }

    /**
     * Without a network it only shows an alert and sends nothing, so the views keep the visibility
     * they were inflated with. A JSONException while filling the body is printed, and the request
     * is still sent with whatever keys were already put.
     */
    private void loadExhibitions()
    {
        if (NetworkUtils.isNetworkAvailable(getContext()))
        {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userToken", PreferenceStore.getPreference(getContext(), PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(getContext(), PreferenceKeys.userIdKey));
                jsonObject.put("approveStatus","rejected") ;
            }catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog cannot be cancelled. It is hidden in both onSuccess and onError, which
            // receive RequestCodes.APPROVED_EXHIBITIONS as their requestCode.
            showProgressDialog("Please wait...", false);
            new ServiceClient().postJson(getContext(), ApiUrls.getAllApprovedExhibitionQuotationsUrl, jsonObject, this,
                    RequestCodes.APPROVED_EXHIBITIONS);
        }else{
            DialogUtils.showAlertDialog(getContext(), getResources().getString(R.string.plz_check_internet), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tab_exhibitions_company, container, false);
        // setUp needs rootView assigned first, which is why it follows the inflate call.
        setUp();
        return rootView;
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // The dialog is hidden before the isAdded check, so it is dismissed even when the fragment
        // is detached, and only the toast is skipped then.
        hideProgressDialog(getContext());
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        if (!isAdded()) return;
        // In Volley NoConnectionError extends NetworkError, so it must be tested first or it would
        // fall into the general network branch.
        if (error instanceof NoConnectionError) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_connection_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(getContext(), getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(getContext(), getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(ExhibitionModel exhibitionModel, View view) {
        // Passes the exhibition id and a "from" tag of "Exhibitions" to the PDF quotation screen,
        // then plays the left-slide transition.
        Intent i = new Intent(getActivity(), ViewPdfQuotationsCompany.class);
        i.putExtra("id", exhibitionModel.id);
        i.putExtra("from","Exhibitions");
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    /**
     * A non-200 status leaves the views untouched. Any parse failure is logged and told as an
     * error, and the views keep their previous state.
     */
    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            JSONObject object = new JSONObject(response);
            int statusCode = object.getInt("statusCode");
            // Read before the status check, so a reply without "total" throws and lands in the
            // catch even when statusCode is not 200.
            int total = object.getInt("total");
            if (statusCode == 200)
            {
                if (total > 0) {
                    // Items available
                    noItemsLayout.setVisibility(View.GONE);
                    itemsLayout.setVisibility(View.VISIBLE);

                    exhibitions = new ArrayList<>();
                    JSONArray data = object.getJSONArray("data");
                    // Every listed key is required. One missing field throws a JSONException and
                    // drops the whole list with no adapter set, after the items layout has already
                    // been made visible above.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject exhibitionObj = data.getJSONObject(i);

                        String id = exhibitionObj.getString("id");
                        String name = exhibitionObj.getString("name");
                        String date = exhibitionObj.getString("date");
                        String location = exhibitionObj.getString("location");
                        String amount = exhibitionObj.getString("amount");
                        String agentName = exhibitionObj.getString("fullName");
                        String phone = exhibitionObj.getString("mobileNumber");
                        String organization = exhibitionObj.getString("organizationName");
                        exhibitionObj.getString("status");


                        exhibitions.add(new ExhibitionModel(id, name, location, date, agentName, organization,phone,amount));                    }

                    // total only says that items exist; the parsed data array decides what is
                    // shown. For example, total 3 with an empty data array reaches this branch
                    // with size 0 and shows the no-items layout.
                    if (exhibitions.size() != 0)
                    {
                        noItemsLayout.setVisibility(View.GONE);
                        itemsLayout.setVisibility(View.VISIBLE);

                        // A new adapter replaces any earlier one on each reply, and this fragment
                        // is passed as the click listener that receives onItemClick.
                        adapter = new AcceptedExhibitionsAdapter2(getContext(), exhibitions,this);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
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
            Log.e(TAG, "exception: " + e.toString());
            // Guarded by isAdded because the fragment's getResources throws when the fragment is
            // not attached to an activity.
            if (isAdded()) Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }
}
