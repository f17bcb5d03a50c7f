/*
 * Creates a PlayButtonCounterHelper through InfrastructureModule.provideSyncUtils from a
 * ParamsDataStore and a Clock. These are the same two inputs that ProvideFileUtilsFactory uses for
 * its counter helper.
 */
package app.di;

import com.zenvivex.mirelia.infrastructure.utils.PlayButtonCounterHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.bookmarks.ParamsDataStore;
import time.Clock;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideTimerFactory {
  public static PlayButtonCounterHelper provideTimer(InfrastructureModule module, ParamsDataStore dataStore, Clock clock) {
    return Preconditions.checkNotNullFromProvides(module.provideSyncUtils(dataStore, clock));
  }
}
