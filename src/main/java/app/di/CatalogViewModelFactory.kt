/*
 * Dagger implements this assisted factory, building a CatalogViewModel from injected dependencies
 * plus a ContentType chosen at call time.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.catalog.CatalogViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface CatalogViewModelFactory {
    fun create(@Assisted contentType: ContentType): CatalogViewModel
}
