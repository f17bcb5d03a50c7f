/*
 * Declares the service-component Hilt entry point whose single method fills the injected fields of
 * a DownloadManager from the generated component.
 */
package com.zenvivex.mirelia.infrastructure.downloads;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = com.zenvivex.mirelia.infrastructure.downloads.DownloadManager.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public abstract interface DownloadManagerEntryPoint {
  public abstract void injectDownloadManager(DownloadManager arg0);
}
