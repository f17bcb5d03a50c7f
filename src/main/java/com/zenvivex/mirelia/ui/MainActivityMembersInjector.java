package com.zenvivex.mirelia.ui;

import com.zenvivex.mirelia.infrastructure.ads.AdsManager;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PromoManager;
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper;
import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;

import api.model.User;

import mybooks.CurrentBookHelper;
import mybooks.DownloadedBooksDataSource;
import mybooks.FavoritesDataSource;

import network.NetworkHelper;

import time.Clock;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Field setters for MainActivity; each is a plain assignment, so the target fields must stay
 * non-private and non-final for these to compile.
 */
@DaggerGenerated
@QualifierMetadata
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    /**
     * Static setters let the component assign each dependency without constructing an injector
     * instance; order among them carries no dependency.
     */
    @InjectedFieldSignature
    public static void setAdsManager(MainActivity mainActivity, AdsManager adsManager) {
        mainActivity.adsManager = adsManager;
    }

    @InjectedFieldSignature
    public static void setApiInterface(MainActivity mainActivity, ApiInterface apiInterface) {
        mainActivity.apiInterface = apiInterface;
    }

    @InjectedFieldSignature
    public static void setBooksManager(MainActivity mainActivity, BooksManager booksManager) {
        mainActivity.booksManager = booksManager;
    }

    @InjectedFieldSignature
    public static void setClock(MainActivity mainActivity, Clock clock) {
        mainActivity.clock = clock;
    }

    @InjectedFieldSignature
    public static void setCurrentBookHelper(MainActivity mainActivity, CurrentBookHelper currentBookHelper) {
        mainActivity.currentBookHelper = currentBookHelper;
    }

    @InjectedFieldSignature
    public static void setDownloadedBooksDataSource(MainActivity mainActivity, DownloadedBooksDataSource downloadedBooksDataSource) {
        mainActivity.downloadedBooksDataSource = downloadedBooksDataSource;
    }

    @InjectedFieldSignature
    public static void setFavoritesDataSource(MainActivity mainActivity, FavoritesDataSource favoritesDataSource) {
        mainActivity.favoritesDataSource = favoritesDataSource;
    }

    @InjectedFieldSignature
    public static void setFirebaseHelper(MainActivity mainActivity, FirebaseHelper firebaseHelper) {
        mainActivity.firebaseHelper = firebaseHelper;
    }

    @InjectedFieldSignature
    public static void setInAppHelper(MainActivity mainActivity, InAppHelper inAppHelper) {
        mainActivity.inAppHelper = inAppHelper;
    }

    @InjectedFieldSignature
    public static void setNetworkHelper(MainActivity mainActivity, NetworkHelper networkHelper) {
        mainActivity.networkHelper = networkHelper;
    }

    @InjectedFieldSignature
    public static void setPrefUtils(MainActivity mainActivity, PrefUtils prefUtils) {
        mainActivity.prefUtils = prefUtils;
    }

    @InjectedFieldSignature
    public static void setPromoManager(MainActivity mainActivity, PromoManager promoManager) {
        mainActivity.promoManager = promoManager;
    }

    @InjectedFieldSignature
    public static void setPurchaseDialogsHelper(MainActivity mainActivity, PurchaseDialogsHelper purchaseDialogsHelper) {
        mainActivity.purchaseDialogsHelper = purchaseDialogsHelper;
    }

    @InjectedFieldSignature
    public static void setRouter(MainActivity mainActivity, Router router) {
        mainActivity.router = router;
    }

    @InjectedFieldSignature
    public static void setTrackingUtils(MainActivity mainActivity, TrackingUtils trackingUtils) {
        mainActivity.trackingUtils = trackingUtils;
    }

    /**
     * The User instance comes from the component, so its lifetime follows that component's scope,
     * not the activity.
     */
    @InjectedFieldSignature
    public static void setUser(MainActivity mainActivity, User user) {
        mainActivity.user = user;
    }
}
