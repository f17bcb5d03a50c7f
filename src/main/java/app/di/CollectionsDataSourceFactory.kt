/*
 * Dagger implements this to build a CollectionsDataSource per call from a collection id and a
 * ContentType, plus injected dependencies.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.collections.CollectionsDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface CollectionsDataSourceFactory {
    fun create(
        @Assisted collectionId: Int,
        @Assisted contentType: ContentType,
    ): CollectionsDataSource
}
