/*
 * Declares the single method through which Hilt's fragment-level component fills the injectable
 * fields of an existing SamsungEnergySavingDialog in place.
 */
package com.zenvivex.mirelia.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = SamsungEnergySavingDialog.class
)
@GeneratedEntryPoint
public interface SamsungEnergySavingDialogEntryPoint {
  void injectSamsungEnergySavingDialog(SamsungEnergySavingDialog samsungEnergySavingDialog);
}
