/*
 * Assisted factory that Dagger implements to build a RemoteBooksViewModel for a ContentType given
 * at call time.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.mybooks.RemoteBooksViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface RemoteBooksViewModelFactory {
    fun create(@Assisted contentType: ContentType): RemoteBooksViewModel
}
