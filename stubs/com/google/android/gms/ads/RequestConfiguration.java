/* Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public List<String> getTestDeviceIds() {
        return new ArrayList<>(testDeviceIds);
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds == null ? new ArrayList<>() : new ArrayList<>(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
