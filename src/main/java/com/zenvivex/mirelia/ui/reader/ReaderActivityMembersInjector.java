/*
 * Fills the nineteen injected fields of a ReaderActivity from providers handed in at construction.
 * The constructor only stores the providers, so nothing is resolved until injectMembers runs. That
 * method calls each provider's get once and passes the value to a public static setter, one per
 * field, which writes the field directly. Because the setters reach the fields from outside the
 * activity, those fields must be visible to this package. A setter can also be called alone to set
 * just its field.
 */
package com.zenvivex.mirelia.ui.reader;

import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;
import com.zenvivex.mirelia.infrastructure.ads.AdsManager;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper;
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper;
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PromoManager;
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import api.model.User;

import app.bookmarks.BooksManager;
import app.bookmarks.BookmarksManager;
import app.bookmarks.ParamsDataStore;

import mybooks.CurrentBookHelper;
import mybooks.RemoteBooksDataSource;

import time.Clock;

import network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Named;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ReaderActivityMembersInjector implements MembersInjector<ReaderActivity> {
  /**
   * One provider per injected field, kept in the same order as the assignments in injectMembers.
   */
  private final Provider<User> userProvider;
  private final Provider<RemoteBooksDataSource> remoteBooksDataSourceProvider;
  private final Provider<PurchaseDialogsHelper> purchaseDialogsHelperProvider;
  private final Provider<ConfigHelper> configHelperProvider;
  private final Provider<InAppHelper> inAppHelperProvider;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<AdsManager> adsManagerProvider;
  private final Provider<Clock> clockProvider;
  /**
   * Supplies an AdProviderSelector even though the field it feeds is named adsProvidersManager;
   * the type, not the field name, decides which binding fills it.
   */
  private final Provider<AdProviderSelector> adsProvidersManagerProvider;
  private final Provider<PrefUtils> prefUtilsProvider;
  private final Provider<PromoManager> promoManagerProvider;
  private final Provider<AddFreeTimeButtonCounterHelper> addFreeTimeButtonCounterHelperProvider;
  private final Provider<TrackingUtils> trackingUtilsProvider;
  private final Provider<FirebaseHelper> firebaseHelperProvider;
  private final Provider<CurrentBookHelper> currentBookHelperProvider;
  private final Provider<BooksManager> booksManagerProvider;
  private final Provider<BookmarksManager> bookmarksManagerProvider;
  /**
   * The setter for this field carries the reader name qualifier, so this provider yields the
   * ParamsDataStore bound under that name.
   */
  private final Provider<ParamsDataStore> readerProgressStorageProvider;
  private final Provider<ApiInterface> apiInterfaceProvider;

  /**
   * Only stores the providers; none is called here, so building the injector creates no
   * dependency.
   */
  public ReaderActivityMembersInjector(Provider<User> userProvider,
      Provider<RemoteBooksDataSource> remoteBooksDataSourceProvider,
      Provider<PurchaseDialogsHelper> purchaseDialogsHelperProvider,
      Provider<ConfigHelper> configHelperProvider,
      Provider<InAppHelper> inAppHelperProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<AdsManager> adsManagerProvider,
      Provider<Clock> clockProvider,
      Provider<AdProviderSelector> adsProvidersManagerProvider,
      Provider<PrefUtils> prefUtilsProvider,
      Provider<PromoManager> promoManagerProvider,
      Provider<AddFreeTimeButtonCounterHelper> addFreeTimeButtonCounterHelperProvider,
      Provider<TrackingUtils> trackingUtilsProvider,
      Provider<FirebaseHelper> firebaseHelperProvider,
      Provider<CurrentBookHelper> currentBookHelperProvider,
      Provider<BooksManager> booksManagerProvider,
      Provider<BookmarksManager> bookmarksManagerProvider,
      Provider<ParamsDataStore> readerProgressStorageProvider,
      Provider<ApiInterface> apiInterfaceProvider) {
    // Each provider is kept as given; a null argument is stored as is and only fails later, when
    // injectMembers calls get on it.
    this.userProvider = userProvider;
    this.remoteBooksDataSourceProvider = remoteBooksDataSourceProvider;
    this.purchaseDialogsHelperProvider = purchaseDialogsHelperProvider;
    this.configHelperProvider = configHelperProvider;
    this.inAppHelperProvider = inAppHelperProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.adsManagerProvider = adsManagerProvider;
    this.clockProvider = clockProvider;
    this.adsProvidersManagerProvider = adsProvidersManagerProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.promoManagerProvider = promoManagerProvider;
    this.addFreeTimeButtonCounterHelperProvider = addFreeTimeButtonCounterHelperProvider;
    this.trackingUtilsProvider = trackingUtilsProvider;
    this.firebaseHelperProvider = firebaseHelperProvider;
    this.currentBookHelperProvider = currentBookHelperProvider;
    this.booksManagerProvider = booksManagerProvider;
    this.bookmarksManagerProvider = bookmarksManagerProvider;
    this.readerProgressStorageProvider = readerProgressStorageProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  /**
   * Every call asks each provider for a value again, so whether two injected activities share an
   * object depends on how that type is scoped in the component. Values are set one at a time in
   * this order; if a provider throws, the fields before it stay set and the rest keep their
   * previous values.
   */
  @Override
  public void injectMembers(ReaderActivity instance) {
    // The first value requested; if this provider throws, no field has been set yet.
    injectUser(instance, userProvider.get());
    injectRemoteBooksDataSource(instance, remoteBooksDataSourceProvider.get());
    injectPurchaseDialogsHelper(instance, purchaseDialogsHelperProvider.get());
    injectConfigHelper(instance, configHelperProvider.get());
    injectInAppHelper(instance, inAppHelperProvider.get());
    injectNetworkHelper(instance, networkHelperProvider.get());
    injectAdsManager(instance, adsManagerProvider.get());
    injectClock(instance, clockProvider.get());
    injectAdsProvidersManager(instance, adsProvidersManagerProvider.get());
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectPromoManager(instance, promoManagerProvider.get());
    injectAddFreeTimeButtonCounterHelper(instance, addFreeTimeButtonCounterHelperProvider.get());
    injectTrackingUtils(instance, trackingUtilsProvider.get());
    injectFirebaseHelper(instance, firebaseHelperProvider.get());
    injectCurrentBookHelper(instance, currentBookHelperProvider.get());
    injectBooksManager(instance, booksManagerProvider.get());
    injectBookmarksManager(instance, bookmarksManagerProvider.get());
    // Reads the reader-named ParamsDataStore provider; see the qualifier on
    // injectReaderProgressStorage.
    injectReaderProgressStorage(instance, readerProgressStorageProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  /**
   * The annotation records the fully qualified field each setter writes; every setter here assigns
   * the value as given, with no null check.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.user")
  public static void injectUser(ReaderActivity activity, User user) {
    // Replaces any value already in the field; calling the setter twice leaves the second value.
    activity.user = user;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.remoteBooksDataSource")
  public static void injectRemoteBooksDataSource(ReaderActivity activity, RemoteBooksDataSource remoteBooksDataSource) {
    activity.remoteBooksDataSource = remoteBooksDataSource;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.purchaseDialogsHelper")
  public static void injectPurchaseDialogsHelper(ReaderActivity activity, PurchaseDialogsHelper purchaseDialogsHelper) {
    activity.purchaseDialogsHelper = purchaseDialogsHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.configHelper")
  public static void injectConfigHelper(ReaderActivity activity, ConfigHelper configHelper) {
    activity.configHelper = configHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.inAppHelper")
  public static void injectInAppHelper(ReaderActivity activity, InAppHelper inAppHelper) {
    activity.inAppHelper = inAppHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.networkHelper")
  public static void injectNetworkHelper(ReaderActivity activity, NetworkHelper networkHelper) {
    activity.networkHelper = networkHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.adsManager")
  public static void injectAdsManager(ReaderActivity activity, AdsManager adsManager) {
    activity.adsManager = adsManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.clock")
  public static void injectClock(ReaderActivity activity, Clock clock) {
    activity.clock = clock;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.adsProvidersManager")
  public static void injectAdsProvidersManager(ReaderActivity activity, AdProviderSelector adsProvidersManager) {
    activity.adsProvidersManager = adsProvidersManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.prefUtils")
  public static void injectPrefUtils(ReaderActivity activity, PrefUtils prefUtils) {
    activity.prefUtils = prefUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.promoManager")
  public static void injectPromoManager(ReaderActivity activity, PromoManager promoManager) {
    activity.promoManager = promoManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.addFreeTimeButtonCounterHelper")
  public static void injectAddFreeTimeButtonCounterHelper(ReaderActivity activity, AddFreeTimeButtonCounterHelper addFreeTimeButtonCounterHelper) {
    activity.addFreeTimeButtonCounterHelper = addFreeTimeButtonCounterHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.trackingUtils")
  public static void injectTrackingUtils(ReaderActivity activity, TrackingUtils trackingUtils) {
    activity.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.firebaseHelper")
  public static void injectFirebaseHelper(ReaderActivity activity, FirebaseHelper firebaseHelper) {
    activity.firebaseHelper = firebaseHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.currentBookHelper")
  public static void injectCurrentBookHelper(ReaderActivity activity, CurrentBookHelper currentBookHelper) {
    activity.currentBookHelper = currentBookHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.booksManager")
  public static void injectBooksManager(ReaderActivity activity, BooksManager booksManager) {
    activity.booksManager = booksManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.bookmarksManager")
  public static void injectBookmarksManager(ReaderActivity activity, BookmarksManager bookmarksManager) {
    activity.bookmarksManager = bookmarksManager;
  }

  /**
   * The reader name qualifier makes this field take the ParamsDataStore bound under that name
   * rather than any other ParamsDataStore binding.
   */
  @Named("reader")
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.readerProgressStorage")
  public static void injectReaderProgressStorage(ReaderActivity activity, ParamsDataStore readerProgressStorage) {
    activity.readerProgressStorage = readerProgressStorage;
  }

  /**
   * The last field set by injectMembers, so it is assigned only after all eighteen earlier
   * providers have returned.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.reader.ReaderActivity.apiInterface")
  public static void injectApiInterface(ReaderActivity activity, ApiInterface apiInterface) {
    activity.apiInterface = apiInterface;
  }
}
