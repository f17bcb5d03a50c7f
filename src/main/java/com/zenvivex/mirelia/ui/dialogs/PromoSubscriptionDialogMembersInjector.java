/*
 * Assigns a PromoManager and a Clock to a PromoSubscriptionDialog, using one static setter per
 * field. Neither setter depends on the other, so their order is free.
 */
package com.zenvivex.mirelia.ui.dialogs;

import com.zenvivex.mirelia.infrastructure.utils.PromoManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import time.Clock;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PromoSubscriptionDialogMembersInjector implements MembersInjector<PromoSubscriptionDialog> {
  // Every call throws UnsupportedOperationException, and nothing is written.
  @Override
  public void injectMembers(PromoSubscriptionDialog instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.PromoSubscriptionDialog.promoManager")
  public static void injectPromoManager(PromoSubscriptionDialog instance,
                                        PromoManager promoManager) {
    instance.promoManager = promoManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.PromoSubscriptionDialog.clock")
  public static void injectClock(PromoSubscriptionDialog instance, Clock clock) {
    // The Clock type comes from the time package imported above, not java.time. It is stored as
    // passed.
    instance.clock = clock;
  }
}
