/*
 * Exposes a paged stream of favorite books for one content type. The Pager builds a fresh source
 * from the injected factory each time paging is invalidated. The nested Factory lets the view
 * model provider create the view model through its assisted factory with the chosen type.
 */
package com.zenvivex.mirelia.ui.mybooks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.model.Book
import app.di.FavoritesPagedProxyDataSourceFactory
import app.di.FavoritesViewModelFactory
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class FavoritesViewModel @AssistedInject constructor(
    @Assisted val type: ContentType,
) : ViewModel() {

    /**
     * Set by field injection after construction. It must be filled before flow is first read, or
     * the lazy block fails on the uninitialized property.
     */
    @Inject
    lateinit var favoritesPagedProxyDataSourceFactory: FavoritesPagedProxyDataSourceFactory

    /**
     * Lazy, so the factory field is only read on first access. cachedIn keeps the loaded pages in
     * viewModelScope, so new collectors reuse them instead of reloading.
     */
    val flow: Flow<PagingData<Book>> by lazy {
        Pager(PagingConfig(pageSize = 20, initialLoadSize = 20)) {
            favoritesPagedProxyDataSourceFactory.create(type)
        }.flow
            .cachedIn(viewModelScope)
    }

    class Factory(
        private val assistedFactory: FavoritesViewModelFactory,
        private val type: ContentType,
    ) : ViewModelProvider.Factory {
        /**
         * The requested modelClass is ignored: the assisted instance is always built and cast to
         * T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return assistedFactory.create(type) as T
        }
    }
}
