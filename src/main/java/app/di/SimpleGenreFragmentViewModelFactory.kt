package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.catalog.SimpleGenreViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Factory creating [SimpleGenreViewModel]
 */
@AssistedFactory
interface SimpleGenreFragmentViewModelFactory {
    /**
     * Creates [SimpleGenreViewModel]
     * @param genreId id of the genre
     * @param contentType [ContentType] of the content
     * @return [SimpleGenreViewModel]
     */
    fun create(@Assisted genreId: Int, @Assisted contentType: ContentType): SimpleGenreViewModel
}
