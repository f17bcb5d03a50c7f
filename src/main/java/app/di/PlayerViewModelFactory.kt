/*
 * Assisted factory that Dagger implements to create a PlayerViewModel for a given Book.
 */
package app.di

import com.zenvivex.mirelia.ui.player.PlayerViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import api.model.Book

@AssistedFactory
interface PlayerViewModelFactory {
    fun create(@Assisted book: Book): PlayerViewModel
}
