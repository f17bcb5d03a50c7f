/*
 * Fills nine fields of a WatchAdsOverlayDialog with an AdProviderSelector, an ApiInterface, an
 * InAppHelper, an AddFreeTimeButtonCounterHelper, a TrackingUtils, an AdsManager, a PrefUtils, a
 * User and a PromoManager. Each static setter writes one field and reads none, so the nine calls
 * have no required order, and a skipped setter affects only its own field. The AdProviderSelector
 * and the AdsManager go into separate fields, so setting one never replaces the other. The
 * MembersInjector instance method does not inject anything.
 */
package com.zenvivex.mirelia.ui.dialogs;

import api.model.User;
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;
import com.zenvivex.mirelia.infrastructure.ads.AdsManager;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper;
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PromoManager;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WatchAdsOverlayDialogMembersInjector implements MembersInjector<WatchAdsOverlayDialog> {
  // Every call throws UnsupportedOperationException, whatever instance is passed.
  @Override
  public void injectMembers(WatchAdsOverlayDialog instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog.adsProvidersManager")
  public static void injectAdsProvidersManager(WatchAdsOverlayDialog instance,
                                               AdProviderSelector adsProvidersManager) {
    // The AdProviderSelector goes into adsProvidersManager, which is a different field from the
    // one injectAdsManager writes.
    instance.adsProvidersManager = adsProvidersManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog.apiInterface")
  public static void injectApiInterface(WatchAdsOverlayDialog instance,
                                        ApiInterface apiInterface) {
    // Stored unchanged, null included.
    instance.apiInterface = apiInterface;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog.inAppHelper")
  public static void injectInAppHelper(WatchAdsOverlayDialog instance, InAppHelper inAppHelper) {
    instance.inAppHelper = inAppHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog.addFreeTimeButtonCounterHelper")
  public static void injectAddFreeTimeButtonCounterHelper(WatchAdsOverlayDialog instance,
      AddFreeTimeButtonCounterHelper addFreeTimeButtonCounterHelper) {
    // The resume-playback dialog uses the same helper type, but this setter writes only this
    // dialog's field.
    instance.addFreeTimeButtonCounterHelper = addFreeTimeButtonCounterHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog.trackingUtils")
  public static void injectTrackingUtils(WatchAdsOverlayDialog instance,
                                         TrackingUtils trackingUtils) {
    // Stored as passed; no other field is read or changed.
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog.adsManager")
  public static void injectAdsManager(WatchAdsOverlayDialog instance, AdsManager adsManager) {
    // This field is separate from adsProvidersManager above, so setting one leaves the other as it
    // was.
    instance.adsManager = adsManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog.prefUtils")
  public static void injectPrefUtils(WatchAdsOverlayDialog instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog.user")
  public static void injectUser(WatchAdsOverlayDialog instance, User user) {
    // The User model is assigned like any service, and a later call replaces it.
    instance.user = user;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.WatchAdsOverlayDialog.promoManager")
  public static void injectPromoManager(WatchAdsOverlayDialog instance,
      PromoManager promoManager) {
    // This is a direct field write, so promoManager must stay non-private, and the last call wins.
    instance.promoManager = promoManager;
  }
}
