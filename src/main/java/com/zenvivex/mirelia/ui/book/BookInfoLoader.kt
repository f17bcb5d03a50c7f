/*
 * Passes every value from the fragment's book-info flow to its showBook method, null books
 * included.
 */
package com.zenvivex.mirelia.ui.book

import kotlinx.coroutines.flow.FlowCollector
import api.model.Book

class BookInfoLoader(private val fragment: BookFragment) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun load() {
        fragment.viewModel.bookInfoFlow.collect(BookInfoCollector(fragment))
    }

    class BookInfoCollector(private val fragment: BookFragment) :
        FlowCollector<Book?> {
        override suspend fun emit(book: Book?) {
            fragment.showBook(book)
        }
    }
}
