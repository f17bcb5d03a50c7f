package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for Firebase Performance Monitoring's FirebasePerfOkHttpClient (not served in a usable
 * version): execute() runs the call unchanged, nothing is measured.
 */
public final class FirebasePerfOkHttpClient {
  private FirebasePerfOkHttpClient() {
  }

  public static Response execute(Call call) throws IOException {
    return call.execute();
  }
}
