/*
 * Hands Dagger a Clock by calling the infrastructure module's provideClock, and throws a
 * NullPointerException if that call returns null.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import time.Clock;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideAdsConfigFactory {
  public static Clock provideAdsConfig(InfrastructureModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideClock());
  }
}
