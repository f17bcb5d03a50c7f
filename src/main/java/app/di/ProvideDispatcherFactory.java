package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideDispatcherFactory implements Factory<kotlinx.coroutines.j0_2> {
  /**
   * Yields a kotlinx.coroutines.j0_2 value from the module with no inputs.
   */
  public static kotlinx.coroutines.j0_2 provideDispatcher(InfrastructureModule module) {
    return Preconditions.d(module.provideDispatcher());
  }
}
