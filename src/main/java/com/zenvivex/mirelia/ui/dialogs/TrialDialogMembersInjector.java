/*
 * Assigns an AdProviderSelector and an ApiInterface to a TrialDialog, using one static method per
 * field, with no required order between them.
 */
package com.zenvivex.mirelia.ui.dialogs;

import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector;
import com.zenvivex.mirelia.infrastructure.api.ApiInterface;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrialDialogMembersInjector implements MembersInjector<TrialDialog> {
  // The interface method always throws UnsupportedOperationException and writes no field.
  @Override
  public void injectMembers(TrialDialog instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.TrialDialog.adsProvidersManager")
  public static void injectAdsProvidersManager(TrialDialog instance,
                                               AdProviderSelector adsProvidersManager) {
    // The field named adsProvidersManager is typed to accept an AdProviderSelector, and the
    // argument is stored unchanged.
    instance.adsProvidersManager = adsProvidersManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.TrialDialog.apiInterface")
  public static void injectApiInterface(TrialDialog instance, ApiInterface apiInterface) {
    // Null is accepted, and a later call overwrites the value.
    instance.apiInterface = apiInterface;
  }
}
