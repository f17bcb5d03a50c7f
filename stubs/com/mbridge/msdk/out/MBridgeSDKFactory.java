/* Stand-in for the Mintegral SDK (com.mbridge.msdk), not served by the registry: only the members com/yandex/** calls. */
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDKFactory {
    private static MBridgeSDK sdk;

    private MBridgeSDKFactory() {
    }

    /** One SDK object; its init succeeds at once (there is nothing to start). */
    public static synchronized MBridgeSDK getMBridgeSDK() {
        if (sdk == null) {
            sdk = new MBridgeSDK() {
                private int consentStatus;

                @Override
                public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
                    Map<String, String> map = new HashMap<>();
                    map.put("appId", appId);
                    map.put("appKey", appKey);
                    return map;
                }

                @Override
                public void setConsentStatus(Context context, int consentStatus) {
                    this.consentStatus = consentStatus;
                }

                @Override
                public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
                    // Ignores the configuration and context and reports success on the caller's
                    // thread before init returns; onInitFail, which the real SDK can send, never
                    // comes.
                    if (listener != null) listener.onInitSuccess();
                }
            };
        }
        return sdk;
    }
}
