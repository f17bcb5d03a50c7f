/*
 * Assisted factory that Dagger implements to build a FavoritesPagedProxyDataSource for a
 * ContentType supplied per call, with other dependencies injected.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.mybooks.FavoritesPagedProxyDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface FavoritesPagedProxyDataSourceFactory {
    fun create(@Assisted contentType: ContentType): FavoritesPagedProxyDataSource
}
