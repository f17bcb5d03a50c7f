package com.zenvivex.mirelia.infrastructure.utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs the review-task completion step once the review flow task completes; the preferences and
 * request code are fixed at construction.
 */
public final class PrefsRequestCallback implements OnCompleteListener<Void> {

    public final PrefUtils prefUtils;
    public final int requestCode;
    private final ReviewHelper.ResultCallback resultCallback;

    /**
     * The result callback argument is stored and passed on when the review flow task completes.
     */
    public PrefsRequestCallback(PrefUtils prefUtils, int requestCode, ReviewHelper.ResultCallback resultCallback) {
        this.prefUtils = prefUtils;
        this.requestCode = requestCode;
        this.resultCallback = resultCallback;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<Void> task) {
        // the result callback is forwarded with the completed task
        Utils.INSTANCE.onReviewTaskComplete(this.prefUtils, this.requestCode, this.resultCallback, task);
    }
}
