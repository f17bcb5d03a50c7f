/*
 * Gives a DownloadDialog its AdProviderSelector and its ApiInterface by assigning each to a field
 * through its own static method. The two setters are independent, so either may run first.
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
public final class DownloadDialogMembersInjector implements MembersInjector<DownloadDialog> {
  // No injection happens here; every call throws UnsupportedOperationException.
  @Override
  public void injectMembers(DownloadDialog instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.DownloadDialog.adsProvidersManager")
  public static void injectAdsProvidersManager(DownloadDialog instance,
                                               AdProviderSelector adsProvidersManager) {
    instance.adsProvidersManager = adsProvidersManager;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.DownloadDialog.apiInterface")
  public static void injectApiInterface(DownloadDialog instance, ApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
