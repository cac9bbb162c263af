/*
 * Callback pair for a network reply: onSuccess carries the body text and onError the Volley error,
 * and both carry an int request type.
 */
package com.torretix.evexpro.callback;

import com.android.volley.VolleyError;

public interface ResponseListener {

    public void onError(VolleyError error, int requestType);

    public void onSuccess(String response, int requestType);
}
