package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import rest.ApiClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideAdLoaderFactory implements Factory<ApiClient> {
  /**
   * Turns the ApiClient.Builder from ProvideViewModelFactory into an ApiClient via the module.
   */
  public static ApiClient provideAdLoader(NetworkModule module, ApiClient.Builder viewModelProducer) {
    return Preconditions.d(module.provideAdLoader(viewModelProducer));
  }
}
