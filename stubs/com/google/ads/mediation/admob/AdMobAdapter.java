/* Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.google.ads.mediation.admob;

/** Only its class object is used, as the key of the network extras bundle ("npa"). */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
