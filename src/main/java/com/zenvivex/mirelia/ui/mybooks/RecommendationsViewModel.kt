/*
 * Holds the paged stream of recommendations for one content type, built through an assisted-inject
 * factory and passed to the fragment by the nested ViewModelProvider.Factory. The pager asks the
 * injected data source factory for a new source each time paging restarts, and it caches the
 * loaded pages in the view model's scope.
 */
package com.zenvivex.mirelia.ui.mybooks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.di.RecommendationsDataSourceFactory
import app.di.RecommendationsViewModelFactory
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Inject

class RecommendationsViewModel @AssistedInject constructor(
    @Assisted private val type: ContentType,
) : ViewModel() {
    @Inject
    lateinit var dataSourceFactory: RecommendationsDataSourceFactory

    /**
     * Lazy, so dataSourceFactory is read only once flow is first accessed; both the first load and
     * each later page ask for 20 items.
     */
    val flow by lazy {
        Pager(
            config = PagingConfig(
                pageSize = 20,
                initialLoadSize = 20,
            ),
        ) { dataSourceFactory.create(type) }.flow
            .cachedIn(viewModelScope)
    }

    class Factory(
        private val assistedFactory: RecommendationsViewModelFactory,
        private val type: ContentType,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the cast holds only when this factory is asked for a
            // RecommendationsViewModel, as the fragment does.
            return assistedFactory.create(type) as T
        }
    }
}
