/*
 * Lists all events for an agent and, when a row is tapped, shows actions for that event.
 * onCreateView posts the stored user token and id to the all-events endpoint, then finds the list
 * and layout views. onSuccess fills four parallel string lists (ids, names, dates, locations) from
 * the data array and hands them to the inner EventAdapter, while onError maps the Volley error
 * type to a toast. The adapter keeps one selected position: a row tap records it and redraws the
 * list, and only that row shows its three buttons, each of which starts another screen with the
 * row's values as intent extras.
 */
package com.torretix.evexpro.agent.exhibitions;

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
import com.torretix.evexpro.agent.AgentCreations;
import com.torretix.evexpro.agent.AgentEventRequirementScreen;
import com.torretix.evexpro.agent.CreateEvent_agent;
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

public class ExpoTab extends BaseFragment implements ResponseListener {
    private static String TAG = ExpoTab.class.getSimpleName();

    LinearLayout noItemsLayout, itemsLayout;
    private ListView listView;
    TextView noItemsText;
    /**
     * Parallel lists: index i in each describes the same event, so they must keep equal length and
     * order, and the adapter reads all four by position.
     */
    ArrayList<String> eventIds, eventNames, eventDates, eventLocations;
    private EventAdapter eventAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_expo, container, false);

        // Without a connection no request is made and the list and layouts keep their inflated
        // state; only the check-internet alert appears.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
        {
            // The dialog is shown before the body is built; if put throws below, postJson is
            // skipped and no callback arrives to hide it.
            showProgressDialog("Please wait...", false);
            JSONObject obj = new JSONObject();
            try
            {
                obj.put("userToken",PreferenceStore.getPreference(getActivity(),
                                PreferenceKeys.userTokenKey));
                obj.put("userId",PreferenceStore.getPreference(getActivity(),
                                PreferenceKeys.userIdKey));
                // The paging query is concatenated straight onto the base URL and asks for at most
                // 100 events from page 1; no further page is requested here.
                new ServiceClient().postJson(getActivity(),
                        ApiUrls.getAllEventsUrl+"limit=100&page=1",obj,
                        this, RequestCodes.GET_ALL_EVENTS);
            } catch (JSONException e)
            {
                e.printStackTrace();}
        }
        else
        {
            DialogUtils.showAlertDialog(getActivity(),getResources().getString(R.string.plz_check_internet),null);
        }


        // These views are found after the request is issued; onSuccess depends on them, so the
        // response must be delivered only after onCreateView has returned.
        listView = (ListView) view.findViewById(R.id.lv_agents_events);
        itemsLayout = (LinearLayout) view.findViewById(R.id.layout_items);
        noItemsLayout = (LinearLayout) view.findViewById(R.id.layout_no_items);
        noItemsText = (TextView) view.findViewById(R.id.txt_no_items);

        return view;
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        hideProgressDialog(getActivity());
        Log.e(TAG, "ErrorResponse:>>>>>>>>> "+ error.toString());

        // NoConnectionError must be checked before NetworkError because Volley's NoConnectionError
        // is a NetworkError subclass; swapped, the no-connection toast would never appear.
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
            // Other VolleyError subtypes, such as parse errors, get the generic message.
            Toast.makeText(getActivity(),getResources().getString(R.string.some_error),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog(getActivity());
        Log.e(TAG, "SuccessResponse>>>: " +response);
        try {
            // The four lists are replaced at the start of every response, before parsing, so an
            // adapter from an earlier response keeps its own old lists until a new adapter is set.
            eventIds = new ArrayList<>();
            eventNames = new ArrayList<>();
            eventDates = new ArrayList<>();
            eventLocations = new ArrayList<>();
            JSONObject json = new JSONObject(response);
            int statusCode = json.getInt("statusCode");
            int totalCount = json.getInt("total");
            // A non-200 status changes nothing on screen apart from the hidden progress dialog.
            if (statusCode == 200) {
                // Any non-zero total, negative included, takes the items path; total 2 with two
                // data elements gives two rows, each list holding two entries.
                if (totalCount != 0) {
                    // Layouts switch before data is parsed, so an element that throws leaves the
                    // items layout visible with the previous adapter still attached.
                    noItemsLayout.setVisibility(View.GONE);
                    itemsLayout.setVisibility(View.VISIBLE);
                    JSONArray dataArray = json.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each element needs id, name, date and location; a missing key throws and
                        // the response ends in the catch.
                        JSONObject obj = dataArray.getJSONObject(i);
                        String id = obj.getString("id");
                        String name = obj.getString("name");
                        String date = obj.getString("date");
                        String location = obj.getString("location");
                        eventIds.add(id);
                        eventNames.add(name);
                        eventDates.add(date);
                        eventLocations.add(location);
                    }
                    // Each response builds a new adapter over the new lists; setAdapter replaces
                    // the old one, which also drops any selected row.
                    eventAdapter = new EventAdapter(getActivity(),eventIds,eventNames,eventDates,eventLocations);
                    listView.setAdapter(eventAdapter);

                } else {
                    noItemsLayout.setVisibility(View.VISIBLE);
                    itemsLayout.setVisibility(View.GONE);
                    // The text is set in code, over whatever the layout declares.
                    noItemsText.setText("No Events");
                    // getString requires a message key; without it the catch shows some_error even
                    // though the no-items layout is already visible.
                    String message = json.getString("message");
                }
            }
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            Toast.makeText(getActivity(),getResources().getString(R.string.some_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Row adapter over the four lists passed in: it keeps those list objects rather than copies,
     * and tracks which single row is expanded.
     */
    private class EventAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> eventIds = new ArrayList<String>();
        ArrayList<String> eventNames = new ArrayList<String>();
        ArrayList<String> eventDates = new ArrayList<String>();
        ArrayList<String> eventLocations = new ArrayList<String>();
        /**
         * -1 matches no position, so every row starts with its buttons hidden until one is tapped.
         */
        int selectedPosition = -1;
        /**
         * Counts getView calls over the adapter's lifetime; it only grows and is never reset.
         */
        int viewCount = 0;

        public EventAdapter(Context context,
                            ArrayList<String> eventIds,
                            ArrayList<String> eventNames,
                            ArrayList<String> eventDates,
                            ArrayList<String> eventLocations) {
            this.context = context;
            this.eventIds = eventIds;
            this.eventNames = eventNames;
            this.eventDates = eventDates;
            this.eventLocations = eventLocations;
        }

        @Override
        public int getCount() {
            // The row count comes from eventNames alone, so the other three lists must be at least
            // as long.
            return eventNames.size();
        }

        @Override
        public Object getItem(int position) {
            // These return null and 0 for every row, so nothing can look a row up through them;
            // getView reads the lists directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is never reused; with a
            // null root the attach flag has no effect and the inflated row itself is returned.
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.custom_agent_event_view, null,
                    true);
            TextView eventNameTxt = (TextView) itemView.findViewById(R.id.txt_Eventname);
            TextView eventDateTxt = (TextView) itemView.findViewById(R.id.txt_EventDate);
            TextView eventLocationTxt = (TextView) itemView.findViewById(R.id.txt_Location);
            eventNameTxt.setText("" + eventNames.get(position));
            eventDateTxt.setText("" + eventDates.get(position));
            eventLocationTxt.setText("" + eventLocations.get(position));


            final LinearLayout buttonLayout = (LinearLayout) itemView.findViewById(R.id.ll_buuton);

            // Tapping a row stores its position and redraws all rows, so the tapped row expands
            // and any previously expanded row collapses; tapping the same row again keeps it open.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });

            // Buttons show only for the tapped row, never on the very first bind
            if (selectedPosition == position && viewCount!= 0) {
                buttonLayout.setVisibility(View.VISIBLE);
            } else {
                buttonLayout.setVisibility(View.GONE);
            }
            // Incremented after the check: the first getView call sees 0, and every later call,
            // including redraws after a tap, sees 1 or more.
            viewCount++;

            final Button viewRequirements = (Button) itemView.findViewById(R.id.btnViewRequirement);
            final Button viewQuotations = (Button) itemView.findViewById(R.id.btnViewQuotations);
            final Button eventCreation = (Button) itemView.findViewById(R.id.btnRequirements);
            // Each listener captures this bind's final position, so a button always reads the
            // entries of the row it sits in.
            viewRequirements.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the requirement screen with the row's id, name, location and date as
                    // string extras.
                    final Intent i = new Intent(context, AgentEventRequirementScreen.class);
                    i.putExtra("id", "" + eventIds.get(position));
                    i.putExtra("name", "" + eventNames.get(position));
                    i.putExtra("location", "" + eventLocations.get(position));
                    i.putExtra("date", "" + eventDates.get(position));
                    context.startActivity(i);
                }
            });
            viewQuotations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id and a from extra of "Events" are passed to the creations screen.
                    final Intent i = new Intent(context, AgentCreations.class);
                    i.putExtra("id", "" + eventIds.get(position));
                    i.putExtra("from","Events");
                    context.startActivity(i);
                }
            });
            eventCreation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent i = new Intent(context, CreateEvent_agent.class);
                    // The id is put without the empty-string prefix the other extras use; it is
                    // still a String extra, since the list holds Strings.
                    i.putExtra("id", eventIds.get(position));
                    i.putExtra("name", "" + eventNames.get(position));
                    i.putExtra("location", "" + eventLocations.get(position));
                    i.putExtra("date", "" + eventDates.get(position));
                    context.startActivity(i);
                }
            });

            return itemView;
        }
    }
}
