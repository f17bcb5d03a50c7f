/*
 * Exposes book lists for a single ContentType to the my-books screen. Each data source broadcasts
 * updates for every content type, and the init block keeps only those matching this type,
 * re-emitting them into four replay-one SharedFlows. Favorites, history, remote books and
 * recommendations are all reloaded on construction and again whenever the network reports a
 * reconnection. Deletions are routed to the history or remote source depending on the adapter
 * section the book came from.
 */
package com.zenvivex.mirelia.ui.mybooks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zenvivex.mirelia.infrastructure.adapters.RemoteBooksAdapter
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.di.RemoteBooksViewModelFactory
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import api.model.Book
import mybooks.FavoritesDataSource
import mybooks.RemoteBooksDataSource
import mybooks.ViewedBooksDataSource
import network.NetworkHelper

class RemoteBooksViewModel
    @AssistedInject
    constructor(
        @Assisted private val type: ContentType,
        private val apiInterface: ApiInterface,
        private val networkHelper: NetworkHelper,
        private val remoteBooksDataSource: RemoteBooksDataSource,
        private val favoritesDataSource: FavoritesDataSource,
        private val viewedBooksDataSource: ViewedBooksDataSource,
        @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher,
    ) : ViewModel(),
        NetworkHelper.NetworkStatusListener {
        // Holds the latest server total from the favorites page stream, and starts at 0.
        private var totalFavoritesCount: Int = 0

        // Replay of one lets a collector that subscribes later still receive the most recent list.
        private val _remoteBooksFlow = MutableSharedFlow<List<Book>>(1)
        val remoteBooksFlow: SharedFlow<List<Book>> = _remoteBooksFlow.asSharedFlow()

        private val _favoritesFlow = MutableSharedFlow<List<Book>>(1)
        val favoritesFlow: SharedFlow<List<Book>> = _favoritesFlow.asSharedFlow()

        private val _viewedBooksFlow = MutableSharedFlow<List<Book>>(1)
        val viewedBooksFlow: SharedFlow<List<Book>> = _viewedBooksFlow.asSharedFlow()

        private val _recommendationsFlow = MutableSharedFlow<List<Book>>(1)
        val recommendationsFlow: SharedFlow<List<Book>> = _recommendationsFlow.asSharedFlow()

        // Stored lower-cased and forwarded to the remote books source as a filter
        var query: String? = null
            set(value) {
                // A null value stays null and clears the filter.
                field = value?.lowercase()
                remoteBooksDataSource.setQuery(field)
            }

        init {
            // Each data source publishes updates for all content types; keep only ours
            viewModelScope.launch {
                remoteBooksDataSource.updatesFlow.collect { (contentType, books) ->
                    if (contentType == type) _remoteBooksFlow.emit(books)
                }
            }
            viewModelScope.launch {
                favoritesDataSource.updatesFlow.collect { (contentType, books) ->
                    if (contentType == type) _favoritesFlow.emit(books)
                }
            }
            viewModelScope.launch {
                viewedBooksDataSource.updatesFlow.collect { (contentType, books) ->
                    if (contentType == type) _viewedBooksFlow.emit(books)
                }
            }
            // Only pages tagged with this type update the total, so another type's counts never
            // leak in.
            viewModelScope.launch {
                favoritesDataSource.pages.collect { pageInfo ->
                    if (pageInfo.productType == type) totalFavoritesCount = pageInfo.total
                }
            }
            // This listener is added here and removed in onCleared, so it lives exactly as long as
            // the ViewModel.
            networkHelper.addListener(this)
            update()
        }

        // Gives the zero-based index of the next 20-item page from the unfiltered count. For
        // example, 45 loaded gives page 2 and 20 loaded gives page 1.
        private fun getFavoritesPage() = favoritesDataSource.getBooks(type).size / 20

        private suspend fun loadRecommendations() {
            // Fetches the first page of up to 32 items. A failed call, a response with success
            // false, or null books all leave the flow untouched.
            apiInterface.getRecommendedBooks(type.toString(), 0, 32)
                .onSuccess { response ->
                    if (response.success) {
                        response.books?.let { _recommendationsFlow.emit(it) }
                    }
                }
        }

        // Compares the filtered list to the server total. Before any page info arrives, the total
        // is 0, so this reports true.
        fun isFavoritesOnLastPage() = favoritesDataSource.getFilteredBooks(type).size >= totalFavoritesCount

        fun loadFavorites() {
            // Requests the page that follows the favorites already loaded
            viewModelScope.launch(dispatcher) {
                favoritesDataSource.load(type, getFavoritesPage(), 20)
            }
        }

        override fun onCleared() {
            networkHelper.removeListener(this)
            super.onCleared()
        }

        // A disconnect is ignored, and only a reconnection triggers a full reload.
        override fun onNetworkStatusChanged(isConnected: Boolean) {
            if (isConnected) {
                update()
            }
        }

        fun update() {
            viewModelScope.launch(dispatcher) {
                // Under supervisorScope, one failing load does not cancel the other three.
                // loadFavorites launches its own coroutine, so its child finishes immediately.
                supervisorScope {
                    launch { remoteBooksDataSource.updateBook(type) }
                    launch { viewedBooksDataSource.updateHistory(type) }
                    launch { loadFavorites() }
                    launch { loadRecommendations() }
                }
            }
        }

        fun delete(
            book: Book,
            section: RemoteBooksAdapter.Section,
        ) {
            viewModelScope.launch(dispatcher) {
                when (section) {
                    RemoteBooksAdapter.Section.VIEWED -> viewedBooksDataSource.removeFromHistory(book)
                    // Current and listened books share the remote source's removal. Any other
                    // section does nothing.
                    RemoteBooksAdapter.Section.CURRENT,
                    RemoteBooksAdapter.Section.LISTENED,
                    -> remoteBooksDataSource.removeBook(book)
                    else -> {}
                }
            }
        }

        class Factory(
            private val assistedFactory: RemoteBooksViewModelFactory,
            private val type: ContentType,
        ) : ViewModelProvider.Factory {
            /**
             * The requested modelClass is not checked; the assisted factory always builds a
             * RemoteBooksViewModel for the stored type.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return assistedFactory.create(type) as T
            }
        }
    }
