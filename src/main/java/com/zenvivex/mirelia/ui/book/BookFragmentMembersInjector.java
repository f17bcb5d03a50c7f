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

import model.User;

import app.bookmarks.BooksManager;

import app.di.BookViewModelFactory;

import mybooks.CurrentBookHelper;

import analytics.FirebaseAnalyticsHelper;

import network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Field setters for BookFragment; each assigns one dependency, and the target fields must remain
 * non-private and non-final.
 */
@DaggerGenerated
@QualifierMetadata
public final class BookFragmentMembersInjector implements MembersInjector<BookFragment> {
    @InjectedFieldSignature
    public static void setAdsManager(BookFragment bookFragment, AdsManager adsManager) {
        bookFragment.adsManager = adsManager;
    }

    @InjectedFieldSignature
    public static void setBooksManager(BookFragment bookFragment, BooksManager booksManager) {
        bookFragment.booksManager = booksManager;
    }

    @InjectedFieldSignature
    public static void setConfigHelper(BookFragment bookFragment, ConfigHelper configHelper) {
        bookFragment.configHelper = configHelper;
    }

    @InjectedFieldSignature
    public static void setCurrentBookHelper(BookFragment bookFragment, CurrentBookHelper currentBookHelper) {
        bookFragment.currentBookHelper = currentBookHelper;
    }

    /**
     * Both FirebaseAnalyticsHelper and FirebaseHelper are injected as separate fields and are set
     * independently.
     */
    @InjectedFieldSignature
    public static void setFirebaseAnalyticsHelper(BookFragment bookFragment, FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
        bookFragment.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
    }

    @InjectedFieldSignature
    public static void setFirebaseHelper(BookFragment bookFragment, FirebaseHelper firebaseHelper) {
        bookFragment.firebaseHelper = firebaseHelper;
    }

    @InjectedFieldSignature
    public static void setInAppHelper(BookFragment bookFragment, InAppHelper inAppHelper) {
        bookFragment.inAppHelper = inAppHelper;
    }

    @InjectedFieldSignature
    public static void setNetworkHelper(BookFragment bookFragment, NetworkHelper networkHelper) {
        bookFragment.networkHelper = networkHelper;
    }

    @InjectedFieldSignature
    public static void setPlayButtonCounterHelper(BookFragment bookFragment, PlayButtonCounterHelper playButtonCounterHelper) {
        bookFragment.playButtonCounterHelper = playButtonCounterHelper;
    }

    @InjectedFieldSignature
    public static void setPrefUtils(BookFragment bookFragment, PrefUtils prefUtils) {
        bookFragment.prefUtils = prefUtils;
    }

    @InjectedFieldSignature
    public static void setPurchaseDialogsHelper(BookFragment bookFragment, PurchaseDialogsHelper purchaseDialogsHelper) {
        bookFragment.purchaseDialogsHelper = purchaseDialogsHelper;
    }

    @InjectedFieldSignature
    public static void setRouter(BookFragment bookFragment, Router router) {
        bookFragment.router = router;
    }

    @InjectedFieldSignature
    public static void setTrackingUtils(BookFragment bookFragment, TrackingUtils trackingUtils) {
        bookFragment.trackingUtils = trackingUtils;
    }

    @InjectedFieldSignature
    public static void setUser(BookFragment bookFragment, User user) {
        bookFragment.user = user;
    }

    /**
     * Supplies the factory the fragment uses to create its view model.
     */
    @InjectedFieldSignature
    public static void setViewModelFactory(BookFragment bookFragment, BookViewModelFactory bookViewModelFactory) {
        bookFragment.viewModelFactory = bookViewModelFactory;
    }
}
