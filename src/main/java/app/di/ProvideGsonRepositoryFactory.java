package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.network.HostsManager;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import network.NetworkHelper;
import time.Clock;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideGsonRepositoryFactory {
  /**
   * The second OkHttpClient factory here. It takes eight dependencies, including Dns, Gson and
   * the AdProviderSelector, and the argument order must match provideGsonRepository.
   */
  public static OkHttpClient provideGsonRepository(NetworkModule module, Context context, PrefUtils prefUtils, Gson gson, Dns cache,
      NetworkHelper networkHelper, HostsManager hostsManager, AdProviderSelector adsSettings,
      Clock clock) {
    return Preconditions.checkNotNullFromProvides(module.provideApiHttpClient(context, prefUtils, gson, cache, networkHelper, hostsManager, adsSettings, clock));
  }
}
