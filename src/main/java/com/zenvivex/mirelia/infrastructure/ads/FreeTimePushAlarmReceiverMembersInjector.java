/*
 * Fills the four injected fields of a FreeTimePushAlarmReceiver: adsManager, currentBookHelper,
 * firebaseHelper and user. The constructor captures the providers, and they are read only inside
 * injectMembers. There each fresh value is passed to a static setter that assigns one field, and
 * any setter can also be used on its own.
 */
package com.zenvivex.mirelia.infrastructure.ads;

import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import api.model.User;

import mybooks.CurrentBookHelper;

@QualifierMetadata
@DaggerGenerated
public final class FreeTimePushAlarmReceiverMembersInjector implements MembersInjector<FreeTimePushAlarmReceiver> {
  private final Provider<AdsManager> mAdsManagerProvider;

  private final Provider<CurrentBookHelper> mCurrentBookHelperProvider;

  private final Provider<FirebaseHelper> mFirebaseHelperProvider;

  private final Provider<User> mUserProvider;

  /**
   * All four provider types differ, so passing the arguments in the wrong order fails to compile
   * instead of wiring the wrong object.
   */
  public FreeTimePushAlarmReceiverMembersInjector(Provider<AdsManager> mAdsManagerProvider,
      Provider<CurrentBookHelper> mCurrentBookHelperProvider,
      Provider<FirebaseHelper> mFirebaseHelperProvider, Provider<User> mUserProvider) {
    this.mAdsManagerProvider = mAdsManagerProvider;
    this.mCurrentBookHelperProvider = mCurrentBookHelperProvider;
    this.mFirebaseHelperProvider = mFirebaseHelperProvider;
    this.mUserProvider = mUserProvider;
  }

  /**
   * The order of assignment is fixed, with adsManager first and user last. If a provider throws
   * partway through, only the fields before it are set.
   */
  @Override
  public void injectMembers(FreeTimePushAlarmReceiver instance) {
    injectAdsManager(instance, mAdsManagerProvider.get());
    injectCurrentBookHelper(instance, mCurrentBookHelperProvider.get());
    injectFirebaseHelper(instance, mFirebaseHelperProvider.get());
    injectUser(instance, mUserProvider.get());
  }

  /**
   * Writes the receiver's field directly, so making that field private would stop this class from
   * compiling.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.FreeTimePushAlarmReceiver.adsManager")
  public static void injectAdsManager(FreeTimePushAlarmReceiver instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.FreeTimePushAlarmReceiver.currentBookHelper")
  public static void injectCurrentBookHelper(FreeTimePushAlarmReceiver instance,
      CurrentBookHelper currentBookHelper) {
    instance.currentBookHelper = currentBookHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.FreeTimePushAlarmReceiver.firebaseHelper")
  public static void injectFirebaseHelper(FreeTimePushAlarmReceiver instance,
      FirebaseHelper firebaseHelper) {
    instance.firebaseHelper = firebaseHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.FreeTimePushAlarmReceiver.user")
  public static void injectUser(FreeTimePushAlarmReceiver instance, User user) {
    instance.user = user;
  }
}
