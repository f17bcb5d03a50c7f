/*
 * Assisted factory that builds a ProgressListener for a Book and its PlayerModule, with adsMode
 * passed in on each call.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.player.PlayerModule
import com.zenvivex.mirelia.infrastructure.player.ProgressListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import api.model.Book

@AssistedFactory
interface PlayerControllerFactory {
    fun create(
        @Assisted adsMode: Boolean,
        @Assisted book: Book,
        @Assisted player: PlayerModule,
    ): ProgressListener
}
