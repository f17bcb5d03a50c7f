package com.zenvivex.mirelia.infrastructure.player

import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayerErrorEvent
import com.zenvivex.mirelia.R
import kotlinx.coroutines.delay

/**
 * Shows the no-response-from-server message, suspends for retryDelay, then emits a
 * PlayerErrorEvent on eventFlow.
 */
internal suspend fun PlayerModule.noServerResponseCoroutine() {
    setErrorMessage(context.getString(R.string.no_response_from_server))
    delay(retryDelay)

    eventFlow.emit(PlayerErrorEvent())
}
