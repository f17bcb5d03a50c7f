/*
 * Creates PrefUtils from the Android Context via InfrastructureModule.providePrefUtils. Many other
 * factories here take that PrefUtils as an input, including the session, billing and analytics
 * ones.
 */
package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideContextUtilsFactory {
  public static PrefUtils provideContextUtils(InfrastructureModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.providePrefUtils(context));
  }
}
