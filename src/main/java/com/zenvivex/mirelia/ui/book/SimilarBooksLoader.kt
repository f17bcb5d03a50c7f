/*
 * Collects the fragment's similar-books flow and passes each emitted list to showSimilar.
 */
package com.zenvivex.mirelia.ui.book

import kotlinx.coroutines.flow.FlowCollector
import api.model.Book

class SimilarBooksLoader(val fragment: BookFragment) {
    /**
     * Does not return until the flow completes or the caller's coroutine is cancelled.
     */
    suspend fun load() {
        fragment.viewModel.similarBooksFlow.collect(SimilarBooksCollector(fragment))
    }

    class SimilarBooksCollector(private val fragment: BookFragment) :
        FlowCollector<List<Book>> {
        override suspend fun emit(books: List<Book>) {
            fragment.showSimilar(books)
        }
    }
}
