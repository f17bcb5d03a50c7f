/*
 * Service-scoped Hilt subcomponent that exposes the injection entry points of the download
 * manager, the FCM service and the player service.
 */
package com.zenvivex.mirelia;

import com.zenvivex.mirelia.infrastructure.downloads.DownloadManagerEntryPoint;
import com.zenvivex.mirelia.infrastructure.fcm.MireliaFcmServiceEntryPoint;
import com.zenvivex.mirelia.infrastructure.player.PlayerServiceEntryPoint;

import dagger.Subcomponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent
@ServiceScoped
public abstract class ServiceSubcomponent implements DownloadManagerEntryPoint, MireliaFcmServiceEntryPoint, PlayerServiceEntryPoint, ServiceComponent, GeneratedComponent {
}
