/*
 * Assisted factory that Dagger implements to build a RecommendationsViewModel for a ContentType
 * supplied at call time.
 */
package app.di

import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.mybooks.RecommendationsViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface RecommendationsViewModelFactory {
    fun create(@Assisted contentType: ContentType): RecommendationsViewModel
}
