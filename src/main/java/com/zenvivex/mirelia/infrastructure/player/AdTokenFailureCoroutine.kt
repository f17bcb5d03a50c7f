/*
 * Shows the ad-token failure message, waits for retryDelay, then emits a PlayerErrorEvent on the
 * player's eventFlow.
 */
package com.zenvivex.mirelia.infrastructure.player

import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayerErrorEvent
import com.zenvivex.mirelia.R
import kotlinx.coroutines.delay

internal suspend fun PlayerModule.adTokenFailureCoroutine() {
    setErrorMessage(context.getString(R.string.failed_to_get_ad_token))
    delay(retryDelay)

    eventFlow.emit(PlayerErrorEvent())
}
