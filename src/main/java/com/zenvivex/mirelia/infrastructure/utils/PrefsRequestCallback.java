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

    /**
     * The result callback argument is accepted but not stored, so it is never invoked.
     */
    public PrefsRequestCallback(PrefUtils prefUtils, int requestCode, ReviewHelper.ResultCallback resultCallback) {
        this.prefUtils = prefUtils;
        this.requestCode = requestCode;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<Void> task) {
        // the result callback is not forwarded; null is passed in its place
        Utils.INSTANCE.onReviewTaskComplete(this.prefUtils, this.requestCode, null, task);
    }
}
