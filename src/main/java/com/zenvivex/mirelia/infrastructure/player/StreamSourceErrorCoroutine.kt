/*
 * Turns a stream source error into a message, shows it, waits for retryDelay and emits a
 * PlayerErrorEvent.
 */
package com.zenvivex.mirelia.infrastructure.player

import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayerErrorEvent
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.player.stream.EmptyStreamSourceException
import kotlinx.coroutines.delay

internal suspend fun PlayerModule.streamSourceErrorCoroutine(error: Throwable) {
    // Only EmptyStreamSourceException maps to text; any other error gives null, which still goes
    // to setErrorMessage.
    val message = when (error) {
        is EmptyStreamSourceException -> context.getString(R.string.stream_source_is_empty)
        else -> null
    }
    setErrorMessage(message)
    delay(retryDelay)

    eventFlow.emit(PlayerErrorEvent())
}
