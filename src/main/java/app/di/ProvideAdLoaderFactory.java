package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideAdLoaderFactory {
  /**
   * Turns the Retrofit.Builder from ProvideViewModelFactory into an Retrofit via the module.
   */
  public static Retrofit provideAdLoader(NetworkModule module, Retrofit.Builder viewModelProducer) {
    return Preconditions.checkNotNullFromProvides(module.provideRetrofit(viewModelProducer));
  }
}
