package com.yandex.mobile.ads.mediation.base;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.yandex.mobile.ads.common.AdRequestError;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts an IronSourceError into an AdRequestError, translating the error code through a fixed
 * table and keeping the error message.
 */
public class isa {
    // ironSource error codes mapped to ad request error codes
    private static final Map<Integer, Integer> a = new HashMap<Integer, Integer>() {
        {
            put(520, 3);
            put(510, 3);
            put(509, 4);
        }
    };

    @NonNull
    AdRequestError a(@NonNull IronSourceError ironSourceError) {
        // Codes missing from the table fall back to 1. For example, 520 and 510 both become 3, 509
        // becomes 4, and any other code such as 508 becomes 1.
        Integer mappedCode = a.get(ironSourceError.getErrorCode());
        int adMobErrorCode = mappedCode != null ? mappedCode : 1;
        return new AdRequestError(adMobErrorCode, ironSourceError.getErrorMessage());
    }
}
