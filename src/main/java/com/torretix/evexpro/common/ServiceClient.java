package com.torretix.evexpro.common;

import android.content.Context;
import android.util.Log;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.n;
import com.a.a.s;
import com.torretix.evexpro.callback.ResponseListener;

import java.util.Map;

import org.json.JSONObject;

/*******************************************************************************************************************************************************************/

/**
 * ServiceClient Class...
 */

/*******************************************************************************************************************************************************************/

public class ServiceClient {

    private int requestId;
    /**
     * Created on this instance's first request and reused by its later requests. A caller that
     * makes a new ServiceClient for each call gets a new queue each time.
     */
    private m requestQueue;

    /*******************************************************************************************************************************************************************/

    /**
     * function which handle service client to call GET string request...
     */

    /*******************************************************************************************************************************************************************/

    public void requestString(final Context context, String url, StringBuilder stringBuilder, final ResponseListener listener, int requestedId) {
        requestId = requestedId;
        // A null builder appends the text "null", because string concatenation turns null into
        // "null". An empty builder leaves the url unchanged.
        String stringApiURL = url + stringBuilder;

        com.a.a.a.m parsedRequest = new com.a.a.a.m(0, stringApiURL, new n.b<String>() {

            @Override
            public void a(String response) {
                Log.d("response is", response);
                // requestedId is passed back with the callback, so one listener can tell which of
                // its requests answered.
                listener.onSuccess(response, requestedId);
            }
        }, new n.a() {
            @Override
            public void a(s error) {
                listener.onError(error, requestedId);
            }
        }) {
        };
        if (requestQueue == null)
            requestQueue = com.a.a.a.n.a(context);
        // Same settings as postJson (30 * 1000 = 30000, 1 and 1f). Change both places together so
        // GET and POST behave alike.
        parsedRequest.a(new com.a.a.d(30 * 1000, 1, 1f));
        requestQueue.a(parsedRequest);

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
        j jsonObjectRequest = new j(1, url, objParams, new n.b<JSONObject>() {
            @Override
            public void a(JSONObject response) {
                // Concatenating with "" hands the listener the JSON text. A null response would
                // arrive as the text "null".
                listener.onSuccess(response + "", requestedId);
            }
        }, new n.a() {
            @Override
            public void a(s error) {
                listener.onError(error, requestedId);
            }
        }) {
            @Override
            protected Map<String, String> n() {
                return super.n();
            }
        };
        if (requestQueue == null)
            requestQueue = com.a.a.a.n.a(context);
        jsonObjectRequest.a(new com.a.a.d(30 * 1000, 1, 1f));
        requestQueue.a(jsonObjectRequest);
    }
}
