/*
 * Produces the FirebaseHelper by handing PrefUtils, TrackingUtils, a Clock and the
 * FirebaseAnalyticsHelper from ProvideDownloaderFactory to
 * InfrastructureModule.provideAnalyticsManager.
 */
package app.di;

import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import analytics.FirebaseAnalyticsHelper;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import time.Clock;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideImageLoaderFactory {
  public static FirebaseHelper provideImageLoader(InfrastructureModule module, PrefUtils prefUtils, TrackingUtils trackingUtils,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper, Clock clock) {
    // This FirebaseHelper is the one that ProvideAdsControllerFactory receives as its
    // analyticsManager argument.
    return Preconditions.checkNotNullFromProvides(module.provideAnalyticsManager(prefUtils, trackingUtils, firebaseAnalyticsHelper, clock));
  }
}
