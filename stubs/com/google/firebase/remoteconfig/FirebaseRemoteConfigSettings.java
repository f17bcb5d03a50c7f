/* Stand-in for Firebase Remote Config's settings (not served by the registry): see FirebaseRemoteConfig. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            // Settings built here hold nothing, whereas Firebase's builder carries a minimum fetch
            // interval and a fetch timeout.
            return new FirebaseRemoteConfigSettings();
        }
    }
}
