/*
 * Exercises the messaging service and the token service under Robolectric. The first test sends
 * two data messages from one bundle, changing only the tag, and reads notification 0 after each.
 * It expects the tap intent to open SplashActivity with that tag. The second test listens on a
 * local receiver for a token broadcast and compares what arrives with FirebaseInstanceId's token.
 */
package com.bravedex.it.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravedex.it.SplashActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void eachDataMessageNotifiesAndItsTapOpensTheAppWithItsTag() {
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("title", "New patterns");
        data.putString("message", "Fresh backgrounds are in");
        data.putString("tag", "goatinbox");
        // A RemoteMessage is built straight from the bundle and handed to onMessageReceived on a
        // freshly created service.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New patterns", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh backgrounds are in", notification.extras.getString(Notification.EXTRA_TEXT));
        // The intent saved in the notification's PendingIntent is the intent a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("goatinbox", tap.getStringExtra("tag"));

        // The same bundle is reused, so only the tag differs from the first message.
        data.putString("tag", "second");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // After the second message, entry 0 must carry the new tag, so the check depends on the
        // manager listing that notification first.
        notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("second", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("tag"));
    }

    @Test
    public void aRefreshedTokenIsBroadcastLocally() {
        // A one-element array, because the anonymous receiver can capture only effectively final
        // locals and still needs to write back the token.
        String[] received = {null};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent.getStringExtra("token");
            }
        }, new IntentFilter("tokenReceiver"));
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Local broadcasts are delivered through the main looper, so it is idled before the token
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), received[0]);
    }
}
