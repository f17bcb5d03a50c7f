package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.PromoManager;
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import time.Clock;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideBillingFactory implements Factory<PurchaseDialogsHelper> {
  /**
   * Yields the PurchaseDialogsHelper that ProvideAdsControllerFactory receives as reviewHelper. It
   * uses the PromoManager from ProvideSyncManagerFactory and a
   * com.google.android.play.core.review.a_2 value.
   */
  public static PurchaseDialogsHelper provideBilling(InfrastructureModule module, Context context, PromoManager syncManager,
      Clock clock, PrefUtils prefUtils, TrackingUtils trackingUtils,
      com.google.android.play.core.review.a_2 reviewManager) {
    return Preconditions.d(module.provideBilling(context, syncManager, clock, prefUtils, trackingUtils, reviewManager));
  }
}
