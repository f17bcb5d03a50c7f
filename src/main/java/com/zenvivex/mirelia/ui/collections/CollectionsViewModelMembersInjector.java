/*
 * Sets the collectionsDataSourceFactory field of a CollectionsViewModel. The view model must
 * already exist, for example one built by CollectionsViewModelProvider.newInstance.
 */
package com.zenvivex.mirelia.ui.collections;

import app.di.CollectionsDataSourceFactory;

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
public final class CollectionsViewModelMembersInjector implements MembersInjector<CollectionsViewModel> {
  // Always throws UnsupportedOperationException when used through the interface.
  @Override
  public void injectMembers(CollectionsViewModel instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.collections.CollectionsViewModel.collectionsDataSourceFactory")
  public static void injectDataSourceFactory(CollectionsViewModel instance,
      CollectionsDataSourceFactory collectionsDataSourceFactory) {
    instance.collectionsDataSourceFactory = collectionsDataSourceFactory;
  }
}
