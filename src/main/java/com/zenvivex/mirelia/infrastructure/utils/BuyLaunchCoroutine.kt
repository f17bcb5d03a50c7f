/*
 * Builds the billing flow parameters from the given builder and starts the purchase flow for the
 * activity through the helper's billing client.
 */
package com.zenvivex.mirelia.infrastructure.utils

import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingFlowParams

/** Runs in buyProduct() to launch billing flow. */
internal class BuyLaunchCoroutine(
    private val helper: InAppHelper,
    private val activity: AppCompatActivity,
    private val builder: BillingFlowParams.Builder
) {
    fun invoke() {
        helper.billingClient.launchBillingFlow(activity, builder.build())
    }
}
