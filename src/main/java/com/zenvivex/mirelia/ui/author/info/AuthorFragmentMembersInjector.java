/*
 * Static setters, one for each AuthorFragment dependency, each assigning a single field directly
 * without null checks. The setters are independent of one another. The set of fields matches
 * AuthorBooksFragment's, but the view-model factory type differs.
 */
package com.zenvivex.mirelia.ui.author.info;

import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;

import app.di.AuthorInfoViewModelAssistedFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class AuthorFragmentMembersInjector {
    @InjectedFieldSignature("com.zenvivex.mirelia.ui.author.info.AuthorFragment.booksManager")
    public static void injectBooksManager(AuthorFragment authorFragment, BooksManager booksManager) {
        authorFragment.booksManager = booksManager;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.author.info.AuthorFragment.router")
    public static void injectRouter(AuthorFragment authorFragment, Router router) {
        authorFragment.router = router;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.author.info.AuthorFragment.trackingUtils")
    public static void injectTrackingUtils(AuthorFragment authorFragment, TrackingUtils trackingUtils) {
        authorFragment.trackingUtils = trackingUtils;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.author.info.AuthorFragment.viewModelFactory")
    public static void injectViewModelFactory(AuthorFragment authorFragment, AuthorInfoViewModelAssistedFactory authorInfoViewModelAssistedFactory) {
        // As with AuthorBooksFragment, this fragment gets an assisted factory for its view model
        // instead of a ready view model, so the view model is built later by calling that factory.
        authorFragment.viewModelFactory = authorInfoViewModelAssistedFactory;
    }
}
