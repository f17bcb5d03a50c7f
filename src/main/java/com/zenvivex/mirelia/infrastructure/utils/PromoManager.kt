/*
 * Keeps the current promotional offer list in memory and decides which offers are visible and how
 * often a promo may appear. The init collector on the main-thread scope loads offers whenever the
 * login flow emits true and clears them when it emits false; bookCompleted can also replace the
 * list. Rejection flags and the last-shown time live in ParamsDataStore and are read through
 * runBlocking on Dispatchers.IO, so getVisibleOffers and shouldShowPromo block their caller on
 * each read.
 */
package com.zenvivex.mirelia.infrastructure.utils

import api.model.Offer
import api.model.OfferList
import api.model.User
import app.bookmarks.ParamsDataStore
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import time.Clock
import java.util.concurrent.TimeUnit

class PromoManager (private val params: ParamsDataStore,
                    private val user: User,
                    private val apiInterface: ApiInterface,
                    private val clock: Clock,
                    private val trackingUtils: TrackingUtils) {

    companion object {
        private const val LAST_PROMO_SHOW_TIMESTAMP = "last_promo_show_timestamp"
    }

    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Null means nothing is loaded yet or the list was cleared on logout; a successful response
     * without offers keeps the previous list.
     */
    private var promoOffers: List<Offer>? = null

    init {
        scope.launch {
            user.loggedInStateFlow.collect { loggedIn ->
                if (loggedIn) loadPromoSubscriptions() else clearOffers()
            }
        }
    }

    /**
     * Blocks the caller until the stored timestamp is read; the read runs on Dispatchers.IO, so a
     * caller on the main thread does not wait on itself.
     */
    private val lastPromoShowTimestamp: Long get() = runBlocking(Dispatchers.IO) {
        params.getLong(LAST_PROMO_SHOW_TIMESTAMP)
    }

    // Rejected offers are stored as boolean flags keyed by the offer id
    private fun isRejected(offer: Offer): Boolean {
        val id = offer.uniqueOfferId ?: return false

        return runBlocking(Dispatchers.IO) {
            params.getBoolean(id, false)
        }
    }

    private fun setLastPromoShowTimestamp(timestamp: Long) = runBlocking(Dispatchers.IO) {
        params.putLong(LAST_PROMO_SHOW_TIMESTAMP, timestamp)
    }

    suspend fun bookCompleted(id: Int): Result<OfferList> {
        return apiInterface.markOfferBookCompleted(id).onSuccess {
            it.offers?.let { offers -> promoOffers = offers }
        }
    }

    fun getVisibleOffers(): List<Offer>? {
        // Returns null, not an empty list, when nothing is loaded, and each offer costs its own
        // blocking store read.
        return promoOffers?.filter { !isRejected(it) }
    }

    fun getYearlyOffer(): Offer? = getVisibleOffers()?.firstOrNull { offer ->
        offer.displayConfig?.term == Offer.DisplayConfig.Term.YEAR
    }

    fun getOffers(): List<Offer>? = promoOffers

    suspend fun loadPromoSubscriptions() {
        // Checked here too because this public method can be called outside the login collector.
        if (!user.isLoggedIn) return

        apiInterface.getOffersList().onSuccess {
            it.offers?.let { offers -> promoOffers = offers }
        }
    }

    fun markPromoShown() {
        setLastPromoShowTimestamp(clock.currentTimeMillis())
    }

    fun reject(subscription: Offer, source: String?) {
        val id = subscription.uniqueOfferId ?: return

        // The flag is written in a launched coroutine without waiting, so an immediate
        // getVisibleOffers call may still include this offer.
        scope.launch {
            params.putBoolean(id, true)
        }

        trackingUtils.reportPromo("Reject", id, source)
    }

    fun clearOffers() {
        promoOffers = null
    }

    fun shouldShowPromo(): Boolean {
        // True only after more than 24 hours since markPromoShown; for example, with a stored time
        // of 1,000 ms it stays false until the clock passes 86,401,000 ms.
        return clock.currentTimeMillis() > lastPromoShowTimestamp + TimeUnit.DAYS.toMillis(1)
    }
}
