/*
 * Fragment-component entry point whose one method lets holders of that component fill an
 * AuthorFragment's fields.
 */
package com.zenvivex.mirelia.ui.author.info;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = AuthorFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface AuthorEntryPoint {
    void injectAuthorFragment(AuthorFragment authorFragment);
}
