/*
 * Declares the injection method that Hilt's fragment component exposes, so casting that component
 * to this interface lets a NoteworthyFragment receive its fields.
 */
package com.zenvivex.mirelia.ui.noteworthy;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = NoteworthyFragment.class
)
public interface NoteworthyFragmentEntryPoint {
  void injectNoteworthyFragment(NoteworthyFragment noteworthyFragment);
}
