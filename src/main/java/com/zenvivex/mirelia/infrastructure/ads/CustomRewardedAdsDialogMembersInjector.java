/*
 * Fills the inAppHelper, purchaseDialogsHelper and user fields of a CustomRewardedAdsDialog. Each
 * of the three providers is stored at construction but only asked for a value when injectMembers
 * runs. The value then goes through a static setter that writes one field, and any of these
 * setters can also be called alone to set a single field.
 */
package com.zenvivex.mirelia.infrastructure.ads;

import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import api.model.User;

@QualifierMetadata
@DaggerGenerated
public final class CustomRewardedAdsDialogMembersInjector implements MembersInjector<CustomRewardedAdsDialog> {
  private final Provider<InAppHelper> mInAppHelperProvider;

  private final Provider<PurchaseDialogsHelper> mPurchaseDialogsHelperProvider;

  private final Provider<User> mUserProvider;

  public CustomRewardedAdsDialogMembersInjector(Provider<InAppHelper> mInAppHelperProvider,
      Provider<PurchaseDialogsHelper> mPurchaseDialogsHelperProvider, Provider<User> mUserProvider) {
    this.mInAppHelperProvider = mInAppHelperProvider;
    this.mPurchaseDialogsHelperProvider = mPurchaseDialogsHelperProvider;
    this.mUserProvider = mUserProvider;
  }

  /**
   * Values are fetched and assigned one after another, so a throwing provider leaves the earlier
   * fields set and the later ones unchanged.
   */
  @Override
  public void injectMembers(CustomRewardedAdsDialog instance) {
    injectInAppHelper(instance, mInAppHelperProvider.get());
    injectPurchaseDialogsHelper(instance, mPurchaseDialogsHelperProvider.get());
    injectUser(instance, mUserProvider.get());
  }

  /**
   * The annotation names the target field as a string, and renaming the field does not update that
   * string.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.CustomRewardedAdsDialog.inAppHelper")
  public static void injectInAppHelper(CustomRewardedAdsDialog instance, InAppHelper inAppHelper) {
    instance.inAppHelper = inAppHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.CustomRewardedAdsDialog.purchaseDialogsHelper")
  public static void injectPurchaseDialogsHelper(CustomRewardedAdsDialog instance,
      PurchaseDialogsHelper purchaseDialogsHelper) {
    instance.purchaseDialogsHelper = purchaseDialogsHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.infrastructure.ads.CustomRewardedAdsDialog.user")
  public static void injectUser(CustomRewardedAdsDialog instance, User user) {
    instance.user = user;
  }
}
