/* Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}
