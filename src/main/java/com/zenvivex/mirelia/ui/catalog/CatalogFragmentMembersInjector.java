/*
 * Sets the CatalogViewModelFactory, TrackingUtils and Router fields of a CatalogFragment, with one
 * static method per field that assigns the given object directly. None of the setters reads
 * another field, so the order in which they are called does not matter. The instance method
 * inherited from MembersInjector does not inject anything.
 */
package com.zenvivex.mirelia.ui.catalog;

import app.di.CatalogViewModelFactory;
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
public final class CatalogFragmentMembersInjector implements MembersInjector<CatalogFragment> {
  // Reached through the MembersInjector interface, this always throws and leaves every field
  // untouched.
  @Override
  public void injectMembers(CatalogFragment instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.CatalogFragment.viewModelFactory")
  public static void injectViewModelFactory(CatalogFragment instance,
                                            CatalogViewModelFactory viewModelFactory) {
    // The direct field write requires the field to stay non-private within this package. A null
    // argument is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.CatalogFragment.trackingUtils")
  public static void injectTrackingUtils(CatalogFragment instance,
                                         TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.catalog.CatalogFragment.router")
  public static void injectRouter(CatalogFragment instance, Router router) {
    instance.router = router;
  }
}
