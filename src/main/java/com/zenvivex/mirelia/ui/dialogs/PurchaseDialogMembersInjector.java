/*
 * Fills four fields of a PurchaseDialog with an InAppHelper, a TrackingUtils, a PrefUtils and a
 * User, each through a separate static method that assigns the argument directly. No setter reads
 * state, so they can be called in any order.
 */
package com.zenvivex.mirelia.ui.dialogs;

import api.model.User;
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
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
public final class PurchaseDialogMembersInjector implements MembersInjector<PurchaseDialog> {
  // Through the MembersInjector interface this always fails with UnsupportedOperationException.
  @Override
  public void injectMembers(PurchaseDialog instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.PurchaseDialog.inAppHelper")
  public static void injectInAppHelper(PurchaseDialog instance, InAppHelper inAppHelper) {
    // Stores the given InAppHelper unchanged, null included.
    instance.inAppHelper = inAppHelper;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.PurchaseDialog.trackingUtils")
  public static void injectTrackingUtils(PurchaseDialog instance,
                                         TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.PurchaseDialog.prefUtils")
  public static void injectPrefUtils(PurchaseDialog instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.PurchaseDialog.user")
  public static void injectUser(PurchaseDialog instance, User user) {
    // A User model object is assigned like any other dependency, and a later call replaces the
    // earlier one.
    instance.user = user;
  }
}
