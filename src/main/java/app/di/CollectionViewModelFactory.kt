/*
 * Dagger-generated factory for CollectionViewModel: the Int id is passed per call, and everything
 * else is injected.
 */
package app.di

import com.zenvivex.mirelia.ui.collections.CollectionViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface CollectionViewModelFactory {
    fun create(@Assisted id: Int): CollectionViewModel
}
