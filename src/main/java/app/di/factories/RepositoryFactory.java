/*
 * Dagger factory for Repository: get() resolves Settings and forwards it, together with the
 * ApiClient and CacheStore providers, to provideRepository. That method calls createRepository on
 * NetworkModule.INSTANCE and throws if the result is null.
 */
package app.di.factories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.ApiClient;
import repository.Repository;
import storage.CacheStore;
import storage.Settings;

@DaggerGenerated
public final class RepositoryFactory implements Factory<Repository> {
  private final Provider<Settings> settingsProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<CacheStore> cacheStoreProvider;

  public RepositoryFactory(Provider<Settings> settingsProvider,
      Provider<ApiClient> apiClientProvider, Provider<CacheStore> cacheStoreProvider) {
    this.settingsProvider = settingsProvider;
    this.apiClientProvider = apiClientProvider;
    this.cacheStoreProvider = cacheStoreProvider;
  }

  @Override
  public Repository get() {
    // Settings is resolved eagerly on every get(), while the ApiClient and CacheStore providers
    // are handed over unresolved for the module to resolve when it chooses.
    return provideRepository(settingsProvider.get(), apiClientProvider, cacheStoreProvider);
  }

  public static RepositoryFactory create(Provider<Settings> settingsProvider,
      Provider<ApiClient> apiClientProvider, Provider<CacheStore> cacheStoreProvider) {
    return new RepositoryFactory(settingsProvider, apiClientProvider, cacheStoreProvider);
  }

  public static Repository provideRepository(Settings settings,
      Provider<ApiClient> apiClientProvider, Provider<CacheStore> cacheStoreProvider) {
    // checkNotNullFromProvides turns a null from createRepository into an immediate exception.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createRepository(settings, apiClientProvider, cacheStoreProvider));
  }
}
