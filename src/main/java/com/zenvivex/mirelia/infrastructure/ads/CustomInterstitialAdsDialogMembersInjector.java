/*
 * Fills the firebaseHelper, router and user fields of a CustomInterstitialAdsDialog from three
 * providers stored at construction. injectMembers asks each provider for a value at call time, in
 * that order, and passes it to the matching static setter, which writes the field directly.
 */
package com.zenvivex.mirelia.infrastructure.ads;

import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;
import com.zenvivex.mirelia.infrastructure.utils.Router;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import api.model.User;

@QualifierMetadata
@DaggerGenerated
public final class CustomInterstitialAdsDialogMembersInjector implements MembersInjector<CustomInterstitialAdsDialog> {
  private final Provider<FirebaseHelper> mFirebaseHelperProvider;

  private final Provider<Router> mRouterProvider;

  private final Provider<User> mUserProvider;

  public CustomInterstitialAdsDialogMembersInjector(Provider<FirebaseHelper> mFirebaseHelperProvider,
      Provider<Router> mRouterProvider, Provider<User> mUserProvider) {
    this.mFirebaseHelperProvider = mFirebaseHelperProvider;
    this.mRouterProvider = mRouterProvider;
    this.mUserProvider = mUserProvider;
  }

  /**
   * If a provider throws, the fields assigned before it stay set and the later ones stay
   * untouched, so the dialog can end up partly injected.
   */
  @Override
  public void injectMembers(CustomInterstitialAdsDialog instance) {
    injectFirebaseHelper(instance, mFirebaseHelperProvider.get());
    injectRouter(instance, mRouterProvider.get());
    injectUser(instance, mUserProvider.get());
  }

  /**
   * The static setters assign the dialog's fields directly, so those fields must stay visible to
   * this package.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.CustomInterstitialAdsDialog.firebaseHelper")
  public static void injectFirebaseHelper(CustomInterstitialAdsDialog instance,
      FirebaseHelper firebaseHelper) {
    instance.firebaseHelper = firebaseHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.CustomInterstitialAdsDialog.router")
  public static void injectRouter(CustomInterstitialAdsDialog instance, Router router) {
    instance.router = router;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.CustomInterstitialAdsDialog.user")
  public static void injectUser(CustomInterstitialAdsDialog instance, User user) {
    instance.user = user;
  }
}
