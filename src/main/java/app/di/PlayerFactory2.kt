/*
 * Builds a PlayerModule for a Book. The two Boolean parameters carry distinct @Assisted names so
 * Dagger can tell them apart.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.player.PlayerModule
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import api.model.Book

@AssistedFactory
interface PlayerFactory2 {
    fun create(
        @Assisted book: Book,
        @Assisted("isLocal") isLocal: Boolean,
        @Assisted("isAd") isAd: Boolean,
    ): PlayerModule
}
