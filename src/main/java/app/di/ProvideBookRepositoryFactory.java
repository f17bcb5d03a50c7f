/*
 * Builds a BookmarksManager by passing the ApiInterface, NetworkHelper and Context to
 * NetworkModule2.provideRemoteDataSource. It therefore needs the NetworkHelper from
 * ProvideAudioPlayerFactory to be resolvable first.
 */
package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.bookmarks.BookmarksManager;
import network.NetworkHelper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideBookRepositoryFactory {
  public static BookmarksManager provideBookRepository(NetworkModule2 module, ApiInterface api, NetworkHelper networkHelper,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteDataSource(api, networkHelper, context));
  }
}
