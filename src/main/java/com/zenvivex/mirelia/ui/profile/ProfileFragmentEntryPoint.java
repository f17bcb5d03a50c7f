package com.zenvivex.mirelia.ui.profile;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in the fragment component used to inject ProfileFragment.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ProfileFragment.class
)
public interface ProfileFragmentEntryPoint {
  /**
   * Called once per fragment instance by the generated Hilt base class.
   */
  void injectProfileFragment(ProfileFragment profileFragment);
}
