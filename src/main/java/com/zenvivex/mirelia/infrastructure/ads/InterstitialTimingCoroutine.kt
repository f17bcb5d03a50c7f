/*
 * Persists the counter's counter as an int and its rewardCount as a long.
 */
package com.zenvivex.mirelia.infrastructure.ads

internal suspend fun AdsManager.interstitialTiming(showCounter: AdsManager.AdsShowCounter) {
    dataStore.putInt(" iavc", showCounter.counter)
    dataStore.putLong("iatc", showCounter.rewardCount)
}
