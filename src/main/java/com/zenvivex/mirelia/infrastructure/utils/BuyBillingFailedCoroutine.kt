/*
 * Shows a long toast saying billing could not be connected. It then broadcasts purchase_cancelled
 * through the activity's LocalBroadcastManager so that local listeners end the purchase.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R

/** Runs in buyProduct() when billing could not be connected; cancels the purchase. */
internal class BuyBillingFailedCoroutine(
    private val helper: InAppHelper,
    private val activity: AppCompatActivity
) {
    /**
     * The toast uses helper.appContext, not the activity.
     */
    fun invoke() {
        Toast.makeText(
            helper.appContext,
            R.string.failed_to_connect_to_billing,
            Toast.LENGTH_LONG
        ).show()
        LocalBroadcastManager
            .getInstance(activity)
            .sendBroadcast(Intent("purchase_cancelled"))
    }
}
