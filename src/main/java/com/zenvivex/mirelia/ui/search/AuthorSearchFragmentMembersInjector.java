/*
 * Fills the router, booksManager and networkHelper fields of an AuthorSearchFragment. The
 * constructor stores three providers. injectMembers calls get on each in that order and passes the
 * value to a static setter that assigns the field, so a provider that throws leaves the fields
 * after it untouched by this call.
 */
package com.zenvivex.mirelia.ui.search;

import com.zenvivex.mirelia.infrastructure.utils.Router;

import app.bookmarks.BooksManager;

import network.NetworkHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AuthorSearchFragmentMembersInjector implements MembersInjector<AuthorSearchFragment> {
  private final Provider<Router> routerProvider;
  private final Provider<BooksManager> booksManagerProvider;
  private final Provider<NetworkHelper> networkHelperProvider;

  /**
   * Providers are only stored here, so no dependency is created until a fragment is injected.
   */
  public AuthorSearchFragmentMembersInjector(Provider<Router> routerProvider,
      Provider<BooksManager> booksManagerProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    this.routerProvider = routerProvider;
    this.booksManagerProvider = booksManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public void injectMembers(AuthorSearchFragment instance) {
    // get is called afresh on every injection; whether two fragments receive the same Router or
    // BooksManager object depends on that type's scope in the component.
    injectRouter(instance, routerProvider.get());
    injectBooksManager(instance, booksManagerProvider.get());
    injectNetworkHelper(instance, networkHelperProvider.get());
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.search.AuthorSearchFragment.router")
  public static void injectRouter(AuthorSearchFragment fragment, Router router) {
    fragment.router = router;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.search.AuthorSearchFragment.booksManager")
  public static void injectBooksManager(AuthorSearchFragment fragment, BooksManager booksManager) {
    fragment.booksManager = booksManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.search.AuthorSearchFragment.networkHelper")
  public static void injectNetworkHelper(AuthorSearchFragment fragment, NetworkHelper networkHelper) {
    fragment.networkHelper = networkHelper;
  }
}
