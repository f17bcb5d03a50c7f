/*
 * Declares the one method that Hilt's fragment-level component implements so that an existing
 * ResumePlaybackOverlayDialog has its injectable fields filled in place.
 */
package com.zenvivex.mirelia.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = ResumePlaybackOverlayDialog.class
)
@GeneratedEntryPoint
public interface ResumePlaybackOverlayDialogEntryPoint {
  void injectResumePlaybackOverlayDialog(ResumePlaybackOverlayDialog resumePlaybackOverlayDialog);
}
