/*
 * Callbacks for an ad becoming ready, shown, clicked, failing or dismissed.
 */
package com.zenvivex.mirelia.infrastructure.ads

interface AdLifecycleListener {
    fun onAdShown()

    fun onAdClicked()

    fun onAdReady()

    fun onAdFailed()

    fun onAdDismissed()
}
