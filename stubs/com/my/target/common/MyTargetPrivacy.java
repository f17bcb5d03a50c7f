/* Stand-in for myTarget SDK (com.my.target:mytarget-sdk), not served by the registry: only the members the app calls. */
package com.my.target.common;

/**
 * Setters only store flags; nothing reads them back.
 */
public final class MyTargetPrivacy {
    private static Boolean userConsent;
    private static boolean userAgeRestricted;

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setUserAgeRestricted(boolean ageRestricted) {
        userAgeRestricted = ageRestricted;
    }
}
