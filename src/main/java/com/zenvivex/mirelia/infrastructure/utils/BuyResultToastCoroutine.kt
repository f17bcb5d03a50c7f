/*
 * Shows a long toast whose text getErrorMessageRes picks from the failed product details response
 * code. It then broadcasts purchase_cancelled to local listeners through the activity.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.ProductDetailsResult

/** Runs in buyProduct() to report a failed product details result and cancel the purchase. */
internal class BuyResultToastCoroutine(
    private val helper: InAppHelper,
    private val result: ProductDetailsResult,
    private val activity: AppCompatActivity
) {
    fun invoke() {
        Toast.makeText(
            helper.appContext,
            helper.getErrorMessageRes(result.billingResult.responseCode),
            Toast.LENGTH_LONG
        ).show()
        LocalBroadcastManager
            .getInstance(activity)
            .sendBroadcast(Intent("purchase_cancelled"))
    }
}
