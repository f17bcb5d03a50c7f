/* Stand-in for the Mintegral SDK (com.mbridge.msdk), not served by the registry: only the members com/yandex/** calls. */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidManager {
    private BidManager() {
    }

    /** The stand-in has no bidding: the buyer id is empty. */
    public static String getBuyerUid(Context context) {
        return "";
    }
}
