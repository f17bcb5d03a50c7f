/* Stand-in for Google's consent library (com.google.android.ads.consent:consent-library), not served by the registry: only the members the app calls. */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/** The stand-in has no form to show: load() reports an error to the listener. */
public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        this.listener = builder.listener;
    }

    public void load() {
        final ConsentFormListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onConsentFormError("Consent form is not available"));
    }

    /**
     * Does nothing, and isShowing() below always gives false; the real form's show() displays the
     * loaded consent dialog.
     */
    public void show() {
    }

    public boolean isShowing() {
        return false;
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
