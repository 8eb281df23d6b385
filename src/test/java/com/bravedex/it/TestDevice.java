/*
 * Sets up Robolectric for the screen tests and provides helpers that act as the user or as data
 * saved earlier. prepare must run before a test starts any activity. It pauses the choreographer
 * so frames advance only as looper time passes, roots external storage at DCIM's parent, clears
 * FileProvider's cached roots and returns the DCIM folder. answerPermissions then drives the
 * Dexter prompt a host screen has already started. savedMonogram writes a file under DCIM, adds a
 * database row and returns that row as read back.
 */
package com.bravedex.it;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.SavedMonogramDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import model.MonogramItem;

/**
 * Makes Robolectric behave as a device for the screens: DCIM inside the external storage root, and
 * display frames that come at a frame rate (the home screen's button pulses forever).
 */
public final class TestDevice {
    private TestDevice() {
    }

    public static File prepare() throws ReflectiveOperationException {
        // With frames paused at a 16 ms delay, the pulse that never ends moves only as looper time
        // moves: the editor tests' 700 ms idleFor runs about 43 frames (700 / 16).
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // DCIM is created before its parent becomes the storage root, so the storage directory and
        // getExternalStoragePublicDirectory(DCIM) agree for the rest of the test.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        // FileProvider keeps the roots of the first test's temporary folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible and is read with a null
        // instance; once it is cleared, the next getUriForFile builds its roots from this test's
        // folders.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return dcim;
    }

    /** The user answers the permission prompt that Dexter opened over host. */
    public static void answerPermissions(Activity host, boolean allow) {
        // This takes the intent off host's queue, so later checks on host do not see the prompt;
        // the precondition is that host's next started activity is Dexter's.
        Intent prompt = shadowOf(host).getNextStartedActivity();
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, prompt).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter.get()).getLastRequestedPermission();
        int[] answers = new int[asked.requestedPermissions.length];
        // Every requested permission gets the same answer: two permissions asked with allow false
        // give {DENIED, DENIED}.
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting at the application level too makes later permission checks agree with the
            // answer; a denial grants nothing.
            shadowOf(host.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        dexter.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        // Peek first so that only a system permission request is dropped, and any other intent
        // host started stays queued for the test.
        Intent system = shadowOf(host).peekNextStartedActivity();
        if (system != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(system.getAction())) {
            shadowOf(host).getNextStartedActivity();
        }
        // Runs the callbacks Dexter posted to the main looper before its activity is torn down in
        // lifecycle order.
        shadowOf(Looper.getMainLooper()).idle();
        dexter.pause().stop().destroy();
    }

    /** A monogram the user saved earlier: its PNG in DCIM/saved_monograms and its row. */
    public static MonogramItem savedMonogram(String timestamp) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppConstants.savedFolderName);
        // FileOutputStream needs the folder to exist; it sits under the DCIM folder that prepare
        // set up.
        folder.mkdirs();
        // The name comes from the timestamp, so a second call with the same timestamp overwrites
        // this file but still adds a second row.
        File png = new File(folder, timestamp + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        MonogramItem item = new MonogramItem();
        item.setImagePath(png.getPath());
        item.setSavedDate(timestamp);
        item.setShapeText("<aB3");
        SavedMonogramDbHelper db = new SavedMonogramDbHelper(RuntimeEnvironment.getApplication());
        db.saveMonogram(item);
        // The rows are read back instead of returning item, so the result carries what the
        // database assigned, such as the id a test later compares; the last listed row is taken as
        // the new one.
        ArrayList<MonogramItem> all = db.getAllMonograms();
        return all.get(all.size() - 1);
    }
}
