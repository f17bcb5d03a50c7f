/*
 * Declares the one method that Hilt's fragment-level component implements to fill the injectable
 * fields of an existing DownloadDialog.
 */
package com.zenvivex.mirelia.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = DownloadDialog.class
)
@GeneratedEntryPoint
public interface DownloadDialogEntryPoint {
  void injectDownloadDialog(DownloadDialog downloadDialog);
}
