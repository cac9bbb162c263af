/*
 * Lists the signed-in company's own events and lets the user open the agent quotations for one of
 * them. Creating the view looks up the widgets and then posts the stored user token and user id to
 * the my-events endpoint, with this fragment as the listener. onSuccess builds ExhibitionItem rows
 * from the reply and gives them to an EventsAdapter. The adapter reports taps through onItemClick
 * together with the tapped view, so one callback serves two buttons: one opens the quotations
 * screen and the other shows a dialog whose only control closes it. onError maps Volley failures
 * to toast messages.
 */
package com.torretix.evexpro.company.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.torretix.evexpro.company.ViewAgentsQuotationsCompany;
import com.torretix.evexpro.company.adapter.EventsAdapter;
import com.torretix.evexpro.company.model.ExhibitionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyEventsFragment extends BaseFragment implements ResponseListener, EventsAdapter.EventClickListener {

    View rootView;
    ArrayList<ExhibitionItem> events;
    EventsAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Instance fields that onSuccess switches between the list panel and the empty-state panel.
     */
    public LinearLayout noItemsLayout, itemsLayout;
    private String logTag = CompanyEventsFragment.class.getSimpleName();

    // Creates the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_events_company, container, false);
        // setUp assigns the view fields first and only then starts the request whose callbacks use
        // them.
        setUp();
        return rootView;
    }

    private void setUp() {
        findViews();
        loadEvents();
    }

    private void findViews() {
        recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView_events);
        noItemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_no_items);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.layout_items);
    }

    private void loadEvents() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // The dialog is shown before the body is built and cannot be cancelled by the user;
            // onSuccess and onError hide it.
            showProgressDialog("Please wait...", false);

            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("userToken", PreferenceStore.getPreference(getContext(), PreferenceKeys.userTokenKey));
                jsObj.put("userId", PreferenceStore.getPreference(getContext(), PreferenceKeys.userIdKey));

                // The call sits inside the try, so the request is sent only when both puts
                // succeed; a JSONException skips it and is only printed.
                new ServiceClient().postJson(getContext(), ApiUrls.myEventsUrl, jsObj,
                        CompanyEventsFragment.this, RequestCodes.myEventsCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Because the connectivity check comes first, going offline gives just this alert,
            // with no request and no progress dialog.
            DialogUtils.showAlertDialog(getContext(), getResources().getString(R.string.plz_check_internet), null);
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // Hidden before parsing, so a parse failure still clears the dialog.
        hideProgressDialog(getContext());
        Log.e(logTag, "SuccessResponse:>>>>>>>>> " + response);

        try {
            // Replaced on every response before parsing, so a failed parse leaves this field
            // holding an empty list.
            events = new ArrayList<ExhibitionItem>();

            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-integer statusCode or total throws into the catch, which shows the
            // generic error toast.
            int statusCode = jsonObject.getInt("statusCode");
            int total = jsonObject.getInt("total");
            Log.e(logTag, "total events: " + total);
            // Any status other than 200 changes nothing on screen.
            if (statusCode == 200) {
                // The number of parsed rows is not checked again, so total 2 with an empty "data"
                // array shows the list panel with no rows in it.
                if (total > 0) {
                    noItemsLayout.setVisibility(View.GONE);
                    itemsLayout.setVisibility(View.VISIBLE);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String id = jsonObject1.getString("id");
                        String name = jsonObject1.getString("name");
                        String date = jsonObject1.getString("date");
                        String location = jsonObject1.getString("location");

                        // Prefixing "" yields the same text, since getString already returns a
                        // String; each row keeps only id, name, location and date, with location
                        // passed before date.
                        events.add(new ExhibitionItem("" + id, name, location, date));
                    }

                    // A fresh adapter is built per response with this fragment as its
                    // EventClickListener, so taps reach onItemClick.
                    adapter = new EventsAdapter(getContext(), events, CompanyEventsFragment.this);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(adapter);
                } else {
                    noItemsLayout.setVisibility(View.VISIBLE);
                    itemsLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            Log.e(logTag, ex.getMessage());
            // The toast and resource lookup need the fragment to be attached, which the isAdded
            // check confirms.
            if (isAdded()) Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(VolleyError exception, int requestCode) {
        hideProgressDialog(getContext());
        Log.e(logTag, "ErrorResponse:>>>>>>>>> " + exception.toString());
        // After the fragment is detached, only the dialog hiding and logging above still run.
        if (!isAdded()) return;

        // Volley's NoConnectionError is a subclass of NetworkError, so this test must stay ahead
        // of the NetworkError one or the wrong message would show.
        if (exception instanceof NoConnectionError) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_connection_error), Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NetworkError) {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ServerError) {
            Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        } else if (exception instanceof AuthFailureError) {
            Toast.makeText(getContext(), getResources().getString(R.string.authorization_faliure), Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(getContext(), getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(ExhibitionItem item, View view) {
        // Dispatches on the id of the tapped child view; a tap on any other view does nothing.
        if (view.getId() == R.id.txtViewQuotations) {
            Intent intent = new Intent(getActivity(), ViewAgentsQuotationsCompany.class);
            intent.putExtra("id", item.id);
            // The exhibitions list opens the same activity with "Exhibitions" as this value.
            intent.putExtra("from", "Events");
            startActivity(intent);
            // This only takes effect right after the transition call, so it must stay directly
            // after startActivity(intent).
            getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } else if (view.getId() == R.id.txtCancelUpdate) {
            // Declared final so the anonymous click listener below can capture the dialog and
            // dismiss it.
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // A null parent is passed because setView attaches the inflated view to the dialog
            // itself.
            View dialogView = inflater.inflate(R.layout.update_cancel_dialog, null);
            dialog.setView(dialogView);
            // Back presses and outside taps do not close the dialog, so btn_close is the only way
            // to dismiss it.
            dialog.setCancelable(false);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The exit animation style is set on the window attributes before show is called.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationexit;
            Button btnClose = (Button) dialogView.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }
}
