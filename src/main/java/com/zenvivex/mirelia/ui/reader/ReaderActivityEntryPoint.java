/*
 * The activity component implements this interface, and Hilt_ReaderActivity casts the component to
 * it to inject a ReaderActivity.
 */
package com.zenvivex.mirelia.ui.reader;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReaderActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ReaderActivityEntryPoint {
  void injectReaderActivity(ReaderActivity readerActivity);
}
