/*
 * Builds a BooksManager by passing a ParamsDataStore, the ApiInterface, the NetworkHelper and
 * PrefUtils to NetworkModule2.provideDataRepository.
 */
package app.di;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.bookmarks.BooksManager;
import app.bookmarks.ParamsDataStore;
import network.NetworkHelper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvideChapterRepositoryFactory {
  public static BooksManager provideChapterRepository(NetworkModule2 module, ParamsDataStore dataStore, ApiInterface api,
      NetworkHelper networkHelper, PrefUtils prefUtils) {
    // The BooksManager returned here is the one that ProvidePlayerControllerFactory later feeds
    // into the downloaded-books data source.
    return Preconditions.checkNotNullFromProvides(module.provideDataRepository(dataStore, api, networkHelper, prefUtils));
  }
}
