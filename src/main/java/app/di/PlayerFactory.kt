package app.di

import api.model.Book
import com.zenvivex.mirelia.infrastructure.player.ContentLoader
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * The three flags are runtime arguments; two Booleans of the same type are told apart by their
 * @Assisted identifiers, which must match those on the constructor.
 */
@AssistedFactory
interface PlayerFactory {
    fun create(
        @Assisted book: Book,
        @Assisted("isLocal") isLocal: Boolean,
        @Assisted("isAd") isAd: Boolean,
    ): ContentLoader
}
