/*
 * Checks how applyPurchase turns a SKU into unlocked content: it records the SKU in preferences
 * and raises static limits in AppConstants or on AppSingleton.categoryList. setUp puts those
 * static values and AdsBaseActivity.testMode back to known numbers, because the whole test process
 * shares them.
 */
package com.bravedex.it.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.CategoryItem;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private AppSingleton app;
    private AppUtils utils;
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        app = AppSingleton.getInstance();
        utils = new AppUtils(app);
        prefs = new PreferenceHelper(app);
        AdsBaseActivity.testMode = false;
        // Starting at 3 fonts and 1 shape makes any raise to 999 clearly the work of a purchase.
        AppConstants.fontsLimit = 3;
        AppConstants.shapesLimit = 1;
    }

    @Test
    public void eachSkuUnlocksItsOwnContent() {
        utils.applyPurchase(prefs, "sku.monogram.fonts");
        assertEquals(999, AppConstants.fontsLimit);
        // The fonts SKU leaves the shape limit at its starting 1, since each SKU raises only its
        // own limit.
        assertEquals(1, AppConstants.shapesLimit);
        assertTrue(prefs.getBoolean("sku.monogram.fonts"));

        utils.applyPurchase(prefs, "sku.monogram.shapes");
        assertEquals(999, AppConstants.shapesLimit);

        utils.applyPurchase(prefs, "sku.monogram.wallpapers");
        // The wallpapers SKU makes every category visible and sets each one's free limit to 999.
        for (CategoryItem category : AppSingleton.categoryList) {
            assertTrue(category.isVisible());
            assertEquals(999, category.getFreeLimit());
        }
        assertFalse("single items do not make a premium user", prefs.getBoolean("IS_PREMIUM_USER"));
        assertFalse(prefs.getBoolean("sku.monogram.remove.watermark"));
    }

    @Test
    public void aProPurchaseUnlocksEverythingAndStaysPremium() {
        // The pro SKU sets IS_PREMIUM_USER and the watermark SKU flag along with the single
        // limits.
        utils.applyPurchase(prefs, "sku.monogram.pro.happy.us");
        assertTrue(prefs.getBoolean("IS_PREMIUM_USER"));
        assertTrue(prefs.getBoolean("sku.monogram.remove.watermark"));
        assertEquals(999, AppConstants.fontsLimit);

        // a later single purchase in a new process (testMode not yet set) keeps the pro user premium
        AdsBaseActivity.testMode = false;
        utils.applyPurchase(prefs, "sku.monogram.fonts");
        assertTrue(prefs.getBoolean("IS_PREMIUM_USER"));
    }
}
