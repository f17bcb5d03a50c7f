/*
 * Places a CollectionsViewModelFactory, a TrackingUtils and a Router into the matching fields of a
 * CollectionsFragment, each through a separate static method. Because no setter reads any field,
 * the three calls can come in any order.
 */
package com.zenvivex.mirelia.ui.collections;

import app.di.CollectionsViewModelFactory;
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
public final class CollectionsFragmentMembersInjector implements MembersInjector<CollectionsFragment> {
  // Calling through the MembersInjector interface always throws UnsupportedOperationException and
  // sets nothing.
  @Override
  public void injectMembers(CollectionsFragment instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.collections.CollectionsFragment.viewModelFactory")
  public static void injectViewModelFactory(CollectionsFragment instance,
                                            CollectionsViewModelFactory viewModelFactory) {
    // Stores exactly the reference passed, null included, and replaces any earlier one.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.collections.CollectionsFragment.trackingUtils")
  public static void injectTrackingUtils(CollectionsFragment instance,
                                         TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.collections.CollectionsFragment.router")
  public static void injectRouter(CollectionsFragment instance, Router router) {
    // The direct write requires the field to stay non-private.
    instance.router = router;
  }
}
