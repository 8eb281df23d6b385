/*
 * Listens for instance-ID token refreshes and passes the new token to receivers inside the app.
 * onTokenRefresh fetches the token, then broadcastToken fetches it again and sends it as the
 * "token" extra of a local "tokenReceiver" intent.
 */
package com.bravedex.it.fcm;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    // Reads the current token again and sends it to local receivers of "tokenReceiver".
    private void broadcastToken(String token) {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCN TOKEN GET", "Refreshed token");
        Intent intent = new Intent("tokenReceiver");
        // LocalBroadcastManager delivers only within this app's process, so receivers must
        // register through it for this action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent.putExtra("token", refreshedToken));
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.v("MyFirebaseIIDService", "Refreshed token");
        broadcastToken(refreshedToken);
    }
}
