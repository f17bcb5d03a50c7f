/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry does not serve.
 * There is no config server here: values are the defaults the app sets, a fetch brings nothing new, and activate
 * reports that no fetched values were activated. Called members only.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();

    /**
     * Needs no FirebaseApp here; the real one throws IllegalStateException without an initialized
     * default app.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Fetches from no server and so activates nothing: false, as the real call reports with nothing new. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public synchronized long getLong(String key) {
        Object value = defaults.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public synchronized boolean getBoolean(String key) {
        Object value = defaults.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        // Only "true", in any case, counts; the real config also accepts 1, t, yes, y and on.
        return value instanceof String && Boolean.parseBoolean((String) value);
    }
}
