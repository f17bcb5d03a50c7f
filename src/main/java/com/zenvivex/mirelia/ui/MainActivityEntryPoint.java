/*
 * Activity-component entry point whose one method lets Hilt_MainActivity.inject fill a
 * MainActivity's fields.
 */
package com.zenvivex.mirelia.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MainActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface MainActivityEntryPoint {
    void injectMainActivity(MainActivity mainActivity);
}
