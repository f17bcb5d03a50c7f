/*
 * Prepares and starts a purchase: it refreshes the remote subscription status and calls
 * consumeOneDayPurchase. When a user state exists, it sets the builder to replace the purchase
 * that holds the current subscription, then launches billing.
 */
package com.zenvivex.mirelia.infrastructure.utils

import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.launch

/** Runs in buyProduct() to apply subscription update parameters before launching the billing flow. */
internal class BuyProductFlowCoroutine(
    private val helper: InAppHelper,
    private val builder: BillingFlowParams.Builder,
    private val activity: AppCompatActivity
) {
    suspend fun invoke() {
        helper.user.updateRemoteSubscriptionStatus("buy_product")

        helper.consumeOneDayPurchase()

        val user = helper.user.state
        if (user != null) {
            val purchases = helper.querySubscriptionPurchases()

            for (purchase in purchases) {
                // If several purchases hold the current product id, the builder keeps the token of
                // the last one.
                if (purchase.products.contains(user.currentSubscriptionProductId)) {
                    val updateParamsBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    updateParamsBuilder.setOldPurchaseToken(purchase.purchaseToken)
                    updateParamsBuilder.setSubscriptionReplacementMode(3)
                    builder.setSubscriptionUpdateParams(updateParamsBuilder.build())
                }
            }
        }

        // All suspending steps finish before the launch, which runs in helper.uiScope.
        helper.uiScope.launch {
            helper.billingClient.launchBillingFlow(activity, builder.build())
        }
    }
}
