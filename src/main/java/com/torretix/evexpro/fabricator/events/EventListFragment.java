/*
 * Fetches up to 100 events from the server when the view is created and lists them, each row
 * expanding on tap to show a button bar. onCreateView posts the stored user token and user id with
 * this fragment as the ResponseListener, then looks up the list and empty-state views. onSuccess
 * or onError later receives the result. onSuccess rebuilds four parallel string lists, wraps them
 * in a new EventAdapter, and switches between the list and the no-items layout. Tapping a row
 * marks it selected and rebinds the rows; that row's details button opens
 * EventRequirementFabricator with the event's fields.
 */
package com.torretix.evexpro.fabricator.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.torretix.evexpro.fabricator.EventRequirementFabricator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event List Fragment
 */
public class EventListFragment extends BaseFragment implements ResponseListener {

    private static String TAG = EventListFragment.class.getSimpleName();
    private ListView eventList;
    private EventAdapter eventAdapter;
    /**
     * Parallel lists filled together in onSuccess, so index i in each one belongs to the same
     * event. Every successful response replaces all four with new lists, and the adapter built
     * from them keeps those same list objects.
     */
    ArrayList<String> ids, names, dates, locations;
    /**
     * Set in onCreateView and switched by onSuccess: itemsLayout with the list when total is above
     * zero, noItemsLayout with noItemsText otherwise.
     */
    LinearLayout noItemsLayout, itemsLayout;
    TextView noItemsText;


    /**
     * Gets Events data from the url
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expo_fabricator, container, false);
        // Without a network no request is made, so neither callback runs, the lists stay null and
        // the ListView gets no adapter; only the alert is shown.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // Shown before the request and closed as the first step of both onSuccess and onError.
            showProgressDialog("Please wait...", false);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userToken", PreferenceStore.getPreference(getContext(), PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(getContext(), PreferenceKeys.userIdKey));
                // The query asks for page 1 with a limit of 100, so at most the first 100 events
                // can be listed. The request code is passed along, but neither callback checks it.
                new ServiceClient().postJson(getContext(),
                        ApiUrls.getAllEventsUrl + "limit=" + "100&page=" + "1",
                        jsonObject, this, RequestCodes.allEventsCode);
            } catch (JSONException e) {
                // A failure while building the body skips the postJson call as well, since both
                // sit in the same try.
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(getContext(), getResources().getString(R.string.plz_check_internet), null);
        }

        // These lookups run after the request is posted; onSuccess and its adapter read these
        // fields, so they have to be set before a response is handled.
        eventList = (ListView) view.findViewById(R.id.lv_agents_events);
        itemsLayout = (LinearLayout) view.findViewById(R.id.layout_items);
        noItemsLayout = (LinearLayout) view.findViewById(R.id.layout_no_items);
        noItemsText = (TextView) view.findViewById(R.id.txt_no_items);
        return view;
    }

    /**
     * Hides the progress dialog and shows one toast chosen by error type. In Volley,
     * NoConnectionError is a subclass of NetworkError, so it has to be tested first or it would
     * get the general network message; any type not listed falls through to some_error.
     */
    @Override
    public void onError(VolleyError volleyError, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + volleyError.toString());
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


