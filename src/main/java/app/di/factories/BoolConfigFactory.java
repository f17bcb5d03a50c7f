/*
 * Dagger factory for a RemoteConfig: get() reads the current Boolean and RemoteConfig.Builder from
 * the two providers and passes both values to the static provideConfig. provideConfig hands them
 * to ConfigModule.createConfig, and create() is the static way to build the factory.
 */
package app.di.factories;

import androidx.annotation.Nullable;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import config.RemoteConfig;

@DaggerGenerated
public final class BoolConfigFactory implements Factory<RemoteConfig> {
  private final Provider<Boolean> enabledProvider;

  private final Provider<RemoteConfig.Builder> configProvider;

  public BoolConfigFactory(Provider<Boolean> enabledProvider,
      Provider<RemoteConfig.Builder> configProvider) {
    this.enabledProvider = enabledProvider;
    this.configProvider = configProvider;
  }

  @Override
  @Nullable
  public RemoteConfig get() {
    // Unlike most factories here, the result is not null-checked, matching the @Nullable return,
    // so callers of get() may receive null.
    return provideConfig(enabledProvider.get(), configProvider.get());
  }

  public static BoolConfigFactory create(Provider<Boolean> enabledProvider,
      Provider<RemoteConfig.Builder> configProvider) {
    return new BoolConfigFactory(enabledProvider, configProvider);
  }

  @Nullable
  public static RemoteConfig provideConfig(boolean enabled, RemoteConfig.Builder config) {
    return ConfigModule.createConfig(enabled, config);
  }
}
