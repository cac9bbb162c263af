/*
 * Shows the agent's list of exhibitions. When the view is created it posts the stored user token
 * and id to the all-exhibitions endpoint, and the result arrives in onError or onSuccess.
 * onSuccess parses the JSON into four parallel string lists, one index per exhibition, and hands
 * them to the inner adapter, or shows the empty-state layout instead. The adapter draws one row
 * per name and shows a row's buttons once that row is tapped. Each button starts a screen, passing
 * that row's fields as intent extras.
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
import com.torretix.evexpro.agent.AgentExhibitionRequirementScreen;
import com.torretix.evexpro.agent.CreateExhibition_agent;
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

/**
 * Passed as the ResponseListener of its own request, so both callbacks work with this fragment's
 * views.
 */
public class AgentExhibitionsFragment extends BaseFragment implements ResponseListener {

    private ListView listView;

    private ExhibitionAdapter adapter;
    /**
     * Parallel lists filled together in onSuccess. Index i in each list describes the same
     * exhibition, and the adapter relies on all four staying the same length.
     */
    ArrayList<String> ids;
    ArrayList<String> names;
    ArrayList<String> dates;
    ArrayList<String> locations;

    /**
     * After a response with items, or with a total of 0, onSuccess makes exactly one of these two
     * layouts visible.
     */
    LinearLayout noItemsLayout,itemsLayout;
    TextView noItemsText;

    private static final String TAG = AgentExhibitionsFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View layout= inflater.inflate(R.layout.fragment_agent_expo, container, false);

