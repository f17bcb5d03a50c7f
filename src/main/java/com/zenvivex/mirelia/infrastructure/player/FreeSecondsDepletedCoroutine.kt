/*
 * Broadcasts locally that player tokens were loaded, then either passes depleted free seconds to
 * handlePlayerError or shows the ad-token failure message and emits a PlayerErrorEvent after
 * retryDelay.
 */
package com.zenvivex.mirelia.infrastructure.player

import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayerErrorEvent
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R
import kotlinx.coroutines.delay

internal suspend fun PlayerModule.freeSecondsDepletedCoroutine(isFreeSecondsDepleted: Boolean) {
    // The broadcast goes out on both branches, before any error handling.
    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("playerTokensLoaded"))
    if (isFreeSecondsDepleted) {
        handlePlayerError(false, null)
    } else {
        setErrorMessage(context.getString(R.string.failed_to_get_ad_token))
        delay(retryDelay)

        eventFlow.emit(PlayerErrorEvent())
    }
}
