/*
 * Wraps the Play Billing client for the app: it connects on creation, caches product details for
 * pricing, starts purchase flows and hands confirmed purchases to a server sync. Connection state
 * travels through purchaseEvents, a replaying flow that the setup callback writes and
 * requestBillingClientConnection reads. buyProduct stores the source, SKU and cancel listener in
 * the pending fields, and onPurchasesUpdated reads them for tracking and clears them once the
 * result arrives. Price lookups read productDetailsMap and, on a miss, start loadSkus in the
 * background so that a later call finds the entry. Billing and network work runs on workScope, and
 * UI-facing steps run on uiScope.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.zenvivex.mirelia.R
import api.model.Book
import api.model.SubscriptionPlan
import api.model.User
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Collections
import java.util.Currency
import java.util.concurrent.TimeUnit

/**
 * Acts as the purchases listener of its own billingClient, so every purchase result from a
 * launched flow comes back through onPurchasesUpdated.
 */
class InAppHelper(internal val user: User, internal val appContext: Context, internal val trackingUtils: TrackingUtils) :
    PurchasesUpdatedListener {
    /**
     * Assigned once in init, with this instance registered as its listener.
     */
    internal val billingClient: BillingClient
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the others, so a crashed
     * sync does not stop later loads or purchases.
     */
    private val workScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val uiScope = MainScope()
    /**
     * The flow replays only the newest response code, so a waiter that subscribes after setup
     * still sees the current state at once, and an older code is dropped when a new one arrives.
     */
    private val purchaseEvents = MutableSharedFlow<Int>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Upper bound, 5000 ms, on how long a purchase waits for the billing connection before it
     * gives up.
     */
    private val connectionTimeoutMillis = TimeUnit.SECONDS.toMillis(5)


    /**
     * Access goes through a synchronized wrapper, but iterating it (sorting, mapping) still has to
     * hold its lock, as setSubscriptions does.
     */
    val subscriptions: MutableList<SubscriptionPlan> = Collections.synchronizedList(mutableListOf())
    /**
     * Keyed by productId and filled only by loadSkus, so a price lookup misses until a load for
     * that SKU has finished.
     */
    private val productDetailsMap: MutableMap<String, ProductDetails> =
        Collections.synchronizedMap(mutableMapOf())

    /**
     * The three pending fields are set by buyProduct just before a flow starts and are cleared at
     * the end of onPurchasesUpdated, so they describe at most one flow in progress.
     */
    private var pendingSource: String? = null
    private var pendingSku: String? = null
    private var pendingCancelListener: PurchaseCancelListener? = null

    fun interface PurchaseCancelListener {
        fun onCancelled()
    }

    /**
     * The connection is started on the IO scope right after the client is built, so the
     * constructor returns before billing setup finishes.
     */
    init {
        billingClient = BillingClient.newBuilder(appContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        workScope.launch {
            connectBillingClient()
        }
    }

    /**
     * Returns the first plan flagged as default, or null when none is flagged or the list is still
     * empty.
     */
    fun findActiveSubscription(): SubscriptionPlan? {
        return subscriptions.find { it.defaultSubscription }
    }

    /**
     * Matches by substring of the product id, so the first plan whose id contains "oneyear" wins.
     */
    fun findOneYearSubscription(): SubscriptionPlan? {
        return subscriptions.find { it.productId.contains("oneyear") }
    }

    fun findOneDaySubscription(): SubscriptionPlan? {
        return subscriptions.find { it.productId.contains("oneday") }
    }

    /**
     * Book prices are always looked up as one-time in-app products.
     */
    fun getPriceForBook(book: Book): String? {
        return getPriceForSku(getSkuForBook(book), BillingClient.ProductType.INAPP)
    }

    /**
     * On a cache miss this returns null at once and starts a background load; a later call returns
     * the formatted price once loadSkus has stored the details. Each miss starts a new load.
     */
    fun getPriceForSku(sku: String, type: String): String? {
        val productDetails = productDetailsMap[sku]
        return if (productDetails == null) {
            workScope.launch {
                this@InAppHelper.loadSkus(listOf(sku), type)
            }
            null
        } else getFormattedPrice(productDetails)
    }

    /**
     * Returns the price as a decimal amount: 4,990,000 micros gives 4.99. A missing entry or a
     * missing price both give 0.0, so callers cannot tell an unknown price from a zero one.
     */
    fun getPriceValueForSku(sku: String, type: String): Double {
        val productDetails = productDetailsMap[sku]
        return if (productDetails == null) {
            workScope.launch {
                this@InAppHelper.loadSkus(listOf(sku), type)
            }
            0.0
        } else {
            (findPriceMicros(productDetails)?.toDouble() ?: 0.0) / 1E6
        }
    }

    /**
     * For a book with id 42 this yields the app's package name followed by ".book.42".
     */
    fun getSkuForBook(book: Book): String {
        return appContext.packageName + ".book." + book.id
    }

    /**
     * A successful setup first starts a purchase restore and then publishes the response code; a
     * disconnect publishes SERVICE_DISCONNECTED, which waiters in requestBillingClientConnection
     * see as the latest state.
     */
    private fun connectBillingClient() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    restorePurchases()
                }
                purchaseEvents.tryEmit(billingResult.responseCode)
            }

            override fun onBillingServiceDisconnected() {
                purchaseEvents.tryEmit(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            }
        })
    }

    /**
     * Waits for the first code in purchaseEvents that ConnectionStateCoroutine accepts; because of
     * the replay, the last emitted code is tested first. If nothing is accepted within
     * connectionTimeoutMillis, the null from the timeout becomes false.
     */
    private suspend fun requestBillingClientConnection(): Boolean {
        return withTimeoutOrNull(connectionTimeoutMillis) {
            purchaseEvents.first { ConnectionStateCoroutine().invokeWithValue(it) }
            true
        } ?: false
    }

    internal suspend fun querySubscriptionPurchases(): List<Purchase> {
        return queryPurchases(BillingClient.ProductType.SUBS)
    }

    private suspend fun queryInAppPurchases(): List<Purchase> {
        return queryPurchases(BillingClient.ProductType.INAPP)
    }

    /**
     * Uses the suspending extension of the billing library, so the caller stays suspended until
     * the purchase list for one product type is returned.
     */
    private suspend fun queryPurchases(type: String): List<Purchase> {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(type)
            .build()
        return billingClient.queryPurchasesAsync(params).purchasesList
    }

    /**
     * Converts each owned subscription and in-app purchase into a request that carries its
     * original JSON and signature.
     */
    suspend fun loadPurchases(): List<ApiInterface.BuySubscriptionRequest> {
        return queryAllPurchases().map {
            ApiInterface.BuySubscriptionRequest(it.originalJson, it.signature)
        }
    }

    /**
     * Does nothing while the user still needs a purchase sync; otherwise it syncs only when at
     * least one purchase exists, with error display off.
     */
    fun restorePurchases() {
        if (user.needsPurchaseSync) {
            return
        }
        workScope.launch {
            queryAllPurchases()
                .takeIf { it.isNotEmpty() }
                ?.let { purchases ->
                    syncPurchases(purchases, false)
                }
        }
    }

    /**
     * The list is replaced, sorted with VersionComparator, and its product ids are collected for
     * loading; the one-day plan is left out of that load.
     */
    fun setSubscriptions(value: List<SubscriptionPlan>) {
        this.subscriptions.clear()
        this.subscriptions.addAll(value)
        // Sorting iterates the list, so it must hold the list's own lock to keep other threads
        // from changing it meanwhile.
        synchronized(this.subscriptions) {
            this.subscriptions.sortWith { s1, s2 ->
                VersionComparator.compare(s1, s2)
            }
        }
        val skus: List<String> = synchronized(this.subscriptions) {
            this.subscriptions.map {
                it.productId
            }.filterNot { it.contains("oneday") }
        }

        workScope.launch {
            SubscriptionsCoroutine(skus, this@InAppHelper).invoke()
        }
    }

    /**
     * Receives the outcome of each flow started by buyProduct.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                // The purchases delivered here are sent to the server, whose answer sets the
                // subscription state.
                workScope.launch { syncPurchases(purchases) }
                // Success is reported to tracking as soon as the sync is launched, without waiting
                // for the server's answer, and only when both source and SKU were recorded.
                pendingSource?.let { source ->
                    pendingSku?.let { sku ->
                        trackingUtils.reportTransaction(source, sku, true, billingResult.responseCode)
                    }
                }
            }
        } else {
            // Must run before the pending fields are cleared below, because onPurchaseFailed reads
            // them for tracking and for the cancel listener.
            onPurchaseFailed(billingResult.responseCode)
        }
        // Clearing here means an OK result without purchases still ends the pending flow.
        pendingCancelListener = null
        pendingSource = null
        pendingSku = null
    }

    /**
     * A cancellation notifies local broadcast receivers and the stored listener and shows no
     * toast; any other failure shows a toast and skips the listener. Tracking is reported only
     * when both source and SKU are known.
     */
    private fun onPurchaseFailed(responseCode: Int) {
        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("purchase_cancelled"))
            pendingCancelListener?.onCancelled()
        } else {
            showPurchaseFailureToast(responseCode)
        }
        val source = pendingSource
        val sku = pendingSku
        if (source == null || sku == null) return
        trackingUtils.reportTransaction(source, sku, false, responseCode)
    }


    /**
     * A logged-out user is first made logged in, and then buyProduct is called again on the IO
     * scope. Owned purchases are synced first; if that does not log the user in, a new user is
     * requested. A status of exactly 0 counts as success, while any other value or null ends in
     * BuyFailureCallback.
     */
    fun buyProduct(
        sku: String,
        purchaseType: String,
        activity: AppCompatActivity,
        source: String,
        cancelListener: PurchaseCancelListener?,
    ) {
        if (!user.isLoggedIn) {
            workScope.launch {
                val purchases = queryAllPurchases()
                if (purchases.isEmpty()) {
                    val status = this@InAppHelper.user.requestNewUser("buy_product_without_purchases", null)
                    if (status == null || status != 0) {
                        BuyFailureCallback(this@InAppHelper, activity).invoke()
                    } else {
                        this@InAppHelper.buyProduct(sku, purchaseType, activity, source, cancelListener)
                    }
                } else {
                    syncPurchases(purchases, false)
                    if (this@InAppHelper.user.isLoggedIn) {
                        this@InAppHelper.buyProduct(sku, purchaseType, activity, source, cancelListener)
                    } else {
                        val status2 = this@InAppHelper.user.requestNewUser("buy_product_with_purchases", null)
                        if (status2 == null || status2 != 0) {
                            BuyFailureCallback(this@InAppHelper, activity).invoke()
                        } else {
                            this@InAppHelper.buyProduct(sku, purchaseType, activity, source, cancelListener)
                        }
                    }
                }
            }
            return
        }
        // While a purchase sync is still needed the call returns silently, with no broadcast and
        // no pending state recorded.
        if (user.needsPurchaseSync) {
            return
        }
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("purchase_started"))
        // Recorded before the asynchronous steps so that onPurchasesUpdated can attribute the
        // result to this request.
        pendingCancelListener = cancelListener
        pendingSku = sku
        pendingSource = source
        workScope.launch {
            // When the client is not ready, the purchase waits up to the connection timeout and
            // shows BuyBillingFailedCoroutine on the main scope if no accepted state arrives.
            val ready = billingClient.isReady
            if (!ready) {
                if (!requestBillingClientConnection()) {
                    uiScope.launch {
                        BuyBillingFailedCoroutine(this@InAppHelper, activity).invoke()
                    }
                    return@launch
                }
            }
            // Build list of products to buy
            val productToBuy = QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
                .setProductType(purchaseType).build()
            val productsToBuy: MutableList<QueryProductDetailsParams.Product> = mutableListOf(productToBuy)
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productsToBuy).build()
            val result = billingClient.queryProductDetails(queryProductDetailsParams)
            val productDetails = result.productDetailsList?.firstOrNull()
            // No details came back for the SKU, so the query result is handed to
            // BuyResultToastCoroutine to explain the failure.
            if (productDetails == null) {
                uiScope.launch {
                    BuyResultToastCoroutine(this@InAppHelper, result, activity).invoke()
                }
                return@launch
            }
            val copyDetails: BillingFlowParams.Builder?
            when (productDetails.productType) {
                BillingClient.ProductType.INAPP -> {
                    val details = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails).build()
                    copyDetails = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(details))
                }

                BillingClient.ProductType.SUBS -> {
                    val details = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                    // Subscriptions need an offer token, and the first offer the store returns is
                    // used; when no offer exists, none is set.
                    productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken?.apply {
                        details.setOfferToken(this)
                    }
                    copyDetails = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(details.build()))
                }

                else -> {
                    // A product type other than in-app or subscription cannot be bought here, and
                    // BuyInitiateFailedCoroutine is shown.
                    copyDetails = null
                }
            }
            if (copyDetails == null) {
                uiScope.launch {
                    BuyInitiateFailedCoroutine(this@InAppHelper, activity).invoke()
                }
            } else if (purchaseType == BillingClient.ProductType.SUBS) {
                workScope.launch {
                    BuyProductFlowCoroutine(this@InAppHelper, copyDetails, activity).invoke()
                }
            } else {
                // Runs before the in-app flow launches, so an owned one-day item is consumed first
                // and can be bought again.
                consumeOneDayPurchase()
                uiScope.launch {
                    BuyLaunchCoroutine(this@InAppHelper, activity, copyDetails).invoke()
                }
            }
        }
    }

    /**
     * Queried one after the other, with subscriptions first and in-app purchases after them in the
     * returned list.
     */
    private suspend fun queryAllPurchases(): List<Purchase> {
        val subscriptions = querySubscriptionPurchases()
        val inApps = queryInAppPurchases()
        return subscriptions + inApps
    }

    /**
     * All SKUs are queried under one product type. Returned details overwrite earlier entries with
     * the same productId, and SkusLoadedCoroutine runs on the main scope whenever a list comes
     * back, even an empty one.
     */
    internal suspend fun loadSkus(skuList: List<String>, productType: String) {
        val products = mutableListOf<QueryProductDetailsParams.Product>()
        for (sku in skuList) {
            products.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
                    .setProductType(productType).build()
            )
        }
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        val result = billingClient.queryProductDetails(queryProductDetailsParams)
        result.productDetailsList?.let { list ->
            for (productDetails in list) {
                productDetailsMap[productDetails.productId] = productDetails
            }
            uiScope.launch {
                SkusLoadedCoroutine(this@InAppHelper).invoke()
            }
        }
    }

    /**
     * Unlike getPriceForSku, a cache miss returns null and starts no load. The symbol comes from
     * java.util.Currency for the default locale, so for example "USD" may appear as "$".
     */
    fun getCurrencySymbol(sku: String): String? {
        val productDetails = productDetailsMap[sku] ?: return null
        val currencyCode = findPriceCurrencyCode(productDetails) ?: return null
        return Currency.getInstance(currencyCode).symbol
    }

    /**
     * Does nothing unless a plan whose id contains "oneday" exists and an owned in-app purchase
     * includes its product id; only the first such purchase is consumed, and a failed consume is
     * reported with its response code.
     */
    internal suspend fun consumeOneDayPurchase() {
        val oneDaySubscription = findOneDaySubscription() ?: return
        queryInAppPurchases().filter { it.products.contains(oneDaySubscription.productId) }
            .firstOrNull()?.let {
                val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
                val result = billingClient.consumePurchase(consumeParams)
                if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    val sku = it.products.firstOrNull()
                    trackingUtils.reportInAppConsumeError(result.billingResult.responseCode, sku)
                }
            }
    }

    /**
     * Holds the sync currently running, so that overlapping callers share its result.
     */
    private var syncJob: Deferred<Boolean>? = null

    /**
     * While a sync is active, later callers await that same job, and the purchases and showErrors
     * they pass are ignored. A new job starts only when none exists or the last one has finished.
     */
    private suspend fun syncPurchases(purchases: List<Purchase>, showErrors: Boolean = false): Boolean {
        val oldJob = syncJob
        val job = if (oldJob == null || !oldJob.isActive) {
            workScope.async {
                this@InAppHelper.syncPurchasesCoroutine(purchases, showErrors)
            }
        } else oldJob
        syncJob = job
        return job.await()
    }

    /**
     * For subscriptions the first offer is used, and the price comes from its first phase that
     * costs more than zero, so a free trial is skipped: phases of 0 and 2,990,000 micros give the
     * second phase's price.
     */
    private fun getFormattedPrice(productDetails: ProductDetails): String? {
        return when (productDetails.productType) {
            BillingClient.ProductType.INAPP -> productDetails.oneTimePurchaseOfferDetails?.formattedPrice
            BillingClient.ProductType.SUBS -> {
                val phases = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases
                val paidPhase = phases?.pricingPhaseList?.find { it.priceAmountMicros > 0L }
                paidPhase?.formattedPrice
            }
            else -> null
        }
    }
    /**
     * Uses the same offer and phase choice as getFormattedPrice, so the number matches the text
     * shown.
     */
    private fun findPriceMicros(productDetails: ProductDetails): Long? {
        return when (productDetails.productType) {
            BillingClient.ProductType.INAPP -> {
                productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros
            }
            BillingClient.ProductType.SUBS -> {
                val phases = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases
                val paidPhase = phases?.pricingPhaseList?.find { it.priceAmountMicros > 0L }
                paidPhase?.priceAmountMicros
            }
            else -> null
        }
    }
    /**
     * Takes the currency from the same phase as the price, so a free-trial phase never provides
     * it.
     */
    private fun findPriceCurrencyCode(productDetails: ProductDetails): String? {
        return when (productDetails.productType) {
            BillingClient.ProductType.INAPP -> {
                productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
            }
            BillingClient.ProductType.SUBS -> {
                val phases = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases
                val paidPhase = phases?.pricingPhaseList?.find { it.priceAmountMicros > 0L }
                paidPhase?.priceCurrencyCode
            }
            else -> null
        }
    }

    private fun showPurchaseFailureToast(responseCode: Int) {
        Toast.makeText(appContext, getErrorMessageRes(responseCode), Toast.LENGTH_LONG).show()
    }

    /**
     * Only ITEM_ALREADY_OWNED has its own message; every other code maps to the generic failure
     * string.
     */
    internal fun getErrorMessageRes(responseCode: Int): Int {
        return when (responseCode) {
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> R.string.item_already_owned
            else -> R.string.failed_to_purchase_unknown_error
        }
    }

    /**
     * Returns the live synchronized list itself, so callers that iterate it need to hold its lock.
     */
    fun getSubscriptionsList(): List<SubscriptionPlan> {
        return subscriptions
    }

    companion object
}
