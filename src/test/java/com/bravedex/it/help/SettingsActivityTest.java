/*
 * Tests the settings screen under Robolectric: share, rate, back, the store dialog, the pro offers
 * and help. settings() builds a fresh, resumed activity for each check. Ownership is set through
 * the BillingManagerTest helpers before a screen or dialog reads it. Started intents are read from
 * the activity shadow's queue in the order they were started.
 */
package com.bravedex.it.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravedex.it.home.IntroActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.maker.wallpaper.creator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.billing.BillingManagerTest;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The store page address is built from the app package; share text must end with it, and
     * rating falls back to it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=" + AppConstants.appPackage;

    @Before
    public void setUp() {
        // Resets the static fonts limit, which other tests also set.
        AppConstants.fontsLimit = 3;
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void backShareAndRate() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.layShareTheApp).performClick();
        // Sharing goes through a chooser, and the actual share intent is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        settings.findViewById(R.id.layRateUs).performClick();
        // By default Robolectric starts intents without resolving them, so the market URI goes out
        // as is.
        assertEquals("market://details?id=" + AppConstants.appPackage, shadowOf(settings).getNextStartedActivity().getDataString());

        // a device with no market app, only a browser
        shadowOf(settings.getApplication()).checkActivities(true);
        // Only the store page URL gets a handler, so with checking on the market intent cannot
        // start and the screen opens the web page instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        settings.findViewById(R.id.layRateUs).performClick();
        assertEquals(STORE_PAGE, shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.imgBack).performClick();
        // Back finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void storeShowsWhatIsOwnedAndPurchasesStayUnpaid() throws Exception {
        // Fonts are owned before the screen is built, so the dialog shows Purchased for fonts and
        // the price for wallpapers.
        BillingManagerTest.ownedThroughStore("sku.monogram.fonts");
        SettingsActivity settings = settings();
        settings.findViewById(R.id.layStore).performClick();
        Dialog store = ShadowDialog.getLatestDialog();
        // Views are looked up from the dialog's decor view.
        View root = store.getWindow().getDecorView();
        assertEquals(settings.getString(R.string.lbl_Purchased), text(root, R.id.txtFontPrice));
        assertEquals(settings.getString(R.string.price_199), text(root, R.id.txtWallpaperPrice));

        store.findViewById(R.id.layBuyWallpapers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wallpaper buy tap completes no purchase, so its preference stays false.
        assertFalse(new PreferenceHelper(settings).getBoolean("sku.monogram.wallpapers"));
    }

    @Test
    public void proOffersShowPricesUntilOneIsOwned() throws Exception {
        SettingsActivity settings = settings();
        // The pro offers are shown with their prices while no pro product is owned.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layBuyPro).getVisibility());
        assertEquals(settings.getString(R.string.price_199), text(settings.getWindow().getDecorView(), R.id.txtPro1));
        BillingManagerTest.connectedManager();
        settings.findViewById(R.id.layPro2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the second offer records nothing in preferences.
        assertFalse(new PreferenceHelper(settings).getBoolean("sku.monogram.pro.happy.us"));

        BillingManagerTest.ownedThroughStore("sku.monogram.pro.happy.us");
        // Only a freshly built screen is checked; once the product is owned, it hides the whole
        // offer block.
        assertEquals(View.GONE, settings().findViewById(R.id.layBuyPro).getVisibility());
    }

    @Test
    public void helpOpensTheIntro() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.layHelp).performClick();
        Intent intro = shadowOf(settings).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The intro screen receives callFrom "SettingsActivity" so it knows it was opened from
        // settings.
        assertEquals("SettingsActivity", intro.getStringExtra("callFrom"));
    }
}
