/*
 * Sets firebaseAnalyticsHelper, the only field injected here, on a SearchPagerFragment from the
 * provider stored by the constructor. Each injectMembers call asks the provider again, and the
 * static setter writes the value directly.
 */
package com.zenvivex.mirelia.ui.search;

import analytics.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class SearchPagerFragmentMembersInjector implements MembersInjector<SearchPagerFragment> {
  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  public SearchPagerFragmentMembersInjector(Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public void injectMembers(SearchPagerFragment instance) {
    // The setter stores whatever the provider returns, with no null check.
    injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
  }

  @InjectedFieldSignature("com.zenvivex.mirelia.ui.search.SearchPagerFragment.firebaseAnalyticsHelper")
  public static void injectFirebaseAnalyticsHelper(SearchPagerFragment fragment, FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    fragment.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
  }
}
