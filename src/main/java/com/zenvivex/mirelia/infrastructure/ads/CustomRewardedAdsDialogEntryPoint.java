/*
 * Declares the fragment-component Hilt entry point through which the generated component fills the
 * injected fields of a CustomRewardedAdsDialog.
 */
package com.zenvivex.mirelia.infrastructure.ads;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CustomRewardedAdsDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public abstract interface CustomRewardedAdsDialogEntryPoint {
  public abstract void injectCustomRewardedAdsDialog(CustomRewardedAdsDialog arg0);
}
