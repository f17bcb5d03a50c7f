/*
 * Produces a PurchaseDialogsHelper by forwarding the context, promo manager, clock, preference and
 * tracking helpers and a Play review manager to InfrastructureModule.provideReviewHelper.
 */
package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PromoManager;
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import time.Clock;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideBillingFactory {
  /**
   * Yields the PurchaseDialogsHelper that ProvideAdsControllerFactory receives as reviewHelper. It
   * uses the PromoManager from ProvideSyncManagerFactory and a
   * com.google.android.play.core.review.ReviewManager value.
   */
  public static PurchaseDialogsHelper provideBilling(InfrastructureModule module, Context context, PromoManager syncManager,
      Clock clock, PrefUtils prefUtils, TrackingUtils trackingUtils,
      com.google.android.play.core.review.ReviewManager reviewManager) {
    // The six arguments go to the module in the same order as this factory's parameters after the
    // module. The module alone decides how they are combined, and a null result stops the graph
    // with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideReviewHelper(context, syncManager, clock, prefUtils, trackingUtils, reviewManager));
  }
}
