/* Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in helper (not part of the real SDK): every load ends in a no-fill error. */
public final class StandInLoads {
    private StandInLoads() {
    }

    /** Reports no fill on the main thread after the call returns, as the real SDK reports a load result. */
    public static void noFill(final AdLoadCallback<?> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
