/* Stand-in for Google's consent library (com.google.android.ads.consent:consent-library), not served by the registry: only the members the app calls. */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