        // Without a network no request is sent and the list is never filled, so only the alert
        // appears.
        if(NetworkUtils.isNetworkAvailable(getContext())){
            // Both onSuccess and onError hide this dialog.
            showProgressDialog("Please wait...",false);
            JSONObject jsonObject=new JSONObject();
            try{
                jsonObject.put("userToken",PreferenceStore.getPreference(getContext(),PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(getContext(),PreferenceKeys.userIdKey) );
                ServiceClient serviceClient=new ServiceClient();
                // The endpoint URL already ends in '?', so this appends the query for the first
                // page of up to 100 items. The request code comes back in both callbacks, but this
                // fragment sends only this one request and never checks the code.
                serviceClient.postJson(getContext(), ApiUrls.getAllExhibitionsUrl+"limit=100&page=1", jsonObject, this, RequestCodes.getAllExhibitionsCode);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            DialogUtils.showAlertDialog(getContext(),getResources().getString(R.string.plz_check_internet),null);
        }

        // onSuccess and onError use these views, so the response must not be handled before this
        // method returns and they are assigned.
        listView=(ListView)layout.findViewById(R.id.lv_agents_events);


        itemsLayout=(LinearLayout)layout.findViewById(R.id.layout_items);
        noItemsLayout=(LinearLayout)layout.findViewById(R.id.layout_no_items);
        noItemsText=(TextView)layout.findViewById(R.id.txt_no_items);




        return layout;
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(TAG,"ErrorResponse:>>>>>>>>> "+error.toString());
        // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested first
        // or its message would never show. Any error type not listed falls through to the generic
        // message.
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
    public void onSuccess(String response, int requestCode) {
        Log.e("response",""+response);
        hideProgressDialog(getContext());

        try {

            // New lists are made on every response, so a repeated load replaces the old rows
            // instead of adding to them.
            ids=new ArrayList<>();
            names=new ArrayList<>();
            dates=new ArrayList<>();
            locations=new ArrayList<>();

            final JSONObject mainObject=new JSONObject(response);
            // getInt throws if either key is missing, and the catch below turns that into the
            // generic error toast. A status other than 200 changes neither layout.
            int statusCode=mainObject.getInt("statusCode");
            int total=mainObject.getInt("total");
            if(statusCode==200) {
                // total decides the empty state, not the array length. With total 0 the empty
                // layout is shown; any other value lists the rows of 'data', even if that array is
                // empty.
                if(total!=0) {

                    noItemsLayout.setVisibility(View.GONE);
                    itemsLayout.setVisibility(View.VISIBLE);
                    final JSONArray array = mainObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject exhibitionObject = array.getJSONObject(i);

                        // Every item needs all four keys, or getString throws and the whole list
                        // is dropped in favour of the error toast.
                        String id=exhibitionObject.getString("id");
                        String name=exhibitionObject.getString("name");
                        String date=exhibitionObject.getString("date");
                        String location=exhibitionObject.getString("location");

                        ids.add(id);
                        names.add(name);
                        dates.add(date);
                        locations.add(location);
                    }

                    Log.e(TAG,"SuccessResponse: "+names);

                    // A new adapter is made for each response, and it keeps references to these
                    // lists rather than its own.
                    adapter=new ExhibitionAdapter(getContext(),ids,names,dates,locations);
                    listView.setAdapter(adapter);
                }
                else{
                    noItemsLayout.setVisibility(View.VISIBLE);
                    itemsLayout.setVisibility(View.GONE);
                    noItemsText.setText("No Exhibitions");
                    String message=mainObject.getString("message");
                }
            }

        }catch (Exception ex){
            // Any failure while parsing or updating views ends here with a generic toast. Rows
            // already parsed are not shown, because the adapter is set only after the loop.
            Log.e(TAG,ex.getMessage());
            Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads each row by position straight from the four lists. getItem and getItemId are not used
     * for lookup.
     */
    private  class ExhibitionAdapter extends BaseAdapter{

        ArrayList<String> ids=new ArrayList<>();
        ArrayList<String> names=new ArrayList<>();
        ArrayList<String> dates=new ArrayList<>();
        ArrayList<String> locations=new ArrayList<>();

        Context context;
        /**
         * selectedPosition is the tapped row whose buttons are shown, with -1 meaning none.
         * viewCount counts getView calls over the adapter's life and is only checked against zero.
         */
        int selectedPosition=-1;
        int viewCount=0;

        public ExhibitionAdapter(Context context, ArrayList<String> ids, ArrayList<String> names, ArrayList<String> dates, ArrayList<String> locations) {
            this.context=context;
            this.ids=ids;
            this.names=names;
            this.dates=dates;
            this.locations=locations;
        }

        @Override
        public int getCount() {
            // The row count comes from names alone, so the other three lists must be at least as
            // long.
            return names.size();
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

            // A new row is inflated on every call and the recycled view is ignored, so no
            // visibility or listener state carries over between positions.
            View row= LayoutInflater.from(context).inflate(R.layout.custom_agent_event_view,null,true);

            TextView eventLabel=(TextView)row.findViewById(R.id.txt_Event);
            TextView eventName=(TextView)row.findViewById(R.id.txt_Eventname);
            TextView eventDate=(TextView)row.findViewById(R.id.txt_EventDate);
            TextView eventLocation=(TextView)row.findViewById(R.id.txt_Location);

            eventLabel.setText("Exhibition");
            eventName.setText(""+names.get(position));
            eventDate.setText(""+dates.get(position));
            eventLocation.setText(""+locations.get(position));

            final LinearLayout buttonsLayout=(LinearLayout)row.findViewById(R.id.ll_buuton);


            // Tapping a row stores its position and redraws the list, so getView shows that row's
            // buttons and hides every other row's.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition=position;
                    notifyDataSetChanged();

                }
            });


            // The buttons stay hidden until a row has been tapped
            if(selectedPosition==position && viewCount!=0){
                // Example: tapping row 2 sets selectedPosition to 2. On the redraw viewCount is
                // already above 0, so row 2 shows its buttons and all other rows hide theirs.
                // Tapping row 2 again keeps it open.
                buttonsLayout.setVisibility(View.VISIBLE);
            }
            else {
                buttonsLayout.setVisibility(View.GONE);
            }
            viewCount++;
            Button viewDetails=(Button)row.findViewById(R.id.btnViewRequirement);
            Button quotations=(Button)row.findViewById(R.id.btnViewQuotations);
            Button createQuotation=(Button)row.findViewById(R.id.btnRequirements);

            viewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The details and create screens both receive id, name, location and date. The
                    // quotations screen gets only the id plus a fixed 'from' value.
                    Intent details=new Intent(context, AgentExhibitionRequirementScreen.class);
                    details.putExtra("id",""+ids.get(position));
                    details.putExtra("name",""+names.get(position));
                    details.putExtra("location",""+locations.get(position));
                    details.putExtra("date",""+dates.get(position));
                    context.startActivity(details);
                }
            });


            quotations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 'from' is a fixed marker naming this list as the caller.
                    Intent quotationsIntent=new Intent(context,AgentCreations.class);
                    quotationsIntent.putExtra("id",""+ids.get(position));
                    quotationsIntent.putExtra("from","Exhibitions");
                    context.startActivity(quotationsIntent);
                }
            });

            createQuotation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent agentCreateIntent=new Intent(context,CreateExhibition_agent.class);
                    agentCreateIntent.putExtra("id",ids.get(position));
                    agentCreateIntent.putExtra("name",""+names.get(position));

                    agentCreateIntent.putExtra("location",""+locations.get(position));
                    agentCreateIntent.putExtra("date",""+dates.get(position));
                    context.startActivity(agentCreateIntent);
                }
            });


            return row;
        }
    }
}
