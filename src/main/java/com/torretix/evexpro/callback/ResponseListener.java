package com.torretix.evexpro.callback;

import com.a.a.s;

/**
 * requestType lets one listener tell apart the different requests it issued.
 */
public interface ResponseListener {

    public void onError(s error, int requestType);

    public void onSuccess(String response, int requestType);
}
