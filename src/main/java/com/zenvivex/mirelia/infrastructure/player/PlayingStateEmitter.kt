/*
 * Captures a playing flag at construction and, when invoked, emits it as a PlayingStateEvent on
 * the player module's events stream.
 */
package com.zenvivex.mirelia.infrastructure.player

class PlayingStateEmitter(
    private val playerModule: PlayerModule,
    private val isPlaying: Boolean
) {
    suspend operator fun invoke() {
        playerModule.events().emit(PlayerModule.PlayingStateEvent(isPlaying))
    }
}
