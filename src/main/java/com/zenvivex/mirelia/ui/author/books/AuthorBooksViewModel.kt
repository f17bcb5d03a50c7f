/*
 * Exposes a paged stream of one author's works of a single content type, with pages built by an
 * injected data source factory. The pager is built lazily on the first read of flow, so
 * authorBooksDataSourceFactory must already be set by then. Factory passes the author and type to
 * the assisted factory so the view model provider can build this class with those runtime
 * arguments.
 */
package com.zenvivex.mirelia.ui.author.books

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.di.AuthorBooksDataSourceFactory
import app.di.AuthorBooksViewModelAssistedFactory
import javax.inject.Inject
import api.model.Author

class AuthorBooksViewModel
    @AssistedInject
    constructor(
        @Assisted private val author: Author,
        @Assisted private val productType: ContentType,
    ) : ViewModel() {
        // This is field-injected, not passed to the constructor, so reading flow before it is
        // assigned throws UninitializedPropertyAccessException.
        @Inject
        lateinit var authorBooksDataSourceFactory: AuthorBooksDataSourceFactory

        val flow by lazy {
            // Loads pages of 20, with a first load of 20. Each invalidation calls the lambda for a
            // fresh paging source, and cachedIn keeps loaded pages in viewModelScope for later
            // collectors.
            Pager(
                config = PagingConfig(20, initialLoadSize = 20),
                pagingSourceFactory = {
                    authorBooksDataSourceFactory.create(
                        author,
                        productType,
                    )
                },
            ).flow.cachedIn(viewModelScope)
        }

        class Factory(
            private val assistedFactory: AuthorBooksViewModelAssistedFactory,
            private val author: Author,
            private val type: ContentType,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(author, type) as T
        }
    }
