/*
 * Creates a DownloadedBooksDataSource by handing PrefUtils, the Context, the User and the
 * BooksManager from ProvideChapterRepositoryFactory to
 * BookDataSourceModule.provideDownloadedBooksDataSource.
 */
package app.di;

import android.content.Context;

import com.zenvivex.mirelia.infrastructure.utils.PrefUtils;

import mybooks.DownloadedBooksDataSource;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import app.bookmarks.BooksManager;
import api.model.User;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProvidePlayerControllerFactory {
  public static DownloadedBooksDataSource providePlayerController(BookDataSourceModule module, BooksManager booksManager,
      PrefUtils prefUtils, Context context, User user) {
    // The null check stops a null data source from reaching any class that injects it; it throws a
    // NullPointerException instead.
    return Preconditions.checkNotNullFromProvides(module.provideDownloadedBooksDataSource(booksManager, prefUtils, context, user));
  }
}
