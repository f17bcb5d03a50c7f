/*
 * Declares the single method that Hilt's fragment-level component uses to fill the injectable
 * fields of a given CollectionsFragment in place.
 */
package com.zenvivex.mirelia.ui.collections;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = CollectionsFragment.class
)
@GeneratedEntryPoint
public interface CollectionsFragmentEntryPoint {
  void injectCollectionsFragment(CollectionsFragment collectionsFragment);
}
