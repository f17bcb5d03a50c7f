/*
 * Adds one to the int stored under its key in dataStore.
 */
package com.zenvivex.mirelia.infrastructure.ads

private suspend fun AdsManager.showCount() {
    val store = dataStore
    store.putInt("yavc", dataStore.getInt("yavc") + 1)
}
