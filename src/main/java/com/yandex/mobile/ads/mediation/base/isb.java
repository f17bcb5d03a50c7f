package com.yandex.mobile.ads.mediation.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Builds AdRequestError values. A plain message always gets code 2, while IronSourceError values
 * are passed to the isa table held in field a.
 */
public class isb {
    private final isa a = new isa();

    @NonNull
    public AdRequestError a(@Nullable String message) {
        return new AdRequestError(2, message);
    }

    @NonNull
    AdRequestError a(@NonNull IronSourceError ironSourceError) {
        return a.a(ironSourceError);
    }
}
