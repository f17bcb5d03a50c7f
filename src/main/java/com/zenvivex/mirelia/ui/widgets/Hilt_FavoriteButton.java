/*
 * Base image button that injects FavoriteButton's fields as soon as the button is constructed.
 * Each of the three constructors calls the matching AppCompatImageButton constructor and then
 * inject. inject creates the view component manager on first use, casts its component to
 * FavoriteButtonEntryPoint and passes this view in. The injected flag stops a second call from
 * injecting again.
 */
package com.zenvivex.mirelia.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FavoriteButton extends AppCompatImageButton implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_FavoriteButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Injection runs inside the constructor, so favoritesDataSource is already set when
    // FavoriteButton's own constructor body starts.
    inject();
  }

  @Override
  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  /**
   * Creates the component manager returned by {@code getComponentManager}.
   */
  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((FavoriteButtonEntryPoint) generatedComponent()).injectFavoriteButton((FavoriteButton) UnsafeCasts.unsafeCast(this));
    }
  }

  public final ViewComponentManager getComponentManager() {
    if (componentManager == null) {
      // Created on the first call, normally from inject during construction, and reused
      // afterwards.
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  Hilt_FavoriteButton(Context context) {
    super(context);
    inject();
  }

  Hilt_FavoriteButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inject();
  }
}
