/*
 * Starts the given intent as a service through the application context.
 */
package com.zenvivex.mirelia.infrastructure.ads

import android.content.Intent

private fun AdsManager.startServiceCoroutine(intent: Intent) {
    appContext.startService(intent)
}
