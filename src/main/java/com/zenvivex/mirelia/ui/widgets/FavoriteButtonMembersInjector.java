/*
 * Sets favoritesDataSource, the one injected field of a FavoriteButton. injectMembers reads the
 * stored provider and passes the value to a static setter that assigns it directly.
 */
package com.zenvivex.mirelia.ui.widgets;

import mybooks.FavoritesDataSource;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FavoriteButtonMembersInjector implements MembersInjector<FavoriteButton> {
  private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

  public FavoriteButtonMembersInjector(Provider<FavoritesDataSource> favoritesDataSourceProvider) {
    this.favoritesDataSourceProvider = favoritesDataSourceProvider;
  }

  @Override
  public void injectMembers(FavoriteButton instance) {
    // Asks the provider again for each button injected.
    injectFavoritesDataSource(instance, favoritesDataSourceProvider.get());
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.widgets.FavoriteButton.favoritesDataSource")
  public static void injectFavoritesDataSource(FavoriteButton button, FavoritesDataSource favoritesDataSource) {
    button.favoritesDataSource = favoritesDataSource;
  }
}
