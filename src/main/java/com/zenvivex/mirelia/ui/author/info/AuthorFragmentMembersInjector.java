package com.zenvivex.mirelia.ui.author.info;

import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;

import app.di.AuthorInfoViewModelAssistedFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Field setters for AuthorFragment; targets must remain non-private and non-final.
 */
@DaggerGenerated
@QualifierMetadata
public final class AuthorFragmentMembersInjector implements MembersInjector<AuthorFragment> {
    @InjectedFieldSignature
    public static void setBooksManager(AuthorFragment authorFragment, BooksManager booksManager) {
        authorFragment.booksManager = booksManager;
    }

    @InjectedFieldSignature
    public static void setRouter(AuthorFragment authorFragment, Router router) {
        authorFragment.router = router;
    }

    @InjectedFieldSignature
    public static void setTrackingUtils(AuthorFragment authorFragment, TrackingUtils trackingUtils) {
        authorFragment.trackingUtils = trackingUtils;
    }

    /**
     * Provides the assisted factory for building the author info view model with runtime
     * arguments.
     */
    @InjectedFieldSignature
    public static void setViewModelFactory(AuthorFragment authorFragment, AuthorInfoViewModelAssistedFactory authorInfoViewModelAssistedFactory) {
        authorFragment.viewModelFactory = authorInfoViewModelAssistedFactory;
    }
}
