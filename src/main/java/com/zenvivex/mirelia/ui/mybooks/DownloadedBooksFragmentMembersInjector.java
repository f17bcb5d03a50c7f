/*
 * Fills DownloadedBooksFragment's injectable fields, with one static setter for each of its five
 * fields, and each setter writes its argument straight into the fragment. The writes are direct,
 * so these fields must be visible within this package rather than private. Each setter touches its
 * own field, so they work independently and in any order.
 */
package com.zenvivex.mirelia.ui.mybooks;

import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;
import app.di.DownloadedBooksViewModelFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class DownloadedBooksFragmentMembersInjector {
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.DownloadedBooksFragment.booksManager")
    public static void injectBooksManager(DownloadedBooksFragment instance, BooksManager booksManager) {
        // There is no null check: a null BooksManager is stored as it is and replaces any earlier
        // value.
        instance.booksManager = booksManager;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.DownloadedBooksFragment.prefUtils")
    public static void injectPrefUtils(DownloadedBooksFragment instance, PrefUtils prefUtils) {
        instance.prefUtils = prefUtils;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.DownloadedBooksFragment.router")
    public static void injectRouter(DownloadedBooksFragment instance, Router router) {
        instance.router = router;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.DownloadedBooksFragment.trackingUtils")
    public static void injectTrackingUtils(DownloadedBooksFragment instance, TrackingUtils trackingUtils) {
        instance.trackingUtils = trackingUtils;
    }

    /**
     * Only the factory is stored here; no ViewModel instance is created during injection.
     */
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.DownloadedBooksFragment.viewModelFactory")
    public static void injectViewModelFactory(DownloadedBooksFragment instance,
                                              DownloadedBooksViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
