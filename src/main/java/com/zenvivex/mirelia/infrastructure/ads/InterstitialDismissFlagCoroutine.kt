/*
 * Uses the same key as dismissFlag, so only the first call of either, while the flag is unset,
 * marks dismissed.
 */
package com.zenvivex.mirelia.infrastructure.ads

import kotlin.jvm.internal.Ref

private suspend fun AdsManager.interstitialDismissFlag(dismissed: Ref.BooleanRef) {
    if (!dataStore.getBoolean("hvfa", false)) {
        dismissed.element = true
        dataStore.putBoolean("hvfa", true)
    }
}
