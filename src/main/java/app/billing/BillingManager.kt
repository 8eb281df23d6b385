/*
 * Wraps a Google Play Billing client so the app can load product details, launch purchases, and
 * acknowledge or consume what was bought. Construction builds the client with this object as its
 * purchase listener and connects at once. A BillingSetupListener then fills the shared
 * product-details and purchase lists, which launchPurchaseFlow reads before starting a flow.
 * Results reach the app through the PurchaseListener given to the latest launchPurchaseFlow call,
 * so updates go to whichever caller launched last. Query, acknowledge and consume calls run on IO
 * coroutines, so the lists can still be filling after the connection reports ready.
 */
package app.billing

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.bravedex.maker.wallpaper.creator.R
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The two id lists are kept as given and are the ids queried on each successful connection; an
 * empty list skips that product type.
 */
class BillingManager(context: Context, subscriptionList: ArrayList<String>, inAppList: ArrayList<String>) : PurchasesUpdatedListener {
    //inapp/one-time purchases
    private val inAppSkus = inAppList
    //subscriptions
    private val subscriptionSkus = subscriptionList
    /**
     * Set on each launch; when true, a matching completed purchase is consumed about a second
     * after the update so it can be bought again.
     */
    private var awaitingPurchase = false
    /**
     * Id from the most recent launchPurchaseFlow; it is empty until then, so no purchase matches
     * before any launch.
     */
    private var productId = ""
    private var billingClient: BillingClient? = null
    private var listener: PurchaseListener? = null
    private var alertShown: Boolean = false
    /**
     * Filled by listProducts and cleared before each reconnect; launchPurchaseFlow treats an empty
     * list as a sign that it must connect again.
     */
    private var productDetailsList: ArrayList<ProductDetails> = ArrayList()
    /**
     * Replaced by each successful purchase update, and appended to by the setup listener's
     * owned-purchase queries.
     */
    private var purchaseList: ArrayList<Purchase> = ArrayList()

    val inAppList get() = inAppSkus
    /**
     * Returns the same list object, so callers see later additions and clears.
     */
    val productDetailsListCopy get() = productDetailsList
    val purchasesList get() = purchaseList
    val subscriptionList get() = subscriptionSkus
    init {
        // The builder enables pending purchases before building. startConnection then clears both
        // lists and connects with no completion callback.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        startConnection(this)
    }

