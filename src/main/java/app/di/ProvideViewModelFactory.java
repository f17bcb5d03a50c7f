package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.network.HostsManager;
import http.HttpClient;
import network.NetworkHelper;
import rest.ApiClient;
import rest.ResponseConverter;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideViewModelFactory implements Factory<ApiClient.Builder> {
  /**
   * Yields an ApiClient.Builder, not a view model, from the converter source, HTTP client,
   * NetworkHelper and HostsManager. ProvideAdLoaderFactory consumes it.
   */
  public static ApiClient.Builder provideViewModel(NetworkModule module, ResponseConverter.Source converterSource, HttpClient httpClient, NetworkHelper networkHelper, HostsManager hostsManager) {
    return Preconditions.d(module.provideViewModel(converterSource, httpClient, networkHelper, hostsManager));
  }
}
