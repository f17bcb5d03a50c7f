/*
 * Gives PlayerService a MediaBrowserServiceCompat base that lazily creates one
 * ServiceComponentManager per instance. In onCreate it injects the service's fields from that
 * manager's generated component, and it attempts this only once.
 */
package com.zenvivex.mirelia.infrastructure.player;

import androidx.annotation.CallSuper;
import androidx.media.MediaBrowserServiceCompat;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PlayerService extends MediaBrowserServiceCompat implements
    GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_PlayerService() {
  }

  /**
   * Exposes the manager through the interface type. Both this method and generatedComponent go
   * through getComponentManager, so only one manager is ever created.
   */
  @Override
  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // The flag is raised before injecting, so a failed injection is not retried.
      injected = true;
      ((PlayerServiceEntryPoint) generatedComponent()).injectPlayerService(UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so code that follows a subclass's super.onCreate call
    // already sees the injected fields.
    inject();
    super.onCreate();
  }

  public final ServiceComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
