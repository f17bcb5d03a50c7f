/*
 * Gives DownloadManager a Service base that lazily builds one ServiceComponentManager per
 * instance. It uses that manager's generated component to inject the service's fields once, during
 * onCreate.
 */
package com.zenvivex.mirelia.infrastructure.downloads;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DownloadManager extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_DownloadManager() {
  }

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
      // The flag is raised before the entry-point call, so an injection that fails is not
      // attempted again.
      injected = true;
      ((DownloadManagerEntryPoint) generatedComponent()).injectDownloadManager(UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate. A subclass that calls super first, as @CallSuper asks,
    // finds its fields filled when its own code runs.
    inject();
    super.onCreate();
  }

  public final ServiceComponentManager getComponentManager() {
    // This is a fast check without the lock. The volatile field makes a manager created under the
    // lock visible to other threads.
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
