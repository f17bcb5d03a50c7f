/*
 * Fills RemoteBooksFragment's four injectable fields through one static setter each, and each
 * setter writes its argument straight into the fragment. The writes are direct, so these fields
 * cannot be private. No argument is checked, so null is stored as is, and calling a setter again
 * overwrites the earlier value.
 */
package com.zenvivex.mirelia.ui.mybooks;

import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;
import app.di.RemoteBooksViewModelFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class RemoteBooksFragmentMembersInjector {
    /**
     * The InjectedFieldSignature string records which field this setter writes.
     */
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragment.booksManager")
    public static void injectBooksManager(RemoteBooksFragment instance, BooksManager booksManager) {
        instance.booksManager = booksManager;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragment.router")
    public static void injectRouter(RemoteBooksFragment instance, Router router) {
        instance.router = router;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragment.trackingUtils")
    public static void injectTrackingUtils(RemoteBooksFragment instance, TrackingUtils trackingUtils) {
        instance.trackingUtils = trackingUtils;
    }

    /**
     * Only the factory is stored; no ViewModel exists as a result of injection.
     */
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.mybooks.RemoteBooksFragment.viewModelFactory")
    public static void injectViewModelFactory(RemoteBooksFragment instance,
                                              RemoteBooksViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
