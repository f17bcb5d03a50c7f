package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideCoroutineScopeFactory implements Factory<kotlinx.coroutines.n0_2> {
  /**
   * Yields the kotlinx.coroutines.n0_2 value that every session factory in this package takes.
   */
  public static kotlinx.coroutines.n0_2 provideCoroutineScope(DataStoreModule module) {
    return Preconditions.d(module.provideCoroutineScope());
  }
}
