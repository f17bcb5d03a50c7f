/*
 * Loads the given ids as subscription details, then loads the helper's one-day subscription, if
 * there is one, as an in-app product.
 */
package com.zenvivex.mirelia.infrastructure.utils

/** Runs in subscriptions() to load subscription and in-app product details. */
internal class SubscriptionsCoroutine(
    private val subscriptionIds: List<String>,
    private val helper: InAppHelper
) {
    suspend fun invoke() {
        // An empty id list skips the subs query without stopping the one-day lookup.
        if (subscriptionIds.isNotEmpty()) {
            helper.loadSkus(subscriptionIds, "subs")
        }
        val oneDaySubscription = helper.findOneDaySubscription()
        if (oneDaySubscription != null) {
            helper.loadSkus(listOf(oneDaySubscription.productId), "inapp")
        }
    }
}
