/*
 * Handles incoming Firebase Cloud Messaging pushes. onMessageReceived logs the notification fields
 * and picks a "from" value from the body text. handleIntent, overridden here without calling
 * super, reads the raw gcm.notification.* extras from the delivery intent. It then builds and
 * posts a notification that opens Splash. On Android O and later it first creates the "evexpro"
 * channel that the notification is posted to.
 */
package com.torretix.evexpro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Logging only; remoteMessage.getNotification() is checked again below because the message is
        // used after this.
        if (remoteMessage != null && remoteMessage.getNotification() != null) {
            Log.e("getBody", remoteMessage.getNotification().getBody() + "");
            Log.e("getTitle", remoteMessage.getNotification().getTitle() + "");
            Log.e("getIcon", remoteMessage.getNotification().getIcon() + "");
        }


        if (remoteMessage == null)
            return;

        // The body text chooses the tag. "Exhibition" is tested before "Event", so a body
        // containing both words, such as "New Event in Exhibition hall", gets "exhi". A body with
        // neither word gets no "from" extra.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            Intent dashboardIntent = new Intent(getApplicationContext(), Splash.class);
            if (remoteMessage.getNotification().getBody().contains("Exhibition")) {
                dashboardIntent.putExtra("from", "exhi");
                Log.e("exhi", "exhi");
            } else if (remoteMessage.getNotification().getBody().contains("Event")) {
                dashboardIntent.putExtra("from", "event");
                Log.e("event", "event");
            }

        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    @Override
    public void handleIntent(Intent intent) {
        Log.e("title", intent.getStringExtra("gcm.notification.body") + "");
        Log.e("body", intent.getStringExtra("gcm.notification.title") + "");
        Log.e("new one", intent.getStringExtra("gcm.notification.icon") + "");

        // Tapping the notification opens Splash with no extras. FLAG_CANCEL_CURRENT replaces any
        // earlier pending intent with request code 0, and FLAG_IMMUTABLE stops the receiver from
        // altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, new Intent(this, Splash.class),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap icon;
        NotificationCompat.Builder notificationBuilder;

        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        bigPicStyle.setBigContentTitle(intent.getStringExtra("gcm.notification.title"));
        // The body may carry HTML. fromHtml(...).toString() keeps only its text for the summary,
        // and the null check skips the summary when there is no body.
        String htmlval = intent.getStringExtra("gcm.notification.body");
        if (htmlval != null)
            bigPicStyle.setSummaryText(Html.fromHtml(htmlval).toString());


        icon = BitmapFactory.decodeResource(getResources(), R.drawable.evexproicon);
        // The channel id "evexpro" must match the channel created below. On O and later a
        // notification posted to a missing channel is not shown.
        notificationBuilder = new NotificationCompat.Builder(this, "evexpro")
                .setSmallIcon(R.mipmap.small)
                .setLargeIcon(icon)
                .setColor(15537564)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent)
                .setContentTitle(intent.getStringExtra("gcm.notification.title"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("gcm.notification.body")))
                .setContentText(intent.getStringExtra("gcm.notification.body"))
                .setAutoCancel(true);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id does not add a
        // duplicate, so doing this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel("evexpro", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        // The notification id is fixed at 0, so each new push replaces the previous notification
        // instead of stacking below it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
