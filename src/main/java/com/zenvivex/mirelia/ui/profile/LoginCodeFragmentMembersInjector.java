/*
 * Fills the trackingUtils and apiInterface fields of a LoginCodeFragment. The constructor stores
 * both providers. injectMembers fetches from each provider in turn and passes the values to static
 * setters that assign the fields directly. The fields therefore must stay non-private in this
 * package.
 */
package com.zenvivex.mirelia.ui.profile;

import com.zenvivex.mirelia.infrastructure.api.ApiInterface;
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginCodeFragmentMembersInjector implements MembersInjector<LoginCodeFragment> {
  private final Provider<TrackingUtils> trackingUtilsProvider;

  private final Provider<ApiInterface> apiInterfaceProvider;

  public LoginCodeFragmentMembersInjector(Provider<TrackingUtils> trackingUtilsProvider,
      Provider<ApiInterface> apiInterfaceProvider) {
    this.trackingUtilsProvider = trackingUtilsProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  // trackingUtils is written first. If the ApiInterface provider throws, the fragment keeps its
  // trackingUtils but has no apiInterface.
  @Override
  public void injectMembers(LoginCodeFragment instance) {
    injectTrackingUtils(instance, trackingUtilsProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  // Assigns the given reference without a null check; a second call overwrites it.
  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.LoginCodeFragment.trackingUtils")
  public static void injectTrackingUtils(LoginCodeFragment instance,
      TrackingUtils trackingUtils) {
    instance.trackingUtils = trackingUtils;
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.profile.LoginCodeFragment.apiInterface")
  public static void injectApiInterface(LoginCodeFragment instance, ApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
