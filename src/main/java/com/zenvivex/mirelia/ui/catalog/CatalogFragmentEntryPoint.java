/*
 * Declares the one method that Hilt's fragment-level component implements so that an existing
 * CatalogFragment can have its injectable fields filled in place.
 */
package com.zenvivex.mirelia.ui.catalog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = CatalogFragment.class
)
@GeneratedEntryPoint
public interface CatalogFragmentEntryPoint {
  void injectCatalogFragment(CatalogFragment catalogFragment);
}
