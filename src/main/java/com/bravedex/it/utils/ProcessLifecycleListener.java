package com.bravedex.it.utils;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

class ProcessLifecycleListener implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void one() {
        Log.e("log_tag", "one: ");
        AppSingleton.getInstance().updateOpenAdCount();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void two() {
        Log.e("log_tag", "two: ");
        AppSingleton.getInstance().enableAds();
    }

}
