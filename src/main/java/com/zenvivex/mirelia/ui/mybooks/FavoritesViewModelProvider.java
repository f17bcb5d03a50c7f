/*
 * Stateless factory: every call constructs a new FavoritesViewModel, so nothing is cached or
 * shared between callers.
 */
package com.zenvivex.mirelia.ui.mybooks;

import com.zenvivex.mirelia.infrastructure.utils.ContentType;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Builds a FavoritesViewModel from the runtime content type passed in.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FavoritesViewModelProvider {
  // Does only the construction; any injected fields of the new view model are set separately
  // afterwards.
  public static FavoritesViewModel newInstance(ContentType contentType) {
    // The content type goes to the constructor unchanged, null included.
    return new FavoritesViewModel(contentType);
  }
}
