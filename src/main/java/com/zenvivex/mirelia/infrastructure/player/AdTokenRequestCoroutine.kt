/*
 * Sets the ad-token failure message, suspends for retryDelay, and only after that emits a
 * PlayerErrorEvent to eventFlow.
 */
package com.zenvivex.mirelia.infrastructure.player

import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayerErrorEvent
import com.zenvivex.mirelia.R
import kotlinx.coroutines.delay

internal suspend fun PlayerModule.adTokenRequestCoroutine() {
    setErrorMessage(context.getString(R.string.failed_to_get_ad_token))
    delay(retryDelay)

    eventFlow.emit(PlayerErrorEvent())
}
