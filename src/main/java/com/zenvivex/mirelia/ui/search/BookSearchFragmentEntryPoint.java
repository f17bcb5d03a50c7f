/*
 * The fragment component implements this interface through @InstallIn, and
 * injectBookSearchFragment fills a BookSearchFragment's fields.
 */
package com.zenvivex.mirelia.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BookSearchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BookSearchFragmentEntryPoint {
  void injectBookSearchFragment(BookSearchFragment bookSearchFragment);
}
