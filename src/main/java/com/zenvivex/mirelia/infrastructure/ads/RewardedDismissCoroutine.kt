/*
 * Saves counter and rewardCount under two keys, matching interstitialTiming's layout.
 */
package com.zenvivex.mirelia.infrastructure.ads

internal suspend fun AdsManager.rewardedDismiss(showCounter: AdsManager.AdsShowCounter) {
    dataStore.putInt(" ravc", showCounter.counter)
    dataStore.putLong(" ratc", showCounter.rewardCount)
}
