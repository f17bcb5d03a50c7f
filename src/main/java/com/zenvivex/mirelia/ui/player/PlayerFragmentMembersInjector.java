/*
 * Fills eighteen dependency fields of a PlayerFragment from Dagger providers. The constructor
 * stores one provider per field and calls none of them. injectMembers then calls get on each
 * provider in declaration order and passes each result to a static setter that assigns exactly one
 * PlayerFragment field. The setters do no null check, and they can be used alone to set a single
 * field. Each setter's annotation string records the field it writes. Two setters are named
 * differently from their fields: injectPlayButtonCounterHelper writes counterHelper, and
 * injectAdProviderSelector writes adsProvidersManager. The target fields must stay non-private and
 * in this package for the direct assignments to compile.
 */
package com.zenvivex.mirelia.ui.player;

import api.model.User;
import app.bookmarks.BooksManager;
import app.di.PlayerViewModelFactory;
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;
import com.zenvivex.mirelia.infrastructure.ads.AdsManager;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import network.NetworkHelper;
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper;
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper;
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PlayButtonCounterHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PromoManager;
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper;
import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;
import mybooks.CurrentBookHelper;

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
public final class PlayerFragmentMembersInjector implements MembersInjector<PlayerFragment> {
  private final Provider<ConfigHelper> configHelperProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<Router> routerProvider;

  private final Provider<ApiInterface> apiInterfaceProvider;

  // Its setter and field share the long name addFreeTimeButtonCounterHelper; only the provider
  // field drops nothing.
  private final Provider<AddFreeTimeButtonCounterHelper> addFreeTimeButtonCounterHelperProvider;

  // Supplies the User stored in PlayerFragment.user. The fragment keeps whatever reference came
  // back at injection time and is not refreshed unless injection runs again.
  private final Provider<User> userProvider;

  // Feeds the field counterHelper through injectPlayButtonCounterHelper, so the provider name,
  // setter name and field name do not all match.
  private final Provider<PlayButtonCounterHelper> counterHelperProvider;

  private final Provider<AdsManager> adsManagerProvider;

  private final Provider<BooksManager> booksManagerProvider;

  private final Provider<PromoManager> promoManagerProvider;

  private final Provider<InAppHelper> inAppHelperProvider;

  private final Provider<FirebaseHelper> firebaseHelperProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<TrackingUtils> trackingUtilsProvider;

  private final Provider<CurrentBookHelper> currentBookHelperProvider;

  private final Provider<PurchaseDialogsHelper> purchaseDialogsHelperProvider;

  // Provides the factory object stored on the fragment; no view model is built during injection.
  private final Provider<PlayerViewModelFactory> viewModelFactoryProvider;

  // Typed AdProviderSelector but delivered to the fragment field adsProvidersManager through
  // injectAdProviderSelector.
  private final Provider<AdProviderSelector> adsProvidersManagerProvider;

  // All eighteen provider types are distinct, so passing two of these arguments in swapped
  // positions fails to compile instead of cross-wiring fields.
  public PlayerFragmentMembersInjector(Provider<ConfigHelper> configHelperProvider,
      Provider<NetworkHelper> networkHelperProvider, Provider<Router> routerProvider,
      Provider<ApiInterface> apiInterfaceProvider,
      Provider<AddFreeTimeButtonCounterHelper> addFreeTimeButtonCounterHelperProvider,
      Provider<User> userProvider, Provider<PlayButtonCounterHelper> counterHelperProvider,
      Provider<AdsManager> adsManagerProvider, Provider<BooksManager> booksManagerProvider,
      Provider<PromoManager> promoManagerProvider, Provider<InAppHelper> inAppHelperProvider,
      Provider<FirebaseHelper> firebaseHelperProvider, Provider<PrefUtils> prefUtilsProvider,
      Provider<TrackingUtils> trackingUtilsProvider,
      Provider<CurrentBookHelper> currentBookHelperProvider,
      Provider<PurchaseDialogsHelper> purchaseDialogsHelperProvider,
      Provider<PlayerViewModelFactory> viewModelFactoryProvider,
      Provider<AdProviderSelector> adsProvidersManagerProvider) {
    // Only stores references; no provider is called until injectMembers.
    this.configHelperProvider = configHelperProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.routerProvider = routerProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.addFreeTimeButtonCounterHelperProvider = addFreeTimeButtonCounterHelperProvider;
    this.userProvider = userProvider;
    this.counterHelperProvider = counterHelperProvider;
    this.adsManagerProvider = adsManagerProvider;
    this.booksManagerProvider = booksManagerProvider;
    this.promoManagerProvider = promoManagerProvider;
    this.inAppHelperProvider = inAppHelperProvider;
    this.firebaseHelperProvider = firebaseHelperProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.trackingUtilsProvider = trackingUtilsProvider;
    this.currentBookHelperProvider = currentBookHelperProvider;
    this.purchaseDialogsHelperProvider = purchaseDialogsHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.adsProvidersManagerProvider = adsProvidersManagerProvider;
  }

