/*
 * Holds the bookmark list for one book as a replayed stream for the player screens. On creation,
 * two coroutines start together on the injected dispatcher. One collects every change event from
 * the bookmarks manager and keeps those for this book; the other loads the stored bookmarks once.
 * Both emit a progress-sorted list into the same shared flow, so whichever emits last is what new
 * subscribers receive. Deleting and syncing only call the manager and emit nothing here.
 */
package com.zenvivex.mirelia.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.model.Book
import api.model.Bookmark
import app.bookmarks.BookmarksManager
import app.di.BookmarksAssistedFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class BookmarksViewModel @AssistedInject constructor(
    @Assisted private val book: Book,
    private val bookmarksManager: BookmarksManager,
    @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * A replay of one keeps the latest sorted list for a collector that subscribes after it was
     * emitted.
     */
    private val _flow = MutableSharedFlow<List<Bookmark>>(1)

    val flow: SharedFlow<List<Bookmark>> = _flow.asSharedFlow()

    init {
        viewModelScope.launch(dispatcher) {
            bookmarksManager.changes.collect(BookmarksFlowCollector(this@BookmarksViewModel))
        }

        viewModelScope.launch(dispatcher) {
            // A null result emits nothing, so subscribers see no list until a change event for
            // this book arrives.
            bookmarksManager.getBookmarks(book.id)?.let {
                _flow.emit(it.sortedWith(BookmarkTimeComparator()))
            }
        }
    }

    fun deleteBookmark(bookmark: Bookmark) {
        viewModelScope.launch(dispatcher) {
            bookmarksManager.removeBookmark(book.id, bookmark)
        }
    }

    fun loadBookmarks() {
        viewModelScope.launch(dispatcher) {
            bookmarksManager.syncBookmarks(book.id)
        }
    }

    class Factory(
        private val assistedFactory: BookmarksAssistedFactory,
        private val book: Book,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested class is ignored and the assisted factory always builds this model for
            // the given book, so the unchecked cast only holds when this model's class is what was
            // asked for.
            val model = assistedFactory.create(book)
            return model as T
        }
    }

    private class BookmarkTimeComparator : Comparator<Bookmark> {
        override fun compare(o1: Bookmark, o2: Bookmark): Int = o1.progress.compareTo(o2.progress)
    }

    // Forwards change events of this book's bookmarks, sorted by progress
    private class BookmarksFlowCollector(
        private val model: BookmarksViewModel
    ) :
        FlowCollector<Pair<Int, List<Bookmark>>> {
        override suspend fun emit(value: Pair<Int, List<Bookmark>>) {
            collectPair(value)
        }

        suspend fun collectPair(pair: Pair<Int, List<Bookmark>>) {
            // Events for any other book id are dropped without emitting.
            if (pair.first == model.book.id) {
                model._flow.emit(pair.second.sortedWith(BookmarkPositionComparator()))
            }
        }

        private class BookmarkPositionComparator : Comparator<Bookmark> {
            override fun compare(o1: Bookmark, o2: Bookmark): Int =
                o1.progress.compareTo(o2.progress)
        }
    }
}
