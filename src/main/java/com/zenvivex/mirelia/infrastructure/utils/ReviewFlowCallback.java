package com.zenvivex.mirelia.infrastructure.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Launches the review flow once the review info request completes; all inputs are captured at
 * construction and never change.
 */
public final class ReviewFlowCallback implements OnCompleteListener<ReviewInfo> {
    public final AppCompatActivity activity;
    public final PrefUtils prefUtils;
    public final int requestCode;
    /**
     * The review manager used to start the flow.
     */
    public final ReviewManager reviewManager;

    /**
     * The result callback argument is accepted but not stored, so nothing passed here ever reaches
     * the review flow.
     */
    public ReviewFlowCallback(ReviewManager reviewManager, AppCompatActivity appCompatActivity, PrefUtils prefUtils, int requestCode, ReviewHelper.ResultCallback resultCallback) {
        this.reviewManager = reviewManager;
        this.activity = appCompatActivity;
        this.prefUtils = prefUtils;
        this.requestCode = requestCode;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<ReviewInfo> task) {
        // the result callback is not forwarded; null is passed in its place
        Utils.INSTANCE.launchReviewFlow(this.reviewManager, this.activity, this.prefUtils, this.requestCode, null, task);
    }
}
