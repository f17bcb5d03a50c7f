/*
 * Fills four fields of a SimpleGenreFragment: a SimpleGenreFragmentViewModelFactory, a
 * TrackingUtils, a Router and a BooksManager. Each field has its own static setter that assigns
 * the argument unchanged. Every setter touches a single distinct field and reads nothing, so any
 * order works, and calling a setter twice keeps the later value.
 */
package com.zenvivex.mirelia.ui.catalog;

import app.bookmarks.BooksManager;
import app.di.SimpleGenreFragmentViewModelFactory;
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
public final class SimpleGenreFragmentMembersInjector implements MembersInjector<SimpleGenreFragment> {
  // Use through the MembersInjector interface always ends in UnsupportedOperationException.
  @Override
  public void injectMembers(SimpleGenreFragment instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.SimpleGenreFragment.viewModelFactory")
  public static void injectViewModelFactory(SimpleGenreFragment instance,
                                            SimpleGenreFragmentViewModelFactory viewModelFactory) {
    // No null check is made, so a null factory is stored as given.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.SimpleGenreFragment.trackingUtils")
  public static void injectTrackingUtils(SimpleGenreFragment instance,
                                         TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.SimpleGenreFragment.router")
  public static void injectRouter(SimpleGenreFragment instance, Router router) {
    instance.router = router;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.SimpleGenreFragment.booksManager")
  public static void injectBooksManager(SimpleGenreFragment instance,
                                        BooksManager booksManager) {
    // Writes the field directly, so the field must remain accessible from this package for this
    // line to compile.
    instance.booksManager = booksManager;
  }
}
