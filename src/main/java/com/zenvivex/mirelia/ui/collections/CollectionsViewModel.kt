/*
 * Supplies the paged stream of book collections for one genre and content type. The nested Factory
 * passes these values in as assisted arguments, and the pages come from sources built by
 * collectionsDataSourceFactory.
 */
package com.zenvivex.mirelia.ui.collections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.di.CollectionsDataSourceFactory
import app.di.CollectionsViewModelFactory
import api.model.BookCollection
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class CollectionsViewModel
    @AssistedInject
    constructor(
        @Assisted private val genre: Int,
        @Assisted private val type: ContentType
    ) : ViewModel() {
        @Inject lateinit var collectionsDataSourceFactory: CollectionsDataSourceFactory

        // The pager is built on first read. The first load and each later page hold 20 items, and
        // cachedIn keeps the loaded pages alive in viewModelScope for new collectors.
        val flow: Flow<PagingData<BookCollection>> by lazy {
            Pager(PagingConfig(pageSize = 20, initialLoadSize = 20)) {
                // The pager calls this for each new paging source, for example after an
                // invalidation.
                collectionsDataSourceFactory.create(genre, type)
            }.flow.cachedIn(viewModelScope)
        }

        class Factory(
            private val assistedFactory: CollectionsViewModelFactory,
            private val genre: Int,
            private val type: ContentType
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(genre, type) as T
            }
        }
    }
