package app.di

import com.zenvivex.mirelia.ui.author.info.AuthorInfoViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import api.model.Author

/**
 * Each call builds a new view model for the given author. Its other dependencies are injected.
 */
@AssistedFactory
interface AuthorInfoViewModelAssistedFactory {
    /**
     * Creates [AuthorInfoViewModel]
     * @param author the author
     * @return [AuthorInfoViewModel]
     */
    fun create(@Assisted author: Author): AuthorInfoViewModel
}
