/* Stand-in for the Mintegral SDK (com.mbridge.msdk), not served by the registry: only the members com/yandex/** calls. */
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String errorMessage);
}
