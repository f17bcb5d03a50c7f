/*
 * Fragment-component entry point whose one method lets holders of that component fill a
 * BookFragment's fields.
 */
package com.zenvivex.mirelia.ui.book;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = BookFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface BookEntryPoint {
    void injectBookFragment(BookFragment bookFragment);
}
