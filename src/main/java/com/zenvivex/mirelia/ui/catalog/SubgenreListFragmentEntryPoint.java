/*
 * Declares the single method through which Hilt's fragment-level component fills a
 * SubgenreListFragment's injectable fields, changing the instance in place.
 */
package com.zenvivex.mirelia.ui.catalog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = SubgenreListFragment.class
)
@GeneratedEntryPoint
public interface SubgenreListFragmentEntryPoint {
  void injectSubgenreListFragment(SubgenreListFragment subgenreListFragment);
}
