/*
 * Supplies the AdProviderSelector by calling AdsModule.provideAdsProvidersManager with no other
 * inputs. ProvideAdsControllerFactory and the API OkHttpClient factory both take that selector as
 * a parameter.
 */
package app.di;

import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideAdsSettingsFactory {
  public static AdProviderSelector provideAdsSettings(AdsModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideAdsProvidersManager());
  }
}
