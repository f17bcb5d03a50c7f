package com.zenvivex.mirelia.ui.profile;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in the fragment component used to inject PurchasedBooksFragment.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = PurchasedBooksFragment.class
)
public interface AccountFragmentEntryPoint {
  /**
   * Called once per fragment instance by the generated Hilt base class.
   */
  void injectPurchasedBooksFragment(PurchasedBooksFragment purchasedBooksFragment);
}
