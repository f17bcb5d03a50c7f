/*
 * Declares the one method through which Hilt's fragment-level component fills the injectable
 * fields of an existing WatchAdsOverlayDialog in place.
 */
package com.zenvivex.mirelia.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = WatchAdsOverlayDialog.class
)
@GeneratedEntryPoint
public interface WatchAdsOverlayDialogEntryPoint {
  void injectWatchAdsOverlayDialog(WatchAdsOverlayDialog watchAdsOverlayDialog);
}
