/*
 * Assigns FavoritesFragment's four injectable fields with one static setter each, writing the
 * given dependency directly into the fragment, so those fields cannot be private. The setters do
 * not check their argument, so a null is stored unchanged and a second call overwrites the first.
 */
package com.zenvivex.mirelia.ui.mybooks;

import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;
import app.di.FavoritesViewModelFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class FavoritesFragmentMembersInjector {
    /**
     * The InjectedFieldSignature string identifies the field that this setter writes.
     */
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.FavoritesFragment.booksManager")
    public static void injectBooksManager(FavoritesFragment instance, BooksManager booksManager) {
        instance.booksManager = booksManager;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.FavoritesFragment.router")
    public static void injectRouter(FavoritesFragment instance, Router router) {
        instance.router = router;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.FavoritesFragment.trackingUtils")
    public static void injectTrackingUtils(FavoritesFragment instance, TrackingUtils trackingUtils) {
        instance.trackingUtils = trackingUtils;
    }

    /**
     * Only the factory is stored; no FavoritesViewModel is built here.
     */
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.FavoritesFragment.viewModelFactory")
    public static void injectViewModelFactory(FavoritesFragment instance,
                                              FavoritesViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
