/*
 * Static setters that each assign one AuthorBooksFragment field from the value passed in. They are
 * independent, have no null checks, and each annotation string names the field written. The fields
 * must be visible from this package.
 */
package com.zenvivex.mirelia.ui.author.books;

import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;

import app.di.AuthorBooksViewModelAssistedFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class AuthorBooksFragmentMembersInjector {
    @InjectedFieldSignature("com.zenvivex.mirelia.ui.author.books.AuthorBooksFragment.booksManager")
    public static void injectBooksManager(AuthorBooksFragment authorBooksFragment, BooksManager booksManager) {
        authorBooksFragment.booksManager = booksManager;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.author.books.AuthorBooksFragment.router")
    public static void injectRouter(AuthorBooksFragment authorBooksFragment, Router router) {
        authorBooksFragment.router = router;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.author.books.AuthorBooksFragment.trackingUtils")
    public static void injectTrackingUtils(AuthorBooksFragment authorBooksFragment, TrackingUtils trackingUtils) {
        authorBooksFragment.trackingUtils = trackingUtils;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.author.books.AuthorBooksFragment.viewModelFactory")
    public static void injectViewModelFactory(AuthorBooksFragment authorBooksFragment, AuthorBooksViewModelAssistedFactory authorBooksViewModelAssistedFactory) {
        // The fragment receives a factory, not a view model, because AuthorBooksViewModel needs an
        // Author and a ContentType at construction, as AuthorBooksViewModelFactory.newInstance
        // shows.
        authorBooksFragment.viewModelFactory = authorBooksViewModelAssistedFactory;
    }
}
