/*
 * Loads the signed-in user's exhibition quotations from the server and shows them in a list, or
 * shows a no-items panel when there are none. Creating the view binds the layouts and starts the
 * request at once, sending the stored user token and id as a JSON POST with this fragment as the
 * listener. The request shows a progress dialog that either callback hides. A successful reply
 * with status 200 and a positive total is turned into Exhibition objects for a new
 * ExhibitionsAdapter; a failed request is reported as a short toast chosen by the error type.
 */
package com.torretix.evexpro.fabricator.events;

import android.content.Context;
import android.content.res.Resources;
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
import com.android.volley.NoConnectionError;
import com.android.volley.NetworkError;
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
import com.torretix.evexpro.fabricator.adapter.ExhibitionsAdapter;
import com.torretix.evexpro.fabricator.model.Exhibition;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionsFragment extends BaseFragment implements ResponseListener, ExhibitionsAdapter.ExhibitionActionListener {

    private String TAG = ExhibitionsFragment.class.getSimpleName();
    View rootView;
    RecyclerView recyclerView;
    ExhibitionsAdapter adapter;
    /**
     * Static, so these two layouts are shared by every instance of the class and hold whatever
     * views the most recent bindViews call found.
     */
    public static LinearLayout noItemsLayout, itemsLayout;
    /**
     * Rebuilt from scratch on each successful response, so earlier results are never merged in.
     */
    ArrayList<Exhibition> exhibitions;

    public ExhibitionsFragment() {
        // Required empty public constructor
    }

    /**
     * Views must be bound before the request starts, since onSuccess writes to the layouts and the
     * recycler view.
     */
    private void initialize() {
        bindViews();
        fetchExhibitions();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_exhibitions);
        noItemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_no_items);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_items);
    }

    private void fetchExhibitions() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                // If either put throws, the stack trace is printed and the request is still sent
                // with whatever fields were added.
                jsonObject.put("userToken", PreferenceStore.getPreference(getContext(), PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(getContext(), PreferenceKeys.userIdKey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showProgressDialog("Please wait...", false);
            ServiceClient serviceClient = new ServiceClient();
            // The reply arrives in onSuccess or onError below, tagged with
            // RequestCodes.myExhibitions; neither callback checks the code.
            serviceClient.postJson(getContext(), ApiUrls.myExhibitionQuotationsUrl,
                    jsonObject, this, RequestCodes.myExhibitions);
        } else {
            // Without a network no request is made and no progress dialog appears, so the list and
            // no-items panel keep their layout defaults.
            DialogUtils.showAlertDialog(getContext(), getResources().getString(R.string.plz_check_internet), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false lets the fragment framework attach the view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_exhibitions_fragment_fabricator,
                container, false);

        initialize();
        return rootView;
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        // NoConnectionError is a subclass of Volley's NetworkError, so it must be tested first or
        // it would get the network message.
        if (error instanceof NoConnectionError) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_connection_error),
                    Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(getContext(), getResources().getString(R.string.server_error),
                    Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(getContext(), getResources().getString(R.string.authorization_faliure),
                    Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(getContext(), getResources().getString(R.string.timeout_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Any other VolleyError subtype, such as a ParseError, falls through to the generic
            // message.
            Toast.makeText(getContext(), getResources().getString(R.string.some_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(TAG, "SuccessResponse1: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("statusCode");
            // "total" is read before the status check. If a body lacks it, getInt throws and the
            // catch below shows the generic error message; the views stay as they were.
            int total = jsonObject.getInt("total");

            // The status is read from the JSON body, not the HTTP code, so a 200 reply whose body
            // says otherwise reaches the toast below.
            if (status == 200) {
                exhibitions = new ArrayList<>();
                // The panel is chosen by "total", not by the array size; for example total 3 with
                // an empty "data" array shows the items layout with an empty list.
                if (total > 0) {
                    itemsLayout.setVisibility(View.VISIBLE);
                    noItemsLayout.setVisibility(View.GONE);
                    Exhibition exhibition = null;

                    // Reached only when total is positive; a missing "data" array throws and ends
                    // in the catch below.
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        String id = dataObject.getString("id");
                        String amount = dataObject.getString("amount");
                        String status1 = dataObject.getString("status");
                        String name = dataObject.getString("name");
                        String location = dataObject.getString("location");
                        String date = dataObject.getString("date");
                        // Each field is required, so one entry without, say, "location" aborts the
                        // whole list via the catch. Prepending "" changes nothing here because
                        // getString already returns a String.
                        exhibition = new Exhibition("" + id, "" + name, "" + location, "" + date, "" + amount, "" + status1);

                        exhibitions.add(exhibition);
                    }
                    // The adapter gets this fragment as its ExhibitionActionListener.
                    adapter = new ExhibitionsAdapter(getContext(), exhibitions, this);
                    // A new adapter and layout manager are set on every successful load, replacing
                    // any earlier ones.
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(adapter);
                } else {
                    itemsLayout.setVisibility(View.GONE);
                    noItemsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Covers any body status other than 200; the views and the previous list stay as
                // they were.
                Toast.makeText(getContext(), "Somthing went Wrong... pls try again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any parse failure ends here. The dialog is already hidden and the user sees the
            // generic error message.
            Log.e(TAG, "Exception: " + e.toString());
            Toast.makeText(getContext(), getResources().getString(R.string.some_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
