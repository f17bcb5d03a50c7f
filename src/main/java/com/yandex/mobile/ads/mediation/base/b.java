/*
 * Collects an ad adapter's version, network name and network SDK version into a string map under
 * fixed keys.
 */
package com.yandex.mobile.ads.mediation.base;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class b {
    @NonNull
    public Map<String, String> a(@NonNull a mediatedAdapter) {
        // A new map is created on every call, so callers never share one result.
        Map<String, String> adapterInfo = new HashMap<>();
        // Any exception from getAdapterInfo or its getters is swallowed, and the map keeps only
        // the entries put before the failure. If getAdapterInfo itself throws, or returns null,
        // the map comes back empty.
        try {
            MediatedAdapterInfo info = mediatedAdapter.getAdapterInfo();

            String adapterVersion = info.getAdapterVersion();
            // A null value is stored as the literal text "null" rather than left out, so all three
            // keys are present after a pass without errors.
            adapterInfo.put(
                    "mediation_adapter_version", adapterVersion != null ? adapterVersion : "null");

            String networkName = info.getNetworkName();
            adapterInfo.put("mediation_network_name", networkName != null ? networkName : "null");

            String networkSdkVersion = info.getNetworkSdkVersion();
            adapterInfo.put(
                    "mediation_network_sdk_version",
                    networkSdkVersion != null ? networkSdkVersion : "null");
        } catch (Exception ignored) {
        }

        return adapterInfo;
    }

}
