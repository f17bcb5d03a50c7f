/*
 * Creates a SubgenreListViewModel from a subgenre id and a ContentType supplied at call time.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.catalog.SubgenreListViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Factory creating [SubgenreListViewModel]
 */
@AssistedFactory
interface SubgenreListFragmentViewModelFactory {
    /**
     * Both arguments are assisted, so the caller supplies them and every other dependency comes
     * from the graph.
     */
    fun create(@Assisted subgenreId: Int, @Assisted contentType: ContentType): SubgenreListViewModel
}
