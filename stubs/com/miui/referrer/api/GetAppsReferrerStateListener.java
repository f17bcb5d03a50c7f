/*
 * Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer), which AppsFlyer uses when it is present and
 * which no registry serves. There is no GetApps store here: see GetAppsReferrerClient.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
