package com.yandex.mobile.ads.mediation.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Reads two optional boolean flags from the extras map and an app key and instance id from the
 * settings map. It returns null wherever a value is missing or has the wrong type.
 */
public class ise {

    @NonNull
    private final Map<String, Object> a;
    @NonNull
    private final Map<String, String> b;

    public ise(
            @NonNull final Map<String, Object> extras,
            @NonNull final Map<String, String> settings
    ) {
        this.a = extras;
        this.b = settings;
    }

    @Nullable
    Boolean a() {
        // Only a real Boolean counts. A missing key, or a value of another type such as the string
        // "true", yields null.
        final Object ageRestricted = a.get("age_restricted_user");
        return ageRestricted instanceof Boolean
                ? (Boolean) ageRestricted
                : null;
    }

    @Nullable
    public isc b() {
        String appKey = b.get("app_key");
        String instanceId = b.get("instance_id");

        // Both keys must be non-empty. TextUtils.isEmpty treats null and "" alike, so a single
        // missing key sends the lookup to the fallback.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(instanceId)) {
            return new isc(appKey, instanceId);
        }

        // Falls back to a combined "appKey/instanceId" value
        String compositeId = b.get("composite_id");
        if (compositeId != null) {
            // For example, "k1/i2" splits into k1 and i2. A value with no slash gives one part and
            // yields null, and any parts after the second are ignored.
            String[] params = compositeId.split("/");
            if (params.length > 1) {
                return new isc(params[0], params[1]);
            }
        }

        return null;
    }

    @Nullable
    Boolean c() {
        // This follows the same rule as the age flag: only a stored Boolean is returned, and
        // anything else gives null.
        final Object adTrackingEnabled = a.get("user_consent");
        return adTrackingEnabled instanceof Boolean
                ? (Boolean) adTrackingEnabled
                : null;
    }
}
