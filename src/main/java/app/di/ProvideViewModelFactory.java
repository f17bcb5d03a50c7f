package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.network.HostsManager;
import okhttp3.OkHttpClient;
import network.NetworkHelper;
import retrofit2.Retrofit;
import retrofit2.Converter;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideViewModelFactory {
  /**
   * Yields an Retrofit.Builder, not a view model, from the converter source, HTTP client,
   * NetworkHelper and HostsManager. ProvideAdLoaderFactory consumes it.
   */
  public static Retrofit.Builder provideViewModel(NetworkModule module, Converter.Factory converterSource, OkHttpClient httpClient, NetworkHelper networkHelper, HostsManager hostsManager) {
    return Preconditions.checkNotNullFromProvides(module.provideRetrofitBuilder(converterSource, httpClient, networkHelper, hostsManager));
  }
}
