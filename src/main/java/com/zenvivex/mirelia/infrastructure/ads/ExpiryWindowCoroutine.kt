package com.zenvivex.mirelia.infrastructure.ads

import java.util.concurrent.TimeUnit

// Moves the stored timestamp (or now, if none is stored) seven days ahead.
private suspend fun AdsManager.expiryWindow() {
    // Adds to the stored value, not to now, so repeated calls keep stacking seven days each.
    val nextConfigFetch =
        dataStore.getLong(
            "yat",
            clock.currentTimeMillis(),
        ) + TimeUnit.DAYS.toMillis(7)
    dataStore.putLong("yat", nextConfigFetch)
}
