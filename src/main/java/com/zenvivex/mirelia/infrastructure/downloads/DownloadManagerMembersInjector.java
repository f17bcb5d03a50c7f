/*
 * Copies API access, book storage, HTTP, preference, tracking and user dependencies into a
 * DownloadManager. The constructor stores one provider per field. injectMembers then reads each
 * provider once, in a fixed order, and hands the value to a static setter that assigns the
 * matching field.
 */
package com.zenvivex.mirelia.infrastructure.downloads;

import app.bookmarks.BooksManager;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import okhttp3.OkHttpClient;

import javax.inject.Named;
import javax.inject.Provider;

import api.model.User;

import mybooks.DownloadedBooksDataSource;

/**
 * Fills the seven injected fields of a DownloadManager.
 */
@QualifierMetadata
@DaggerGenerated
public final class DownloadManagerMembersInjector implements MembersInjector<DownloadManager> {
  private final Provider<ApiInterface> mApiInterfaceProvider;

  private final Provider<BooksManager> mBooksManagerProvider;

  /**
   * Supplies the DownloadedBooksDataSource that is written to the downloadedBooksDataSource field.
   */
  private final Provider<DownloadedBooksDataSource> mDownloadHelperProvider;

  /**
   * This provider supplies the OkHttpClient for the okhttpClient field.
   */
  private final Provider<OkHttpClient> mNamedScopeProvider;

  private final Provider<PrefUtils> mPrefUtilsProvider;

  /**
   * Supplies the TrackingUtils that is assigned to the trackingUtils field.
   */
  private final Provider<TrackingUtils> mConfigProvider;

  private final Provider<User> mUserProvider;

  /**
   * All seven provider types differ, so arguments passed out of order fail to compile instead of
   * miswiring fields.
   */
  public DownloadManagerMembersInjector(Provider<ApiInterface> mApiInterfaceProvider,
      Provider<BooksManager> mBooksManagerProvider,
      Provider<DownloadedBooksDataSource> mDownloadHelperProvider,
      Provider<OkHttpClient> mNamedScopeProvider, Provider<PrefUtils> mPrefUtilsProvider,
      Provider<TrackingUtils> mConfigProvider, Provider<User> mUserProvider) {
    this.mApiInterfaceProvider = mApiInterfaceProvider;
    this.mBooksManagerProvider = mBooksManagerProvider;
    this.mDownloadHelperProvider = mDownloadHelperProvider;
    this.mNamedScopeProvider = mNamedScopeProvider;
    this.mPrefUtilsProvider = mPrefUtilsProvider;
    this.mConfigProvider = mConfigProvider;
    this.mUserProvider = mUserProvider;
  }

  /**
   * Each get() runs at injection time, in the order listed. A provider that throws leaves every
   * earlier field assigned and every later one as it was.
   */
  @Override
  public void injectMembers(DownloadManager instance) {
    injectApiInterface(instance, mApiInterfaceProvider.get());
    injectBooksManager(instance, mBooksManagerProvider.get());
    injectDownloadedBooksDataSource(instance, mDownloadHelperProvider.get());
    // The okhttpClient field is filled through injectHttpClient, whose name differs from the field
    // it writes.
    injectHttpClient(instance, mNamedScopeProvider.get());
    injectPrefUtils(instance, mPrefUtilsProvider.get());
    injectTrackingUtils(instance, mConfigProvider.get());
    injectUser(instance, mUserProvider.get());
  }

  /**
   * These static setters write the DownloadManager fields directly, so those fields must stay
   * visible to this package. Each setter can also be called alone to set just one field.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.downloads.DownloadManager.apiInterface")
  public static void injectApiInterface(DownloadManager instance, ApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.downloads.DownloadManager.booksManager")
  public static void injectBooksManager(DownloadManager instance,
      BooksManager booksManager) {
    instance.booksManager = booksManager;
  }

  /**
   * The annotation string names the target field, so it must be updated by hand if that field is
   * renamed.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.downloads.DownloadManager.downloadedBooksDataSource")
  public static void injectDownloadedBooksDataSource(DownloadManager instance,
      DownloadedBooksDataSource downloadedBooksDataSource) {
    instance.downloadedBooksDataSource = downloadedBooksDataSource;
  }

  /**
   * The qualifier marks which OkHttpClient binding is requested; without it a different binding
   * could be picked.
   */
  @Named
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.downloads.DownloadManager.okhttpClient")
  public static void injectHttpClient(DownloadManager instance, OkHttpClient okhttpClient) {
    instance.okhttpClient = okhttpClient;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.downloads.DownloadManager.prefUtils")
  public static void injectPrefUtils(DownloadManager instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.downloads.DownloadManager.trackingUtils")
  public static void injectTrackingUtils(DownloadManager instance, TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  /**
   * The user field is filled last, so a failure in any earlier provider leaves it unchanged.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.downloads.DownloadManager.user")
  public static void injectUser(DownloadManager instance, User user) {
    instance.user = user;
  }
}
