/* Stand-in for Yandex Mobile Ads SDK (com.yandex.android:mobileads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private static boolean userConsent;

    private MobileAds() {
    }

    /** Completes at once (on the main thread, after the call returns): there is nothing to start. */
    public static void initialize(Context context, final InitializationListener listener) {
        // The context is ignored, and a null listener makes the call do nothing at all.
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    /** Stand-in helper (not part of the real SDK). */
    public static boolean getUserConsent() {
        return userConsent;
    }

    /** Stand-in helper (not part of the real SDK): runs a load result on the main thread. */
    public static void postResult(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
