/*
 * Drives SplashActivity through its main routes: a first run with permission granted, a later run
 * online and offline, and a refused permission. Each test starts from TestDevice.prepare and
 * answers the permission request itself. It then moves simulated time forward on the main looper
 * and checks which activity started next, what the database holds and whether the splash finishes.
 */
package com.bravedex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import com.bravedex.it.home.MonogramListActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.maker.wallpaper.creator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import model.MonogramItem;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private File dcim;

    @Before
    public void setUp() throws Exception {
        // Kept because the first-run test looks for the imported files under this folder.
        dcim = TestDevice.prepare();
    }

    private SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Moves the looper's clock forward and runs whatever falls due; no real time passes.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String next(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Returns null if nothing started, the intent's text if it has no component, and otherwise
        // the class name, so assertions compare plain strings.
        return next == null ? null : next.getComponent() == null ? next.toString() : next.getComponent().getClassName();
    }

    private void laterRun() {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putBoolean("isFirstLaunch", true);
        AppSingleton app = AppSingleton.getInstance();
        // Sets both flags, through the two preference helpers, so the splash takes the later-run
        // route rather than the first-run import.
        app.prefs.putBoolean(app, AppConstants.keyFirstTimeNotShow, true);
    }

    @Test
    public void firstRunImportsTheFiveDemosThenOpensHome() {
        SplashActivity splash = launch(new Intent());
        TestDevice.answerPermissions(splash, true);
        // 3500 ms of looper time covers the import and the hand-off to home.
        wait(3500);

        File folder = new File(dcim, AppConstants.savedFolderName);
        for (int i = 1; i <= 5; i++) {
            assertTrue(new File(folder, "demo" + i + ".png").exists());
        }
        java.util.ArrayList<MonogramItem> rows = new SavedMonogramDbHelper(splash).getAllMonograms();
        assertEquals(5, rows.size());
        assertEquals(new File(folder, "demo1.png").getAbsolutePath(), rows.get(0).getImagePath());
        assertEquals("<aB3", rows.get(0).getShapeText());
        assertEquals(MonogramListActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunOnlineGoesThroughTheAppOpenAdAndHandsOnTheTag() {
        laterRun();
        SplashActivity splash = launch(new Intent().putExtra("tag", "goatinbox"));
        TestDevice.answerPermissions(splash, true);
        wait(1000);
        // Nothing has started after 1000 ms; home appears by 3600 ms in all.
        assertNull("online, the splash waits before the ad", next(splash));
        wait(2600);
        // The intent is read directly rather than through next, because its extra must be checked
        // on the same intent.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MonogramListActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("goatinbox", home.getStringExtra("tag"));
        AppSingleton app = AppSingleton.getInstance();
        assertTrue("the ad callback ran", app.prefs.getBoolean(app, AppConstants.keyFirstTimeShow));
    }

    @Test
    public void laterRunOfflineGoesStraightHome() {
        laterRun();
        // With a null active network the device reads as offline, so home starts without any wait.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = launch(new Intent());
        TestDevice.answerPermissions(splash, true);
        assertEquals(MonogramListActivity.class.getName(), next(splash));

        // The count is taken before home is built, so the one expected extra dialog covers both
        // the screen's setup and the isNetworkAvailable call.
        int shown = ShadowDialog.getShownDialogs().size();
        new AppUtils(Robolectric.buildActivity(MonogramListActivity.class).setup().get()).isNetworkAvailable();
        assertEquals("a later screen still tells of the lost network", shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusedPermissionOffersGrantOrExit() {
        SplashActivity splash = launch(new Intent());
        TestDevice.answerPermissions(splash, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this dialog, the button with id btnExit carries the grant label.
        Button grant = dialog.findViewById(R.id.btnExit);
        assertEquals(splash.getString(R.string.grant), grant.getText().toString());
        grant.performClick();
        // Tapping grant asks again; refusing a second time brings up the exit choice.
        TestDevice.answerPermissions(splash, false);

        Button exit = ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel);
        assertEquals(splash.getString(R.string.lbl_exit), exit.getText().toString());
        exit.performClick();
        assertTrue(splash.isFinishing());
        // An empty table shows that the demo import never ran.
        assertEquals(0, new SavedMonogramDbHelper(splash).getAllMonograms().size());
    }
}
