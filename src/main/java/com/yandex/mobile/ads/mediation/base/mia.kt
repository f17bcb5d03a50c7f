/*
 * Builds AdRequestError values that share the code 2, each with a default message: one for an SDK
 * init failure and one for bad request parameters.
 */
package com.yandex.mobile.ads.mediation.base

import com.yandex.mobile.ads.common.AdRequestError

class mia {

    fun a(
        errorMessage: String = "Failed to initialize Mintegral SDK",
    ): AdRequestError = AdRequestError(
        2,
        errorMessage,
    )

    fun b(
        errorMessage: String = "Invalid ad request parameters",
    ): AdRequestError = AdRequestError(
        2,
        errorMessage,
    )
}
