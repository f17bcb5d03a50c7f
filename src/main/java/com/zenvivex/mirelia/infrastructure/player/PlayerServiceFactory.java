/*
 * Builds PlayerModule objects from a book, two flags and eleven collaborators, passing each
 * argument through unchanged. The class holds no state of its own.
 */
package com.zenvivex.mirelia.infrastructure.player;

import android.content.Context;

import app.bookmarks.BooksManager;

import com.zenvivex.mirelia.infrastructure.ads.AdsManager;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper;
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.model.Book;
import api.model.User;

import mybooks.RemoteBooksDataSource;

import network.NetworkHelper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerServiceFactory {
  /**
   * Each call constructs a new PlayerModule with the fourteen arguments in the same order and
   * checks none of them. isLocal and isAd are both boolean and sit side by side, so swapping them
   * still compiles, and callers must keep this exact order.
   */
  public static PlayerModule create(Book book, boolean isLocal, boolean isAd,
      Context context, ApiInterface apiInterface, TrackingUtils trackingUtils, User user,
      NetworkHelper networkHelper, ConfigHelper configHelper, PrefUtils prefUtils,
      AdsManager adsManager, BooksManager booksManager, FirebaseHelper firebaseHelper,
      RemoteBooksDataSource remoteBooksDataSource) {
    return new PlayerModule(book, isLocal, isAd, context, apiInterface, trackingUtils, user, networkHelper, configHelper, prefUtils, adsManager, booksManager, firebaseHelper, remoteBooksDataSource);
  }
}
