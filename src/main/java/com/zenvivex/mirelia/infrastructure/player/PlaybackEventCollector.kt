/*
 * Collects PlayerModule events to keep the heartbeat timer in step with playback: playing starts a
 * timer, stopping cancels it, and a ResetEvent clears the timers; other event types fall through
 * unhandled.
 */
package com.zenvivex.mirelia.infrastructure.player

import com.zenvivex.mirelia.infrastructure.player.PlayerModule.ResetEvent
import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayingStateEvent
import com.zenvivex.mirelia.infrastructure.player.PlayerModule.PlayerEvent
import java.util.Timer
import kotlinx.coroutines.flow.FlowCollector

class PlaybackEventCollector(
    private val player: PlayerModule
) : FlowCollector<PlayerEvent> {
    override suspend fun emit(value: PlayerEvent) {
        when (value) {
            // The heartbeat timer only runs while playback is active
            is PlayingStateEvent -> {
                if (value.isPlaying) {
                    // Creates a timer only when none exists, so repeated playing events never
                    // start a second one.
                    if (player.heartbeatTimer == null) {
                        player.heartbeatTimer = player.createHeartbeatTimer()
                    }
                } else {
                    player.heartbeatTimer?.cancel()
                    player.heartbeatTimer = null
                }
            }
            is ResetEvent -> player.clearTimers()
        }
    }
}
