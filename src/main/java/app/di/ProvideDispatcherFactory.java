/*
 * Exposes the module's CoroutineDispatcher to Dagger. Preconditions.checkNotNullFromProvides
 * returns the value unchanged, or throws a NullPointerException when the module hands back null.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideDispatcherFactory {
  /**
   * Yields a kotlinx.coroutines.CoroutineDispatcher value from the module with no inputs.
   */
  public static kotlinx.coroutines.CoroutineDispatcher provideDispatcher(InfrastructureModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideDispatcher());
  }
}
