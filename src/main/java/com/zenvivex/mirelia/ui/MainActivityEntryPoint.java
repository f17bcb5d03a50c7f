package com.zenvivex.mirelia.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Component-side entry point through which the generated base activity injects MainActivity's
 * fields.
 */
@OriginatingElement
@InstallIn
@GeneratedEntryPoint
public interface MainActivityEntryPoint {
    void inject(MainActivity mainActivity);
}
