/*
 * Declares the single method that Hilt's fragment-level component uses to fill the injectable
 * fields of an existing PurchaseDialog in place.
 */
package com.zenvivex.mirelia.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = PurchaseDialog.class
)
@GeneratedEntryPoint
public interface PurchaseDialogEntryPoint {
  void injectPurchaseDialog(PurchaseDialog purchaseDialog);
}
