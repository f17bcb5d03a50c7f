/*
 * View-scoped Hilt subcomponent for plain views that exposes the favorite button's injection entry
 * point.
 */
package com.zenvivex.mirelia;

import com.zenvivex.mirelia.ui.widgets.FavoriteButtonEntryPoint;

import dagger.Subcomponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent
@ViewScoped
public abstract class ViewWidgetSubcomponent implements FavoriteButtonEntryPoint, ViewComponent, GeneratedComponent {
}
