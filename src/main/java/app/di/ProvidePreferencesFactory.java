/*
 * Builds an InAppHelper via InfrastructureModule.provideSessionManager from the User, the Context
 * and TrackingUtils.
 */
package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.utils.InAppHelper;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.model.User;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvidePreferencesFactory {
  public static InAppHelper providePreferences(InfrastructureModule module, User user, Context context,
      TrackingUtils trackingUtils) {
    // The module method takes the user, then the context, then the tracking helper, matching this
    // factory's parameters after the module.
    return Preconditions.checkNotNullFromProvides(module.provideSessionManager(user, context, trackingUtils));
  }
}
