package com.zenvivex.mirelia.infrastructure.fcm;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in the service component that fills the injected fields of a
 * MireliaFcmService.
 */
@OriginatingElement(
    topLevelClass = MireliaFcmService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public abstract interface MireliaFcmServiceEntryPoint {
  /**
   * Assigns every injected field of the given service in one call.
   */
  public abstract void injectMireliaFcmService(MireliaFcmService arg0);
}
