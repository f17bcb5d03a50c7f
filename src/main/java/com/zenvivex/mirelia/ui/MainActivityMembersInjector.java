/*
 * Static setters, one for each MainActivity dependency, each writing a single field of the
 * activity it is given. Each method touches only its own field, so the setters can run in any
 * order, and a second call simply overwrites the earlier value. None checks its argument, so
 * passing null leaves that field null. The @InjectedFieldSignature string on each method names the
 * exact field it writes, which ties setter and field together for Dagger.
 */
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

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class MainActivityMembersInjector {
    /**
     * The write happens from the same package, so MainActivity.adsManager cannot be private;
     * making it private breaks this setter at compile time.
     */
    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.adsManager")
    public static void injectAdsManager(MainActivity mainActivity, AdsManager adsManager) {
        mainActivity.adsManager = adsManager;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.apiInterface")
    public static void injectApiInterface(MainActivity mainActivity, ApiInterface apiInterface) {
        mainActivity.apiInterface = apiInterface;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.booksManager")
    public static void injectBooksManager(MainActivity mainActivity, BooksManager booksManager) {
        mainActivity.booksManager = booksManager;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.clock")
    public static void injectClock(MainActivity mainActivity, Clock clock) {
        // Stores the reference as given, so the activity shares this Clock object with any other
        // holder of it.
        mainActivity.clock = clock;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.currentBookHelper")
    public static void injectCurrentBookHelper(MainActivity mainActivity, CurrentBookHelper currentBookHelper) {
        mainActivity.currentBookHelper = currentBookHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.downloadedBooksDataSource")
    public static void injectDownloadedBooksDataSource(MainActivity mainActivity, DownloadedBooksDataSource downloadedBooksDataSource) {
        // The downloaded and favorites data sources are separate fields with separate setters;
        // filling one never touches the other.
        mainActivity.downloadedBooksDataSource = downloadedBooksDataSource;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.favoritesDataSource")
    public static void injectFavoritesDataSource(MainActivity mainActivity, FavoritesDataSource favoritesDataSource) {
        mainActivity.favoritesDataSource = favoritesDataSource;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.firebaseHelper")
    public static void injectFirebaseHelper(MainActivity mainActivity, FirebaseHelper firebaseHelper) {
        mainActivity.firebaseHelper = firebaseHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.inAppHelper")
    public static void injectInAppHelper(MainActivity mainActivity, InAppHelper inAppHelper) {
        // The field must already be declared with exactly this type in MainActivity, or this
        // assignment does not compile.
        mainActivity.inAppHelper = inAppHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.networkHelper")
    public static void injectNetworkHelper(MainActivity mainActivity, NetworkHelper networkHelper) {
        mainActivity.networkHelper = networkHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.prefUtils")
    public static void injectPrefUtils(MainActivity mainActivity, PrefUtils prefUtils) {
        // Like the other setters, this one only assigns; no preference is read or written here.
        mainActivity.prefUtils = prefUtils;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.promoManager")
    public static void injectPromoManager(MainActivity mainActivity, PromoManager promoManager) {
        mainActivity.promoManager = promoManager;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.purchaseDialogsHelper")
    public static void injectPurchaseDialogsHelper(MainActivity mainActivity, PurchaseDialogsHelper purchaseDialogsHelper) {
        mainActivity.purchaseDialogsHelper = purchaseDialogsHelper;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.router")
    public static void injectRouter(MainActivity mainActivity, Router router) {
        // The router is stored for later use; nothing is navigated at injection time.
        mainActivity.router = router;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.trackingUtils")
    public static void injectTrackingUtils(MainActivity mainActivity, TrackingUtils trackingUtils) {
        // Every field written by this class keeps the last value assigned, with no guard against
        // re-injection.
        mainActivity.trackingUtils = trackingUtils;
    }

    @InjectedFieldSignature("com.zenvivex.mirelia.ui.MainActivity.user")
    public static void injectUser(MainActivity mainActivity, User user) {
        // The methods are listed in field-name order, but that order carries no meaning; callers
        // may run them in any sequence.
        mainActivity.user = user;
    }
}
