/*
 * Same read-and-increment pattern as showCount, on its own key.
 */
package com.zenvivex.mirelia.infrastructure.ads

private suspend fun AdsManager.promoShowCount() {
    val store = dataStore
    store.putInt(" pfavc", dataStore.getInt(" pfavc") + 1)
}
