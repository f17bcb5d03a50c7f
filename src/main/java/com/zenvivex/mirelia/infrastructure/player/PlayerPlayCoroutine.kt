/*
 * Captures a chapter index and, when invoked, asks the player module to play that chapter without
 * checking the index first.
 */
package com.zenvivex.mirelia.infrastructure.player

class PlayerPlayCoroutine(
    private val playerModule: PlayerModule,
    private val index: Int
) {
    operator fun invoke() {
        playerModule.playChapter(index)
    }
}
