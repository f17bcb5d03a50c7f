package com.yandex.mobile.ads.mediation.base;

import androidx.annotation.NonNull;

/**
 * Pairs an app key with an instance id. The field letters are crossed: a() returns field b, and
 * b() returns field a.
 */
public class isc {

    // app key
    @NonNull
    private final String b;
    // instance id
    @NonNull
    private final String a;

    /**
     * The argument order is app key first, then instance id.
     */
    isc(@NonNull String appKey, @NonNull String instanceId) {
        this.b = appKey;
        this.a = instanceId;
    }

    // Returns the app key.
    @NonNull
    public String a() {
        return b;
    }

    // Returns the instance id.
    @NonNull
    public String b() {
        return a;
    }

}
