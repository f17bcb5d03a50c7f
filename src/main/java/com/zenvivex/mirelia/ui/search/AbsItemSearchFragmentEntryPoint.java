/*
 * The fragment component implements this interface through @InstallIn, and
 * injectAbsItemSearchFragment fills an AbsItemSearchFragment's fields.
 */
package com.zenvivex.mirelia.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AbsItemSearchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AbsItemSearchFragmentEntryPoint {
  void injectAbsItemSearchFragment(AbsItemSearchFragment absItemSearchFragment);
}
