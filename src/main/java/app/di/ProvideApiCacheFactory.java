/*
 * Wraps InfrastructureModule.provideApiHelper so that Dagger can build a ConfigHelper from the
 * ApiInterface. The module's result is passed through unchanged, unless it is null, which raises a
 * NullPointerException.
 */
package app.di;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideApiCacheFactory {
  public static ConfigHelper provideApiCache(InfrastructureModule module, ApiInterface api) {
    return Preconditions.checkNotNullFromProvides(module.provideApiHelper(api));
  }
}
