package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.author.books.AuthorBooksDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import api.model.Author

/**
 * Dagger generates the implementation. The author and contentType come from the caller, and the
 * remaining constructor dependencies are injected.
 */
@AssistedFactory
interface AuthorBooksDataSourceFactory {
    /**
     * Creates [AuthorBooksDataSource]
     * @param author the author
     * @param contentType type of content
     * @return [AuthorBooksDataSource]
     */
    fun create(
        @Assisted author: Author,
        @Assisted contentType: ContentType,
    ): AuthorBooksDataSource
}
