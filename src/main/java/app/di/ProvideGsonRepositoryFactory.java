package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.network.HostsManager;
import http.HttpCache;
import http.HttpClient;
import network.NetworkHelper;
import time.Clock;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideGsonRepositoryFactory implements Factory<HttpClient> {
  /**
   * The second HttpClient factory here. It takes eight dependencies, including HttpCache, Gson and
   * the AdProviderSelector, and the argument order must match provideGsonRepository.
   */
  public static HttpClient provideGsonRepository(NetworkModule module, Context context, PrefUtils prefUtils, Gson gson, HttpCache cache,
      NetworkHelper networkHelper, HostsManager hostsManager, AdProviderSelector adsSettings,
      Clock clock) {
    return Preconditions.d(module.provideGsonRepository(context, prefUtils, gson, cache, networkHelper, hostsManager, adsSettings, clock));
  }
}
