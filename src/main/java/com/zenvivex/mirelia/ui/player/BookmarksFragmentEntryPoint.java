/*
 * Declares the injection method that Hilt's fragment component exposes, so casting that component
 * to this interface lets a BookmarksFragment receive its fields.
 */
package com.zenvivex.mirelia.ui.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = BookmarksFragment.class
)
public interface BookmarksFragmentEntryPoint {
  void injectBookmarksFragment(BookmarksFragment bookmarksFragment);
}
