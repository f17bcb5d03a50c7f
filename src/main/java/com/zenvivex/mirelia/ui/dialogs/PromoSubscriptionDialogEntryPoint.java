/*
 * Declares the one method that Hilt's fragment-level component implements so that an existing
 * PromoSubscriptionDialog can have its injectable fields filled in place.
 */
package com.zenvivex.mirelia.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = PromoSubscriptionDialog.class
)
@GeneratedEntryPoint
public interface PromoSubscriptionDialogEntryPoint {
  void injectPromoSubscriptionDialog(PromoSubscriptionDialog promoSubscriptionDialog);
}
