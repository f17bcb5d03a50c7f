/*
 * A suspending task that pushes the player module's current book state through BookStateSync,
 * using the module's api and context.
 */
package com.zenvivex.mirelia.infrastructure.player

import sync.BookStateSync

class PlaybackStateChangedSecondaryTask(
    private val playerModule: PlayerModule
) {
    suspend operator fun invoke() {
        // The book is read when the task runs, not when it is built, so the latest book gets
        // synced.
        val book = playerModule.currentBook()
        BookStateSync.updateBookState(book, false, playerModule.api(), playerModule.context())
    }
}
