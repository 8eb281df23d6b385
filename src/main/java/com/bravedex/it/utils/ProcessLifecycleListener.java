/*
 * Reacts to the start and stop events of the lifecycle owner it is registered with: each start
 * updates AppSingleton's open-ad count, and each stop re-enables ads there.
 */
package com.bravedex.it.utils;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

class ProcessLifecycleListener implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Log.e("log_tag", "onMoveToForeground: ");
        AppSingleton.getInstance().updateOpenAdCount();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Log.e("log_tag", "onMoveToBackground: ");
        AppSingleton.getInstance().enableAds();
    }

}
