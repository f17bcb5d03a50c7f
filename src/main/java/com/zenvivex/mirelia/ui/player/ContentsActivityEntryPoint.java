/*
 * Declares the injection method that Hilt's activity component exposes, so casting that component
 * to this interface lets a ContentsActivity receive its fields.
 */
package com.zenvivex.mirelia.ui.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ContentsActivity.class
)
public interface ContentsActivityEntryPoint {
  void injectContentsActivity(ContentsActivity contentsActivity);
}
