/*
 * Loads books and collections for one genre and content type and exposes them through two shared
 * flows that replay the latest value. Book pages are fetched one at a time on the injected
 * dispatcher. Each successful page is appended to an internal list, and the whole list gathered so
 * far is emitted. Setting booksType cancels the running load, empties the list and starts again
 * from page 0. Collections are fetched once, at construction.
 */
package com.zenvivex.mirelia.ui.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import api.model.Book
import api.model.BookCollection
import api.model.BooksResponse2
import app.di.SimpleGenreFragmentViewModelFactory
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import javax.inject.Named

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SimpleGenreViewModel @AssistedInject constructor(
    @Assisted private val genre: Int,
    @Assisted private var type: ContentType,
    private val apiInterface: ApiInterface,
    @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * loadBooks will not start while this job is active, so at most one page request runs at a
     * time.
     */
    private var loadingJob: Job? = null

    private var totalBooksCount = 0
    /**
     * Starts at -1 because loadBooks increments it before fetching, so the first request asks for
     * page 0.
     */
    private var currentBooksPage = -1

    private val books: MutableList<Book> = mutableListOf()

    // 1 = popular books, 2 = listening now books
    var booksType = 2
        set(value) {
            field = value
            if (loadingJob?.isActive == true) {
                loadingJob?.cancel()
            }
            // The list is locked because booksLoaded appends to it inside a coroutine on the
            // dispatcher.
            synchronized(books) { books.clear() }
            currentBooksPage = -1
            loadBooks()
        }

    /**
     * The Int is the total from paging, which is 0 when the response has no paging.
     */
    private val _collectionsFlow = MutableSharedFlow<Pair<List<BookCollection>, Int>>(replay = 1)
    val collectionsFlow = _collectionsFlow.asSharedFlow()

    private val _booksFlow = MutableSharedFlow<List<Book>>(replay = 1)
    val booksFlow = _booksFlow.asSharedFlow()

    init {
        loadBooks()
        viewModelScope.launch(dispatcher) {
            loadCollections()
        }
    }

    private suspend fun booksLoaded(booksResponse: BooksResponse2) {
        val snapshot = synchronized(books) {
            booksResponse.books?.let { books.addAll(it) }
            books.toList()
        }
        // If paging is missing the total becomes 0, which makes isLastPage true and stops
        // loadNextBooksPage.
        totalBooksCount = booksResponse.paging?.total ?: 0
        // Emits a snapshot of the list each time, so collectors get all books loaded so far.
        _booksFlow.emit(snapshot)
    }

    private suspend fun loadCollections() {
        val result = apiInterface.getGenreCollectionsPage(
            id = genre,
            productType = type.toString(),
            page = 0,
            20,
        )
        result.onSuccess { collectionResponse ->
            val collections = collectionResponse.collections ?: listOf()
            val totalCount = collectionResponse.paging?.total ?: 0
            _collectionsFlow.emit(Pair(collections, totalCount))
        }
    }

    private suspend fun loadListeningNowBooks() {
        val result = apiInterface.getGenreNewBooks(
            id = genre,
            productType = type.toString(),
            page = currentBooksPage,
            20,
        )
        // A failure rolls the page back so the next loadBooks retries it. The rollback is skipped
        // when the job was cancelled, because the booksType setter has already reset the counter.
        result.onSuccess { booksLoaded(it) }
            .onFailure { if (currentCoroutineContext().isActive) currentBooksPage-- }
    }

    private suspend fun loadPopularBooks() {
        val result = apiInterface.getGenrePopularBooks(
            id = genre,
            productType = type.toString(),
            page = currentBooksPage,
            20,
        )
        result.onSuccess { booksLoaded(it) }
            .onFailure { if (currentCoroutineContext().isActive) currentBooksPage-- }
    }

    /**
     * This is also true before the first page arrives, when both counts are 0. With 20-book pages
     * and a total of 45, it stays false at 40 books and becomes true at 45.
     */
    val isLastPage
        get() = books.size >= totalBooksCount

    fun loadBooks() {
        if (loadingJob?.isActive == true) return
        currentBooksPage++
        loadingJob = viewModelScope.launch(dispatcher) {
            // Any other booksType value launches a job that fetches nothing, yet the page counter
            // still advances.
            when (booksType) {
                2 -> loadListeningNowBooks()
                1 -> loadPopularBooks()
            }
        }
    }

    fun loadNextBooksPage() {
        if (isLastPage) return
        loadBooks()
    }

    class Factory(
        private val assistedFactory: SimpleGenreFragmentViewModelFactory,
        private val genre: Int,
        private val type: ContentType,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory only serves requests for
            // SimpleGenreViewModel.
            return assistedFactory.create(genre, type) as T
        }
    }

}
