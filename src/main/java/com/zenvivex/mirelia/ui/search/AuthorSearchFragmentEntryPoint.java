/*
 * The fragment component implements this interface through @InstallIn, and
 * injectAuthorSearchFragment fills an AuthorSearchFragment's fields.
 */
package com.zenvivex.mirelia.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AuthorSearchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AuthorSearchFragmentEntryPoint {
  void injectAuthorSearchFragment(AuthorSearchFragment authorSearchFragment);
}
