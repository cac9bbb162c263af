/*
 * Lists the events or exhibitions created by one agency. onCreate reads the "from" extra ("Events"
 * or "Exhibitions") and the agency "id". It posts them with the stored user token and user id to
 * the matching URL through ServiceClient, and this activity is the ResponseListener. A progress
 * dialog that cannot be cancelled covers the request until onSuccess or onError hides it.
 * onSuccess parses the reply into four parallel lists and binds them to CreationsAdapter. Each row
 * in that adapter opens AgentViewQuotations for its id.
 */
package com.torretix.evexpro.agent;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torretix.evexpro.BaseActivity;
import com.torretix.evexpro.R;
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

public class AgentCreations extends BaseActivity implements ResponseListener {
    private static String TAG = "AgentCreations";
    private TextView titleView;
    private TextView emptyView;
    private ListView listView;
    private String type, agentId;
    /**
     * Parallel lists: index i in each list describes the same item. Every 200 response replaces
     * all four together.
     */
    ArrayList<String> eventIds, eventNames, eventDates, eventLocations;
    CreationsAdapter adapter;

    @Override
    public void onError(VolleyError error, int requestType) {
        hideProgressDialog();
        Log.e(TAG, "ErrorResponse:>>>>>>>>> " + error.toString());
        String msg;
        // NoConnectionError is a subclass of NetworkError in Volley, so it has to be tested first
        // or it would get the generic network message. Error types not listed here fall back to
        // some_error.
        if (error instanceof NoConnectionError)
            msg = getResources().getString(R.string.no_connection_error);
        else if (error instanceof NetworkError)
            msg = getResources().getString(R.string.network_error);
        else if (error instanceof ServerError)
            msg = getResources().getString(R.string.server_error);
        else if (error instanceof AuthFailureError)
            msg = getResources().getString(R.string.authorization_faliure);
        else if (error instanceof TimeoutError)
            msg = getResources().getString(R.string.timeout_error);
        else
            msg = getResources().getString(R.string.some_error);

        Toast.makeText(AgentCreations.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response, int requestType) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "total" is read before the status check, so a response without it throws and is
            // reported as some_error, even for non-200 codes. A non-200 status leaves the list untouched.
            int statusCode = jsonObject.getInt("statusCode");
            int total = jsonObject.getInt("total");
            if (statusCode == 200) {
                eventIds = new ArrayList<>();
                eventNames = new ArrayList<>();
                eventDates = new ArrayList<>();
                eventLocations = new ArrayList<>();
                // The branch is chosen by "total", not by the array length. For example,
                // {"statusCode":200,"total":2,"data":[...two objects...]} gives two rows. If total
                // is positive but "data" is missing, getJSONArray throws and the some_error toast
                // is shown.
                if (total > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Every element needs all four keys. getString throws on a missing key and
                    // abandons the whole reply, while the adapter already on screen keeps its
                    // older lists.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String id = obj.getString("id");
                        String name = obj.getString("name");
                        String date = obj.getString("date");
                        String location = obj.getString("location");
                        eventIds.add(id);
                        eventNames.add(name);
                        eventDates.add(date);
                        eventLocations.add(location);
                    }
                    // A new adapter is built for each reply and given the new lists, so the data
                    // on screen is replaced completely rather than merged.
                    adapter = new CreationsAdapter(AgentCreations.this, eventIds, eventNames, eventDates, eventLocations, type);
                    listView.setAdapter(adapter);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    // With a total of zero, the list is hidden and the empty text is set only for
                    // the two known types. Any other type keeps the layout's default text.
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    if (type.equals("Events")) {
                        emptyView.setText("No Events...");
                    }
                    if (type.equals("Exhibitions")) {
                        emptyView.setText("No Exhibitions...");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e.toString());
            Toast.makeText(AgentCreations.this, getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_agent_creations);
        listView = (ListView) findViewById(R.id.lv_viewquots);
        ImageView ivBack = (ImageView) findViewById(R.id.imgBack);
        emptyView = (TextView) findViewById(R.id.tv_demo);
        titleView = (TextView) findViewById(R.id.tvHead);

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // "from" must be exactly "Events" or "Exhibitions". It chooses the URL, the request code,
        // the title, the empty text and the label on every row. Any other value sends no request.
        type = getIntent().getStringExtra("from");
        agentId = getIntent().getStringExtra("id");
        Log.e("id>>>", agentId + "");
        // When no network is detected, an alert is shown instead, and no request or progress
        // dialog starts.
        if (NetworkUtils.isNetworkAvailable(AgentCreations.this)) {
            showProgressDialog("Please wait...", false);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", agentId);
                // The stored user token and user id go out with every request, next to the agency
                // id taken from the intent.
                jsonObject.put("userToken", PreferenceStore.getPreference(AgentCreations.this, PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(AgentCreations.this, PreferenceKeys.userIdKey));
                if (type.equals("Events")) {
                    // Each type passes its own request code to the shared listener, although
                    // onSuccess parses both replies the same way.
                    new ServiceClient().postJson(AgentCreations.this, ApiUrls.myEventsUrl, jsonObject, AgentCreations.this, RequestCodes.agencyEventsRequest);
                    titleView.setText("Agency Created Events");
                } else if (type.equals("Exhibitions")) {
                    new ServiceClient().postJson(AgentCreations.this, ApiUrls.myExhibitionsUrl, jsonObject, AgentCreations.this, RequestCodes.agencyExhibitionsRequest);
                    titleView.setText("Agency Created Exhibitions");
                } else return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(AgentCreations.this, getResources().getString(R.string.plz_check_internet), null);
        }


    }

    /**
     * Non-static inner adapter, so getView can call getLayoutInflater and start activities from
     * the enclosing activity. It uses its own type field rather than the activity's.
     */
    private class CreationsAdapter extends BaseAdapter {
        ArrayList<String> ids, names, dates, locations;
        String type = "";

        public CreationsAdapter(AgentCreations agentCreations, ArrayList<String> ids, ArrayList<String> names, ArrayList<String> dates, ArrayList<String> locations, String type) {
            this.ids = ids;
            this.names = names;
            this.dates = dates;
            this.locations = locations;
            this.type = type;
        }

        @Override
        public int getCount() {
            // The row count comes from locations. It matches the other three lists because
            // onSuccess fills all four in the same loop.
            return locations.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View v = getLayoutInflater().inflate(R.layout.custom_agent_creation_view, null, true);
            TextView tvEventTittle = (TextView) v.findViewById(R.id.tv_Event);
            if (type.equals("Events")) {
                tvEventTittle.setText("Event");
            } else if (type.equals("Exhibitions")) {
                tvEventTittle.setText("Exhibition");
            }
            TextView txtEventname = (TextView) v.findViewById(R.id.txt_Eventname);
            // The name, location and date are each prefixed with two spaces so they sit apart from
            // their row labels.
            txtEventname.setText("  " + names.get(position));
            TextView txtLocation = (TextView) v.findViewById(R.id.txt_Location);
            txtLocation.setText("  " + locations.get(position));
            TextView txtDate = (TextView) v.findViewById(R.id.txt_EventDate);
            txtDate.setText("  " + dates.get(position));

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped row passes the same type and its own id. Because position is
                    // final, each listener keeps the index of its own row.
                    Intent intent = new Intent(AgentCreations.this, AgentViewQuotations.class);
                    intent.putExtra("from", "" + type);
                    intent.putExtra("id", ids.get(position));
                    startActivity(intent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }
            });
            return v;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super.onBackPressed has started closing the screen,
        // using the right-in and right-out pair.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }
}
