/*
 * Sends HTTP requests through Volley and reports each outcome to a ResponseListener, together with
 * the id the caller passed in. requestString issues a GET for a URL built from a base and query
 * text, and postJson issues a POST with a JSON body. Both hand the reply text to onSuccess and any
 * VolleyError to onError. One RequestQueue is created lazily for each ServiceClient instance and
 * reused by every later call on that instance.
 */
package com.torretix.evexpro.common;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torretix.evexpro.callback.ResponseListener;

import java.util.Map;

import org.json.JSONObject;

/*******************************************************************************************************************************************************************/

/**
 * ServiceClient Class...
 */

/*******************************************************************************************************************************************************************/

public class ServiceClient {

    /**
     * Overwritten by each call, but the callbacks use the captured requestedId parameter, so each
     * reply carries the id of its own request even when several are in flight.
     */
    private int requestId;
    /**
     * Null until the first request on this instance; it is built from that first call's context
     * and kept for every later request.
     */
    private RequestQueue requestQueue;

    /*******************************************************************************************************************************************************************/

    /**
     * function which handle service client to call GET string request...
     */

    /*******************************************************************************************************************************************************************/

    public void requestString(final Context context, String url, StringBuilder stringBuilder, final ResponseListener listener, int requestedId) {
        requestId = requestedId;
        // The builder is appended through its toString, so a base of ".../list?" and a builder
        // holding "page=2" give ".../list?page=2".
        String stringApiURL = url + stringBuilder;

        StringRequest parsedRequest = new StringRequest(Request.Method.GET, stringApiURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("response is", response);
                // Volley delivers this callback on the main thread by default, so listeners may
                // update views directly.
                listener.onSuccess(response, requestedId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error, requestedId);
            }
        }) {
        };
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        // First timeout 30000 ms, one retry, backoff multiplier 1. On retry Volley adds timeout
        // times multiplier, so the second attempt waits 60000 ms before the error reaches onError.
        parsedRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
        requestQueue.add(parsedRequest);

    }

    /*******************************************************************************************************************************************************************/

    /**
     * function which handle service client to call POST JSON object request...
     */

    /*******************************************************************************************************************************************************************/

    public void postJson(final Context context, final String url, JSONObject objParams, final ResponseListener listener, int requestedId) {
        requestId = requestedId;
        // only the parameter names are logged, the values may hold passwords or tokens
        Log.d("ContentValues", "serviceRequestJSonObject: Params...." + (objParams != null ? objParams.names() : null));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, objParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Concatenating with "" turns the JSONObject into its JSON text, so both methods
                // deliver a String to onSuccess.
                listener.onSuccess(response + "", requestedId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error, requestedId);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }
        };
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
        requestQueue.add(jsonObjectRequest);
    }
}
