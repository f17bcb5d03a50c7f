/*
 * Fragment-component entry point whose one method lets holders of that component fill an
 * AuthorBooksFragment's fields.
 */
package com.zenvivex.mirelia.ui.author.books;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = AuthorBooksFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface AuthorBooksEntryPoint {
    void injectAuthorBooksFragment(AuthorBooksFragment authorBooksFragment);
}
