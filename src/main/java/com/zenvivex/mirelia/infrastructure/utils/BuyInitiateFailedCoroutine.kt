/*
 * Shows a long toast saying the purchase could not be initiated. It then broadcasts
 * purchase_cancelled through the activity's LocalBroadcastManager to local listeners.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R

/** Runs in buyProduct() when the purchase could not be initiated; cancels the purchase. */
internal class BuyInitiateFailedCoroutine(
    private val helper: InAppHelper,
    private val activity: AppCompatActivity
) {
    fun invoke() {
        // The toast uses helper.appContext while the broadcast is tied to the activity, and both
        // run on the caller's thread.
        Toast.makeText(
            helper.appContext,
            R.string.failed_to_initiate_purchase,
            Toast.LENGTH_LONG
        ).show()
        LocalBroadcastManager
            .getInstance(activity)
            .sendBroadcast(Intent("purchase_cancelled"))
    }
}
