/*
 * Builds a JSON map of user identifiers and hands the same string to both rewarded ad wrappers as
 * custom data.
 */
package com.zenvivex.mirelia.infrastructure.ads

import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson

private fun AdsManager.setUserIdAds(merchantId: String?) {
    val params = mutableMapOf<String, String>()
    merchantId?.let { params["merchantId"] = it }
    Utils.cachedSource?.let { params["afId"] = it }

    // The advertising id is only sent when the user has not limited ad tracking
    runCatching {
        // Any failure of this lookup is swallowed, so the map is still sent without adId; an id
        // that is found is also stored on trackingUtils.
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
        if (!adInfo.isLimitAdTrackingEnabled) {
            adInfo.id?.let {
                trackingUtils.googleAdId = it
                params["adId"] = it
            }
        }
    }

    val data = runCatching { Gson().toJson(params) }
        .getOrNull()

    // If serialization fails, neither wrapper gets new custom data.
    if (data != null) {
        mPlayerRewardedWrapper.setCustomData(data)
        mReaderRewardedWrapper.setCustomData(data)
    }
}
