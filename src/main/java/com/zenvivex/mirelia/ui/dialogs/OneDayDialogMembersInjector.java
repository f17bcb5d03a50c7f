/*
 * Supplies a OneDayDialog with its ApiInterface through one static field setter. The
 * interface-level injectMembers path does not inject.
 */
package com.zenvivex.mirelia.ui.dialogs;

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
public final class OneDayDialogMembersInjector implements MembersInjector<OneDayDialog> {
  // Always throws UnsupportedOperationException and leaves apiInterface unchanged.
  @Override
  public void injectMembers(OneDayDialog instance) {
    // Fields are set only through the static inject methods below.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.dialogs.OneDayDialog.apiInterface")
  public static void injectApiInterface(OneDayDialog instance, ApiInterface apiInterface) {
    // Assigns the field directly, so apiInterface must stay non-private. A repeat call replaces
    // the earlier value.
    instance.apiInterface = apiInterface;
  }
}
