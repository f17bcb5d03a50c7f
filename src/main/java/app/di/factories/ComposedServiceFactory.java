/*
 * Dagger factory for ComposedService: get() resolves only the Boolean flag and passes it, along
 * with the LocalService and RemoteService providers themselves, to provideComposedService. That
 * method delegates to ComposedServiceModule.createComposedService and rejects a null result.
 */
package app.di.factories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import services.ComposedService;
import services.LocalService;
import services.RemoteService;

@DaggerGenerated
public final class ComposedServiceFactory implements Factory<ComposedService> {
  private final Provider<Boolean> enabledProvider;

  private final Provider<LocalService> localProvider;

  private final Provider<RemoteService> remoteProvider;

  public ComposedServiceFactory(Provider<Boolean> enabledProvider,
      Provider<LocalService> localProvider, Provider<RemoteService> remoteProvider) {
    this.enabledProvider = enabledProvider;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public ComposedService get() {
    // The two service providers go through unresolved, so whether and when each service instance
    // is obtained is left to the module method.
    return provideComposedService(enabledProvider.get(), localProvider, remoteProvider);
  }

  public static ComposedServiceFactory create(Provider<Boolean> enabledProvider,
      Provider<LocalService> localProvider, Provider<RemoteService> remoteProvider) {
    return new ComposedServiceFactory(enabledProvider, localProvider, remoteProvider);
  }

  public static ComposedService provideComposedService(boolean enabled, Provider<LocalService> local,
      Provider<RemoteService> remote) {
    // checkNotNullFromProvides throws if the module returns null, because this binding carries no
    // @Nullable.
    return Preconditions.checkNotNullFromProvides(ComposedServiceModule.createComposedService(enabled, local, remote));
  }
}
