/*
 * Reports a failed user creation to tracking, then shows a toast and broadcasts
 * purchase_cancelled; as a () -> Unit it can be passed as a plain callback.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R
import kotlinx.coroutines.launch

/** Runs in buyProduct() when the user could not be created. */
internal class BuyFailureCallback(
    private val helper: InAppHelper,
    private val activity: AppCompatActivity
) : () -> Unit {
    override fun invoke() {
        helper.trackingUtils.reportBuyProcessError("Failed to create user")
        // Only the UI work is launched in helper.uiScope, so invoke returns before the toast and
        // broadcast happen.
        helper.uiScope.launch {
            Toast.makeText(
                activity,
                R.string.failed_to_create_user,
                Toast.LENGTH_LONG
            ).show()
            LocalBroadcastManager
                .getInstance(activity)
                .sendBroadcast(Intent("purchase_cancelled"))
        }
    }
}
