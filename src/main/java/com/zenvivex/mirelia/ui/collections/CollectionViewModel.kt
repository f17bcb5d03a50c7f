/*
 * Loads one book collection's details and its books page by page, and publishes each through its
 * own replaying shared flow. getCollectionInfo fetches the details each time it is called and
 * emits them only when the response contains a collection. loadNextPage asks for the page after
 * currentPage, then takes the page number and total from the response's paging data. Both requests
 * run directly on the injected dispatcher and leave nothing behind when they fail.
 */
package com.zenvivex.mirelia.ui.collections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.di.CollectionViewModelFactory
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import api.model.Book
import api.model.BookCollection

class CollectionViewModel @AssistedInject constructor (
        @Assisted private val collection: Int,
        private val apiInterface: ApiInterface,
        @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher,
        ) : ViewModel() {

    private val _collectionFlow = MutableSharedFlow<BookCollection>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val _booksFlow = MutableSharedFlow<List<Book>>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val collectionFlow = _collectionFlow.asSharedFlow()
    val booksFlow = _booksFlow.asSharedFlow()

    /**
     * Starts at -1, so the first request asks for page 0.
     */
    private var currentPage = -1
    private var loadingJob: Job? = null
    /**
     * Starts at Int.MAX_VALUE, so isLastPage stays false until a response reports the real total.
     */
    private var totalObjects = Int.MAX_VALUE
    private val books: MutableList<Book> = mutableListOf()

    fun getCollectionInfo() {
        viewModelScope.launch(dispatcher) {
            val response = apiInterface.getCollection(collection)
            response.onSuccess { data ->
                data.collection?.let {
                    _collectionFlow.emit(it)
                }
            }
        }
    }

    /**
     * True only after the server has reported page 0 in its paging data.
     */
    fun isFirstPage() = currentPage == 0

    fun isLastPage(): Boolean {
        return books.size >= totalObjects
    }

    fun loadNextPage() {
        if (isLastPage() || loadingJob?.isActive == true) {
            return
        }
        loadingJob =
                viewModelScope.launch(dispatcher) {
                    // On failure nothing changes, so the next call asks for the same page again.
                    val response = apiInterface.getCollectionBooks(collection, currentPage + 1)

                    response.onSuccess { data ->
                        data.paging?.let {
                            // Without paging data currentPage stays the same, and the next call
                            // asks for this page again.
                            currentPage = it.page
                            totalObjects = it.total
                        }

                        data.books?.let {
                            books.addAll(it)
                        }

                        // Emits the books list itself, which grows with each later page.
                        _booksFlow.emit(books)
                    }
                }
    }

    class Factory (
        private val assistedFactory: CollectionViewModelFactory,
        private val collection: Int
    ): ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            assistedFactory.create(collection) as T
    }

}
