/*
 * Obtains a HostsManager from NetworkModule.provideHostsManager with no inputs. The Retrofit
 * builder and API HTTP client factories take it as a dependency.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.network.HostsManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideDataRepositoryFactory {
  public static HostsManager provideDataRepository(NetworkModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideHostsManager());
  }
}
