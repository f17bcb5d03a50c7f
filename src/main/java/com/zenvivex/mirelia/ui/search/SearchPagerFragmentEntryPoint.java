/*
 * The fragment component implements this interface through @InstallIn, and
 * injectSearchPagerFragment fills a SearchPagerFragment's fields.
 */
package com.zenvivex.mirelia.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SearchPagerFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SearchPagerFragmentEntryPoint {
  void injectSearchPagerFragment(SearchPagerFragment searchPagerFragment);
}
