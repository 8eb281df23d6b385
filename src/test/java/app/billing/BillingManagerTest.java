/*
 * Checks that a purchase attempt ending in an error reports only that error and leaves every
 * product unowned, even when a saved preference said otherwise. The two public static helpers
 * advance the main looper until asynchronous billing work finishes. connectedManager does this for
 * the shared manager, and ownedThroughStore for a purchase set up before syncing. Both poll with a
 * cap rather than waiting forever.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.ProductSkus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    static class RecordingListener implements PurchaseListener {
        /**
         * Calls are kept in order as short strings, so one equality check shows both which
         * callbacks ran and how many times.
         */
        final List<String> calls = new ArrayList<>();

        public void onPurchasesUpdated(List<Purchase> purchases) { calls.add("updated"); }
        public void onProductPurchased(String productId) { calls.add("purchased " + productId); }
        public void onUserCanceled() { calls.add("canceled"); }
        public void onError() { calls.add("error"); }
        public void onFeatureNotSupported() { calls.add("unsupported"); }
        public void onServiceUnavailable() { calls.add("unavailable"); }
        public void onServiceDisconnected() { calls.add("disconnected"); }
        public void onNetworkError() { calls.add("network"); }
    }

    /** Runs the main looper until the products the app sells are listed (the IO coroutine). */
    public static BillingManager connectedManager() throws InterruptedException {
        BillingManager manager = AppSingleton.getInstance().getBillingManager();
        // Polls up to 500 rounds of idle plus a 10 ms sleep, about five seconds, because product
        // details arrive off the main thread. It stops early once every SKU has details.
        for (int i = 0; i < 500 && manager.getProductDetailsListCopy().size() < ProductSkus.productSkuList.size(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(manager.isReady());
        return manager;
    }

    /** A purchase set by the test's own call to the store stand-in, synced as home does it. */
    public static void ownedThroughStore(String sku) throws InterruptedException {
        BillingClient.addOwnedPurchase(sku);
        AppSingleton app = AppSingleton.getInstance();
        // A fresh manager, made after the purchase is added. The loop below waits until its
        // purchase list holds something.
        BillingManager manager = new BillingManager(app, new ArrayList<>(), ProductSkus.productSkuList);
        for (int i = 0; i < 500 && manager.getPurchasesList().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        new AppUtils(app).syncPurchases(new PreferenceHelper(app), manager);
        // Cleared only after syncing, so the sync sees the purchase and later tests start with
        // nothing owned.
        BillingClient.clearOwnedPurchases();
    }

    @Test
    public void purchaseEndsUnpaidAndEverySkuStaysUnowned() throws Exception {
        BillingManager manager = connectedManager();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener listener = new RecordingListener();

        manager.launchPurchaseFlow(activity, "sku.monogram.fonts", listener, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("error"), listener.calls);
        assertTrue(manager.getPurchasesList().isEmpty());
        PreferenceHelper prefs = new PreferenceHelper(activity);
        // Marking the SKU owned first shows that the sync clears stale flags: the flag is true
        // before the sync and false after.
        prefs.putBoolean("sku.monogram.fonts", true);
        new AppUtils(activity).syncPurchases(prefs, manager);
        // Checks every SKU, not just the one tried, so no SKU is left marked owned after the sync.
        for (String sku : ProductSkus.productSkuList) {
            assertFalse(sku, prefs.getBoolean(sku));
        }
    }
}
