/*
 * Supplies the SearchViewModel key string from SearchViewModelKeyModule, through both get and the
 * static method.
 */
package com.zenvivex.mirelia.ui.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideSearchViewModelKey();
  }

  public static String provideSearchViewModelKey() {
    // Throws instead of passing on a null from the module method.
    return Preconditions.checkNotNullFromProvides(SearchViewModelKeyModule.provideSearchViewModelKey());
  }
}
