/*
 * Declares the one method by which Hilt's fragment-level component fills the injectable fields of
 * an existing SimpleGenreFragment in place, returning nothing.
 */
package com.zenvivex.mirelia.ui.catalog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = SimpleGenreFragment.class
)
@GeneratedEntryPoint
public interface SimpleGenreFragmentEntryPoint {
  void injectSimpleGenreFragment(SimpleGenreFragment simpleGenreFragment);
}
