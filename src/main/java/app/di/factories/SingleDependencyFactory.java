/*
 * Dagger factory for Dependency: get() resolves a NetworkHelper and passes it to
 * provideDependency, which delegates to ServiceModule.createDependency and rejects a null result.
 */
package app.di.factories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import network.NetworkHelper;
import config.Dependency;

@DaggerGenerated
public final class SingleDependencyFactory implements Factory<Dependency> {
  private final Provider<NetworkHelper> networkHelperProvider;

  public SingleDependencyFactory(Provider<NetworkHelper> networkHelperProvider) {
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public Dependency get() {
    // A fresh get() on the provider runs on each call, so any scoping comes from the provider
    // passed in.
    return provideDependency(networkHelperProvider.get());
  }

  public static SingleDependencyFactory create(Provider<NetworkHelper> networkHelperProvider) {
    return new SingleDependencyFactory(networkHelperProvider);
  }

  public static Dependency provideDependency(NetworkHelper networkHelper) {
    // Throws if createDependency returns null, since the binding is non-nullable.
    return Preconditions.checkNotNullFromProvides(ServiceModule.createDependency(networkHelper));
  }
}
