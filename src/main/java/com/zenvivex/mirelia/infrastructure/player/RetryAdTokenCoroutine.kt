/*
 * On retry, hands the PlaybackException to handlePlayerError; otherwise shows the ad-token failure
 * message, waits retryDelay, emits a PlayerErrorEvent and clears retryInProgress.
 */
package com.zenvivex.mirelia.infrastructure.player

import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayerErrorEvent
import com.zenvivex.mirelia.R
import com.google.android.exoplayer2.PlaybackException
import kotlinx.coroutines.delay

internal suspend fun PlayerModule.retryAdTokenCoroutine(isRetry: Boolean, error: PlaybackException) {
    if (isRetry) {
        handlePlayerError(false, error)
    } else {
        setErrorMessage(context.getString(R.string.failed_to_get_ad_token))
        delay(retryDelay)

        eventFlow.emit(PlayerErrorEvent())
        // Cleared only after the error event has been emitted.
        retryInProgress.set(false)
    }
}
