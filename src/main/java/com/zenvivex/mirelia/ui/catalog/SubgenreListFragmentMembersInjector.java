/*
 * Assigns four dependencies to a SubgenreListFragment: a SubgenreListFragmentViewModelFactory, a
 * TrackingUtils, a Router and a BooksManager. Each static setter writes exactly one field and
 * reads none. Callers may therefore invoke the setters in any order, or skip one, which leaves
 * only that field unchanged.
 */
package com.zenvivex.mirelia.ui.catalog;

import app.bookmarks.BooksManager;
import app.di.SubgenreListFragmentViewModelFactory;
import com.zenvivex.mirelia.infrastructure.utils.Router;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SubgenreListFragmentMembersInjector implements MembersInjector<SubgenreListFragment> {
  // Unlike the static setters, this interface method performs no injection and always throws
  // UnsupportedOperationException.
  @Override
  public void injectMembers(SubgenreListFragment instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.SubgenreListFragment.viewModelFactory")
  public static void injectViewModelFactory(SubgenreListFragment instance,
                                            SubgenreListFragmentViewModelFactory viewModelFactory) {
    // Stores the factory reference exactly as passed, including null.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.SubgenreListFragment.trackingUtils")
  public static void injectTrackingUtils(SubgenreListFragment instance,
                                         TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.SubgenreListFragment.router")
  public static void injectRouter(SubgenreListFragment instance, Router router) {
    // Repeat calls overwrite, so only the last Router passed is kept on the instance.
    instance.router = router;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.SubgenreListFragment.booksManager")
  public static void injectBooksManager(SubgenreListFragment instance,
                                        BooksManager booksManager) {
    // This is a plain field write, so the field must stay non-private and able to hold a
    // BooksManager.
    instance.booksManager = booksManager;
  }
}
