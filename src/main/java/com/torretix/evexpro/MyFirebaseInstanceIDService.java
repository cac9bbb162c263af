/*
 * Receives Firebase instance-ID token updates. A non-empty token is saved in preferences under the
 * device-token key. Every token, empty or not, is sent as a local broadcast with action
 * "REGISTRATION_COMPLETE" and extra "token".
 */
package com.torretix.evexpro;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * A LocalBroadcastManager broadcast stays inside this app's process, and only receivers
     * registered for "REGISTRATION_COMPLETE" get it.
     */
    private void broadcastToken(String token) {
        Intent intent = new Intent("REGISTRATION_COMPLETE");
        intent.putExtra("token", token);
        Log.e("ContentValues", "Sent token1111: " + token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /*
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // An empty token is not stored, so any previously saved token stays in place. It is still
        // logged and broadcast.
        if (!(refreshedToken.equals(""))) {
            PreferenceStore.putPreference(this, PreferenceKeys.deviceTokenKey, refreshedToken);
        }
        Log.e("ContentValues", "Refreshed token: " + refreshedToken);

        broadcastToken(refreshedToken);
    }


}
