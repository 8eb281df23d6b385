/*
 * Exercises the home screen that lists saved monograms. It covers the empty state, the three add
 * buttons that open the editor and the grid refresh after a save result. It also covers opening a
 * preview, the settings overlay, the exit dialog, a notification-driven rate prompt and the
 * purchase check run at start. Every test starts the activity through home(), which idles 300 ms
 * of main-looper time, and reads cells only through grid(), which forces a layout. Static limits
 * and billing state are set before start and cleared or asserted afterwards, because they outlive
 * a single activity.
 */
package com.bravedex.it.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravedex.it.TestDevice;
import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.help.SettingsActivity;
import com.android.billingclient.api.BillingClient;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.maker.wallpaper.creator.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import model.MonogramItem;

@RunWith(RobolectricTestRunner.class)
public class MonogramListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every case starts from the same prepared device with no saved
        // monograms unless the test adds some.
        TestDevice.prepare();
    }

    private static MonogramListActivity home(Intent intent) {
        MonogramListActivity home = Robolectric.buildActivity(MonogramListActivity.class, intent).setup().get();
        // 300 ms lets delayed main-looper work from start-up, such as loading the saved list,
        // finish before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return home;
    }

    private static RecyclerView grid(Activity home) {
        RecyclerView grid = home.findViewById(R.id.rvSavedMonogramList);
        // A fixed 720 by 1280 pixel measure and layout makes the grid create view holders; without
        // it findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        return grid;
    }

    @Test
    public void withNoMonogramsShowsTheEmptyState() {
        MonogramListActivity home = home(new Intent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layNoDesignsYet).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rvSavedMonogramList).getVisibility());
    }

    @Test
    public void eachAddButtonOpensTheEditorAndASaveRefreshesTheGrid() throws Exception {
        MonogramListActivity home = home(new Intent());
        // getNextStartedActivity removes the intent it returns, so each pass checks only the start
        // caused by its own click.
        for (int id : new int[]{R.id.imgAddNew, R.id.fbAddNew, R.id.txtTBRight}) {
            home.findViewById(id).performClick();
            Intent editor = shadowOf(home).getNextStartedActivity();
            assertEquals(CreateMonogramActivity.class.getName(), editor.getComponent().getClassName());
            // The extra value must match the spelling the code under test uses, character for
            // character.
            assertEquals("monogramlistactvity", editor.getStringExtra("activity"));
        }
        // The row is written directly to storage after the activity has started, so only the
        // result below can make it appear.
        TestDevice.savedMonogram("1765000000001");
        // Request code 111 with isSaveUpdate true is the path that reloads the list; a count of 1
        // and a hidden empty state show the reload happened.
        home.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("isSaveUpdate", true));
        assertEquals(1, grid(home).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.layNoDesignsYet).getVisibility());
    }

    @Test
    public void aCellOpensItsPreview() throws Exception {
        TestDevice.savedMonogram("1765000000001");
        MonogramItem second = TestDevice.savedMonogram("1765000000002");
        MonogramListActivity home = home(new Intent());
        // Position 1 is the second saved monogram, given save order, and its id must come back out
        // of the previewItemBean JSON.
        grid(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(second.getId(), new Gson().fromJson(preview.getStringExtra("previewItemBean"), MonogramItem.class).getId());
    }

    @Test
    public void settingsOpenOverABlurredHome() {
        MonogramListActivity home = home(new Intent());
        home.findViewById(R.id.txtTBLeft).performClick();
        // The blur overlay shows while settings is open and hides again once request code 222
        // returns.
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgBlurType).getVisibility());
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onActivityResult(222, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, home.findViewById(R.id.imgBlurType).getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MonogramListActivity home = home(new Intent());
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog without finishing; only btnExit in a fresh dialog ends the
        // activity.
        exit.findViewById(R.id.btnCancel).performClick();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void goatinboxNotificationShowsTheCachedRatePrompt() {
        String settings = "{\"GoatInBox\":[{\"myGoatName\":\"Enjoying it?\",\"myGoatDescription\":\"Rate us\","
                + "\"myGoatFingerPrint\":\"com.example.rated\",\"status\":\"1\",\"button1Text\":\"Rate\",\"button2Text\":\"Later\"}]}";
        // The prompt reads its text from this cached JSON, so the JSON must be stored before the
        // activity starts; the message comes from myGoatDescription and the positive button from
        // button1Text.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString("AdsSettingsAPICallBack", settings);
        MonogramListActivity home = home(new Intent().putExtra("tag", "goatinbox"));
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate us", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Rate", prompt.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void homeStartStoresWhatTheStoreReports() throws Exception {
        // Starting the limit at 1 means the 999 asserted below can only come from the reported
        // purchase.
        AppConstants.shapesLimit = 1;
        BillingClient.addOwnedPurchase("sku.monogram.shapes");
        Robolectric.buildActivity(MonogramListActivity.class).setup();
        // Alternating 50 ms of main-looper time with a 10 ms real sleep, 30 times over, gives the
        // billing thread real time to answer and the main looper a chance to run what it posts
        // back.
        for (int i = 0; i < 30; i++) {
            // the store answers on a background thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Cleared before the asserts so the owned purchase cannot reach later tests, even if an
        // assert fails.
        BillingClient.clearOwnedPurchases();

        PreferenceHelper prefs = new PreferenceHelper(AppSingleton.getInstance());
        assertTrue(prefs.getBoolean("sku.monogram.shapes"));
        assertEquals(999, AppConstants.shapesLimit);
        // Besides recording the purchase, the start also stores a font_price entry in the app's
        // shared preferences.
        assertTrue(AppSingleton.getInstance().getSharedPreferences(AppConstants.sharedPrefsName, 0).contains("font_price"));
    }
}
