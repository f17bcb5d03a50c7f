/*
 * Sets the single trackingUtils field of a PurchasesFragment. injectMembers fetches a
 * TrackingUtils from the stored provider only when called and passes it to the static setter. That
 * setter assigns the field directly, so the field must stay non-private.
 */
package com.zenvivex.mirelia.ui.profile;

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
public final class PurchasesFragmentMembersInjector implements MembersInjector<PurchasesFragment> {
  private final Provider<TrackingUtils> trackingUtilsProvider;

  public PurchasesFragmentMembersInjector(Provider<TrackingUtils> trackingUtilsProvider) {
    this.trackingUtilsProvider = trackingUtilsProvider;
  }

  // Each call asks the provider again and overwrites the field with the new result.
  @Override
  public void injectMembers(PurchasesFragment instance) {
    injectTrackingUtils(instance, trackingUtilsProvider.get());
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.PurchasesFragment.trackingUtils")
  public static void injectTrackingUtils(PurchasesFragment instance,
      TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }
}
