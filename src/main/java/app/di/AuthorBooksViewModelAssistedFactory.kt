package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.author.books.AuthorBooksViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import api.model.Author

/**
 * Dagger generates the implementation. Each call builds a new view model, and only the author and
 * contentType come from the caller.
 */
@AssistedFactory
interface AuthorBooksViewModelAssistedFactory {
    /**
     * Creates [AuthorBooksViewModel]
     * @param author the author
     * @param contentType type of content
     * @return [AuthorBooksViewModel]
     */
    fun create(@Assisted author: Author, @Assisted contentType: ContentType): AuthorBooksViewModel
}
