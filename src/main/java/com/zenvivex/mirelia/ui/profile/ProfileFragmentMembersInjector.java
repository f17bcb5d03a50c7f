/*
 * Fills nine dependency fields of a ProfileFragment from Dagger providers. The constructor only
 * stores the providers. injectMembers calls get on each one in declaration order and passes each
 * result to a static setter that assigns one field directly, with no null check. The setters can
 * be called alone to replace a single field. The annotation on each setter names its target field,
 * and those fields must stay non-private in this package for the assignments to compile.
 */
package com.zenvivex.mirelia.ui.profile;

import api.model.User;
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper;
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PromoManager;
import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProfileFragmentMembersInjector implements MembersInjector<ProfileFragment> {
  // Supplies the User stored in ProfileFragment.user. The fragment keeps that reference until
  // injection or injectUser runs again.
  private final Provider<User> userProvider;

  private final Provider<TrackingUtils> trackingUtilsProvider;

  private final Provider<Router> routerProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private final Provider<ApiInterface> apiInterfaceProvider;

  private final Provider<PromoManager> promoManagerProvider;

  private final Provider<InAppHelper> inAppHelperProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  // Typed AdProviderSelector, and written to the field adsProvidersManager by
  // injectAdsProvidersManager.
  private final Provider<AdProviderSelector> adsProvidersManagerProvider;

  // The nine provider types are all distinct, so a swapped pair of arguments is a compile error
  // rather than a silent mix-up.
  public ProfileFragmentMembersInjector(Provider<User> userProvider,
      Provider<TrackingUtils> trackingUtilsProvider, Provider<Router> routerProvider,
      Provider<ConfigHelper> configHelperProvider, Provider<ApiInterface> apiInterfaceProvider,
      Provider<PromoManager> promoManagerProvider, Provider<InAppHelper> inAppHelperProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<AdProviderSelector> adsProvidersManagerProvider) {
    this.userProvider = userProvider;
    this.trackingUtilsProvider = trackingUtilsProvider;
    this.routerProvider = routerProvider;
    this.configHelperProvider = configHelperProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.promoManagerProvider = promoManagerProvider;
    this.inAppHelperProvider = inAppHelperProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.adsProvidersManagerProvider = adsProvidersManagerProvider;
  }

  // Fetches and assigns in order, from user to adsProvidersManager. For example, if the
  // ConfigHelper provider throws, user, trackingUtils and router are set, while configHelper and
  // the five fields after it are not.
  @Override
  public void injectMembers(ProfileFragment instance) {
    injectUser(instance, userProvider.get());
    injectTrackingUtils(instance, trackingUtilsProvider.get());
    injectRouter(instance, routerProvider.get());
    injectConfigHelper(instance, configHelperProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectPromoManager(instance, promoManagerProvider.get());
    injectInAppHelper(instance, inAppHelperProvider.get());
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectAdsProvidersManager(instance, adsProvidersManagerProvider.get());
  }

  // Writes the reference as given; a null from the provider becomes a null field.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.ProfileFragment.user")
  public static void injectUser(ProfileFragment instance, User user) {
    instance.user = user;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.ProfileFragment.trackingUtils")
  public static void injectTrackingUtils(ProfileFragment instance, TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.ProfileFragment.router")
  public static void injectRouter(ProfileFragment instance, Router router) {
    instance.router = router;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.ProfileFragment.configHelper")
  public static void injectConfigHelper(ProfileFragment instance, ConfigHelper configHelper) {
    instance.configHelper = configHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.ProfileFragment.apiInterface")
  public static void injectApiInterface(ProfileFragment instance, ApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.ProfileFragment.promoManager")
  public static void injectPromoManager(ProfileFragment instance, PromoManager promoManager) {
    instance.promoManager = promoManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.ProfileFragment.inAppHelper")
  public static void injectInAppHelper(ProfileFragment instance, InAppHelper inAppHelper) {
    instance.inAppHelper = inAppHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.ProfileFragment.prefUtils")
  public static void injectPrefUtils(ProfileFragment instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  // The setter name follows the field adsProvidersManager, even though the value is an
  // AdProviderSelector.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.ProfileFragment.adsProvidersManager")
  public static void injectAdsProvidersManager(ProfileFragment instance,
      AdProviderSelector adsProvidersManager) {
    instance.adsProvidersManager = adsProvidersManager;
  }
}
