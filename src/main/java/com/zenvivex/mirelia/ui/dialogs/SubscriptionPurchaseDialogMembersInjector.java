/*
 * Writes six dependencies into a SubscriptionPurchaseDialog: an InAppHelper, a TrackingUtils, an
 * ApiInterface, a PrefUtils, a User and a PromoManager. Each static setter owns exactly one field
 * and reads no other, so the setters can be applied in any order. A skipped setter leaves only its
 * own field as it was. Calling the instance-level injectMembers instead throws.
 */
package com.zenvivex.mirelia.ui.dialogs;

import api.model.User;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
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
public final class SubscriptionPurchaseDialogMembersInjector implements MembersInjector<SubscriptionPurchaseDialog> {
  // UnsupportedOperationException is thrown on every call, regardless of the argument.
  @Override
  public void injectMembers(SubscriptionPurchaseDialog instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialog.inAppHelper")
  public static void injectInAppHelper(SubscriptionPurchaseDialog instance,
                                       InAppHelper inAppHelper) {
    // The helper is assigned as given, with no null check.
    instance.inAppHelper = inAppHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialog.trackingUtils")
  public static void injectTrackingUtils(SubscriptionPurchaseDialog instance,
                                         TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialog.apiInterface")
  public static void injectApiInterface(SubscriptionPurchaseDialog instance,
                                        ApiInterface apiInterface) {
    // Other dialogs here also take an ApiInterface, but this setter writes only the field of the
    // instance passed in.
    instance.apiInterface = apiInterface;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialog.prefUtils")
  public static void injectPrefUtils(SubscriptionPurchaseDialog instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialog.user")
  public static void injectUser(SubscriptionPurchaseDialog instance, User user) {
    // A User model is stored like any other dependency, and repeat calls keep the last value.
    instance.user = user;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialog.promoManager")
  public static void injectPromoManager(SubscriptionPurchaseDialog instance,
      PromoManager promoManager) {
    // This is a direct field write, so promoManager must remain non-private for this to compile.
    instance.promoManager = promoManager;
  }
}
