package com.zenvivex.mirelia.infrastructure.utils

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Runs in loadSkus(). */
internal class SkusLoadedCoroutine(private val helper: InAppHelper) {
    /** Sends notification that sku details have loaded. */
    fun invoke() {
        // The broadcast goes through the application context, so it does not depend on any one
        // activity.
        LocalBroadcastManager
            .getInstance(helper.appContext)
            .sendBroadcast(Intent("skus_loaded"))
    }
}
