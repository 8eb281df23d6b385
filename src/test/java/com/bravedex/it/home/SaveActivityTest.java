/*
 * Tests the screen shown after the editor renders a monogram, and the success screen that follows
 * it. setUp writes a small file that serves as the rendered image and passes a not-yet-saved item
 * as freshBean JSON. The activity inserts the row on the first save or share action. blockDatabase
 * makes that insert fail, so the tests can check the failure toast and the retry on the next
 * click. Going back without saving deletes the image.
 */
package com.bravedex.it.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.bravedex.it.TestDevice;
import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.maker.wallpaper.creator.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import model.MonogramItem;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    private File png;
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        // The image lives in saved_monograms under the directory that TestDevice.prepare returns.
        File folder = new File(TestDevice.prepare(), "saved_monograms");
        folder.mkdirs();
        png = new File(folder, "1765000000000.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Three bytes are enough, because the tests only check that the file exists, is
            // deleted or is shared.
            out.write(new byte[]{1, 2, 3});
        }
        MonogramItem item = new MonogramItem();
        item.setImagePath(png.getPath());
        item.setSavedDate("1765000000000");
        item.setShapeText("<aB3");
        // The item has no id yet; storing it is SaveActivity's job.
        intent = new Intent().putExtra("freshBean", new Gson().toJson(item));
    }

    private static void idle() {
        // 500 ms of main-looper time lets delayed start-up work finish before the test clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private SaveActivity start() {
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** A folder where the database file belongs: each insert fails until it is deleted. */
    private static File blockDatabase() {
        // The name must match the helper's database file name, or nothing is blocked and the
        // failure checks below break.
        File database = RuntimeEnvironment.getApplication().getDatabasePath("monogram_it_ldb");
        // The databases folder may not exist yet in a fresh test app, and mkdir needs its parent.
        database.getParentFile().mkdirs();
        database.mkdir();
        return database;
    }

    private static int rows() {
        // A new helper reads the same database file, so the count reflects what SaveActivity
        // wrote.
        return new SavedMonogramDbHelper(RuntimeEnvironment.getApplication()).getAllMonograms().size();
    }

    @Test
    public void saveInsertsTheRowOnceAndOpensSavedSuccessfully() {
        File database = blockDatabase();
        SaveActivity activity = start();
        activity.findViewById(R.id.imgSave).performClick();
        // While the insert fails, a save click shows the failure toast and does not move on.
        assertEquals(activity.getString(R.string.msg_mg_saved_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Removing the blocking folder lets the next click create the database and retry the
        // insert.
        database.delete();
        activity.findViewById(R.id.imgSave).performClick();
        assertEquals("the failed insert is tried again", 1, rows());
        // CreateMonogramActivity.saveRequested is a static flag that the successful save sets.
        assertTrue(CreateMonogramActivity.saveRequested);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedSuccessfullyActivity.class.getName(), next.getComponent().getClassName());
        // The success screen receives the same image path through freshBean.
        assertEquals(png.getPath(), new Gson().fromJson(next.getStringExtra("freshBean"), MonogramItem.class).getImagePath());

        activity.findViewById(R.id.imgSave).performClick();
        // A third click must not insert a second row once the first insert has succeeded.
        assertEquals(1, rows());
    }

    @Test
    public void shareIsRefusedUntilTheMonogramIsSaved() {
        File database = blockDatabase();
        SaveActivity activity = start();
        activity.findViewById(R.id.imgMore).performClick();
        // Sharing needs a saved row, so while the insert fails, sharing is refused with a toast.
        assertEquals(activity.getString(R.string.msg_please_save_it_first), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        database.delete();
        // Once the database can be written, the share click saves first and then opens the
        // chooser.
        activity.findViewById(R.id.imgMore).performClick();
        assertEquals("the failed insert is tried again", 1, rows());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", streams.get(0).getScheme());
        assertEquals("com.bravedex.maker.wallpaper.creator.provider", streams.get(0).getAuthority());

        // The app named in the toast is not installed under Robolectric, so the screen shows the
        // toast and instead opens a VIEW intent to the store page for that package.
        activity.findViewById(R.id.imgInstagram).performClick();
        assertEquals("Instagram Not Found", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.instagram.android"));
    }

    @Test
    public void backWithoutSavingDeletesTheImage() {
        SaveActivity activity = start();
        activity.findViewById(R.id.imgTBLeft).performClick();
        // Leaving before a save removes the rendered file, so no unsaved image stays in
        // saved_monograms.
        assertFalse(png.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchasesFromSaveAndSavedSuccessfullyStayUnpaid() throws Exception {
        app.billing.BillingManagerTest.connectedManager();
        SaveActivity save = start();
        // The watermark purchase button on the save screen is clicked first, and idle lets its
        // posted work run.
        save.findViewById(R.id.imgSaveWM).performClick();
        idle();
        SavedSuccessfullyActivity done = Robolectric.buildActivity(SavedSuccessfullyActivity.class, intent).setup().get();
        TextView removeAds = done.findViewById(R.id.txtPriceRemoveAds);
        // Before any purchase, the remove-ads label shows the price_199 string.
        assertEquals("Get it for " + done.getString(R.string.price_199), removeAds.getText().toString());
        removeAds.performClick();
        done.findViewById(R.id.txtPriceRemoveWM).performClick();
        idle();

        PreferenceHelper prefs = new PreferenceHelper(done);
        // Clicking the purchase buttons alone must not mark either SKU as owned in preferences,
        // and the label keeps showing its price.
        assertFalse(prefs.getBoolean("sku.monogram.remove.watermark"));
        assertFalse(prefs.getBoolean("sku.monogram.remove.ads"));
        assertEquals("Get it for " + done.getString(R.string.price_199), removeAds.getText().toString());
    }

    @Test
    public void savedSuccessfullySharesTheImage() {
        SavedSuccessfullyActivity done = Robolectric.buildActivity(SavedSuccessfullyActivity.class, intent).setup().get();
        // The success screen's top-right button shares the same image under the provider
        // authority.
        done.findViewById(R.id.imgTBRight).performClick();
        Intent share = shadowOf(done).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bravedex.maker.wallpaper.creator.provider", streams.get(0).getAuthority());
    }
}
