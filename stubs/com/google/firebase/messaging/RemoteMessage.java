// Stand-in for Firebase Cloud Messaging's message (push messaging, not rebuilt here): reads the
// gcm.notification.* extras as the notification and the other extras as the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "gcm.notification.";

    /** The message's notification: title, body and icon. */
    public static class Notification {
        private final Bundle extras;

        Notification(Bundle extras) {
            this.extras = extras;
        }

        public String getTitle() {
            return extras.getString(NOTIFICATION + "title");
        }

        public String getBody() {
            return extras.getString(NOTIFICATION + "body");
        }

        public String getIcon() {
            return extras.getString(NOTIFICATION + "icon");
        }
    }

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Unlike FCM, which also leaves out from, message_type and collapse_key, this stub
            // keeps them in the data.
            if (!key.startsWith("gcm.") && !key.startsWith("google.") && value != null) {
                data.put(key, value.toString());
            }
        }
        return data;
    }

    public Notification getNotification() {
        return extras.containsKey(NOTIFICATION + "body") || extras.containsKey(NOTIFICATION + "title")
                ? new Notification(extras) : null;
    }
}
