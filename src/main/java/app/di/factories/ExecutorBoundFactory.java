/*
 * Dagger factory for BoundExecutor: get() resolves Settings immediately and passes it, together
 * with the ApiClient, CacheStore and ExecutorService providers, to the static
 * provideExecutorService. That method calls createExecutorService on the shared
 * ExecutorModule.INSTANCE and rejects a null result. create() builds the factory from the same
 * four providers.
 */
package app.di.factories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import api.ApiClient;
import storage.BoundExecutor;
import storage.CacheStore;
import storage.Settings;

@DaggerGenerated
public final class ExecutorBoundFactory implements Factory<BoundExecutor> {
  private final Provider<Settings> settingsProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<CacheStore> cacheStoreProvider;

  /**
   * Handed on as a Provider, not a resolved ExecutorService, so obtaining the executor is left to
   * the module method.
   */
  private final Provider<ExecutorService> executorServiceProvider;

  public ExecutorBoundFactory(Provider<Settings> settingsProvider,
      Provider<ApiClient> apiClientProvider, Provider<CacheStore> cacheStoreProvider,
      Provider<ExecutorService> executorServiceProvider) {
    this.settingsProvider = settingsProvider;
    this.apiClientProvider = apiClientProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public BoundExecutor get() {
    // Only Settings is resolved here; the other three providers are passed unresolved, so the
    // module can resolve each one when it needs it, or never.
    return provideExecutorService(settingsProvider.get(), apiClientProvider, cacheStoreProvider, executorServiceProvider);
  }

  public static ExecutorBoundFactory create(Provider<Settings> settingsProvider,
      Provider<ApiClient> apiClientProvider, Provider<CacheStore> cacheStoreProvider,
      Provider<ExecutorService> executorServiceProvider) {
    return new ExecutorBoundFactory(settingsProvider, apiClientProvider, cacheStoreProvider, executorServiceProvider);
  }

  public static BoundExecutor provideExecutorService(Settings settings,
      Provider<ApiClient> apiClientProvider, Provider<CacheStore> cacheStoreProvider,
      Provider<ExecutorService> executorServiceProvider) {
    // The module is reached through its INSTANCE field rather than a static method.
    // checkNotNullFromProvides throws if createExecutorService returns null.
    return Preconditions.checkNotNullFromProvides(ExecutorModule.INSTANCE.createExecutorService(settings, apiClientProvider, cacheStoreProvider, executorServiceProvider));
  }
}
