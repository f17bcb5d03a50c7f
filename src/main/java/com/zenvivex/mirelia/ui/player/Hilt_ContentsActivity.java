/*
 * Base for ContentsActivity that lazily creates a Hilt ActivityComponentManager and injects the
 * activity once its context becomes available. Both constructors register that listener. The
 * injected flag stops a second callback from injecting again.
 */
package com.zenvivex.mirelia.ui.player;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ContentsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the double-checked lock in componentManager sees a fully built manager without
   * locking on every call.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ContentsActivity() {
    super();
    _initHiltInternal();
  }

  Hilt_ContentsActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * A subclass can override this to supply a different manager; it is called at most once, under
   * the lock.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Wraps the framework's default factory with Hilt's activity factory; view models that Hilt does
   * not know about fall back to the wrapped one.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * unsafeCast hands the ContentsActivity subclass to the entry point, which the component
   * implements.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ContentsActivityEntryPoint) generatedComponent())
          .injectContentsActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
