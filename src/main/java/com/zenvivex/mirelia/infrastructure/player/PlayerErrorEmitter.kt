/*
 * A suspending call that emits a new PlayerErrorEvent, with no details attached, on the player
 * module's events stream.
 */
package com.zenvivex.mirelia.infrastructure.player

class PlayerErrorEmitter(
    private val playerModule: PlayerModule
) {
    suspend operator fun invoke() {
        playerModule.events().emit(PlayerModule.PlayerErrorEvent())
    }
}
