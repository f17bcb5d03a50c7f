/* Stand-in for Yandex Mobile Ads SDK mediation base (com.yandex.android:mobileads), not served by the registry: only the members com/yandex/** calls. */
package com.yandex.mobile.ads.mediation.base;

/** The SDK's (obfuscated) mediated adapter type: it reports its adapter info. */
public interface a {
    MediatedAdapterInfo getAdapterInfo();
}
