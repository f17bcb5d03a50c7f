/*
 * Assisted factory that Dagger implements to build a BookmarksViewModel for a Book given at call
 * time.
 */
package app.di

import com.zenvivex.mirelia.ui.player.BookmarksViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import api.model.Book

@AssistedFactory
interface BookmarksAssistedFactory {
    fun create(
        @Assisted book: Book,
    ): BookmarksViewModel
}
