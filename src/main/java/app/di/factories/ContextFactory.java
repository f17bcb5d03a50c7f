/*
 * Dagger factory for ContextService: get() resolves an Android Context and a ContextConfig from
 * their providers and passes both to provideContextService, which delegates to
 * ServiceModule.createContextService.
 */
package app.di.factories;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import appcontext.ContextConfig;
import appcontext.ContextService;

@DaggerGenerated
public final class ContextFactory implements Factory<ContextService> {
  private final Provider<Context> contextProvider;

  private final Provider<ContextConfig> configProvider;

  public ContextFactory(Provider<Context> contextProvider, Provider<ContextConfig> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ContextService get() {
    // Both providers are resolved on every call, and the module's result is returned without a
    // null check.
    return provideContextService(contextProvider.get(), configProvider.get());
  }

  public static ContextFactory create(Provider<Context> contextProvider,
      Provider<ContextConfig> configProvider) {
    return new ContextFactory(contextProvider, configProvider);
  }

  public static ContextService provideContextService(Context context, ContextConfig config) {
    return ServiceModule.createContextService(context, config);
  }
}
