/*
 * Produces the NetworkHelper through NetworkModule.provideNetworkHelper using the Android Context.
 * That helper then feeds the repository, data source, Retrofit builder and HTTP client factories.
 */
package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import network.NetworkHelper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideAudioPlayerFactory {
  public static NetworkHelper provideAudioPlayer(NetworkModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideNetworkHelper(context));
  }
}
