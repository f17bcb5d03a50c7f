/*
 * Callbacks reporting an ad's load success, load failure and closing.
 */
package com.zenvivex.mirelia.infrastructure.ads

interface AdEventListener {
    fun onAdLoaded()

    fun onAdFailed()

    fun onAdClosed()
}
