/*
 * Fetches up to 100 exhibitions when the view is created and lists them, each row expanding on tap
 * into a button bar whose details button opens ExhibitionRequirementFabricator. onCreateView sends
 * the stored user token and user id with this fragment as the ResponseListener, then finds the
 * list and empty-state views that the callbacks use. onSuccess refills four parallel string lists
 * and installs a new ExhibitionAdapter, or shows the no-items text. onError turns the Volley error
 * type into a toast. The adapter's selectedPosition and bindCount decide which row shows its
 * buttons.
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
import com.torretix.evexpro.fabricator.ExhibitionRequirementFabricator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exhibition List Fragment
 */
public class ExhibitionListFragment extends BaseFragment implements ResponseListener {

    private static final String TAG = ExhibitionListFragment.class.getSimpleName();
    private ListView exhibitionList;
    private ExhibitionAdapter exhibitionAdapter;
    /**
     * Index i in each list describes the same exhibition. All four are recreated at the start of
     * every onSuccess, and the adapter holds the lists given to it.
     */
    ArrayList<String> ids, names, dates, locations;
    /**
     * Visibility of these is switched only in onSuccess: the list views when total is above zero,
     * the no-items views otherwise.
     */
    LinearLayout noItemsLayout, itemsLayout;
    TextView noItemsText;


