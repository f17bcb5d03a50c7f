/*
 * Assisted factory that Dagger implements to build a FavoritesViewModel for a ContentType given at
 * call time.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.mybooks.FavoritesViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface FavoritesViewModelFactory {
    fun create(@Assisted contentType: ContentType): FavoritesViewModel
}
