/*
 * Clears the timers, schedules the next heartbeat, then emits the ExoPlayer's current position as
 * a PositionEvent.
 */
package com.zenvivex.mirelia.infrastructure.player

import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PositionEvent

internal suspend fun PlayerModule.heartbeatCoroutine() {
    clearTimers()
    scheduleHeartbeat()
    eventFlow.emit(PositionEvent(exoPlayer.currentPosition))
}
