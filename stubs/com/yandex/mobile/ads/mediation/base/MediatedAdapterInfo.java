/* Stand-in for Yandex Mobile Ads SDK mediation base (com.yandex.android:mobileads), not served by the registry: only the members com/yandex/** calls. */
package com.yandex.mobile.ads.mediation.base;

/**
 * Holds three name and version strings set through its chained Builder; build copies them in, and
 * any setter left uncalled leaves that field null.
 */
public class MediatedAdapterInfo {
    private final String adapterVersion;
    private final String networkName;
    private final String networkSdkVersion;

    private MediatedAdapterInfo(Builder builder) {
        this.adapterVersion = builder.adapterVersion;
        this.networkName = builder.networkName;
        this.networkSdkVersion = builder.networkSdkVersion;
    }

    public String getAdapterVersion() {
        return adapterVersion;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkSdkVersion() {
        return networkSdkVersion;
    }

    public static class Builder {
        private String adapterVersion;
        private String networkName;
        private String networkSdkVersion;

        public Builder setAdapterVersion(String adapterVersion) {
            this.adapterVersion = adapterVersion;
            return this;
        }

        public Builder setNetworkName(String networkName) {
            this.networkName = networkName;
            return this;
        }

        public Builder setNetworkSdkVersion(String networkSdkVersion) {
            this.networkSdkVersion = networkSdkVersion;
            return this;
        }

        public MediatedAdapterInfo build() {
            return new MediatedAdapterInfo(this);
        }
    }
}
