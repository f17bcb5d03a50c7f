/*
 * Creates a FirebaseAnalyticsHelper through DataSourceModule.provideDataSource from the Context,
 * the ApiInterface and TrackingUtils. ProvideImageLoaderFactory consumes that helper, so this
 * factory must be resolvable before the FirebaseHelper is built.
 */
package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import analytics.FirebaseAnalyticsHelper;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideDownloaderFactory {
  public static FirebaseAnalyticsHelper provideDownloader(DataSourceModule module, Context context, ApiInterface api,
      TrackingUtils trackingUtils) {
    return Preconditions.checkNotNullFromProvides(module.provideDataSource(context, api, trackingUtils));
  }
}
