/*
 * Assigns RecommendationsFragment's four injectable fields with one static setter each, writing
 * each dependency directly into the fragment, so those fields must be visible within this package.
 * Nothing is checked: a null is stored as given, and a repeated call replaces the previous value.
 * Each setter touches its own field, so the order of calls does not matter.
 */
package com.zenvivex.mirelia.ui.mybooks;

import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;
import app.di.RecommendationsViewModelFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class RecommendationsFragmentMembersInjector {
    /**
     * The InjectedFieldSignature string names the exact field this setter targets.
     */
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.RecommendationsFragment.booksManager")
    public static void injectBooksManager(RecommendationsFragment instance, BooksManager booksManager) {
        instance.booksManager = booksManager;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.RecommendationsFragment.router")
    public static void injectRouter(RecommendationsFragment instance, Router router) {
        instance.router = router;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.RecommendationsFragment.trackingUtils")
    public static void injectTrackingUtils(RecommendationsFragment instance, TrackingUtils trackingUtils) {
        instance.trackingUtils = trackingUtils;
    }

    /**
     * Only the factory is kept; injection creates no ViewModel.
     */
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.RecommendationsFragment.viewModelFactory")
    public static void injectViewModelFactory(RecommendationsFragment instance,
                                              RecommendationsViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
