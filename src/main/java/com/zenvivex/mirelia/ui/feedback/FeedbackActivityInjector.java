/*
 * Declares a Hilt entry point installed in the activity component, through which FeedbackActivity
 * asks for its fields to be injected.
 */
package com.zenvivex.mirelia.ui.feedback;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = FeedbackActivity.class)
public interface FeedbackActivityInjector {
    void injectFeedbackActivity(FeedbackActivity feedbackActivity);
}
