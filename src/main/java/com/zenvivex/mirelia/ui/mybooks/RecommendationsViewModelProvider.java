/*
 * Stateless factory: each call builds a fresh RecommendationsViewModel, so no instance is cached
 * or shared between callers.
 */
package com.zenvivex.mirelia.ui.mybooks;

import com.zenvivex.mirelia.infrastructure.utils.ContentType;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Builds a RecommendationsViewModel from the runtime content type passed in.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecommendationsViewModelProvider {
  // Does only the construction; any injected fields of the new view model are set separately
  // afterwards.
  public static RecommendationsViewModel newInstance(ContentType contentType) {
    // The given content type reaches the constructor unchanged, including null.
    return new RecommendationsViewModel(contentType);
  }
}
