/*
 * Base Application class that owns the app-wide Hilt component and injects the application itself.
 * The component manager builds the component through the supplier, and onCreate injects fields
 * before running the parent's onCreate.
 */
package com.zenvivex.mirelia;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MireliaApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {
  /**
   * Guards injection so the application's fields are written at most once.
   */
  private boolean injected = false;

  /**
   * The supplier builds AppComponent with an ApplicationContextModule wrapping this application,
   * so bindings that need the application context receive it.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
          return com.zenvivex.mirelia.AppComponent.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_MireliaApplication.this))
              .build();
    }
  });

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * A repeated call is a no-op after the first, because the flag is set before the inject call.
   */
  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((MireliaApplicationEntryPoint) generatedComponent()).injectMireliaApplication((MireliaApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass that calls super.onCreate first sees its
    // injected fields already set afterwards.
    hiltInternalInject();
    super.onCreate();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }
}
