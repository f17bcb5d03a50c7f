/* Stand-in for Xiaomi's GetApps referrer details (com.miui.referrer, not served): see GetAppsReferrerClient. */
package com.miui.referrer.api;

/**
 * Every getter returns a fixed null or zero.
 */
public class GetAppsReferrerDetails {
    public String getInstallReferrer() {
        return null;
    }

    public long getReferrerClickTimestampSeconds() {
        return 0L;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0L;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return 0L;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return 0L;
    }

    public String getInstallVersion() {
        return null;
    }
}
