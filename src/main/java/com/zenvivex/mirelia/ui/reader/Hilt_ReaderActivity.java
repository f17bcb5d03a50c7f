/*
 * Injects ReaderActivity's fields once, when the activity first gets a context, and exposes the
 * activity component to other code. Both constructors register a context-available listener. The
 * listener calls inject, which takes the component from the lazily built ActivityComponentManager,
 * casts it to ReaderActivityEntryPoint and passes this activity in. The default view model factory
 * is wrapped by DefaultViewModelFactories so view models can be supplied from the component.
 */
package com.zenvivex.mirelia.ui.reader;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ReaderActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ReaderActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Fields are not set while constructors run; they are filled only when the context-available
    // callbacks fire.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  /**
   * Creates the component manager returned by {@code getComponentManager}.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag makes every later call a no-op, so fields are injected at most once per instance.
    if (!injected) {
      injected = true;
      ((ReaderActivityEntryPoint) generatedComponent()).injectReaderActivity((ReaderActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again under the lock so that two threads that both saw null outside it build
        // only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  Hilt_ReaderActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }
}
