/* Stand-in for Google's consent library (com.google.android.ads.consent:consent-library), not served by the registry: only the members the app calls. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
