/*
 * Builds an AddFreeTimeButtonCounterHelper by giving a ParamsDataStore and a Clock to
 * InfrastructureModule.provideConfigUtils. The same data store and clock pair also feeds the
 * PlayButtonCounterHelper in ProvideTimerFactory.
 */
package app.di;

import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.bookmarks.ParamsDataStore;
import time.Clock;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideFileUtilsFactory {
  public static AddFreeTimeButtonCounterHelper provideFileUtils(InfrastructureModule module, ParamsDataStore dataStore,
      Clock clock) {
    return Preconditions.checkNotNullFromProvides(module.provideConfigUtils(dataStore, clock));
  }
}
