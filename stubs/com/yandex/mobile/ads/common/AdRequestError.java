/* Stand-in for Yandex Mobile Ads SDK (com.yandex.android:mobileads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    /** The code the real SDK reports when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** Stand-in helper (not part of the real SDK). */
    public static AdRequestError noFill() {
        return new AdRequestError(ERROR_CODE_NO_FILL, "Ad request completed successfully, but there are no ads available.");
    }
}
