/*
 * The view component implements this interface, and Hilt_FavoriteButton casts the component to it
 * to inject a FavoriteButton.
 */
package com.zenvivex.mirelia.ui.widgets;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FavoriteButton.class
)
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
public interface FavoriteButtonEntryPoint {
  void injectFavoriteButton(FavoriteButton favoriteButton);
}
