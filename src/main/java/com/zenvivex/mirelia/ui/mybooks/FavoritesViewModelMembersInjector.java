/*
 * A single static setter writes a FavoritesPagedProxyDataSourceFactory straight into
 * FavoritesViewModel's field, with no null check. It needs an existing instance, so the value
 * arrives only after construction, and the field must be visible within this package.
 */
package com.zenvivex.mirelia.ui.mybooks;

import app.di.FavoritesPagedProxyDataSourceFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class FavoritesViewModelMembersInjector {
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.FavoritesViewModel.favoritesPagedProxyDataSourceFactory")
    public static void injectFavoritesPagedProxyDataSourceFactory(FavoritesViewModel instance,
                                                                  FavoritesPagedProxyDataSourceFactory favoritesPagedProxyDataSourceFactory) {
        instance.favoritesPagedProxyDataSourceFactory = favoritesPagedProxyDataSourceFactory;
    }
}
