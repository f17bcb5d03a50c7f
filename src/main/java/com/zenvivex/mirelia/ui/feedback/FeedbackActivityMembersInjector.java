/*
 * Fills FeedbackActivity's injectable fields, with one static setter for each of its nine fields,
 * and each setter writes its argument straight into the activity. Hilt_FeedbackActivity.inject()
 * starts this injection through injectFeedbackActivity once the activity's context is available.
 * The writes are direct, so none of these fields can be private, and they must stay visible within
 * this package. No setter checks its argument: a null is stored as null, and a second call
 * replaces the earlier value.
 */
package com.zenvivex.mirelia.ui.feedback;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import app.bookmarks.BooksManager;
import time.Clock;
import mybooks.DownloadedBooksDataSource;
import api.model.User;
import network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class FeedbackActivityMembersInjector {
    /**
     * Each setter touches its own field, so they can be called in any order and still leave the
     * activity in the same final state. The InjectedFieldSignature string names the field that the
     * setter writes.
     */
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.feedback.FeedbackActivity.apiInterface")
    public static void injectApiInterface(FeedbackActivity instance, ApiInterface apiInterface) {
        instance.apiInterface = apiInterface;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.feedback.FeedbackActivity.booksManager")
    public static void injectBooksManager(FeedbackActivity instance, BooksManager booksManager) {
        instance.booksManager = booksManager;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.feedback.FeedbackActivity.clock")
    public static void injectClock(FeedbackActivity instance, Clock clock) {
        instance.clock = clock;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.feedback.FeedbackActivity.downloadedBooksDataSource")
    public static void injectDownloadedBooksDataSource(FeedbackActivity instance,
                                                       DownloadedBooksDataSource downloadedBooksDataSource) {
        instance.downloadedBooksDataSource = downloadedBooksDataSource;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.feedback.FeedbackActivity.inAppHelper")
    public static void injectInAppHelper(FeedbackActivity instance, InAppHelper inAppHelper) {
        instance.inAppHelper = inAppHelper;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.feedback.FeedbackActivity.networkHelper")
    public static void injectNetworkHelper(FeedbackActivity instance, NetworkHelper networkHelper) {
        instance.networkHelper = networkHelper;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.feedback.FeedbackActivity.prefUtils")
    public static void injectPrefUtils(FeedbackActivity instance, PrefUtils prefUtils) {
        instance.prefUtils = prefUtils;
    }

    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.feedback.FeedbackActivity.trackingUtils")
    public static void injectTrackingUtils(FeedbackActivity instance, TrackingUtils trackingUtils) {
        instance.trackingUtils = trackingUtils;
    }

    /**
     * The User is stored as a plain reference rather than a provider, so the activity keeps the
     * instance it was given when injection ran.
     */
    @dagger.internal.InjectedFieldSignature("com.zenvivex.mirelia.ui.feedback.FeedbackActivity.user")
    public static void injectUser(FeedbackActivity instance, User user) {
        instance.user = user;
    }
}
