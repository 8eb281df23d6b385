/*
 * Checks the application singleton's remote config defaults and the app-open ad rule built on
 * them. fetchedConfig starts a plain activity, asks for remote config and idles the main looper so
 * the stored values are in place. The ad test replaces appOpenAdManager with an AdManager whose
 * show only counts calls. It then drives ProcessLifecycleListener through foreground and
 * background moves.
 */
package com.bravedex.it.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AppSingletonTest {

    private Activity fetchedConfig(AppSingleton app) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.fetchRemoteConfig(activity);
        // Idling runs what the fetch posts to the main looper, so the values are stored before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void remoteConfigDefaultsAreStored() {
        AppSingleton app = AppSingleton.getInstance();
        fetchedConfig(app);
        assertEquals(3L, app.prefs.getLong(app, "open_ads_count"));
        assertTrue(app.prefs.getBoolean(app, "show_open_ads"));
    }

    @Test
    public void openAdShowsOnEveryThirdReturnToTheForegroundOnceCountIsStored() {
        AppSingleton app = AppSingleton.getInstance();
        int[] shows = {0};
        // The overriding show counts each attempt and never calls back, so the count equals the
        // number of times a show was chosen.
        app.appOpenAdManager = new AdManager(app, null, null, true, true, true) {
            @Override
            public void show(Activity activity, AdCallback callback, boolean firstShow) {
                shows[0]++;
            }
        };
        app.currentActivity = fetchedConfig(app);
        // testMode is static and shared across tests, so it is set explicitly before counting.
        AdsBaseActivity.testMode = false;

        ProcessLifecycleListener processLifecycle = new ProcessLifecycleListener();
        // With open_ads_count at 3, visit 1 is the launch, the third return is visit 4 and the
        // sixth is visit 7; so the count reaches 1 at visit 4 and 2 at visit 7.
        int[] expected = {0, 0, 0, 1, 1, 1, 2};
        for (int visit = 0; visit < expected.length; visit++) {
            processLifecycle.onMoveToForeground();
            assertEquals("after coming to the foreground " + (visit + 1) + " times", expected[visit], shows[0]);
            processLifecycle.onMoveToBackground();
        }
    }
}
