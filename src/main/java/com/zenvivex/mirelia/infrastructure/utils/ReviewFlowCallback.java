package com.zenvivex.mirelia.infrastructure.utils;

import androidx.appcompat.app.AppCompatActivity;

import async.Completion;
import async.SuspendBlock;

import results.ResultCallback;

/**
 * Wraps a review-flow launch as a suspendable block so it can be run later with a completion; all
 * inputs are captured at construction and never change.
 */
public final class ReviewFlowCallback implements SuspendBlock {
    public final AppCompatActivity activity;
    public final PrefUtils prefUtils;
    public final int requestCode;
    /**
     * The review manager used to start the flow; its type name stands as given.
     */
    public final com.google.android.play.core.review.a_2 reviewManager;

    /**
     * The result callback argument is accepted but not stored, so nothing passed here ever reaches
     * the review flow.
     */
    public ReviewFlowCallback(com.google.android.play.core.review.a_2 reviewManager, AppCompatActivity appCompatActivity, PrefUtils prefUtils, int requestCode, ResultCallback resultCallback) {
        this.reviewManager = reviewManager;
        this.activity = appCompatActivity;
        this.prefUtils = prefUtils;
        this.requestCode = requestCode;
    }

    @Override // async.SuspendBlock
    public final void run(Completion completion) {
        // the result callback is not forwarded; null is passed in its place
        Utils.startReviewFlow(this.reviewManager, this.activity, this.prefUtils, this.requestCode, null, completion);
    }
}
