/*
 * Fetches the MBridge buyer UID and reports it to the listener as the bidder token.
 */
package com.yandex.mobile.ads.mediation.base

import android.content.Context
import com.mbridge.msdk.mbbid.out.BidManager

class mic {

    fun a(context: Context, listener: MediatedBidderTokenLoadListener) {
        try {
            val buyerToken = BidManager.getBuyerUid(context)
            listener.onBidderTokenLoaded(buyerToken)
        } catch (exception: Throwable) {
            listener.onBidderTokenFailedToLoad("Failed to load bidder token: $exception")
        }
    }
}
