/*
 * Static setters, one for each of BookFragment's dependencies, each writing a single field of the
 * given fragment. They share no state and can run in any order; a repeated call overwrites the
 * earlier value, and a null argument is stored as null. The @InjectedFieldSignature string on each
 * method names the field it writes, so a renamed field must be matched there too.
 */
package com.zenvivex.mirelia.ui.book;

import com.zenvivex.mirelia.infrastructure.ads.AdsManager;
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper;
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PlayButtonCounterHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper;
import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import api.model.User;

import app.bookmarks.BooksManager;

import app.di.BookViewModelFactory;

import mybooks.CurrentBookHelper;

import analytics.FirebaseAnalyticsHelper;

import network.NetworkHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class BookFragmentMembersInjector {
    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.adsManager")
    public static void injectAdsManager(BookFragment bookFragment, AdsManager adsManager) {
        // Direct same-package writes require every listed BookFragment field to stay non-private.
        bookFragment.adsManager = adsManager;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.booksManager")
    public static void injectBooksManager(BookFragment bookFragment, BooksManager booksManager) {
        bookFragment.booksManager = booksManager;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.configHelper")
    public static void injectConfigHelper(BookFragment bookFragment, ConfigHelper configHelper) {
        // Of the injectors shown, configHelper is wired only into this fragment.
        bookFragment.configHelper = configHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.currentBookHelper")
    public static void injectCurrentBookHelper(BookFragment bookFragment, CurrentBookHelper currentBookHelper) {
        bookFragment.currentBookHelper = currentBookHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.firebaseAnalyticsHelper")
    public static void injectFirebaseAnalyticsHelper(BookFragment bookFragment, FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
        // firebaseAnalyticsHelper and firebaseHelper are distinct types held in distinct fields;
        // each setter fills only its own.
        bookFragment.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.firebaseHelper")
    public static void injectFirebaseHelper(BookFragment bookFragment, FirebaseHelper firebaseHelper) {
        bookFragment.firebaseHelper = firebaseHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.inAppHelper")
    public static void injectInAppHelper(BookFragment bookFragment, InAppHelper inAppHelper) {
        bookFragment.inAppHelper = inAppHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.networkHelper")
    public static void injectNetworkHelper(BookFragment bookFragment, NetworkHelper networkHelper) {
        bookFragment.networkHelper = networkHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.playButtonCounterHelper")
    public static void injectPlayButtonCounterHelper(BookFragment bookFragment, PlayButtonCounterHelper playButtonCounterHelper) {
        // The play-button counter helper is another dependency that, among the shown injectors,
        // only this fragment receives.
        bookFragment.playButtonCounterHelper = playButtonCounterHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.prefUtils")
    public static void injectPrefUtils(BookFragment bookFragment, PrefUtils prefUtils) {
        // Only the reference is stored; reading or writing preferences happens later in the
        // fragment itself.
        bookFragment.prefUtils = prefUtils;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.purchaseDialogsHelper")
    public static void injectPurchaseDialogsHelper(BookFragment bookFragment, PurchaseDialogsHelper purchaseDialogsHelper) {
        bookFragment.purchaseDialogsHelper = purchaseDialogsHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.router")
    public static void injectRouter(BookFragment bookFragment, Router router) {
        bookFragment.router = router;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.trackingUtils")
    public static void injectTrackingUtils(BookFragment bookFragment, TrackingUtils trackingUtils) {
        bookFragment.trackingUtils = trackingUtils;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.user")
    public static void injectUser(BookFragment bookFragment, User user) {
        // Stores the User reference as passed, so the fragment sees later changes made to that
        // same object elsewhere.
        bookFragment.user = user;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.book.BookFragment.viewModelFactory")
    public static void injectViewModelFactory(BookFragment bookFragment, BookViewModelFactory bookViewModelFactory) {
        // Unlike the author fragments, which take assisted factories, this field takes a
        // BookViewModelFactory.
        bookFragment.viewModelFactory = bookViewModelFactory;
    }
}
