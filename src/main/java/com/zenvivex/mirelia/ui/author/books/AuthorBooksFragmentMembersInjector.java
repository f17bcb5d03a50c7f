package com.zenvivex.mirelia.ui.author.books;

import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;

import app.di.AuthorBooksViewModelAssistedFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Field setters for AuthorBooksFragment; the fragment's injected fields must stay non-private and
 * non-final.
 */
@DaggerGenerated
@QualifierMetadata
public final class AuthorBooksFragmentMembersInjector implements MembersInjector<AuthorBooksFragment> {
    @InjectedFieldSignature
    public static void setBooksManager(AuthorBooksFragment authorBooksFragment, BooksManager booksManager) {
        authorBooksFragment.booksManager = booksManager;
    }

    @InjectedFieldSignature
    public static void setRouter(AuthorBooksFragment authorBooksFragment, Router router) {
        authorBooksFragment.router = router;
    }

    @InjectedFieldSignature
    public static void setTrackingUtils(AuthorBooksFragment authorBooksFragment, TrackingUtils trackingUtils) {
        authorBooksFragment.trackingUtils = trackingUtils;
    }

    /**
     * Supplies the assisted factory the fragment uses to build its view model with runtime
     * arguments.
     */
    @InjectedFieldSignature
    public static void setViewModelFactory(AuthorBooksFragment authorBooksFragment, AuthorBooksViewModelAssistedFactory authorBooksViewModelAssistedFactory) {
        authorBooksFragment.viewModelFactory = authorBooksViewModelAssistedFactory;
    }
}