    /**
     * Fills the list, or shows the no-items view when the server reports none. total is read
     * before statusCode is checked, so a response without total goes to the catch below and shows
     * the generic error message. A missing field in any single item aborts the whole parse, and the
     * previous adapter stays in place.
     */
    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            // The lists are replaced before parsing, so a parse that fails partway leaves these
            // fields holding a partial set while the adapter on screen still holds its earlier
            // lists.
            ids = new ArrayList<>();
            names = new ArrayList<>();
            dates = new ArrayList<>();
            locations = new ArrayList<>();
            JSONObject rootObject = new JSONObject(response);
            int statusCode = rootObject.getInt("statusCode");
            int total = rootObject.getInt("total");
            if (statusCode == 200) {
                // The branch is chosen by total, not by the array size: total 3 with a data array
                // of 2 items lists 2 rows, and total 0 shows No Events even if data has entries.
                if (total > 0) {
                    JSONArray dataArray = rootObject.getJSONArray("data");
                    // Rows keep the server's order; id, name, date and location are each required
                    // in every item.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        String id = object.getString("id");
                        String tittle = object.getString("name");
                        String date = object.getString("date");
                        String location = object.getString("location");

                        ids.add(id);
                        names.add(tittle);
                        dates.add(date);
                        locations.add(location);

                    }

                    // A fresh adapter per response, so selectedPosition goes back to -1 and
                    // bindCount to 0, and no row is expanded after a reload.
                    eventAdapter = new EventAdapter(getContext(), ids, names, dates, locations);
                    eventList.setAdapter(eventAdapter);

                    itemsLayout.setVisibility(View.VISIBLE);
                    eventList.setVisibility(View.VISIBLE);
                    noItemsLayout.setVisibility(View.GONE);
                    noItemsText.setVisibility(View.GONE);
                } else {
                    itemsLayout.setVisibility(View.GONE);
                    eventList.setVisibility(View.GONE);
                    noItemsLayout.setVisibility(View.VISIBLE);
                    noItemsText.setVisibility(View.VISIBLE);
                    noItemsText.setText("No Events");
                }
            } else {
                Toast.makeText(getContext(), "Somthing went Wrong... pls try again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Row adapter over the four parallel lists; its only state is which row is selected and how
     * many times it has bound a row.
     */
    private class EventAdapter extends BaseAdapter {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> locations = new ArrayList<>();
        ArrayList<String> tags = new ArrayList<>();
        Context context;
        /**
         * selectedPosition starts at -1, no row, so no row shows its buttons before a tap.
         */
        int selectedPosition = -1;
        /**
         * Counts every getView call over the adapter's lifetime; once any row has been bound it
         * stays above zero, so only the very first bind is kept from showing buttons.
         */
        int bindCount = 0;

        /**
         * Stores the caller's lists themselves, replacing the empty lists the fields start with.
         */
        public EventAdapter(Context context, ArrayList<String> ids, ArrayList<String> names, ArrayList<String> dates, ArrayList<String> locations) {
            this.context = context;
            this.ids = ids;
            this.names = names;
            this.dates = dates;
            this.locations = locations;

        }

        @Override
        public int getCount() {
            // names decides the row count; the other lists have the same size because onSuccess
            // adds to all four in each loop step.
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            // getView and the click handlers read the lists directly by position, so nothing here
            // relies on getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new row is inflated on every call and converView is not reused, so each rebind
            // builds the row again from the lists and selectedPosition.
            View rootView = inflater.inflate(R.layout.custom_fabricator_event_view, null, true);
            TextView txtName = (TextView) rootView.findViewById(R.id.txt_Eventname);
            TextView txtDate = (TextView) rootView.findViewById(R.id.txt_EventDate);
            TextView txtLoation = (TextView) rootView.findViewById(R.id.txt_Location);
            TextView tagText = (TextView) rootView.findViewById(R.id.txt_Event);
            tagText.setText("Event");
            txtName.setText("" + names.get(position));
            txtDate.setText("" + dates.get(position));
            txtLoation.setText("" + locations.get(position));
            final LinearLayout llButton = (LinearLayout) rootView.findViewById(R.id.ll_buuton);
            // Example: tapping row 2 sets selectedPosition to 2, and notifyDataSetChanged makes
            // the ListView call getView again for its rows. Row 2 then passes the check below and
            // shows its buttons while the others hide theirs. Tapping row 5 next moves the buttons
            // there.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
            // The button row shows only for the selected position, and never on the first getView
            // call.
            if (selectedPosition == position && bindCount != 0) {
                llButton.setVisibility(View.VISIBLE);
            } else {
                llButton.setVisibility(View.GONE);
            }
            bindCount++;
            Button btnViewDetails = (Button) rootView.findViewById(R.id.btnViewDetails);
            Button btnGiveQuatations = (Button) rootView.findViewById(R.id.btnGiveQuotations);
            // The quotations button is always hidden here, leaving only the details button in the
            // bar.
            btnGiveQuatations.setVisibility(View.GONE);

            btnViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the selected event's id, name, location and date
                    // as string extras under those keys; position is the value captured when this
                    // row was bound.
                    Intent detailIntent = new Intent(context, EventRequirementFabricator.class);
                    detailIntent.putExtra("id", "" + ids.get(position));
                    detailIntent.putExtra("name", "" + names.get(position));
                    detailIntent.putExtra("location", "" + locations.get(position));
                    detailIntent.putExtra("date", "" + dates.get(position));
                    context.startActivity(detailIntent);
                }
            });
            return rootView;
        }
    }
}
