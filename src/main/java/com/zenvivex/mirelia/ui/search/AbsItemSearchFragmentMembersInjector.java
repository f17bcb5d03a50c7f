/*
 * Sets trackingUtils, the only injected field of an AbsItemSearchFragment, from the provider
 * passed to the constructor. injectMembers reads the provider each time it runs and hands the
 * value to the static setter, which writes the field directly.
 */
package com.zenvivex.mirelia.ui.search;

import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AbsItemSearchFragmentMembersInjector implements MembersInjector<AbsItemSearchFragment> {
  private final Provider<TrackingUtils> trackingUtilsProvider;

  public AbsItemSearchFragmentMembersInjector(Provider<TrackingUtils> trackingUtilsProvider) {
    this.trackingUtilsProvider = trackingUtilsProvider;
  }

  @Override
  public void injectMembers(AbsItemSearchFragment instance) {
    // A null provider stored by the constructor fails here, not at construction.
    injectTrackingUtils(instance, trackingUtilsProvider.get());
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.search.AbsItemSearchFragment.trackingUtils")
  public static void injectTrackingUtils(AbsItemSearchFragment fragment, TrackingUtils trackingUtils) {
    fragment.trackingUtils = trackingUtils;
  }
}
