/* Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        this.networkExtras = new HashMap<>(builder.networkExtras);
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