    /**
     * Gets exhibition data from the url
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expo_fabricator, container, false);
        // With no network only the alert is shown; no callback runs and the list gets no adapter.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // The dialog is closed by whichever callback answers the request.
            showProgressDialog("Please wait...", false);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userToken", PreferenceStore.getPreference(getContext(), PreferenceKeys.userTokenKey));
                jsonObject.put("userId", PreferenceStore.getPreference(getContext(), PreferenceKeys.userIdKey));
                // limit=100 and page=1 are fixed, so at most the first 100 exhibitions are
                // requested. The request code is passed, but the callbacks do not check it.
                new ServiceClient().postJson(getContext(),
                        ApiUrls.getAllExhibitionsUrl + "limit=" + "100&page=" + "1",
                        jsonObject, this, RequestCodes.allExhibitionsCode);
            } catch (JSONException e) {
                // If building the body fails, the request is never sent, since postJson is inside
                // this try.
                e.printStackTrace();
            }
        } else {
            DialogUtils.showAlertDialog(getContext(), getResources().getString(R.string.plz_check_internet), null);
        }

        // Looked up after the request is posted; the callbacks need these fields, so they must be
        // assigned before any response is handled.
        exhibitionList = (ListView) view.findViewById(R.id.lv_agents_events);
        itemsLayout = (LinearLayout) view.findViewById(R.id.layout_items);
        noItemsLayout = (LinearLayout) view.findViewById(R.id.layout_no_items);
        noItemsText = (TextView) view.findViewById(R.id.txt_no_items);

        return view;
    }

    /**
     * Closes the dialog and picks one toast by error class. NoConnectionError is a subclass of
     * Volley's NetworkError, so it must be tested first to keep its own message; unlisted types
     * get some_error.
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
     * total is read before statusCode is checked, so a response without total goes to the catch
     * and shows the generic error message. A missing field in any item aborts the whole parse, and
     * the previous adapter is kept.
     */
    @Override
    public void onSuccess(String response, int requestCode) {
        Log.e(TAG, "SuccessResponse: " + response);
        hideProgressDialog(getContext());
        try {
            // Recreated before the JSON is read, so a failed parse leaves these fields with
            // partial data while the adapter keeps its own earlier lists.
            ids = new ArrayList<>();
            names = new ArrayList<>();
            dates = new ArrayList<>();
            locations = new ArrayList<>();
            JSONObject rootObject = new JSONObject(response);
            int statusCode = rootObject.getInt("statusCode");
            int total = rootObject.getInt("total");
            if (statusCode == 200) {
                // total, not the length of data, picks the branch: total 0 shows No Exhibitions
                // even when data has items, and total 5 with 3 items lists 3 rows.
                if (total > 0) {
                    // The layouts switch to the list before parsing; if an item lacks a field, the
                    // catch runs with the list layout visible and the old adapter attached.
                    noItemsLayout.setVisibility(View.GONE);
                    itemsLayout.setVisibility(View.VISIBLE);
                    JSONArray dataArray = rootObject.getJSONArray("data");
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
                    // A new adapter per response resets the selected row to -1 and bindCount to 0.
                    exhibitionAdapter = new ExhibitionAdapter(getContext(), ids, names, dates, locations);
                    exhibitionList.setAdapter(exhibitionAdapter);

                    // Repeats the two visibility steps above and also shows the ListView and hides
                    // the empty text, undoing an earlier empty response.
                    itemsLayout.setVisibility(View.VISIBLE);
                    exhibitionList.setVisibility(View.VISIBLE);
                    noItemsLayout.setVisibility(View.GONE);
                    noItemsText.setVisibility(View.GONE);
                } else {
                    itemsLayout.setVisibility(View.GONE);
                    exhibitionList.setVisibility(View.GONE);
                    noItemsLayout.setVisibility(View.VISIBLE);
                    noItemsText.setVisibility(View.VISIBLE);
                    noItemsText.setText("No Exhibitions");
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
     * Adapter over the parallel lists with single selection: a tap stores the row and rebinds, and
     * only that row shows its button bar.
     */
    private class ExhibitionAdapter extends BaseAdapter {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> locations = new ArrayList<>();
        Context context;
        /**
         * selectedPosition starts at -1, no row, so no row shows its buttons before a tap.
         */
        int selectedPosition = -1;
        /**
         * Total getView calls since the adapter was built; the check below hides the buttons on
         * the very first bind only.
         */
        int bindCount = 0;

        /**
         * Keeps references to the caller's lists in place of the empty ones the fields start with.
         */
        public ExhibitionAdapter(Context context, ArrayList<String> ids, ArrayList<String> names, ArrayList<String> dates, ArrayList<String> locations) {
            this.context = context;
            this.ids = ids;
            this.names = names;
            this.dates = dates;
            this.locations = locations;

        }

        @Override
        public int getCount() {
            // All four lists have this size, since onSuccess appends to each in the same loop
            // step.
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            // getView and the click handler index the lists directly, so getItem and getItemId are
            // not relied on here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new row is inflated on each call and converView is not reused, so the row's look
            // comes only from the lists and selectedPosition.
            View rootView = inflater.inflate(R.layout.custom_fabricator_event_view, null, true);
            final LinearLayout llButton = (LinearLayout) rootView.findViewById(R.id.ll_buuton);
            // Example: tapping row 0 sets selectedPosition to 0, and notifyDataSetChanged triggers
            // getView for the visible rows. With bindCount already above 0, row 0 shows its
            // buttons and the rest hide theirs.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
            // Buttons show only for the selected position, and never on the first getView call.
            if (selectedPosition == position && bindCount != 0) {
                llButton.setVisibility(View.VISIBLE);
            } else {
                llButton.setVisibility(View.GONE);
            }
            bindCount++;
            TextView txtName = (TextView) rootView.findViewById(R.id.txt_Eventname);
            TextView txtDate = (TextView) rootView.findViewById(R.id.txt_EventDate);
            TextView txtLoation = (TextView) rootView.findViewById(R.id.txt_Location);
            TextView tagText = (TextView) rootView.findViewById(R.id.txt_Event);
            tagText.setText("Exhibition");
            txtName.setText("" + names.get(position));
            txtDate.setText("" + dates.get(position));
            txtLoation.setText("" + locations.get(position));

            Button btnViewDetails = (Button) rootView.findViewById(R.id.btnViewDetails);
            Button btnGiveQuatations = (Button) rootView.findViewById(R.id.btnGiveQuotations);

            // Only the details button is offered; the quotations button is always hidden.
            btnGiveQuatations.setVisibility(View.GONE);

            btnViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped row's id, name, location and date as string extras under
                    // those keys; position is the value captured when the row was bound.
                    Intent detailIntent = new Intent(context, ExhibitionRequirementFabricator.class);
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
