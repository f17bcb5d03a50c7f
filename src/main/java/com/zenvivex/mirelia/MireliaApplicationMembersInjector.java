/*
 * Dagger members injector for MireliaApplication with three static helpers, each writing one
 * field: prefUtils, trackingUtils and router.
 */
package com.zenvivex.mirelia;

import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MireliaApplicationMembersInjector implements MembersInjector<MireliaApplication> {
  @Override
  public void injectMembers(MireliaApplication instance) {
    // The component sets each field through the static helpers below.
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.MireliaApplication.prefUtils")
  public static void injectPrefUtils(MireliaApplication instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.MireliaApplication.trackingUtils")
  public static void injectTrackingUtils(MireliaApplication instance, TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.MireliaApplication.router")
  public static void injectRouter(MireliaApplication instance, Router router) {
    instance.router = router;
  }
}
