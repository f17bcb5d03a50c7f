package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideSettingsStoreFactory {
  /**
   * One of two OkHttpClient factories here. This one needs only the module, unlike
   * provideGsonRepository.
   */
  public static OkHttpClient provideSettingsStore(NetworkModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideDefaultHttpClient());
  }
}
