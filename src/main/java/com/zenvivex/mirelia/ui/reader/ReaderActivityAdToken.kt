/*
 * Runs the success action if an ad token was obtained; otherwise exits the reader with an error
 * message.
 */
package com.zenvivex.mirelia.ui.reader

import com.zenvivex.mirelia.R

fun ReaderActivity.onAdTokenResult(success: Boolean, onSuccess: () -> Unit) {
    if (success) onSuccess() else exitReader(R.string.failed_to_get_ad_token)
}
