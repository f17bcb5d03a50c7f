package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideCoroutineScopeFactory {
  /**
   * Yields the kotlinx.coroutines.CoroutineScope value that every session factory in this package takes.
   */
  public static kotlinx.coroutines.CoroutineScope provideCoroutineScope(DataStoreModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideCoroutineScope());
  }
}
