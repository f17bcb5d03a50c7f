package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import http.HttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideSettingsStoreFactory implements Factory<HttpClient> {
  /**
   * One of two HttpClient factories here. This one needs only the module, unlike
   * provideGsonRepository.
   */
  public static HttpClient provideSettingsStore(NetworkModule module) {
    return Preconditions.d(module.provideSettingsStore());
  }
}
