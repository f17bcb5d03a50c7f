package com.zenvivex.mirelia.infrastructure.utils;

import async.Completion;
import async.SuspendBlock;

import results.ResultCallback;

/**
 * Wraps the review-task completion step as a suspendable block; the preferences and request code
 * are fixed at construction.
 */
public final class PrefsRequestCallback implements SuspendBlock {

    public final PrefUtils prefUtils;
    public final int requestCode;

    /**
     * The result callback argument is accepted but not stored, so it is never invoked.
     */
    public PrefsRequestCallback(PrefUtils prefUtils, int requestCode, ResultCallback resultCallback) {
        this.prefUtils = prefUtils;
        this.requestCode = requestCode;
    }

    @Override // async.SuspendBlock
    public final void run(Completion completion) {
        // the result callback is not forwarded; null is passed in its place
        Utils.notifyReviewTaskComplete(this.prefUtils, this.requestCode, null, completion);
    }
}
