/*
 * Forwards every broadcast it receives to the single listener given at construction, ignoring the
 * context and the intent's contents.
 */
package com.bravedex.it.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TriggerReceiver extends BroadcastReceiver
{
    public TriggerReceiver(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent paramIntent)
    {
        // With a null listener the receiver does nothing.
        if (listener != null)
            listener.onTriggered();
    }

    private final Listener listener;

    public static interface Listener
    {

        public abstract void onTriggered();
    }
}
