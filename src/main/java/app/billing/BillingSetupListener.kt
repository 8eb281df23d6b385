/*
 * Reacts when the billing connection finishes. On an OK result it starts product-detail queries
 * for each non-empty id list, then queries owned subscriptions and in-app purchases in turn, adds
 * them to the manager's purchase list, and runs the optional callback. Other results and
 * disconnects do nothing.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BillingSetupListener(val billingManager: BillingManager, private val completionCallback: (() -> Unit)?) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if(billingResult.responseCode == BillingResponseCode.OK) {
            CoroutineScope(Dispatchers.IO).launch {
                if(billingManager.subscriptionList.isNotEmpty())
                    // These child coroutines run alongside the purchase queries below, and nothing
                    // waits for them, so the callback can fire before the details arrive.
                    async { billingManager.listProducts(billingManager.subscriptionList, BillingClient.ProductType.SUBS) }.start()

                if(billingManager.inAppList.isNotEmpty())
                    async { billingManager.listProducts(billingManager.inAppList, BillingClient.ProductType.INAPP) }.start()
                //get owned items
                var purchases = billingManager.queryPurchases(BillingClient.ProductType.SUBS)
                if (purchases != null)
                    billingManager.purchasesList.addAll(purchases)
                purchases = billingManager.queryPurchases(BillingClient.ProductType.INAPP)
                if (purchases != null)
                    billingManager.purchasesList.addAll(purchases)

                completionCallback?.invoke()
            }
        }
    }
}
