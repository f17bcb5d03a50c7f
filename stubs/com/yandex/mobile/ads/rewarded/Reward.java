/* Stand-in for Yandex Mobile Ads SDK (com.yandex.android:mobileads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.yandex.mobile.ads.rewarded;

public interface Reward {
    int getAmount();

    String getType();
}
