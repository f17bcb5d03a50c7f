package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (not served in a usable
 * version): instrument() hands the connection back unchanged, nothing is measured.
 */
public final class FirebasePerfUrlConnection {
  private FirebasePerfUrlConnection() {
  }

  public static Object instrument(Object connection) {
    return connection;
  }
}
