package com.zenvivex.mirelia;

/** Build constants that the Android build would generate; this Maven build makes a release build. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