    /**
     * Only an OK result with a non-null list changes state, and the listener hears of the
     * purchases before the stored list is replaced. Other listed codes each map to one listener
     * callback, and any code not listed is ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if(billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            listener?.onPurchasesUpdated(purchases)
            purchaseList.clear()
            purchaseList.addAll(purchases)
            //check each purchase
            for (purchase in purchases) {
                // Only the first product id of each purchase is compared. With productId "pro", a
                // PURCHASED purchase whose products are ["pro"] triggers onProductPurchased, while
                // a pending one does not.
                if(purchase.products[0] == productId && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    //consume
                    if(awaitingPurchase)
                        // The consume is posted to the main looper after 1000 ms, apart from the
                        // acknowledgement launched below for the same purchase.
                        Handler(Looper.getMainLooper()).postDelayed({
                            acknowledgeLater(purchase)
                        }, 1000)
                    listener?.onProductPurchased(purchase.products[0])
                }
                //acknowledge
                CoroutineScope(Dispatchers.IO).launch {
                    // Every purchase in the update, matching or not, goes to acknowledgement;
                    // acknowledgePurchase itself skips purchases that are not PURCHASED or are
                    // already acknowledged.
                    acknowledgePurchase(purchase)
                }
            }
        }
        else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
            listener?.onUserCanceled()
        } else if (billingResult.responseCode == BillingResponseCode.ERROR) {
            listener?.onError()
        } else if (billingResult.responseCode == BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            listener?.onFeatureNotSupported()
        } else if (billingResult.responseCode == BillingResponseCode.SERVICE_UNAVAILABLE) {
            listener?.onServiceUnavailable()
        } else if (billingResult.responseCode == BillingResponseCode.SERVICE_DISCONNECTED) {
            listener?.onServiceDisconnected()
        } else if (billingResult.responseCode == BillingResponseCode.NETWORK_ERROR) {
            listener?.onNetworkError()
        }
    }

    /**
     * Stores the product, awaiting flag and listener first so onPurchasesUpdated can match the
     * result. With details loaded and the client ready, it starts the flow for the matching
     * details, and an unknown id does nothing. Otherwise, when online with no details, it
     * reconnects and retries itself from the setup callback. When offline, it reports a network
     * error and shows a dialog.
     */
    fun launchPurchaseFlow(activity: Activity, product: String, inAppListener: PurchaseListener, awaiting: Boolean) {
        productId = product
        awaitingPurchase = awaiting
        listener = inAppListener
        if(productDetailsList.isNotEmpty() && isReady) {
            val productDetails  = productDetailsList.find { it.productId == product }
            productDetails?.let { productDetails ->
                val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: ""
                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                if (offerToken.isNotEmpty())
                    productDetailsParams.setOfferToken(offerToken)
                val productDetailsParamsList = listOf(productDetailsParams.build())

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // Launch the billing flow
                billingClient!!.launchBillingFlow(activity, billingFlowParams)
            }
        }
        else {
            if(isNetworkAvailable(activity)) {
                // When details exist but the client is not ready, this branch does nothing.
                if(productDetailsList.isEmpty()) {//make starting query again
                    purchaseList.clear()
                    productDetailsList.clear()
                    // The retry runs from the completion callback after owned purchases are
                    // queried; product-detail queries run in parallel and may not have finished.
                    billingClient!!.startConnection(BillingSetupListener(this) {
                        //make launch again
                        launchPurchaseFlow(activity, product, inAppListener, awaiting)
                    })
                }
            }
            else {
                inAppListener.onNetworkError()
                if (!alertShown) {
                    AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.no_internet_title))
                        .setMessage(activity.getString(R.string.internet_required_billing))
                        .setPositiveButton(activity.getString(R.string.go_back)) { di, _ -> di.dismiss() }
                        .show()
                }
            }
        }
    }

    /**
     * The non-null assertion holds because init sets billingClient before any caller can reach
     * this.
     */
    val isReady get() =  billingClient!!.isReady

    /**
     * Consumes by product id rather than by this purchase's token, so in-app purchases are queried
     * again inside consumeProduct.
     */
    private fun acknowledgeLater(purchase: Purchase) {
        CoroutineScope(Dispatchers.IO).launch {
            consumeProduct(purchase.products[0])
        }
    }

    /**
     * Suspends until the acknowledge call returns; its result is not checked.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase) {
        if(purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            //check if already acknowledged
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                withContext(Dispatchers.IO) {
                    billingClient!!.acknowledgePurchase(acknowledgePurchaseParams.build())
                }
            }
        }
    }

    /**
     * Builds one query entry per id, all of the given type, and appends the returned details
     * without clearing the list first, so callers clear beforehand as startConnection does.
     */
    suspend fun listProducts(productIds: ArrayList<String>, productType: String) = withContext(Dispatchers.IO) {
        val productList = productIds.map { id ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(productType)
                .build()
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        val productDetailsResult = billingClient!!.queryProductDetails(queryProductDetailsParams)
        productDetailsResult.productDetailsList?.let { productDetailsList.addAll(it) }
    }

    /**
     * Returns false at once when not connected. Otherwise it queries owned purchases of the type
     * and, for each PURCHASED one whose first product is productId, starts a consume on a new IO
     * scope. The consumed flag is set inside that launched coroutine.
     */
    suspend fun consumeProduct(productId: String, productType: String = BillingClient.ProductType.INAPP): Boolean {
        var consumed = false
        if(!isReady) return consumed
        val queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        val purchasesResult = billingClient!!.queryPurchasesAsync(queryPurchasesParams)
        val purchases: List<Purchase> = purchasesResult.purchasesList
        for (purchase in purchases) {
            if(productId == purchase.products[0] && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {//not only verification..revoke etc can be
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()
                CoroutineScope(Dispatchers.IO).launch {
                    billingClient!!.consumeAsync(consumeParams) { billingResult, _ ->
                        if(billingResult.responseCode != BillingResponseCode.OK) {
                            // a failed consume is ignored
                        }
                    }
                    consumed = true
                }
            }
        }
        return consumed
    }

    /**
     * Returns null when the client is not ready; otherwise returns the owned purchases of the
     * given type, which may be empty.
     */
    suspend fun queryPurchases(productType: String): List<Purchase>? {
        return withContext(Dispatchers.IO) {
            if(isReady) {
                val queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(productType).build()
                val purchasesResult = billingClient!!.queryPurchasesAsync(queryPurchasesParams)
                purchasesResult.purchasesList
            } else null
        }
    }

    companion object {

        /**
         * Clearing both lists before connecting keeps a reconnect from duplicating entries, since
         * listProducts and the setup listener only append.
         */
        private fun startConnection(manager: BillingManager) {
            manager.purchaseList.clear()
            manager.productDetailsList.clear()
            manager.billingClient!!.startConnection(BillingSetupListener(manager, null))
        }

        /**
         * A network counts as available only if it reports one of these five transports; no active
         * network or no capabilities gives false.
         */
        private fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                else -> false
            }
        }
    }
}
