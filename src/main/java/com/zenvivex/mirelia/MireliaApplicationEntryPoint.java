/*
 * Hilt entry point on the singleton component through which the application object receives its
 * injected fields.
 */
package com.zenvivex.mirelia;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = MireliaApplication.class
)
public interface MireliaApplicationEntryPoint {
  /**
   * Called once from Hilt_MireliaApplication.hiltInternalInject with the app instance.
   */
  void injectMireliaApplication(MireliaApplication mireliaApplication);
}
