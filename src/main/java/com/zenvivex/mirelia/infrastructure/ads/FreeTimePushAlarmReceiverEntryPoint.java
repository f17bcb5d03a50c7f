/*
 * Declares an entry point in the singleton component, so a FreeTimePushAlarmReceiver is injected
 * from application-wide bindings rather than from a narrower scope.
 */
package com.zenvivex.mirelia.infrastructure.ads;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FreeTimePushAlarmReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public abstract interface FreeTimePushAlarmReceiverEntryPoint {
  public abstract void injectFreeTimePushAlarmReceiver(FreeTimePushAlarmReceiver arg0);
}
