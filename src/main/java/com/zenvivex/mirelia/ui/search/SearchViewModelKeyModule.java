/*
 * Adds the fully qualified name of SearchViewModel to the singleton component's set of strings
 * qualified by HiltViewModelMap.KeySet.
 */
package com.zenvivex.mirelia.ui.search;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoSet;

@Module
@InstallIn(SingletonComponent.class)
public final class SearchViewModelKeyModule {
  @Provides
  @IntoSet
  @HiltViewModelMap.KeySet
  public static String provideSearchViewModelKey() {
    // Spells out the package and class name of SearchViewModel in this package.
    return "com.zenvivex.mirelia.ui.search.SearchViewModel";
  }
}
