/*
 * Assisted factory that Dagger implements to build a RecommendationsDataSource for a ContentType
 * supplied at call time.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.mybooks.RecommendationsDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface RecommendationsDataSourceFactory {
    fun create(@Assisted contentType: ContentType): RecommendationsDataSource
}
