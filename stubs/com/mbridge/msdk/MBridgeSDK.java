/* Stand-in for the Mintegral SDK (com.mbridge.msdk), not served by the registry: only the members com/yandex/** calls. */
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

public interface MBridgeSDK {
    Map<String, String> getMBConfigurationMap(String appId, String appKey);

    void setConsentStatus(Context context, int consentStatus);

    void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener);
}
