/*
 * Increments one stored int by one: a read, then a separate write.
 */
package com.zenvivex.mirelia.infrastructure.ads

private suspend fun AdsManager.interstitialShowCount() {
    val store = dataStore
    store.putInt(" iappvc", dataStore.getInt(" iappvc") + 1)
}
