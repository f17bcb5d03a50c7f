/* Stand-in for Yandex Mobile Ads SDK (com.yandex.android:mobileads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
