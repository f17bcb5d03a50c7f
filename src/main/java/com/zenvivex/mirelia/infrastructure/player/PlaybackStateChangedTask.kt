/*
 * A suspending task that syncs the player module's current book state through BookStateSync, the
 * same way PlaybackStateChangedSecondaryTask does.
 */
package com.zenvivex.mirelia.infrastructure.player

import sync.BookStateSync

class PlaybackStateChangedTask(
    private val playerModule: PlayerModule
) {
    suspend operator fun invoke() {
        val book = playerModule.currentBook()
        BookStateSync.updateBookState(book, false, playerModule.api(), playerModule.context())
    }
}
