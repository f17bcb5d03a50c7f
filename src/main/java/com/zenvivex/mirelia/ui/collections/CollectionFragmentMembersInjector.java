/*
 * Populates a CollectionFragment with a CollectionViewModelFactory, a TrackingUtils, a Router and
 * a BooksManager, using one static method per field. The setters share no state beyond the
 * fragment passed in, and each writes a different field, so their order is free. The object-level
 * injectMembers route cannot be used.
 */
package com.zenvivex.mirelia.ui.collections;

import app.bookmarks.BooksManager;
import app.di.CollectionViewModelFactory;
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
public final class CollectionFragmentMembersInjector implements MembersInjector<CollectionFragment> {
  // Throws UnsupportedOperationException on every call, whatever the instance, so no field is
  // written here.
  @Override
  public void injectMembers(CollectionFragment instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.collections.CollectionFragment.viewModelFactory")
  public static void injectViewModelFactory(CollectionFragment instance,
                                            CollectionViewModelFactory viewModelFactory) {
    // The argument is assigned unchanged, and passing null stores null.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.collections.CollectionFragment.trackingUtils")
  public static void injectTrackingUtils(CollectionFragment instance,
                                         TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.collections.CollectionFragment.router")
  public static void injectRouter(CollectionFragment instance, Router router) {
    // Overwrites any earlier Router on the instance.
    instance.router = router;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.collections.CollectionFragment.booksManager")
  public static void injectBooksManager(CollectionFragment instance,
                                        BooksManager booksManager) {
    // The field is written directly, so it must stay reachable from this package.
    instance.booksManager = booksManager;
  }
}
