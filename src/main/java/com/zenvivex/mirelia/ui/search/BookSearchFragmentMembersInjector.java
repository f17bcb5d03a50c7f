/*
 * Fills the router and booksManager fields of a BookSearchFragment from two stored providers.
 * injectMembers reads them in that order, and each static setter assigns its field directly.
 */
package com.zenvivex.mirelia.ui.search;

import com.zenvivex.mirelia.infrastructure.utils.Router;

import app.bookmarks.BooksManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BookSearchFragmentMembersInjector implements MembersInjector<BookSearchFragment> {
  private final Provider<Router> routerProvider;
  private final Provider<BooksManager> booksManagerProvider;

  public BookSearchFragmentMembersInjector(Provider<Router> routerProvider,
      Provider<BooksManager> booksManagerProvider) {
    this.routerProvider = routerProvider;
    this.booksManagerProvider = booksManagerProvider;
  }

  @Override
  public void injectMembers(BookSearchFragment instance) {
    // If the Router provider throws, booksManager is not touched by this call.
    injectRouter(instance, routerProvider.get());
    injectBooksManager(instance, booksManagerProvider.get());
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.search.BookSearchFragment.router")
  public static void injectRouter(BookSearchFragment fragment, Router router) {
    fragment.router = router;
  }

  /**
   * Can be called alone to set only booksManager, leaving router as it was.
   */
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.search.BookSearchFragment.booksManager")
  public static void injectBooksManager(BookSearchFragment fragment, BooksManager booksManager) {
    fragment.booksManager = booksManager;
  }
}
