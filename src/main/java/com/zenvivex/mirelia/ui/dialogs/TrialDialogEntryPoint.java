/*
 * Declares the single method that Hilt's fragment-level component uses to fill an existing
 * TrialDialog's injectable fields in place.
 */
package com.zenvivex.mirelia.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = TrialDialog.class
)
@GeneratedEntryPoint
public interface TrialDialogEntryPoint {
  void injectTrialDialog(TrialDialog trialDialog);
}
