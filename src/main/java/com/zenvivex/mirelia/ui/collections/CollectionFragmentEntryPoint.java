/*
 * Declares the one method that Hilt's fragment-level component implements to populate the
 * injectable fields of an existing CollectionFragment.
 */
package com.zenvivex.mirelia.ui.collections;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = CollectionFragment.class
)
@GeneratedEntryPoint
public interface CollectionFragmentEntryPoint {
  void injectCollectionFragment(CollectionFragment collectionFragment);
}
