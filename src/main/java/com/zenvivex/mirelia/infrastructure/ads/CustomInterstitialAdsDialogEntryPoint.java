package com.zenvivex.mirelia.infrastructure.ads;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that lets the singleton component fill the injected fields of a
 * CustomInterstitialAdsDialog.
 */
@OriginatingElement(
    topLevelClass = CustomInterstitialAdsDialog.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public abstract interface CustomInterstitialAdsDialogEntryPoint {
  /**
   * Assigns every injected field of the given dialog in one call.
   */
  public abstract void inject(CustomInterstitialAdsDialog arg0);
}
