/*
 * Dagger implements this to build a CollectionsViewModel per call from a collection id and a
 * ContentType, plus injected dependencies.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.collections.CollectionsViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface CollectionsViewModelFactory {
    /**
     * Int and ContentType are distinct types, so the assisted arguments need no identifiers.
     */
    fun create(
        @Assisted collectionId: Int,
        @Assisted contentType: ContentType,
    ): CollectionsViewModel
}
