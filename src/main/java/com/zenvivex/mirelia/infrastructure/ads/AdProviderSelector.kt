/*
 * Picks the ad provider from a settable country code, and maps each provider to its matching
 * tracking event type.
 */
package com.zenvivex.mirelia.infrastructure.ads

import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils

class AdProviderSelector() {
    var countryCode: String? = null

    fun getAdProvider(): AdProvider {
        // Matching is exact and case-sensitive: "ru" gives YANDEX, while "RU", null or any other
        // code gives ADMOB, so CUSTOM is never returned here.
        return when (countryCode) {
            "ru", "by" -> AdProvider.YANDEX
            else -> AdProvider.ADMOB
        }
    }

    enum class AdProvider {
        ADMOB,
        YANDEX,
        CUSTOM;

        fun toTrackingProvider(): TrackingUtils.AdEventType {
            return when (this) {
                ADMOB -> TrackingUtils.AdEventType.ADMOB
                YANDEX -> TrackingUtils.AdEventType.YANDEX
                CUSTOM -> TrackingUtils.AdEventType.CUSTOM
                else -> throw RuntimeException("Unsupported provider")
            }
        }
    }
}
