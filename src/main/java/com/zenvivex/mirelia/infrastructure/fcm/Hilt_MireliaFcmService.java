/*
 * Gives MireliaFcmService a FirebaseMessagingService base that builds a ServiceComponentManager on
 * first use. In onCreate it injects the service's fields from that manager's generated component,
 * with at most one attempt per instance.
 */
package com.zenvivex.mirelia.infrastructure.fcm;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MireliaFcmService extends FirebaseMessagingService implements
    GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MireliaFcmService() {
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // Because the flag is set first, an injection that throws is not retried, and any second
      // call does nothing.
      injected = true;
      ((MireliaFcmServiceEntryPoint) generatedComponent()).injectMireliaFcmService(UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  /**
   * The manager is created with double-checked locking: the volatile field and the lock make all
   * concurrent callers receive the same manager.
   */
  public final ServiceComponentManager componentManager() {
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
