/*
 * Creates a fresh CollectionsViewModel on each call, handing categoryId and contentType unchanged
 * to its constructor.
 */
package com.zenvivex.mirelia.ui.collections;

import com.zenvivex.mirelia.infrastructure.utils.ContentType;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CollectionsViewModelProvider {
  // This method does not set collectionsDataSourceFactory on the object it returns.
  public static CollectionsViewModel newInstance(int categoryId,
      ContentType contentType) {
    return new CollectionsViewModel(categoryId, contentType);
  }
}
