/*
 * Loads the current user's event quotations as soon as the view is created and shows them in a
 * RecyclerView through EventsAdapter. onCreateView inflates the layout and calls initViews, which
 * finds the views before loadQuotations posts the stored token and user id with this fragment as
 * the ResponseListener. onSuccess turns each data item into an Exhibition and builds a new
 * adapter, passing this fragment as its EventActionListener, or shows the no-items layout when
 * total is zero. onError maps the Volley error type to a toast.
 */
package com.torretix.evexpro.fabricator.events;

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
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.fabricator.adapter.EventsAdapter;
import com.torretix.evexpro.fabricator.model.Exhibition;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My Event Quotations Fragment
 */
public class EventQuotationsFragment extends BaseFragment implements ResponseListener, EventsAdapter.EventActionListener {
    View rootView;
    RecyclerView recyclerView;
    /**
     * Static, so every instance shares these two fields and each onCreateView overwrites them with
     * its own views; onSuccess toggles whichever layouts were found last.
     */
    public static LinearLayout noItemsLayout, itemsLayout;
    private String tag = EventQuotationsFragment.class.getSimpleName();
    EventsAdapter adapter;
    ArrayList<Exhibition> quotations;

    /**
     * findViews must run first, because the callbacks started by loadQuotations use recyclerView
     * and the two layouts.
     */
    private void initViews() {
        findViews();
        loadQuotations();
    }

    private void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_events);
        noItemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_no_items);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_items);

    }

    /**
     * Gets Event Quatations Data from the url
     */
    private void loadQuotations() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userToken", PreferenceStore.getPreference(getContext(), PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(getContext(), PreferenceKeys.userIdKey));
            } catch (JSONException e) {
                // A JSONException here only logs; the request below is still sent with whatever
                // fields were put before the failure.
                e.printStackTrace();
            }
            showProgressDialog("Please wait...", false);
            // The request code is passed on, but onSuccess and onError handle every response the
            // same way.
            new ServiceClient().postJson(getContext(), ApiUrls.myEventQuotationsUrl, jsonObject, this, RequestCodes.myEventQuotationsCode);
        } else {
            DialogUtils.showAlertDialog(getContext(), getResources().getString(R.string.plz_check_internet), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event_quotations_fabricator, container, false);
        initViews();
        return rootView;
    }

    /**
     * In Volley, NoConnectionError extends NetworkError, so it is checked first to get its own
     * message; types not listed get some_error.
     */
    @Override
    public void onError(VolleyError volleyError, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(tag, "ErrorResponse:>>>>>>>>> " + volleyError.toString());
        if (volleyError instanceof NoConnectionError) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_connection_error), Toast.LENGTH_SHORT).show();
            return;
        } else if (volleyError instanceof NetworkError) {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        } else if (volleyError instanceof ServerError) {
            Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            return;
        } else if (volleyError instanceof AuthFailureError) {
            Toast.makeText(getContext(), getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
            return;
        } else if (volleyError instanceof TimeoutError) {
            Toast.makeText(getContext(), getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
            return;
        } else
            Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(tag, "SuccessResponse1: " + response);
        try {

            JSONObject rootObject = new JSONObject(response);
            int statusCode = rootObject.getInt("statusCode");
            // Read before statusCode is checked, so a response without total goes to the catch and
            // shows the generic error message.
            int total = rootObject.getInt("total");
            if (statusCode == 200) {
                // The list is replaced only on status 200; any other status leaves the earlier
                // adapter and its list as they were.
                quotations = new ArrayList<>();
                if (total > 0) {
                    // Layouts switch to the list before parsing, so an item missing a field ends
                    // in the catch with the list layout visible and the previous adapter still
                    // attached.
                    itemsLayout.setVisibility(View.VISIBLE);
                    noItemsLayout.setVisibility(View.GONE);

                    JSONArray dataArray = rootObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        String id = object.getString("id");
                        String amount = object.getString("amount");
                        String status = object.getString("status");
                        String name = object.getString("name");
                        String location = object.getString("location");
                        String date = object.getString("date");
                        // Exhibition takes id, name, location, date, amount and status in that
                        // order, which differs from the order the fields are read above.
                        Exhibition exh = new Exhibition("" + id, "" + name, "" + location, "" + date, "" + amount, "" + status);
                        quotations.add(exh);
                    }

                    // Each successful load builds a new adapter and layout manager, so the list
                    // always shows only the latest response.
                    adapter = new EventsAdapter(getContext(), quotations, this);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(llm);
                    recyclerView.setAdapter(adapter);
                } else {
                    itemsLayout.setVisibility(View.GONE);
                    noItemsLayout.setVisibility(View.VISIBLE);
                }

            } else {
                Toast.makeText(getContext(), "Somthing went Wrong... pls try again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(tag, "Exception: " + e.toString());
            Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }

    }
}
