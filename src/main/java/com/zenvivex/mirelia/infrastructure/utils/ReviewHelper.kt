/*
 * Declared as a fun interface, so a Kotlin lambda can serve as the review result callback.
 */
package com.zenvivex.mirelia.infrastructure.utils

/**
 * Callback types of the in-app review request (Utils.requestReview).
 */
object ReviewHelper {
    /**
     * Told whether the review flow was shown.
     */
    fun interface ResultCallback {
        fun onResult(reviewed: Boolean)
    }
}
