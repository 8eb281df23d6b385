/*
 * Turns incoming FCM messages that carry a data payload into a system notification that opens
 * SplashActivity. onMessageReceived logs the sender and, when data is present, hands the message
 * to showNotification, which reads the "tag", "title" and "message" data keys. Messages with only
 * a notification payload are logged but not shown here. Both methods catch any exception and print
 * it, so a failure drops the notification without stopping the service.
 */
package com.bravedex.it.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bravedex.it.SplashActivity;
import com.bravedex.maker.wallpaper.creator.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
            // A message with both data and notification payloads takes this branch first, so its
            // data still produces a notification.
            if (remoteMessage.getData().size() > 0) {
                Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
                showNotification(remoteMessage);
            }
            if (remoteMessage.getNotification() != null) {
                Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(RemoteMessage remoteMessage) {
        try {
            String TAGS = remoteMessage.getData().get("tag");
            Intent intent = new Intent(this, SplashActivity.class);
            // The tag is added only when present, so SplashActivity gets no "tag" extra for
            // untagged messages.
            if (TAGS != null) {
                intent.putExtra("tag", TAGS);
            }
            // CLEAR_TASK together with NEW_TASK starts SplashActivity in a fresh task and clears
            // any task the app already had open.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 1073741824 is FLAG_ONE_SHOT, so this pending intent can be used only once;
            // FLAG_UPDATE_CURRENT gives it this message's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 1073741824 | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(2);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26. Creating a channel that already exists
            // leaves its user settings unchanged, so doing this on every message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("monogram", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "monogram").setSmallIcon(R.mipmap.ic_launcher).setContentTitle(remoteMessage.getData().get("title")).setContentText(remoteMessage.getData().get("message")).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
