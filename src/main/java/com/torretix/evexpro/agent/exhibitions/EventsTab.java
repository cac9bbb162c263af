/*
 * Shows the signed-in user's event quotations in a list. onCreateView inflates the layout, setUp
 * finds the views, and fetchEvents posts the stored user token and id to the quotations endpoint.
 * The reply comes back through the ResponseListener methods, and both of them first hide the
 * progress dialog shown before the request. onSuccess turns the data array into EventItem objects,
 * hands them to a new EventsAdapter and switches between the items layout and the no-items layout;
 * onError maps the Volley error type to a toast. bindViews must run before any reply arrives,
 * because onSuccess uses the views it stores.
 */
package com.torretix.evexpro.agent.exhibitions;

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
import com.torretix.evexpro.agent.adapter.EventsAdapter;
import com.torretix.evexpro.agent.model.EventItem;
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

public class EventsTab extends BaseFragment implements ResponseListener {

    View rootView;
    /**
     * Replaced with a fresh list on each successful non-empty response, and handed to that
     * response's adapter.
     */
    ArrayList<EventItem> events;
    EventsAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Static, so every EventsTab instance shares these two references; each bindViews call
     * overwrites them with the views of the most recently inflated layout, and onSuccess toggles
     * whichever pair was stored last.
     */
    public static LinearLayout layoutNoItems,layoutItems;
    private String tag = EventsTab.class.getSimpleName();

    public EventsTab() {
        // Required empty public constructor
    }

    private void setUp()
    {
        // Views are bound first so recyclerView and both layouts are set before any response can
        // reach onSuccess.
        bindViews();
        fetchEvents();
    }

    private void bindViews()
    {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_events);
        layoutNoItems = (LinearLayout) rootView.findViewById(R.id.layout_no_items);
        layoutItems = (LinearLayout) rootView.findViewById(R.id.layout_items);
    }

    private void fetchEvents()
    {
        // With no connection nothing is sent and no progress dialog appears; the user gets only
        // the check-internet alert and the list keeps its inflated state.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                // If put throws, the exception is only printed and the request still goes out with
                // whatever fields were added.
                jsonObject.put("userToken", PreferenceStore.getPreference(getActivity(), PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(getActivity(), PreferenceKeys.userIdKey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each response path, success or error, hides this dialog again.
            showProgressDialog("Please wait...", false);
            // The callbacks ignore the request code, since this fragment sends only this one
            // request.
            new ServiceClient().postJson(getActivity(), ApiUrls.myEventQuotationsUrl, jsonObject,
                    this, RequestCodes.GET_MY_EVENT_QUOTATIONS);
        }
        else
        {
            DialogUtils.showAlertDialog(getActivity(),getResources()
                    .getString(R.string.plz_check_internet),null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_agent_tab_events, container, false);
        setUp();
        return rootView;
    }

    @Override
    public void onError(VolleyError error, int requestCode)
    {
        hideProgressDialog(getActivity());
        Log.e(tag, "ErrorResponse:>>>>>>>>> "+ error.toString());
        // NoConnectionError is tested before NetworkError because Volley's NoConnectionError
        // extends NetworkError; in the other order every no-connection failure would show the
        // generic network message.
        if (error instanceof NoConnectionError)
        {
            Toast.makeText(getActivity(),getResources().getString(R.string.no_connection_error),Toast.LENGTH_SHORT).show();
        }
        else if (error instanceof NetworkError)
        {
            Toast.makeText(getActivity(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof ServerError)
        {
            Toast.makeText(getActivity(),getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
        }
        else if(error instanceof AuthFailureError)
        {
            Toast.makeText(getActivity(),getResources().getString(R.string.authorization_faliure),Toast.LENGTH_SHORT).show();
        }
        else if (error instanceof TimeoutError)
        {
            Toast.makeText(getActivity(),getResources().getString(R.string.timeout_error),Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Any other VolleyError subtype, such as a parse error, falls through to the generic
            // message.
            Toast.makeText(getActivity(),getResources().getString(R.string.some_error),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String response, int requestCode)
    {
        hideProgressDialog(getActivity());
        Log.e(tag, "SuccessResponse: " + response);
        try
        {
            // Malformed JSON throws here and lands in the catch below, which shows some_error
            // without touching the layouts.
            JSONObject jsonObject = new JSONObject(response);
            // Both keys are required: getInt throws when either is missing, and the catch shows
            // some_error, leaving the layouts unchanged.
            int statusCode = jsonObject.getInt("statusCode");
            int total = jsonObject.getInt("total");
            // A statusCode other than 200 changes nothing on screen and shows no message.
            if (statusCode == 200) {
                // The branch depends on total, not on the length of data: total 3 with a
                // three-element array gives three rows, while total 0 shows the no-items layout
                // without reading data.
                if (total > 0)
                {
                    // The layouts switch before data is parsed, so if an element later throws, the
                    // items layout stays visible while any earlier adapter remains set.
                    layoutNoItems.setVisibility(View.GONE);
                    layoutItems.setVisibility(View.VISIBLE);
                    events = new ArrayList<>();
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int a = 0; a < dataArray.length(); a++)
                    {
                        // Every element must hold all nine keys read below, because getString
                        // throws on a missing key and the whole response then ends in the catch.
                        JSONObject object = dataArray.getJSONObject(a);
                        String id = object.getString("id");
                        String name = object.getString("name");
                        String date = object.getString("date");
                        String location = object.getString("location");
                        String amount = object.getString("amount");
                        String organizerName = object.getString("fullName");
                        String organizerMobile = object.getString("mobileNumber");
                        String organizerCompany = object.getString("organizationName");
                        String status = object.getString("status");
                        // EventItem takes location before amount and date, which differs from the
                        // order the values are read in.
                        events.add(new EventItem(id,name,location,amount,date,status));
                    }

                    // A new adapter is built for every response rather than the previous one being
                    // updated.
                    adapter = new EventsAdapter(getActivity(), events);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adapter);
                }
                else
                {
                    layoutNoItems.setVisibility(View.VISIBLE);
                    layoutItems.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            Log.e(tag, "exception: " + e.toString());
            Toast.makeText(getActivity(),getResources().getString(R.string.some_error),Toast.LENGTH_SHORT).show();
        }
    }
}
