package com.zenvivex.mirelia.ui.author.info;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which AuthorFragment receives its fields.
 */
@OriginatingElement
@InstallIn
@GeneratedEntryPoint
public interface AuthorEntryPoint {
    void injectAuthorFragment(AuthorFragment authorFragment);
}
