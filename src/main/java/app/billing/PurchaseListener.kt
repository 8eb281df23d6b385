/*
 * Splits a purchase flow's outcome into separate callbacks: updated purchases, a purchased product
 * ID, or one of six other outcomes. Because no method has a default, an implementer writes all
 * eight.
 */
package app.billing

import com.android.billingclient.api.Purchase

/** What BillingManager tells the screen that started a purchase flow. */
interface PurchaseListener {
    fun onPurchasesUpdated(purchases: MutableList<Purchase>)
    fun onProductPurchased(productId: String)
    fun onUserCanceled()
    fun onError()
    fun onFeatureNotSupported()
    fun onServiceUnavailable()
    fun onServiceDisconnected()
    fun onNetworkError()
}
