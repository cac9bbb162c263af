// Stand-in for Firebase's instance id (push messaging, not rebuilt here): a token made once per
// install and kept in the app's own preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    static Context context;
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null && context != null) {
            SharedPreferences store = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
            token = store.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                store.edit().putString("token", token).apply();
            }
        }
        // Answers "" until a FirebaseInstanceIdService sets context; Firebase answers null while
        // no token exists.
        return token == null ? "" : token;
    }
}
