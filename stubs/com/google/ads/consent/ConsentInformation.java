/* Stand-in for Google's consent library (com.google.android.ads.consent:consent-library), not served by the registry: only the members the app calls. */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the status in memory. The stand-in has no location lookup: the request is treated as
 * coming from outside the EEA, and an update answers with the stored status.
 */
public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private boolean taggedForUnderAgeOfConsent;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    /**
     * publisherIds is ignored and no request is made, so onFailedToUpdateConsentInfo never fires;
     * the real call asks the consent server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = consentStatus;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        this.taggedForUnderAgeOfConsent = underAgeOfConsent;
    }

    public boolean isTaggedForUnderAgeOfConsent() {
        return taggedForUnderAgeOfConsent;
    }
}
