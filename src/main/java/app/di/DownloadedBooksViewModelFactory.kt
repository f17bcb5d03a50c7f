/*
 * Assisted factory that Dagger implements to build a DownloadedBooksViewModel for a ContentType
 * supplied at call time.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.mybooks.DownloadedBooksViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DownloadedBooksViewModelFactory {
    fun create(@Assisted contentType: ContentType): DownloadedBooksViewModel
}
