/*
 * Gives a SamsungEnergySavingDialog its TrackingUtils through one static field setter. The
 * MembersInjector instance method does no injection.
 */
package com.zenvivex.mirelia.ui.dialogs;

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
public final class SamsungEnergySavingDialogMembersInjector implements MembersInjector<SamsungEnergySavingDialog> {
  // Always throws UnsupportedOperationException, so nothing is set.
  @Override
  public void injectMembers(SamsungEnergySavingDialog instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.SamsungEnergySavingDialog.trackingUtils")
  public static void injectTrackingUtils(SamsungEnergySavingDialog instance,
                                         TrackingUtils trackingUtils) {
    // Stores the argument as passed, null included, and a second call replaces the first value.
    instance.trackingUtils = trackingUtils;
  }
}
