/*
 * Copies API access, analytics, tracking and user dependencies into a MireliaFcmService. The
 * providers are stored at construction and read only when injectMembers runs, and each value goes
 * straight into a static setter that writes one field.
 */
package com.zenvivex.mirelia.infrastructure.fcm;

import analytics.FirebaseAnalyticsHelper;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import api.model.User;

/**
 * Fills the four injected fields of a MireliaFcmService; the setter names do not match the field
 * names.
 */
@QualifierMetadata
@DaggerGenerated
public final class MireliaFcmServiceMembersInjector implements MembersInjector<MireliaFcmService> {
  private final Provider<ApiInterface> mApiInterfaceProvider;

  /**
   * Supplies the FirebaseAnalyticsHelper that injectHelper writes to the firebaseAnalyticsHelper
   * field.
   */
  private final Provider<FirebaseAnalyticsHelper> mHelperProvider;

  /**
   * Supplies the TrackingUtils that injectConfig writes to the trackingUtils field.
   */
  private final Provider<TrackingUtils> mConfigProvider;

  private final Provider<User> mUserProvider;

  /**
   * The four provider types differ, so the compiler rejects arguments passed out of order.
   */
  public MireliaFcmServiceMembersInjector(Provider<ApiInterface> mApiInterfaceProvider,
      Provider<FirebaseAnalyticsHelper> mHelperProvider, Provider<TrackingUtils> mConfigProvider,
      Provider<User> mUserProvider) {
    this.mApiInterfaceProvider = mApiInterfaceProvider;
    this.mHelperProvider = mHelperProvider;
    this.mConfigProvider = mConfigProvider;
    this.mUserProvider = mUserProvider;
  }

  /**
   * Fields are assigned in a fixed sequence from apiInterface to user. If a provider throws, the
   * later fields keep their previous values.
   */
  @Override
  public void injectMembers(MireliaFcmService instance) {
    injectApiInterface(instance, mApiInterfaceProvider.get());
    injectHelper(instance, mHelperProvider.get());
    injectConfig(instance, mConfigProvider.get());
    injectUser(instance, mUserProvider.get());
  }

  /**
   * The setters assign fields directly, so the service's injected fields must remain accessible
   * from this package.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.fcm.MireliaFcmService.apiInterface")
  public static void injectApiInterface(MireliaFcmService instance, ApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.fcm.MireliaFcmService.firebaseAnalyticsHelper")
  public static void injectHelper(MireliaFcmService instance,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.fcm.MireliaFcmService.trackingUtils")
  public static void injectConfig(MireliaFcmService instance, TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  /**
   * The annotation's string names the field that is written and does not follow a rename.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.fcm.MireliaFcmService.user")
  public static void injectUser(MireliaFcmService instance, User user) {
    instance.user = user;
  }
}
