/*
 * Searches four result categories (audiobooks, ebooks, authors and readers) and publishes each
 * category's latest list on its own shared flow. A caller passes a query and a prefix flag to
 * getBooks. On the injected dispatcher, getBooks either clears all four flows or calls getPrefixed
 * or getNoPrefixed. Those two run four API requests at once, turn each Result into a list and emit
 * it to the matching flow. Observers read results only through the getters' read-only views.
 */
package com.zenvivex.mirelia.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.model.Author
import api.model.Book
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val apiInterface: ApiInterface,
    @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * A replay of one keeps the last emitted list, so a collector that subscribes after a search
     * still receives it at once.
     */
    private val _audiobooksFlow = MutableSharedFlow<List<Book>>(replay = 1)
    private val _booksFlow = MutableSharedFlow<List<Book>>(replay = 1)
    private val _authorsFlow = MutableSharedFlow<List<Author>>(replay = 1)
    /**
     * Reader results share the Author type with author results.
     */
    private val _readersFlow = MutableSharedFlow<List<Author>>(replay = 1)

    /**
     * Returns only after all four launched requests have emitted, because supervisorScope waits
     * for its children.
     */
    private suspend fun getNoPrefixed(query: String) {
        suspend fun searchBook(type: ContentType, flow: MutableSharedFlow<List<Book>>) {
            val result = apiInterface.searchBooks(query, type.toString())
            val searchResponse = result.getOrNull()
            // getOrNull maps a failed request to null, so a failure emits an empty list, which
            // looks the same as a search with no matches.
            flow.emit(searchResponse?.books ?: listOf())
        }

        suspend fun searchAuthor(flow: MutableSharedFlow<List<Author>>) {
            val result = apiInterface.searchAuthors(query)
            val searchResponse = result.getOrNull()
            flow.emit(searchResponse?.authors ?: listOf())
        }

        suspend fun searchReader(flow: MutableSharedFlow<List<Author>>) {
            val result = apiInterface.searchReaders(query)
            val searchResponse = result.getOrNull()
            // The reader response carries its entries in the authors field, as the author response
            // does.
            flow.emit(searchResponse?.authors ?: listOf())
        }

        // Under supervisorScope, an exception in one launch does not cancel the other three. The
        // four flows may therefore update in any order.
        supervisorScope {
            launch { searchBook(ContentType.AUDIOBOOKS, _audiobooksFlow) }
            launch { searchBook(ContentType.EBOOKS, _booksFlow) }
            launch { searchAuthor(_authorsFlow) }
            launch { searchReader(_readersFlow) }
        }
    }

    /**
     * Mirrors getNoPrefixed step for step but calls the prefix variants of each search endpoint.
     */
    private suspend fun getPrefixed(query: String) {
        suspend fun searchBook(type: ContentType, flow: MutableSharedFlow<List<Book>>) {
            val result = apiInterface.searchBooksPrefix(query, type.toString())
            val searchResponse = result.getOrNull()
            flow.emit(searchResponse?.books ?: listOf())
        }

        suspend fun searchAuthor(flow: MutableSharedFlow<List<Author>>) {
            val result = apiInterface.searchAuthorsPrefix(query)
            val searchResponse = result.getOrNull()
            flow.emit(searchResponse?.authors ?: listOf())
        }

        suspend fun searchReader(flow: MutableSharedFlow<List<Author>>) {
            val result = apiInterface.searchReadersPrefix(query)
            val searchResponse = result.getOrNull()
            flow.emit(searchResponse?.authors ?: listOf())
        }

        supervisorScope {
            launch { searchBook(ContentType.AUDIOBOOKS, _audiobooksFlow) }
            launch { searchBook(ContentType.EBOOKS, _booksFlow) }
            launch { searchAuthor(_authorsFlow) }
            launch { searchReader(_readersFlow) }
        }
    }

    /**
     * These read-only views stop outside code from emitting into the flows.
     */
    private val audiobooksFlowShared = _audiobooksFlow.asSharedFlow()
    private val booksFlowShared = _booksFlow.asSharedFlow()
    private val authorsFlowShared = _authorsFlow.asSharedFlow()
    private val readersFlowShared = _readersFlow.asSharedFlow()

    fun getAudiobooksFlow(): SharedFlow<List<Book>> {
        return audiobooksFlowShared
    }

    fun getBooksFlow(): SharedFlow<List<Book>> {
        return booksFlowShared
    }

    fun getAuthorsFlow(): SharedFlow<List<Author>> {
        return authorsFlowShared
    }

    fun getReadersFlow(): SharedFlow<List<Author>> {
        return readersFlowShared
    }

    private var searchJob: Job? = null

    /**
     * Each call cancels the previous search before starting a new coroutine, so an older search
     * cannot emit after a newer one.
     */
    fun getBooks(query: String?, isPrefixed: Boolean) {
        searchJob?.cancel()
        // The four searches are launched as descendants of this job, so cancelling it also stops
        // any requests still running.
        searchJob = viewModelScope.launch(dispatcher) {
            // An empty query clears every result list
            if (query == null || query.isEmpty()) {
                // These emits run one after another, so a search that was cancelled partway cannot
                // leave one list stale while the others are cleared.
                supervisorScope {
                    _audiobooksFlow.emit(listOf())
                    _booksFlow.emit(listOf())
                    _authorsFlow.emit(listOf())
                    _readersFlow.emit(listOf())
                }
                return@launch
            }
            // For example, a true flag sends the query to the prefix endpoints; a false flag sends
            // it to the plain search endpoints.
            if (isPrefixed) {
                getPrefixed(query)
            } else {
                getNoPrefixed(query)
            }
        }
    }
}