  // Runs the eighteen setters in field order, with one get per provider. If, for example, the user
  // provider throws, the four fields before it (configHelper through
  // addFreeTimeButtonCounterHelper) are already set, and the thirteen after it stay unset.
  @Override
  public void injectMembers(PlayerFragment instance) {
    injectConfigHelper(instance, configHelperProvider.get());
    injectNetworkHelper(instance, networkHelperProvider.get());
    injectRouter(instance, routerProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectAddFreeTimeButtonCounterHelper(instance, addFreeTimeButtonCounterHelperProvider.get());
    injectUser(instance, userProvider.get());
    injectPlayButtonCounterHelper(instance, counterHelperProvider.get());
    injectAdsManager(instance, adsManagerProvider.get());
    injectBooksManager(instance, booksManagerProvider.get());
    injectPromoManager(instance, promoManagerProvider.get());
    injectInAppHelper(instance, inAppHelperProvider.get());
    injectFirebaseHelper(instance, firebaseHelperProvider.get());
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectTrackingUtils(instance, trackingUtilsProvider.get());
    injectCurrentBookHelper(instance, currentBookHelperProvider.get());
    injectPurchaseDialogsHelper(instance, purchaseDialogsHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAdProviderSelector(instance, adsProvidersManagerProvider.get());
  }

  // Each static setter below writes one field directly with the argument as given. Renaming a
  // PlayerFragment field means updating both its annotation string and its assignment.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.configHelper")
  public static void injectConfigHelper(PlayerFragment instance, ConfigHelper configHelper) {
    instance.configHelper = configHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.networkHelper")
  public static void injectNetworkHelper(PlayerFragment instance, NetworkHelper networkHelper) {
    instance.networkHelper = networkHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.router")
  public static void injectRouter(PlayerFragment instance, Router router) {
    instance.router = router;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.apiInterface")
  public static void injectApiInterface(PlayerFragment instance, ApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.addFreeTimeButtonCounterHelper")
  public static void injectAddFreeTimeButtonCounterHelper(PlayerFragment instance,
      AddFreeTimeButtonCounterHelper addFreeTimeButtonCounterHelper) {
    instance.addFreeTimeButtonCounterHelper = addFreeTimeButtonCounterHelper;
  }

  // The field holds the reference passed here; a later call replaces it.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.user")
  public static void injectUser(PlayerFragment instance, User user) {
    instance.user = user;
  }

  // The public name follows the type, while the annotation string and the assignment target the
  // field counterHelper.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.counterHelper")
  public static void injectPlayButtonCounterHelper(PlayerFragment instance,
      PlayButtonCounterHelper counterHelper) {
    instance.counterHelper = counterHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.adsManager")
  public static void injectAdsManager(PlayerFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.booksManager")
  public static void injectBooksManager(PlayerFragment instance, BooksManager booksManager) {
    instance.booksManager = booksManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.promoManager")
  public static void injectPromoManager(PlayerFragment instance, PromoManager promoManager) {
    instance.promoManager = promoManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.inAppHelper")
  public static void injectInAppHelper(PlayerFragment instance, InAppHelper inAppHelper) {
    instance.inAppHelper = inAppHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.firebaseHelper")
  public static void injectFirebaseHelper(PlayerFragment instance, FirebaseHelper firebaseHelper) {
    instance.firebaseHelper = firebaseHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.prefUtils")
  public static void injectPrefUtils(PlayerFragment instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.trackingUtils")
  public static void injectTrackingUtils(PlayerFragment instance, TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.currentBookHelper")
  public static void injectCurrentBookHelper(PlayerFragment instance,
      CurrentBookHelper currentBookHelper) {
    instance.currentBookHelper = currentBookHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.purchaseDialogsHelper")
  public static void injectPurchaseDialogsHelper(PlayerFragment instance,
      PurchaseDialogsHelper purchaseDialogsHelper) {
    instance.purchaseDialogsHelper = purchaseDialogsHelper;
  }

  // Set second to last in injectMembers, so any earlier provider failure leaves this factory
  // unset.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.viewModelFactory")
  public static void injectViewModelFactory(PlayerFragment instance,
      PlayerViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  // Named after the AdProviderSelector type, while the annotation string and the assignment use
  // the field name adsProvidersManager.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.player.PlayerFragment.adsProvidersManager")
  public static void injectAdProviderSelector(PlayerFragment instance,
      AdProviderSelector adsProvidersManager) {
    instance.adsProvidersManager = adsProvidersManager;
  }
}
