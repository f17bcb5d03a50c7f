/* Stand-in for Yandex Mobile Ads SDK mediation base (com.yandex.android:mobileads), not served by the registry: only the members com/yandex/** calls. */
package com.yandex.mobile.ads.mediation.base;

public interface MediatedBidderTokenLoadListener {
    void onBidderTokenLoaded(String bidderToken);

    void onBidderTokenFailedToLoad(String failureReason);
}
