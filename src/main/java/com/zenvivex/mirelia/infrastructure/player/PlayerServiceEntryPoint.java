/*
 * Declares the service-component Hilt entry point used to fill the injected fields of a
 * PlayerService from its generated component.
 */
package com.zenvivex.mirelia.infrastructure.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PlayerService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public abstract interface PlayerServiceEntryPoint {
  public abstract void injectPlayerService(PlayerService arg0);
}
